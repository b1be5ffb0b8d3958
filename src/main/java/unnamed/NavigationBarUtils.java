/*
 * Sets the decor view's system UI flags to show or hide the navigation bar.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Shows or hides the navigation bar of an activity.
 */
public class NavigationBarUtils {

    public static void setNavigationBar(Activity activity, boolean show) {
        View decor = activity.getWindow().getDecorView();
        if (show) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            // With sticky immersive mode, a swipe shows the bar only briefly. Showing it again
            // sets VISIBLE, which clears every other flag as well.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
