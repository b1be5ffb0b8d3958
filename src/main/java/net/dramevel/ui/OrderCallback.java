package net.dramevel.ui;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 会员下单的结果，交给 BuyConfirmHandler。
 */
public class OrderCallback implements JSONInterpret {

    private final ActivityBuyVipConfirm activity;

    public OrderCallback(ActivityBuyVipConfirm activity) {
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
            activity.handler.obtainMessage(BuyConfirmHandler.MSG_ORDERED, json).sendToTarget();
        } else {
            activity.handler.obtainMessage(BuyConfirmHandler.MSG_FAILED, response.getMessage()).sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
        activity.submitButton.setEnabled(true);
    }

    @Override
    public void sidInvalid() {
        ActivityBase.logout(activity);
    }

    @Override
    public void networkException(NetworkException e) {
        activity.handler.obtainMessage(BuyConfirmHandler.MSG_FAILED, "网络异常").sendToTarget();
    }

    @Override
    public void noNetwork() {
        activity.handler.obtainMessage(BuyConfirmHandler.MSG_FAILED, "网络未连接").sendToTarget();
    }
}
