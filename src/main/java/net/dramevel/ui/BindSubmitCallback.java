/*
 * Reads the bind-submit response. When the code is 0 and obj.sid is present, it posts
 * MSG_SUBMITTED with that sid, which BindingHandler uses to query the bind state. Otherwise it
 * fails with the server's message.
 */
package net.dramevel.ui;

import org.json.JSONObject;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;

/**
 * 提交绑定的结果：obj 带回绑定后账号的 sid，接着查询绑定状态；失败时提示服务器的说明。
 */
public class BindSubmitCallback extends OldCallback {

    public BindSubmitCallback(ActivityBinding activity) {
        super(activity, activity.handler, BindingHandler.MSG_FAILED);
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        String sid = null;
        if (response.getCode() == 0) {
            try {
                // A missing obj or sid throws here; it is caught, leaving sid null, so fail()
                // reports the server message.
                sid = new JSONObject(json).getJSONObject("obj").getString("sid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (sid != null) {
            handler.obtainMessage(BindingHandler.MSG_SUBMITTED, sid).sendToTarget();
        } else {
            fail(response.getMessage());
        }
    }

    /**
     * Left empty, so an invalid-session signal produces no message from this step.
     */
    @Override
    public void sidInvalid() {
    }
}
