/*
 * Pull-to-refresh on the VIP search results calls activity.requestCourses with false and then
 * true.
 */
package net.dramevel.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 搜索结果下拉刷新。
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	private final ActivityVipSearch activity;

	public RefreshListener(ActivityVipSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.requestCourses(false, true);
	}
}
