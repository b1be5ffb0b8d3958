package net.dramevel.ui;

import net.dramevel.R;
import net.dramevel.bean.OrderConfirm;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 提交订单的结果：obj 为生成的订单（OrderConfirm），交给 OrderStateHolder。
 */
public class OrderPostCallback implements JSONInterpret {

    private final ActivitySubmitOrder activity;

    public OrderPostCallback(ActivitySubmitOrder activity) {
        this.activity = activity;
    }

    @Override
    public void launchProgress() {
        activity.callbackHandler.sendEmptyMessage(OrderStateHolder.MSG_START);
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        OrderConfirm order = response.getCode() == 0 ? OrderConfirm.fromJsonToObj(json) : null;
        if (order != null && order.getObj() != null && order.getObj().length > 0) {
            activity.callbackHandler.obtainMessage(OrderStateHolder.MSG_CREATED, order).sendToTarget();
        } else {
            String message = order != null && order.getMessageInfo() != null ? order.getMessageInfo() : response.getMessage();
            activity.callbackHandler.obtainMessage(OrderStateHolder.MSG_FAILED,
                    message != null ? message : activity.getString(R.string.code_failed_create_order)).sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
        activity.callbackHandler.sendEmptyMessage(OrderStateHolder.MSG_DONE);
    }

    @Override
    public void sidInvalid() {
        activity.callbackHandler.sendEmptyMessage(OrderStateHolder.MSG_DONE);
        ActivityBase.logout(activity);
    }

    @Override
    public void networkException(NetworkException e) {
        activity.callbackHandler.obtainMessage(OrderStateHolder.MSG_FAILED, activity.getString(R.string.code_network_exception)).sendToTarget();
    }

    @Override
    public void noNetwork() {
        activity.callbackHandler.obtainMessage(OrderStateHolder.MSG_FAILED, activity.getString(R.string.code_no_network)).sendToTarget();
    }
}
