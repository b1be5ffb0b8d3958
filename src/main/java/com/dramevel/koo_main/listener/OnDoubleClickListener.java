/*
 * Detects double taps from touch-down events. Every ACTION_DOWN reports a single click, and a
 * second down within 200 ms of the first also reports a double click. The press count and
 * first-press time carry over between calls, so one instance should serve one view.
 */
package com.dramevel.koo_main.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * 双击事件类
 */
public class OnDoubleClickListener implements View.OnTouchListener {

    private final String TAG = getClass().getSimpleName();
    private int count = 0;//点击次数
    private long firClick = 0;//第一次点击时间
    private long secClick = 0;//第二次点击时间
    private final int interval = 200;//两次点击间隔小于200毫秒视为双击
    private DoubleClickCallback mCallback;

    public OnDoubleClickListener(DoubleClickCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touch-down events count; move and up events pass straight through.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            count++;
            if (mCallback != null) {
                mCallback.onClick();
            }
            if (1 == count) {
                firClick = System.currentTimeMillis();
            } else if (2 == count) {
                secClick = System.currentTimeMillis();
                // For example, downs at 1000 and 1150 ms give 150 < 200, which is a double click.
                // Downs at 1000 and 1300 ms give 300, so the second press becomes the new first
                // press with count 1.
                if (secClick - firClick < interval) {
                    if (mCallback != null) {
                        mCallback.onDoubleClick();
                    }
                    count = 0;
                    firClick = 0;
                } else {
                    firClick = secClick;
                    count = 1;
                }
                secClick = 0;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    public interface DoubleClickCallback {
        /**
         * 双击事件回调
         */
        void onDoubleClick();

        void onClick();
    }
}
