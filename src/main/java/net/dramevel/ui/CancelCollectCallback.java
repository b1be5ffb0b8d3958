/*
 * Passes 0 as the collected flag, so a success posts MSG_COLLECTED with arg1 0.
 */
package net.dramevel.ui;

/**
 * 取消收藏的结果：成功时收藏框取消勾选。
 */
public class CancelCollectCallback extends CollectCallback {

	public CancelCollectCallback(ActivityCourseInformation activity) {
		super(activity, 0);
	}
}
