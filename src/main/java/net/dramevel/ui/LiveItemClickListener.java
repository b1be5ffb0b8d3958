/*
 * Opens the course information screen for the tapped live entry, passing its product id.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 当日直播的一项：打开课程详情。
 */
public class LiveItemClickListener implements AdapterView.OnItemClickListener {

	private final ActivityTodayLive activity;

	public LiveItemClickListener(ActivityTodayLive activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ActivityCourseInformation.class);
		// The product id goes under the competitive_course_information key, read from the adapter
		// row at the tapped position.
		intent.putExtra("competitive_course_information", activity.liveAdapter.getTodayLive(position).getProductId());
		activity.startActivity(intent);
	}
}
