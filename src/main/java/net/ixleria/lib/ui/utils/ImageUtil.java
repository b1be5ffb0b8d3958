/*
 * Converts a bitmap into a drawable and saves any drawable as a PNG file. A drawable that is not
 * backed by a bitmap is first painted onto a new bitmap at its own intrinsic size.
 */
package net.ixleria.lib.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    public static Drawable convertBitmap2Drawable(Bitmap bitmap) {
        // A null bitmap gives null rather than an empty drawable.
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }

    /**
     * Writes the picture as PNG to dir/fileName; false when it cannot.
     */
    public static boolean savePicToSdcard(Drawable drawable, String dir, String fileName) {
        if (drawable == null || fileName == null)
            return false;
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables with no intrinsic size, such as plain colours, report -1. Clamping to 1
            // keeps createBitmap from rejecting a zero or negative size, so such a drawable is
            // saved as a 1x1 image.
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        File folder = new File(dir);
        // The mkdirs result is not checked. If the folder cannot be made, opening the stream
        // throws IOException, and the method returns false.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            // Quality 100 has no effect on lossless PNG. compress returns false when encoding
            // fails, and try-with-resources closes the stream on every path.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
