package net.dramevel.db;

import unnamed.AppPreferences;

/**
 * The signed-in user as the course screens read it (AppPreferences keeps it).
 */
public class PreferencesUtil {

    public static String getSid() {
        return AppPreferences.getSid();
    }

    public static String getUserId() {
        return AppPreferences.getUserId();
    }

    public static void clearData() {
        AppPreferences.clearLoginData();
    }
}
