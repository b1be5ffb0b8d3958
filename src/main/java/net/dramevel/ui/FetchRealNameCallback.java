package net.dramevel.ui;

import com.google.gson.Gson;

import org.json.JSONObject;

import net.dramevel.bean.Response;
import net.dramevel.bean.UserInfo;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 取用户信息，显示真实姓名。
 */
public class FetchRealNameCallback implements JSONInterpret {

    private final ActivityRealName activity;

    public FetchRealNameCallback(ActivityRealName activity) {
        this.activity = activity;
    }

    @Override
    public void launchProgress() {
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        if (response.getCode() != 0) {
            activity.callback.obtainMessage(RealNameHandler.MSG_FAILED, response.getMessage()).sendToTarget();
            return;
        }
        try {
            JSONObject obj = new JSONObject(json).getJSONObject("obj");
            activity.userInfo = new Gson().fromJson(obj.toString(), UserInfo.class);
            activity.callback.sendEmptyMessage(RealNameHandler.MSG_USER_INFO);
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
        activity.callback.obtainMessage(RealNameHandler.MSG_FAILED, "网络异常").sendToTarget();
    }

    @Override
    public void noNetwork() {
        activity.callback.obtainMessage(RealNameHandler.MSG_FAILED, "网络未连接").sendToTarget();
    }
}
