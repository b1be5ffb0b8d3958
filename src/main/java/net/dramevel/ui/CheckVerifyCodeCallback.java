package net.dramevel.ui;

import android.app.Activity;
import android.os.Handler;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;

/**
 * 校验验证码的结果：通过后进入设置新密码。
 */
public class CheckVerifyCodeCallback extends OldCallback {

	private final int success;

	public CheckVerifyCodeCallback(ActivityRetrieveFirst activity) {
		this(activity, RetrievePasswordHandler.MSG_CODE_CHECKED);
	}

	/** The other steps of the same screen differ only in the message that reports success. */
	CheckVerifyCodeCallback(ActivityRetrieveFirst activity, int success) {
		this(activity, activity.callback, success, RetrievePasswordHandler.MSG_FAILED);
	}

	/** The register screen's code step (RegisterVerifyCodeCallback) reports to its own handler. */
	CheckVerifyCodeCallback(Activity activity, Handler callback, int success, int failure) {
		super(activity, callback, failure);
		this.success = success;
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		if (response.getCode() == 0) {
			handler.sendEmptyMessage(success);
		} else {
			fail(response.getMessage());
		}
	}

	@Override
	public void sidInvalid() {
	}
}
