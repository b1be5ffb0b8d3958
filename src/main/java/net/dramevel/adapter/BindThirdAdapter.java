/*
 * Lists bound third-party accounts from BindMessage items and shows each domain as a display
 * label. refreshData swaps in a new list and redraws. getPlatform gives the stored domain at a
 * position, which stays the raw value even when the row shows a translated label.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.BindMessage;

public class BindThirdAdapter extends BaseAdapter {
	private Context					mContext;
	private ArrayList<BindMessage>	mDatas;

	public BindThirdAdapter(Context mContext, ArrayList<BindMessage> mDatas) {
		super();
		this.mContext = mContext;
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int index) {
		return mDatas.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the reference rather than copying, so later changes to the passed list also show
	 * after the next redraw.
	 */
	public void refreshData(ArrayList<BindMessage> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Returns the domain as stored, e.g. "qq", not the label shown in the row.
	 */
	public String getPlatform(int index) {
		return mDatas.get(index).getDomain();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_bind_message, parent, false);
		}
		TextView platform = ViewHolder.get(convertView, R.id.text_bind_platform);
		// Matching is exact and case-sensitive, so "WeiXin" must keep its capitals. Any other
		// domain is shown as its raw domain value.
		if (mDatas.get(position).getDomain().equals("qq")) {
			platform.setText("腾讯QQ");
		} else if (mDatas.get(position).getDomain().equals("baidu")) {
			platform.setText("百度");
		} else if (mDatas.get(position).getDomain().equals("sinaweibo")) {
			platform.setText("新浪微博");
		} else if (mDatas.get(position).getDomain().equals("WeiXin")) {
			platform.setText("微信");
		} else {
			platform.setText(mDatas.get(position).getDomain());
		}

		return convertView;
	}

}
