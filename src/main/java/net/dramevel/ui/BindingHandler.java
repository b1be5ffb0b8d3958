/*
 * Runs the phone-binding flow on the main thread as a chain of messages, each triggered by the one
 * before it. MSG_SUBMITTED queries the bind state with the new sid. MSG_BOUND stores sid and
 * userId in AppPreferences, then loads VIP info. MSG_VIP_INFO stores the VIP type, broadcasts a
 * login, and restarts the main screen. MSG_CODE_SENT starts the resend countdown, and MSG_FAILED
 * toasts.
 */
package net.dramevel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import net.dramevel.bean.VipInfo;

import unnamed.AppPreferences;

/**
 * 绑定手机号：验证码已发送时倒计时；提交成功后查绑定状态，记下会话后取会员信息，最后回到主页的个人页（"thirdLogin"）；失败时提示。
 */
public class BindingHandler extends Handler {

    /**
     * These numbers must match what BindSubmitCallback and BindStateCallback post (MSG_SUBMITTED,
     * MSG_BOUND, MSG_FAILED), so they must stay distinct.
     */
    static final int MSG_CODE_SENT = 1;
    static final int MSG_SUBMITTED = 2;
    static final int MSG_BOUND = 3;
    static final int MSG_VIP_INFO = 4;
    static final int MSG_FAILED = 5;

    private final ActivityBinding activity;
    private final Context context;

    public BindingHandler(ActivityBinding activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CODE_SENT:
                activity.startCountdown();
                break;
            case MSG_SUBMITTED:
                activity.queryBindState((String) msg.obj);
                break;
            case MSG_BOUND:
                // This is the {sid, userId} array built by BindStateCallback.
                String[] session = (String[]) msg.obj;
                AppPreferences.setSid(session[0]);
                AppPreferences.setUserId(session[1]);
                activity.loadVipInfo();
                break;
            case MSG_VIP_INFO:
                VipInfo info = (VipInfo) msg.obj;
                AppPreferences.setVipInfo(info.getVipType());
                Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                // setPackage limits the "net.dramevel.login" broadcast to this app's own
                // receivers.
                activity.sendBroadcast(new Intent("net.dramevel.login").setPackage(activity.getPackageName()));
                // The old main activity, held in a static field, is finished here so it does not
                // remain beneath the new instance launched below.
                if (ActivityMain.activityMain != null) {
                    ActivityMain.activityMain.finish();
                }
                activity.startActivity(new Intent(activity, ActivityMain.class).putExtra("thirdLogin", "thirdLogin"));
                activity.finish();
                break;
            case MSG_FAILED:
                // No toast is shown once the screen is closing.
                if (!activity.isFinishing()) {
                    Toast.makeText(context, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
