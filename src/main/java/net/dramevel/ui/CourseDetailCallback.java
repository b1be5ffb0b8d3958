package net.dramevel.ui;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

import net.dramevel.bean.CombinationBuy;
import net.dramevel.bean.Evaluate;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 课程详情的结果：obj.evaluates 为按老师分组的评价，obj.promotion 为组合优惠。
 */
public class CourseDetailCallback implements JSONInterpret {

	private final ActivityCourseInformation activity;

	public CourseDetailCallback(ActivityCourseInformation activity) {
		this.activity = activity;
	}

	@Override
	public void launchProgress() {
	}

	@Override
	public void interpret(String json) {
		Response response = JsonUtil.getResponseBean(json);
		if (response.getCode() != 0) {
			activity.handler.obtainMessage(CourseInfoHandler.MSG_TOAST, response.getMessage()).sendToTarget();
			return;
		}
		try {
			JSONObject obj = new JSONObject(json).getJSONObject("obj");
			Gson gson = new Gson();
			if (obj.has("evaluates")) {
				ArrayList<Evaluate> evaluates = gson.fromJson(obj.getString("evaluates"), new TypeToken<ArrayList<Evaluate>>() {
				}.getType());
				activity.handler.obtainMessage(CourseInfoHandler.MSG_EVALUATES, evaluates).sendToTarget();
			}
			if (obj.has("promotion")) {
				CombinationBuy combinationBuy = gson.fromJson(obj.getString("promotion"), CombinationBuy.class);
				activity.handler.obtainMessage(CourseInfoHandler.MSG_COMBINATION, combinationBuy).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void cancelProgress() {
	}

	@Override
	public void sidInvalid() {
		ActivityBase.logout(activity);
	}

	@Override
	public void networkException(NetworkException e) {
		activity.handler.obtainMessage(CourseInfoHandler.MSG_TOAST, "网络异常").sendToTarget();
	}

	@Override
	public void noNetwork() {
		activity.handler.obtainMessage(CourseInfoHandler.MSG_TOAST, "网络未连接").sendToTarget();
	}
}
