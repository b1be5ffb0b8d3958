package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils2 {

    public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
        byte[] bytes = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the encoder ignores the quality value 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling happens after compress, and the caller must not use the bitmap afterwards.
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
