/*
 * Turns the JSON reply for one page of audition history into a course list and posts it as
 * MSG_LIST, with arg1 saying whether to append. Failures are reported through OldCallback with
 * MSG_FAILED. The end of each request posts MSG_DONE. Subclasses swap only the parsing in page().
 */
package net.dramevel.ui;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;

import net.dramevel.bean.HistoryIntro;
import net.dramevel.bean.Response;

/**
 * 我的试听记录一页的结果：obj 为课程列表，交给 AuditionHandler。
 */
public class AuditionHistoryCallback extends OldCallback {

    /**
     * true posts arg1 1, which appends; false posts 0, which makes the handler clear the list
     * first.
     */
    private final boolean more;

    public AuditionHistoryCallback(ActivityMyAudition activity, boolean more) {
        this(activity, activity.handler, more);
    }

    /** AuditionsCallback's way in: AuditionLoadMoreHandler takes the same message numbers as AuditionHandler. */
    AuditionHistoryCallback(Activity activity, Handler handler, boolean more) {
        // The handler's numbering is fixed to AuditionHandler's, so any handler passed here must
        // understand those numbers.
        super(activity, handler, AuditionHandler.MSG_FAILED);
        this.more = more;
    }

    /** The page's courses (obj). */
    ArrayList<HistoryIntro> page(String json) {
        return HistoryIntro.fromJsonToArray(json);
    }

    @Override
    public void interpret(String json) {
        Response response = succeeded(json);
        // A null from succeeded stops here without posting MSG_LIST.
        if (response == null) {
            return;
        }
        ArrayList<HistoryIntro> page = page(json);
        if (page == null) {
            // A reply that parses to no list is reported as a failure with the server's message.
            fail(response.getMessage());
        } else {
            handler.obtainMessage(AuditionHandler.MSG_LIST, more ? 1 : 0, 0, page).sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
        handler.sendEmptyMessage(AuditionHandler.MSG_DONE);
    }
}
