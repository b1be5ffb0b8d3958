/*
 * Wraps ReportLogger: init configures the logger, and the static fields build a pipe-separated
 * prefix that reportLog puts before each message.
 */
package com.dramevel.koo_main.utils.log;

import android.content.Context;

import unnamed.ReportLogger;

public class ReportLogUtils {
    private static String _classId = "";
    private static String _userName = "";
    private static String _address = "";
    private static String _userId = "";
    private static String log = "";


    public static void init(Context context, String userId) {

        ReportLogger.createBuilder(context, userId)
                .setLogEnabled(false)
                .setUploadEnabled(true)
                .setLevels(5, 1)
                .build();
    }

    public static void initParams(String userId, String classId, String userName) {
        _classId = classId;
        _userName = userName;
        // Both initParams and setIp rebuild the prefix, so either may be called first; before
        // either runs, it reads android||||.
        log = "android" + "|" + _address + "|" + _userName + "|" + _classId + "|";
        _userId = userId;

    }

    public static void setIp(String address) {
        _address = address;
        log = "android" + "|" + _address + "|" + _userName + "|" + _classId + "|";
    }


    public static void reportLog(String logs) {

        // Each entry is sent at level 5 with the stored user id, which stays empty until
        // initParams runs.
        ReportLogger.newEntry().setInfo(log + logs).setLevel(5).setModel("android-V3.1.6").setUserId(_userId).build();
    }


}
