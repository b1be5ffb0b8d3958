package net.dramevel.ui;

import org.json.JSONObject;

import java.util.ArrayList;

import net.dramevel.bean.Response;
import net.dramevel.bean.VipCourseFree;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 搜索会员课程一页的结果：content.rows 为课程，content.totalRows 为总数，交给 VipSearchHelper。
 */
public class CoursesResponseListener implements JSONInterpret {

	private final ActivityVipSearch activity;
	private final boolean load;
	private final boolean refresh;

	public CoursesResponseListener(ActivityVipSearch activity, boolean isLoadingMore, boolean isCallApi) {
		this.activity = activity;
		this.load = isLoadingMore;
		this.refresh = isCallApi;
	}

	@Override
	public void launchProgress() {
		activity.helper.obtainMessage(VipSearchHelper.MSG_START, load || refresh ? 0 : 1, 0).sendToTarget();
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		ArrayList<VipCourseFree> page = response.getCode() == 0 ? VipCourseFree.getVipCourseFreeList(json) : null;
		if (page == null) {
			activity.helper.obtainMessage(VipSearchHelper.MSG_FAILED, response.getMessage()).sendToTarget();
			return;
		}
		int total = page.size();
		try {
			total = new JSONObject(new JSONObject(json).getString("content")).optInt("totalRows", total);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.helper.obtainMessage(VipSearchHelper.MSG_LIST, load ? 1 : 0, total, page).sendToTarget();
	}

	@Override
	public void cancelProgress() {
		activity.helper.sendEmptyMessage(VipSearchHelper.MSG_DONE);
	}

	@Override
	public void sidInvalid() {
		ActivityBase.logout(activity);
	}

	@Override
	public void networkException(NetworkException e) {
		activity.helper.obtainMessage(VipSearchHelper.MSG_FAILED, "网络异常").sendToTarget();
	}

	@Override
	public void noNetwork() {
		activity.helper.obtainMessage(VipSearchHelper.MSG_FAILED, "网络未连接").sendToTarget();
	}
}
