package net.dramevel.ui;

import net.dramevel.bean.PlayParams;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 一节课的资源（播放参数）：取到后打开这一节，isListenerPlay 为真时按回放打开。
 */
public class TypedRequestCallback implements JSONInterpret {

	private final ActivityCourseInformation activity;
	private final boolean isListenerPlay;

	public TypedRequestCallback(ActivityCourseInformation activity, boolean isListenerPlay) {
		this.activity = activity;
		this.isListenerPlay = isListenerPlay;
	}

	@Override
	public void launchProgress() {
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		if (response.getCode() != 0) {
			activity.handler.obtainMessage(CourseInfoHandler.MSG_TOAST, response.getMessage()).sendToTarget();
			return;
		}
		PlayParams params = PlayParams.fromJsonByObj(json);
		if (params != null) {
			activity.handler.obtainMessage(CourseInfoHandler.MSG_PLAY, isListenerPlay ? 1 : 0, 0, params).sendToTarget();
		}
	}

	@Override
	public void cancelProgress() {
	}

	@Override
	public void sidInvalid() {
		ActivityBase.logout(activity);
	}

	@Override
	public void networkException(NetworkException e) {
		activity.handler.obtainMessage(CourseInfoHandler.MSG_TOAST, "网络异常").sendToTarget();
	}

	@Override
	public void noNetwork() {
		activity.handler.obtainMessage(CourseInfoHandler.MSG_TOAST, "网络未连接").sendToTarget();
	}
}
