/*
 * Sends the registration request, with the register button disabled while it runs. A code-0
 * answer's obj object is posted to RegisterHandler with MSG_REGISTERED. Anything else goes to
 * MSG_FAILED with the server's message.
 */
package net.dramevel.ui;

import org.json.JSONObject;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;

/**
 * 注册的结果：obj 带新账号的 sid 与 userId，交给 RegisterHandler 登录。
 */
public class RegisterCallback extends OldCallback {

    private final ActivityRegister activity;

    public RegisterCallback(ActivityRegister activity) {
        super(activity, activity.callback, RegisterHandler.MSG_FAILED);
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
                // getJSONObject throws when obj is missing or is not an object, which leaves obj
                // null and takes the failure path.
                obj = new JSONObject(json).getJSONObject("obj");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (obj == null) {
            fail(response.getMessage());
        } else {
            handler.obtainMessage(RegisterHandler.MSG_REGISTERED, obj).sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
        activity.registerButton.setEnabled(true);
    }

    /**
     * Left empty, so an invalid sid does not trigger the base class logout during registration.
     */
    @Override
    public void sidInvalid() {
    }
}
