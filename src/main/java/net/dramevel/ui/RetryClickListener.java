/*
 * Click handler on ActivityVipSearch that asks the page to request courses again with
 * requestCourses(false, true).
 */
package net.dramevel.ui;

import android.view.View;

/**
 * 搜索失败后的“刷新”。
 */
public class RetryClickListener implements View.OnClickListener {

	private final ActivityVipSearch activity;

	public RetryClickListener(ActivityVipSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestCourses(false, true);
	}
}
