/*
 * Watches vertical drags passing through a layout that wraps one child view, and asks a listener
 * to refresh. Each drag is armed on touch-down. A move past a threshold fires a pull-down when the
 * child is at its top, or a pull-up when it is at its end. The refreshing flag blocks a second
 * request until the owner calls onRefreshComplete. Touches are only observed, never taken from the
 * child. Subclasses supply the child and the two at-top and at-end tests.
 */
package net.ixleria.lib.ui.widget.pulltorefreshviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A view that asks for a refresh when pulled down at its top (PULL_FROM_START) or pulled up at
 * its end (PULL_FROM_END). The listener loads, then the owner calls onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Chooses which pulls may start a refresh. DISABLED matches neither showsStart nor showsEnd,
     * so it blocks both.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    /**
     * Set when a refresh starts and cleared only by onRefreshComplete. While it is true, no
     * gesture or startPullUp call reaches the listener.
     */
    private boolean refreshing;
    /**
     * Y position of the current touch-down. -1 means no drag is armed.
     */
    private float downY = -1;
    private final int pullDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The threshold is four touch slops, so an ordinary scroll does not trigger a refresh. For
        // example, a slop of 8 px needs a drag of more than 32 px.
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        // This runs inside the base constructor, before the subclass's own field initializers.
        // createRefreshableView must not rely on subclass fields.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its first item at the very top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view shows its last item at the very bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Only clears the flag. If the owner never calls this, no later pull or end-reach starts
     * another refresh.
     */
    public final void onRefreshComplete() {
        refreshing = false;
    }

    /** Starts a pull-up refresh (the end was reached), as the gesture would. */
    protected final void startPullUp() {
        // All three checks must pass: not already refreshing, the mode allows end pulls, and a
        // listener is set. Otherwise the call does nothing.
        if (!refreshing && mode.showsEnd() && listener != null) {
            refreshing = true;
            listener.onPullUpToRefresh(this);
        }
    }

    private void startPullDown() {
        if (!refreshing && mode.showsStart() && listener != null) {
            refreshing = true;
            listener.onPullDownToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && !refreshing) {
                    // A positive dy means the finger moved down. For example, a touch-down at 100
                    // and a move to 140 give dy 40. That exceeds a 32 px threshold, so a pull-down
                    // starts if the child is at its top.
                    float dy = event.getY() - downY;
                    if (dy > pullDistance && isReadyForPullStart()) {
                        // Disarming before firing makes one drag trigger at most one refresh.
                        downY = -1;
                        startPullDown();
                    } else if (-dy > pullDistance && isReadyForPullEnd()) {
                        downY = -1;
                        startPullUp();
                    }
                }
                break;
            default:
                // Up, cancel and any other action end the drag, so a later move without a new
                // touch-down fires nothing.
                downY = -1;
                break;
        }
        // Always false, so the ListView or other child still receives every event and scrolls as
        // usual.
        return false;
    }
}
