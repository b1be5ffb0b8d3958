/*
 * Fills a ViewFlipper with the given views and flips between them at the stored interval, using
 * the roll_in and roll_out animations. start leaves a ticker with fewer than two views still.
 */
package net.dramevel.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

import net.dramevel.R;

/**
 * A one-line ticker: shows the given views one at a time, rolling up to the next every few
 * seconds once started.
 */
public class RollView extends ViewFlipper {

    private static final int DEFAULT_DELAY = 3000;

    private int delayed = DEFAULT_DELAY;

    public RollView(Context context) {
        this(context, null);
    }

    public RollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(context, R.anim.roll_in);
        setOutAnimation(context, R.anim.roll_out);
    }

    public RollView setAdapter(List<View> views) {
        removeAllViews();
        for (View view : views) {
            // removeAllViews first frees views from a previous call, so the same list can be set
            // again. A view still held by another parent is skipped, because adding it would
            // throw.
            if (view.getParent() == null) {
                addView(view);
            }
        }
        return this;
    }

    public RollView setDelayed(int millis) {
        delayed = millis;
        setFlipInterval(millis);
        return this;
    }

    public void start() {
        // The interval is reapplied here in case setDelayed was never called.
        setFlipInterval(delayed);
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stop() {
        stopFlipping();
    }
}
