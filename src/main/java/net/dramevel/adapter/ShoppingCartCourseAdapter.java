/*
 * Binds course rows inside one hall's nested list, showing the title, the price string as stored
 * with no formatting or factor, the date, the thumbnail and a checkbox. The list is the same
 * object the hall adapter holds for this hall, so flag changes show there too. A checkbox toggle
 * writes the course flag and asks the parent adapter to redraw, which rebinds the hall rows and
 * builds new course adapters.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.ShoppingCourse;
import net.dramevel.bean.ShoppingHall;
import net.dramevel.utils.ImageLoader;

/***
 * 购物车课程列表
 * 
 */
public class ShoppingCartCourseAdapter extends BaseAdapter {

	private Context mContext; // 上下文
	private ArrayList<ShoppingCourse> mDatas;
	ShoppingCartAdapter mShoppingCartAdapter;
	private ShoppingHall mShoppingHall; // 讲师信息

	public ShoppingCartCourseAdapter(Context context,
			ArrayList<ShoppingCourse> courses, ShoppingHall shoppingHall,ShoppingCartAdapter shoppingCartAdapter) {
		mContext = context;
		mDatas = courses;
		mShoppingHall = shoppingHall;
		mShoppingCartAdapter = shoppingCartAdapter;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShoppingCourse course = mDatas.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_shopping_course, parent, false);
		}
		TextView text_course_title = (TextView) ViewHolder.get(convertView,
				R.id.text_course_title);
		TextView text_price = (TextView) ViewHolder.get(convertView,
				R.id.text_price);
		TextView text_date = (TextView) ViewHolder.get(convertView,
				R.id.text_date);
		ImageView img_thumbnail = (ImageView) ViewHolder.get(convertView,
				R.id.img_thumbnail);
		CheckBox check_box_course = (CheckBox) ViewHolder.get(convertView,
				R.id.check_box_course);
		// 设置名称
		text_course_title.setText(course.getName());

		// 设置单价
		text_price.setText(mContext.getResources().getString(
				R.string.competitive_price) + course.getPrice());
		// 设置时间
		text_date.setText(course.getTime());

		// 设置图标 ,网络图片
		ImageLoader.getInstance().displayImage(mContext,
				ImageLoader.SIZE_NORMAL, course.getIcon(), img_thumbnail);
		// 选择
		check_box_course.setOnCheckedChangeListener(null);
		// The listener was cleared just above, so restoring a recycled row's state does not run
		// the previous course's handler.
		check_box_course.setChecked(course.isChecked());
		check_box_course
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						course.setIsChecked(isChecked);
						// Redraws the outer rows; the hall's own checked flag is not recalculated
						// from its courses here.
						mShoppingCartAdapter.notifyDataSetChanged();
					}
				});
		return convertView;
	}
}
