/*
 * Password change for a logged-in user, with fields for the old, new and confirm passwords and
 * visibility toggles for the old and new fields. A submit first runs validateInput and, only if it
 * passes, sends the old and new passwords Base64-encoded. On error code 0 the returned sid is
 * stored, the fields are cleared and refreshUserData sends a logout and clears login data. Then
 * LoginActivity opens with "retry_login" set and this screen finishes. Other error codes only show
 * a toast.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.HashMap;
import java.util.Map;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.bean.ChangePasswordBO;
import net.dramevel.bean.StringDataBO;
import net.dramevel.nets.callback.CallbackException;

import unnamed.ApiRequests;
import unnamed.AppPreferences;
import unnamed.Base64Utils;
import unnamed.ErrorToastSubscriber;
import unnamed.NetworkUtils;
import unnamed.ResponseCallback;
import unnamed.AppToast;

/**
 * 修改密码
 */
public class RevisePasswordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.edit_old_password)
    EditText mEdit_old_password;

    @BindView(R.id.edit_new_password)
    EditText mEdit_new_password;

    @BindView(R.id.edit_confirm_password)
    EditText mEdit_confirm_password;

    @BindView(R.id.text_submit)
    TextView mText_submit;

    @BindView(R.id.img_old_pwd)
    ImageView imgOldPwd;  //旧密码

    @BindView(R.id.img_new_pwd)
    ImageView imgNewPwd;   //新密码

    /**
     * Both flags start false, matching masked fields.
     */
    private boolean oldPwdVisible, newPwdVisible;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve);
        ButterKnife.bind(this);
        // Despite its name, this only attaches click listeners; no request is made when the screen
        // opens.
        subscribeEvents();
    }

    private void subscribeEvents() {
        mText_submit.setOnClickListener(this);
        imgOldPwd.setOnClickListener(this);
        imgNewPwd.setOnClickListener(this);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.text_submit:
                // Nothing is sent unless every check in validateInput passes.
                if (validateInput()) {
                    //密码匹配成功
                    submitChangePassword();
                }
                break;
            case R.id.img_old_pwd:
                // The first tap shows plain text, the next masks it again. The cursor is moved to
                // the end after each change.
                if (!oldPwdVisible) {
                    oldPwdVisible = !oldPwdVisible;
                    imgOldPwd.setImageDrawable(getResources().getDrawable(R.drawable.icon_hide_password));
                    mEdit_old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEdit_old_password.setSelection(mEdit_old_password.getText().toString().length());
                } else {
                    oldPwdVisible = !oldPwdVisible;
                    imgOldPwd.setImageDrawable(getResources().getDrawable(R.drawable.icon_display_password));
                    mEdit_old_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEdit_old_password.setSelection(mEdit_old_password.getText().toString().length());
                }
                break;
            case R.id.img_new_pwd:
                // Same toggle for the new-password field. The confirm field has no toggle.
                if (!newPwdVisible) {
                    newPwdVisible = !newPwdVisible;
                    imgNewPwd.setImageDrawable(getResources().getDrawable(R.drawable.icon_hide_password));
                    mEdit_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEdit_new_password.setSelection(mEdit_new_password.getText().toString().length());
                } else {
                    newPwdVisible = !newPwdVisible;
                    imgNewPwd.setImageDrawable(getResources().getDrawable(R.drawable.icon_display_password));
                    mEdit_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEdit_new_password.setSelection(mEdit_new_password.getText().toString().length());
                }
                break;
        }
    }

    private boolean validateInput() {
        // The checks run in order and only the first failing one shows its toast. The method
        // returns true only when all of them pass.
        boolean passed = false;
        if (TextUtils.isEmpty(mEdit_old_password.getText().toString())) {
            AppToast.show(activity, getString(R.string.modify_password_input_old_toast));
        } else if (TextUtils.isEmpty(mEdit_new_password.getText().toString())) {
            AppToast.show(activity, getString(R.string.modify_password_input_new_toast));
        } else if (TextUtils.isEmpty(mEdit_confirm_password.getText().toString())) {
            AppToast.show(activity, getString(R.string.modify_password_input_confrim_pass_toast));
        } else if (!NetworkUtils.isValidPassword(mEdit_new_password.getText().toString()) ||
                !NetworkUtils.isValidPassword(mEdit_old_password.getText().toString())) {
            // Reached when all three fields are filled but either the new or the old password
            // fails isValidPassword. The old password is tested too, so an old password that fails
            // this rule blocks the change here.
            AppToast.show(KooApplication.getInstance(), "密码为6-16位数字+字母,字母须同时包含大小写");
        } else if (!mEdit_new_password.getText().toString().equals(mEdit_confirm_password.getText().toString())) {
            AppToast.show(activity, getString(R.string.modify_password_input_confrim_toast));
        } else if (mEdit_old_password.getText().toString().equals(mEdit_new_password.getText().toString())) {
            // Example: old "Abc123", with new and confirm both "Abc123", passes the checks above
            // and is stopped here because old equals new.
            AppToast.show(activity, getString(R.string.modify_password_input_same_toast));
        } else {
            passed = true;
        }
        return passed;
    }

    private void submitChangePassword() {
        Map<String, String> query = new HashMap<>();
        // Both passwords are sent as Base64 of their default-charset bytes.
        query.put("oldPwd", Base64Utils.encode(mEdit_old_password.getText().toString().getBytes()));
        query.put("newPwd", Base64Utils.encode(mEdit_new_password.getText().toString().getBytes()));
        ApiRequests.changePassword(query, new ErrorToastSubscriber<ChangePasswordBO>(this) {
            @Override
            public void onNext(ChangePasswordBO changePasswordBO) {
                handleChangeResult(changePasswordBO);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            public void handleChangeResult(ChangePasswordBO result) {
                if (result.getErrorCode() == 0) {//密码修改成功后需要重新登录
                    // The new sid is saved before refreshUserData runs, so the logout request is
                    // made after the stored sid changes.
                    String sid = result.getSid();
                    AppPreferences.setSid(sid);///修改成功后更改SID
                    mEdit_old_password.setText("");
                    mEdit_new_password.setText("");
                    mEdit_confirm_password.setText("");
                    AppToast.show(KooApplication.getInstance(), getString(R.string.password_success));
                    refreshUserData();
                    //再次进入登录页登录
                    Intent intent = new Intent(RevisePasswordActivity.this, LoginActivity.class);
                    // "retry_login" = true is passed to LoginActivity, and finish removes this
                    // screen.
                    intent.putExtra("retry_login", true);
                    startActivity(intent);
                    finish();
                } else if (result.getErrorCode() == CallbackException.RESP_CODE_MODIFY_PASSWORD_OLD_ERROR) {
                    AppToast.show(KooApplication.getInstance(), getString(R.string.code_9713));
                } else if (result.getErrorCode() == 9768) {
                    AppToast.show(KooApplication.getInstance(), getString(R.string.code_9768));
                } else {
                    AppToast.show(KooApplication.getInstance(), getString(R.string.code_failed_modify_pwd));
                }
            }
        });
    }

    /**
     * 退出登录
     */
    private void refreshUserData() {
        // Logout is sent with no parameters.
        ApiRequests.logout(new HashMap<String, String>(), new ResponseCallback<StringDataBO>(this) {
            @Override
            public void onNext(StringDataBO logoutResult) {
                handleLogoutResult(logoutResult);
            }

            @Override
            public void onError(Throwable e) {
                // A failed logout still clears the stored login data.
                AppPreferences.clearLoginData();
            }

            public void handleLogoutResult(StringDataBO result) {
                if (result.getErrorCode() == 0) {
                }
            }
        });
        // Called right after logout is issued and not inside a callback, so login data is cleared
        // whatever the logout result; onError clears it again.
        AppPreferences.clearLoginData();
    }
}
