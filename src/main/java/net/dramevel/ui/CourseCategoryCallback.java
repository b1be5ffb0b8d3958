package net.dramevel.ui;

/**
 * 课程分类的结果：obj 为一级分类（各带二级分类），交给 SearchCourseHandler 填入分类弹窗（与 VipCourseListener 同一消息号）。
 */
public class CourseCategoryCallback extends CategoryLoadCallback {

	public CourseCategoryCallback(ActivitySearchCourse activity) {
		super(activity, activity.callback);
	}
}
