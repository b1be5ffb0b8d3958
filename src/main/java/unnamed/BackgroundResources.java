/*
 * Returns the drawable resource id for the full or half whiteboard background, using the koo
 * variant whenever ScreenMetrics.isKoo is true.
 */
package unnamed;

public class BackgroundResources {
    public static Integer getFullBackgroundRes() {
        if (!ScreenMetrics.isKoo) {
            return Integer.valueOf(R.drawable.whitebroadback_full);
        } else {
            return Integer.valueOf(R.drawable.whitebroadback_koo_full);
        }
    }

    public static Integer getHalfBackgroundRes() {
        if (!ScreenMetrics.isKoo) {
            return Integer.valueOf(R.drawable.whitebroadback_half);
        } else {
            return Integer.valueOf(R.drawable.whitebroadback_koo_half);
        }
    }
}
