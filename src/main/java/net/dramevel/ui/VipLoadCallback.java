/*
 * Parses the my-membership response into a VipInfo and hands it to VipHandler as MSG_LOADED; a
 * missing network is shown as a toast directly instead of through the handler.
 */
package net.dramevel.ui;

import android.widget.Toast;

import com.google.gson.Gson;

import org.json.JSONObject;

import net.dramevel.bean.VipInfo;

/**
 * 我的会员的结果：obj 为 VipInfo，交给 VipHandler 显示对应的特权。
 */
public class VipLoadCallback extends OldCallback {

    private final ActivityMyVip activity;

    public VipLoadCallback(ActivityMyVip activity) {
        super(activity, activity.handler, VipHandler.MSG_FAILED);
        this.activity = activity;
    }

    @Override
    public void interpret(String json) {
        if (succeeded(json) == null) {
            return;
        }
        // A parse failure is only logged and still posts MSG_LOADED with null, which VipHandler
        // shows as the basic privilege list.
        VipInfo info = null;
        try {
            info = new Gson().fromJson(new JSONObject(json).getString("obj"), VipInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.obtainMessage(VipHandler.MSG_LOADED, info).sendToTarget();
    }

    @Override
    public void noNetwork() {
        Toast.makeText(activity, "网络未连接", Toast.LENGTH_SHORT).show();
    }
}
