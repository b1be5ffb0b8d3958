/*
 * Builds a horizontal, constant-speed slide whose length of time grows with the distance
 * travelled.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Horizontal move of one barrage line across the view.
 */
public class AnimationFactory {
    private static final int PIXELS_PER_SECOND = 200;

    public static Animation createMoveAnimation(Context context, int fromX, int toX) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        // Duration is distance over 200 px per second, in ms. For example, 800 to 0 gives
        // 800*1000/200 = 4000 ms. The long factor keeps the product from overflowing int.
        animation.setDuration(Math.abs(fromX - toX) * 1000L / PIXELS_PER_SECOND);
        animation.setInterpolator(new LinearInterpolator());
        // Holds the view at toX after the slide ends instead of snapping back.
        animation.setFillAfter(true);
        return animation;
    }
}
