/*
 * Adds up the bytes of a file or of a whole folder tree and writes the total in the largest unit
 * that it reaches.
 */
package net.ixleria.lib.net.Utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeUtil {

    /**
     * The size of a file or of all files under a folder, as text ("1.50MB").
     */
    public static String getAutoFileOrFilesSize(String path) {
        long size = sizeOf(new File(path));
        DecimalFormat df = new DecimalFormat("#.00");
        // A missing path also gives 0B. Other sizes use two decimals: 512 gives 512.00B and
        // 1572864 gives 1.50MB. DecimalFormat follows the default locale, so the decimal separator
        // may be a comma.
        if (size == 0)
            return "0B";
        if (size < 1024)
            return df.format((double) size) + "B";
        if (size < 1024 * 1024)
            return df.format(size / 1024.0) + "KB";
        if (size < 1024L * 1024 * 1024)
            return df.format(size / (1024.0 * 1024)) + "MB";
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    private static long sizeOf(File file) {
        if (!file.exists())
            return 0;
        if (file.isFile())
            return file.length();
        long size = 0;
        // listFiles returns null for a folder that cannot be read, which then adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                size += sizeOf(child);
        }
        return size;
    }
}
