/*
 * Shows teacher introductions as rows with a name, intro text and an icon at normal size. Each row
 * also has a rating bar set from the teacher's evaluation score. The list passed to the
 * constructor is read directly by position, with no copy.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.TeacherIntro;
import net.dramevel.utils.ImageLoader;

public class TeacherListAdapter extends BaseAdapter {
	
	/**
	 * The caller's list, held by reference, so edits made by the caller appear after the list view
	 * is notified.
	 */
	private ArrayList<TeacherIntro> mArrayList;

	private Context mContext;

	public TeacherListAdapter(Context context, ArrayList<TeacherIntro> data) {
		super();

		mArrayList = data;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TeacherIntro  teacherIntro= mArrayList.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_teacher_list, parent, false);
		}

		TextView teacherName = (TextView) ViewHolder.get(convertView, R.id.text_teacher_name);
		TextView teacherIntroduce = (TextView) ViewHolder.get(convertView, R.id.text_teacher_intro);

		ImageView teacherIcon = (ImageView) ViewHolder.get(convertView, R.id.img_teacher_icon);
		// Looked up on each bind like the text views, so a recycled row gets this teacher's rating
		// rather than the previous one.
		RatingBar ratingBar = (RatingBar) ViewHolder.get(convertView, R.id.rating_bar);
		
		teacherName.setText(teacherIntro.getName());
		teacherIntroduce.setText(teacherIntro.getIntro());
		// The step is set on every bind, so the rating is shown in half-star steps.
		ratingBar.setStepSize(0.5f);
		// getEvaluate is cast to float because setRating takes a float.
		ratingBar.setRating((float) teacherIntro.getEvaluate());

		ImageLoader.getInstance().displayImage(mContext, ImageLoader.SIZE_NORMAL, teacherIntro.getPicUrl(), teacherIcon);

		return convertView;
	}

}
