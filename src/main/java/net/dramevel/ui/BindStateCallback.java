package net.dramevel.ui;

import org.json.JSONObject;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 绑定状态的结果：已绑定时 obj 带回用户 id，与查询用的 sid 一起记为登录会话。
 */
public class BindStateCallback implements JSONInterpret {

    private final ActivityBinding activity;
    private final String sid;

    public BindStateCallback(ActivityBinding activity, String sid) {
        this.activity = activity;
        this.sid = sid;
    }

    @Override
    public void launchProgress() {
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        String userId = null;
        if (response.getCode() == 0) {
            try {
                userId = new JSONObject(json).getJSONObject("obj").getString("userId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (userId != null) {
            activity.handler.obtainMessage(BindingHandler.MSG_BOUND, new String[]{sid, userId}).sendToTarget();
        } else {
            activity.handler.obtainMessage(BindingHandler.MSG_FAILED, response.getMessage()).sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
    }

    @Override
    public void sidInvalid() {
        activity.handler.obtainMessage(BindingHandler.MSG_FAILED, "账户登录失效，请重新登录").sendToTarget();
    }

    @Override
    public void networkException(NetworkException e) {
        activity.handler.obtainMessage(BindingHandler.MSG_FAILED, "网络异常").sendToTarget();
    }

    @Override
    public void noNetwork() {
        activity.handler.obtainMessage(BindingHandler.MSG_FAILED, "网络未连接").sendToTarget();
    }
}
