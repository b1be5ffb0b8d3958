/*
 * Debounces clicks with one static timestamp shared by every caller.
 */
package com.dramevel.koo_main.utils;

/**
 * 防止按钮连续点击
 */
public class ButtonUtils {
    private static long lastClickTime = 0;

    /**
     * 距上次点击不足 interval 毫秒时返回 true
     */
    public static synchronized boolean isFastDoubleClick(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return true;
        }
        // Set only when a click passes, so blocked taps do not extend the wait.
        lastClickTime = now;
        return false;
    }
}
