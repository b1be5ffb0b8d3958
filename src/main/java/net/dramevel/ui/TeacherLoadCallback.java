/*
 * Network callback for the teacher list that drives the page's views directly, without a handler.
 * Loading shows the loading layout, and a good response sets a new TeacherListAdapter. A bad
 * response, sidInvalid or fail shows the retry layout.
 */
package net.dramevel.ui;

import android.view.View;

import java.util.ArrayList;

import net.dramevel.adapter.TeacherListAdapter;
import net.dramevel.bean.Response;
import net.dramevel.bean.TeacherIntro;
import net.dramevel.utils.JsonUtil;

/**
 * 讲师列表的结果：成功时填入列表，失败时显示重试布局。
 */
public class TeacherLoadCallback extends OldCallback {

	private final ActivityTeacherList activity;

	public TeacherLoadCallback(ActivityTeacherList activity) {
		super(activity, null, 0);
		this.activity = activity;
	}

	@Override
	public void launchProgress() {
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.loadingFailedLayout.setVisibility(View.GONE);
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		// A non-zero code and a null parsed list both count as failure.
		ArrayList<TeacherIntro> teachers = response.getCode() == 0 ? TeacherIntro.fromJsonByObjToArrayList(json) : null;
		if (teachers == null) {
			fail(response.getMessage());
			return;
		}
		activity.teacherList.setAdapter(new TeacherListAdapter(activity, teachers));
	}

	@Override
	public void cancelProgress() {
		activity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void sidInvalid() {
		activity.loadingFailedLayout.setVisibility(View.VISIBLE);
	}

	/** The list has no handler: every failure shows the retry layout. */
	@Override
	protected void fail(String message) {
		// The message is dropped, and the retry layout is the only feedback.
		activity.loadingFailedLayout.setVisibility(View.VISIBLE);
	}
}
