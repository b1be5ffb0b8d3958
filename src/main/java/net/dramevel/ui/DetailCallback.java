package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.VipCourseDetail;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 会员课程详情的结果：content.rows 为课程与目录。
 */
public class DetailCallback implements JSONInterpret {

	private final ActivityVipDetail activity;

	public DetailCallback(ActivityVipDetail activity) {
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
		ArrayList<VipCourseDetail> details = VipCourseDetail.getVipDetail(json);
		if (details == null) {
			activity.detailListener.obtainMessage(DetailListener.MSG_FAILED, activity.getString(R.string.code_failed_find_course)).sendToTarget();
		} else {
			activity.detailListener.obtainMessage(DetailListener.MSG_DETAIL, details).sendToTarget();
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
