/*
 * When the box is checked, the summary shows with no line limit; when unchecked, it collapses to 3
 * lines.
 */
package net.dramevel.ui;

import android.widget.CompoundButton;

/**
 * 课程简介的展开与收起。
 */
public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	private final ActivityVipDetail activity;

	public CheckedChangeListener(ActivityVipDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Integer.MAX_VALUE removes the line limit.
		activity.summaryText.setMaxLines(isChecked ? Integer.MAX_VALUE : 3);
	}
}
