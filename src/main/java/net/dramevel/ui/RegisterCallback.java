package net.dramevel.ui;

import org.json.JSONObject;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 注册的结果：obj 带新账号的 sid 与 userId，交给 RegisterHandler 登录。
 */
public class RegisterCallback implements JSONInterpret {

    private final ActivityRegister activity;

    public RegisterCallback(ActivityRegister activity) {
        this.activity = activity;
    }

    @Override
    public void launchProgress() {
        activity.registerButton.setEnabled(false);
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        JSONObject obj = null;
        if (response.getCode() == 0) {
            try {
                obj = new JSONObject(json).getJSONObject("obj");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (obj == null) {
            activity.callback.obtainMessage(RegisterHandler.MSG_FAILED, response.getMessage()).sendToTarget();
        } else {
            activity.callback.obtainMessage(RegisterHandler.MSG_REGISTERED, obj).sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
        activity.registerButton.setEnabled(true);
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
