// Stand-in for the EPlayer plugin library's log helper (the vendor player SDK is not served): writes to logcat.
package com.belroria.source.common.util;

import android.util.Log;

public class LogUtil {
    public static void d(String msg) {
        Log.d("EPlayer", msg);
    }
}
