package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.graphics.Palette;

public class BitmapPaletteTranscoder implements rn<Bitmap, BitmapPalette> {

    private final nv bitmapPool;

    public BitmapPaletteTranscoder(@NonNull Context context) {
        // The pool is taken from me_2.a(context) once, at construction.
        bitmapPool = me_2.a(context).a();
    }

    @Override
    public nr<BitmapPalette> a(nr<Bitmap> toTranscode) {
        Bitmap bitmap = toTranscode.b();
        // Palette generation runs synchronously on the calling thread.
        Palette palette = new Palette.Builder(bitmap).generate();

        BitmapPalette bitmapPalette = new BitmapPalette(bitmap, palette);

        // The new resource wraps the same bitmap object and releases it through this pool.
        return new BitmapPaletteResource(bitmapPalette, bitmapPool);
    }

    @Override
    public String a() {
        // The class name serves as this transcoder's id string.
        return BitmapPaletteTranscoder.class.getName();
    }
}
