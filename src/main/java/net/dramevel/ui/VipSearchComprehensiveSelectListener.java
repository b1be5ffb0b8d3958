/*
 * Applies a playback-type choice on the search screen: stores it as userLevel, shows its label,
 * closes the popup and requests the courses again.
 */
package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.adapter.ComprehensiveAdapter;

/**
 * 选回放类型：全部、VIP（"1"）、SVIP（"2"），按它重新搜索。
 */
public class VipSearchComprehensiveSelectListener implements ComprehensiveAdapter.OnItemClick {

	private final ActivityVipSearch activity;
	private final ArrayList<String> items;

	public VipSearchComprehensiveSelectListener(ActivityVipSearch activity, ArrayList<String> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onItemClick(int position) {
		// Position maps straight to the level string: 0 gives "" for all, 1 gives "1", 2 gives
		// "2".
		activity.userLevel = position == 0 ? "" : String.valueOf(position);
		activity.categorySelectText.setText(items.get(position));
		activity.categoryPopup.dismiss();
		activity.requestCourses(false, true);
	}
}
