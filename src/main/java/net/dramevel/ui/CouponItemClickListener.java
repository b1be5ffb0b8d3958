/*
 * Toggles the selection through the adapter. It returns RESULT_OK with the coupon only if it ends
 * up checked; otherwise the intent has no extra, meaning no coupon. The page always closes.
 */
package net.dramevel.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.dramevel.bean.Coupon;

/**
 * 选一张红包：勾选它并把它交回下单页（"select_coupon"）；再点一次已选的则不用红包。
 */
public class CouponItemClickListener implements AdapterView.OnItemClickListener {

	private final ActivitySelectCoupon activity;

	public CouponItemClickListener(ActivitySelectCoupon activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.couponAdapter.selectPosition(position);
		Coupon coupon = activity.couponAdapter.getItem(position);
		Intent intent = new Intent();
		// After selectPosition, the checked state tells whether this tap selected the coupon or
		// deselected it.
		if (coupon.isChecked()) {
			intent.putExtra("select_coupon", coupon);
		}
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
