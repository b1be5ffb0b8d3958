/*
 * Makes the ActivityUpdate dialog impossible to dismiss: touching outside, the cancel button and
 * Back are all disabled, which leaves upgrading as the only action.
 */
package net.dramevel.ui;

import android.os.Bundle;
import android.view.View;

/**
 * 强制升级提示：与 ActivityUpdate 相同，但不能取消，只能升级。
 */
public class ActivityForceUpdate extends ActivityUpdate {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		cancelButton.setVisibility(View.GONE);
	}

	/**
	 * Left empty so Back is swallowed and does not close the dialog.
	 */
	@Override
	public void onBackPressed() {
	}
}
