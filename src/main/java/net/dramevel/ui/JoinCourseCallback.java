/*
 * Reports whether a free course was joined: an obj of 0 sends MSG_JOINED, and any other value
 * toasts the failure text.
 */
package net.dramevel.ui;

import org.json.JSONObject;

/**
 * 领取免费课程的结果：obj 为 0 表示领取成功。
 */
public class JoinCourseCallback extends OldCallback {

	public JoinCourseCallback(ActivityCourseInformation activity) {
		super(activity, activity.handler, CourseInfoHandler.MSG_TOAST);
	}

	@Override
	public void interpret(String json) {
		if (succeeded(json) == null) {
			return;
		}
		try {
			// A missing or non-numeric obj reads as -1 and counts as a failure.
			if (new JSONObject(json).optInt("obj", -1) == 0) {
				handler.sendEmptyMessage(CourseInfoHandler.MSG_JOINED);
			} else {
				fail("领取免费课程失败");
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
	}
}
