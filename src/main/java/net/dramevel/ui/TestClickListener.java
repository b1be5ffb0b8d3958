/*
 * Click handler that shows ActivityTest's title in a short toast.
 */
package net.dramevel.ui;

import android.view.View;
import android.widget.Toast;

/**
 * ActivityTest 图片的点击。
 */
public class TestClickListener implements View.OnClickListener {

	private final ActivityTest activity;

	public TestClickListener(ActivityTest activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(activity, activity.getTitle(), Toast.LENGTH_SHORT).show();
	}
}
