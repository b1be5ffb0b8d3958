package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.bean.CourseCategoryFirst;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 课程分类的结果：obj 为一级分类（各带二级分类），交给 VipCourseListener 填入分类弹窗。
 */
public class CategoryLoadCallback implements JSONInterpret {

	private final ActivityVipCourse activity;

	public CategoryLoadCallback(ActivityVipCourse activity) {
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
			activity.courseListener.obtainMessage(VipCourseListener.MSG_CATEGORIES, categories).sendToTarget();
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
