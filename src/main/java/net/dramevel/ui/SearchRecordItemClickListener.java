/*
 * Runs a search from a tapped history record: the record becomes the keyword, the results view
 * replaces the history view, and loadCourses(false, true) starts the request.
 */
package net.dramevel.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点一条搜索记录：用它再搜一次。
 */
public class SearchRecordItemClickListener implements AdapterView.OnItemClickListener {

	private final ActivitySearchCourse activity;

	public SearchRecordItemClickListener(ActivitySearchCourse activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.keyword = activity.searchRecordAdapter.getItem(position);
		// The box is filled as well because SearchCourseHandler saves history only when this box
		// is not blank.
		activity.searchEdit.setText(activity.keyword);
		activity.searchRecordLayout.setVisibility(View.GONE);
		activity.searchResultLayout.setVisibility(View.VISIBLE);
		activity.loadCourses(false, true);
	}
}
