package net.dramevel.ui;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 保存地址的结果。
 */
public class SaveAddressCallback implements JSONInterpret {

    private final ActivityMyAddress activity;

    public SaveAddressCallback(ActivityMyAddress activity) {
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
        activity.handler.sendEmptyMessage(AddressHandler.MSG_SAVED);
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
