/*
 * Builds the order text from the given values and runs the Alipay payment on a new thread, then
 * hands the raw result to the caller's handler.
 */
package net.dramevel.utils.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付一笔订单：在后台线程调起支付，把支付宝返回的结果串以 what 交给 handler（用 PayResult 解析）。
 */
public class AliPayUtil {

    public static void payByAli(final Activity activity, String subject, String orderNo, String price,
                                final Handler handler, final int what) {
        final String orderInfo = "out_trade_no=\"" + orderNo + "\"&subject=\"" + subject
                + "\"&total_fee=\"" + price + "\"";
        // PayTask.pay blocks until the user finishes, so it must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                // The result string travels as the message's obj under the caller's what code.
                handler.obtainMessage(what, result).sendToTarget();
            }
        }).start();
    }
}
