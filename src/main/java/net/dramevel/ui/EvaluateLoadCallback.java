/*
 * Appends the next page of one teacher's evaluations to the list and adapter it was built with,
 * then advances the activity's pageNum. Failures, including a non-zero code, toast the response
 * message through MSG_TOAST.
 */
package net.dramevel.ui;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.dramevel.adapter.EvaluateContentAdapter;
import net.dramevel.bean.EvaluateContent;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;

/**
 * 一位老师的下一页评价：obj 为评价数组，追加到这位老师的列表；不足一页时隐藏“更多”。
 */
public class EvaluateLoadCallback extends OldCallback {

	private final ActivityCourseInformation activity;
	private final LinearLayout moreLayout;
	private final ArrayList<EvaluateContent> evaluateContentList;
	private final EvaluateContentAdapter evaluateAdapter;

	public EvaluateLoadCallback(ActivityCourseInformation activity, LinearLayout moreLayout,
			ArrayList<EvaluateContent> evaluateContentList, EvaluateContentAdapter evaluateAdapter) {
		super(activity, activity.handler, CourseInfoHandler.MSG_TOAST);
		this.activity = activity;
		this.moreLayout = moreLayout;
		this.evaluateContentList = evaluateContentList;
		this.evaluateAdapter = evaluateAdapter;
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		// Items are parsed only when the code is 0; otherwise page stays null and the failure path
		// runs.
		ArrayList<EvaluateContent> page = response.getCode() == 0 ? EvaluateContent.fromJsonByObjToArray(json) : null;
		if (page == null) {
			fail(response.getMessage());
			return;
		}
		evaluateContentList.addAll(page);
		evaluateAdapter.notifyDataSetChanged();
		activity.pageNum++;
		// Five items count as a full page. A page of 3 means nothing follows, so the more row is
		// hidden. A page of exactly 5 keeps the row visible, even when no further items exist.
		if (page.size() < 5) {
			moreLayout.setVisibility(View.GONE);
		}
	}
}
