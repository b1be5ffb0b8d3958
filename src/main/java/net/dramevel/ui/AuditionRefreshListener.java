/*
 * Pull-to-refresh on My Auditions reloads from the first page by calling loadAudition with false.
 */
package net.dramevel.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 我的试听下拉刷新：从第一页重新加载。
 */
public class AuditionRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final ActivityMyAudition activity;

    public AuditionRefreshListener(ActivityMyAudition activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadAudition(false);
    }
}
