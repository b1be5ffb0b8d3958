/*
 * Reads a course's play info and posts MSG_PURCHASE to CourseInfoHandler, with isBuy in arg1 and
 * isFree in arg2. Errors go out as MSG_TOAST.
 */
package net.dramevel.ui;

import org.json.JSONObject;

/**
 * 播放信息的结果：obj.isFree（1 免费，0 收费）与 obj.isBuy（1 已购买或已领取，0 未购买）。
 */
public class PlayInfoCallback extends OldCallback {

	public PlayInfoCallback(ActivityCourseInformation activity) {
		super(activity, activity.handler, CourseInfoHandler.MSG_TOAST);
	}

	@Override
	public void interpret(String json) {
		if (succeeded(json) == null) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(json).optJSONObject("obj");
			if (obj != null) {
				// A missing field becomes -1, which the handler can tell apart from 0 or 1; when
				// there is no obj object, nothing is posted.
				handler.obtainMessage(CourseInfoHandler.MSG_PURCHASE, obj.optInt("isBuy", -1), obj.optInt("isFree", -1)).sendToTarget();
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
	}
}
