/*
 * Main-screen state machine for My Auditions. MSG_LIST merges a page of courses into historyList
 * and asks for each new course's lessons. MSG_CHILDREN stores one course's lessons in
 * knowledgeMap. MSG_PLAY opens a lesson, MSG_FAILED shows the error state, and MSG_DONE ends the
 * loading indicators. The lists and the adapter live on the activity; this handler only mutates
 * them.
 */
package net.dramevel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import net.dramevel.adapter.AuditionAdapter;
import net.dramevel.bean.HistoryIntro;
import net.dramevel.bean.PlayParams;
import net.dramevel.bean.PreviewKnowledge;

/**
 * 我的试听：一页试听记录到达后逐门取课节；满页时显示“加载更多”；取到播放参数时打开课节。
 */
public class AuditionHandler extends Handler {

    /**
     * AuditionLoadMoreHandler switches on these same numbers, and AuditionHistoryCallback sends
     * them, so a change here affects both screens.
     */
    static final int MSG_LIST = 1;
    static final int MSG_CHILDREN = 2;
    static final int MSG_PLAY = 3;
    static final int MSG_FAILED = 4;
    static final int MSG_DONE = 5;

    private final ActivityMyAudition activity;

    public AuditionHandler(ActivityMyAudition activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LIST:
                ArrayList<HistoryIntro> page = (ArrayList<HistoryIntro>) msg.obj;
                // arg1 0 marks a first page from a refresh, which replaces the list and the
                // lessons; 1 appends the page.
                if (msg.arg1 == 0) {
                    activity.historyList.clear();
                    activity.knowledgeMap.clear();
                }
                activity.historyList.addAll(page);
                // The adapter is built on the first page and reused afterwards, so it wraps the
                // same list and map objects that are cleared and refilled.
                if (activity.adapter == null) {
                    activity.adapter = new AuditionAdapter(activity, activity.historyList, activity.knowledgeMap);
                    activity.auditionList.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                activity.failedLayout.setVisibility(View.GONE);
                // The second argument is true for a full page; with pageSize 10, a page of 10
                // passes true and a page of 7 passes false. pageNum moves on only when showPage
                // returns true.
                if (PageListHandler.showPage(activity.historyList.isEmpty(), page.size() >= activity.pageSize,
                        activity.emptyLayout, activity.loadingFooter, activity.toLoadFooter)) {
                    activity.pageNum++;
                }
                // One lesson request per course in this page only; each answer comes back
                // separately as MSG_CHILDREN.
                for (HistoryIntro intro : page) {
                    activity.purchaseProduct(intro.getProductId(), false);
                }
                break;
            case MSG_CHILDREN:
                // Keyed by the string form of arg1, so a second reply with the same arg1 replaces
                // the earlier lessons.
                activity.knowledgeMap.put(String.valueOf(msg.arg1), (ArrayList<PreviewKnowledge>) msg.obj);
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case MSG_PLAY:
                KnowledgePlayer.play(activity, (PlayParams) msg.obj, true);
                break;
            case MSG_FAILED:
                // The empty state of the list decides how the failure is shown, and the footer is
                // reset so load more can be tapped again.
                PageListHandler.showFailed(activity, msg, activity.historyList.isEmpty(), activity.failedLayout);
                PageListHandler.showLoadMoreFailed(activity.loadingFooter, activity.toLoadFooter);
                break;
            case MSG_DONE:
                // Sent from cancelProgress after each request, success or failure, so both the
                // spinner and the waiting layout are cleared either way.
                activity.swipeRefresh.setRefreshing(false);
                activity.waitingLayout.setVisibility(View.GONE);
                break;
        }
    }
}
