/*
 * Starts the next page of the VIP course list when the load-more footer is tapped, swapping the
 * footer for a loading view.
 */
package net.dramevel.ui;

import android.view.View;

/**
 * 会员课程列表底部的“加载更多”。
 */
public class VipCourseLoadMoreClickListener implements View.OnClickListener {

	private final ActivityVipCourse activity;

	public VipCourseLoadMoreClickListener(ActivityVipCourse activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Acts only while the footer is visible, so repeated taps during a load start no second
		// request.
		if (activity.toLoadMoreLayout.getVisibility() == View.VISIBLE) {
			activity.toLoadMoreLayout.setVisibility(View.GONE);
			activity.loadingMoreLayout.setVisibility(View.VISIBLE);
			activity.loadCourses(true, false);
		}
	}
}
