/*
 * Converts between dp and px with the display density, reads the screen size from the display
 * metrics, unpacks View.MeasureSpec values and reads status and navigation bar heights from
 * platform dimen resources; the alias methods delegate to these, so they give identical results.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen size and dp/px conversion.
 */
public class ScreenUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 is 27.5 + 0.5, giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int px2dp(Context context, float px) {
        // Same rounding in reverse: 28 px at density 2.75 is about 10.18 + 0.5, giving 10 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A width in px as dp, the unit text is laid out in.
     */
    public static int getTextWidth(Context context, int px) {
        return px2dp(context, px);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getMode(int measureSpec) {
        return View.MeasureSpec.getMode(measureSpec);
    }

    public static int getSize(int measureSpec) {
        return View.MeasureSpec.getSize(measureSpec);
    }

    public static int getStatusBarHeight(Context context) {
        return getTopInset(context);
    }

    /**
     * Height of the status bar.
     */
    public static int getTopInset(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimen, so the result is then
        // 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Height of the navigation bar.
     */
    public static int getBottomInset(Context context) {
        // Only the dimen is read, so the value comes back whether or not a bar is actually shown.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
