/*
 * Shows a short toast at most once per two-second window and drops calls made during that window.
 * The window is kept in the static isShow flag, which mHandler resets after a delayed message.
 */
package net.dramevel.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 集成吐丝
 */
public class ToastUtil {

    private static Context mContext = null;
    private static Toast mToast = null;
    private static final String TAG = "ToastUtil";
    private static final int SHORT_DELAY = 2000; // 2 seconds
    private static boolean isShow = true;

    /**
     * Created with no looper, so it uses the looper of the thread that first loads this class, and
     * that thread must have one.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reopens the window SHORT_DELAY ms after the last shown toast.
            isShow = true;
            super.handleMessage(msg);
        }
    };

    /**
     * 显示吐司
     *
     * @param context
     */
    public static void showToast(Context context, String hint) {

        if (context != null) {
            // A toast is built on every call, even one that is then dropped.
            mToast = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
            if (isShow) {
                mToast.show();
                VdsAgent.showToast(mToast);
                isShow = false;
                // Example: a call at 0 s shows, a call at 1.5 s is dropped, and a call at 2.1 s
                // shows again.
                mHandler.sendEmptyMessageDelayed(1, SHORT_DELAY);
            }
        }
    }
}
