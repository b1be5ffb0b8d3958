/*
 * Loads categories silently. On code 0 with a parsed list, it posts
 * VipCourseListener.MSG_CATEGORIES to whichever handler it was given. A non-zero code, a null
 * parse result, an invalid session and fail() all produce nothing visible.
 */
package net.dramevel.ui;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;

import net.dramevel.bean.CourseCategoryFirst;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;

/**
 * 课程分类的结果：obj 为一级分类（各带二级分类），交给 VipCourseListener 填入分类弹窗；出错时不提示。
 */
public class CategoryLoadCallback extends OldCallback {

	public CategoryLoadCallback(ActivityVipCourse activity) {
		this(activity, activity.courseListener);
	}

	/** CategoriesResponseListener's and CourseCategoryCallback's way in: VipSearchHelper and SearchCourseHandler take the same message numbers as VipCourseListener. */
	CategoryLoadCallback(Activity activity, Handler listener) {
		super(activity, listener, 0);
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		ArrayList<CourseCategoryFirst> categories = response.getCode() == 0 ? CourseCategoryFirst.fromJsonByObjToArrayList(json) : null;
		// Without categories, nothing is posted, so the popup keeps whatever it already shows.
		if (categories != null) {
			handler.obtainMessage(VipCourseListener.MSG_CATEGORIES, categories).sendToTarget();
		}
	}

	@Override
	public void sidInvalid() {
	}

	/**
	 * Overridden to do nothing, so errors are swallowed and no toast appears.
	 */
	@Override
	protected void fail(String message) {
	}
}
