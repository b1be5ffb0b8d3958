package net.dramevel.ui;

import net.dramevel.bean.PlayParams;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 一节会员课的资源（播放参数）：不是会员时服务器答 9740。
 */
public class ResourceCallback implements JSONInterpret {

	private final ActivityVipDetail activity;

	public ResourceCallback(ActivityVipDetail activity) {
		this.activity = activity;
	}

	@Override
	public void launchProgress() {
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		if (response.getCode() != 0) {
			activity.detailListener.obtainMessage(DetailListener.MSG_FAILED, response.getMessage()).sendToTarget();
			return;
		}
		PlayParams params = PlayParams.fromJsonByObj(json);
		if (params != null) {
			activity.detailListener.obtainMessage(DetailListener.MSG_PLAY, params).sendToTarget();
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
		activity.detailListener.obtainMessage(DetailListener.MSG_FAILED, "网络异常").sendToTarget();
	}

	@Override
	public void noNetwork() {
		activity.detailListener.obtainMessage(DetailListener.MSG_FAILED, "网络未连接").sendToTarget();
	}
}
