package net.dramevel.ui;

import org.json.JSONObject;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 取回的地址：obj 中的 region 与 address，交给 AddressHandler。
 */
public class ProvinceCallback implements JSONInterpret {

    private final ActivityMyAddress activity;

    public ProvinceCallback(ActivityMyAddress activity) {
        this.activity = activity;
    }

    @Override
    public void launchProgress() {
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        if (response.getCode() != 0) {
            activity.handler.obtainMessage(AddressHandler.MSG_FAILED, response.getMessage()).sendToTarget();
            return;
        }
        try {
            JSONObject obj = new JSONObject(json).optJSONObject("obj");
            String region = obj == null ? "" : obj.optString("region");
            String address = obj == null ? "" : obj.optString("address");
            activity.handler.obtainMessage(AddressHandler.MSG_LOADED, new String[]{region, address}).sendToTarget();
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
        activity.handler.obtainMessage(AddressHandler.MSG_FAILED, "网络异常").sendToTarget();
    }

    @Override
    public void noNetwork() {
        activity.handler.obtainMessage(AddressHandler.MSG_FAILED, "网络未连接").sendToTarget();
    }
}
