package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value cache of the class-room library (playback speed, progress per class, guide and message
 * flags), kept in its own SharedPreferences. init runs from CoreUtils.init; missing strings read "",
 * missing booleans false.
 */
public class CacheStorage {
    private static final String NAME = "koo_cache_storage";
    private static SharedPreferences prefs = null;

    public static synchronized void init(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static String getValue(String key) {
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

    public static void clearAll(Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
