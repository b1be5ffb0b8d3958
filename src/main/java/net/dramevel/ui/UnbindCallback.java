package net.dramevel.ui;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 解绑的结果：成功后重新取平台列表。
 */
public class UnbindCallback implements JSONInterpret {

    private final ActivityBindMessage activity;

    public UnbindCallback(ActivityBindMessage activity) {
        this.activity = activity;
    }

    @Override
    public void launchProgress() {
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        if (response.getCode() == 0) {
            activity.loadThirdList();
        } else {
            activity.handler.obtainMessage(BindHandler.MSG_FAILED, response.getMessage()).sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
    }

    @Override
    public void sidInvalid() {
        ActivityBase.logout(activity);
    }

    @Override
    public void networkException(NetworkException e) {
        activity.handler.obtainMessage(BindHandler.MSG_FAILED, "网络异常").sendToTarget();
    }

    @Override
    public void noNetwork() {
        activity.handler.obtainMessage(BindHandler.MSG_FAILED, "网络未连接").sendToTarget();
    }
}
