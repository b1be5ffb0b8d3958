/*
 * Reads the bind-state response. When the code is 0 and obj.userId is present, it posts MSG_BOUND
 * carrying {sid, userId}, and BindingHandler stores that pair as the session. Any other outcome
 * fails with the server's message, and an invalid session becomes a prompt to log in again.
 */
package net.dramevel.ui;

import org.json.JSONObject;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;

/**
 * 绑定状态的结果：已绑定时 obj 带回用户 id，与查询用的 sid 一起记为登录会话。
 */
public class BindStateCallback extends OldCallback {

    /**
     * This is the sid the state was queried with, paired with the returned userId. BindingHandler
     * reads the array as index 0 = sid and index 1 = userId.
     */
    private final String sid;

    public BindStateCallback(ActivityBinding activity, String sid) {
        super(activity, activity.handler, BindingHandler.MSG_FAILED);
        this.sid = sid;
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        String userId = null;
        if (response.getCode() == 0) {
            try {
                // If obj or userId is missing, the org.json getters throw; the exception is
                // caught, userId stays null, and the failure path runs.
                userId = new JSONObject(json).getJSONObject("obj").getString("userId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (userId != null) {
            handler.obtainMessage(BindingHandler.MSG_BOUND, new String[]{sid, userId}).sendToTarget();
        } else {
            fail(response.getMessage());
        }
    }

    @Override
    public void sidInvalid() {
        fail("账户登录失效，请重新登录");
    }
}
