/*
 * Parses one VIP lesson's response and passes its consumerType and id to the detail screen's
 * loader; failures go to the detail screen's listener as MSG_FAILED.
 */
package net.dramevel.ui;

import org.json.JSONObject;

import net.dramevel.bean.Response;

/**
 * 一节会员课的信息：obj 的 consumerType 与 id，再按类型取它的资源。
 */
public class VipDetailKnowledgeCallback extends OldCallback {

	private final ActivityVipDetail activity;

	public VipDetailKnowledgeCallback(ActivityVipDetail activity) {
		super(activity, activity.detailListener, DetailListener.MSG_FAILED);
		this.activity = activity;
	}

	@Override
	public void interpret(String json) {
		Response response = succeeded(json);
		// succeeded returns null for a response that is not a success, and nothing more is done
		// here then.
		if (response == null) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(json).getJSONObject("obj");
			activity.loadResourceByType(obj.getString("consumerType"), obj.getString("id"));
		} catch (Exception e) {
			fail(response.getMessage());
		}
	}
}
