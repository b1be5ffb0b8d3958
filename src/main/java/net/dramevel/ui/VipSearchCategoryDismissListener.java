/*
 * Returns the search screen's category title to its collapsed state whenever the category popup
 * closes.
 */
package net.dramevel.ui;

import android.widget.PopupWindow;

import net.dramevel.R;

/**
 * 搜索页分类弹窗关闭：分类标题回到收起状态。
 */
public class VipSearchCategoryDismissListener implements PopupWindow.OnDismissListener {

	private final ActivityVipSearch activity;

	public VipSearchCategoryDismissListener(ActivityVipSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		// Clearing the flag makes the next title tap open the popup again rather than treat it as
		// still open.
		activity.allCategoryExpanded = false;
		activity.categoryAllText.setTextColor(activity.getResources().getColor(R.color.gray));
		activity.categoryAllImage.setImageResource(R.drawable.down_arrow);
	}
}
