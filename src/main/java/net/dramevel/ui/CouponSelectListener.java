/*
 * Opens the coupon list for one institution on the submit-order screen, passing the coupons
 * already used and starting it for a result with request code 1.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.view.View;

/**
 * 提交订单页某个机构的“选择红包”：记下机构的序号，打开红包列表选一张（结果回到 onActivityResult 的 1）。
 */
public class CouponSelectListener implements View.OnClickListener {

    private final ActivitySubmitOrder activity;
    private final int hallIndex;

    public CouponSelectListener(ActivitySubmitOrder activity, int hallIndex) {
        this.activity = activity;
        this.hallIndex = hallIndex;
    }

    @Override
    public void onClick(View v) {
        // Written to the shared activity field before the list opens; the intent itself carries no
        // institution index.
        activity.currentHallIndex = hallIndex;
        Intent intent = new Intent(activity, ActivityMyCoupon.class);
        intent.putExtra("coupon_useful", "coupon_useful");
        // Sends the coupons already used under array_coupon, next to the coupon_useful flag.
        intent.putExtra("array_coupon", activity.usedCoupons);
        activity.startActivityForResult(intent, 1);
    }
}
