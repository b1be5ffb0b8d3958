/*
 * Writes debug messages to logcat under the tag "koo", only while BuildFlags.enabled is true.
 */
package unnamed;

import android.util.Log;

/**
 * Debug logging, on while BuildFlags.enabled.
 */
public class DebugLog {

    private static final String TAG = "koo";

    public static void debug(String message) {
        // String.valueOf logs a null message as "null".
        if (BuildFlags.enabled)
            Log.d(TAG, String.valueOf(message));
    }

    public static void d(String message) {
        debug(message);
    }
}
