/*
 * Switches the status bar to dark icons. setSystemUiVisibility replaces the whole flag set, so any
 * other system UI flags are cleared.
 */
package com.utils;

import android.app.Activity;
import android.view.View;

/**
 * 状态栏使用深色文字(浅色背景)
 */
public class StatusBarUtil {

	public static void setStatusBar(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}
}
