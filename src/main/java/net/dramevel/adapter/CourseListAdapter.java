package net.dramevel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.Course;
import net.dramevel.utils.ImageLoader;

/**
 * Course rows of the older find and search screens: picture, name, teachers, price and sales.
 */
public class CourseListAdapter extends CommonAdapter<Course> {

	/** The screens all pass false for the last argument; the rows do not depend on it. */
	public CourseListAdapter(Context context, ArrayList<Course> courses, boolean unused) {
		super(context, courses, R.layout.oldfind_item_course);
	}

	/** Shows these courses in place of the current ones. */
	public void refreshData(ArrayList<Course> courses) {
		setData(courses);
	}

	/** Appends the next page. */
	public void loadMore(ArrayList<Course> courses) {
		appendData(courses);
	}

	public void cleanData() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * position is the list position the screens keep, one past the row (their pull-to-refresh list
	 * has a header at position 0).
	 */
	public void updateSaleNum(int position, int saleNum) {
		int index = position - 1;
		if (index >= 0 && index < items.size()) {
			items.get(index).setSaleNum(saleNum);
			notifyDataSetChanged();
		}
	}

	@Override
	public void bindView(int position, View view, Course course) {
		ImageView image = (ImageView) view.findViewById(R.id.img_course);
		TextView title = (TextView) view.findViewById(R.id.text_course_title);
		TextView teachers = (TextView) view.findViewById(R.id.text_course_teacher);
		TextView price = (TextView) view.findViewById(R.id.text_price);
		TextView sales = (TextView) view.findViewById(R.id.text_sale_count);
		ImageLoader.getInstance().displayImage(context, ImageLoader.SIZE_SMALL, course.getMobileIconUrl(), image);
		title.setText(course.getName());
		teachers.setText(course.getTeacherNameArray() == null ? "" : TextUtils.join(" ", course.getTeacherNameArray()));
		price.setText(course.getPrice() == 0 ? context.getString(R.string.price_free)
				: context.getString(R.string.course_item_price, new DecimalFormat("0.00").format(course.getPrice())));
		sales.setText(context.getString(R.string.oldfind_sale_num, course.getSaleNum()));
	}
}
