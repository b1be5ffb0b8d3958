/*
 * Formats the free and total space of the filesystem holding the saved download root, falling back
 * to the app's external files dir and then to the internal files dir.
 */
package unnamed;

import android.content.Context;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

/**
 * Free and total space of the storage the downloads go to, as text ("1.2 GB").
 */
public class StorageSizeUtil {

    private static StatFs statFs(Context context) {
        String root = AppPreferences.getDownloadRootPath();
        File dir = root != null ? new File(root) : context.getExternalFilesDir(null);
        // StatFs needs an existing path, so this climbs to the nearest existing ancestor; if none
        // exists, the internal files dir is used.
        while (dir != null && !dir.exists())
            dir = dir.getParentFile();
        return new StatFs((dir != null ? dir : context.getFilesDir()).getPath());
    }

    public static String getAvailableSize(Context context) {
        return Formatter.formatFileSize(context, statFs(context).getAvailableBytes());
    }

    public static String getTotalSize(Context context) {
        return Formatter.formatFileSize(context, statFs(context).getTotalBytes());
    }
}
