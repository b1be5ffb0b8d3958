/*
 * When the replay-type popup closes, clears comprehensiveExpanded and restores the gray title and
 * down arrow.
 */
package net.dramevel.ui;

import android.widget.PopupWindow;

import net.dramevel.R;

/**
 * 搜索页回放类型弹窗关闭：标题回到收起状态。
 */
public class ComprehensiveDismissListener implements PopupWindow.OnDismissListener {

	private final ActivityVipSearch activity;

	public ComprehensiveDismissListener(ActivityVipSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.comprehensiveExpanded = false;
		activity.categorySelectText.setTextColor(activity.getResources().getColor(R.color.gray));
		activity.categorySelectImage.setImageResource(R.drawable.down_arrow);
	}
}
