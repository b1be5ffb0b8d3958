/*
 * Submits an order and reports to OrderStateHolder. MSG_START opens the loading dialog, MSG_DONE
 * closes it, MSG_CREATED carries the created order, and MSG_FAILED carries a text. The network
 * error texts come from string resources instead of the base class's literals.
 */
package net.dramevel.ui;

import net.dramevel.R;
import net.dramevel.bean.OrderConfirm;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.NetworkException;

/**
 * 提交订单的结果：obj 为生成的订单（OrderConfirm），交给 OrderStateHolder。
 */
public class OrderPostCallback extends OldCallback {

    private final ActivitySubmitOrder activity;

    public OrderPostCallback(ActivitySubmitOrder activity) {
        super(activity, activity.callbackHandler, OrderStateHolder.MSG_FAILED);
        this.activity = activity;
    }

    @Override
    public void launchProgress() {
        handler.sendEmptyMessage(OrderStateHolder.MSG_START);
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        // The order is parsed only when the code is 0; any other code leaves it null.
        OrderConfirm order = response.getCode() == 0 ? OrderConfirm.fromJsonToObj(json) : null;
        // A created order needs a non-null, non-empty obj array; an empty array counts as a
        // failure.
        if (order != null && order.getObj() != null && order.getObj().length > 0) {
            handler.obtainMessage(OrderStateHolder.MSG_CREATED, order).sendToTarget();
        } else {
            // The failure text is the order's messageInfo if present, then the response message,
            // and last the create-order-failed string.
            String message = order != null && order.getMessageInfo() != null ? order.getMessageInfo() : response.getMessage();
            fail(message != null ? message : activity.getString(R.string.code_failed_create_order));
        }
    }

    @Override
    public void cancelProgress() {
        handler.sendEmptyMessage(OrderStateHolder.MSG_DONE);
    }

    @Override
    public void sidInvalid() {
        // MSG_DONE is posted before the base logout runs, so the loading dialog is closed as well.
        handler.sendEmptyMessage(OrderStateHolder.MSG_DONE);
        super.sidInvalid();
    }

    @Override
    public void networkException(NetworkException e) {
        fail(activity.getString(R.string.code_network_exception));
    }

    @Override
    public void noNetwork() {
        fail(activity.getString(R.string.code_no_network));
    }
}
