/*
 * Reloads the VIP course list on pull-to-refresh through the same loader as load-more, with both
 * flags reversed.
 */
package net.dramevel.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 会员课程下拉刷新。
 */
public class VipRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	private final ActivityVipCourse activity;

	public VipRefreshListener(ActivityVipCourse activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadCourses(false, true);
	}
}
