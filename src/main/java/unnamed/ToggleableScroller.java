package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose startScroll can be switched, through the public skipDuration flag, to a zero
 * duration so the scroll lands at once instead of animating.
 */
public class ToggleableScroller extends Scroller {
    //五次方缓出插值器
    private static final Interpolator interpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * (t * t * t * t) + 1.0f;
        }
    };
    public boolean skipDuration;

    public ToggleableScroller(Context context) {
        super(context);
    }

    public void setSkipDuration(boolean skipDuration) {
        this.skipDuration = skipDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Only the duration changes; the start point and distance pass through as given.
        if (skipDuration) {
            super.startScroll(startX, startY, dx, dy, 0);
        } else {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
