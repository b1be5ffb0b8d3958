/*
 * Handles the VIP order request. The submit button is disabled while the request runs and enabled
 * again afterwards. A code-0 answer is posted as raw JSON with MSG_ORDERED to the confirm screen's
 * handler; otherwise the server's message goes through fail.
 */
package net.dramevel.ui;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;

/**
 * 会员下单的结果，交给 BuyConfirmHandler。
 */
public class OrderCallback extends OldCallback {

    private final ActivityBuyVipConfirm activity;

    public OrderCallback(ActivityBuyVipConfirm activity) {
        super(activity, activity.handler, BuyConfirmHandler.MSG_FAILED);
        this.activity = activity;
    }

    @Override
    public void launchProgress() {
        activity.submitButton.setEnabled(false);
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        if (response.getCode() == 0) {
            // The whole JSON string is passed on, and the receiver does the parsing.
            handler.obtainMessage(BuyConfirmHandler.MSG_ORDERED, json).sendToTarget();
        } else {
            fail(response.getMessage());
        }
    }

    @Override
    public void cancelProgress() {
        activity.submitButton.setEnabled(true);
    }
}
