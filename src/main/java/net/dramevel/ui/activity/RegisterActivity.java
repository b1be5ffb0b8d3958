/*
 * Registration screen that collects a username, a phone number with an optional country code, an
 * SMS verification code and a password, checks them locally, and submits them through ApiRequests.
 * The get-code button is enabled only while the phone number is valid and no countdown is running.
 * verifyReady is the flag shared by the phone TextWatcher, the 60-second CountDownTimer and the
 * send path. Most request outcomes are posted as codes to RegisterHandler, which shows error
 * toasts, starts the countdown once a code is sent, or on success returns the username and
 * password to the caller with RESULT_OK and finishes. The country choice comes back from
 * CountryActivity through onActivityResult.
 */
package net.dramevel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.bean.BaseResponseMode;
import net.dramevel.bean.InitParam;
import net.dramevel.bean.RegisterBO;
import net.dramevel.bean.User;
import net.dramevel.nets.callback.CallbackException;

import unnamed.ResponseCallback;
import unnamed.ApiRequests;
import unnamed.Base64Utils;
import unnamed.AssetUtils;
import unnamed.AppToast;
import unnamed.DateFormatUtil;
import unnamed.NetworkUtils;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    @BindView(R.id.et_username)//用户呢称
            EditText etUsername;

    @BindView(R.id.sv_register)
    ScrollView svRegister;

    @BindView(R.id.tv_login)//已有账号，直接登录
            TextView tvLogin;

    @BindView(R.id.et_phone_number)//电话号码
            EditText etPhoneNumber;

    @BindView(R.id.tv_get_verify)//获取验证码按钮
            TextView tvGetVerify;

    @BindView(R.id.et_verify_code)//验证码
            EditText etVerifyCode;

    @BindView(R.id.et_password)//设置密码
            EditText etPassword;

    @BindView(R.id.tv_register)//注册按钮
            TextView tvRegister;

    @BindView(R.id.img_showpassword)//明密文切换图标
            ImageView imgShowPassword;

    @BindView(R.id.ck_agree)
    CheckBox ckAgree;

    @BindView(R.id.tv_agree)//同意用户使用协议
            TextView tvAgree;

    @BindView(R.id.tv_country_num)//选择电话的国别代号
            TextView tvCountryNum;

    private CountDownTimer countDownTimer;//验证码时间计算器
    private boolean passwordVisible = false;//密码明文开关 默认密文
    /**
     * Cleared when a countdown starts and set again in onFinish; the phone TextWatcher reads it,
     * so typing a valid number during a countdown does not re-enable the button.
     */
    private boolean verifyReady = true;//默认可以发送验证码
    /**
     * Mirrors ckAgree through its change listener and is the last check in validateInput.
     */
    private boolean agreed = true;//默认同意用户协议

    /**
     * Null until a country is picked; while null, countryCode and countryKey are left out of both
     * requests.
     */
    private InitParam.DataBean.SetsBean.PhoneCountryBean country;//选择的国别电话

    private String sourceCode = "s";

    /**
     * Receives message codes 0, 1 and 1000 from the request callbacks.
     */
    private RegisterHandler handler = new RegisterHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        subscribeEvents();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls on this screen's views, and
        // removeCallbacksAndMessages(null) drops every message already queued for the handler.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_register://注册
                // Registration is sent only when every validateInput check passes; register reads
                // the username and password fields itself.
                if (validateInput()) {//校验输入数据
                    register(etPhoneNumber.getText().toString(), etVerifyCode.getText().toString(),
                            country, sourceCode);
                }
                break;
            case R.id.tv_agree://用户使用协议
                startActivity(new Intent(activity, ActivityUserAgree.class));
                break;
            case R.id.tv_login://已有账号直接登录
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.tv_country_num://转到选择国别代号界面
                // Request code 10010 pairs with the check in onActivityResult, which also expects
                // result code 10011.
                startActivityForResult(new Intent(this, CountryActivity.class), 10010);
                break;
            case R.id.tv_get_verify://获取验证码
                // Sends whatever is in the phone field; the button's enabled state, set by the
                // TextWatcher and the countdown, is what keeps invalid numbers and repeated taps
                // from reaching this call.
                sendVerifyCode(etPhoneNumber.getText().toString(), country);
                break;
            case R.id.img_showpassword://显示密码
                // HideReturnsTransformationMethod shows the text and swaps in the hide icon,
                // PasswordTransformationMethod masks it again; setSelection puts the cursor back
                // at the end after each switch.
                if (!passwordVisible) {//明文
                    passwordVisible = !passwordVisible;
                    imgShowPassword.setImageDrawable(getResources().getDrawable(R.drawable.icon_hide_password));
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPassword.setSelection(etPassword.getText().toString().length());
                } else {
                    passwordVisible = !passwordVisible;
                    imgShowPassword.setImageDrawable(getResources().getDrawable(R.drawable.icon_display_password));
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPassword.setSelection(etPassword.getText().toString().length());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called once from onCreate; tvRegister, tvGetVerify and tvAgree share onClick with the other
     * views, which dispatches by view id.
     */
    private void subscribeEvents() {
        tvLogin.setOnClickListener(this);
        tvCountryNum.setOnClickListener(this);
        imgShowPassword.setOnClickListener(this);

        ckAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    agreed = true;
                } else {
                    agreed = false;
                }
            }
        });

        tvRegister.setOnClickListener(this);
        tvGetVerify.setOnClickListener(this);
        tvAgree.setOnClickListener(this);

        // Touching the password field runs scrollToBottom through onTouch.
        etPassword.setOnTouchListener(this);

        etPhoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit re-evaluates the button: a valid number enables it only if no
                // countdown is running, and anything else disables it.
                if (AssetUtils.isValidPhone(editable.toString())) {
                    tvGetVerify.setEnabled(verifyReady);
                } else {
                    tvGetVerify.setEnabled(false);
                }

            }
        });
    }

    private void register(final String phone, final String verifyCode, InitParam.DataBean.SetsBean.PhoneCountryBean country, String sourceCode) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("mobile", phone);
        // The password goes out encoded by Base64Utils from its bytes in the platform default
        // charset, not as typed.
        paramMap.put("password", Base64Utils.encode(etPassword.getText().toString().getBytes()));
        paramMap.put("userName", etUsername.getText().toString());
        paramMap.put("verifyCode", verifyCode);
        if (country != null) {
            paramMap.put("countryCode", country.getCountryCode());
            paramMap.put("countryKey", country.getCountryKey());
        }

        //提交注册信息到服务:
        ApiRequests.registerMobile(paramMap, new ResponseCallback(this) {
            @Override
            public void onNext(Object data) {
                RegisterBO registerBO = (RegisterBO) data;

                // 调用注册返回数据的处理方法
                handleRegisterResult(registerBO);
            }

            @Override
            public void onError(Throwable e) {
                // Network failures toast through the application context, not the activity.
                AppToast.show(KooApplication.getInstance(), getString(R.string.net_error));
            }

            public void handleRegisterResult(RegisterBO bo) {
                if (bo.getErrorCode() == 0) {
                    handler.sendEmptyMessage(0);
                } else if (bo.getErrorCode() == CallbackException.RESP_CODE_VERIFY_CODE_ERROR) {
                    handler.obtainMessage(1000, "验证码有误").sendToTarget();
                } else if (bo.getErrorCode() == CallbackException.RESP_CODE_USERNAME_ALREADY_EXISTS) {
                    handler.obtainMessage(1000, "用户已存在").sendToTarget();
                } else if (bo.getErrorCode() == CallbackException.RESP_CODE_MOBILE_EXITS) {
                    handler.obtainMessage(1000, "手机已存在").sendToTarget();
                } else if (bo.getErrorCode() == CallbackException.RESP_CODE_PARAMS_ILLEGAL) {
                    handler.obtainMessage(1000, bo.getErrorMessage()).sendToTarget();
                } else if (bo.getErrorCode() == 9724) {
                    AppToast.show(KooApplication.getInstance(), "验证码失效，请重新发送");
                } else {
                    handler.obtainMessage(1000, "注册失败").sendToTarget();
                }

            }
        });
    }

    /**
     * 发送验证码
     *
     * @param phone   手机号
     * @param country 选择的国别电话
     */
    public void sendVerifyCode(final String phone, InitParam.DataBean.SetsBean.PhoneCountryBean country) {
        Map<String, String> parasMap = new HashMap<>();
        parasMap.put("use", "2"); //短信验证用途: 2-注册
        parasMap.put("mobile", phone);
        if (country != null) {
            parasMap.put("countryCode", country.getCountryCode());
            parasMap.put("countryKey", country.getCountryKey());
        }

        // 提交短信验证码获取请求
        ApiRequests.sendVerifyCode(parasMap, new ResponseCallback(this) {
            @Override
            public void onNext(Object data) {
                BaseResponseMode responseMode = (BaseResponseMode) data;

                // 调用返回数据处理方法
                handleVerifyResult(responseMode);
            }

            @Override
            public void onError(Throwable e) {
                AppToast.show(KooApplication.getInstance(), getString(R.string.net_error));
            }

            public void handleVerifyResult(BaseResponseMode responseMode) {
                if (responseMode.getErrorCode() == 0) {
                    handler.sendEmptyMessage(1);
                } else if (responseMode.getErrorCode() == CallbackException.RESP_CODE_MOBILE_EXITS) {
                    handler.obtainMessage(1000, "手机号已注册").sendToTarget();
                } else {
                    handler.obtainMessage(1000, "获取验证码失败").sendToTarget();
                }
            }
        });
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Does nothing while a countdown is running, so a repeated success message cannot start a
        // second timer.
        if (verifyReady) {
            verifyReady = false;//不可再点击
            // Runs 60 000 ms in total and ticks every 1 000 ms; the label shows whole seconds
            // left, e.g. millisUntilFinished 45 300 gives 45.
            countDownTimer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    tvGetVerify.setEnabled(false);//按钮设置为不可点击
                    tvGetVerify.setText(getString(R.string.register_verify_code_send, millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // Re-enabled without rechecking the phone number; the next edit in that field
                    // applies the validity check again.
                    tvGetVerify.setEnabled(true);//按钮重新设置为可点击
                    tvGetVerify.setText("");
                    tvGetVerify.setText(getString(R.string.register_get_verify_code));
                    verifyReady = true;
                }
            };

            countDownTimer.start();
        }

    }


    /**
     * Checks stop at the first failure with a toast: username length 2–16, username passes
     * isValidName, username does not start with a digit, phone valid, code non-empty, password
     * passes isValidPassword, agreement checked. Length counts UTF-16 units, so a typical Han
     * character counts as one.
     */
    private boolean validateInput() {

        if (TextUtils.isEmpty(etUsername.getText().toString())
                || etUsername.getText().toString().length() < 2
                || etUsername.getText().toString().length() > 16) {
            AppToast.show(activity, "用户名为2-16个字符或汉字组成");
            return false;
        }

        if (!DateFormatUtil.isValidName(etUsername.getText().toString())) {
            AppToast.show(activity, "用户名为2-16个字符或汉字组成");
            return false;
        }

        // substring(0, 1) cannot fail here because the length check above guarantees at least two
        // characters.
        if (isNumeric(etUsername.getText().toString().substring(0, 1))) {
            AppToast.show(activity, "用户名请勿以数字开头");
            return false;
        }


        if (TextUtils.isEmpty(etPhoneNumber.getText().toString())
                || !AssetUtils.isValidPhone(etPhoneNumber.getText().toString())) {
            AppToast.show(activity, "请输入正确的电话号码");
            return false;
        }

        if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
            AppToast.show(activity, "请输入验证码");
            return false;
        }

        if (!NetworkUtils.isValidPassword(etPassword.getText().toString())) {
            AppToast.show(KooApplication.getInstance(), "密码为6-16位数字+字母,字母须包含大小写");
            return false;
        }

        if (!agreed) {
            AppToast.show(activity, "请点击同意用户协议");
            return false;
        }

        return true;
    }

    /**
     * Allows an optional sign, then digits with an optional fraction, or an optional ".digits"
     * part; because that last part may be empty, a lone "+" or "-" also matches. For the
     * one-character input from validateInput, digits and sign characters both count as numeric, so
     * a username like "-x" is rejected.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");

        return pattern.matcher(str).matches();
    }

    /**
     * 调整scrollView滚动到底部
     */
    private void scrollToBottom() {

        // The scroll runs 100 ms after the touch, through a new Handler on the calling thread's
        // looper; scrolling to the view's own height moves it as far down as its content allows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                svRegister.scrollTo(0, svRegister.getHeight());
            }
        }, 100);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scrollToBottom();
        // Returning false leaves the touch to the EditText, so focusing and cursor placement still
        // work.
        return false;
    }

    /**
     * Holds the activity only weakly and drops any message once the activity is gone or finishing;
     * codes are 0 for success, 1 for code sent and 1000 for a toast of msg.obj.
     */
    public static class RegisterHandler extends Handler {
        private WeakReference<RegisterActivity> activityRef;

        RegisterHandler(RegisterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegisterActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                // On success the caller receives a User with the typed username and the raw
                // password, not the Base64 form, under "login_after_reg", and then this screen
                // closes.
                case 0://成功
                    AppToast.show(activity, "注册成功");
                    User user = new User();
                    user.setUserName(activity.etUsername.getText().toString());
                    user.setPassword(activity.etPassword.getText().toString());

                    Intent intent = new Intent();
                    intent.putExtra("login_after_reg", user);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    break;
                case 1000:
                    AppToast.show(activity, (String) msg.obj);
                    break;
                case 1://发送验证码成功
                    activity.startCountDown();//开始倒计时
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10010) {
            // Only result code 10011 with extras is accepted; the country is read from
            // "key_country" and shown through the login_country_code format string, and any other
            // result keeps the previous choice.
            if (resultCode == 10011 && data.getExtras() != null) {
                country = (InitParam.DataBean.SetsBean.PhoneCountryBean) data.getExtras().getSerializable("key_country");
                if (country != null) {
                    tvCountryNum.setText(getString(R.string.login_country_code, country.getCountryCode()));
                }
            }
        }
    }

}
