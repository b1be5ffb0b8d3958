/*
 * Enables the get-code button on the binding screen only while the phone field holds exactly 11
 * characters.
 */
package net.dramevel.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 手机号满 11 位时才能获取验证码。
 */
public class MobileTextWatcher implements TextWatcher {

    private final ActivityBinding activity;

    public MobileTextWatcher(ActivityBinding activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit. 11 characters enable the button, while 10 or 12 characters, or a
        // null Editable, disable it again.
        activity.getCodeButton.setEnabled(s != null && s.length() == 11);
    }
}
