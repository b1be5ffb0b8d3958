package net.dramevel.ui;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 校验验证码的结果：通过后进入设置新密码。
 */
public class CheckVerifyCodeCallback implements JSONInterpret {

	private final ActivityRetrieveFirst activity;
	private final int success;

	public CheckVerifyCodeCallback(ActivityRetrieveFirst activity) {
		this(activity, RetrievePasswordHandler.MSG_CODE_CHECKED);
	}

	/** The other steps of the same screen differ only in the message that reports success. */
	CheckVerifyCodeCallback(ActivityRetrieveFirst activity, int success) {
		this.activity = activity;
		this.success = success;
	}

	@Override
	public void launchProgress() {
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		if (response.getCode() == 0) {
			activity.callback.sendEmptyMessage(success);
		} else {
			activity.callback.obtainMessage(RetrievePasswordHandler.MSG_FAILED, response.getMessage()).sendToTarget();
		}
	}

	@Override
	public void cancelProgress() {
	}

	@Override
	public void sidInvalid() {
	}

	@Override
	public void networkException(NetworkException e) {
		activity.callback.obtainMessage(RetrievePasswordHandler.MSG_FAILED, "网络异常").sendToTarget();
	}

	@Override
	public void noNetwork() {
		activity.callback.obtainMessage(RetrievePasswordHandler.MSG_FAILED, "网络未连接").sendToTarget();
	}
}
