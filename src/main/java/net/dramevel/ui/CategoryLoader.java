/*
 * Drives the all-categories screen on the main thread. MSG_START hides the failure layout;
 * MSG_CATEGORIES stores the list in activity.categories and shows it. MSG_FAILED shows the retry
 * layout only when nothing has loaded yet, and always toasts; MSG_DONE hides the loading layout
 * and stops the refresh indicator.
 */
package net.dramevel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import net.dramevel.bean.CourseCategoryFirst;
import net.dramevel.widget.ToastFactory;

/**
 * 全部分类页：加载中、加载失败，分类到达后逐个一级分类列出它的二级分类。
 */
public class CategoryLoader extends Handler {

	static final int MSG_START = 1;
	static final int MSG_CATEGORIES = 2;
	static final int MSG_FAILED = 3;
	static final int MSG_DONE = 4;

	private final ActivityAllCategory activity;

	public CategoryLoader(ActivityAllCategory activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_START:
				activity.loadingFailedLayout.setVisibility(View.GONE);
				// During pull-to-refresh the swipe indicator is already visible, so a second
				// loading view is not shown.
				if (!activity.swipeRefresh.isRefreshing()) {
					activity.loadingLayout.setVisibility(View.VISIBLE);
				}
				break;
			case MSG_CATEGORIES:
				activity.categories = (ArrayList<CourseCategoryFirst>) msg.obj;
				activity.showCategories(activity.categories);
				break;
			case MSG_FAILED:
				// After a failed refresh, categories that loaded earlier stay on screen, and only
				// the toast reports the error.
				if (activity.categories == null) {
					activity.loadingFailedLayout.setVisibility(View.VISIBLE);
				}
				ToastFactory.showToast(activity, String.valueOf(msg.obj));
				break;
			case MSG_DONE:
				activity.loadingLayout.setVisibility(View.GONE);
				activity.swipeRefresh.setRefreshing(false);
				break;
		}
	}
}
