/*
 * Turns a decoded Bitmap resource into a BitmapPaletteResource by computing a Palette from the
 * bitmap. The same Bitmap object is carried over, and the new resource hands it back to the Glide
 * bitmap pool when recycled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class BitmapPaletteTranscoder implements ResourceTranscoder<Bitmap, BitmapPalette> {

    private final BitmapPool bitmapPool;

    public BitmapPaletteTranscoder(@NonNull Context context) {
        // The pool is taken from Glide.get(context) once, at construction.
        bitmapPool = Glide.get(context).getBitmapPool();
    }

    @Override
    public Resource<BitmapPalette> transcode(Resource<Bitmap> toTranscode) {
        Bitmap bitmap = toTranscode.get();
        // generate() runs synchronously on the calling thread, so its cost is paid inside the
        // transcode step.
        Palette palette = new Palette.Builder(bitmap).generate();

        BitmapPalette bitmapPalette = new BitmapPalette(bitmap, palette);

        return new BitmapPaletteResource(bitmapPalette, bitmapPool);
    }

    @Override
    public String getId() {
        // A fixed key: every instance reports the same id.
        return BitmapPaletteTranscoder.class.getName();
    }
}
