package net.dramevel.ui;

import com.google.gson.Gson;

import org.json.JSONObject;

import net.dramevel.bean.Response;
import net.dramevel.bean.UserInfo;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 取用户信息，勾选当前性别。
 */
public class FetchSexCallback implements JSONInterpret {

    private final ActivityReviseSex activity;

    public FetchSexCallback(ActivityReviseSex activity) {
        this.activity = activity;
    }

    @Override
    public void launchProgress() {
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        if (response.getCode() != 0) {
            activity.callback.obtainMessage(ReviseSexHandler.MSG_FAILED, response.getMessage()).sendToTarget();
            return;
        }
        try {
            JSONObject obj = new JSONObject(json).getJSONObject("obj");
            activity.userInfo = new Gson().fromJson(obj.toString(), UserInfo.class);
            activity.callback.sendEmptyMessage(ReviseSexHandler.MSG_USER_INFO);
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
        activity.callback.obtainMessage(ReviseSexHandler.MSG_FAILED, "网络异常").sendToTarget();
    }

    @Override
    public void noNetwork() {
        activity.callback.obtainMessage(ReviseSexHandler.MSG_FAILED, "网络未连接").sendToTarget();
    }
}
