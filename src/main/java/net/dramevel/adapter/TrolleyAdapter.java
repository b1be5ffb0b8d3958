/*
 * Backs an expandable shopping cart list in which each group is a ShoppingHall and its children
 * are that hall's ShoppingCourse entries. The two lists run in parallel: the course list at index
 * i belongs to the hall at index i, so both must have the same length. Checking a hall's box
 * writes the checked flag into the hall and into all of its courses. notifyDataSetChanged then
 * redraws the child rows, so their checkboxes match the model. Child checkboxes only display
 * course.isChecked and get no listener here.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.ShoppingCourse;
import net.dramevel.bean.ShoppingHall;
import net.dramevel.utils.ImageLoader;
import net.ixleria.lib.net.Utils.LogUtil;

public class TrolleyAdapter extends BaseExpandableListAdapter {
	
	/**
	 * One hall per group, matched by index with mArrayList.
	 */
	ArrayList<ShoppingHall> mArray_hall;

	/**
	 * The outer index is the group and the inner index is the child within that group.
	 */
	private ArrayList<ArrayList<ShoppingCourse>> mArrayList;
	private Context mContext;

	public TrolleyAdapter(ArrayList<ShoppingHall> hall, ArrayList<ArrayList<ShoppingCourse>> data, Context context) {

		mArray_hall = hall;
		mArrayList = data;
		mContext = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return mArrayList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ShoppingHall hall = mArray_hall.get(groupPosition);
		// Both indexes must be valid in mArrayList, or get throws IndexOutOfBoundsException.
		ShoppingCourse course = mArrayList.get(groupPosition).get(childPosition);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cart_child, parent, false);
		}
		CheckBox checkBox = (CheckBox) ViewHolder.get(convertView, R.id.check_box_course);
		ImageView imgThumbnail = (ImageView) ViewHolder.get(convertView, R.id.img_thumbnail);
		TextView textCourseTitle = (TextView) ViewHolder.get(convertView, R.id.text_course_title);
		TextView textPrice = (TextView) ViewHolder.get(convertView, R.id.text_price);
		TextView textDate = (TextView) ViewHolder.get(convertView, R.id.text_date);
		// Set from the model on every bind, so a reused child row never keeps the previous
		// course's checked state.
		checkBox.setChecked(course.isChecked());

		textCourseTitle.setText(course.getName());
		// The price string is shown as stored, with no prefix or decimal formatting.
		textPrice.setText(course.getPrice());
		textDate.setText(course.getTime());

		// Child thumbnails load at SIZE_NORMAL.
		ImageLoader.getInstance().displayImage(mContext, ImageLoader.SIZE_NORMAL, course.getIcon(), imgThumbnail);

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
		return mArray_hall.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final ShoppingHall hall = mArray_hall.get(groupPosition);
		LogUtil.d("shoppingHall---", hall.toString());
		final ArrayList<ShoppingCourse> list = mArrayList.get(groupPosition);

		// Group rows are inflated fresh on every call and convertView is never reused, so no
		// earlier listener is attached to the new checkbox.
		View v = LayoutInflater.from(mContext).inflate(R.layout.item_cart_group, parent, false);

		CheckBox checkBox = (CheckBox) v.findViewById(R.id.check_box_teacher);
		TextView textHallName = (TextView) v.findViewById(R.id.text_hall_name);

		textHallName.setText(hall.getHallName());
		// setChecked runs before the listener is attached, so showing the stored state does not
		// trigger the handler and reset the hall's courses.
		checkBox.setChecked(hall.isChecked());
		// checking a hall checks or unchecks all of its courses
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mArray_hall.get(groupPosition).setIsChecked(isChecked);
				LogUtil.d("mArray_hall groupPosition---", mArray_hall.get(groupPosition).toString());
				LogUtil.d("isChecked---0", isChecked +"");

				for (int i = 0; i< list.size(); i++) {
					// Writes into the list captured for this group, which is the same object held
					// in mArrayList, so child rows read the new flags.
					list.get(i).setIsChecked(isChecked);
				}

				// Redraws the child checkboxes with the new state and rebuilds the group views,
				// each with a fresh listener.
				notifyDataSetChanged();

				for (ShoppingHall hall : mArray_hall) {
					LogUtil.d("shopping mArray_hall---", hall.toString() + "");
				}
			}
		});

		return v;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not stay tied to the same item when the lists
		// change.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows can be selected, so the list view reports taps on courses.
		return true;
	}

	class GroupViewHolder {
		TextView txt_name;
		CheckBox checkBox;
	}
}
