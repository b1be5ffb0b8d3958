/*
 * Loads today's live list and reports each stage to the activity's liveCallback handler: MSG_START
 * when the request begins, MSG_LOADED with the list and MSG_DONE at the end. It implements
 * JSONInterpret directly, so an expired session, no network, a network error and a bad response
 * each send a bare MSG_FAILED with no text.
 */
package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.bean.Response;
import net.dramevel.bean.TodayLive;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 当日直播的结果：obj 为直播列表，交给 TodayLiveCallback 显示。
 */
public class LiveLoadCallback implements JSONInterpret {

	private final ActivityTodayLive activity;
	private final boolean refresh;

	public LiveLoadCallback(ActivityTodayLive activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void launchProgress() {
		// arg1 is 1 for a pull-to-refresh load and 0 otherwise.
		activity.liveCallback.obtainMessage(TodayLiveCallback.MSG_START, refresh ? 1 : 0, 0).sendToTarget();
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		// The list is parsed only for code 0; a null list from either cause sends MSG_FAILED.
		ArrayList<TodayLive> lives = response.getCode() == 0 ? TodayLive.fromJsonByObjectToArrayList(json) : null;
		if (lives == null) {
			activity.liveCallback.sendEmptyMessage(TodayLiveCallback.MSG_FAILED);
		} else {
			activity.liveCallback.obtainMessage(TodayLiveCallback.MSG_LOADED, lives).sendToTarget();
		}
	}

	@Override
	public void cancelProgress() {
		activity.liveCallback.sendEmptyMessage(TodayLiveCallback.MSG_DONE);
	}

	@Override
	public void sidInvalid() {
		activity.liveCallback.sendEmptyMessage(TodayLiveCallback.MSG_FAILED);
	}

	@Override
	public void networkException(NetworkException e) {
		activity.liveCallback.sendEmptyMessage(TodayLiveCallback.MSG_FAILED);
	}

	@Override
	public void noNetwork() {
		activity.liveCallback.sendEmptyMessage(TodayLiveCallback.MSG_FAILED);
	}
}
