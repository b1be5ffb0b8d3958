/*
 * Classroom logging helpers. d, i and e write to logcat under one tag, and postInfoLog also sends
 * the message to the log server with the local user's id.
 */
package com.utils;

import android.util.Log;

import com.core.log.LogToServer;
import com.renlania.BaseClass.CUser;
import com.renlania.BaseClass.CUserList;

/**
 * 教室日志：打印到 logcat，postInfoLog 另外上报到日志服务器
 */
public class LogUtil {
    /**
     * Public and not final, so changing it changes the tag of every later log call.
     */
    public static String TAG = "KooLive";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * 记录并上报一条操作日志
     */
    public static void postInfoLog(String info, String module) {
        Log.i(TAG, module + " " + info);
        // With no local user yet, "0" is sent as the user id. The logcat line is written first
        // either way; for example, module "login" with info "ok" prints "login ok".
        CUser user = CUserList.getInstance().getLocalUser();
        LogToServer.postLogToServer(LogToServer.LEVEL_INFO, user == null ? "0" : user.getUserDBId(), info, module);
    }
}
