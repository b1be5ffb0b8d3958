/*
 * On success, reloads orders via loadOrders(false, false); failures go to
 * OrderRefreshHandler.MSG_FAILED.
 */
package net.dramevel.ui;

/**
 * 取消订单的结果：成功后从第一页重新加载订单。
 */
public class CancelOrderCallback extends CollectDeleteCallback {

    public CancelOrderCallback(ActivityAllOrder activity) {
        super(activity, activity.refreshHandler, OrderRefreshHandler.MSG_FAILED, () -> activity.loadOrders(false, false));
    }
}
