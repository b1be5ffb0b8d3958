/*
 * On pull-to-refresh of all orders, calls activity.loadOrders(false, false); OrderRefreshHandler
 * stops the spinner when MSG_DONE arrives.
 */
package net.dramevel.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 全部订单下拉刷新：从第一页重新加载。
 */
public class OrderSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final ActivityAllOrder activity;

    public OrderSwipeRefreshListener(ActivityAllOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadOrders(false, false);
    }
}
