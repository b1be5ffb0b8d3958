/*
 * Shows the cart as an expandable list, with halls as groups and their courses as children, and
 * keeps the checked flags, a select-all box and a total-price label in step. mArray_hall and
 * mArrayList are parallel lists: hall i owns the course list at index i. Each child toggle and
 * group toggle writes flags on the beans, re-derives the hall and select-all states, recomputes
 * the total and redraws. The delete icon on a group removes that group's checked courses from the
 * cart database and from the lists. When a group runs empty, it drops the hall as well and may
 * switch the screen to its empty state.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.db.CartDatabaseHelper;
import net.dramevel.bean.ShoppingCourse;
import net.dramevel.bean.ShoppingHall;
import net.dramevel.utils.ImageLoader;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.Utils.LogUtil;

/**
 * 购物车的二层列表
 */
public class MyShoppingCartAdapter extends BaseExpandableListAdapter {

	/**
	 * Parallel with mArrayList by index, so any removal must hit both lists at the same position,
	 * as the delete handler does.
	 */
	ArrayList<ShoppingHall> mArray_hall;
	ArrayList<ArrayList<ShoppingCourse>> mArrayList;
	Context mContext;
	/**
	 * Select-all box owned by the hosting screen; this adapter only sets its checked state.
	 */
	CheckBox mCheck_box;
	/**
	 * Bottom bar hidden, together with mRelative_cart_show and mText_clear, once the last hall is
	 * removed, while mRelative_no_cart is shown.
	 */
	RelativeLayout mRelative_bottom;
	RelativeLayout mRelative_cart_show;
	RelativeLayout mRelative_no_cart;
	TextView mText_clear;
	TextView mText_total_price;
	/**
	 * Passed as the userId argument in every delete where-clause.
	 */
	String mUser_sid;
	/**
	 * Must be non-null because equals is called on it; the values "2" and "3" make every shown
	 * price and total be multiplied by 0.9.
	 */
	String vipType;

