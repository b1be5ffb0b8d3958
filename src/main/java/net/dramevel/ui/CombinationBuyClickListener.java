/*
 * Opens login when there is no sid. Otherwise, it passes the promotion at this listener's fixed
 * index as "combination_pay", together with the hall name, to the order confirmation screen.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import net.dramevel.bean.CombinationBuy;
import net.dramevel.prefs.UserPrefs;
import net.dramevel.ui.activity.LoginActivity;

/**
 * 组合的“立即购买”：未登录先登录，否则以这一组合去确认订单。
 */
public class CombinationBuyClickListener implements View.OnClickListener {

	private final ActivityCombination activity;
	private final CombinationBuy combinationBuy;
	private final int index;

	public CombinationBuyClickListener(ActivityCombination activity, CombinationBuy combinationBuy, int index) {
		this.activity = activity;
		this.combinationBuy = combinationBuy;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// TextUtils.isEmpty is true for both null and "", so either sends the user to log in.
		if (TextUtils.isEmpty(UserPrefs.getInstance(activity).getSid())) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
			return;
		}
		Intent intent = new Intent(activity, ActivityOrderConfirm.class);
		// index must be within getPromotionList(), or this line throws.
		intent.putExtra("combination_pay", combinationBuy.getPromotionList()[index]);
		intent.putExtra("hall_name", activity.hallName);
		activity.startActivity(intent);
	}
}
