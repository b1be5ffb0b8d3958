/*
 * Bind confirmation: the phone number is checked first, then the verification code, and submitBind
 * runs only when both fields are non-empty.
 */
package net.dramevel.ui;

import android.text.TextUtils;
import android.view.View;

import net.dramevel.widget.ToastFactory;

/**
 * 确认绑定：手机号和验证码都填了才提交。
 */
public class BindClickListener implements View.OnClickListener {

    private final ActivityBinding activity;

    public BindClickListener(ActivityBinding activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty does not trim, so a field holding only spaces counts as filled.
        if (TextUtils.isEmpty(activity.mobileEdit.getText())) {
            ToastFactory.showToast(activity, "手机号不能为空");
        } else if (TextUtils.isEmpty(activity.verifyCodeEdit.getText())) {
            ToastFactory.showToast(activity, "请输入验证码");
        } else {
            activity.submitBind();
        }
    }
}
