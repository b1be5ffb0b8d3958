package net.dramevel.ui;

import android.widget.Toast;

import com.google.gson.Gson;

import org.json.JSONObject;

import net.dramevel.bean.Response;
import net.dramevel.bean.VipInfo;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 我的会员的结果：obj 为 VipInfo，交给 VipHandler 显示对应的特权。
 */
public class VipLoadCallback implements JSONInterpret {

    private final ActivityMyVip activity;

    public VipLoadCallback(ActivityMyVip activity) {
        this.activity = activity;
    }

    @Override
    public void launchProgress() {
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        if (response.getCode() != 0) {
            activity.handler.obtainMessage(VipHandler.MSG_FAILED, response.getMessage()).sendToTarget();
            return;
        }
        VipInfo info = null;
        try {
            info = new Gson().fromJson(new JSONObject(json).getString("obj"), VipInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.handler.obtainMessage(VipHandler.MSG_LOADED, info).sendToTarget();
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
        activity.handler.obtainMessage(VipHandler.MSG_FAILED, "网络异常").sendToTarget();
    }

    @Override
    public void noNetwork() {
        Toast.makeText(activity, "网络未连接", Toast.LENGTH_SHORT).show();
    }
}
