/*
 * Reloads favorites from the first page when the list is pulled down, passing false for both flags
 * where the footer's load-more passes true first.
 */
package net.dramevel.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 收藏列表下拉刷新：从第一页重新加载。
 */
public class FavRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final ActivityMyFav activity;

    public FavRefreshListener(ActivityMyFav activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadCollects(false, false);
    }
}
