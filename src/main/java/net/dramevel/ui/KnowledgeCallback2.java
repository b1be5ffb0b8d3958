package net.dramevel.ui;

import org.json.JSONObject;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 一节会员课的信息：obj 的 consumerType 与 id，再按类型取它的资源。
 */
public class KnowledgeCallback2 implements JSONInterpret {

	private final ActivityVipDetail activity;

	public KnowledgeCallback2(ActivityVipDetail activity) {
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
		try {
			JSONObject obj = new JSONObject(json).getJSONObject("obj");
			activity.loadResourceByType(obj.getString("consumerType"), obj.getString("id"));
		} catch (Exception e) {
			activity.detailListener.obtainMessage(DetailListener.MSG_FAILED, response.getMessage()).sendToTarget();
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
