package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.bean.CourseCategoryFirst;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 全部分类的结果：obj 为一级分类（各带二级分类），交给 CategoryLoader。
 */
public class CategoriesCallback implements JSONInterpret {

	private final ActivityAllCategory activity;

	public CategoriesCallback(ActivityAllCategory activity) {
		this.activity = activity;
	}

	@Override
	public void launchProgress() {
		activity.categoryLoader.sendEmptyMessage(CategoryLoader.MSG_START);
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		ArrayList<CourseCategoryFirst> categories = response.getCode() == 0 ? CourseCategoryFirst.fromJsonByObjToArrayList(json) : null;
		if (categories == null) {
			activity.categoryLoader.obtainMessage(CategoryLoader.MSG_FAILED, response.getMessage()).sendToTarget();
		} else {
			activity.categoryLoader.obtainMessage(CategoryLoader.MSG_CATEGORIES, categories).sendToTarget();
		}
	}

	@Override
	public void cancelProgress() {
		activity.categoryLoader.sendEmptyMessage(CategoryLoader.MSG_DONE);
	}

	@Override
	public void sidInvalid() {
		ActivityBase.logout(activity);
	}

	@Override
	public void networkException(NetworkException e) {
		activity.categoryLoader.obtainMessage(CategoryLoader.MSG_FAILED, activity.getString(net.dramevel.R.string.code_network_exception)).sendToTarget();
	}

	@Override
	public void noNetwork() {
		activity.categoryLoader.obtainMessage(CategoryLoader.MSG_FAILED, activity.getString(net.dramevel.R.string.code_no_network)).sendToTarget();
		activity.categoryLoader.sendEmptyMessage(CategoryLoader.MSG_DONE);
	}
}
