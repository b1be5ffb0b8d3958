/*
 * Writes bitmaps out as JPEG files or PNG byte arrays. saveBitmap makes any missing parent folders
 * and closes the stream even when compressing throws. toPngBytes may recycle the bitmap once it is
 * encoded, so the bitmap must not be used afterwards.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap files.
 */
public class BitmapUtils {

    /**
     * Writes bitmap as a JPEG to path, making its folder when missing.
     */
    public static void saveBitmap(String path, Bitmap bitmap) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        // A folder that cannot be made ends the save here, with an IOException naming that folder.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
        byte[] bytes = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling must come after compress, which has already written every pixel into baos.
        if (recycle) {
            bitmap.recycle();
        }
        bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
