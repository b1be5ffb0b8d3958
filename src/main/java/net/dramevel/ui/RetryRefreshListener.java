/*
 * Click handler that reloads the VIP course list by calling loadCourses(false, false) on
 * ActivityVipCourse.
 */
package net.dramevel.ui;

import android.view.View;

/**
 * 会员课程加载失败后的“刷新”。
 */
public class RetryRefreshListener implements View.OnClickListener {

	private final ActivityVipCourse activity;

	public RetryRefreshListener(ActivityVipCourse activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadCourses(false, false);
	}
}
