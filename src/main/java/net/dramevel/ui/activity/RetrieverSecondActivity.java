/*
 * Second step of password recovery. It receives the phone number, the already-checked code and the
 * country from RetrieverFirstActivity through Intent extras. The user types the new password
 * twice. If the two match, the new password is Base64-encoded and sent with the number, the code
 * and the country. Results come back through RetrieverSecondHandler, which either shows a toast
 * and finishes on success or shows an error toast. Two eye icons toggle each password field
 * between masked and plain text.
 */
package net.dramevel.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.bean.BaseResponseMode;
import net.dramevel.bean.InitParam;

import unnamed.ApiRequests;
import unnamed.Base64Utils;
import unnamed.ErrorToastSubscriber;
import unnamed.AppToast;

public class RetrieverSecondActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.edit_new_password)
    EditText mEdit_new_password;  //新密码

    @BindView(R.id.edit_password)
    EditText mEdit_password;   //重复密码

    @BindView(R.id.text_next_step)
    TextView mText_next_step;   //提交按钮

    @BindView(R.id.img_showpassword1)
    ImageView imgShowpassword1;

    @BindView(R.id.img_showpassword2)
    ImageView imgShowpassword2;

    /**
     * Built during construction, so its messages run on the main thread that creates the activity.
     */
    private RetrieverSecondHandler handler = new RetrieverSecondHandler(this);

    private String phoneNumber;
    private String verifyCode;
    private InitParam.DataBean.SetsBean.PhoneCountryBean country;
    /**
     * Both flags start false, matching masked fields. Each flag flips on every tap of its icon.
     */
    private boolean passwordVisible = false;
    private boolean confirmPasswordVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retriever_second);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        //手机，验证码获取信息从上个页面传递过来
        phoneNumber = getIntent().getStringExtra("retriever_number");
        verifyCode = getIntent().getStringExtra("retriever_code");
        // The keys match those put by RetrieverFirstActivity. If no country was chosen there,
        // country is null and the request uses "86" and "1".
        country = (InitParam.DataBean.SetsBean.PhoneCountryBean) getIntent().getSerializableExtra("mChooseCountry");

        mText_next_step.setOnClickListener(this);
        imgShowpassword1.setOnClickListener(this);
        imgShowpassword2.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.text_next_step:
                // Only equality is checked locally. Two empty fields are equal and are still
                // submitted.
                if (mEdit_new_password.getText().toString().equals(mEdit_password.getText().toString())) {
                    subscribeEvents();
                } else {
                    AppToast.show(activity, "两次输入密码不一致");
                }
                break;
            case R.id.img_showpassword1:
                // The first tap shows plain text and swaps the icon; the next tap masks the text
                // again.
                if (!passwordVisible) {
                    passwordVisible = !passwordVisible;
                    imgShowpassword1.setImageDrawable(getResources().getDrawable(R.drawable.icon_hide_password));
                    mEdit_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Moving the cursor to the end keeps it after the text once the transformation
                    // changes.
                    mEdit_new_password.setSelection(mEdit_new_password.getText().toString().length());
                } else {
                    passwordVisible = !passwordVisible;
                    imgShowpassword1.setImageDrawable(getResources().getDrawable(R.drawable.icon_display_password));
                    mEdit_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEdit_new_password.setSelection(mEdit_new_password.getText().toString().length());
                }
                break;
            case R.id.img_showpassword2:
                // Same toggle as above, applied to the repeat field with its own flag.
                if (!confirmPasswordVisible) {
                    confirmPasswordVisible = !confirmPasswordVisible;
                    imgShowpassword2.setImageDrawable(getResources().getDrawable(R.drawable.icon_hide_password));
                    mEdit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEdit_password.setSelection(mEdit_password.getText().toString().length());
                } else {
                    confirmPasswordVisible = !confirmPasswordVisible;
                    imgShowpassword2.setImageDrawable(getResources().getDrawable(R.drawable.icon_display_password));
                    mEdit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEdit_password.setSelection(mEdit_password.getText().toString().length());
                }
                break;
        }
    }

    /**
     * 提交新密码
     */
    public void subscribeEvents() {
        Map<String, String> query = new HashMap<>();
        // The code checked in step one is sent again with the reset request.
        query.put("verifyCode", verifyCode);
        query.put("mobile", phoneNumber);
        // The password's bytes, in the platform default charset, are Base64-encoded before
        // sending.
        query.put("password", Base64Utils.encode(mEdit_new_password.getText().toString().getBytes()));
        if (country != null) {
            query.put("countryCode", country.getCountryCode());
            query.put("countryKey", country.getCountryKey());
        } else {
            query.put("countryCode", "86");
            query.put("countryKey", "1");
        }
        ApiRequests.getMobile(query, new ErrorToastSubscriber<BaseResponseMode>(this) {
            @Override
            public void onNext(BaseResponseMode baseResponseMode) {
                handleResetResult(baseResponseMode);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            public void handleResetResult(BaseResponseMode result) {
                // 0 sends message 0 (success toast, then finish). 9768 shows the server's own
                // message. Any other code shows the code_failed_modify_pwd text. Every outcome
                // goes through the handler.
                if (result.getErrorCode() == 0) {
                    handler.sendEmptyMessage(0);
                } else if (result.getErrorCode() == 9768) {
                    handler.obtainMessage(1000, result.getErrorMessage()).sendToTarget();
                } else {
                    handler.obtainMessage(1000, getString(R.string.code_failed_modify_pwd)).sendToTarget();
                }
            }
        });
    }

    /**
     * Handles message 0 (success) and message 1000 (a String toast in msg.obj); other values are
     * ignored. The activity is read from the weak reference once, at construction.
     */
    static class RetrieverSecondHandler extends Handler {
        private WeakReference<RetrieverSecondActivity> activityRef;
        private RetrieverSecondActivity activity;

        RetrieverSecondHandler(RetrieverSecondActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    AppToast.show(activity, "密码重置成功");
                    // Finishing closes the flow, because step one has already finished itself.
                    activity.finish();
                    break;
                case 1000:
                    AppToast.show(activity, (String) msg.obj);
                    break;
            }
        }
    }

}
