/*
 * Drives account registration. The user fills in username, mobile, verification code and password,
 * and the form is posted to the register endpoint only after validateInput accepts every field.
 * The get-code text starts disabled, and a watcher on the mobile field enables or disables it as
 * that field fills or empties. The register button follows the agreement checkbox together with
 * three of the fields. startCountDown turns the code text into a 60-second countdown, and
 * canSendCode stops a second timer from starting while one runs. onDestroy cancels any timer, and
 * network replies go to callback objects built with this activity.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.dramevel.ui.activity.ActivityUserAgree;
import net.dramevel.utils.PasswordEncoder;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.TextUtil;

public class ActivityRegister extends ActivityBase implements OnClickListener {

    EditText usernameEdit;
    EditText mobileEdit;
    TextView verifyCodeText;
    EditText verifyCodeEdit;
    EditText passwordEdit;
    Button registerButton;
    CheckBox agreementBox;
    TextView agreementText;
    private CountDownTimer countDownTimer;
    /**
     * Cleared by startCountDown when a timer starts and set again in onFinish, so at most one
     * countdown runs at a time.
     */
    boolean canSendCode = true;

    /**
     * Accepts an optional sign, then either digits with an optional ".digits" part or an optional
     * ".digits" alone. So "7", "-1.5" and ".5" match, "a" does not, and the empty string matches.
     * validateInput applies it to the username's first character.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
        return pattern.matcher(str).matches();
    }

    private void bindViews() {
        usernameEdit = (EditText) findViewById(R.id.edt_reg_user_name);
        mobileEdit = (EditText) findViewById(R.id.edt_reg_mobile);
        verifyCodeText = (TextView) findViewById(R.id.btn_reg_get_verify_code);
        verifyCodeEdit = (EditText) findViewById(R.id.edt_reg_verify_code);
        passwordEdit = (EditText) findViewById(R.id.edt_reg_password);
        registerButton = (Button) findViewById(R.id.btn_register);
        agreementBox = (CheckBox) findViewById(R.id.check_box_agreement);
        agreementText = (TextView) findViewById(R.id.text_agreement);
    }

    private void setListeners() {
        verifyCodeText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        // Starts disabled; only the mobile watcher below enables it, once the field holds text.
        verifyCodeText.setEnabled(false);
        agreementText.setOnClickListener(this);
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty mobile field disables and greys the code text. Text re-enables it only
                // while it is disabled and shows the confirm string, so during a countdown (label
                // showing seconds) typing does not re-enable it.
                if (TextUtils.isEmpty(mobileEdit.getText().toString())) {
                    if (verifyCodeText.isEnabled()) {
                        verifyCodeText.setEnabled(false);
                        verifyCodeText.setTextColor(getResources().getColor(R.color.grey));
                    }
                } else {
                    if (!verifyCodeText.isEnabled() && verifyCodeText.getText().equals(getString(R.string.retrieve_pw_confirm))) {
                        verifyCodeText.setEnabled(true);
                        verifyCodeText.setTextColor(getResources().getColor(R.color.blue));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Sets the initial state from the box. Afterwards the state changes only when the box is
        // toggled.
        if (agreementBox.isChecked()) {
            registerButton.setEnabled(true);
        } else {
            registerButton.setEnabled(false);
        }
        agreementBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mobile is not part of this check. The condition is evaluated only on a checkbox
                // change, so edits to the fields after checking do not update the button.
                if (isChecked && usernameEdit.getText().toString().length() != 0 && passwordEdit.getText().toString().length() != 0
                        && verifyCodeEdit.getText().toString().length() != 0) {
                    registerButton.setEnabled(true);
                } else {
                    registerButton.setEnabled(false);
                }
            }
        });
    }

    final void startCountDown() {
        if (canSendCode) {
            canSendCode = false;
            // Runs for 60000 ms with a tick every 1000 ms. onTick shows whole seconds left, so
            // 59500 ms shows 59, and onFinish restores the label and allows a new countdown.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    verifyCodeText.setText("重新获取(" + (millisUntilFinished / 1000) + ")");
                }

                @Override
                public void onFinish() {
                    verifyCodeText.setText(getString(R.string.retrieve_pw_get_confirm));
                    canSendCode = true;
                }
            };
            countDownTimer.start();
        }

    }

    RegisterHandler callback = new RegisterHandler(this);

    private boolean validateInput() {
        boolean isValid = false;
        // Length is counted in Java chars. "a" (1) and a 17-char name are rejected, and "ab"
        // passes to the limitString check.
        if (TextUtils.isEmpty(usernameEdit.getText().toString()) || usernameEdit.getText().toString().length() < 2 || usernameEdit.getText().toString().length() > 16) {
            ToastFactory.showToast(mContext, "用户名为2-16个字符或汉字组成");
            return false;
        } else if (!limitString(usernameEdit.getText().toString())) {
            ToastFactory.showToast(mContext, "用户名为2-16个字符或汉字组成");
            return false;
        } else if (!isNumeric(usernameEdit.getText().toString().substring(0, 1))) {
            // Only records success for the username; the mobile, code and password checks below
            // still run and can return false.
            isValid = true;
        } else {
            ToastFactory.showToast(mContext, "用户名请勿以数字开头");
            return false;
        }
        if (TextUtils.isEmpty(mobileEdit.getText().toString()) || !isValidMobile(mobileEdit.getText().toString())) {
            ToastFactory.showToast(mContext, "请输入正确的电话号码");
            return false;
        }
        if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
            ToastFactory.showToast(mContext, "请输入确认码");
            return false;
        }
        // Accepts 6 to 16 chars, so "12345" fails and "123456" passes.
        if (!TextUtil.isEmpty(passwordEdit.getText().toString()) && passwordEdit.getText().toString().length() >= 6 && passwordEdit.getText().toString().length() <= 16) {
            isValid = true;
        } else {
            ToastFactory.showToast(mContext, "请输入6-16位密码");
            return false;
        }
        return isValid;
    }

    public void sendVerifyCode() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobileEdit.getText().toString());
        // Purpose code for this request; the password-reset screen sends "1" for the same key.
        map.put("use", "2");
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.SEND_VERIFY_CODE, map, null, new RegisterVerifyCodeCallback(this));
    }

    public void submitRegister() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobileEdit.getText().toString());
        map.put("verify_code", verifyCodeEdit.getText().toString());
        // Both getBytes and new String use the platform default charset around the PasswordEncoder
        // call, and only the encoded form is sent.
        String password = new String(PasswordEncoder.encode(passwordEdit.getText().toString().getBytes()));
        map.put("password", password);
        map.put("username", usernameEdit.getText().toString());
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.REGISTER, map, null, new RegisterCallback(this));

    }

    public boolean isValidMobile(String mobiles) {
        // Allows prefixes 13, 14, 15, 17 and 18 followed by 8 digits. "13812345678" matches and
        // has length 11; "16012345678" fails on the prefix.
        String regular = "^(13[0-9]|14[0-9]|15[0-9]|17[0-9]|18[0-9])\\d{8}$";
        Pattern pattern = Pattern.compile(regular);
        Matcher match = pattern.matcher(mobiles);
        boolean isMatch = match.find();
        if (isMatch && mobiles.length() == 11) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reg_get_verify_code:
                // No local check here; the watcher keeps this text disabled while the mobile field
                // is empty.
                sendVerifyCode();
                break;
            case R.id.btn_register:
                if (validateInput()) {
                    submitRegister();
                }
                break;
            case R.id.text_agreement:
                startActivity(new Intent(mContext, ActivityUserAgree.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_register);
        bindViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // Stops ticks from writing to the label after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

}
