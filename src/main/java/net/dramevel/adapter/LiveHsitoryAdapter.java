/*
 * Shows the same expandable history list as the positional adapter, but each group finds its
 * children in a map by the string form of its product id rather than by position. Every lookup
 * walks the map's keys and compares them with String.valueOf(getProductId()). A group with no
 * matching key gets zero children, and the accessors then fall back to null or -1. Both
 * collections are held by reference and nothing here changes them, so callers edit them and call
 * notifyDataSetChanged themselves.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import net.dramevel.R;
import net.dramevel.bean.HistoryIntro;
import net.dramevel.bean.TodayLiveInfo;
import net.ixleria.lib.net.Utils.LogUtil;

public class LiveHsitoryAdapter extends BaseExpandableListAdapter {
	private ArrayList<HistoryIntro> mArray_group;
	// children keyed by the group's product id
	private HashMap<String, ArrayList<TodayLiveInfo>> mArray_child;
	private Context mContext;

	public LiveHsitoryAdapter(Context mContext,
			ArrayList<HistoryIntro> arrayList,
			HashMap<String, ArrayList<TodayLiveInfo>> hashMap) {
		this.mArray_child = hashMap;
		this.mArray_group = arrayList;
		this.mContext = mContext;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Scans every key; a product id of 1001 matches key "1001", and that key's list is indexed
		// by childPosition. With no match, null is returned.
		Set<String> keys = mArray_child.keySet();
		for (String key : keys) {
			if (String.valueOf(mArray_group.get(groupPosition).getProductId())
					.equals(key)) {
				return mArray_child.get(key).get(childPosition);
			}
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Set<String> keys = mArray_child.keySet();
		// The matched list is copied into a fresh list, so the binding below reads a snapshot.
		// With no matching key the copy stays empty, and the list view asks only for children
		// below getChildrenCount, which is then 0.
		ArrayList<TodayLiveInfo> newArray = new ArrayList<TodayLiveInfo>();
		for (String key : keys) {
			if (String.valueOf(mArray_group.get(groupPosition).getProductId())
					.equals(key)) {
				newArray.clear();
				newArray.addAll(mArray_child.get(key));
			}
		}
		final ArrayList<TodayLiveInfo> list = newArray;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_today_live, parent, false);
		}
		LinearLayout linear_top_today = ViewHolder.get(convertView,
				R.id.linear_top_today);
		LinearLayout linear_top = ViewHolder
				.get(convertView, R.id.linear_top);
		LinearLayout linear_bottom_div = ViewHolder.get(convertView,
				R.id.linear_bottom_div);
		// These three sections of the shared live-item layout are hidden on every bind, so
		// recycled rows never show them here.
		linear_bottom_div.setVisibility(View.GONE);
		linear_top_today.setVisibility(View.GONE);
		linear_top.setVisibility(View.GONE);
		ImageView img_live_state = ViewHolder.get(convertView,
				R.id.img_live_state);
		TextView text_live_title = ViewHolder.get(convertView,
				R.id.text_live_title);
		TextView text_live_time = ViewHolder.get(convertView,
				R.id.text_live_time);
		TextView text_live_teacher = ViewHolder.get(convertView,
				R.id.text_live_teacher);
		TextView text_live_status = ViewHolder.get(convertView,
				R.id.text_live_status);
		TextView text_class_ended = ViewHolder.get(convertView,
				R.id.text_not_live_status);

		// Status 2 gives the live icon with the replay label, while 4 and 5 give the not-live icon
		// with the ended label, one saying finished and the other no replay. Each branch sets the
		// visibility of both labels so that only one shows.
		if (list.get(childPosition)
				.getPlayStatus() == 2) {
			img_live_state.setImageResource(R.drawable.living);
			text_class_ended.setVisibility(View.GONE);
			text_live_status.setVisibility(View.VISIBLE);
			text_live_status.setText(mContext
					.getString(R.string.my_live_item_can_replay));
		} else if (list.get(childPosition)
				.getPlayStatus() == 4) {
			img_live_state.setImageResource(R.drawable.not_live);
			text_live_status.setVisibility(View.GONE);
			text_class_ended.setVisibility(View.VISIBLE);
			text_class_ended.setText(mContext
					.getString(R.string.my_live_item_state_finish));
		} else if (list.get(childPosition)
				.getPlayStatus() == 5) {
			img_live_state.setImageResource(R.drawable.not_live);
			text_live_status.setVisibility(View.GONE);
			text_class_ended.setVisibility(View.VISIBLE);
			text_class_ended.setText(mContext
					.getString(R.string.my_live_item_no_replay));
		}

		text_live_title.setText(list.get(childPosition)
				.getName());
		text_live_time.setText(mContext.getString(R.string.can_use_time)
				+ list.get(childPosition)
						.getPlaybackEndTimeStr());
		text_live_teacher.setText(mContext
				.getString(R.string.competitive_teacher)
				+ ": "
				+ list.get(childPosition)
						.getTeacherNameStr());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Starts at zero, which is the count returned when no key matches this group's product id.
		int childCount = 0;
		Set<String> keys = mArray_child.keySet();
		for (String key : keys) {
		     // Logs the size of each list scanned, before the match test, so each call logs one
		     // line per key up to and including the match.
		     LogUtil.d("mArray_child -- ", "++"+mArray_child.get(key).size());
			if (String.valueOf(mArray_group.get(groupPosition).getProductId())
					.equals(key)) {
				LogUtil.d("mArray_child -- ", "**"+mArray_child.get(key).size());
				childCount = mArray_child.get(key).size();
				return childCount;
			}
		}
		return childCount;
	}

	public int getConsumerType(int groupPos, int childPos) {
		Set<String> keys = mArray_child.keySet();
		ArrayList<TodayLiveInfo> newArray = new ArrayList<TodayLiveInfo>();
		for (String key : keys) {
			if (String.valueOf(mArray_group.get(groupPos).getProductId())
					.equals(key)) {
				newArray.clear();
				newArray.addAll(mArray_child.get(key));
				// Reads from the copied list at childPos; the -1 below marks a group with no
				// matching key.
				final int type = newArray.get(childPos).getConsumerType();
				return type;
			}
		}
		return -1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mArray_group.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mArray_group.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_group_history, parent, false);
		}
		ImageView img_history_arrow = ViewHolder.get(convertView,
				R.id.img_history_arrow);
		TextView text_hall_name = ViewHolder.get(convertView,
				R.id.text_hall_name);
		LogUtil.d("groupPosition:", "groupPosition---"+groupPosition);

		text_hall_name.setText(mArray_group.get(groupPosition).getName());

		// Set on every bind because rows are recycled: up when expanded, down when collapsed.
		if (isExpanded) {
			img_history_arrow.setImageResource(R.drawable.up_arrow);
		} else {
			img_history_arrow.setImageResource(R.drawable.down_arrow);
		}

		return convertView;
	}

	public String getKooId(int arrayPos, int listPos) {
		Set<String> keys = mArray_child.keySet();
		ArrayList<TodayLiveInfo> newArray = new ArrayList<TodayLiveInfo>();
		for (String key : keys) {
			if (String.valueOf(mArray_group.get(arrayPos).getProductId())
					.equals(key)) {
				newArray.clear();
				newArray.addAll(mArray_child.get(key));
				// Appending "" gives the id as a decimal string, e.g. 42 becomes "42"; the null
				// below means the group has no entry in the map.
				String kooId = newArray.get(listPos).getId() + "";
				return kooId;
			}
		}
		return null;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, not tied to the items, so they are reported as not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children whose status is 4 or 5 (ended) are not selectable.
		int status = ((TodayLiveInfo) getChild(groupPosition, childPosition))
				.getPlayStatus();
		return status != 4 && status != 5;
	}

}
