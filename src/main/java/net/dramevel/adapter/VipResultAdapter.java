/*
 * Keeps BuyVipShowAdapter's data handling but draws each privilege cell from its own layout,
 * item_vip_result, with the icon and title of the MyVipShow at the position.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.MyVipShow;

/**
 * 开通会员后获得的特权格子：图标和名称。
 */
public class VipResultAdapter extends BuyVipShowAdapter {
	private Context mContext;

	public VipResultAdapter(Context mContext, ArrayList<MyVipShow> mData) {
		super(mContext, mData);
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vip_result, parent, false);
		}
		// The cast relies on the list passed to the constructor holding MyVipShow objects.
		MyVipShow item = (MyVipShow) getItem(position);
		((ImageView) convertView.findViewById(R.id.img_vip_result)).setImageResource(item.getImgId());
		((TextView) convertView.findViewById(R.id.text_vip_result)).setText(item.getTitle());
		return convertView;
	}
}
