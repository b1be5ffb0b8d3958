package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage Utils
 */
public class StorageUtils {

    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static String getCacheDirPath(Context context) {
        String path;
        if (context.getExternalCacheDir() == null) {
            File cacheDir = new File(externalStorageRoot + "/Android/data/net.dramevel/cache");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            path = cacheDir.getAbsolutePath();
        } else {
            path = context.getExternalCacheDir().getAbsolutePath();
        }

        return path;
    }

    public static String getVideoDirPath(Context context) {
        String path;
        if (context.getExternalFilesDir("video") == null) {
            File cacheDir = new File(externalStorageRoot + "/Android/data/net.dramevel/files/video");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            path = cacheDir.getAbsolutePath();
        } else {
            path = context.getExternalFilesDir("video").getAbsolutePath();
        }

        return path;
    }
}
