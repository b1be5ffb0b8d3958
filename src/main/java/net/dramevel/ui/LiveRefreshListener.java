/*
 * Reloads today's live list on pull-down, passing true so the start message carries the refresh
 * flag.
 */
package net.dramevel.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 当日直播下拉刷新。
 */
public class LiveRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	private final ActivityTodayLive activity;

	public LiveRefreshListener(ActivityTodayLive activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadLives(true);
	}
}
