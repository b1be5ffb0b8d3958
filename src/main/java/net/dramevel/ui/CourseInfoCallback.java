package net.dramevel.ui;

import net.dramevel.R;
import net.dramevel.bean.CourseInformation;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 课程信息的结果：obj 为课程（老师、简介、价格、大纲）。
 */
public class CourseInfoCallback implements JSONInterpret {

	private final ActivityCourseInformation activity;

	public CourseInfoCallback(ActivityCourseInformation activity) {
		this.activity = activity;
	}

	@Override
	public void launchProgress() {
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		if (response.getCode() != 0) {
			activity.handler.obtainMessage(CourseInfoHandler.MSG_FAILED, response.getMessage()).sendToTarget();
			return;
		}
		CourseInformation info = CourseInformation.getCourseDetail(json);
		if (info == null) {
			activity.handler.obtainMessage(CourseInfoHandler.MSG_FAILED, activity.getString(R.string.course_detail_data_error)).sendToTarget();
		} else {
			activity.handler.obtainMessage(CourseInfoHandler.MSG_INFO, info).sendToTarget();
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
		activity.handler.obtainMessage(CourseInfoHandler.MSG_FAILED, "网络异常").sendToTarget();
	}

	@Override
	public void noNetwork() {
		activity.handler.obtainMessage(CourseInfoHandler.MSG_FAILED, "网络未连接").sendToTarget();
	}
}
