/*
 * Pull-to-refresh handler for the all-categories page that calls loadCategories on each refresh
 * gesture.
 */
package net.dramevel.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 全部分类下拉刷新：重新加载分类。
 */
public class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	private final ActivityAllCategory activity;

	public SwipeRefreshListener(ActivityAllCategory activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadCategories();
	}
}
