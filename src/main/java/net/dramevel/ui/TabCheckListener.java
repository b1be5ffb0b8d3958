/*
 * Switches between the info panel and the list panel of the VIP detail page, following the radio
 * group's checked button.
 */
package net.dramevel.ui;

import android.view.View;
import android.widget.RadioGroup;

/**
 * 会员课程详情的两个页签：第一个为课程介绍，第二个为课程目录。
 */
public class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

	private final ActivityVipDetail activity;

	public TabCheckListener(ActivityVipDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Position, not id, decides: the first child shows info, and any other child shows the
		// list.
		boolean info = group.indexOfChild(group.findViewById(checkedId)) == 0;
		activity.courseInfoLayout.setVisibility(info ? View.VISIBLE : View.GONE);
		activity.courseListLayout.setVisibility(info ? View.GONE : View.VISIBLE);
	}
}
