/*
 * launchProgress disables submit and cancelProgress re-enables it. A response with code 0 shows a
 * success toast and closes the page; any other code fails with the server's message. No handler or
 * failure number is passed, because fail() toasts directly.
 */
package net.dramevel.ui;

import android.widget.Toast;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;

/**
 * 修改密码的结果：成功后关闭页面，失败时提示服务器的消息。
 */
public class ChangePwdCallback extends OldCallback {

	private final ActivityAccountSecurity activity;

	public ChangePwdCallback(ActivityAccountSecurity activity) {
		super(activity, null, 0);
		this.activity = activity;
	}

	@Override
	public void launchProgress() {
		activity.submitButton.setEnabled(false);
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		// Only code 0 counts as success; every other code goes to fail().
		if (response.getCode() == 0) {
			Toast.makeText(activity, "密码修改成功", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			fail(response.getMessage());
		}
	}

	@Override
	public void cancelProgress() {
		activity.submitButton.setEnabled(true);
	}

	/** The screen has no handler: failures are shown as a toast. */
	@Override
	protected void fail(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
