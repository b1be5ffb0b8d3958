/*
 * Logs the response to the push-service device sync and does nothing else with it.
 */
package net.dramevel.ui;

import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.Utils.LogUtil;

/**
 * 把设备信息同步到推送服务的结果，只记日志。
 */
public class DeviceSyncCallback extends OldCallback {

    private final ActivityBase activity;

    public DeviceSyncCallback(ActivityBase activity) {
        // No handler and message code 0, since no result reaches the UI.
        super(activity, null, 0);
        this.activity = activity;
    }

    @Override
    public void interpret(String json) {
        LogUtil.d(activity.TAG, "syncDeviceInfoToPush : " + json);
    }

    /**
     * Overridden as empty so an expired session or no network does nothing for this request; a
     * network error only prints its stack trace.
     */
    @Override
    public void sidInvalid() {
    }

    @Override
    public void networkException(NetworkException e) {
        e.printStackTrace();
    }

    @Override
    public void noNetwork() {
    }
}
