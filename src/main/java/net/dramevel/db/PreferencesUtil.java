package net.dramevel.db;

import unnamed.AppPreferences;

/**
 * The middle-generation screens' view of the signed-in session: the same sid and user id the
 * app's AppPreferences keeps.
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
