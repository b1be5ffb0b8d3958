/*
 * Fetches membership info after binding, reusing the payment-result parsing but reporting to the
 * binding screen's handler with its message codes.
 */
package net.dramevel.ui;

/**
 * 绑定后取会员信息：obj 为 VipInfo。
 */
public class VipInfoCallback extends VipInfoCallbackResult {

    public VipInfoCallback(ActivityBinding activity) {
        super(activity, activity.handler, BindingHandler.MSG_VIP_INFO, BindingHandler.MSG_FAILED);
    }
}
