package net.dramevel.ui;

import net.dramevel.bean.PlayParams;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 试听过的课节的播放参数：打开课节。
 */
public class KnowledgeCallback implements JSONInterpret {

    private final ActivityMyAudition activity;

    public KnowledgeCallback(ActivityMyAudition activity, boolean isRefresh) {
        this.activity = activity;
    }

    @Override
    public void launchProgress() {
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        if (response.getCode() != 0) {
            activity.handler.obtainMessage(AuditionHandler.MSG_FAILED, response.getMessage()).sendToTarget();
            return;
        }
        PlayParams params = PlayParams.fromJsonByObj(json);
        if (params == null) {
            activity.handler.obtainMessage(AuditionHandler.MSG_FAILED, "暂时不能试听").sendToTarget();
        } else {
            activity.handler.obtainMessage(AuditionHandler.MSG_PLAY, params).sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
        activity.handler.sendEmptyMessage(AuditionHandler.MSG_DONE);
    }

    @Override
    public void sidInvalid() {
        ActivityBase.logout(activity);
    }

    @Override
    public void networkException(NetworkException e) {
        activity.handler.obtainMessage(AuditionHandler.MSG_FAILED, "网络异常").sendToTarget();
    }

    @Override
    public void noNetwork() {
        activity.handler.obtainMessage(AuditionHandler.MSG_FAILED, "网络未连接").sendToTarget();
    }
}
