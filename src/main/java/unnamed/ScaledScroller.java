package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose startScroll durations are multiplied by durationScale. The default 1.0 keeps
 * the given timing.
 */
public class ScaledScroller extends Scroller {
    private double durationScale = 1.0;

    public ScaledScroller(Context context,
                          Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Set the factor by which the duration will change
     */
    public void setDurationScale(double scale) {
        durationScale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        // Scale the duration by the factor
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
    }
}
