/*
 * Retry button on the all-categories screen; each click calls activity.loadCategories again.
 */
package net.dramevel.ui;

import android.view.View;

/**
 * 全部分类加载失败后的“刷新”：重新加载分类。
 */
public class RefreshClickListener implements View.OnClickListener {

	private final ActivityAllCategory activity;

	public RefreshClickListener(ActivityAllCategory activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadCategories();
	}
}
