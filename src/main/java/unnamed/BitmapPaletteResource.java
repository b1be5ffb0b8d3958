/*
 * Glide Resource wrapper for a BitmapPalette whose size and recycling depend only on the bitmap;
 * the Palette takes no part in either.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

public class BitmapPaletteResource implements Resource<BitmapPalette> {

    private final BitmapPalette data;
    private final BitmapPool bitmapPool;

    @Override
    public BitmapPalette get() {
        // Returns the same BitmapPalette object on every call.
        return getBitmapPalette();
    }

    public BitmapPaletteResource(@NonNull BitmapPalette data, @NonNull BitmapPool bitmapPool) {
        this.data = data;
        this.bitmapPool = bitmapPool;
    }

    public BitmapPalette getBitmapPalette() {
        return data;
    }

    @Override
    public int getSize() {
        // Counts the bitmap's bytes only; for example, a 100x100 ARGB_8888 bitmap is 40,000 bytes.
        return Util.getBitmapByteSize(data.bitmap);
    }

    @Override
    public void recycle() {
        // The bitmap is recycled only when bitmapPool.put returns false. After recycle(),
        // data.bitmap must not be used.
        if (!bitmapPool.put(data.bitmap)) {
            data.bitmap.recycle();
        }
    }
}
