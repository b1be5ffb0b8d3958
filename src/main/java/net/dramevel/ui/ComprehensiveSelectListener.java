/*
 * Maps the chosen position to a userLevel filter, updates the title, closes the popup and reloads
 * the courses.
 */
package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.adapter.ComprehensiveAdapter;

/**
 * 选回放类型：全部、VIP（"1"）、SVIP（"2"），按它重新加载会员课程。
 */
public class ComprehensiveSelectListener implements ComprehensiveAdapter.OnItemClick {

	private final ActivityVipCourse activity;
	private final ArrayList<String> items;

	public ComprehensiveSelectListener(ActivityVipCourse activity, ArrayList<String> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onItemClick(int position) {
		// Position 0 gives "" (no filter), and positions 1 and 2 give "1" and "2", so items must
		// stay in that order.
		activity.userLevel = position == 0 ? "" : String.valueOf(position);
		activity.vipCategoryText.setText(items.get(position));
		activity.popupWindow.dismiss();
		// The filter is set before the reload starts.
		activity.loadCourses(false, false);
	}
}
