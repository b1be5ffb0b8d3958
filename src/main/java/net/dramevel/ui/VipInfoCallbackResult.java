package net.dramevel.ui;

import com.google.gson.Gson;

import org.json.JSONObject;

import net.dramevel.bean.Response;
import net.dramevel.bean.VipInfo;
import net.dramevel.utils.JsonUtil;

/**
 * 支付结果页重新取会员信息：obj 为 VipInfo。
 */
public class VipInfoCallbackResult extends OldCallback {

    public VipInfoCallbackResult(ActivityBuyResult activity) {
        super(activity, activity.handler, BuyResultHandler.MSG_FAILED);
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
            handler.obtainMessage(BuyResultHandler.MSG_VIP_INFO, info).sendToTarget();
        } else {
            fail(response.getMessage());
        }
    }
}
