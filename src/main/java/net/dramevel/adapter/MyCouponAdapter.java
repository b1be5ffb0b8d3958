/*
 * Binds a list of Coupon objects to rows of the item_my_coupon layout and styles each row by the
 * coupon's integer status code. getView takes the coupon at the position and reuses or inflates a
 * row. It then picks a background drawable and text colors from the status and fills in the
 * description, amount, activity name and validity range. The constructor keeps the caller's list
 * by reference, and refreshData and loadMore change that same list in place before telling the
 * list view to redraw.
 */
package net.dramevel.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.Coupon;

/**
 * 优惠券适配器
 */
public class MyCouponAdapter extends BaseAdapter{

	/**
	 * Used to inflate rows and to read the color and string resources that style each row.
	 */
	private Context mContext;

	/**
	 * The caller's list, held by reference, so refreshData and loadMore change the caller's list
	 * too.
	 */
	private ArrayList<Coupon> mData;

	public MyCouponAdapter(Context context, ArrayList<Coupon> data) {
		super();

		mContext = context;
		mData = data;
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

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		Coupon coupon = mData.get(position);

		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_coupon, parent, false);
		}

		TextView count = (TextView) ViewHolder.get(convertView, R.id.text_count);
		TextView title = (TextView) ViewHolder.get(convertView, R.id.text_coupon_title);
		TextView content = (TextView) ViewHolder.get(convertView, R.id.text_coupon_content);
		TextView dateTerm = (TextView) ViewHolder.get(convertView, R.id.text_date);
		TextView yuan = (TextView) ViewHolder.get(convertView, R.id.text_coupon_yuan);

		LinearLayout linearCoupon = (LinearLayout) ViewHolder.get(convertView, R.id.linear_coupon_bg);

		// Statuses 5 and 3 both use the font_competitive_product color and differ only in their
		// background drawable. Status 2 uses a black title and font_competitive_nofree for the
		// amount and the currency label.
		if ( coupon.getStatus() == 5) {
			linearCoupon.setBackgroundResource(R.drawable.overdue_coupon);
			title.setTextColor(mContext.getResources().getColor(R.color.font_competitive_product));
			count.setTextColor(mContext.getResources().getColor(R.color.font_competitive_product));
			yuan.setTextColor(mContext.getResources().getColor(R.color.font_competitive_product));
		}
		if ( coupon.getStatus() == 3) {
			linearCoupon.setBackgroundResource(R.drawable.useless_coupon);
			title.setTextColor(mContext.getResources().getColor(R.color.font_competitive_product));
			count.setTextColor(mContext.getResources().getColor(R.color.font_competitive_product));
			yuan.setTextColor(mContext.getResources().getColor(R.color.font_competitive_product));
		} else if ( coupon.getStatus() == 2) {
			linearCoupon.setBackgroundResource(R.drawable.use_coupon);
			title.setTextColor(mContext.getResources().getColor(R.color.black));
			count.setTextColor(mContext.getResources().getColor(R.color.font_competitive_nofree));
			yuan.setTextColor(mContext.getResources().getColor(R.color.font_competitive_nofree));
		}
		content.setText(coupon.getDescribtion());
		// The amount is turned into text with String.valueOf, so it appears exactly as the value
		// prints, with no currency formatting.
		count.setText(String.valueOf(coupon.getCouponAmount()));
		title.setText(coupon.getActiveName());
		// Joins the can_use_time string, the start value, the date_to string and the end value,
		// adding no spaces between them.
		dateTerm.setText(mContext.getResources().getString(R.string.can_use_time)  + coupon.getEffectiveDateStart() + mContext.getResources().getString(R.string.date_to) + coupon.getEffectiveDateEnd());

		return convertView;
	}

	public void refreshData(ArrayList<Coupon> data) {

		// The list is cleared before adding, so data must be a different list from the one the
		// adapter holds, or it would end up empty.
		mData.clear();
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public void loadMore(ArrayList<Coupon> data) {

		// New coupons go after the existing ones, so rows already shown keep their positions.
		mData.addAll(data);

		notifyDataSetChanged();
	}

	/**
	 * Returning false for every position makes all coupon rows unclickable and unselectable in the
	 * list.
	 */
	@Override
	public boolean isEnabled(int position) {

		return false;
	}
}
