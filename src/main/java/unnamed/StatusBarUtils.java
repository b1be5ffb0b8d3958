package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Shows or hides the status bar of an activity.
 */
public class StatusBarUtils {

    public static void setStatusBar(Activity activity, boolean show) {
        if (show) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
