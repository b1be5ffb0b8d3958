/*
 * Parses a membership info response and posts the VipInfo to a handler as the loaded message, or
 * reports a failure with the server's message. The public constructor targets the payment-result
 * screen; the package constructor lets another screen supply its own handler and codes.
 */
package net.dramevel.ui;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;

import org.json.JSONObject;

import net.dramevel.bean.Response;
import net.dramevel.bean.VipInfo;
import net.dramevel.utils.JsonUtil;

/**
 * 支付结果页重新取会员信息：obj 为 VipInfo。
 */
public class VipInfoCallbackResult extends OldCallback {

    /**
     * Message what posted with a successfully parsed VipInfo.
     */
    private final int loaded;

    public VipInfoCallbackResult(ActivityBuyResult activity) {
        this(activity, activity.handler, BuyResultHandler.MSG_VIP_INFO, BuyResultHandler.MSG_FAILED);
    }

    /** The binding screen's VipInfoCallback reports to its own handler. */
    VipInfoCallbackResult(Activity activity, Handler handler, int loaded, int failure) {
        super(activity, handler, failure);
        this.loaded = loaded;
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        // info stays null when the code is non-zero, obj is missing, or Gson cannot parse it; each
        // of these ends in fail.
        VipInfo info = null;
        if (response.getCode() == 0) {
            try {
                info = new Gson().fromJson(new JSONObject(json).getString("obj"), VipInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (info != null) {
            handler.obtainMessage(loaded, info).sendToTarget();
        } else {
            fail(response.getMessage());
        }
    }
}
