/*
 * Applies window settings to an Activity; the constructor casts its context to Activity, so any
 * other Context throws ClassCastException. setFullscreen sets or clears FLAG_FULLSCREEN on the
 * window's attributes, and the static setLayoutInScreen switches a private PopupWindow flag by
 * reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

public class WindowHelper {
    private Activity activity;
    private Context context;

    public WindowHelper(Context context) {
        this.activity = (Activity) context;
        this.context = context;
    }

    public void setFullscreen(boolean enabled) {
        if (enabled) {
            // Reading the attributes, changing one bit and writing them back keeps all other
            // flags; setAttributes makes the window apply the change.
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(params);
        } else {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(params);
        }
    }

    public static void setLayoutInScreen(PopupWindow window, boolean flag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Class<?> clazz = PopupWindow.class;
                // The field is private, so the lookup or the write can fail; either failure is
                // printed and the popup is left unchanged.
                Field field = clazz.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(window, flag);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void applyWindowSettings() {
        StatusBarUtils.setStatusBar(activity, false);
        NavigationBarUtils.setNavigationBar(activity, false);
    }
}
