/*
 * Feeds an expandable list of past live sessions: each group is a HistoryIntro shown by name with
 * an arrow, and its children are TodayLiveInfo rows with status, title, playback end time and
 * teacher. Groups and children are two parallel lists, so child list i belongs to group i, and
 * both must grow and shrink together. loadMore appends a page to each and refreshData replaces
 * both, and each then calls notifyDataSetChanged so the list redraws. Callers map a tapped child
 * back to its record through getKooId and getConsumerType.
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

import net.dramevel.R;
import net.dramevel.bean.HistoryIntro;
import net.dramevel.bean.TodayLiveInfo;

public class HistoryLiveAdapter extends BaseExpandableListAdapter {
    private ArrayList<HistoryIntro> mArray_group;
    /**
     * Indexed by group position; it must hold at least as many lists as mArray_group has groups,
     * or getChildrenCount throws for the trailing groups.
     */
    private ArrayList<ArrayList<TodayLiveInfo>> mArray_child;
    private Context mContext;

    public HistoryLiveAdapter(Context mContext,
                              ArrayList<HistoryIntro> groups,
                              ArrayList<ArrayList<TodayLiveInfo>> children) {
        this.mArray_child = children;
        this.mArray_group = groups;
        this.mContext = mContext;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mArray_child.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Picks this group's child list once; every field below reads from it at childPosition.
        final ArrayList<TodayLiveInfo> list = mArray_child.get(groupPosition);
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
        // These three sections of the shared live-item layout are hidden on every bind, so a
        // recycled row never shows them in this list.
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

        // Status 2 shows the live icon and the replay label, while 4 and 5 both show the not-live
        // icon with the ended label and differ only in its text (finished versus no replay). Each
        // branch sets the visibility of both labels so that only one of them shows.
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
        // Each line joins a localized label with the value, e.g. the teacher label, ": " and then
        // the teacher name.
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
        return mArray_child.get(groupPosition).size();
    }

    /**
     * Reads the child at the same positions the list view reports, so it matches what is shown
     * only while both lists are unchanged since the last notify.
     */
    public int getConsumerType(int groupPos, int childPos) {
        return mArray_child.get(groupPos).get(childPos).getConsumerType();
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

        text_hall_name.setText(mArray_group.get(groupPosition).getName());

        // Set on every bind because rows are recycled: up when the group is open, down when
        // collapsed.
        if (isExpanded) {
            img_history_arrow.setImageResource(R.drawable.up_arrow);
        } else {
            img_history_arrow.setImageResource(R.drawable.down_arrow);
        }

        return convertView;
    }

    public String getKooId(int arrayPos, int listPos) {
        // Appending "" turns the numeric id into its decimal string, so id 42 gives "42".
        return mArray_child.get(arrayPos).get(listPos).getId() + "";
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift on loadMore and refreshData, so they are reported
        // as not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The answer depends on the status of the child at the positions passed in.
        int status = mArray_child.get(groupPosition).get(childPosition).getPlayStatus();
        return status != 4 && status != 5;
    }

    public void loadMore(ArrayList<HistoryIntro> mArray_group,
                         ArrayList<ArrayList<TodayLiveInfo>> mArray_child) {
        // Appending keeps the existing indexes, so the new groups land after the old ones and
        // their child lists after the old child lists, which keeps the pairing; both arguments
        // must be the same length.
        this.mArray_group.addAll(mArray_group);
        this.mArray_child.addAll(mArray_child);
        notifyDataSetChanged();
    }

    public void refreshData(ArrayList<HistoryIntro> mArray_group,
                            ArrayList<ArrayList<TodayLiveInfo>> mArray_child) {
        // Clearing before adding replaces every row; the adapter's own lists receive the elements,
        // so later changes to the argument lists themselves do not reach it.
        this.mArray_child.clear();
        this.mArray_group.clear();
        this.mArray_child.addAll(mArray_child);
        this.mArray_group.addAll(mArray_group);
        notifyDataSetChanged();
    }

}
