/*
 * AuditionHistoryCallback for ActivityAudition: same flow, but it posts to loadMoreHandler and
 * parses the reply with fromJsonToArrayAudition.
 */
package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.bean.HistoryIntro;

/**
 * 试听课程一页的结果：content.data.resultList 为课程列表，交给 AuditionLoadMoreHandler。
 */
public class AuditionsCallback extends AuditionHistoryCallback {

    public AuditionsCallback(ActivityAudition activity, boolean more) {
        super(activity, activity.loadMoreHandler, more);
    }

    @Override
    ArrayList<HistoryIntro> page(String json) {
        return HistoryIntro.fromJsonToArrayAudition(json);
    }
}
