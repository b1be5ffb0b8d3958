/*
 * Shows a success or failure screen for a payment and reports the outcome back to the screen that
 * opened it. init reads the boolean extra "payResult", which is false when absent, and showView
 * picks the title, image and hint texts. The flag is stored as the title's tag, and onBackPressed
 * reads it back to return RESULT_OK or RESULT_CANCELED.
 */
package net.dramevel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import net.dramevel.R;

import roboguice.inject.InjectView;

/**
 * 支付结果页面
 */
public class ActivityPayResult extends ActivityBase {

    @InjectView(R.id.img_result)
    ImageView mImgResult;

    @InjectView(R.id.text_title)
    TextView mTextTitle;

    @InjectView(R.id.text_result_hint)
    TextView mTextResultHint;

    @InjectView(R.id.text_bottom_hint)
    TextView mTextBottomHint;

    private static final int MSG_ID_OPEN_ORDER_RESULT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_pay_result);

        init();
    }

    private void init() {

        String openOrderNumber = getIntent().getStringExtra("open_order_no");
        String openOrderPrice = getIntent().getStringExtra("open_order_price");

        // A missing extra yields false, so the failure texts are shown.
        boolean payResult = getIntent().getBooleanExtra("payResult", false);

        showView(payResult);

    }


    private void showView(boolean isSuccess) {
        mTextTitle.setText(isSuccess ? getString(R.string.pay_result_success) : getString(R.string.pay_result_failed));
        // The tag is the only stored copy of the outcome, and onBackPressed unboxes it. showView
        // must therefore run before a back press.
        mTextTitle.setTag(isSuccess);
        mImgResult.setImageResource(isSuccess ? R.drawable.img_result_success : R.drawable.img_result_failed);

        mTextResultHint.setText(isSuccess ? getString(R.string.pay_result_success_hint) : getString(R.string
                .pay_result_failed_hint));

        mTextBottomHint.setText(isSuccess ? getString(R.string.pay_result_success_bottom_hint) : getString(R.string
                .pay_result_failed_bottom_hint));

    }

    @Override
    public void onBackPressed() {

        boolean isSuccess = (Boolean) mTextTitle.getTag();
        // ActivityMyOrder updates the paid row only on RESULT_OK.
        setResult(isSuccess ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * The constructor wraps the activity in a WeakReference and also keeps the dereferenced
     * instance in act. handleMessage passes every message on to Handler.
     */
    public static class PayResultHandler extends Handler {

        private WeakReference<ActivityPayResult> ref;

        private ActivityPayResult act;

        public PayResultHandler(ActivityPayResult payResult) {
            ref = new WeakReference<ActivityPayResult>(payResult);
            act = ref.get();
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
        }
    }

}
