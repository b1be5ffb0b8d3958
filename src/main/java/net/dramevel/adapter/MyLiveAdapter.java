/*
 * Drives a list of the user's live sessions. Each row shows the title, teachers, a status badge
 * and a time text whose format depends on the tab the adapter was created for. Status comes from
 * each item's countdown in milliseconds: a negative value means ended, zero means live, and a
 * positive value is the time left before the start. refreshCountDown ticks these values down by
 * one second and rebinds the rows. isEnableLive and isReplay apply the same thresholds the rows
 * use, so callers can test a position by the rules the rows display.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.LiveInfo;
import net.dramevel.utils.TimeUtil;

public class MyLiveAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<LiveInfo> mLiveInfos;
    /**
     * Chooses the time format in getView: tabs 0 and 2 show the full date with start and end
     * times, and tab 1 shows the times only.
     */
    private int mTabIndex;


    public MyLiveAdapter(Context context, ArrayList<LiveInfo> data, int tabIndex) {
        mLiveInfos = data;
        mContext = context;
        mTabIndex = tabIndex;

    }

    @Override
    public int getCount() {
        return mLiveInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mLiveInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LiveInfo liveInfo = (LiveInfo) getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_live, parent, false);
        }
        // Stripes rows by position: even rows get the tinted color and odd rows get white.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.color.bg_my_live_item);
        } else {
            convertView.setBackgroundResource(R.color.white);
        }
        TextView textLiveInfo = ViewHolder.get(convertView, R.id.text_live_info);
        TextView textteacherNames = ViewHolder.get(convertView, R.id.text_live_teacher);
        TextView textState = ViewHolder.get(convertView, R.id.text_live_state);
        TextView textLiveTime = ViewHolder.get(convertView, R.id.text_live_time);
        ImageView imgState = ViewHolder.get(convertView, R.id.img_live_state);
        ImageView imgArrow = ViewHolder.get(convertView, R.id.img_arrow);

        textLiveInfo.setText(liveInfo.getItemName());
        textteacherNames.setText(mContext.getResources().getString(R.string.my_live_item_teacher_name
                , liveInfo.getTeacherNameStr()));

        // An ended session first gets the finished badge. That badge is replaced by the replay
        // badge when the item can play and its replay flag is 1; the arrow stays hidden in either
        // case.
        if (liveInfo.getCountDown() < 0) {//已结束
            imgState.setImageResource(R.drawable.icon_live_state_finish);
            textState.setText(mContext.getResources().getString(R.string.my_live_item_state_finish));
            textState.setBackgroundResource(R.drawable.bg_text_live_state_finish);
            imgArrow.setVisibility(View.INVISIBLE);
            if (liveInfo.isCanPlay() && liveInfo.getIsReplay() == 1) {
                imgState.setImageResource(R.drawable.icon_live_state_replay);
                textState.setText(mContext.getResources().getString(R.string.my_live_item_state_replay));
                textState.setBackgroundResource(R.drawable.bg_text_live_state_replay);
            }
        } else if (liveInfo.getCountDown() == 0) {//直播中
            imgState.setImageResource(R.drawable.icon_live_state_ongoing);
            textState.setText(mContext.getResources().getString(R.string.my_live_item_state_living));
            textState.setBackgroundResource(R.drawable.bg_text_live_state_ongoing);
            imgArrow.setVisibility(View.VISIBLE);
        } else if (liveInfo.getCountDown() <= 1800000) {//半小时内
            imgState.setImageResource(R.drawable.icon_live_state_cutdown2);
            textState.setText(mContext.getResources().getString(R.string.my_live_item_state_cutdown, TimeUtil.formatTime(liveInfo.getCountDown())));
            textState.setBackgroundResource(R.drawable.bg_text_live_state_cutdown);
            imgArrow.setVisibility(View.VISIBLE);
        } else if (liveInfo.getCountDown() > 1800000 && liveInfo.getCountDown() <= 3600000) {//1小时内
            imgState.setImageResource(R.drawable.icon_live_state_cutdown1);
            textState.setText(mContext.getResources().getString(R.string.my_live_item_state_cutdown, TimeUtil.formatTime(liveInfo.getCountDown())));
            textState.setBackgroundResource(R.drawable.bg_text_live_state_finish);
            imgArrow.setVisibility(View.INVISIBLE);
        } else {
            imgState.setImageResource(R.drawable.icon_live_state_cutdown1);
            textState.setText(mContext.getResources().getString(R.string.my_live_item_state_no_start));
            textState.setBackgroundResource(R.drawable.bg_text_live_state_finish);
            imgArrow.setVisibility(View.INVISIBLE);
        }

        // Any other tab index sets no time text.
        if (mTabIndex == 0) {
            textLiveTime.setText(TimeUtil.Millisecond2Date(liveInfo.getStartTime(), "yyyy年MM月dd日") + " " + TimeUtil.Millisecond2Time(liveInfo.getStartTime()) + "-" + TimeUtil.Millisecond2Time(liveInfo.getEndTime()));
        } else if (mTabIndex == 1) {
            textLiveTime.setText(TimeUtil.Millisecond2Time(liveInfo.getStartTime()) + "-" + TimeUtil.Millisecond2Time(liveInfo.getEndTime()));
        } else if (mTabIndex == 2) {
            textLiveTime.setText(TimeUtil.Millisecond2Date(liveInfo.getStartTime(), "yyyy年MM月dd日") + " " + TimeUtil.Millisecond2Time(liveInfo.getStartTime()) + "-" + TimeUtil.Millisecond2Time(liveInfo.getEndTime()));
        }
        return convertView;
    }

    public void refreshData(ArrayList<LiveInfo> data) {
        mLiveInfos.clear();
        mLiveInfos.addAll(data);
        notifyDataSetChanged();

    }

    /**
     * Appends without touching existing items. The list is the one passed to the constructor, so
     * the caller's list grows too.
     */
    public void loadMore(ArrayList<LiveInfo> data) {
        mLiveInfos.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the numeric id as a string by concatenation.
     */
    public String getKooId(int position) {
        return mLiveInfos.get(position).getId() + "";
    }

    public int getConsumerType(int position) {
        return mLiveInfos.get(position).getConsumerType();
    }

    /**
     * True for live sessions and for those starting within 30 minutes, the same range in which the
     * row shows its arrow.
     */
    public boolean isEnableLive(int position) {
        return mLiveInfos.get(position).getCountDown() >= 0 && mLiveInfos.get(position).getCountDown() <= 1800000;
    }

    /**
     * Matches the branch that shows the replay badge.
     */
    public boolean isReplay(int position) {
        return mLiveInfos.get(position).getCountDown() < 0 && mLiveInfos.get(position).isCanPlay() && mLiveInfos.get(position).getIsReplay() == 1;
    }

    /**
     * Decrements every positive countdown by 1000 ms and clamps at 0. For example, 1500 becomes
     * 500, and 500 becomes 0 rather than -500, so a starting session turns live instead of
     * skipping to ended. Zero and negative values stay as they are, so no session moves from live
     * to ended here.
     */
    public void refreshCountDown() {
        for (LiveInfo liveInfo : mLiveInfos) {
            if (liveInfo.getCountDown() > 0) {
                if (liveInfo.getCountDown() < 1000) {
                    liveInfo.setCountDown(0);
                } else {
                    liveInfo.setCountDown(liveInfo.getCountDown() - 1000);
                }
            }
        }
        notifyDataSetChanged();
    }

}
