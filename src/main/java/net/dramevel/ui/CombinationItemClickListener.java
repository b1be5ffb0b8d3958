/*
 * Looks up the CoursePromotion at the clicked position and opens its course details.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.dramevel.adapter.ProductIntroAdapter;
import net.dramevel.bean.CoursePromotion;

/**
 * 组合里的一门课：打开它的课程详情。
 */
public class CombinationItemClickListener implements AdapterView.OnItemClickListener {

	private final ActivityCombination activity;
	private final ProductIntroAdapter adapter;

	public CombinationItemClickListener(ActivityCombination activity, ProductIntroAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CoursePromotion course = (CoursePromotion) adapter.getItem(position);
		Intent intent = new Intent(activity, ActivityCourseInformation.class);
		// The product id is stored as an int extra under "competitive_course_information".
		intent.putExtra("competitive_course_information", (int) course.getProductId());
		activity.startActivity(intent);
	}
}
