package com.minevan.sdcard;

import android.content.Context;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * Space on the storage the app's data goes to, as text for the user ("1.2 GB").
 */
public class Sdcard {

    public static String getAvailableInternalMemorySize(Context context) {
        StatFs stat = new StatFs(context.getFilesDir().getPath());
        return Formatter.formatFileSize(context, stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
    }

    public static String getTotalInternalMemorySize(Context context) {
        StatFs stat = new StatFs(context.getFilesDir().getPath());
        return Formatter.formatFileSize(context, stat.getBlockCountLong() * stat.getBlockSizeLong());
    }
}
