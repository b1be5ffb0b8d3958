package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.bean.CourseCategoryFirst;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 课程分类的结果：obj 为一级分类（各带二级分类），交给 SearchCourseHandler 填入分类弹窗。
 */
public class CourseCategoryCallback implements JSONInterpret {

	private final ActivitySearchCourse activity;

	public CourseCategoryCallback(ActivitySearchCourse activity) {
		this.activity = activity;
	}

	@Override
	public void launchProgress() {
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		ArrayList<CourseCategoryFirst> categories = response.getCode() == 0 ? CourseCategoryFirst.fromJsonByObjToArrayList(json) : null;
		if (categories != null) {
			activity.callback.obtainMessage(SearchCourseHandler.MSG_CATEGORIES, categories).sendToTarget();
		}
	}

	@Override
	public void cancelProgress() {
	}

	@Override
	public void sidInvalid() {
	}

	@Override
	public void networkException(NetworkException e) {
	}

	@Override
	public void noNetwork() {
	}
}
