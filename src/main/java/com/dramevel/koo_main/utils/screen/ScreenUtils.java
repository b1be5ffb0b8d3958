/*
 * Classifies sensor angles in degrees as horizontal or vertical, requests activity orientations
 * from angles or two special codes, and checks whether the app process is in the background.
 * setActivityVerticalScreen records each requested ActivityInfo constant in the shared static
 * lastOrientation, which initOrientation resets to -1.
 */
package com.dramevel.koo_main.utils.screen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;

import java.util.List;

public class ScreenUtils {


    public static int lastOrientation = -1;

    /**
     * @param orientation 传入感应器记录下的角度
     * @return 返回是否水平屏幕
     */
    public static boolean isHorizScreen(int orientation) {

        // Bounds are exclusive, so 45, 135, 225 and 315 count as vertical; e.g. 90 and 270 are
        // horizontal.
        if ((orientation > 45 && orientation < 135) || (orientation > 225 && orientation < 315)) {
            return true;
        } else {
            return false;
        }
    }

    public static void initOrientation() {
        lastOrientation = -1;
    }

    /**
     * @param orientation 传入感应器记录下的角度
     * @return 返回是否垂直屏幕
     */
    public static boolean isVerticalScreen(int orientation) {

        // Negative angles match neither this test nor isHorizScreen.
        if ((orientation >= 0 && orientation <= 45) || (orientation >= 315) || (orientation >= 135 && orientation <= 225)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean setActivityVerticalScreen(Activity activity, Boolean vertical, int angle) {
        // -10 and -300 are codes that force portrait and landscape whatever the sensor angle.
        if (angle == -10) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (angle == -300) {

            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (angle > 45 && angle < 135) {
            // Angles 46 to 134 give reverse landscape, and 226 to 314 give plain landscape.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (angle > 135 && angle < 225) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (angle > 225 && angle < 315) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if ((angle > 315 && angle < 360) || ((angle > 0 && angle < 45))) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        // True is returned for every angle, even when a value such as 0, 45, 135, 225 or 315
        // matches no branch and nothing is requested.
        return true;
    }

    public static boolean isBackground(final Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager
                .getRunningAppProcesses();
        boolean isBackground = false;
        try {
            // Only the entry named after the package decides: IMPORTANCE_BACKGROUND gives true and
            // any other importance false; no match, or an exception such as a null process list,
            // falls through to false.
            for (ActivityManager.RunningAppProcessInfo processInfo : procList) {
                if (processInfo.processName.equals(context.getPackageName())) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                        isBackground = true;
                        return isBackground;
                    } else {
                        isBackground = false;
                        return isBackground;
                    } // end if
                } // end if
            } // end for
        } catch (Exception ex) {
        } // end try
        return isBackground;
    }
}
