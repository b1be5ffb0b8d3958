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
import net.dramevel.bean.MyVipShow;

/**
 * 开通会员后获得的特权格子：图标和名称。
 */
public class VipResultAdapter extends BaseAdapter {
	private ArrayList<MyVipShow> mData;
	private Context mContext;

	public VipResultAdapter(Context mContext, ArrayList<MyVipShow> mData) {
		this.mContext = mContext;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vip_result, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.img_vip_result)).setImageResource(mData.get(position).getImgId());
		((TextView) convertView.findViewById(R.id.text_vip_result)).setText(mData.get(position).getTitle());
		return convertView;
	}
}
