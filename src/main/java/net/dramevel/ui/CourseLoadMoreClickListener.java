/*
 * Requests the next page of course search results when the load-more footer is tapped.
 */
package net.dramevel.ui;

import android.view.View;

/**
 * 课程搜索结果底部的“加载更多”：请求下一页。
 */
public class CourseLoadMoreClickListener implements View.OnClickListener {

	private final ActivitySearchCourse activity;

	public CourseLoadMoreClickListener(ActivitySearchCourse activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Acts only when results exist, the footer is showing and no load is running, so repeated
		// taps cannot skip pages. The footer switches to its loading state before pageNum
		// advances.
		if (activity.courseAdapter != null && activity.footerLoadMore.getVisibility() == View.VISIBLE && !activity.isLoading) {
			activity.footerLoadMore.setVisibility(View.GONE);
			activity.footerLoading.setVisibility(View.VISIBLE);
			activity.pageNum++;
			activity.loadCourses(true, false);
		}
	}
}
