package net.dramevel.ui;

import org.json.JSONObject;

import java.util.ArrayList;

import net.dramevel.bean.Response;
import net.dramevel.bean.VipCourseFree;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 会员课程一页的结果：content.rows 为课程，content.totalRows 为总数，交给 VipCourseListener。
 */
public class VipCourseCallback implements JSONInterpret {

	private final ActivityVipCourse activity;
	private final boolean load;
	private final boolean refresh;

	public VipCourseCallback(ActivityVipCourse activity, boolean load, boolean refresh) {
		this.activity = activity;
		this.load = load;
		this.refresh = refresh;
	}

	@Override
	public void launchProgress() {
		activity.courseListener.obtainMessage(VipCourseListener.MSG_START, load || refresh ? 0 : 1, 0).sendToTarget();
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		ArrayList<VipCourseFree> page = response.getCode() == 0 ? VipCourseFree.getVipCourseFreeList(json) : null;
		if (page == null) {
			activity.courseListener.obtainMessage(VipCourseListener.MSG_FAILED, response.getMessage()).sendToTarget();
			return;
		}
		int total = page.size();
		try {
			total = new JSONObject(new JSONObject(json).getString("content")).optInt("totalRows", total);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.courseListener.obtainMessage(VipCourseListener.MSG_LIST, load ? 1 : 0, total, page).sendToTarget();
	}

	@Override
	public void cancelProgress() {
		activity.courseListener.sendEmptyMessage(VipCourseListener.MSG_DONE);
	}

	@Override
	public void sidInvalid() {
		ActivityBase.logout(activity);
	}

	@Override
	public void networkException(NetworkException e) {
		activity.courseListener.obtainMessage(VipCourseListener.MSG_FAILED, "网络异常").sendToTarget();
	}

	@Override
	public void noNetwork() {
		activity.courseListener.obtainMessage(VipCourseListener.MSG_FAILED, "网络未连接").sendToTarget();
	}
}
