/*
 * Click handler that sends the user from the VIP course page to the system wireless settings
 * screen, where the connection can be checked before returning.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 会员课程加载失败后的“检查网络”：打开网络设置。
 */
public class RetryNetworkListener implements View.OnClickListener {

	private final ActivityVipCourse activity;

	public RetryNetworkListener(ActivityVipCourse activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
