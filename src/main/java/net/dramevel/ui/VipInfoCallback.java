package net.dramevel.ui;

import com.google.gson.Gson;

import org.json.JSONObject;

import net.dramevel.bean.Response;
import net.dramevel.bean.VipInfo;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 绑定后取会员信息：obj 为 VipInfo。
 */
public class VipInfoCallback implements JSONInterpret {

    private final ActivityBinding activity;

    public VipInfoCallback(ActivityBinding activity) {
        this.activity = activity;
    }

    @Override
    public void launchProgress() {
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        VipInfo info = null;
        if (response.getCode() == 0) {
            try {
                info = new Gson().fromJson(new JSONObject(json).getString("obj"), VipInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (info != null) {
            activity.handler.obtainMessage(BindingHandler.MSG_VIP_INFO, info).sendToTarget();
        } else {
            activity.handler.obtainMessage(BindingHandler.MSG_FAILED, response.getMessage()).sendToTarget();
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
        activity.handler.obtainMessage(BindingHandler.MSG_FAILED, "网络异常").sendToTarget();
    }

    @Override
    public void noNetwork() {
        activity.handler.obtainMessage(BindingHandler.MSG_FAILED, "网络未连接").sendToTarget();
    }
}
