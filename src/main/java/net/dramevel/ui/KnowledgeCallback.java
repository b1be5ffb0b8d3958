/*
 * Turns a lesson's knowledge response into PlayParams and posts it as MSG_PLAY to a handler using
 * AuditionHandler's message numbers. MSG_DONE is sent when the request ends.
 */
package net.dramevel.ui;

import android.app.Activity;
import android.os.Handler;

import net.dramevel.bean.PlayParams;

/**
 * 试听过的课节的播放参数：打开课节。
 */
public class KnowledgeCallback extends OldCallback {

    private final boolean haveAuth;

    public KnowledgeCallback(ActivityMyAudition activity, boolean isRefresh) {
        // This screen always passes haveAuth as true.
        this(activity, activity.handler, true);
    }

    /** AuditionCourseKnowledgeCallback's way in: AuditionLoadMoreHandler takes the same message numbers as AuditionHandler. */
    KnowledgeCallback(Activity activity, Handler handler, boolean haveAuth) {
        super(activity, handler, AuditionHandler.MSG_FAILED);
        this.haveAuth = haveAuth;
    }

    @Override
    public void interpret(String json) {
        if (succeeded(json) == null) {
            return;
        }
        PlayParams params = PlayParams.fromJsonByObj(json);
        // Missing parameters and missing permission both fail with the same cannot-audition
        // message.
        if (params == null || !haveAuth) {
            fail("暂时不能试听");
        } else {
            handler.obtainMessage(AuditionHandler.MSG_PLAY, params).sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
        handler.sendEmptyMessage(AuditionHandler.MSG_DONE);
    }
}
