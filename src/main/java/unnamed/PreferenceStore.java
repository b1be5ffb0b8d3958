/*
 * A static wrapper over the default SharedPreferences. init must be called with a Context first,
 * and later init calls change nothing. Before init, prefs is null and putValue and getValue throw
 * NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {

    private static SharedPreferences prefs = null;

    public static synchronized void init(Context context) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    private static SharedPreferences getPrefs() {
        return prefs;
    }

    public static void putValue(String key, String value) {
        // apply makes the value visible to getValue at once and writes it to disk asynchronously.
        getPrefs().edit().putString(key, value).apply();
    }

    public static String getValue(String key) {
        // A missing key returns "" rather than null.
        return getPrefs().getString(key, "");
    }

}
