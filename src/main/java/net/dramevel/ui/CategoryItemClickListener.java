/*
 * Each listener serves one first-level group: levelOne is fixed at construction, and the adapter
 * supplies the clicked item's second-level id and name. It builds a FirstPagerCategory from these
 * and passes it as the "firstPagerCategory" extra to the course search screen.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.dramevel.adapter.SecondCategoryAdapter;
import net.dramevel.bean.FirstPagerCategory;

/**
 * 点一个二级分类：打开课程搜索页，直接列出这个分类（一级 levelOne，二级为点中的一项）的课程。
 */
public class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	private final ActivityAllCategory activity;
	private final int levelOne;
	private final SecondCategoryAdapter adapter;

	public CategoryItemClickListener(ActivityAllCategory activity, int levelOne, SecondCategoryAdapter adapter) {
		this.activity = activity;
		this.levelOne = levelOne;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FirstPagerCategory category = new FirstPagerCategory();
		// Both ids are stored as strings; for example, levelOne 3 with level id 17 gives "3" and
		// "17".
		category.setLevel1(String.valueOf(levelOne));
		category.setLevel2(String.valueOf(adapter.getLevelId(position)));
		category.setName(adapter.getLevelName(position));
		Intent intent = new Intent(activity, ActivitySearchCourse.class);
		intent.putExtra("firstPagerCategory", category);
		activity.startActivity(intent);
	}
}
