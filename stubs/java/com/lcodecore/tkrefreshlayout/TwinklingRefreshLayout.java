// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which is not served: a layout around a list that
// calls onRefresh when the list, already at its top, is pulled down, and onLoadMore when a RecyclerView target is
// scrolled to its end with load-more enabled. The header view shows while a refresh runs.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private RefreshListenerAdapter listener;
    private IHeaderView headerView;
    private View targetView;
    private boolean enableLoadmore = true;
    /**
     * Kept but read nowhere in this stub; in TwinklingRefreshLayout this flag lets the list bounce
     * when it is flung past its ends.
     */
    private boolean enableOverScroll = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private final int pullDistance;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 8;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setHeaderView(IHeaderView headerView) {
        if (this.headerView != null) {
            removeView(this.headerView.getView());
        }
        this.headerView = headerView;
        headerView.getView().setVisibility(GONE);
        addView(headerView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
        if (targetView instanceof RecyclerView) {
            ((RecyclerView) targetView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void setEnableOverScroll(boolean enableOverScroll) {
        this.enableOverScroll = enableOverScroll;
    }

    /**
     * Ignores its argument in this stub; in the library it sets whether the header shows while the
     * list bounces at its top.
     */
    public void setOverScrollRefreshShow(boolean show) {
    }

    /**
     * Ignores its argument in this stub; in the library it lays the header over the list, as
     * SwipeRefreshLayout does, instead of pushing the list down.
     */
    public void setFloatRefresh(boolean floatRefresh) {
    }

    public void startRefresh() {
        if (refreshing || listener == null) {
            return;
        }
        refreshing = true;
        if (headerView != null) {
            headerView.getView().setVisibility(VISIBLE);
            headerView.getView().bringToFront();
            headerView.startAnim();
        }
        listener.onRefresh(this);
    }

    public void startLoadMore() {
        if (!enableLoadmore || loadingMore || refreshing || listener == null) {
            return;
        }
        loadingMore = true;
        listener.onLoadMore(this);
    }

    public void finishRefreshing() {
        refreshing = false;
        if (headerView != null) {
            headerView.reset();
            headerView.getView().setVisibility(GONE);
        }
    }

    public void finishLoadmore() {
        loadingMore = false;
    }

    private View target() {
        return targetView != null ? targetView : (getChildCount() > 0 ? getChildAt(0) : null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > pullDistance && target != null && !target.canScrollVertically(-1)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - downY > pullDistance) {
            startRefresh();
            return true;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE || super.onTouchEvent(ev);
    }
}
