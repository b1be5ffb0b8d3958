/*
 * Thin static wrapper over the default shared preferences, returning false or an empty string for
 * keys that are missing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
    private static SharedPreferences prefs = null;

    /**
     * Only the first context is used. Until init runs, prefs is null and every get or put throws
     * NullPointerException.
     */
    public static void init(Context context) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    private static SharedPreferences getPrefs() {
        return prefs;
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk asynchronously, but reads see the new value right away.
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return getPrefs().getString(key, "");
    }
}
