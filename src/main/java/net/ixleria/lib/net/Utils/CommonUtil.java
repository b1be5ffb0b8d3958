/*
 * Reads facts about the app and device from the given Context: network state through NetworkUtils,
 * the version name, the package name and the ANDROID_ID setting.
 */
package net.ixleria.lib.net.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import unnamed.NetworkUtils;

public class CommonUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * The app's version name, "" when unknown.
     */
    public static String getCurVersion(Context context) {
        try {
            // Flag 0 asks for no extra package data. A null versionName is returned as "", the
            // same as an unknown package.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
