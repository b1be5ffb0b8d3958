/*
 * Adapter over an evaluation list the caller keeps. getView reuses or inflates a row and fills the
 * avatar, nickname, text and time from the item at that position.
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
import net.dramevel.bean.EvaluateContent;
import net.dramevel.utils.ImageLoader;

/**
 * 课程详情页的评价列表（旧版）：评价人头像、昵称、内容、时间。列表对象由调用方持有，加载更多时追加后刷新。
 */
public class EvaluateContentAdapter extends BaseAdapter {

	private ArrayList<EvaluateContent> mData;
	private Context mContext;

	public EvaluateContentAdapter(ArrayList<EvaluateContent> data, Context context) {
		// Kept by reference, so items the caller appends appear after notifyDataSetChanged.
		mData = data;
		mContext = context;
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
		EvaluateContent evaluate = mData.get(position);
		if (convertView == null) {
			// A row is inflated only when no recycled one is given. The fields below are rebound
			// every time, so a reused row shows the new item.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.oldcourse_item_evaluate, parent, false);
		}
		ImageView header = ViewHolder.get(convertView, R.id.img_user_header);
		TextView name = ViewHolder.get(convertView, R.id.text_nickname);
		TextView content = ViewHolder.get(convertView, R.id.text_evaluate_content);
		TextView time = ViewHolder.get(convertView, R.id.text_evaluate_time);
		name.setText(evaluate.getEvaluaterUserName());
		content.setText(evaluate.getContent());
		time.setText(evaluate.getCreateDateTime());
		// The avatar is loaded through ImageLoader at the small size, after the text fields are
		// set.
		ImageLoader.getInstance().displayImage(mContext, ImageLoader.SIZE_SMALL, evaluate.getEvaluaterPicUrl(), header);
		return convertView;
	}
}
