/*
 * Handles messages for the payment result page. MSG_VIP_INFO writes the refreshed VIP type into
 * AppPreferences without touching the UI. MSG_FAILED shows the message text as a toast, unless the
 * page is already finishing.
 */
package net.dramevel.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import net.dramevel.bean.VipInfo;

import unnamed.AppPreferences;

/**
 * 支付结果页：记下重新取到的会员类型，失败时提示。
 */
public class BuyResultHandler extends Handler {

    /**
     * The callbacks of the result page must post these exact numbers.
     */
    static final int MSG_VIP_INFO = 1;
    static final int MSG_FAILED = 2;

    private final ActivityBuyResult activity;
    private final Context context;

    public BuyResultHandler(ActivityBuyResult activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_VIP_INFO:
                VipInfo info = (VipInfo) msg.obj;
                AppPreferences.setVipInfo(info.getVipType());
                break;
            case MSG_FAILED:
                // This avoids toasting after the page has started closing.
                if (!activity.isFinishing()) {
                    Toast.makeText(context, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
