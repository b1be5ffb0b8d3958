/*
 * Reuses CheckVerifyCodeCallback for the registration code, giving it activity.callback as the
 * handler and RegisterHandler's MSG_CODE_SENT and MSG_FAILED codes.
 */
package net.dramevel.ui;

/**
 * 发送注册验证码的结果：成功后开始 60 秒倒计时，失败时提示。
 */
public class RegisterVerifyCodeCallback extends CheckVerifyCodeCallback {

    public RegisterVerifyCodeCallback(ActivityRegister activity) {
        super(activity, activity.callback, RegisterHandler.MSG_CODE_SENT, RegisterHandler.MSG_FAILED);
    }
}
