/*
 * Posts MSG_COLLECTED with arg1 set to the collected flag: 1 here, 0 in CancelCollectCallback.
 * Failures go to CourseInfoHandler.MSG_TOAST.
 */
package net.dramevel.ui;

/**
 * 添加收藏的结果：成功时收藏框勾上（CancelCollectCallback 为取消收藏，成功时取消勾选）。
 */
public class CollectCallback extends OldCallback {

	private final int collected;

	public CollectCallback(ActivityCourseInformation activity) {
		this(activity, 1);
	}

	CollectCallback(ActivityCourseInformation activity, int collected) {
		super(activity, activity.handler, CourseInfoHandler.MSG_TOAST);
		this.collected = collected;
	}

	@Override
	public void interpret(String json) {
		// Nothing is posted when succeeded(json) yields null.
		if (succeeded(json) == null) {
			return;
		}
		handler.obtainMessage(CourseInfoHandler.MSG_COLLECTED, collected, 0).sendToTarget();
	}
}
