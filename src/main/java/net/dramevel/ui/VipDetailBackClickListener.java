/*
 * Closes the VIP course detail screen when its back control is tapped, returning to the screen
 * beneath it.
 */
package net.dramevel.ui;

import android.view.View;

/**
 * 会员课程详情的返回。
 */
public class VipDetailBackClickListener implements View.OnClickListener {

	private final ActivityVipDetail activity;

	public VipDetailBackClickListener(ActivityVipDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
