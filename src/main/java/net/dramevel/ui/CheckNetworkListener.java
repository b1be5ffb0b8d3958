/*
 * Opens Android's wireless settings screen through the ACTION_WIRELESS_SETTINGS intent action.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 搜索失败后的“检查网络”：打开网络设置。
 */
public class CheckNetworkListener implements View.OnClickListener {

	private final ActivityVipSearch activity;

	public CheckNetworkListener(ActivityVipSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
