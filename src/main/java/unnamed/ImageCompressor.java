/*
 * Prepares a picture for upload. It first reads only the size, then picks a power-of-two sample
 * size and decodes the shrunk bitmap. The result is written as JPEG to a timestamped file in the
 * cache folder. On any failure it returns the original file unchanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture for upload: at most 1080 px on its longer side, JPEG quality 80, written to
 * the cache folder.
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1080;

    public static File compressImage(String path, Context context) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Doubles until the longer side fits. For example, 4000x3000 gives 2000 at sample 2, still
        // too big, and 1000 at sample 4, so the sample is 4.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE)
            sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded is passed on as it is.
        if (bitmap == null)
            return new File(path);
        // The timestamp in the name keeps each compression from overwriting an earlier one.
        File out = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            return new File(path);
        }
        return out;
    }
}
