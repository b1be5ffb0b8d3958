package net.dramevel.common;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its cache files: the external cache folder, or the internal one when there
 * is no external storage.
 */
public class CacheConfig {

    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
