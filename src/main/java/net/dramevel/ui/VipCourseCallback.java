/*
 * Network callback for one page of VIP courses that reports to a handler using VipCourseListener's
 * numbers. It sends MSG_START with arg1 1 only when neither load nor refresh is set. MSG_LIST
 * carries the page, the total in arg2, and arg1 1 when load is set. MSG_FAILED carries the
 * server's message, and MSG_DONE ends progress.
 */
package net.dramevel.ui;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONObject;

import java.util.ArrayList;

import net.dramevel.bean.Response;
import net.dramevel.bean.VipCourseFree;
import net.dramevel.utils.JsonUtil;

/**
 * 会员课程一页的结果：content.rows 为课程，content.totalRows 为总数，交给 VipCourseListener。
 */
public class VipCourseCallback extends OldCallback {

	private final boolean load;
	private final boolean refresh;

	public VipCourseCallback(ActivityVipCourse activity, boolean load, boolean refresh) {
		this(activity, activity.courseListener, load, refresh);
	}

	/** CoursesResponseListener's way in: VipSearchHelper takes the same message numbers as VipCourseListener. */
	VipCourseCallback(Activity activity, Handler listener, boolean load, boolean refresh) {
		super(activity, listener, VipCourseListener.MSG_FAILED);
		this.load = load;
		this.refresh = refresh;
	}

	@Override
	public void launchProgress() {
		handler.obtainMessage(VipCourseListener.MSG_START, load || refresh ? 0 : 1, 0).sendToTarget();
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		ArrayList<VipCourseFree> page = response.getCode() == 0 ? VipCourseFree.getVipCourseFreeList(json) : null;
		if (page == null) {
			fail(response.getMessage());
			return;
		}
		// The total falls back to the page size when content.totalRows is missing or unreadable; a
		// page of 10 with totalRows 25 sends 25.
		int total = page.size();
		try {
			total = new JSONObject(new JSONObject(json).getString("content")).optInt("totalRows", total);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.obtainMessage(VipCourseListener.MSG_LIST, load ? 1 : 0, total, page).sendToTarget();
	}

	@Override
	public void cancelProgress() {
		handler.sendEmptyMessage(VipCourseListener.MSG_DONE);
	}
}
