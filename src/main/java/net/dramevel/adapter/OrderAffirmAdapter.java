/*
 * Shows the courses being ordered as read-only rows, reusing the cart row layout item_cart_child
 * with its checkbox hidden. Each row shows the course name, price, time and a small thumbnail
 * loaded through ImageLoader. The price text is the competitive_price string followed by the
 * price, parsed from its string form and formatted to two decimals. The price is reduced according
 * to the member type stored in UserPrefs.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.prefs.UserPrefs;
import net.dramevel.bean.ShoppingCourse;
import net.dramevel.utils.ImageLoader;

public class OrderAffirmAdapter extends BaseAdapter {
	private ArrayList<ShoppingCourse> mData;
	private Context mContext;

	public OrderAffirmAdapter(Context context, ArrayList<ShoppingCourse> data) {
		super();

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

		// The "0.00" pattern always prints two decimals and a leading zero, so 5 shows as "5.00"
		// and 0.5 as "0.50".
		DecimalFormat decimalFormat = new DecimalFormat("0.00");

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cart_child, parent, false);

		}

		CheckBox checkBox = (CheckBox) ViewHolder.get(convertView, R.id.check_box_course);
		ImageView imgThumbnail = (ImageView) ViewHolder.get(convertView, R.id.img_thumbnail);
		TextView textCourseTitle = (TextView) ViewHolder.get(convertView, R.id.text_course_title);
		TextView textPrice = (TextView) ViewHolder.get(convertView, R.id.text_price);
		TextView textDate = (TextView) ViewHolder.get(convertView, R.id.text_date);

		// The checkbox in the shared cart layout is hidden on every row, so this screen shows no
		// selection state.
		checkBox.setVisibility(View.GONE);
		textCourseTitle.setText(mData.get(position).getName());
		// member types "2" and "3" get a 10% discount
		if (UserPrefs.getInstance(mContext).getMemberType().equals("2") || UserPrefs.getInstance(mContext).getMemberType().equals("3")) {
			// getPrice returns a string that must parse as a number, or parseDouble throws
			// NumberFormatException. For example, "100" times 0.9 shows as "90.00", and "19.99"
			// times 0.9 is 17.991, which shows as "17.99".
			double d = Double.parseDouble(mData.get(position).getPrice()) * 0.9;
			textPrice.setText(mContext.getString(R.string.competitive_price) + decimalFormat.format(d));
		} else {
			textPrice.setText(mContext.getString(R.string.competitive_price) + decimalFormat.format(Double.parseDouble(mData.get(position).getPrice())));
		}


		// The time string is shown as stored, with no prefix or formatting.
		textDate.setText(mData.get(position).getTime());
		ImageLoader.getInstance().displayImage(mContext, ImageLoader.SIZE_SMALL, mData.get(position).getIcon(), imgThumbnail);

		return convertView;
	}
}
