/*
 * When the category popup closes, clears isCourseExpanded and restores the gray title and down
 * arrow, keeping the flag and the title's look in step.
 */
package net.dramevel.ui;

import android.widget.PopupWindow;

import net.dramevel.R;

/**
 * 课程分类弹窗关闭：分类标题回到收起状态。
 */
public class CategoryDismissListener implements PopupWindow.OnDismissListener {

	private final ActivityVipCourse activity;

	public CategoryDismissListener(ActivityVipCourse activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.isCourseExpanded = false;
		activity.courseCategoryText.setTextColor(activity.getResources().getColor(R.color.gray));
		activity.courseCategoryArrow.setImageResource(R.drawable.down_arrow);
	}
}
