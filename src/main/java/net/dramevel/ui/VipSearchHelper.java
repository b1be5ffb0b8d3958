/*
 * Drives the VIP search screen on the main thread from handler messages. Start, failure and done
 * messages toggle the loading, failed and refresh views through PageListHandler helpers. MSG_LIST
 * merges a page into vipCourseAdapter, creating the adapter on the first page, and MSG_CATEGORIES
 * fills the popup's first-level list. A first-level tap fills the second-level list; only a
 * second-level tap sets level1 and level2 and requests courses again.
 */
package net.dramevel.ui;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.adapter.VipCourseAdapter;
import net.dramevel.bean.CourseCategoryFirst;
import net.dramevel.bean.CourseCategorySecond;
import net.dramevel.bean.VipCourseFree;

/**
 * 搜索会员课程：加载中、失败、空列表，追加或替换一页，还有更多时显示“加载更多”；分类弹窗里先选一级
 * 分类，再选二级分类后按它重新加载。
 */
public class VipSearchHelper extends PageListHandler {

	static final int MSG_LIST = 2;
	static final int MSG_CATEGORIES = 5;

	private final ActivityVipSearch activity;

	public VipSearchHelper(ActivityVipSearch activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_START:
				showStart(msg, activity.loadingFailedLayout, activity.loadingLayout);
				break;
			case MSG_LIST:
				ArrayList<VipCourseFree> page = (ArrayList<VipCourseFree>) msg.obj;
				ArrayList<VipCourseFree> courses = new ArrayList<>();
				// arg1 of 1 keeps the adapter's current items ahead of the new page; any other
				// value replaces them with the page alone.
				if (msg.arg1 == 1 && activity.vipCourseAdapter != null) {
					for (int i = 0; i < activity.vipCourseAdapter.getCount(); i++) {
						courses.add(activity.vipCourseAdapter.getItem(i));
					}
				}
				courses.addAll(page);
				// The first page creates and attaches the adapter; later pages hand the whole
				// merged list to refreshData.
				if (activity.vipCourseAdapter == null) {
					activity.vipCourseAdapter = new VipCourseAdapter(activity, courses, R.layout.item_vip_course_list);
					activity.courseList.setAdapter(activity.vipCourseAdapter);
				} else {
					activity.vipCourseAdapter.refreshData(courses);
				}
				// The second flag is whether the merged count is still below arg2, e.g. 20 items
				// against 45 gives true; pageNum advances only when showPage returns true.
				if (showPage(courses.isEmpty(), courses.size() < msg.arg2,
						activity.emptyLayout, activity.loadingProgressLayout, activity.toLoadLayout)) {
					activity.pageNum++;
				}
				break;
			case MSG_FAILED:
				// The first flag tells showFailed whether no list has been shown yet; the
				// load-more footer is reset either way.
				showFailed(activity, msg, activity.vipCourseAdapter == null, activity.loadingFailedLayout);
				showLoadMoreFailed(activity.loadingProgressLayout, activity.toLoadLayout);
				break;
			case MSG_DONE:
				showDone(activity.loadingLayout, activity.swipeRefresh);
				break;
			case MSG_CATEGORIES:
				showCategories((ArrayList<CourseCategoryFirst>) msg.obj);
				break;
		}
	}

	private void showCategories(final ArrayList<CourseCategoryFirst> categories) {
		// Without the first-level list view nothing is built.
		if (activity.parentLevelList == null) {
			return;
		}
		final Context context = activity;
		ArrayList<String> names = new ArrayList<>();
		for (CourseCategoryFirst category : categories) {
			names.add(category.getName());
		}
		activity.parentLevelList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
		activity.parentLevelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final CourseCategoryFirst first = categories.get(position);
				activity.categoryFirst = first;
				// A null second-level array becomes empty, so the loop and adapter still run and
				// the child list shows nothing.
				final CourseCategorySecond[] seconds = first.getsCategoryList() == null ? new CourseCategorySecond[0] : first.getsCategoryList();
				ArrayList<String> secondNames = new ArrayList<>();
				for (CourseCategorySecond second : seconds) {
					secondNames.add(second.getName());
				}
				activity.childLevelList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, secondNames));
				activity.childLevelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
						// Both ids come from the categories captured at the two taps, and the
						// title shows the chosen second-level name.
						activity.level1 = String.valueOf(first.getId());
						activity.level2 = String.valueOf(seconds[index].getId());
						activity.categoryAllText.setText(seconds[index].getName());
						activity.categoryPopup.dismiss();
						activity.requestCourses(false, true);
					}
				});
			}
		});
	}
}
