/*
 * Handler for the registration screen. MSG_CODE_SENT starts the code countdown, and MSG_FAILED
 * toasts msg.obj. MSG_REGISTERED stores the new session, toasts, broadcasts the login action,
 * returns RESULT_OK and closes the screen.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import net.dramevel.widget.ToastFactory;

import unnamed.AppPreferences;

/**
 * 注册：验证码已发送时倒计时；注册成功后记下会话、发出登录广播并关闭；失败时提示。
 */
public class RegisterHandler extends Handler {

    static final int MSG_CODE_SENT = 1;
    static final int MSG_REGISTERED = 2;
    static final int MSG_FAILED = 3;

    private final ActivityRegister activity;

    public RegisterHandler(ActivityRegister activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CODE_SENT:
                activity.startCountDown();
                break;
            case MSG_REGISTERED:
                JSONObject obj = (JSONObject) msg.obj;
                // sid and userId are stored before the login broadcast is sent; a missing key
                // stores an empty string.
                AppPreferences.setSid(obj.optString("sid"));
                AppPreferences.setUserId(obj.optString("userId"));
                ToastFactory.showToast(activity, "注册成功");
                // setPackage limits the broadcast to this app's own receivers.
                activity.sendBroadcast(new Intent("net.dramevel.login").setPackage(activity.getPackageName()));
                activity.setResult(ActivityRegister.RESULT_OK);
                activity.finish();
                break;
            case MSG_FAILED:
                ToastFactory.showToast(activity, String.valueOf(msg.obj));
                break;
        }
    }
}
