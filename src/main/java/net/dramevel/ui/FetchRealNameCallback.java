package net.dramevel.ui;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;

import org.json.JSONObject;

import net.dramevel.bean.UserInfo;

/**
 * 取用户信息，显示真实姓名。
 */
public class FetchRealNameCallback extends OldCallback {

    private ActivityRealName activity;

    public FetchRealNameCallback(ActivityRealName activity) {
        this(activity, activity.callback);
        this.activity = activity;
    }

    /** FetchSexCallback's way in: ReviseSexHandler takes the same message numbers as RealNameHandler. */
    FetchRealNameCallback(Activity activity, Handler callback) {
        super(activity, callback, RealNameHandler.MSG_FAILED);
    }

    /** Keeps the user's information on the screen before its handler shows it. */
    void keep(UserInfo userInfo) {
        activity.userInfo = userInfo;
    }

    @Override
    public void interpret(String json) {
        if (succeeded(json) == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json).getJSONObject("obj");
            keep(new Gson().fromJson(obj.toString(), UserInfo.class));
            handler.sendEmptyMessage(RealNameHandler.MSG_USER_INFO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
