package net.dramevel.ui;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 取消收藏的结果：成功时收藏框取消勾选。
 */
public class CancelCollectCallback implements JSONInterpret {

	private final ActivityCourseInformation activity;

	public CancelCollectCallback(ActivityCourseInformation activity) {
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
		activity.handler.obtainMessage(CourseInfoHandler.MSG_COLLECTED, 0, 0).sendToTarget();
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
