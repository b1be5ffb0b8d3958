/*
 * Verification-code countdown on the binding screen: each tick shows the seconds left on
 * getCodeButton, and on finish the button text is reset and canGetCode is set back to true.
 */
package net.dramevel.ui;

import android.os.CountDownTimer;

/**
 * 绑定验证码的倒计时：每秒显示剩余秒数，结束后可再次获取。
 */
public class BindCountDownTimer extends CountDownTimer {

    private final ActivityBinding activity;

    public BindCountDownTimer(ActivityBinding activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down; for example, 59400 ms left shows "59秒后重新获取".
        activity.getCodeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        // Re-enables requesting a code; until onFinish runs, this timer leaves canGetCode as it
        // is.
        activity.canGetCode = true;
        activity.getCodeButton.setText("获取验证码");
    }
}
