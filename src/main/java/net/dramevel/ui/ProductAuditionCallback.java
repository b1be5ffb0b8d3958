package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.bean.PreviewKnowledge;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 一门课可试听的课节：content.rows，按课程 id 放进 knowledgeMap。
 */
public class ProductAuditionCallback implements JSONInterpret {

    private final ActivityAudition activity;
    private final int productId;

    public ProductAuditionCallback(ActivityAudition activity, int productId) {
        this.activity = activity;
        this.productId = productId;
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
        ArrayList<PreviewKnowledge> knowledges = PreviewKnowledge.fromJsonToArrayAuditon(json);
        if (knowledges != null) {
            activity.loadMoreHandler.obtainMessage(AuditionLoadMoreHandler.MSG_CHILDREN, productId, 0, knowledges).sendToTarget();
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
