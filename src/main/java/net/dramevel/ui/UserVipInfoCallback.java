package net.dramevel.ui;

import com.google.gson.Gson;

import org.json.JSONObject;

import net.dramevel.bean.Response;
import net.dramevel.bean.VipInfo;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.Utils.LogUtil;

/**
 * 主页取用户会员信息：obj 为 VipInfo，交给 MainHandler 记下会员类型。
 */
public class UserVipInfoCallback implements JSONInterpret {

    private final ActivityMain activity;

    public UserVipInfoCallback(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void launchProgress() {
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        if (response.getCode() == 0) {
            try {
                VipInfo info = new Gson().fromJson(new JSONObject(json).getString("obj"), VipInfo.class);
                activity.mHandler.obtainMessage(ActivityMain.MSG_ID_GET_USER_VIP_TYPE, info).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void cancelProgress() {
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
    public void noNetwork() {
    }
}
