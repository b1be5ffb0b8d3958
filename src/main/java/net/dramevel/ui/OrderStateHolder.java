/*
 * Handler for order submission, fed by OrderPostCallback. It shows and closes the loading dialog.
 * On MSG_CREATED it clears the checked cart items, opens ActivityCartPay with the order under the
 * product_price extra, and finishes this screen. Failures show msg.obj as a toast.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.os.Handler;

import net.dramevel.bean.OrderConfirm;
import net.dramevel.widget.ToastFactory;

/**
 * 提交订单的进度和结果：生成的订单（OrderConfirm）交给去支付页 ActivityCartPay（"product_price"），失败时提示。
 */
public class OrderStateHolder extends Handler {

    /**
     * These values must match the codes that OrderPostCallback sends.
     */
    static final int MSG_START = 1;
    static final int MSG_DONE = 2;
    static final int MSG_CREATED = 3;
    static final int MSG_FAILED = 4;

    private final ActivitySubmitOrder activity;

    public OrderStateHolder(ActivitySubmitOrder activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case MSG_START:
                activity.mLoadingDialog.show();
                break;
            case MSG_DONE:
                activity.mLoadingDialog.close();
                break;
            case MSG_CREATED:
                // the ordered courses, the cart's checked ones, leave the cart behind
                ActivityMyCart.instance.removeCheckedCourses();
                Intent intent = new Intent(activity, ActivityCartPay.class);
                intent.putExtra("product_price", (OrderConfirm) msg.obj);
                activity.startActivity(intent);
                // The screen is finished after the pay screen starts, so going back from payment
                // does not return to this order form.
                activity.finish();
                break;
            case MSG_FAILED:
                ToastFactory.showToast(activity, String.valueOf(msg.obj));
                break;
        }
    }
}
