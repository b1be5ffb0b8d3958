/*
 * Runs a VIP course search when the keyboard's search action or a hardware Enter key fires.
 */
package net.dramevel.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 键盘上的搜索：记下搜索词，换到结果列表并搜索。
 */
public class EditorActionListener implements TextView.OnEditorActionListener {

	private final ActivityVipSearch activity;

	public EditorActionListener(ActivityVipSearch activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Other IME actions return false and are left to the default handling.
		if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_NULL) {
			return false;
		}
		// IME_NULL comes from a hardware Enter key, which sends both a down and an up event. Only
		// the down event searches; the up event is consumed so the search does not run twice.
		if (actionId == EditorInfo.IME_NULL && event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}
		activity.keyword = activity.searchEdit.getText().toString().trim();
		// An empty keyword is not saved to history but is still searched.
		if (!activity.keyword.isEmpty()) {
			activity.saveSearchHistory();
		}
		ActivityVipSearch.hideKeyboard(activity);
		activity.searchRecordLayout.setVisibility(View.GONE);
		activity.searchResultLayout.setVisibility(View.VISIBLE);
		activity.requestCourses(false, true);
		return true;
	}
}
