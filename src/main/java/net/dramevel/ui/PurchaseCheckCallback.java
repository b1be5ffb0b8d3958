/*
 * Checks whether a course is bought and posts MSG_PURCHASE with the state in arg1 and -1 in arg2,
 * the slot where PlayInfoCallback puts isFree.
 */
package net.dramevel.ui;

import org.json.JSONObject;

/**
 * 购买状态的结果：obj 为 0（可购买）或 1（已购买）。
 */
public class PurchaseCheckCallback extends OldCallback {

	public PurchaseCheckCallback(ActivityCourseInformation activity) {
		super(activity, activity.handler, CourseInfoHandler.MSG_TOAST);
	}

	@Override
	public void interpret(String json) {
		if (succeeded(json) == null) {
			return;
		}
		try {
			// A missing or non-numeric obj gives -1 instead of 0 or 1.
			int state = new JSONObject(json).optInt("obj", -1);
			handler.obtainMessage(CourseInfoHandler.MSG_PURCHASE, state, -1).sendToTarget();
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
	}
}
