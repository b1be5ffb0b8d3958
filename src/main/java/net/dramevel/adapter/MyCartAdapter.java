/*
 * Lists shopping-cart courses with a checkbox per row and keeps a select-all box and a total-price
 * label in step with the checked items. Each row shows the price reduced by 10% for user types "2"
 * and "3", and its checkbox reflects the course's checked flag. Toggling a row's checkbox stores
 * the flag, sums the stored price of every checked item, sets select-all when all or none are
 * checked, and redraws.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.prefs.UserPrefs;
import net.dramevel.bean.ShoppingCourse;
import net.dramevel.utils.ImageLoader;

public class MyCartAdapter extends BaseAdapter {

	ArrayList<ShoppingCourse> mData;
	private Context mContext;
	/**
	 * Set only by the four-argument constructor, and the checkbox listener writes to both this box
	 * and the total label.
	 */
	CheckBox mCheck_box_select_all;
	TextView mText_total_price;

	public MyCartAdapter(Context mContext, ArrayList<ShoppingCourse> mData) {
		super();
		this.mData = mData;
		this.mContext = mContext;
	}
	
	public MyCartAdapter(Context mContext, ArrayList<ShoppingCourse> mData,TextView text,CheckBox checkbox) {
		super();
		this.mCheck_box_select_all = checkbox;
		this.mData = mData;
		this.mContext = mContext;
		this.mText_total_price = text;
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
		final ShoppingCourse course = mData.get(position);
		final DecimalFormat df = new DecimalFormat("0.00");
		// A new row is inflated on every call and convertView is never used, so no listener from
		// an earlier binding stays attached.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_cart_child, parent, false);
		CheckBox cb = (CheckBox) view.findViewById(R.id.check_box_course);

		ImageView imageView = (ImageView) view.findViewById(R.id.img_thumbnail);
		TextView text_course_title = (TextView) view.findViewById(R.id.text_course_title);
		TextView text_price = (TextView) view.findViewById(R.id.text_price);
		TextView text_date = (TextView) view.findViewById(R.id.text_date);

		text_course_title.setText(mData.get(position).getName());
		// For user type "2" or "3", a price of "100" shows as 90.0 via String.valueOf, not the
		// two-decimal format; other types show the raw price string. The price must parse as a
		// double.
		if(UserPrefs.getInstance(mContext).getUserType().equals("2")||UserPrefs.getInstance(mContext).getUserType().equals("3")){
			double price = Double.parseDouble(mData.get(position).getPrice())*0.9;
			text_price.setText(mContext.getString(R.string.competitive_price) + String.valueOf(price));
		}else{
			text_price.setText(mContext.getString(R.string.competitive_price) + mData.get(position).getPrice());
		}
		text_date.setText(mData.get(position).getTime());
		ImageLoader.getInstance().displayImage(mContext, ImageLoader.SIZE_SMALL, mData.get(position).getIcon(), imageView);
		// The box is set before the listener is attached, so this call does not trigger a recount.
		if (course.isChecked()) {
			cb.setChecked(true);

		} else {
			cb.setChecked(false);
		}

		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				course.setIsChecked(isChecked);
				// nocheck stays true until any item is checked, and all turns false once any item
				// is unchecked. With prices "10", "20" and "30" and the first two checked, the
				// total is 30.0, select-all is left as it was, and the label shows "30.00".
				boolean nocheck = true;
				boolean all = true;
				double total = 0;

				for (int i = 0; i < mData.size(); i++) {
					if (mData.get(i).isChecked()) {
						total += Double.parseDouble(mData.get(i).getPrice());
						nocheck = false;
					}
					if (!mData.get(i).isChecked()) {
						all = false;
					}
				}

				// A mixed selection matches neither case, so the select-all box keeps its current
				// state.
				if (nocheck) {
					mCheck_box_select_all.setChecked(false);
				}
				if (all) {
					mCheck_box_select_all.setChecked(true);
				}
				mText_total_price.setText(String.valueOf(df.format(total)));
				// Redrawing runs getView again, re-inflating every visible row from the updated
				// flags.
				notifyDataSetChanged();
			}
		});

		return view;
	}

}
