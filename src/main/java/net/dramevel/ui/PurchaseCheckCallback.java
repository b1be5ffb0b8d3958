package net.dramevel.ui;

import org.json.JSONObject;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 购买状态的结果：obj 为 0（可购买）或 1（已购买）。
 */
public class PurchaseCheckCallback implements JSONInterpret {

	private final ActivityCourseInformation activity;

	public PurchaseCheckCallback(ActivityCourseInformation activity) {
		this.activity = activity;
	}

	@Override
	public void launchProgress() {
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		if (response.getCode() != 0) {
			activity.handler.obtainMessage(CourseInfoHandler.MSG_TOAST, response.getMessage()).sendToTarget();
			return;
		}
		try {
			int state = new JSONObject(json).optInt("obj", -1);
			activity.handler.obtainMessage(CourseInfoHandler.MSG_PURCHASE, state, -1).sendToTarget();
		} catch (org.json.JSONException e) {
			e.printStackTrace();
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
		activity.handler.obtainMessage(CourseInfoHandler.MSG_TOAST, "网络异常").sendToTarget();
	}

	@Override
	public void noNetwork() {
		activity.handler.obtainMessage(CourseInfoHandler.MSG_TOAST, "网络未连接").sendToTarget();
	}
}
