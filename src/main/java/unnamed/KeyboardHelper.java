/*
 * Detects the soft keyboard on every global layout pass by comparing the visible frame bottom with
 * the decor view height. The listener is notified only when that difference changes.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHelper {

    public static void addKeyboardListener(Activity activity, final OnKeyboardStateListener listener) {

        final View decorView = activity.getWindow().getDecorView();
        final ViewTreeObserver observer = decorView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Starts at -1 so the first layout pass always reports.
            int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int visibleBottom = rect.bottom;
                int rootHeight = decorView.getHeight();

                int keyboardHeight = rootHeight - visibleBottom;

                if (lastHeight != keyboardHeight) {
                    // For example, a root height of 2000 and a visible bottom of 1200 give a ratio
                    // of 0.6, so the listener gets height 800 and visible true. A ratio above 0.8
                    // reports the keyboard as hidden.
                    boolean show = (double) visibleBottom / rootHeight > 0.8 ? true : false;
                    listener.onKeyboardChanged(keyboardHeight, !show);
                }

                lastHeight = keyboardHeight;
            }
        });
    }

    public interface OnKeyboardStateListener {
        void onKeyboardChanged(int height, boolean visible);
    }
}
