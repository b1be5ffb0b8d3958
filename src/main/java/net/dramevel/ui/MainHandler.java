/*
 * Takes the VIP lookup result posted to the main screen's handler and stores its VIP type in
 * AppPreferences; every other message code is ignored.
 */
package net.dramevel.ui;

import android.os.Handler;
import android.os.Message;

import net.dramevel.bean.VipInfo;

import unnamed.AppPreferences;

/**
 * 主页：记下取到的会员类型。
 */
public class MainHandler extends Handler {

    private final ActivityMain activity;

    public MainHandler(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ActivityMain.MSG_ID_GET_USER_VIP_TYPE:
                VipInfo info = (VipInfo) msg.obj;
                // A null result, or one that arrives after the activity has begun finishing, is
                // dropped, so nothing is stored.
                if (info != null && !activity.isFinishing()) {
                    AppPreferences.setVipInfo(info.getVipType());
                }
                break;
        }
    }
}
