package net.dramevel.ui;

import android.view.View;

/**
 * 会员课程详情的返回。
 */
public class BackClickListener2 implements View.OnClickListener {

	private final ActivityVipDetail activity;

	public BackClickListener2(ActivityVipDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
