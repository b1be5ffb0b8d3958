/*
 * Cancel button of the update prompt, which just finishes ActivityUpdate so no download starts.
 */
package net.dramevel.ui;

import android.view.View;

/**
 * 升级提示的取消：关闭提示。
 */
public class UpdateCancelListener implements View.OnClickListener {

	private final ActivityUpdate activity;

	public UpdateCancelListener(ActivityUpdate activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
