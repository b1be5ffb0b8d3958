/*
 * Applies results from the course-information callbacks to ActivityCourseInformation on the
 * handler's thread, with one case per message number. MSG_INFO fills the header and then starts
 * the detail request, whose answers come back as MSG_EVALUATES and MSG_COMBINATION, so course info
 * must arrive before evaluations and promotions can show. The other cases set the purchase and
 * free-course layouts, mark a free course joined, mirror the favorite state, start playback or
 * toast a message.
 */
package net.dramevel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.CombinationBuy;
import net.dramevel.bean.CourseInformation;
import net.dramevel.bean.Evaluate;
import net.dramevel.bean.PlayParams;
import net.dramevel.utils.ImageLoader;

/**
 * 课程详情（旧版）：课程信息、评价与组合优惠、购买状态、领取、收藏、播放，以及提示。
 */
public class CourseInfoHandler extends Handler {

	/**
	 * These message numbers are shared with the callbacks that post here. CourseInfoCallback
	 * passes MSG_FAILED as its failure code, while the detail, join and evaluate callbacks pass
	 * MSG_TOAST, so only a failed info load also hides the loading layout.
	 */
	static final int MSG_INFO = 1;
	static final int MSG_EVALUATES = 2;
	static final int MSG_COMBINATION = 3;
	static final int MSG_PURCHASE = 4;
	static final int MSG_JOINED = 5;
	static final int MSG_COLLECTED = 6;
	static final int MSG_PLAY = 7;
	static final int MSG_TOAST = 8;
	static final int MSG_FAILED = 9;

	private final ActivityCourseInformation activity;

	public CourseInfoHandler(ActivityCourseInformation activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_INFO:
				CourseInformation info = (CourseInformation) msg.obj;
				activity.courseInformation = info;
				activity.productNameText.setText(info.getName());
				activity.timeText.setText(info.getNextStartTime());
				activity.dateText.setText(info.getPlaybackEndTime());
				ImageLoader.getInstance().displayImage(activity, ImageLoader.SIZE_LARGE, info.getMobileIconUrl(), activity.courseIcon);
				activity.showCourseInformation(info);
				if (info.getItemList() != null) {
					activity.showSyllabus(info.getItemList());
				}
				// Chains the second request. The product id string must parse as an integer,
				// otherwise NumberFormatException is thrown on the handler thread.
				activity.requestCourseDetail(Integer.parseInt(info.getProductId()));
				break;
			case MSG_EVALUATES:
				activity.showEvaluates((ArrayList<Evaluate>) msg.obj);
				break;
			case MSG_COMBINATION:
				CombinationBuy combinationBuy = (CombinationBuy) msg.obj;
				activity.combinationBuy = combinationBuy;
				// The saving text and combination layout are shown only when the promotion has at
				// least one entry; otherwise the layout keeps its current visibility.
				if (combinationBuy.getPromotionList() != null && combinationBuy.getPromotionList().length > 0) {
					activity.saveMoneyText.setText("最多省" + activity.getString(R.string.competitive_price)
							+ new DecimalFormat("0.00").format(combinationBuy.getMostDiscountAmount()));
					activity.combinationBuyLayout.setVisibility(View.VISIBLE);
				}
				break;
			case MSG_PURCHASE:
				// 0：可购买，1：已购买
				if (msg.arg1 == 1) {
					activity.buyNowText.setText(activity.getString(R.string.join_to_classroom));
					activity.joinToStudyText.setText(activity.getString(R.string.join_to_classroom));
				} else if (msg.arg1 == 0) {
					activity.buyNowText.setText(activity.getString(R.string.course_detail_buy_pay));
					activity.joinToStudyText.setText(activity.getString(R.string.join_to_study));
				}
				// arg2 picks the free layout (1) or the paid layout (0). Any other value leaves
				// both layouts as they are, just as an arg1 other than 0 or 1 leaves the button
				// texts unchanged.
				if (msg.arg2 == 1) {
					activity.freeLayout.setVisibility(View.VISIBLE);
					activity.notFreeLayout.setVisibility(View.GONE);
				} else if (msg.arg2 == 0) {
					activity.notFreeLayout.setVisibility(View.VISIBLE);
					activity.freeLayout.setVisibility(View.GONE);
				}
				break;
			case MSG_JOINED:
				Toast.makeText(activity, "免费课程领取成功", Toast.LENGTH_SHORT).show();
				activity.joinToStudyText.setText(activity.getString(R.string.join_to_classroom));
				break;
			case MSG_COLLECTED:
				activity.collectCheckBox.setChecked(msg.arg1 == 1);
				break;
			case MSG_PLAY:
				// An arg1 of 1 asks for playback mode.
				KnowledgePlayer.play(activity, (PlayParams) msg.obj, msg.arg1 == 1);
				break;
			case MSG_TOAST:
				Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				break;
			case MSG_FAILED:
				activity.loadingLayout.setVisibility(View.GONE);
				Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
