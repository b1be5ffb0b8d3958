/*
 * Shows short toasts, but drops any request made within two seconds of the last shown one. A
 * static flag is cleared on show and set again by a delayed handler message.
 */
package net.dramevel.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Toast统一工厂类 , 用于解决连续调用Toast时显示堆叠的问题。
 */
public class ToastFactory {
    private static final String TAG = "ToastFactory";
    private static Context mContext = null;
    private static Toast mToast = null;
    private static final int SHORT_DELAY = 2000; // 2 seconds

    static boolean isShow = true;

    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isShow = true;
            super.handleMessage(msg);
        }
    };

    public static void showToast(Context context, String msg) {
        // A toast is built on every call, even when it is suppressed. mToast always holds the
        // newest one.
        mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (isShow) {
            mToast.show();
            isShow = false;
            // The handler resets the flag for any message, so the 1 is never checked.
            mHandler.sendEmptyMessageDelayed(1, SHORT_DELAY);
        }
    }
}
