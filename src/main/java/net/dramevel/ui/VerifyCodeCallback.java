/*
 * Reports sending the binding code to BindingHandler, with MSG_CODE_SENT on success and MSG_FAILED
 * on failure.
 */
package net.dramevel.ui;

/**
 * 发送绑定验证码的结果：成功后开始 60 秒倒计时，失败时提示。
 */
public class VerifyCodeCallback extends CheckVerifyCodeCallback {

    public VerifyCodeCallback(ActivityBinding activity) {
        super(activity, activity.handler, BindingHandler.MSG_CODE_SENT, BindingHandler.MSG_FAILED);
    }
}
