/*
 * Opens the VIP course detail screen for the tapped course, passing its productId as a string
 * extra.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点一门会员课程：打开它的详情。
 */
public class VipItemClickListener implements AdapterView.OnItemClickListener {

	private final ActivityVipCourse activity;

	public VipItemClickListener(ActivityVipCourse activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the adapter's count have no course behind them and are ignored.
		if (position >= activity.vipCourseAdapter.getCount()) {
			return;
		}
		Intent intent = new Intent(activity, ActivityVipDetail.class);
		intent.putExtra("productId", String.valueOf(activity.vipCourseAdapter.getPositionCourse(position).getProductId()));
		activity.startActivity(intent);
	}
}
