package unnamed;

import android.util.Log;

/**
 * Network log lines (the HTTP logging interceptor writes here).
 */
public class AppLog {

    private static final String TAG = "koo-http";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
