package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.Course;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 搜索课程一页的结果：obj 为课程，totalRows 为总数，交给 SearchCourseHandler。
 */
public class SearchCourseCallback implements JSONInterpret {

	private final ActivitySearchCourse activity;
	private final boolean isLoadMore;
	private final boolean showLoadingView;

	public SearchCourseCallback(ActivitySearchCourse activity, boolean isLoadMore, boolean showLoadingView) {
		this.activity = activity;
		this.isLoadMore = isLoadMore;
		this.showLoadingView = showLoadingView;
	}

	@Override
	public void launchProgress() {
		activity.callback.obtainMessage(SearchCourseHandler.MSG_START, showLoadingView ? 1 : 0, 0).sendToTarget();
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		if (response.getCode() != 0) {
			activity.callback.obtainMessage(SearchCourseHandler.MSG_FAILED, isLoadMore ? 1 : 0, 0,
					activity.getString(R.string.code_failed_find_course)).sendToTarget();
			return;
		}
		ArrayList<Course> page = Course.fromJsonByObjToArrayList(json);
		activity.callback.obtainMessage(SearchCourseHandler.MSG_LIST, isLoadMore ? 1 : 0, Course.getTotalRows(json), page)
				.sendToTarget();
	}

	@Override
	public void cancelProgress() {
		activity.isLoading = false;
		activity.callback.sendEmptyMessage(SearchCourseHandler.MSG_DONE);
	}

	@Override
	public void sidInvalid() {
		ActivityBase.logout(activity);
	}

	@Override
	public void networkException(NetworkException e) {
		activity.callback.obtainMessage(SearchCourseHandler.MSG_FAILED, isLoadMore ? 1 : 0, 0,
				activity.getString(R.string.code_network_exception)).sendToTarget();
	}

	@Override
	public void noNetwork() {
		activity.isLoading = false;
		activity.callback.sendEmptyMessage(SearchCourseHandler.MSG_DONE);
		activity.callback.obtainMessage(SearchCourseHandler.MSG_FAILED, isLoadMore ? 1 : 0, 0,
				activity.getString(R.string.code_no_network)).sendToTarget();
	}
}
