package com.ixleria.klivedownloadlib.util;

import java.util.Locale;

public class CommonUtils {

    /** speed in bytes per second, as text for the download list, e.g. "512KB/s" or "1.5MB/s". */
    public static String getDownlSpeedStr(long speed) {
        if (speed < 1024) {
            return speed + "B/s";
        } else if (speed < 1024 * 1024) {
            return speed / 1024 + "KB/s";
        }
        return String.format(Locale.US, "%.1fMB/s", speed / (1024f * 1024f));
    }
}
