/*
 * Main-thread handler for the course search page that turns result messages into view changes on
 * the activity's fields. MSG_START and MSG_DONE go through inherited page-list helpers, MSG_LIST
 * replaces the list or appends a page, MSG_FAILED restores the paging state, and MSG_CATEGORIES
 * fills the category popup. It writes pageNum, the adapter, the category codes and the popup
 * directly, so it must run on the thread that owns those views.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.adapter.ComprehensiveAdapter;
import net.dramevel.adapter.CourseCategoryFirstAdapter;
import net.dramevel.adapter.CourseListAdapter;
import net.dramevel.bean.Course;
import net.dramevel.bean.CourseCategoryFirst;
import net.dramevel.bean.CourseCategorySecond;
import net.dramevel.widget.ToastFactory;

/**
 * 课程搜索页：加载中、失败、空列表，替换或追加一页（还有更多时显示“加载更多”，搜索成功时记下关键字），
 * 点课程打开课程详情；分类弹窗里先选一级分类（或“全部分类”），再选二级分类。
 */
public class SearchCourseHandler extends PageListHandler {

	static final int MSG_LIST = 2;
	static final int MSG_CATEGORIES = 5;

	private final ActivitySearchCourse activity;

	public SearchCourseHandler(ActivitySearchCourse activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_START:
				showStart(msg, activity.loadFailedLayout, activity.loadingLayout);
				break;
			case MSG_LIST:
				showPage((ArrayList<Course>) msg.obj, msg.arg1 == 1, msg.arg2);
				break;
			case MSG_FAILED:
				if (msg.arg1 == 1) {
					// the page was not loaded, so the next click asks for it again
					activity.pageNum--;
					activity.footerLoadMore.setVisibility(View.VISIBLE);
				} else {
					// A failed first page shows the full failed layout instead of the footer.
					activity.loadFailedLayout.setVisibility(View.VISIBLE);
				}
				ToastFactory.showToast(activity, String.valueOf(msg.obj));
				break;
			case MSG_DONE:
				showDone(activity.loadingLayout, activity.refreshLayout);
				// MSG_DONE also hides the load-more spinner footer, which showDone is not given.
				activity.footerLoading.setVisibility(View.GONE);
				break;
			case MSG_CATEGORIES:
				showCategories((ArrayList<CourseCategoryFirst>) msg.obj);
				break;
		}
	}

	/**
	 * A further page goes to the adapter's loadMore, which needs the adapter made by an earlier
	 * fresh page. A fresh page becomes activity.courses and either builds the adapter and its
	 * click listener on first use or refreshes the existing adapter. Both paths end by setting the
	 * empty layout and the load-more footer from the adapter's count.
	 */
	private void showPage(ArrayList<Course> page, boolean isLoadMore, int totalRows) {
		if (isLoadMore) {
			activity.courseAdapter.loadMore(page);
		} else {
			activity.courses = page;
			if (activity.courseAdapter == null) {
				activity.courseAdapter = new CourseListAdapter(activity, activity.courses, false);
				activity.courseList.setAdapter(activity.courseAdapter);
				activity.courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Positions at or past the adapter's count belong to no course and are
						// ignored.
						if (position < activity.courseAdapter.getCount()) {
							Intent intent = new Intent(activity, ActivityCourseInformation.class);
							intent.putExtra("course_detail", activity.courseAdapter.getItem(position));
							activity.startActivity(intent);
						}
					}
				});
			} else {
				activity.courseAdapter.refreshData(page);
			}
			// History is saved only for a fresh page and only when the trimmed search box is not
			// blank, so paging or an empty search adds no record.
			if (!TextUtils.isEmpty(activity.searchEdit.getText().toString().trim())) {
				activity.saveSearchHistory();
			}
		}
		activity.emptyLayout.setVisibility(activity.courseAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		// The footer shows while fewer rows are loaded than the total: 20 of 35 shows it, and 35
		// of 35 hides it.
		activity.footerLoadMore.setVisibility(activity.courseAdapter.getCount() < totalRows ? View.VISIBLE : View.GONE);
	}

	private void showCategories(final ArrayList<CourseCategoryFirst> categories) {
		// Categories that arrive before the popup exists or after it was closed are dropped.
		if (activity.popupWindow == null || !activity.popupWindow.isShowing()) {
			return;
		}
		activity.parentList.setAdapter(new CourseCategoryFirstAdapter(activity, categories, true,
				new ComprehensiveAdapter.OnItemClick() {
					@Override
					public void onItemClick(int position) {
						// Row 0 is the "all categories" entry: it clears the selection and both
						// codes, restores the label and closes the popup.
						if (position == 0) {
							activity.selectedCategory = null;
							activity.level1Code = "";
							activity.level2Code = "";
							activity.allCategoryText.setText(R.string.find_course_all_category);
							activity.popupWindow.dismiss();
							return;
						}
						// Other rows are shifted by one past that entry, so row 3 maps to
						// categories.get(2).
						activity.selectedCategory = categories.get(position - 1);
						final CourseCategorySecond[] seconds = activity.selectedCategory.getsCategoryList() == null
								? new CourseCategorySecond[0] : activity.selectedCategory.getsCategoryList();
						// Second-level entries are copied into CourseCategoryFirst objects holding
						// only id and name, so the same adapter type can show them; a null array
						// gives an empty column.
						ArrayList<CourseCategoryFirst> children = new ArrayList<CourseCategoryFirst>();
						for (CourseCategorySecond second : seconds) {
							CourseCategoryFirst child = new CourseCategoryFirst();
							child.setId(second.getId());
							child.setName(second.getName());
							children.add(child);
						}
						activity.childList.setAdapter(new CourseCategoryFirstAdapter(activity, children, false,
								new ComprehensiveAdapter.OnItemClick() {
									@Override
									public void onItemClick(int index) {
										// Choosing a child stores both codes and the label and
										// closes the popup, but starts no search by itself.
										activity.level1Code = String.valueOf(activity.selectedCategory.getId());
										activity.level2Code = String.valueOf(seconds[index].getId());
										activity.allCategoryText.setText(seconds[index].getName());
										activity.popupWindow.dismiss();
									}
								}));
					}
				}));
	}
}
