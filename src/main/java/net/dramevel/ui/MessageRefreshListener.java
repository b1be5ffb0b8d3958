/*
 * On pull-to-refresh of the message list, calls activity.loadMessages with both flags false.
 */
package net.dramevel.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 消息列表下拉刷新：从第一页重新加载。
 */
public class MessageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final ActivityMessage activity;

    public MessageRefreshListener(ActivityMessage activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadMessages(false, false);
    }
}
