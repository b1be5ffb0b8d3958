/*
 * Click handler on the VIP confirmation page that submits the order through
 * ActivityBuyVipConfirm.submitOrder.
 */
package net.dramevel.ui;

import android.view.View;

/**
 * 会员确认页的提交订单。
 */
public class SubmitClickListener implements View.OnClickListener {

    private final ActivityBuyVipConfirm activity;

    public SubmitClickListener(ActivityBuyVipConfirm activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitOrder();
    }
}
