package net.dramevel.ui;

import org.json.JSONObject;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 提交绑定的结果：obj 带回绑定后账号的 sid，接着查询绑定状态；失败时提示服务器的说明。
 */
public class BindSubmitCallback implements JSONInterpret {

    private final ActivityBinding activity;

    public BindSubmitCallback(ActivityBinding activity) {
        this.activity = activity;
    }

    @Override
    public void launchProgress() {
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        String sid = null;
        if (response.getCode() == 0) {
            try {
                sid = new JSONObject(json).getJSONObject("obj").getString("sid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (sid != null) {
            activity.handler.obtainMessage(BindingHandler.MSG_SUBMITTED, sid).sendToTarget();
        } else {
            activity.handler.obtainMessage(BindingHandler.MSG_FAILED, response.getMessage()).sendToTarget();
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
        activity.handler.obtainMessage(BindingHandler.MSG_FAILED, "网络异常").sendToTarget();
    }

    @Override
    public void noNetwork() {
        activity.handler.obtainMessage(BindingHandler.MSG_FAILED, "网络未连接").sendToTarget();
    }
}
