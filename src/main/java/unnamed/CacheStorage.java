/*
 * Keeps classroom settings as string and boolean entries in one private SharedPreferences file,
 * "koo_cache". init opens it once with the application context. Every other method reads the
 * static prefs field, so init must run before any of them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Classroom settings kept in their own SharedPreferences (speed, progress per class, flags). init runs from
 * CoreUtils.init.
 */
public class CacheStorage {
    private static SharedPreferences prefs;

    /**
     * synchronized with the null check means two threads calling init together still open the
     * preferences only once; later calls change nothing.
     */
    public static synchronized void init(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("koo_cache", Context.MODE_PRIVATE);
        }
    }

    public static void putValue(String key, String value) {
        // apply returns at once and writes to disk in the background, yet a getValue straight
        // after already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public static String getValue(String key) {
        // A key that was never stored reads as an empty string, so callers get "" rather than
        // null.
        return prefs.getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static void clearAll() {
        prefs.edit().clear().apply();
    }

    /**
     * Also empties the app's cache folder.
     */
    public static void clearAll(Context context) {
        // listFiles gives null when the cache folder cannot be listed, and then nothing is
        // deleted. Each entry goes through FileDeleter.delete, which also removes a folder's
        // contents.
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                FileDeleter.delete(file);
            }
        }
    }
}
