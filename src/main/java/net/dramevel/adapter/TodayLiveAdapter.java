/*
 * Shows today's live sessions as rows with start and end times, a name, teacher names and a small
 * icon. getTodayLive and getItem read the same list, held by reference from the constructor.
 * getTodayLive returns the typed TodayLive, so callers need no cast from Object.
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
import net.dramevel.bean.TodayLive;
import net.dramevel.utils.ImageLoader;

public class TodayLiveAdapter extends BaseAdapter {

	private Context mContext;
	
	/**
	 * The caller's list, held by reference, so the caller's later edits show after the adapter is
	 * notified.
	 */
	private ArrayList<TodayLive> mTodayLive;
	
	public TodayLiveAdapter(Context context, ArrayList<TodayLive> todayLives) {
		
		mContext = context;
		mTodayLive = todayLives;
	}
	
	@Override
	public int getCount() {
		return mTodayLive.size();
	}

	@Override
	public Object getItem(int position) {
		return mTodayLive.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public TodayLive getTodayLive(int position) {
		// Throws IndexOutOfBoundsException for a position outside the list, like getItem.
		return mTodayLive.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TodayLive todayLiveBean = mTodayLive.get(position);
		
		if (convertView == null) {
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_todaylive, parent, false);
		}

		TextView textStartTime = (TextView) ViewHolder.get(convertView, R.id.text_startTime);
		TextView textEndTime = (TextView) ViewHolder.get(convertView, R.id.text_endTime);

		ImageView imgTodayLiveIcon = (ImageView) ViewHolder.get(convertView, R.id.img_todayLive_icon);
		
		TextView textTodayLiveName = (TextView) ViewHolder.get(convertView, R.id.text_todayLive_name);
		TextView textTodayLiveTeacher = (TextView) ViewHolder.get(convertView, R.id.text_todayLive_teacher);
		
		
		// Each time view gets a dash: a start of "09:00" shows as "09:00-" and an end of "10:30"
		// shows as "-10:30".
		textStartTime.setText(todayLiveBean.getNextStartTime() + "-");
		textEndTime.setText("-" + todayLiveBean.getNextEndTime());
		
		textTodayLiveName.setText(todayLiveBean.getName());
		// The teacher label is joined to the names with " : ", with spaces on both sides.
		textTodayLiveTeacher.setText(mContext.getString(R.string.competitive_teacher) + " : "  + todayLiveBean.getTeacherNames());
		// The icon loads at SIZE_SMALL into the recycled ImageView, so the image is replaced on
		// each bind.
		ImageLoader.getInstance().displayImage(mContext, ImageLoader.SIZE_SMALL, todayLiveBean.getIconUrlStr(), imgTodayLiveIcon);
		
		return convertView;
	}
}
