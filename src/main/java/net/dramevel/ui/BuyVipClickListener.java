/*
 * Marks VIP ("1") as the chosen type and opens the confirm page. The choice travels through a
 * static field, not an intent extra, so it is set before the activity starts.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.view.View;

/**
 * 购买VIP：选定会员类型 "1" 后打开确认页。
 */
public class BuyVipClickListener implements View.OnClickListener {

    private final ActivityBuyVipShow activity;

    public BuyVipClickListener(ActivityBuyVipShow activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityBuyVipConfirm.vipType = "1";
        activity.startActivity(new Intent(activity, ActivityBuyVipConfirm.class));
    }
}
