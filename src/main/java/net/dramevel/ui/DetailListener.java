/*
 * Shows VIP course details on ActivityVipDetail: the first entry supplies the name, summary and
 * cover, and every entry goes to the syllabus. MSG_PLAY starts the lesson in replay mode.
 * MSG_FAILED hides the loading layout and toasts the message text.
 */
package net.dramevel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import net.dramevel.bean.PlayParams;
import net.dramevel.bean.VipCourseDetail;
import net.dramevel.utils.ImageLoader;

/**
 * 会员课程详情：显示课程名、简介、封面和目录；取到播放参数时打开这一节；失败时提示。
 */
public class DetailListener extends Handler {

	static final int MSG_DETAIL = 1;
	static final int MSG_PLAY = 2;
	static final int MSG_FAILED = 3;

	private final ActivityVipDetail activity;

	public DetailListener(ActivityVipDetail activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_DETAIL:
				ArrayList<VipCourseDetail> details = (ArrayList<VipCourseDetail>) msg.obj;
				// An empty list leaves the header untouched but still reaches showSyllabus.
				if (!details.isEmpty()) {
					VipCourseDetail first = details.get(0);
					activity.productNameText.setText(first.getProductName());
					activity.summaryText.setText(first.getSummary());
					ImageLoader.getInstance().displayImage(activity, ImageLoader.SIZE_LARGE, first.getProductImg(), activity.courseIcon);
				}
				activity.showSyllabus(details);
				break;
			case MSG_PLAY:
				// Always passes replay as true, whereas the course-information handler takes it
				// from arg1.
				KnowledgePlayer.play(activity, (PlayParams) msg.obj, true);
				break;
			case MSG_FAILED:
				activity.loadingLayout.setVisibility(android.view.View.GONE);
				Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
