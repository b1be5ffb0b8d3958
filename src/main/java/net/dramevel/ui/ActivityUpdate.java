/*
 * Dialog-style activity that shows an update prompt built from the UpdateInfo in the "update_info"
 * extra. onCreate inflates the dialog layout, binds the views, sizes the window to 80% of screen
 * width and 40% of its height, then fills the title, message and buttons. Confirm and cancel each
 * go to their own listener class.
 */
package net.dramevel.ui;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.dramevel.R;
import net.dramevel.bean.UpdateInfo;
import net.ixleria.lib.net.Utils.LogUtil;
import net.ixleria.lib.net.Utils.TextUtil;

public class ActivityUpdate extends ActivityBase {

	TextView titleView;
	TextView messageView;
	Button confirmButton;
	Button cancelButton;
	private UpdateInfo updateInfo;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.dlg_title);
		messageView = (TextView) findViewById(R.id.dlg_message);
		confirmButton = (Button) findViewById(R.id.left_btn);
		cancelButton = (Button) findViewById(R.id.right_btn);

	}

	private void bindData() {

		// The extra must be present: with none, updateInfo is null and the log call on the next
		// line throws.
		updateInfo = (UpdateInfo) getIntent().getSerializableExtra("update_info");
		LogUtil.d(TAG, "ActivityUpdate mUpdateInfo---" + updateInfo.toString());
		titleView.setText("提示");
		// An empty description falls back to the built-in prompt text.
		messageView.setText(TextUtil.isEmpty(updateInfo.getDescription()) ? "发现新版本应用,马上升级?"
				: updateInfo.getDescription());
		confirmButton.setText("确定");
		cancelButton.setText("取消");
		confirmButton.setOnClickListener(new UpdateConfirmListener(this));
		cancelButton.setOnClickListener(new UpdateCancelListener(this));

	}

	private void setupWindow() {
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams l = getWindow().getAttributes();
		// Example: on a 1080x1920 display the height becomes 768 and the width 864; the int cast
		// truncates any fraction.
		l.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
		l.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		getWindow().setAttributes(l);
		getWindow().setGravity(Gravity.CENTER);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog);
		initViews();
		setupWindow();
		bindData();
	}

}
