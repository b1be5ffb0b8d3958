package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.bean.HistoryIntro;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 试听课程一页的结果：content.data.resultList 为课程列表，交给 AuditionLoadMoreHandler。
 */
public class AuditionsCallback implements JSONInterpret {

    private final ActivityAudition activity;
    private final boolean more;

    public AuditionsCallback(ActivityAudition activity, boolean more) {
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
            activity.loadMoreHandler.obtainMessage(AuditionLoadMoreHandler.MSG_FAILED, response.getMessage()).sendToTarget();
            return;
        }
        ArrayList<HistoryIntro> page = HistoryIntro.fromJsonToArrayAudition(json);
        if (page == null) {
            activity.loadMoreHandler.obtainMessage(AuditionLoadMoreHandler.MSG_FAILED, response.getMessage()).sendToTarget();
        } else {
            activity.loadMoreHandler.obtainMessage(AuditionLoadMoreHandler.MSG_LIST, more ? 1 : 0, 0, page).sendToTarget();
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
