package net.dramevel.ui;

import org.json.JSONObject;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 播放信息的结果：obj.isFree（1 免费，0 收费）与 obj.isBuy（1 已购买或已领取，0 未购买）。
 */
public class PlayInfoCallback implements JSONInterpret {

	private final ActivityCourseInformation activity;

	public PlayInfoCallback(ActivityCourseInformation activity) {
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
			JSONObject obj = new JSONObject(json).optJSONObject("obj");
			if (obj != null) {
				activity.handler.obtainMessage(CourseInfoHandler.MSG_PURCHASE, obj.optInt("isBuy", -1), obj.optInt("isFree", -1)).sendToTarget();
			}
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
