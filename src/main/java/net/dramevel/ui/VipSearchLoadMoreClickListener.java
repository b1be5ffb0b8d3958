/*
 * Swaps the load-more footer for a progress row and asks the search screen for more courses.
 */
package net.dramevel.ui;

import android.view.View;

/**
 * 搜索结果底部的“加载更多”。
 */
public class VipSearchLoadMoreClickListener implements View.OnClickListener {

	private final ActivityVipSearch activity;

	public VipSearchLoadMoreClickListener(ActivityVipSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Once the footer is hidden, further taps send no request until the screen shows it again.
		if (activity.toLoadLayout.getVisibility() == View.VISIBLE) {
			activity.toLoadLayout.setVisibility(View.GONE);
			activity.loadingProgressLayout.setVisibility(View.VISIBLE);
			activity.requestCourses(true, true);
		}
	}
}
