/*
 * Fetches the next page of favorites when the list footer is tapped.
 */
package net.dramevel.ui;

import android.view.View;

/**
 * 收藏列表底部的“加载更多”：取下一页。
 */
public class FavLoadMoreListener implements View.OnClickListener {

    private final ActivityMyFav activity;

    public FavLoadMoreListener(ActivityMyFav activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Acts only while the to-load footer is visible and hides it at once, so a second tap
        // before the result arrives cannot start another load.
        if (activity.footerToLoadLayout.getVisibility() == View.VISIBLE) {
            activity.footerToLoadLayout.setVisibility(View.GONE);
            activity.footerLoadingLayout.setVisibility(View.VISIBLE);
            activity.loadCollects(true, false);
        }
    }
}
