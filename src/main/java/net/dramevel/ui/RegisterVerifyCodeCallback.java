package net.dramevel.ui;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 发送注册验证码的结果：成功后开始 60 秒倒计时，失败时提示。
 */
public class RegisterVerifyCodeCallback implements JSONInterpret {

    private final ActivityRegister activity;

    public RegisterVerifyCodeCallback(ActivityRegister activity) {
        this.activity = activity;
    }

    @Override
    public void launchProgress() {
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        if (response.getCode() == 0) {
            activity.callback.sendEmptyMessage(RegisterHandler.MSG_CODE_SENT);
        } else {
            activity.callback.obtainMessage(RegisterHandler.MSG_FAILED, response.getMessage()).sendToTarget();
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
        activity.callback.obtainMessage(RegisterHandler.MSG_FAILED, "网络异常").sendToTarget();
    }

    @Override
    public void noNetwork() {
        activity.callback.obtainMessage(RegisterHandler.MSG_FAILED, "网络未连接").sendToTarget();
    }
}
