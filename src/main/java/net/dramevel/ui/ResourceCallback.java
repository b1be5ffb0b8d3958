/*
 * Fetches a VIP lesson's play parameters and posts them to activity.detailListener as MSG_PLAY. A
 * non-zero code, such as the non-member answer, goes out as MSG_FAILED with the server's message.
 */
package net.dramevel.ui;

import net.dramevel.bean.PlayParams;

/**
 * 一节会员课的资源（播放参数）：不是会员时服务器答 9740。
 */
public class ResourceCallback extends OldCallback {

	public ResourceCallback(ActivityVipDetail activity) {
		super(activity, activity.detailListener, DetailListener.MSG_FAILED);
	}

	@Override
	public void interpret(String json) {
		if (succeeded(json) == null) {
			return;
		}
		PlayParams params = PlayParams.fromJsonByObj(json);
		// If the parameters cannot be parsed, nothing is posted.
		if (params != null) {
			handler.obtainMessage(DetailListener.MSG_PLAY, params).sendToTarget();
		}
	}
}
