/*
 * Sends info messages to the Android log under one fixed tag.
 */
package com.minevan.download.db;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "MineVan";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
