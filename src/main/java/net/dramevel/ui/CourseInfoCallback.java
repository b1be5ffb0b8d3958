/*
 * Turns a course-information response into a CourseInformation and posts it to CourseInfoHandler
 * as MSG_INFO. A response that cannot be read as a course goes through fail with the data-error
 * string, which the base class ties to MSG_FAILED.
 */
package net.dramevel.ui;

import net.dramevel.R;
import net.dramevel.bean.CourseInformation;

/**
 * 课程信息的结果：obj 为课程（老师、简介、价格、大纲）。
 */
public class CourseInfoCallback extends OldCallback {

	private final ActivityCourseInformation activity;

	public CourseInfoCallback(ActivityCourseInformation activity) {
		super(activity, activity.handler, CourseInfoHandler.MSG_FAILED);
		this.activity = activity;
	}

	@Override
	public void interpret(String json) {
		if (succeeded(json) == null) {
			return;
		}
		CourseInformation info = CourseInformation.getCourseDetail(json);
		if (info == null) {
			fail(activity.getString(R.string.course_detail_data_error));
		} else {
			handler.obtainMessage(CourseInfoHandler.MSG_INFO, info).sendToTarget();
		}
	}
}
