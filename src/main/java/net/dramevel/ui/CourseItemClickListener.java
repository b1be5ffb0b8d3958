/*
 * Opens ActivityVipDetail for a tapped VIP search result, passing its product id as a string
 * extra.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点一门搜到的会员课程：打开它的详情。
 */
public class CourseItemClickListener implements AdapterView.OnItemClickListener {

	private final ActivityVipSearch activity;

	public CourseItemClickListener(ActivityVipSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the adapter count, such as a list footer, are ignored, so
		// getPositionCourse is only asked for rows the adapter holds.
		if (position >= activity.vipCourseAdapter.getCount()) {
			return;
		}
		Intent intent = new Intent(activity, ActivityVipDetail.class);
		intent.putExtra("productId", String.valueOf(activity.vipCourseAdapter.getPositionCourse(position).getProductId()));
		activity.startActivity(intent);
	}
}
