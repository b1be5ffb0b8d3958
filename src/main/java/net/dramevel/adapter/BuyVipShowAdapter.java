/*
 * Shows one row per MyVipShow item: an image resource id, a title, an optional first content line
 * with its icon, and a second content line. The list is held by reference and never replaced.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.MyVipShow;

public class BuyVipShowAdapter extends BaseAdapter {
	private ArrayList<MyVipShow>	mData;
	private Context					mContext;

	public BuyVipShowAdapter(Context mContext, ArrayList<MyVipShow> mData) {
		super();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buy_vip_show, parent, false);
		}
		ImageView img = ViewHolder.get(convertView, R.id.img_vip_icon);
		ImageView icon = ViewHolder.get(convertView, R.id.img_icon_vip);
		TextView title = ViewHolder.get(convertView, R.id.text_vip_title);
		TextView content_one = ViewHolder.get(convertView, R.id.text_vip);
		TextView content_two = ViewHolder.get(convertView, R.id.text_svip);

		// getImgId must be a drawable resource id, since it goes straight to setImageResource.
		img.setImageResource(mData.get(position).getImgId());
		title.setText(mData.get(position).getTitle());
		// A null or empty first content hides both its text and its icon. The else branch shows
		// them again because a reused row may have been hidden by an earlier bind.
		if (mData.get(position).getContent() == null || TextUtils.isEmpty(mData.get(position).getContent())) {
			icon.setVisibility(View.GONE);
			content_one.setVisibility(View.GONE);
		} else {
			icon.setVisibility(View.VISIBLE);
			content_one.setVisibility(View.VISIBLE);
			content_one.setText(mData.get(position).getContent());
		}
		// The second content line is set with no empty check, so it shows whatever the item holds.
		content_two.setText(mData.get(position).getContent_two());
		return convertView;
	}

}
