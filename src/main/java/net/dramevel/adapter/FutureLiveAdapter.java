/*
 * Shows live sessions in item_today_live rows, choosing icon, status label and time text from the
 * play status (per the code's comments: 1 live, 2 replayable, 3 not started, 4 replay finished, 5
 * no replay). For status 3, a countdown replaces the not-started label while the bean's time value
 * is nonzero. refreshCountDown recomputes that value for every item from its start time and the
 * current clock, then redraws, so countdowns advance only as often as the caller invokes it.
 * isEnabled makes not-started rows unclickable, and the position getters give callers the id,
 * consumer type and status.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.dramevel.R;
import net.dramevel.bean.TodayLiveInfo;
import net.dramevel.utils.TimeUtils;
import net.ixleria.lib.net.Utils.LogUtil;

/**
 * 未来
 *
 */
public class FutureLiveAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Held by reference; refreshData and loadMore change the caller's list in place.
	 */
	private ArrayList<TodayLiveInfo> mDatas;
	
	public FutureLiveAdapter(Context context,ArrayList<TodayLiveInfo> datas) {
		super();
		this.mContext = context;
		this.mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public String getKooId(int position){
		return String.valueOf(mDatas.get(position).getId());
	}
	
	public int getConsumerType(int position){
		return mDatas.get(position).getConsumerType();
	}

	public int getStatus(int position){
		return mDatas.get(position).getPlayStatus();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtil.d("groupPosition:","FuturePosition---"+ position);
		final TodayLiveInfo info = mDatas.get(position);

		View view = convertView;

	     if (view == null)
		     {
		       view = LayoutInflater.from(mContext).inflate(R.layout.item_today_live, parent,false);
		      }

	     ImageView imgState = (ImageView) ViewHolder.get(view,
					R.id.img_live_state);
	     
	     TextView  textNotLiveStatus = (TextView) ViewHolder.get(view, R.id.text_not_live_status);
	     
	     TextView tv_status = (TextView) ViewHolder.get(view, R.id.text_live_status);
	     TextView  textTitle = (TextView) ViewHolder.get(view, R.id.text_live_title);
	     TextView  textTime= (TextView) ViewHolder.get(view, R.id.text_live_time);
	     TextView  textTeacher = (TextView) ViewHolder.get(view, R.id.text_live_teacher);
	     TextView  textTimeFlag = (TextView) ViewHolder.get(view, R.id.text_live_time_flag);
	     
		
		 // A status outside 1 to 5 matches no branch, so the icon and status views keep whatever
		 // the recycled row last showed.
		 if(info.getPlayStatus() == 3){//直播状态 1  直播中 2 可回放 3  未直播 4 回放完毕 5 不能回放
			 imgState.setImageResource(R.drawable.not_live);
			 
			 // A nonzero time is set by refreshCountDown only when the start is 30 to 60 minutes
			 // away; otherwise the not-started label and the plain time range are shown.
			 if(info.getTime() != 0){
				 tv_status.setVisibility(View.VISIBLE);
				 textNotLiveStatus.setVisibility(View.GONE); 
				 tv_status.setText(mContext.getString(R.string.my_live_item_state_cutdown));
				 
				 textTimeFlag.setText(TimeUtils.formatCountDown(info.getTime()));
			 }else{
				 tv_status.setVisibility(View.GONE);
				 textNotLiveStatus.setVisibility(View.VISIBLE);
				 textNotLiveStatus.setText(mContext.getString(R.string.my_live_item_state_no_start)); 
				 
				 textTimeFlag.setText(info.getStartTimeStr()+"-"+info.getEndTimeStr());
			 }
				 
			 isEnabled(position);
			 
	   		}else if(info.getPlayStatus() == 1){//直播状态 1  直播中 2 可回放 3  未直播 4 回放完毕 5 不能回放
				imgState.setImageResource(R.drawable.living);
				tv_status.setText(mContext.getString(R.string.my_live_item_state_living));
				
				tv_status.setVisibility(View.VISIBLE);
				textNotLiveStatus.setVisibility(View.GONE); 
				
				textTimeFlag.setText(info.getStartTimeStr()+"-"+info.getEndTimeStr());
			}else if(info.getPlayStatus() == 2){//直播状态 1  直播中 2 可回放 3  未直播 4 回放完毕 5 不能回放
					imgState.setImageResource(R.drawable.living);
					
					tv_status.setVisibility(View.VISIBLE);
					textNotLiveStatus.setVisibility(View.GONE); 
					tv_status.setText(mContext.getString(R.string.my_live_item_can_replay));
					
					textTimeFlag.setText(info.getStartTimeStr()+"-"+info.getEndTimeStr());
			}else if(info.getPlayStatus() == 4){ //直播状态 1  直播中 2 可回放 3  未直播 4 回放完毕 5 不能回放
				imgState.setImageResource(R.drawable.not_live);
				tv_status.setVisibility(View.GONE);
				textNotLiveStatus.setVisibility(View.VISIBLE); 
				textNotLiveStatus.setText(mContext.getString(R.string.my_live_item_state_finish));
				
				textTimeFlag.setText(info.getStartTimeStr()+"-"+info.getEndTimeStr());
				isEnabled(position);
			}else if(info.getPlayStatus() == 5){ //直播状态 1  直播中 2 可回放 3  未直播 4 回放完毕 5 不能回放
					imgState.setImageResource(R.drawable.not_live);
					tv_status.setVisibility(View.GONE);
					textNotLiveStatus.setVisibility(View.VISIBLE); 
					textNotLiveStatus.setText(mContext.getString(R.string.my_live_item_no_replay));
					
					textTimeFlag.setText(info.getStartTimeStr()+"-"+info.getEndTimeStr());
					isEnabled(position);
			}

		 
		   // Teacher, title and date line are set for every status, after the status-specific
		   // views.
		   textTeacher.setText(mContext.getString(R.string.competitive_teacher) + ": " + info.getTeacherNameStr());
	       textTitle.setText(info.getName());
	       textTime.setText(info.getStartDate()+" "+info.getStartTimeStr() + "-" + info.getEndTimeStr());
	      return view;
	}
	
	
	/**
	 * For each item, parses the start time as "yyyy-MM-dd HH:mm:ss" and stores the milliseconds
	 * left only inside the half-hour to one-hour window. For example, 45 minutes ahead is
	 * 2,700,000 ms, within 1,800,000 to 3,600,000, so it is kept; 20 minutes (1,200,000) or a
	 * start already past (negative) stores 0.
	 */
	public void refreshCountDown() {
		for (TodayLiveInfo todayLive : mDatas) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date();
			long nowMillis = curDate.getTime(); // 获取当前时间的毫秒数

			Date date = null;
			try {
				date = formatter.parse(todayLive.getStartTime());
			} catch (ParseException e) {
				// An unparseable start time sets the value to 0, so that row shows no countdown,
				// and the loop moves on to the next item.
				e.printStackTrace();
				// 这里是解析时 出的错
				todayLive.setTime(0);
				continue;
			}
			long startMillis = date.getTime(); // 将字符串格式的时间，转化为毫秒
			long millisToStart = startMillis - nowMillis;
			if (millisToStart <= (1000 * 60 * 60)
					&& millisToStart >= (1000 * 60 * 30)) { // 半小时到一小时之间
				todayLive.setTime(millisToStart);
			} else {
				todayLive.setTime(0);
			}
		}
		// A single redraw after the loop covers all updated items.
		notifyDataSetChanged();

	}
	
	/**
	 * 加载更多
	 * @param nextDatas
	 */
	public void loadMore(ArrayList<TodayLiveInfo> nextDatas){
		mDatas.addAll(nextDatas);
		notifyDataSetChanged();
	}
	
	
	/**
	 * Redraws without changing the data, e.g. after beans were changed elsewhere.
	 */
	public void refresh(){
		notifyDataSetChanged();
	}
	
	/**
	 * 刷新action
	 * @param liveDatas
	 */
    public void refreshData(ArrayList<TodayLiveInfo> liveDatas) {
        mDatas.clear();
        mDatas.addAll(liveDatas);
        notifyDataSetChanged();
    }

    @Override
	public boolean isEnabled(int position) {
    	// Only status 3 disables a row; every other status, including 4 and 5, stays enabled.
    	if(mDatas.get(position).getPlayStatus() == 3) //3 未直播
    		return false;
    	else
    		return true;
	}
	
	
}
