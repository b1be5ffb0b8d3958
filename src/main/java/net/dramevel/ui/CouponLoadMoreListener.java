/*
 * Loads the next page when the footer's "load more" layout is showing.
 */
package net.dramevel.ui;

import android.view.View;

/**
 * 我的红包列表底部的“加载更多”：还有下一页时加载。
 */
public class CouponLoadMoreListener implements View.OnClickListener {

    private final ActivityMyCoupon activity;

    public CouponLoadMoreListener(ActivityMyCoupon activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The visible footer acts as a guard; CouponHandler hides it while a page loads, so
        // repeated taps do nothing.
        if (activity.footerToLoadLayout.getVisibility() == View.VISIBLE) {
            activity.loadCoupons(true, false);
        }
    }
}
