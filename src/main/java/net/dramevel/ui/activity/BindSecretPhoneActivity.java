/*
 * Lets the user change the phone number bound to the account. It shows the stored number masked,
 * lets the user pick a country code, request a verification code for a new 11-digit number and
 * submit the change. The get-code button depends on both the format check in the text watcher and
 * the canRequestCode flag, which startCountDown clears for 60 seconds after a successful send. The
 * country chosen in CountryActivity comes back through onActivityResult and feeds both requests.
 * Without a choice, both requests send country code 86 and key 1. A successful change saves the
 * new number to AppPreferences and closes the screen.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.bean.BaseResponseMode;
import net.dramevel.bean.InitParam;
import net.dramevel.nets.callback.CallbackException;

import unnamed.ResponseCallback;
import unnamed.AppPreferences;
import unnamed.ApiRequests;
import unnamed.AssetUtils;
import unnamed.AppToast;

public class BindSecretPhoneActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.tv_old_bindphone)
    TextView tvOldBindphone;
    @BindView(R.id.edit_phone_number)
    EditText editPhoneNumber;
    @BindView(R.id.text_get_verify)
    TextView textGetVerify;
    @BindView(R.id.edit_verify_code)
    EditText editVerifyCode;
    @BindView(R.id.tv_change_bindphone)
    TextView tvChangeBindphone;
    @BindView(R.id.tv_country_nomal)
    TextView tvCountryNomal;

    /**
     * False while the 60-second countdown runs; the text watcher and startCountDown read it so the
     * button cannot be re-enabled or the timer restarted early.
     */
    private boolean canRequestCode = true;
    /**
     * Kept so onDestroy can cancel it; null until the first successful send.
     */
    private CountDownTimer countDownTimer;
    /**
     * Null until a country is returned from CountryActivity; both requests fall back to default
     * codes while it is null.
     */
    private InitParam.DataBean.SetsBean.PhoneCountryBean selectedCountry;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindsecretphone);
        // Views must be bound after setContentView and before initView touches them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        try {
            if(TextUtils.isEmpty(AppPreferences.getBindPhone())){
                tvOldBindphone.setText("您还未绑定过手机号");
            }else {
                // Keeps the first three characters and everything from the eighth on, so
                // 13812345678 shows as 138****5678. A stored number shorter than seven characters
                // makes substring throw; the catch swallows this and leaves the label unchanged.
                tvOldBindphone.setText("已绑定手机号：" + AppPreferences.getBindPhone().substring(0,3) +  "****"+ AppPreferences.getBindPhone().substring(7, AppPreferences.getBindPhone().length()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        editPhoneNumber.setHint("输入要更换的手机号");
        editVerifyCode.setHint("验证码");
        tvCountryNomal.setOnClickListener(this);
        textGetVerify.setOnClickListener(this);
        tvChangeBindphone.setOnClickListener(this);

        // Typing a valid number enables the button only when no countdown is running; an invalid
        // number always disables it.
        editPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (AssetUtils.isValidPhone(s.toString())) {
                    textGetVerify.setEnabled(canRequestCode);
                } else {
                    textGetVerify.setEnabled(false);
                }
            }
        });

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            case R.id.tv_change_bindphone:
                // Only the code field is checked here; the number sent is whatever the phone field
                // holds at submit time.
                if (TextUtils.isEmpty(editVerifyCode.getText().toString())) {
                    AppToast.show(KooApplication.getInstance(), "请输入验证码");
                    return;
                }

                submitPhoneChange();
                break;
            case R.id.tv_country_nomal:
                Intent intent = new Intent(BindSecretPhoneActivity.this, CountryActivity.class);
                // Request code 10010 is matched in onActivityResult together with result code
                // 10011.
                startActivityForResult(intent, 10010);
                break;

            case R.id.text_get_verify:
                // This check covers only emptiness and an exact length of 11 characters, separate
                // from the AssetUtils.isValidPhone check that enables the button.
                if (TextUtils.isEmpty(editPhoneNumber.getText().toString())) {
                    AppToast.show(KooApplication.getInstance(), "手机号不能为空");
                    return;
                }
                if (editPhoneNumber.getText().toString().length() != 11) {
                    AppToast.show(KooApplication.getInstance(), "手机号格式错误，请重新输入！");
                    return;
                }
                //开始发送验证码
                requestVerifyCode();
                break;
            default:
                break;
        }
    }

    //提交，更换手机号
    private void submitPhoneChange() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile",editPhoneNumber.getText().toString());
        // The server receives the new number, the currently stored number and the typed code
        // together.
        params.put("oldMobile", AppPreferences.getBindPhone());
        params.put("verifyCode",editVerifyCode.getText().toString());
        //国家区号的默认值
        if(selectedCountry!= null) {
            params.put("countryCode", selectedCountry.getCountryCode());
            params.put("countryKey", selectedCountry.getCountryKey());
        }else {
            // Defaults used when no country was picked: code 86 with key 1, the same pair
            // requestVerifyCode sends.
            params.put("countryCode", "86");
            params.put("countryKey", "1");
        }
        ApiRequests.updateBindMobile(params,new ResponseCallback(this) {
            @Override public void onNext(Object obj) {
                BaseResponseMode result = (BaseResponseMode) obj;

                if(result.getErrorCode() == 0){
                    AppToast.show(KooApplication.getInstance(), "修改成功");
                    // The new number is saved locally only after the server reports error code 0,
                    // so initView on the next visit masks the new number.
                    AppPreferences.setBindPhone(editPhoneNumber.getText().toString());
                    BindSecretPhoneActivity.this.finish();
                } else if(result.getErrorCode() == CallbackException.RESP_CODE_MOBILE_EXITS){
                    AppToast.show(KooApplication.getInstance(),"手机号已注册");
                }else if(result.getErrorCode() == CallbackException.RESP_CODE_VERIFY_CODE_ERROR){
                    AppToast.show(KooApplication.getInstance(),"验证码输入错误,请重试");
                }
            }

            @Override public void onError(Throwable t) {
                AppToast.show(KooApplication.getInstance(), "修改失败,请重试");
            }
        });
    }

    //发送验证码
    private void requestVerifyCode() {
        Map<String, String> params = new HashMap<>();
        params.put("use","3");
        params.put("mobile", editPhoneNumber.getText().toString());
        //国家区号的默认值
        if(selectedCountry!= null) {
            params.put("countryCode", selectedCountry.getCountryCode());
            params.put("countryKey", selectedCountry.getCountryKey());
        }else {
            params.put("countryCode", "86");
            params.put("countryKey", "1");
        }
        ApiRequests.sendVerifyCode(params,new ResponseCallback(this) {
            @Override public void onNext(Object obj) {
                BaseResponseMode result = (BaseResponseMode) obj;

                // Only error code 0 starts the countdown; a failed send leaves the button state
                // unchanged so the user can retry.
                if(result.getErrorCode() == 0){
                    startCountDown();
                } else if(result.getErrorCode() == CallbackException.RESP_CODE_MOBILE_EXITS){
                    AppToast.show(KooApplication.getInstance(),"手机号已注册");
                }else {
                    AppToast.show(KooApplication.getInstance(),"获取验证码失败");
                }
            }

            @Override public void onError(Throwable t) {
                AppToast.show(KooApplication.getInstance(),"获取验证码失败");
            }
        });
    }

    @Override protected void onDestroy() {
        // Stopping the timer first keeps onTick and onFinish from touching this screen's views
        // after it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result of 10011 for request 10010 carries a country; other results keep the
        // previous choice.
        if (requestCode == 10010 && resultCode == 10011) {
            if (data.getExtras() != null) {
                // The country arrives as a Serializable under key_country and replaces the
                // previous choice; the label shows its code through the login_country_code format.
                selectedCountry =
                        (InitParam.DataBean.SetsBean.PhoneCountryBean) data.getExtras().getSerializable("key_country");
                if (selectedCountry != null) {
                    tvCountryNomal.setText(
                            getString(R.string.login_country_code, selectedCountry.getCountryCode()));
                }
            }
        }
    }

    // 倒计时
    private void startCountDown() {
        // A second success while a countdown runs is ignored, so only one timer runs at a time.
        if (canRequestCode) {
            canRequestCode = false;
            // Runs 60 seconds with a tick each second; with 45000 ms left the label shows 45, from
            // millisUntilFinished / 1000.
            countDownTimer = new CountDownTimer(60000L, 1000L) {
                @Override public void onTick(long millisUntilFinished) {
                    // Disabled again on each tick in case anything else enabled it during the
                    // countdown.
                    textGetVerify.setEnabled(false);
                    textGetVerify.setText(
                            getString(R.string.register_verify_code_send,
                                      millisUntilFinished / 1000L));
                }

                @Override public void onFinish() {
                    // At the end the button is enabled whatever the phone field holds, and
                    // canRequestCode is reset so the next send can start a new countdown.
                    textGetVerify.setEnabled(true);
                    textGetVerify.setText("");
                    textGetVerify.setText(getString(R.string.register_get_verify_code));
                    canRequestCode = true;
                }
            };
            countDownTimer.start();
        }
    }
}