	public MyShoppingCartAdapter(CheckBox check_box,
			ArrayList<ShoppingHall> array_hall,
			ArrayList<ArrayList<ShoppingCourse>> arrayList, Context context,
			RelativeLayout relative_bottom, RelativeLayout relative_cart_show,
			TextView text_clear, TextView text_total_price,
			RelativeLayout relative_no_cart, String user_sid, String vipState) {
		this.mArray_hall = array_hall;
		this.mArrayList = arrayList;
		this.mContext = context;
		this.mCheck_box = check_box;
		this.mRelative_bottom = relative_bottom;
		this.mRelative_cart_show = relative_cart_show;
		this.mRelative_no_cart = relative_no_cart;
		this.mText_clear = text_clear;
		this.mText_total_price = text_total_price;
		this.mUser_sid = user_sid;
		this.vipType = vipState;

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mArrayList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is consistent with hasStableIds returning false; ids
		// shift after a removal.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Two fixed decimals, e.g. 90.0 formats as "90.00".
		DecimalFormat decimalFormat = new DecimalFormat("0.00");

		final ShoppingHall shoppingHall = mArray_hall.get(groupPosition);
		final ShoppingCourse course = mArrayList.get(groupPosition).get(
				childPosition);
		final ArrayList<ShoppingCourse> list = mArrayList.get(groupPosition);
		// A new row is inflated on every call and convertView is ignored, so no listener from an
		// earlier binding can be left on these views.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_cart_child, parent, false);

		CheckBox checkBox_course = (CheckBox) convertView
				.findViewById(R.id.check_box_course);
		ImageView im_course_thumb = (ImageView) convertView
				.findViewById(R.id.img_thumbnail);
		TextView text_course_title = (TextView) convertView
				.findViewById(R.id.text_course_title);
		TextView text_price = (TextView) convertView
				.findViewById(R.id.text_price);
		TextView text_date = (TextView) convertView
				.findViewById(R.id.text_date);
		// 名称
		text_course_title.setText(course.getName());
		// 设置价格
		if (vipType.equals("2") || vipType.equals("3")) {
			// Example: price "100" with vipType "3" shows the competitive_price string followed by
			// "90.00"; parseDouble throws on a null or non-numeric price.
			text_price.setText(mContext.getString(R.string.competitive_price)
					+ decimalFormat.format(Double.parseDouble(course.getPrice()) * 0.9));
		} else {
			text_price.setText(mContext.getString(R.string.competitive_price)
					+ decimalFormat.format(Double.parseDouble(course.getPrice())));
		}
		// 设置课程加入购物车时间
		text_date.setText(course.getTime());

		LogUtil.d("shoppint course get time---",course.getTime());
		LogUtil.d("shoppint course get time---",course.toString());
		// 加载网络图片
		ImageLoader.getInstance().displayImage(mContext, ImageLoader.SIZE_SMALL,
				course.getIcon(), im_course_thumb);
		// 查看某个对象的当前选择状态
		checkBox_course.setChecked(course.isChecked());

		// 为checkbox添加改变监听器
		checkBox_course.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			// Attached after the initial setChecked, so binding the row does not run it; a user
			// toggle updates the course, then the hall flag, the select-all box and the total, in
			// that order.
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// 根据用户的动作改变对象当前的选择状态
				course.setIsChecked(isChecked);
				// Both flags start true and are cleared by any course that disagrees with the new
				// state.
				boolean flag_inner = true;
				boolean flag_all = true;
				if (isChecked) {

					// Checking marks the hall only if every course in this group is now checked;
					// with 2 of 3 checked, the hall flag is left as it was.
					for (int j = 0; j < list.size(); j++) {
						if (!list.get(j).isChecked()) {
							flag_inner = false;
						}
					}
					// 标志，判断是否所有对象的数组（不包含总价）都已经选择---外部数组
					if (flag_inner) {
						shoppingHall.setIsChecked(isChecked);
					}

					// 判断是否都选择
					for (int i = 0; i < mArray_hall.size(); i++) {
						// Scans every course in every group; the select-all box is set only if
						// none is unchecked, and empty groups add nothing.
						for (int j = 0; j < mArrayList.get(i).size(); j++) {
							boolean flags = mArrayList.get(i).get(j).isChecked();

							if (!flags) {
								flag_all = false;
							}
						}

					}
					LogUtil.d("flag_all --- ", "===" + flag_all);
					if (flag_all) {
						mCheck_box.setChecked(isChecked);
					}

				}

				// Unchecking mirrors the checking branch: the hall is cleared only when no course
				// in the group is still checked, and select-all only when no course anywhere is.
				if (!isChecked) {
					for (int m = 0; m < list.size(); m++) {
						if (list.get(m).isChecked()) {
							flag_inner = false;
						}
					}
					// 标志，判断是否所有对象的数组（不包含总价）都已经取消选择---外部数组
					if (flag_inner) {
						shoppingHall.setIsChecked(isChecked);
					}

					// 判断是否都取消选择
					for (int i = 0; i < mArray_hall.size(); i++) {
						for (int j = 0; j < mArrayList.get(i).size(); j++) {
							boolean flags = mArrayList.get(i).get(j).isChecked();

							if (flags) {
								flag_all = false;
							}
						}
					}
					if (flag_all) {
						mCheck_box.setChecked(isChecked);
					}

				}
				// 添加总价，总金额
				double total_price = 0;
				// Sums the undiscounted prices of all checked courses, then applies the factor
				// once; e.g. "100" and "50" checked with vipType "2" gives 150 × 0.9 = "135.00".
				for (int i = 0; i < mArray_hall.size(); i++) {
					for (int j = 0; j < mArrayList.get(i).size(); j++) {
						boolean flags = mArrayList.get(i).get(j).isChecked();

						if (flags) {
							// 累加课程单价
							total_price = total_price
									+ Double.parseDouble(mArrayList.get(i)
											.get(j).getPrice());

						}
					}

				}
				// 设置总价
				if (vipType.equals("3") || vipType.equals("2")) {
					mText_total_price.setText(mContext.getString(R.string.competitive_price) + decimalFormat.format(total_price *0.9));
				} else {
					mText_total_price.setText(mContext.getString(R.string.competitive_price) + decimalFormat.format(total_price));
				}
				
				// Redraw so the group checkbox picks up any change to the hall flag.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mArrayList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mArray_hall.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		Log.i("getGroupCount-----", mArray_hall.size() + "");
		return mArray_hall.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		final ShoppingHall shoppingHall = mArray_hall.get(groupPosition);
		final ArrayList<ShoppingCourse> list = mArrayList.get(groupPosition);
		// Inflated fresh each time, as in getChildView.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_cart_group, parent, false);
		CheckBox checkBox_teacher = (CheckBox) convertView
				.findViewById(R.id.check_box_teacher);
		TextView text_hall_name = (TextView) convertView
				.findViewById(R.id.text_hall_name);
		ImageView img_delete = (ImageView) convertView
				.findViewById(R.id.img_delete_shopping_cart);
		//点击删除选中的课程
		img_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked courses are collected while deleting their rows, and removed from list
				// only afterwards, so the index loop is not disturbed by removals.
				ArrayList<ShoppingCourse> array_course = new ArrayList<ShoppingCourse>();
				// One writable handle serves every delete in this click and is closed only after
				// the total is recomputed.
				SQLiteDatabase sqLiteDatabase = CartDatabaseHelper
						.getInstance(mContext).getWritableDatabase();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).isChecked()) {
						// Each row is matched on course id, user sid and hall id together.
						CartDatabaseHelper.delete(sqLiteDatabase, "course",
								"course_id=? and userId=? and hall_id=?",
								new String[] {
										String.valueOf(list.get(i)
												.getProductId()), mUser_sid,
										shoppingHall.getHallId() });
						array_course.add(list.get(i));
					}
				}
				// 打印待删除的课程
				for (int i = 0; i < array_course.size(); i++) {
					LogUtil.d("array_course_copy---", array_course.get(i)
							.toString()
							+ " ");
				}

				// With nothing checked, only a toast is shown; the total is still recomputed and
				// the database closed below.
				if (array_course.size() == 0) {
					ToastFactory
							.showToast(mContext, mContext
									.getString(R.string.cart_not_select_course));
				} else {
					for (int i = 0; i < array_course.size(); i++) {
						LogUtil.d("array_course_**", array_course.get(i)
								.toString());
						// ArrayList.remove(Object) removes the first element equal to the
						// collected course.
						list.remove(array_course.get(i));
					}
					// 课程为空，清除讲师
					if (list.size() == 0) {
						// The hall's last course is gone, so its teacher row is deleted and the
						// hall and its course list are removed at the same index to keep both
						// lists parallel.
						CartDatabaseHelper.delete(sqLiteDatabase, "teacher",
								"hall_id=? and userId=?", new String[] {
										mArray_hall.get(groupPosition)
												.getHallId(), mUser_sid });
						LogUtil.d("array course remove---", groupPosition + " ");
						mArray_hall.remove(mArray_hall.get(groupPosition));
						mArrayList.remove(groupPosition);

					}
				}

				// 购物车为空
				if (mArray_hall.size() == 0) {

					// 隐藏底部等布局
					mRelative_bottom.setVisibility(View.GONE);
					// 显示空白图
					mRelative_no_cart.setVisibility(View.VISIBLE);
					// With no halls left, the list area and clear action are hidden, and the
					// empty-cart view is shown.
					mRelative_cart_show.setVisibility(View.GONE);
					mText_clear.setVisibility(View.GONE);
				}

				// 添加总价，总金额

				double total_price = 0;
				// Recomputed from what remains after the removals, with the same factor rule as
				// elsewhere.
				for (int i = 0; i < mArray_hall.size(); i++) {
					for (int j = 0; j < mArrayList.get(i).size(); j++) {
						boolean flags = mArrayList.get(i).get(j).isChecked();

						if (flags) {
							// 累加课程单价
							total_price = total_price
									+ Double.parseDouble(mArrayList.get(i)
											.get(j).getPrice());

						}
					}

				}
				// 设置总金额
				if (vipType.equals("2") || vipType.equals("3")) {
					mText_total_price.setText(mContext.getString(R.string.competitive_price)+ decimalFormat.format(total_price*0.9));
				} else {
					mText_total_price.setText(mContext.getString(R.string.competitive_price)+ decimalFormat.format(total_price));
				}

				// 关闭数据库
				CartDatabaseHelper.closeDatabase(sqLiteDatabase);
				notifyDataSetChanged();

			}
		});

		// Restored before the listener is attached, so binding does not trigger it.
		checkBox_teacher.setChecked(shoppingHall.isChecked());
		checkBox_teacher.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// A group toggle copies the state onto every course of that group.
				shoppingHall.setIsChecked(isChecked);
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setIsChecked(isChecked);
				}
				mArray_hall.get(groupPosition).setIsChecked(isChecked);
				// flag ends up meaning "all halls checked" in the checking branch and "some hall
				// checked" in the other; with no halls it stays false.
				boolean flag = false;

				if (isChecked) {
					// Any unchecked hall breaks out with flag false; e.g. halls [checked,
					// unchecked] give true and then false, so select-all is left untouched.
					for (int i = 0; i < mArray_hall.size(); i++) {

						flag = mArray_hall.get(i).isChecked();
						if (!flag) {

							break;
						}
						flag = true;

					}
					// 如果全选，设置总的CheckBox为选中状态
					if (flag) {
						mCheck_box.setChecked(isChecked);

					}
				} else {
					// The first still-checked hall breaks out with flag true; only when every hall
					// is unchecked does select-all get cleared.
					for (int i = 0; i < mArray_hall.size(); i++) {

						flag = mArray_hall.get(i).isChecked();
						if (flag) {

							break;
						}
						flag = false;

					}
					// 如果全部取消选择，设置总的CheckBox为未选中状态
					if (!flag) {
						mCheck_box.setChecked(isChecked);

					}

				}
				// 添加总价，总金额
				double total_price = 0;
				// Same total as in the child handler: undiscounted sum of checked courses, then
				// the factor.
				for (int i = 0; i < mArray_hall.size(); i++) {
					for (int j = 0; j < mArrayList.get(i).size(); j++) {

						boolean flags = mArrayList.get(i).get(j).isChecked();

						if (flags) {
							// 累加课程单价
							total_price = total_price
									+ Double.parseDouble(mArrayList.get(i)
											.get(j).getPrice());
						}
					}

				}
				if (vipType.equals("2") || vipType.equals("3")) {
					mText_total_price.setText(mContext.getString(R.string.competitive_price)
							+ decimalFormat.format(total_price*0.9));
				} else {
					mText_total_price.setText(mContext.getString(R.string.competitive_price)
							+ decimalFormat.format(total_price));
				}

				// Redraw so child rows show the flags just copied onto them.
				notifyDataSetChanged();

			}
		});
		text_hall_name.setText(shoppingHall.getHallName());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
