/*
 * Handler for password retrieval. MSG_CODE_SENT starts the countdown, and MSG_CODE_CHECKED swaps
 * the first step's layout for the second. MSG_RESET toasts and closes the screen. MSG_FAILED shows
 * the get-code text again and toasts msg.obj.
 */
package net.dramevel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import net.dramevel.widget.ToastFactory;

/**
 * 找回密码：验证码已发送时倒计时；验证码通过后换到新密码一步；重置成功后关闭；失败时提示。
 */
public class RetrievePasswordHandler extends Handler {

	/**
	 * ResetPasswordCallback posts MSG_RESET from this set of codes.
	 */
	static final int MSG_CODE_SENT = 1;
	static final int MSG_CODE_CHECKED = 2;
	static final int MSG_RESET = 3;
	static final int MSG_FAILED = 4;

	private final ActivityRetrieveFirst activity;

	public RetrievePasswordHandler(ActivityRetrieveFirst activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_CODE_SENT:
				activity.startCountDown();
				break;
			case MSG_CODE_CHECKED:
				activity.firstLayout.setVisibility(View.GONE);
				activity.secondLayout.setVisibility(View.VISIBLE);
				break;
			case MSG_RESET:
				ToastFactory.showToast(activity, "密码已重置，请重新登录");
				activity.finish();
				break;
			case MSG_FAILED:
				// The get-code text is made visible on every failure, whichever step failed.
				activity.getCodeText.setVisibility(View.VISIBLE);
				ToastFactory.showToast(activity, String.valueOf(msg.obj));
				break;
		}
	}
}
