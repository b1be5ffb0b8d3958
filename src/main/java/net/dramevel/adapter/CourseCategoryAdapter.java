/*
 * Backs a category list that works in one of two modes chosen by isParent. In parent mode the
 * constructor prepends an all-categories entry to the caller's own list, and the adapter
 * highlights the last clicked row. In child mode rows only forward clicks. In both modes the
 * ItemClickListener, when set, receives the clicked position.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.CourseCategory;
import net.dramevel.utils.ItemClickListener;

public class CourseCategoryAdapter extends BaseAdapter {
	private ArrayList<CourseCategory>	mData;
	private Context						mContext;
	private boolean						isParent;
	ItemClickListener					mListener;
	/**
	 * -1 means no row is highlighted yet; set on click in parent mode.
	 */
	int									mSelectedItem	= -1;

	public CourseCategoryAdapter(Context mContext, ArrayList<CourseCategory> mData,
		boolean isParent, ItemClickListener listener) {
		super();
		this.mData = mData;
		this.mContext = mContext;
		this.isParent = isParent;
		if (isParent) {
			CourseCategory course = new CourseCategory();
			course.setName(this.mContext.getResources().getString(R.string.find_course_all_category));
			// Inserts into the list passed in, so the caller's list grows by one and every real
			// category sits one position later, e.g. the first real one at index 1.
			this.mData.add(0, course);
		}
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int index) {

		return mData.get(index);
	}

	@Override
	public long getItemId(int index) {

		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		final int position = index;
		CourseCategory temp = (CourseCategory) getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_category, parent, false);
		}

		TextView courseName = ViewHolder.get(convertView, R.id.text_course_category);
		courseName.setText(temp.getName());

		if (isParent) {
			if (position == mSelectedItem) {
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			} else {
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.background));
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Records the position and redraws before notifying the listener, so the
					// previous row returns to the background colour and this one turns white.
					mSelectedItem = position;
					notifyDataSetChanged();
					if (mListener != null) {
						mListener.onItemClick(position);
					}
				}
			});

		} else {
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemClick(position);
					}
				}
			});
		}
		return convertView;
	}

}
