/*
 * Click handler on the all-categories screen that opens the system wireless settings through
 * Settings.ACTION_WIRELESS_SETTINGS.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 全部分类加载失败后的“检查网络”：打开网络设置。
 */
public class NetworkClickListener implements View.OnClickListener {

	private final ActivityAllCategory activity;

	public NetworkClickListener(ActivityAllCategory activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The intent is started from the activity, so the settings screen opens on top of it.
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
