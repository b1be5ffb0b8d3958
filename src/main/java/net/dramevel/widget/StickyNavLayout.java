/*
 * Scrolls the whole layout vertically between 0 and the header's height. onInterceptTouchEvent
 * takes over a vertical drag past the touch slop in two cases: while the header is still partly
 * shown, or when the drag is downward and the current page's inner list is at its top.
 * onTouchEvent then scrolls by the finger's movement, and scrollTo clamps every scroll to that
 * range. onMeasure makes the pager as tall as the layout minus the tab row, so once the header is
 * scrolled away the tab row and pager fill the view exactly.
 */
package net.dramevel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import net.dramevel.R;

/**
 * A page of a header, a tab row and a pager: dragging up first scrolls the header away until the
 * tab row sticks at the top, then the pager's lists scroll; dragging down at a list's top brings
 * the header back. The scroll position goes to the RefreshY callback on every move.
 */
public class StickyNavLayout extends LinearLayout {

    public interface RefreshY {
        void setY(int y);
    }

    private View topView;
    private View indicator;
    private ViewPager viewPager;
    /**
     * The upper bound of the scroll; onSizeChanged sets it from the header's measured height, and
     * it is zero until the first layout.
     */
    private int topViewHeight;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;
    private RefreshY refreshY;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshY(RefreshY refreshY) {
        this.refreshY = refreshY;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = findViewById(R.id.id_stickynavlayout_topview);
        indicator = findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        // the page's owner gives the tab row its titles only: a tapped title turns this pager
        if (indicator instanceof ViewPagerIndicator && viewPager != null) {
            ((ViewPagerIndicator) indicator).setViewPager(viewPager);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (viewPager != null && indicator != null) {
            // The pager gets the full height minus the tab row, not what is left after the header:
            // 1920 - 120 = 1800 px. The layout then measures header plus tab row plus pager, which
            // is taller than itself and leaves room to scroll the header off.
            int pagerHeight = getMeasuredHeight() - indicator.getMeasuredHeight();
            viewPager.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(0, pagerHeight), MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), (topView == null ? 0 : topView.getMeasuredHeight())
                    + indicator.getMeasuredHeight() + viewPager.getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The header height read here becomes the scroll limit used by scrollTo and by the
        // intercept test.
        topViewHeight = topView == null ? 0 : topView.getMeasuredHeight();
    }

    /**
     * Finds the pager's current page as the non-decor child whose horizontal span contains the
     * pager's scroll position. It then asks that page's view with id
     * id_stickynavlayout_innerscrollview whether it can scroll further up. With no pager, no page
     * found or no such view, the list counts as being at its top.
     */
    private boolean innerListAtTop() {
        if (viewPager == null) {
            return true;
        }
        View page = null;
        int scrollX = viewPager.getScrollX();
        for (int i = 0; i < viewPager.getChildCount() && page == null; i++) {
            View child = viewPager.getChildAt(i);
            if (!((ViewPager.LayoutParams) child.getLayoutParams()).isDecor
                    && child.getLeft() <= scrollX && scrollX < child.getRight()) {
                page = child;
            }
        }
        View list = page == null ? null : page.findViewById(R.id.id_stickynavlayout_innerscrollview);
        return list == null || !list.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    // hidden means the header is fully scrolled off. Before that, every vertical
                    // drag is taken; after it, only a downward drag with the inner list already at
                    // its top, so the list keeps its own scrolling otherwise.
                    boolean hidden = getScrollY() >= topViewHeight;
                    if (!hidden || (dy > 0 && innerListAtTop())) {
                        dragging = true;
                        // lastY resets to the current point so the slop distance does not turn
                        // into a jump on the first scroll.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Returning true on down keeps the following moves coming here when no child takes
                // the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                // A finger moving down (positive dy) scrolls back toward showing the header;
                // scrollTo clamps the result.
                scrollBy(0, (int) -dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps to the range 0 to header height: with a 600 px header, a request for 750 becomes
        // 600 and -20 becomes 0.
        y = Math.max(0, Math.min(topViewHeight, y));
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        // The callback hears every call, including a clamped one that did not move the layout.
        if (refreshY != null) {
            refreshY.setY(y);
        }
    }
}
