/*
 * Pull-to-refresh on the audition-course list calls loadAuditions with false to start again from
 * the first page.
 */
package net.dramevel.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 试听课程下拉刷新：从第一页重新加载。
 */
public class AuditionSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final ActivityAudition activity;

    public AuditionSwipeRefreshListener(ActivityAudition activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadAuditions(false);
    }
}
