/*
 * Parses a lesson's play parameters and sends them to CourseInfoHandler as MSG_PLAY, with arg1 1
 * when isListenerPlay is set; failures go to MSG_TOAST.
 */
package net.dramevel.ui;

import net.dramevel.bean.PlayParams;

/**
 * 一节课的资源（播放参数）：取到后打开这一节，isListenerPlay 为真时按回放打开。
 */
public class TypedRequestCallback extends OldCallback {

	private final boolean isListenerPlay;

	public TypedRequestCallback(ActivityCourseInformation activity, boolean isListenerPlay) {
		super(activity, activity.handler, CourseInfoHandler.MSG_TOAST);
		this.isListenerPlay = isListenerPlay;
	}

	@Override
	public void interpret(String json) {
		if (succeeded(json) == null) {
			return;
		}
		PlayParams params = PlayParams.fromJsonByObj(json);
		// If parsing yields null, nothing is sent and no message is shown.
		if (params != null) {
			handler.obtainMessage(CourseInfoHandler.MSG_PLAY, isListenerPlay ? 1 : 0, 0, params).sendToTarget();
		}
	}
}
