/*
 * Loads all categories for CategoryLoader. Start posts MSG_START, a parsed list posts
 * MSG_CATEGORIES, failures go through fail() with CategoryLoader.MSG_FAILED, and the end posts
 * MSG_DONE. A network exception or missing network is reported with string resources instead of
 * exception details.
 */
package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.bean.CourseCategoryFirst;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.NetworkException;

/**
 * 全部分类的结果：obj 为一级分类（各带二级分类），交给 CategoryLoader。
 */
public class CategoriesCallback extends OldCallback {

	private final ActivityAllCategory activity;

	public CategoriesCallback(ActivityAllCategory activity) {
		super(activity, activity.categoryLoader, CategoryLoader.MSG_FAILED);
		this.activity = activity;
	}

	@Override
	public void launchProgress() {
		handler.sendEmptyMessage(CategoryLoader.MSG_START);
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		// The list is parsed only on code 0; a non-zero code or a null parse result fails with the
		// server's message.
		ArrayList<CourseCategoryFirst> categories = response.getCode() == 0 ? CourseCategoryFirst.fromJsonByObjToArrayList(json) : null;
		if (categories == null) {
			fail(response.getMessage());
		} else {
			handler.obtainMessage(CategoryLoader.MSG_CATEGORIES, categories).sendToTarget();
		}
	}

	@Override
	public void cancelProgress() {
		handler.sendEmptyMessage(CategoryLoader.MSG_DONE);
	}

	@Override
	public void networkException(NetworkException e) {
		// The user sees the localized network-error text, not the exception's own message.
		fail(activity.getString(net.dramevel.R.string.code_network_exception));
	}

	@Override
	public void noNetwork() {
		fail(activity.getString(net.dramevel.R.string.code_no_network));
		// MSG_DONE is posted here as well, so the loading layout and the refresh indicator are
		// cleared on the no-network path.
		handler.sendEmptyMessage(CategoryLoader.MSG_DONE);
	}
}
