/*
 * Pull-to-refresh calls loadCoupons(false, false), the same arguments CouponRefreshListener always
 * uses.
 */
package net.dramevel.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 我的红包下拉刷新：从第一页重新加载。
 */
public class CouponRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final ActivityMyCoupon activity;

    public CouponRefreshListener(ActivityMyCoupon activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadCoupons(false, false);
    }
}
