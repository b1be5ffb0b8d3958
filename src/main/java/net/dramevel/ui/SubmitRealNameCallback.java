/*
 * Turns the real-name save response into RealNameHandler messages: failures use the MSG_FAILED
 * given to OldCallback, and success sends MSG_SUBMITTED.
 */
package net.dramevel.ui;

import android.app.Activity;
import android.os.Handler;

/**
 * 保存真实姓名的结果。
 */
public class SubmitRealNameCallback extends OldCallback {

    public SubmitRealNameCallback(ActivityRealName activity) {
        // The public constructor reports to the real-name page's own callback handler.
        this(activity, activity.callback);
    }

    /** SubmitSexCallback's way in: ReviseSexHandler takes the same message numbers as RealNameHandler. */
    SubmitRealNameCallback(Activity activity, Handler callback) {
        super(activity, callback, RealNameHandler.MSG_FAILED);
    }

    @Override
    public void interpret(String json) {
        if (succeeded(json) == null) {
            return;
        }
        handler.sendEmptyMessage(RealNameHandler.MSG_SUBMITTED);
    }
}
