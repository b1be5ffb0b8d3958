package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's {@code UMConfigure} (analytics SDK, not served): keeps the init settings;
 * nothing is sent anywhere.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static int deviceType;
    private static boolean logEnabled;

    public static void init(Context context, int type, String pushSecret) {
        deviceType = type;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
