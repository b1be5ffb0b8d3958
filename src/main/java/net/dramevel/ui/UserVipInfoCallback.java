/*
 * Fetches the user's VIP info for the main page and sends the parsed VipInfo to mHandler as
 * MSG_ID_GET_USER_VIP_TYPE. Every failure path is quiet: non-zero codes are ignored, parse errors
 * and network exceptions are printed, sidInvalid is only logged, and fail does nothing.
 */
package net.dramevel.ui;

import com.google.gson.Gson;

import org.json.JSONObject;

import net.dramevel.bean.Response;
import net.dramevel.bean.VipInfo;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.Utils.LogUtil;

/**
 * 主页取用户会员信息：obj 为 VipInfo，交给 MainHandler 记下会员类型；出错时不提示。
 */
public class UserVipInfoCallback extends OldCallback {

    public UserVipInfoCallback(ActivityMain activity) {
        super(activity, activity.mHandler, 0);
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        if (response.getCode() == 0) {
            try {
                // The obj field is read as a string and parsed by Gson; a missing field or bad
                // JSON throws, is printed and sends nothing.
                VipInfo info = new Gson().fromJson(new JSONObject(json).getString("obj"), VipInfo.class);
                handler.obtainMessage(ActivityMain.MSG_ID_GET_USER_VIP_TYPE, info).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sidInvalid() {
        LogUtil.d("UserVipInfoCallback", "getUserVipInfo sidInvalid");
    }

    @Override
    public void networkException(NetworkException e) {
        e.printStackTrace();
    }

    @Override
    protected void fail(String message) {
    }
}
