package net.dramevel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import net.dramevel.adapter.AuditionAdapter;
import net.dramevel.bean.HistoryIntro;
import net.dramevel.bean.PlayParams;
import net.dramevel.bean.PreviewKnowledge;

/**
 * 试听课程：一页课程到达后逐门取可试听的课节；满页时显示“加载更多”；取到播放参数时打开课节。
 */
public class AuditionLoadMoreHandler extends Handler {

    static final int MSG_LIST = 1;
    static final int MSG_CHILDREN = 2;
    static final int MSG_PLAY = 3;
    static final int MSG_FAILED = 4;
    static final int MSG_DONE = 5;

    private final ActivityAudition activity;

    public AuditionLoadMoreHandler(ActivityAudition activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LIST:
                ArrayList<HistoryIntro> page = (ArrayList<HistoryIntro>) msg.obj;
                if (msg.arg1 == 0) {
                    activity.historyIntros.clear();
                    activity.knowledgeMap.clear();
                }
                activity.historyIntros.addAll(page);
                if (activity.adapter == null) {
                    activity.adapter = new AuditionAdapter(activity, activity.historyIntros, activity.knowledgeMap);
                    activity.listView.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                activity.loadingFailedLayout.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(activity.historyIntros.isEmpty() ? View.VISIBLE : View.GONE);
                boolean more = page.size() >= activity.pageSize;
                if (more) {
                    activity.pageNum++;
                }
                activity.footerLoadingLayout.setVisibility(View.GONE);
                activity.footerToLoadLayout.setVisibility(more ? View.VISIBLE : View.GONE);
                for (HistoryIntro intro : page) {
                    activity.loadProductAudition(intro.getProductId());
                }
                break;
            case MSG_CHILDREN:
                activity.knowledgeMap.put(String.valueOf(msg.arg1), (ArrayList<PreviewKnowledge>) msg.obj);
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case MSG_PLAY:
                KnowledgePlayer.play(activity, (PlayParams) msg.obj, true);
                break;
            case MSG_FAILED:
                if (activity.historyIntros.isEmpty()) {
                    activity.loadingFailedLayout.setVisibility(View.VISIBLE);
                }
                Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                break;
            case MSG_DONE:
                activity.swipeRefresh.setRefreshing(false);
                activity.loadingWaitingLayout.setVisibility(View.GONE);
                break;
        }
    }
}
