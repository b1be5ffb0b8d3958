/*
 * Reuses CheckVerifyCodeCallback with RetrievePasswordHandler.MSG_RESET as the code for this
 * request.
 */
package net.dramevel.ui;

/**
 * 设置新密码的结果：成功后关闭页面。
 */
public class ResetPasswordCallback extends CheckVerifyCodeCallback {

	public ResetPasswordCallback(ActivityRetrieveFirst activity) {
		super(activity, RetrievePasswordHandler.MSG_RESET);
	}
}
