/*
 * Clears the saved VIP search history and shows the no-record state.
 */
package net.dramevel.ui;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import net.dramevel.adapter.SearchRecordAdapter;

/**
 * 清空搜索记录。
 */
public class DeleteClickListener implements View.OnClickListener {

	private final ActivityVipSearch activity;

	public DeleteClickListener(ActivityVipSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Removes the stored history key; apply writes to disk asynchronously.
		activity.getSharedPreferences("vip_history_str", Context.MODE_PRIVATE).edit().remove("vip_history").apply();
		// A fresh empty adapter replaces the old one, and the activity field is updated, so later
		// history clicks read the empty list.
		activity.searchRecordAdapter = new SearchRecordAdapter(activity, new ArrayList<String>());
		activity.searchRecordList.setAdapter(activity.searchRecordAdapter);
		activity.noRecordText.setVisibility(View.VISIBLE);
	}
}
