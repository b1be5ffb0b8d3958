package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.bean.PreviewKnowledge;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 试听过的一门课的课节：content.rows，按课程 id 放进 knowledgeMap。
 */
public class PurchaseCallback implements JSONInterpret {

    private final ActivityMyAudition activity;
    private final int productId;

    public PurchaseCallback(ActivityMyAudition activity, boolean isRefresh, int productId) {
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
            activity.handler.obtainMessage(AuditionHandler.MSG_FAILED, response.getMessage()).sendToTarget();
            return;
        }
        ArrayList<PreviewKnowledge> knowledges = PreviewKnowledge.fromJsonToArrayAuditon(json);
        if (knowledges != null) {
            activity.handler.obtainMessage(AuditionHandler.MSG_CHILDREN, productId, 0, knowledges).sendToTarget();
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
