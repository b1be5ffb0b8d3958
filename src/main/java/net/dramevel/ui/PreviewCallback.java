package net.dramevel.ui;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;

/**
 * 预约试听的结果。
 */
public class PreviewCallback extends OldCallback {

	public PreviewCallback(ActivityCourseInformation activity) {
		super(activity, activity.handler, CourseInfoHandler.MSG_TOAST);
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		if (response.getCode() != 0) {
			fail(response.getMessage());
			return;
		}
		handler.obtainMessage(CourseInfoHandler.MSG_TOAST, "预约试听成功").sendToTarget();
	}
}
