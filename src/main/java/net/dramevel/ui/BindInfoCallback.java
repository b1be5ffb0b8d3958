package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.bean.BindMessage;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 已绑定的第三方平台（bindList）的结果：obj 为平台列表。
 */
public class BindInfoCallback implements JSONInterpret {

    private final ActivityBindMessage activity;

    public BindInfoCallback(ActivityBindMessage activity) {
        this.activity = activity;
    }

    @Override
    public void launchProgress() {
        activity.handler.sendEmptyMessage(BindHandler.MSG_LOADING);
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        ArrayList<BindMessage> platforms = response.getCode() == 0 ? BindMessage.getBindMessage(json) : null;
        if (platforms == null) {
            activity.handler.obtainMessage(BindHandler.MSG_FAILED, response.getMessage()).sendToTarget();
        } else {
            activity.handler.obtainMessage(BindHandler.MSG_LIST, platforms).sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
        activity.handler.sendEmptyMessage(BindHandler.MSG_DONE);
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
