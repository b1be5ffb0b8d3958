/*
 * Parses a course-detail response and forwards its optional parts to CourseInfoHandler: the
 * teacher-grouped evaluations as MSG_EVALUATES and the combination promotion as MSG_COMBINATION.
 * The base class is given MSG_TOAST as its failure message.
 */
package net.dramevel.ui;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

import net.dramevel.bean.CombinationBuy;
import net.dramevel.bean.Evaluate;

/**
 * 课程详情的结果：obj.evaluates 为按老师分组的评价，obj.promotion 为组合优惠。
 */
public class CourseDetailCallback extends OldCallback {

	public CourseDetailCallback(ActivityCourseInformation activity) {
		super(activity, activity.handler, CourseInfoHandler.MSG_TOAST);
	}

	@Override
	public void interpret(String json) {
		// succeeded returns null for a failed response, and then nothing is parsed.
		if (succeeded(json) == null) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(json).getJSONObject("obj");
			Gson gson = new Gson();
			// Each key is optional, and a response with neither key sends no message. A parse
			// error in the evaluations skips the promotion.
			if (obj.has("evaluates")) {
				ArrayList<Evaluate> evaluates = gson.fromJson(obj.getString("evaluates"), new TypeToken<ArrayList<Evaluate>>() {
				}.getType());
				handler.obtainMessage(CourseInfoHandler.MSG_EVALUATES, evaluates).sendToTarget();
			}
			if (obj.has("promotion")) {
				CombinationBuy combinationBuy = gson.fromJson(obj.getString("promotion"), CombinationBuy.class);
				handler.obtainMessage(CourseInfoHandler.MSG_COMBINATION, combinationBuy).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
