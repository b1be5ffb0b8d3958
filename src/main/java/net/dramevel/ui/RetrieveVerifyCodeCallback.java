/*
 * Reports the result of sending the password-retrieval code, passing
 * RetrievePasswordHandler.MSG_CODE_SENT to CheckVerifyCodeCallback.
 */
package net.dramevel.ui;

/**
 * 发送找回密码验证码的结果：成功后开始 60 秒倒计时。
 */
public class RetrieveVerifyCodeCallback extends CheckVerifyCodeCallback {

	public RetrieveVerifyCodeCallback(ActivityRetrieveFirst activity, boolean flag) {
		super(activity, RetrievePasswordHandler.MSG_CODE_SENT);
	}
}
