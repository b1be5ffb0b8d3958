/*
 * Load-more footer of the all-orders list: a tap swaps the footer to its loading state and asks
 * ActivityAllOrder for the next page.
 */
package net.dramevel.ui;

import android.view.View;

/**
 * 全部订单底部的“加载更多”：取下一页。
 */
public class AllOrderLoadMoreClickListener implements View.OnClickListener {

    private final ActivityAllOrder activity;

    public AllOrderLoadMoreClickListener(ActivityAllOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Acting only while the "to load" footer is visible makes repeated taps do nothing until
        // the footer is shown again.
        if (activity.footerToLoadLayout.getVisibility() == View.VISIBLE) {
            activity.footerToLoadLayout.setVisibility(View.GONE);
            activity.footerLoadingLayout.setVisibility(View.VISIBLE);
            activity.loadOrders(true, false);
        }
    }
}
