/*
 * Reuses CategoryLoadCallback, using the search screen's helper as the target handler.
 */
package net.dramevel.ui;

/**
 * 课程分类的结果：obj 为一级分类（各带二级分类），交给 VipSearchHelper 填入分类弹窗（搜索页）。
 */
public class CategoriesResponseListener extends CategoryLoadCallback {

	public CategoriesResponseListener(ActivityVipSearch activity) {
		super(activity, activity.helper);
	}
}
