package net.dramevel.ui;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 取消订单的结果：成功后从第一页重新加载订单。
 */
public class CancelOrderCallback implements JSONInterpret {

    private final ActivityAllOrder activity;

    public CancelOrderCallback(ActivityAllOrder activity) {
        this.activity = activity;
    }

    @Override
    public void launchProgress() {
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        if (response.getCode() == 0) {
            activity.loadOrders(false, false);
        } else {
            activity.refreshHandler.obtainMessage(OrderRefreshHandler.MSG_FAILED, response.getMessage()).sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
    }

    @Override
    public void sidInvalid() {
        ActivityBase.logout(activity);
    }

    @Override
    public void networkException(NetworkException e) {
        activity.refreshHandler.obtainMessage(OrderRefreshHandler.MSG_FAILED, "网络异常").sendToTarget();
    }

    @Override
    public void noNetwork() {
        activity.refreshHandler.obtainMessage(OrderRefreshHandler.MSG_FAILED, "网络未连接").sendToTarget();
    }
}
