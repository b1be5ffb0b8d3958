/*
 * Shows the coupon list passed in the "select_coupon" intent extra, or an empty-state layout when
 * that list has no entries. onCreate binds both views first, then initCoupons reads the extra and
 * decides which one to show.
 */
package net.dramevel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.adapter.SelectCouponAdapter;
import net.ixleria.lib.net.Utils.LogUtil;

/**
 * Activity选择红包
 */
public class ActivitySelectCoupon extends ActivityBase {
	private ListView couponList;
	private LinearLayout emptyLayout;

	SelectCouponAdapter couponAdapter;

	private void initCoupons() {
		// Read as a raw ArrayList and handed to the adapter as is, with no check on its element
		// type.
		ArrayList coupons = (ArrayList) getIntent().getSerializableExtra("select_coupon");
		// With zero coupons, no adapter or click listener is set, so couponAdapter stays null.
		if (coupons.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);

		} else {
			emptyLayout.setVisibility(View.GONE);
			couponAdapter = new SelectCouponAdapter(mContext, coupons, R.layout.item_coupon);
			couponList.setAdapter(couponAdapter);
			couponList.setOnItemClickListener(new CouponItemClickListener(this));
		}
		LogUtil.d(TAG, "activitySelectCoupon:--" + coupons.size());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_activity_select_coupon);
		couponList = (ListView) findViewById(R.id.list_select_coupon);
		emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
		initCoupons();
	}
}
