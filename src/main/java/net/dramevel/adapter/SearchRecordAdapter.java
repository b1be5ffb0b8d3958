/*
 * Feeds a list view with search words: each row inflates item_search_record and shows one string
 * in text_record. The list is kept by reference and not copied, so the owner changes that same
 * list and then tells the adapter its data changed.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.dramevel.R;

/**
 * 最近的搜索词，新的在前。
 */
public class SearchRecordAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mRecords;

	public SearchRecordAdapter(Context context, List<String> records) {
		mContext = context;
		mRecords = records;
	}

	@Override
	public int getCount() {
		return mRecords.size();
	}

	@Override
	public String getItem(int position) {
		return mRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids shift whenever a record is added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_record, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text_record)).setText(mRecords.get(position));
		return convertView;
	}
}
