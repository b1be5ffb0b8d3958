/*
 * Confirm button of the update prompt: starts UpdateService by class name with the update_info
 * extra copied from the intent that opened this page, then closes the page.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.view.View;

/**
 * 升级提示的确定：把 update_info 交给 UpdateService 下载新版本，并关闭提示。
 */
public class UpdateConfirmListener implements View.OnClickListener {

	private final ActivityUpdate activity;

	public UpdateConfirmListener(ActivityUpdate activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClassName(activity, "net.dramevel.service.UpdateService");
		intent.putExtra("update_info", activity.getIntent().getSerializableExtra("update_info"));
		activity.startService(intent);
		activity.finish();
	}
}
