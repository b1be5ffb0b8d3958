/*
 * Binds one row per hall, showing its name, a hall checkbox and a nested list of that hall's
 * courses, which a fresh ShoppingCartCourseAdapter drives. Halls and course lists are parallel by
 * index. The data sits in static fields, so every instance, and getInstance, works on whatever the
 * latest constructor stored.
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
import android.widget.TextView;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.ShoppingCourse;
import net.dramevel.bean.ShoppingHall;
import net.dramevel.widget.CustomListView;

/**
 * 讲师课程列表
 * 
 */
public class ShoppingCartAdapter extends BaseAdapter {

	/**
	 * Static, so each constructor call overwrites these for all instances.
	 */
	private static Context mContext; // 上下文
	private static ArrayList<ShoppingHall> mDatas;
	private static ArrayList<ArrayList<ShoppingCourse>> mArrayList;

	static ShoppingCartCourseAdapter mShoppingCartCourseAdapter; // 课程适配器
	private static ShoppingCartAdapter mShoppingCartAdapter;

	public ShoppingCartAdapter(Context context,
			ArrayList<ShoppingHall> lectures,
			ArrayList<ArrayList<ShoppingCourse>> courses) {
		mContext = context;
		mDatas = lectures;
		mArrayList = courses;
	}

	/**
	 * Returns a new adapter over the most recently stored data; at least one constructor call must
	 * come first, or getCount dereferences null.
	 */
	public static ShoppingCartAdapter getInstance() {
		return new ShoppingCartAdapter(mContext, mDatas, mArrayList);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ShoppingHall shoppingHall = mDatas.get(position);
		final ArrayList<ShoppingCourse> courses = mArrayList.get(position);
		// A new course adapter is built on every bind and given this adapter, so course toggles
		// can redraw the hall rows.
		final ShoppingCartCourseAdapter courseAdapter = new ShoppingCartCourseAdapter(mContext,
				courses, shoppingHall, this);
		// This static field ends up holding the adapter of whichever row was bound last.
		mShoppingCartCourseAdapter = courseAdapter;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_shopping_cart, parent, false);
		}
		CustomListView custom_list_courses = (CustomListView) ViewHolder.get(
				convertView, R.id.custom_list_shopping_cart);
		CheckBox check_box_lecture = (CheckBox) ViewHolder.get(convertView,
				R.id.check_box_hall);
		TextView text_lecture_name = (TextView) ViewHolder.get(convertView,
				R.id.text_hall_name);
		// 设置名称
		text_lecture_name.setText(shoppingHall.getHallName());
		custom_list_courses.setAdapter(mShoppingCartCourseAdapter);
		// The listener is detached first because a recycled convertView still carries the previous
		// row's listener, which setChecked would otherwise fire against that row's hall.
		check_box_lecture.setOnCheckedChangeListener(null);
		check_box_lecture.setChecked(shoppingHall.isChecked());
		check_box_lecture
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Toggling the hall sets its own checked flag and every course in it.
						shoppingHall.setIsChecked(isChecked);
						for (int i = 0; i < courses.size(); i++) {
							courses.get(i).setIsChecked(isChecked);
						}
						// Only this hall's nested list is redrawn; the outer hall list is left
						// unchanged.
						courseAdapter.notifyDataSetChanged();
					}
				});
		return convertView;
	}

}
