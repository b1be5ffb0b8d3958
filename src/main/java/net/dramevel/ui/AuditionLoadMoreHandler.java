/*
 * Same flow as AuditionHandler, but for ActivityAudition and its own field names. MSG_LIST fills
 * historyIntros and requests each course's playable lessons through loadProductAudition.
 * MSG_CHILDREN fills knowledgeMap, and the other messages open a lesson, show failures or end the
 * loading state.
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
 * 试听课程：一页课程到达后逐门取可试听的课节；满页时显示“加载更多”；取到播放参数时打开课节。
 * 消息号与 AuditionHandler 的相同。
 */
public class AuditionLoadMoreHandler extends Handler {

    private final ActivityAudition activity;

    public AuditionLoadMoreHandler(ActivityAudition activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case AuditionHandler.MSG_LIST:
                ArrayList<HistoryIntro> page = (ArrayList<HistoryIntro>) msg.obj;
                // arg1 0 comes from a refresh, so the old courses and lessons are dropped; any
                // other value appends.
                if (msg.arg1 == 0) {
                    activity.historyIntros.clear();
                    activity.knowledgeMap.clear();
                }
                activity.historyIntros.addAll(page);
                // The adapter keeps references to historyIntros and knowledgeMap, so later pages
                // only need notifyDataSetChanged.
                if (activity.adapter == null) {
                    activity.adapter = new AuditionAdapter(activity, activity.historyIntros, activity.knowledgeMap);
                    activity.listView.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                activity.loadingFailedLayout.setVisibility(View.GONE);
                // page.size() >= pageSize marks a full page; for example, 10 of 10 counts as full
                // and 4 of 10 does not. pageNum grows only when showPage returns true.
                if (PageListHandler.showPage(activity.historyIntros.isEmpty(), page.size() >= activity.pageSize,
                        activity.emptyLayout, activity.footerLoadingLayout, activity.footerToLoadLayout)) {
                    activity.pageNum++;
                }
                // Lessons are requested for the courses in this page only, one request each.
                for (HistoryIntro intro : page) {
                    activity.loadProductAudition(intro.getProductId());
                }
                break;
            case AuditionHandler.MSG_CHILDREN:
                // The string form of arg1 is the map key; a repeat reply with the same arg1
                // overwrites the earlier list.
                activity.knowledgeMap.put(String.valueOf(msg.arg1), (ArrayList<PreviewKnowledge>) msg.obj);
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case AuditionHandler.MSG_PLAY:
                KnowledgePlayer.play(activity, (PlayParams) msg.obj, true);
                break;
            case AuditionHandler.MSG_FAILED:
                // Shows the failure according to whether any course is listed, then restores the
                // load-more footer.
                PageListHandler.showFailed(activity, msg, activity.historyIntros.isEmpty(), activity.loadingFailedLayout);
                PageListHandler.showLoadMoreFailed(activity.footerLoadingLayout, activity.footerToLoadLayout);
                break;
            case AuditionHandler.MSG_DONE:
                // Runs at the end of every request, so the swipe spinner and the waiting layout
                // are hidden on success and on failure.
                activity.swipeRefresh.setRefreshing(false);
                activity.loadingWaitingLayout.setVisibility(View.GONE);
                break;
        }
    }
}
