/*
 * Pairs a Bitmap with the Palette computed from it so both move through Glide as one value.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.graphics.Palette;

public class BitmapPalette {

    public final Bitmap bitmap;

    public final Palette palette;

    public BitmapPalette(@NonNull Bitmap bitmap, @NonNull Palette palette) {
        this.bitmap = bitmap;
        this.palette = palette;
    }
}
