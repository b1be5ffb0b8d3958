/*
 * First step of password recovery by phone. The user may pick a country, enters a phone number,
 * requests a verification code, then submits the number and the code for the server to check. A
 * successful check sends message 1 to RetrieverFirstHandler, which opens RetrieverSecondActivity
 * with the number, the code and the chosen country, then closes this screen. Three places set the
 * get-code button's enabled state: the phone TextWatcher, onActivityResult and a 60-second
 * CountDownTimer. canRequestCode is shared between them so that none of them re-enables the button
 * while the timer runs. With no chosen country, every request falls back to country code "86" and
 * key "1".
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.bean.BaseResponseMode;
import net.dramevel.bean.InitParam;
import net.dramevel.nets.callback.CallbackException;

import unnamed.ApiRequests;
import unnamed.ResponseCallback;
import unnamed.AppToast;

public class RetrieverFirstActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.edit_phone_number)
    EditText mEdit_phone_number;  //手机号

    @BindView(R.id.edit_verify_code)
    EditText mEdit_verify_code;  //验证码

    @BindView(R.id.text_get_verify)
    TextView mText_verify_code;  //验证获取

    @BindView(R.id.text_next_step)
    TextView mText_next_step;  //下一步

    @BindView(R.id.tv_country_nomal)
    TextView tvCountryNomal;   //选择国家

    /**
     * False from the moment a countdown starts until its onFinish. The text watcher and the
     * country result read it so that neither can re-enable the get-code button during a countdown.
     */
    private boolean canRequestCode = true;
    /**
     * Kept in a field so onDestroy can cancel it; otherwise ticks would go on updating this
     * activity's views after it is destroyed.
     */
    private CountDownTimer countDownTimer;
    /**
     * Built while the activity is constructed, so the no-argument Handler binds to that thread's
     * looper, which is the main thread, and its messages run on the UI thread.
     */
    private RetrieverFirstHandler handler = new RetrieverFirstHandler(this);
    /**
     * Stays null until CountryActivity returns a choice. Every request and the length rule treat
     * null the same as country code "86".
     */
    private InitParam.DataBean.SetsBean.PhoneCountryBean selectedCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retriever_first);
        ButterKnife.bind(this);
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        // Null when no code was ever sent successfully, since the timer is only created after a
        // successful send.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void setupListeners() {
        tvCountryNomal.setOnClickListener(this);
        mText_next_step.setOnClickListener(this);
        mText_verify_code.setOnClickListener(this);
        mEdit_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    // For the default or "86" country the number must have at least 11 characters.
                    // For example, 10 characters disable the button, while 11 enable it only if
                    // canRequestCode is true. Any other country accepts any non-empty text.
                    if (s.length() < 11 && (selectedCountry == null || "86".equals(selectedCountry.getCountryCode()))) {
                        mText_verify_code.setEnabled(false);
                    } else {
                        mText_verify_code.setEnabled(canRequestCode);
                    }
                } else {
                    // Empty text always disables the button, whatever the country.
                    mText_verify_code.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies the same length and country rule once the edit is final.
                if (s != null && s.length() > 0) {
                    if (s.length() < 11 && (selectedCountry == null || "86".equals(selectedCountry.getCountryCode()))) {
                        mText_verify_code.setEnabled(false);
                    } else {
                        mText_verify_code.setEnabled(canRequestCode);
                    }
                } else {
                    mText_verify_code.setEnabled(false);
                }
            }
        });

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.text_next_step:
                subscribeEvents();
                break;
            case R.id.tv_country_nomal:
                // 10010 is the request code that onActivityResult matches; both places must change
                // together.
                startActivityForResult(new Intent(this, CountryActivity.class), 10010);
                break;
            case R.id.text_get_verify:// 获取验证码
                // Only emptiness is checked here. The 11-character rule is enforced through the
                // button's enabled state, not at click time.
                if (TextUtils.isEmpty(mEdit_phone_number.getText().toString())) {
                    AppToast.show(activity, "手机号不能为空");
                } else {
                    toggleKeyboard(activity);
                    requestVerifyCode();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10011 for request 10010 is accepted. Any other result keeps the
        // previous selection.
        if (requestCode == 10010 && resultCode == 10011 && data.getExtras() != null) {
            selectedCountry = (InitParam.DataBean.SetsBean.PhoneCountryBean) data.getExtras().
                    getSerializable("key_country");
            if (selectedCountry != null) {
                // For "86" the button keeps whatever the length rule last set. For other codes it
                // is enabled unless a countdown is running, even if the number is short.
                if (!"86".equals(selectedCountry.getCountryCode())) {
                    mText_verify_code.setEnabled(canRequestCode);
                }
                // The country label is formatted with the chosen code through the
                // login_country_code string resource.
                tvCountryNomal.setText(getString(R.string.login_country_code, selectedCountry.getCountryCode()));
            }
        }
    }

    private void startCountDown() {
        // A second call while a countdown runs does nothing, so at most one timer exists at a
        // time.
        if (canRequestCode) {
            canRequestCode = false;
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mText_verify_code.setEnabled(false);
                    // The label shows the whole seconds left. For example, 42500 ms left divided
                    // by 1000 gives 42.
                    mText_verify_code.setText(getString(R.string.register_verify_code_send,
                            (millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    // The button is re-enabled here whatever the current phone text, and
                    // canRequestCode is reset so later text changes follow the normal rule again.
                    mText_verify_code.setEnabled(true);
                    mText_verify_code.setText("");
                    mText_verify_code.setText(getString(R.string.register_get_verify_code));
                    canRequestCode = true;
                }
            };
            countDownTimer.start();

        }

    }

    private void requestVerifyCode() {
        Map<String, String> query = new HashMap<>();
        // "use" = "1" is sent by both this request and subscribeEvents.
        query.put("use", "1");
        query.put("mobile", mEdit_phone_number.getText().toString());
        if (selectedCountry != null) {
            query.put("countryCode", selectedCountry.getCountryCode());
            query.put("countryKey", selectedCountry.getCountryKey());
        } else {
            query.put("countryCode", "86");
            query.put("countryKey", "1");
        }
        ApiRequests.sendVerifyCode(query, new ResponseCallback<BaseResponseMode>(this) {
            @Override
            public void onNext(BaseResponseMode baseResponseMode) {
                // Only error code 0 starts the countdown. Any other code shows the server's
                // message and leaves the button usable for a retry.
                switch (baseResponseMode.getErrorCode()) {
                    case 0:
                        //发送验证码
                        startCountDown();
                        break;
                    default:
                        AppToast.show(KooApplication.getInstance(), baseResponseMode.getErrorMessage());
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network failure only shows a toast. No countdown starts, so the user can
                // request again at once.
                AppToast.show(KooApplication.getInstance(), getString(R.string.net_error));
            }
        });
    }

    /**
     * 提交验证码
     */
    public void subscribeEvents() {
        // Submits the number, the typed code and the country for checking. The code field is not
        // checked for emptiness on the client.
        Map<String, String> query = new HashMap<>();
        query.put("use", "1");
        query.put("mobile", mEdit_phone_number.getText().toString());
        query.put("verifyCode", mEdit_verify_code.getText().toString());
        if (selectedCountry != null) {
            query.put("countryCode", selectedCountry.getCountryCode());
            query.put("countryKey", selectedCountry.getCountryKey());
        } else {
            query.put("countryCode", "86");
            query.put("countryKey", "1");
        }
        ApiRequests.verifyCode(query, new ResponseCallback<BaseResponseMode>(this) {
            @Override
            public void onNext(BaseResponseMode baseResponseMode) {
                handleVerifyCodeResult(baseResponseMode);
            }

            @Override
            public void onError(Throwable e) {
                AppToast.show(KooApplication.getInstance(), getString(R.string.verfiy_submit_fail));
            }

            public void handleVerifyCodeResult(BaseResponseMode result) {
                // Code 0 moves on through handler message 1. The dedicated verify-code error code
                // gets its own message, and every other code gets the generic submit-failure
                // message.
                if (result.getErrorCode() == 0) {
                    handler.sendEmptyMessage(1);
                } else if(result.getErrorCode()==CallbackException.RESP_CODE_VERIFY_CODE_ERROR){
                    AppToast.show(KooApplication.getInstance(), getString(R.string.verfiy_error));
                }else{
                    AppToast.show(KooApplication.getInstance(), getString(R.string.verfiy_submit_fail));
                }
            }
        });
    }

    /**
     * Runs UI actions posted by the network callbacks. The activity is read from the weak
     * reference once, in the constructor, and then kept in the activity field.
     */
    static class RetrieverFirstHandler extends Handler {
        private WeakReference<RetrieverFirstActivity> activityRef;
        private RetrieverFirstActivity activity;

        RetrieverFirstHandler(RetrieverFirstActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 starts the countdown, 1 moves to the second step, and 1000 shows msg.obj as a
            // toast. Other values are ignored.
            switch (msg.what) {
                case 0:
                    activity.startCountDown();
                    break;
                case 1:
                    Intent intent = new Intent(activity, RetrieverSecondActivity.class);
                    // These extra keys must match the keys RetrieverSecondActivity reads:
                    // "retriever_number", "retriever_code" and "mChooseCountry".
                    intent.putExtra("retriever_number", activity.mEdit_phone_number.getText().toString());
                    intent.putExtra("retriever_code", activity.mEdit_verify_code.getText().toString());
                    intent.putExtra("mChooseCountry", activity.selectedCountry);
                    activity.startActivity(intent);
                    // Finishing here removes this step from the back stack, so Back from the next
                    // screen does not return to it.
                    activity.finish();
                    break;
                case 1000:
                    // msg.obj must be a String, or the cast throws.
                    AppToast.show(activity, (String) msg.obj);
                    break;
            }
        }
    }
}
