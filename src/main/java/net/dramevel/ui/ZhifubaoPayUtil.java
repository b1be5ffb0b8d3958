/*
 * Runs the Alipay SDK for the order passed in the intent and hands the outcome to the
 * payment-result screen. onCreate builds the order string and calls PayTask.pay on a new thread;
 * the SDK's result string is posted to payHandler, which reads resultStatus and opens
 * ActivityPayResult with the order number, amount and a success flag before finishing. With no
 * order extra the screen closes at once.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.text.DecimalFormat;

import net.dramevel.bean.OrderSubmit;

/**
 * 支付宝支付一笔订单（extra "order_submit"），结束后打开支付结果页：resultStatus 为 9000 才算支付成功。
 */
public class ZhifubaoPayUtil extends ActivityBase {

    private static final int MSG_PAY_RESULT = 1;

    private OrderSubmit order;

    /**
     * Created with the activity on the main thread, so the result is handled there and can start
     * the next screen.
     */
    private final Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PAY_RESULT) {
                String result = (String) msg.obj;
                Intent intent = new Intent(ZhifubaoPayUtil.this, ActivityPayResult.class);
                intent.putExtra("open_order_no", order.getOrderNo());
                // The amount gets two decimals, e.g. 12.5 becomes "12.50", the same format as in
                // the order string.
                intent.putExtra("open_order_price", new DecimalFormat("0.00").format(order.getAmount()));
                intent.putExtra("payResult", "9000".equals(resultStatus(result)));
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = (OrderSubmit) getIntent().getSerializableExtra("order_submit");
        if (order == null) {
            finish();
            return;
        }
        final String orderInfo = "out_trade_no=\"" + order.getOrderNo() + "\"&subject=\"" + order.getHallName()
                + "\"&total_fee=\"" + new DecimalFormat("0.00").format(order.getAmount()) + "\"";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // pay blocks until the SDK returns, hence the background thread.
                String result = new PayTask(ZhifubaoPayUtil.this).pay(orderInfo, true);
                payHandler.obtainMessage(MSG_PAY_RESULT, result).sendToTarget();
            }
        }).start();
    }

    /** The value of resultStatus={...} in the SDK's result string, or "" when it has none. */
    static String resultStatus(String result) {
        // Splits on ";" and returns the text between the braces of the first resultStatus part,
        // e.g. "resultStatus={9000};memo={}" gives "9000"; null or no such part gives "".
        if (result == null) {
            return "";
        }
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                return part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
        return "";
    }
}
