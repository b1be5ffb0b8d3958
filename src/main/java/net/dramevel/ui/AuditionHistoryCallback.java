package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.bean.HistoryIntro;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 我的试听记录一页的结果：obj 为课程列表，交给 AuditionHandler。
 */
public class AuditionHistoryCallback implements JSONInterpret {

    private final ActivityMyAudition activity;
    private final boolean more;

    public AuditionHistoryCallback(ActivityMyAudition activity, boolean more) {
        this.activity = activity;
        this.more = more;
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
        ArrayList<HistoryIntro> page = HistoryIntro.fromJsonToArray(json);
        if (page == null) {
            activity.handler.obtainMessage(AuditionHandler.MSG_FAILED, response.getMessage()).sendToTarget();
        } else {
            activity.handler.obtainMessage(AuditionHandler.MSG_LIST, more ? 1 : 0, 0, page).sendToTarget();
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
