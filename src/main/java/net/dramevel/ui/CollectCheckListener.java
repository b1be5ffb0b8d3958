/*
 * Copies the checkbox state into the static isCollected field, swaps the icon and toasts. Setting
 * the box from code also triggers this, toast included.
 */
package net.dramevel.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

import net.dramevel.R;

/**
 * 收藏状态：勾选即已收藏，收藏图标随之变化。
 */
public class CollectCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final ActivityCourseInformation activity;

	public CollectCheckListener(ActivityCourseInformation activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ActivityCourseInformation.isCollected = isChecked;
		activity.collectImage.setImageResource(isChecked ? R.drawable.oldcourse_collected : R.drawable.oldcourse_collect);
		Toast.makeText(activity, isChecked ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT).show();
	}
}
