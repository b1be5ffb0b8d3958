/*
 * Binds VipCourseCallback to the VIP search screen, routing results to its helper together with
 * the load-more and call-api flags.
 */
package net.dramevel.ui;

/**
 * 搜索会员课程一页的结果：content.rows 为课程，content.totalRows 为总数，交给 VipSearchHelper。
 */
public class CoursesResponseListener extends VipCourseCallback {

	public CoursesResponseListener(ActivityVipSearch activity, boolean isLoadingMore, boolean isCallApi) {
		super(activity, activity.helper, isLoadingMore, isCallApi);
	}
}
