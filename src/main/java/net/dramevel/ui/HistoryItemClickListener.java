/*
 * Searches again with a tapped history entry, putting the text in the search box and showing the
 * result list.
 */
package net.dramevel.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点一条搜索记录：用它再搜一次。
 */
public class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	private final ActivityVipSearch activity;

	public HistoryItemClickListener(ActivityVipSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.searchEdit.setText(activity.searchRecordAdapter.getItem(position));
		activity.keyword = activity.searchRecordAdapter.getItem(position);
		activity.searchRecordLayout.setVisibility(View.GONE);
		activity.searchResultLayout.setVisibility(View.VISIBLE);
		// Unlike the keyboard search, the keyword is not saved to history again and the keyboard
		// is not hidden.
		activity.requestCourses(false, true);
	}
}
