package net.dramevel.ui;

import net.dramevel.bean.PlayParams;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 试听课节的播放参数：有权限时打开课节，否则提示。
 */
public class KnowledgeCallback3 implements JSONInterpret {

    private final ActivityAudition activity;
    private final boolean haveAuth;

    public KnowledgeCallback3(ActivityAudition activity, boolean haveAuth) {
        this.activity = activity;
        this.haveAuth = haveAuth;
    }

    @Override
    public void launchProgress() {
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        if (response.getCode() != 0) {
            activity.loadMoreHandler.obtainMessage(AuditionLoadMoreHandler.MSG_FAILED, response.getMessage()).sendToTarget();
            return;
        }
        PlayParams params = PlayParams.fromJsonByObj(json);
        if (params == null || !haveAuth) {
            activity.loadMoreHandler.obtainMessage(AuditionLoadMoreHandler.MSG_FAILED, "暂时不能试听").sendToTarget();
        } else {
            activity.loadMoreHandler.obtainMessage(AuditionLoadMoreHandler.MSG_PLAY, params).sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
        activity.loadMoreHandler.sendEmptyMessage(AuditionLoadMoreHandler.MSG_DONE);
    }

    @Override
    public void sidInvalid() {
        ActivityBase.logout(activity);
    }

    @Override
    public void networkException(NetworkException e) {
        activity.loadMoreHandler.obtainMessage(AuditionLoadMoreHandler.MSG_FAILED, "网络异常").sendToTarget();
    }

    @Override
    public void noNetwork() {
        activity.loadMoreHandler.obtainMessage(AuditionLoadMoreHandler.MSG_FAILED, "网络未连接").sendToTarget();
    }
}
