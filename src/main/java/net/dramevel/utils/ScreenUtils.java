package net.dramevel.utils;

import android.content.Context;

/**
 * dp to whole pixels for the current screen.
 */
public class ScreenUtils {

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
