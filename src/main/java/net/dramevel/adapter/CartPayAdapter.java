/*
 * Binds each OrderProductList to the same order-confirmation row layout the cart order list uses,
 * showing icon, name and a two-decimal price with no VIP discount. Rows come straight from the
 * list passed in, which the adapter holds by reference and never changes.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.OrderProductList;
import net.dramevel.utils.ImageLoader;

public class CartPayAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<OrderProductList> mArray_course;

	public CartPayAdapter(Context mContext,
			ArrayList<OrderProductList> mArray_courses) {
		this.mContext = mContext;
		this.mArray_course = mArray_courses;
	}

	@Override
	public int getCount() {
		return mArray_course.size();
	}

	@Override
	public Object getItem(int position) {
		return mArray_course.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_order_confirm, parent, false);
		}
		ImageView img_thumbnail = ViewHolder.get(convertView,
				R.id.img_thumbnail);
		TextView course_title = ViewHolder
				.get(convertView, R.id.text_course_title);
		TextView course_price = ViewHolder
				.get(convertView, R.id.text_course_price);
		final DecimalFormat df = new DecimalFormat("0.00");
		 // getPrice goes to DecimalFormat.format directly, so it must be numeric; 12.5 shows as
		 // the price label followed by "12.50".
		 course_price.setText(mContext.getString(R.string.competitive_price) + df.format(mArray_course.get(position).getPrice()) );
		
		course_title.setText(mArray_course.get(position).getName());
		ImageLoader loader = ImageLoader.getInstance();
		// Asks for the normal image size, where the cart order list asks for the small one.
		loader.displayImage(mContext, ImageLoader.SIZE_NORMAL,
				mArray_course.get(position).getMobileIconUrl(), img_thumbnail);
		return convertView;

	}

}
