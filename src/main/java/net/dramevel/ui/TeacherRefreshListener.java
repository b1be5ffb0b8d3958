/*
 * Forwards the retry click to the activity's own onClick with the same view, so the activity
 * decides what the click does.
 */
package net.dramevel.ui;

import android.view.View;

/**
 * 讲师列表的重试，与页面的刷新按钮相同。
 */
public class TeacherRefreshListener implements View.OnClickListener {

	private final ActivityTeacherList activity;

	public TeacherRefreshListener(ActivityTeacherList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
