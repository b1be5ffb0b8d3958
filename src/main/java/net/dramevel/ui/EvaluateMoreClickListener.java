/*
 * Loads the next page of one teacher's evaluations when that teacher's more row is tapped.
 */
package net.dramevel.ui;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.dramevel.adapter.EvaluateContentAdapter;
import net.dramevel.bean.EvaluateContent;

/**
 * “更多评价”：加载这位老师的下一页评价。
 */
public class EvaluateMoreClickListener implements View.OnClickListener {

	private final ActivityCourseInformation activity;
	/**
	 * Each teacher's section gets its own listener holding its own list, adapter and more row, so
	 * a page is requested for the section that was tapped.
	 */
	private final int teacherId;
	private final ArrayList<EvaluateContent> evaluateContentList;
	private final EvaluateContentAdapter evaluateAdapter;
	private final LinearLayout moreLayout;

	public EvaluateMoreClickListener(ActivityCourseInformation activity, int teacherId,
			ArrayList<EvaluateContent> evaluateContentList, EvaluateContentAdapter evaluateAdapter, LinearLayout moreLayout) {
		this.activity = activity;
		this.teacherId = teacherId;
		this.evaluateContentList = evaluateContentList;
		this.evaluateAdapter = evaluateAdapter;
		this.moreLayout = moreLayout;
	}

	@Override
	public void onClick(View v) {
		// The teacher id is passed as its decimal string, together with the same list, adapter and
		// row this listener was built with.
		activity.loadEvaluates(String.valueOf(teacherId), evaluateContentList, evaluateAdapter, moreLayout);
	}
}
