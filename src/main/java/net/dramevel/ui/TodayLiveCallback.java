/*
 * Main-thread handler for the today's live page: MSG_START hides the failure view and may show the
 * loading view, MSG_LOADED replaces the live list, MSG_FAILED shows the failure view, and MSG_DONE
 * clears isLoading and stops both loading indicators.
 */
package net.dramevel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import net.dramevel.adapter.TodayLiveAdapter;
import net.dramevel.bean.TodayLive;

/**
 * 当日直播：加载中、失败、无直播三种状态，以及填入直播列表。
 */
public class TodayLiveCallback extends Handler {

	static final int MSG_START = 1;
	static final int MSG_LOADED = 2;
	static final int MSG_FAILED = 3;
	static final int MSG_DONE = 4;

	private final ActivityTodayLive activity;

	public TodayLiveCallback(ActivityTodayLive activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_START:
				activity.loadingFailedLayout.setVisibility(View.GONE);
				// arg1 0 asks for the full loading layout, and other values leave it hidden.
				if (msg.arg1 == 0) {
					activity.loadingLayout.setVisibility(View.VISIBLE);
				}
				break;
			case MSG_LOADED:
				@SuppressWarnings("unchecked")
				ArrayList<TodayLive> lives = (ArrayList<TodayLive>) msg.obj;
				// The list is cleared and refilled in place because the adapter holds this same
				// list, so notifyDataSetChanged shows the new rows.
				activity.todayLives.clear();
				activity.todayLives.addAll(lives);
				if (activity.liveAdapter == null) {
					activity.liveAdapter = new TodayLiveAdapter(activity, activity.todayLives);
					activity.liveList.setAdapter(activity.liveAdapter);
				} else {
					activity.liveAdapter.notifyDataSetChanged();
				}
				// The empty view follows the size of the new list.
				activity.emptyLayout.setVisibility(lives.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			case MSG_FAILED:
				activity.loadingFailedLayout.setVisibility(View.VISIBLE);
				break;
			case MSG_DONE:
				activity.isLoading = false;
				activity.loadingLayout.setVisibility(View.GONE);
				activity.refreshLayout.setRefreshing(false);
				break;
		}
	}
}
