/*
 * Shows teachers as list rows with a name, an introduction and an avatar loaded through
 * ImageLoader. The constructor keeps the given list by reference, and no method here replaces it.
 * Callers change the rows by editing that list and then calling notifyDataSetChanged.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.Teacher;
import net.dramevel.utils.ImageLoader;

public class TeacherAdapter extends BaseAdapter {

	/**
	 * The caller's list, held by reference; getCount and getView read it directly each time.
	 */
	private ArrayList<Teacher> mTeachers;
	
	private Context mContext;
	
	public TeacherAdapter(Context context, ArrayList<Teacher> data) {
		
		mTeachers = data;
		mContext = context;
	}
	
	@Override
	public int getCount() {
		
		return mTeachers.size();
	}

	@Override
	public Object getItem(int position) {
			
		return mTeachers.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Reads through getItem, so the cast relies on the list's element type being Teacher.
		Teacher teacher = (Teacher) getItem(position);
		
		if (convertView == null) {
			
			// A new row is inflated only when the list view has none to recycle. Otherwise the old
			// row is refilled below with this teacher's data.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_teacher, parent, false);
		}
		
		ImageView teacherAvatar = (ImageView) ViewHolder.get(convertView, R.id.image_teacher_header);
		TextView teacherName = (TextView) ViewHolder.get(convertView, R.id.text_teacher_name);
		TextView teacherInfo = (TextView) ViewHolder.get(convertView, R.id.text_teacher_info);
				
		teacherName.setText(teacher.getName());
		// The introduction is set as given, with no trimming or length limit applied here.
		teacherInfo.setText(teacher.getIntro());
		
		// TodayLiveAdapter and OrderAffirmAdapter pass SIZE_SMALL here; this adapter passes SIZE_NORMAL.
		ImageLoader.getInstance().displayImage(mContext, ImageLoader.SIZE_NORMAL, teacher.getPicUrl(), teacherAvatar);
				
		return convertView;
	}
}
