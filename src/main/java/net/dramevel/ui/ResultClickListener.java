/*
 * Done button on the purchase result screen; each click finishes the activity.
 */
package net.dramevel.ui;

import android.view.View;

/**
 * 支付结果页的“完成”：关闭页面。
 */
public class ResultClickListener implements View.OnClickListener {

    private final ActivityBuyResult activity;

    public ResultClickListener(ActivityBuyResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
