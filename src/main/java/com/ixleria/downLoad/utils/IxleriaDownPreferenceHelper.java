package com.ixleria.downLoad.utils;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.AppPreferences;

/**
 * Download settings of the knowledge downloader: wifi-only (the app's setting), the carrier's
 * free-traffic domain and the share of a video's validity after which it counts as about to expire.
 */
public class IxleriaDownPreferenceHelper {
    private static final String PREFS_NAME = "ixleria_download_prefs";
    private static IxleriaDownPreferenceHelper instance;
    private SharedPreferences preferences;

    private IxleriaDownPreferenceHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized IxleriaDownPreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IxleriaDownPreferenceHelper(context);
        }
        return instance;
    }

    /** The app's "download on wifi only" setting. */
    public boolean isOnlyWifiCanDownLoad() {
        return AppPreferences.isOnlyWifiDownload();
    }

    public boolean isLianTongFree() {
        return preferences.getBoolean("liantong_free", false);
    }

    public String getLiantongDomain() {
        return preferences.getString("liantong_domain", "");
    }

    public float getVideoThreshold() {
        return preferences.getFloat("video_threshold", 0.8f);
    }
}
