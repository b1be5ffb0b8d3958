/*
 * Network callback for one page of course search that reports each stage to SearchCourseHandler as
 * a message: MSG_START when the request begins, MSG_LIST with the parsed page, MSG_FAILED with a
 * text, and MSG_DONE when progress ends. The flags chosen at construction ride along in arg1, so
 * the handler knows whether to show the loading view and whether to append the page.
 */
package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.Course;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.NetworkException;

/**
 * 搜索课程一页的结果：obj 为课程，totalRows 为总数，交给 SearchCourseHandler。
 */
public class SearchCourseCallback extends OldCallback {

	private final ActivitySearchCourse activity;
	private final boolean isLoadMore;
	private final boolean showLoadingView;

	public SearchCourseCallback(ActivitySearchCourse activity, boolean isLoadMore, boolean showLoadingView) {
		super(activity, activity.callback, SearchCourseHandler.MSG_FAILED);
		this.activity = activity;
		this.isLoadMore = isLoadMore;
		this.showLoadingView = showLoadingView;
	}

	@Override
	public void launchProgress() {
		handler.obtainMessage(SearchCourseHandler.MSG_START, showLoadingView ? 1 : 0, 0).sendToTarget();
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		// A non-zero code reports a fixed resource string, not the server's message.
		if (response.getCode() != 0) {
			fail(activity.getString(R.string.code_failed_find_course));
			return;
		}
		ArrayList<Course> page = Course.fromJsonByObjToArrayList(json);
		// arg1 marks a further page, and arg2 is the total row count read from the response.
		handler.obtainMessage(SearchCourseHandler.MSG_LIST, isLoadMore ? 1 : 0, Course.getTotalRows(json), page)
				.sendToTarget();
	}

	@Override
	public void cancelProgress() {
		activity.isLoading = false;
		handler.sendEmptyMessage(SearchCourseHandler.MSG_DONE);
	}

	@Override
	public void networkException(NetworkException e) {
		fail(activity.getString(R.string.code_network_exception));
	}

	@Override
	public void noNetwork() {
		// cancelProgress runs first here, clearing isLoading and sending MSG_DONE ahead of the
		// failure message.
		cancelProgress();
		fail(activity.getString(R.string.code_no_network));
	}

	/** The failure says whether it was a further page. */
	@Override
	protected void fail(String message) {
		handler.obtainMessage(SearchCourseHandler.MSG_FAILED, isLoadMore ? 1 : 0, 0, message).sendToTarget();
	}
}
