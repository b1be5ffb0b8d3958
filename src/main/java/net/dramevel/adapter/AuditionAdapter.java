/*
 * Feeds an expandable list where each group is a HistoryIntro and its children are the
 * PreviewKnowledge entries stored in a map under the group's product id turned into a string.
 * Every child lookup scans the map's keys for that string, copies the matching list and reads the
 * entry at the child position. This holds for the list callbacks and for the extra getters read
 * per child. The group list and the map are held by reference and handed back through the two
 * getters, so changes made to them show once the list is redrawn.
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
import net.dramevel.bean.PreviewKnowledge;
import net.dramevel.bean.TodayLiveInfo;
import net.ixleria.lib.net.Utils.LogUtil;

public class AuditionAdapter extends BaseExpandableListAdapter {
	private Context						mContext;
	private ArrayList<HistoryIntro>		mArray_group;
	/**
	 * Child lists keyed by String.valueOf of a group's product id; a group whose id has no key
	 * here has zero children.
	 */
	private HashMap<String, ArrayList<PreviewKnowledge>>	mArray_child;

	public AuditionAdapter(Context context, ArrayList<HistoryIntro> array_group,
		HashMap<String, ArrayList<PreviewKnowledge>> array_child) {
		super();
		mArray_child = array_child;
		mArray_group = array_group;
		mContext = context;
	}

	/**
	 * Returns null when no key matches the group's product id; otherwise the entry at
	 * childPosition in that group's list.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object object = null;
		for (String iterable_key : mArray_child.keySet()) {
			if (String.valueOf(mArray_group.get(groupPosition).getProductId())
				.equals(iterable_key)) {
				object = mArray_child.get(iterable_key).get(childPosition);
				break;
			}
		}
		return object;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Binds one child row in the item_today_live layout. Both header layouts are hidden, and the
	 * status icon and label are always the living drawable and the free_audition string. Title,
	 * time and tutor come from the matched entry, whose list is copied into a fresh local list on
	 * each call.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
		View convertView, ViewGroup parent) {
		Set<String> keys = mArray_child.keySet();
		ArrayList<PreviewKnowledge> list = new ArrayList<PreviewKnowledge>();
		for (String iterable_key : keys) {
			if (String.valueOf(mArray_group.get(groupPosition).getProductId())
				.equals(iterable_key)) {
				list.clear();
				list.addAll(mArray_child.get(iterable_key));
			}
		}
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_today_live, parent,
				false);

		LinearLayout todayTopLayout = ViewHolder.get(convertView, R.id.linear_top_today);
		LinearLayout hallNameLayout = ViewHolder.get(convertView, R.id.linear_top);
		todayTopLayout.setVisibility(View.GONE);
		hallNameLayout.setVisibility(View.GONE);

		ImageView statusImg = ViewHolder.get(convertView, R.id.img_live_state);
		TextView tittleTv = ViewHolder.get(convertView, R.id.text_live_title);
		TextView timeTv = ViewHolder.get(convertView, R.id.text_live_time);
		TextView tutorTv = ViewHolder.get(convertView, R.id.text_live_teacher);
		TextView statusTv = ViewHolder.get(convertView, R.id.text_live_status);
		TextView isLiveTip = ViewHolder.get(convertView, R.id.text_not_live_status);
		statusImg.setImageResource(R.drawable.living);
		isLiveTip.setVisibility(View.GONE);
		LogUtil.d("auditionAdapter", "auditionAdapter:---" + list.size());
		// With no matching key the list stays empty, and the three text views keep whatever text
		// the reused view already had.
		if (list.size() != 0) {
			tittleTv.setText(list.get(childPosition).getName());
			// The time line is the can_use_time string followed by the start date, a space and the
			// start time.
			timeTv.setText(mContext.getString(R.string.can_use_time)
				+ list.get(childPosition).getStartDate() + " "
				+ list.get(childPosition).getStartTime());
			tutorTv.setText(mContext.getString(R.string.competitive_teacher) + ": "
				+ list.get(childPosition).getTeacherNameStr());
		}
		statusTv.setText(mContext.getString(R.string.free_audition));
		return convertView;
	}

	/**
	 * Checks keys in map order and returns the size of the list whose key equals the group's
	 * product id, or 0 when none does. The first log line runs once for every key checked.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		for (String iterable_key : mArray_child.keySet()) {
			LogUtil.d("mArray_child -- ", "++" + mArray_child.get(iterable_key).size());
			if (String.valueOf(mArray_group.get(groupPosition).getProductId())
				.equals(iterable_key)) {
				LogUtil.d("mArray_child -- ", "**" + mArray_child.get(iterable_key).size());
				return mArray_child.get(iterable_key).size();
			}
		}
		return 0;
	}

	/**
	 * Returns -1 when the group's product id has no key; otherwise the child's consumer type, so
	 * childPosition must lie inside that list.
	 */
	public int getConsumerType(int groupPosition, int childPosition) {
		Set<String> keys = mArray_child.keySet();
		ArrayList<PreviewKnowledge> list = new ArrayList<PreviewKnowledge>();
		for (String iterable_key : keys) {
			if (String.valueOf(mArray_group.get(groupPosition).getProductId())
				.equals(iterable_key)) {
				list.clear();
				list.addAll(mArray_child.get(iterable_key));
				return list.get(childPosition).getConsumerType();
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

	/**
	 * Shows the group name and picks the up arrow while expanded and the down arrow while
	 * collapsed, so the icon follows each expand or collapse redraw.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
		ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_history, parent,
				false);
		}
		ImageView hallImg = ViewHolder.get(convertView, R.id.img_history_arrow);
		TextView hallNameTv = ViewHolder.get(convertView, R.id.text_hall_name);
		LogUtil.d("groupPosition:", "groupPosition---" + groupPosition);
		hallNameTv.setText(mArray_group.get(groupPosition).getName());
		if (isExpanded)
			hallImg.setImageResource(R.drawable.up_arrow);
		else
			hallImg.setImageResource(R.drawable.down_arrow);
		return convertView;
	}

	/**
	 * Returns the child's id as text, e.g. id 42 gives "42", or null when the group has no key.
	 */
	public String getKooId(int groupPosition, int childPosition) {
		Set<String> keys = mArray_child.keySet();
		ArrayList<PreviewKnowledge> list = new ArrayList<PreviewKnowledge>();
		for (String iterable_key : keys) {
			if (String.valueOf(mArray_group.get(groupPosition).getProductId())
				.equals(iterable_key)) {
				list.clear();
				list.addAll(mArray_child.get(iterable_key));
				return list.get(childPosition).getId() + "";
			}
		}
		return null;
	}

	/**
	 * Always returns a TodayLiveInfo. When a key matches, it is filled with the group's product id
	 * and the child's name and teacher names; otherwise it is left as freshly constructed.
	 */
	public TodayLiveInfo getTodayLiveInfo(int groupPosition, int childPosition) {
		Set<String> keys = mArray_child.keySet();
		ArrayList<PreviewKnowledge> list = new ArrayList<PreviewKnowledge>();
		TodayLiveInfo todayLiveInfo = new TodayLiveInfo();
		for (String iterable_key : keys) {
			if (String.valueOf(mArray_group.get(groupPosition).getProductId())
				.equals(iterable_key)) {
				list.clear();
				list.addAll(mArray_child.get(iterable_key));
				PreviewKnowledge previewKnowledge = list.get(childPosition);
				todayLiveInfo.setProductId(mArray_group.get(groupPosition).getProductId());
				todayLiveInfo.setName(previewKnowledge.getName());
				todayLiveInfo.setTeacherNameStr(previewKnowledge.getTeacherNameStr());
			}
		}
		return todayLiveInfo;
	}

	/**
	 * Parses the child's preview status with Integer.parseInt, so a non-numeric status throws
	 * NumberFormatException; -1 means no key matched.
	 */
	public int getStatus(int groupPosition, int childPosition) {
		Set<String> keys = mArray_child.keySet();
		ArrayList<PreviewKnowledge> list = new ArrayList<PreviewKnowledge>();
		for (String iterable_key : keys) {
			if (String.valueOf(mArray_group.get(groupPosition).getProductId())
				.equals(iterable_key)) {
				list.clear();
				list.addAll(mArray_child.get(iterable_key));
				return Integer.parseInt(list.get(childPosition).getPreviewStatus());
			}
		}
		return -1;
	}

	/**
	 * Joins start date and start time with a space, or returns null when no key matches.
	 */
	public String getTime(int groupPosition, int childPosition) {
		Set<String> keys = mArray_child.keySet();
		ArrayList<PreviewKnowledge> list = new ArrayList<PreviewKnowledge>();
		for (String iterable_key : keys) {
			if (String.valueOf(mArray_group.get(groupPosition).getProductId())
				.equals(iterable_key)) {
				list.clear();
				list.addAll(mArray_child.get(iterable_key));
				return list.get(childPosition).getStartDate() + " "
					+ list.get(childPosition).getStartTime();
			}
		}
		return null;
	}

	/**
	 * Ids are plain positions, so they are not stable across data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void refresh() {

	}

	/**
	 * Both getters hand back the references given to the constructor, not copies.
	 */
	public HashMap<String, ArrayList<PreviewKnowledge>> getmArray_child() {
		return mArray_child;
	}

	public ArrayList<HistoryIntro> getmArray_group() {
		return mArray_group;
	}
}
