/*
 * Loads the lessons of one course and posts them as MSG_CHILDREN, with the course id in arg1 so
 * the receiver knows which course they belong to. Failures use AuditionHandler.MSG_FAILED, and
 * cancelProgress posts MSG_DONE.
 */
package net.dramevel.ui;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;

import net.dramevel.bean.PreviewKnowledge;

/**
 * 试听过的一门课的课节：content.rows，按课程 id 放进 knowledgeMap。
 */
public class PurchaseCallback extends OldCallback {

    /**
     * The course the lessons belong to; it is sent back in arg1.
     */
    private final int productId;

    public PurchaseCallback(ActivityMyAudition activity, boolean isRefresh, int productId) {
        // Posts to the activity's own handler.
        this(activity, activity.handler, productId);
    }

    /** ProductAuditionCallback's way in: AuditionLoadMoreHandler takes the same message numbers as AuditionHandler. */
    PurchaseCallback(Activity activity, Handler handler, int productId) {
        super(activity, handler, AuditionHandler.MSG_FAILED);
        this.productId = productId;
    }

    @Override
    public void interpret(String json) {
        if (succeeded(json) == null) {
            return;
        }
        ArrayList<PreviewKnowledge> knowledges = PreviewKnowledge.fromJsonToArrayAuditon(json);
        // A null parse result posts nothing and reports no failure.
        if (knowledges != null) {
            handler.obtainMessage(AuditionHandler.MSG_CHILDREN, productId, 0, knowledges).sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
        handler.sendEmptyMessage(AuditionHandler.MSG_DONE);
    }
}
