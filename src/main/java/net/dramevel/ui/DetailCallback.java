/*
 * Parses a VIP course-detail response into a list of VipCourseDetail and posts it to
 * DetailListener as MSG_DETAIL. A response that cannot be read reports the find-course failure
 * string through MSG_FAILED.
 */
package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.VipCourseDetail;

/**
 * 会员课程详情的结果：content.rows 为课程与目录。
 */
public class DetailCallback extends OldCallback {

	private final ActivityVipDetail activity;

	public DetailCallback(ActivityVipDetail activity) {
		super(activity, activity.detailListener, DetailListener.MSG_FAILED);
		this.activity = activity;
	}

	@Override
	public void interpret(String json) {
		if (succeeded(json) == null) {
			return;
		}
		ArrayList<VipCourseDetail> details = VipCourseDetail.getVipDetail(json);
		// Only null fails; an empty list is still posted as a success.
		if (details == null) {
			fail(activity.getString(R.string.code_failed_find_course));
		} else {
			handler.obtainMessage(DetailListener.MSG_DETAIL, details).sendToTarget();
		}
	}
}
