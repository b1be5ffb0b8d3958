/*
 * Resets the category title to its collapsed look whenever the playback-type popup closes, however
 * it was closed.
 */
package net.dramevel.ui;

import android.widget.PopupWindow;

import net.dramevel.R;

/**
 * 回放类型弹窗关闭：标题回到收起状态。
 */
public class VipDismissListener implements PopupWindow.OnDismissListener {

	private final ActivityVipCourse activity;

	public VipDismissListener(ActivityVipCourse activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		// Clearing the flag lets the next title tap treat the popup as closed and open it again.
		activity.isVipExpanded = false;
		activity.vipCategoryText.setTextColor(activity.getResources().getColor(R.color.gray));
		activity.vipCategoryArrow.setImageResource(R.drawable.down_arrow);
	}
}
