/*
 * Routes a log call to logcat at a level chosen from LogType; for every type except error and
 * debug it also asks CUserList for the local user.
 */
package com.utils;

import android.util.Log;

import com.renlania.BaseClass.CUserList;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogUtils {
    private static ExecutorService threadServer = Executors.newSingleThreadExecutor();
    public static String RtmptTag = "RtmptTag";
    public static String AVTag = "AVTag";
    public static String MainTag = "MainTag";

    public enum LogType {
        info, debug, error, warn, fatal, notice
    }

    public static void Log(LogType type, String tag, String msg) {
        // info, notice and debug all map to Log.d, while fatal reaches the default branch and is
        // not written to logcat.
        switch (type) {
        case debug:
        case info:
        case notice:
            Log.d(tag, msg);
            break;
        case warn:
            Log.w(tag, msg);
            break;
        case error:
            Log.e(tag, msg);
            break;
        default:
            break;
        }

        if (type != LogType.error && type != LogType.debug) {
            CUserList.getInstance().getLocalUser();
        }
    }
}
