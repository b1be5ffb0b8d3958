package unnamed;

import android.support.annotation.NonNull;

/**
 * Wraps a BitmapPalette. Both size and release act only on its bitmap.
 */
public class BitmapPaletteResource implements nr<BitmapPalette> {

    private final BitmapPalette data;
    private final nv bitmapPool;

    @Override
    public BitmapPalette b() {
        return getBitmapPalette();
    }

    public BitmapPaletteResource(@NonNull BitmapPalette data, @NonNull nv bitmapPool) {
        this.data = data;
        this.bitmapPool = bitmapPool;
    }

    public BitmapPalette getBitmapPalette() {
        return data;
    }

    @Override
    public int c() {
        return tu.a(data.bitmap);
    }

    @Override
    public void d() {
        // The bitmap is recycled only when bitmapPool.a returns false. After d(), data.bitmap must
        // not be used.
        if (!bitmapPool.a(data.bitmap)) {
            data.bitmap.recycle();
        }
    }
}
