/*
 * Books a trial listen. A code-0 answer and any failure both post MSG_TOAST to CourseInfoHandler
 * and differ only in the text.
 */
package net.dramevel.ui;

/**
 * 预约试听的结果。
 */
public class PreviewCallback extends OldCallback {

	public PreviewCallback(ActivityCourseInformation activity) {
		super(activity, activity.handler, CourseInfoHandler.MSG_TOAST);
	}

	@Override
	public void interpret(String json) {
		if (succeeded(json) == null) {
			return;
		}
		handler.obtainMessage(CourseInfoHandler.MSG_TOAST, "预约试听成功").sendToTarget();
	}
}
