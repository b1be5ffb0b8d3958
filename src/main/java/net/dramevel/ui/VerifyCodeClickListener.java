/*
 * Requests the binding verification code only while canGetCode allows it and the number has
 * exactly 11 characters.
 */
package net.dramevel.ui;

import android.view.View;

import net.dramevel.widget.ToastFactory;

/**
 * 获取绑定验证码：倒计时未结束时不再请求。
 */
public class VerifyCodeClickListener implements View.OnClickListener {

    private final ActivityBinding activity;

    public VerifyCodeClickListener(ActivityBinding activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.canGetCode) {
            return;
        }
        // Length is the only check and digits are not verified, so 10 or 12 characters get the
        // toast.
        if (activity.mobileEdit.getText().length() != 11) {
            ToastFactory.showToast(activity, "请输入正确的手机号");
            return;
        }
        activity.requestVerifyCode();
    }
}
