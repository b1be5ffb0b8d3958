/*
 * Feeds an expandable list whose groups are history entries and whose children are live sessions,
 * kept in a map keyed by each group's product id as a string. Each child lookup scans the map's
 * keys for the one equal to String.valueOf(productId), so a group with no matching key reports
 * zero children. Group rows show the name with an up or down arrow according to expansion. Child
 * rows reuse item_today_live with its top sections hidden and show the replay status (2, 4 or 5),
 * title, playback end time and teacher. isChildSelectable rejects status 4 and 5, and the id and
 * consumer-type getters return null or -1 when the group has no key.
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

public class LiveHistoryAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ArrayList<HistoryIntro> mArray_group;
    /**
     * Keys must be exactly String.valueOf(productId), e.g. product id 1024 needs key "1024"; any
     * other spelling of the number never matches.
     */
    private HashMap<String, ArrayList<TodayLiveInfo>> mArray_child;

    public LiveHistoryAdapter(Context mContext, ArrayList<HistoryIntro> mArray_group,
                              HashMap<String, ArrayList<TodayLiveInfo>> mArray_child) {
        super();
        this.mArray_child = mArray_child;
        this.mArray_group = mArray_group;
        this.mContext = mContext;

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Stays null when no key matches the group's product id.
        TodayLiveInfo data = null;
        Set<String> keys = mArray_child.keySet();

        loop:
        for (String key : keys) {
            if (String.valueOf(mArray_group.get(groupPosition).getProductId()).equals(key)) {
                ArrayList<TodayLiveInfo> liveHistory = mArray_child.get(key);
                data = liveHistory.get(childPosition);
                // Leaves the key scan at the first match.
                break loop;
            }
        }
        return data;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The matching list is copied into a fresh list; the framework asks for child views only
        // in groups where getChildrenCount reported children.
        ArrayList<TodayLiveInfo> liveHistory = new ArrayList<TodayLiveInfo>();
        Set<String> keys = mArray_child.keySet();
        for (String key : keys) {
            if (String.valueOf(mArray_group.get(groupPosition).getProductId()).equals(key)) {
                liveHistory.clear();
                liveHistory.addAll(mArray_child.get(key));
            }
        }

        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_today_live, parent, false);
        }
        LinearLayout linearTodayTop = (LinearLayout) ViewHolder.get(view, R.id.linear_top_today);
        LinearLayout linearTop = (LinearLayout) ViewHolder.get(view, R.id.linear_top);
        // The top sections of the shared row layout are not used for history rows.
        linearTodayTop.setVisibility(View.GONE);
        linearTop.setVisibility(View.GONE);
        ImageView imgState = (ImageView) ViewHolder.get(view, R.id.img_live_state);
        TextView textTitle = (TextView) ViewHolder.get(view, R.id.text_live_title);
        TextView textTime = (TextView) ViewHolder.get(view, R.id.text_live_time);
        TextView textTeacher = (TextView) ViewHolder.get(view, R.id.text_live_teacher);
        TextView tv_status = (TextView) ViewHolder.get(view, R.id.text_live_status);
        TextView tv_notStatus = (TextView) ViewHolder.get(view, R.id.text_not_live_status);

        // A status other than 2, 4 or 5 changes neither the icon nor the labels, so a recycled row
        // keeps its previous ones.
        if (liveHistory.get(childPosition).getPlayStatus() == 2) {//2 可回放
            // 标注历史回放，可点击
            imgState.setImageResource(R.drawable.living);
            tv_notStatus.setVisibility(View.GONE);
            tv_status.setVisibility(View.VISIBLE);
            tv_status.setText(mContext.getString(R.string.my_live_item_can_replay));
        } else if (liveHistory.get(childPosition).getPlayStatus() == 4) {//4 回放完毕
            // 标注回看完毕，不可点击
            imgState.setImageResource(R.drawable.not_live);
            tv_status.setVisibility(View.GONE);
            tv_notStatus.setVisibility(View.VISIBLE);
            tv_notStatus.setText(mContext.getString(R.string.my_live_item_state_finish));
        } else if(liveHistory.get(childPosition).getPlayStatus() == 5){//5 不能回放
            imgState.setImageResource(R.drawable.not_live);
            tv_status.setVisibility(View.GONE);
            tv_notStatus.setVisibility(View.VISIBLE);
            tv_notStatus.setText(mContext.getString(R.string.my_live_item_no_replay));
        }
        textTitle.setText(liveHistory.get(childPosition).getName());
        // Shows the can-use label followed by the playback end time.
        textTime.setText(mContext.getString(R.string.can_use_time)+liveHistory.get(childPosition).getPlaybackEndTimeStr());
        textTeacher.setText(mContext.getString(R.string.competitive_teacher) + ": "
                + liveHistory.get(childPosition).getTeacherNameStr());
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Stays 0 when no key matches, so that group expands to nothing.
        int size = 0;
        Set<String> keys = mArray_child.keySet();

        loop:
        for (String key : keys) {
            LogUtil.d("mArray_child -- ", "++" + mArray_child.get(key).size());
            if (String.valueOf(mArray_group.get(groupPosition).getProductId()).equals(key)) {
                LogUtil.d("mArray_child -- ", "**" + mArray_child.get(key).size());
                size = mArray_child.get(key).size();
                break loop;
            }
        }
        return size;
    }

    /**
     * Returns -1 when the group's product id has no key in the map.
     */
    public int getConsumerType(int groupPosition, int childPosition) {
        ArrayList<TodayLiveInfo> liveHistory = new ArrayList<TodayLiveInfo>();
        Set<String> keys = mArray_child.keySet();
        for (String key : keys) {
            if (String.valueOf(mArray_group.get(groupPosition).getProductId()).equals(key)) {
                liveHistory.clear();
                liveHistory.addAll(mArray_child.get(key));
                return liveHistory.get(childPosition).getConsumerType();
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

        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_group_history, parent, false);
        }
        ImageView imgArrow = (ImageView) ViewHolder.get(view, R.id.img_history_arrow);
        TextView textName = (TextView) ViewHolder.get(view, R.id.text_hall_name);
        LogUtil.d("groupPosition:", "groupPosition---" + groupPosition);
        textName.setText(mArray_group.get(groupPosition).getName());
        if (isExpanded) {
            // The arrow points up while the group is expanded and down while it is collapsed.
            imgArrow.setImageResource(R.drawable.up_arrow);
        } else {
            imgArrow.setImageResource(R.drawable.down_arrow);
        }
        return view;
    }

    /**
     * Returns null when the group's product id has no key in the map.
     */
    public String getKooId(int groupPosition, int childPosition) {
        ArrayList<TodayLiveInfo> liveHistory = new ArrayList<TodayLiveInfo>();
        Set<String> keys = mArray_child.keySet();
        for (String key : keys) {
            if (String.valueOf(mArray_group.get(groupPosition).getProductId()).equals(key)) {
                liveHistory.clear();
                liveHistory.addAll(mArray_child.get(key));
                return String.valueOf(liveHistory.get(childPosition).getId());
            }
        }

        return null;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        TodayLiveInfo info = (TodayLiveInfo) getChild(groupPosition, childPosition);
        // A null child (no matching key) counts as selectable; otherwise status 4 or 5 gives false
        // and any other status, e.g. 2, gives true.
        return info == null || (info.getPlayStatus() != 4 && info.getPlayStatus() != 5);
    }
}
