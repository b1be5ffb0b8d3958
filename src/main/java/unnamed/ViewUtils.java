/*
 * Runs an action on the next animation frame: postOnAnimation from API 16 (Jelly Bean) on, and
 * otherwise a 16 ms delay, about one frame at 60 fps.
 */
package unnamed;

import android.os.Build;
import android.view.View;

public class ViewUtils {

    /**
     * 兼容低版本{@link View#postOnAnimation(Runnable)}
     */
    public static void postOnAnimation(View view, Runnable action) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.postOnAnimation(action);
        } else {
            view.postDelayed(action, 16);
        }
    }
}
