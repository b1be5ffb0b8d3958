/*
 * Sends messages to the Android log, under the fixed tag when none is given. String.valueOf turns
 * a null message into "null".
 */
package net.ixleria.lib.net.Utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "ixleria";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
