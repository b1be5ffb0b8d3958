/*
 * Shows or hides the coupon row on the order confirmation screen. The sender puts the count of
 * unused coupons in msg.what instead of a message code.
 */
package net.dramevel.ui;

import android.os.Handler;
import android.view.View;

import net.dramevel.R;

/**
 * 订单确认页：msg.what 为未使用红包的张数；没有红包时不显示选红包一栏。
 */
public class OrderConfirmHandler extends Handler {

    private final ActivityOrderConfirm activity;

    public OrderConfirmHandler(ActivityOrderConfirm activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        // Any positive count shows the row with the select-coupon hint; zero or a negative value
        // hides it with GONE.
        if (msg.what > 0) {
            activity.couponLayout.setVisibility(View.VISIBLE);
            activity.couponAssistText.setText(activity.getString(R.string.select_coupon));
        } else {
            activity.couponLayout.setVisibility(View.GONE);
        }
    }
}
