/*
 * Runs sign-in by SMS code, by user name and password, or through a third-party account, with
 * entry points to registration, password recovery, the agreement and the country-code pickers.
 * Every login request reports to LoginCallback, whose success path saves sid and userId, then
 * fetches user info and then membership type in turn, continuing even when either fails.
 * finishLogin notifies the rest of the app, sets RESULT_OK and closes. A third-party account with
 * no bound phone goes to BindingActivity instead, and each panel keeps its own country choice
 * filled in by onActivityResult.
 */
package net.dramevel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramevel.snslib.share.ShareService;
import com.dramevel.snslib.share.ShareServiceFactory;
import com.dramevel.snslib.util.AuthPlatFrom;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.bean.AllUserInfoBO;
import net.dramevel.bean.BaseResponseMode;
import net.dramevel.bean.InitParam;
import net.dramevel.bean.SvipDataBO;
import net.dramevel.bean.User;
import net.dramevel.bean.UserInfoBean;
import net.dramevel.nets.callback.CallbackException;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiRequests;
import unnamed.AppPreferences;
import unnamed.Base64Utils;
import unnamed.EventMessage;
import unnamed.ResponseCallback;
import unnamed.RxBus;
import unnamed.AppToast;

/**
 * 登录界面: 手机号+短信验证码快捷登录, 账号+密码登录, 注册和找回密码入口, 第三方登录(QQ, 微信, 微博, 百度).
 * 登录成功后保存 sid/userId, 通知个人中心刷新, 并以 RESULT_OK 返回调用者.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell the registration result from the two
     * country-picker results.
     */
    private static final int REQUEST_REGISTER = 10003;
    private static final int REQUEST_COUNTRY_QUICK = 10010;
    private static final int REQUEST_COUNTRY_NOMAL = 10012;

    @BindView(R.id.text_register) TextView mText_register;
    @BindView(R.id.linear_login_phone) LinearLayout mLinear_login_phone;
    @BindView(R.id.linear_login_user) LinearLayout mLinear_login_user;
    @BindView(R.id.linear_phone) LinearLayout mLinear_phone;
    @BindView(R.id.linear_user) LinearLayout mLinear_user;
    @BindView(R.id.img_login_phone) ImageView mImg_login_phone;
    @BindView(R.id.img_login_user) ImageView mImg_login_user;
    @BindView(R.id.text_login) TextView mText_login;
    @BindView(R.id.edit_user) EditText mEdit_user;
    @BindView(R.id.edit_password) EditText mEdit_password;
    @BindView(R.id.edit_phone_number) EditText mEdit_phone_number;
    @BindView(R.id.edit_verify_code) EditText mEdit_verify_code;
    @BindView(R.id.text_get_verify) TextView mText_verify_code;
    @BindView(R.id.text_retrieve_password) TextView mText_retrieve_password;
    @BindView(R.id.img_showpassword) ImageView imgShowPassWord;
    @BindView(R.id.img_login_baidu) ImageView mImg_login_baidu;
    @BindView(R.id.img_login_qq) ImageView mImg_login_qq;
    @BindView(R.id.img_login_weibo) ImageView mImg_login_weibo;
    @BindView(R.id.img_login_weixin) ImageView mImg_login_weixin;
    @BindView(R.id.image_left_arrow) ImageView mImage_left_arrow;
    @BindView(R.id.tv_country_quick) TextView tvCountryQuick;
    @BindView(R.id.tv_country_nomal) TextView tvCountryNomal;
    @BindView(R.id.ll_agreement) LinearLayout llAgreement;
    @BindView(R.id.tv_agree) TextView tvAgree;
    @BindView(R.id.ll_login_mid) LinearLayout llLoginMid;

    /**
     * Decides which login runs when text_login is tapped; showQuickLogin keeps it in step with the
     * visible panel.
     */
    private boolean quickLogin = true;//默认手机快捷登录
    private boolean passwordVisible = false;
    /**
     * Guards startCountDown so a second successful code request while the countdown runs does not
     * start another timer.
     */
    private boolean canRequestCode = true;
    private CountDownTimer countDownTimer;
    /**
     * Set from the "retry_login" extra; together with isTaskRoot it decides whether MainActivity
     * is started before this screen closes.
     */
    private boolean retryLogin;
    /**
     * Country for the quick panel; null until one is picked, in which case putCountry sends the
     * defaults.
     */
    private InitParam.DataBean.SetsBean.PhoneCountryBean quickCountry;
    /**
     * Country for the password panel; a non-null value other than "86" switches password login to
     * the overseas request.
     */
    private InitParam.DataBean.SetsBean.PhoneCountryBean nomalCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Defaults to false when the extra is absent.
        retryLogin = getIntent().getBooleanExtra("retry_login", false);
        setupListeners();
        // Starts on the quick-login panel, matching quickLogin's initial value.
        showQuickLogin(true);
    }

    private void setupListeners() {
        mText_register.setOnClickListener(this);
        mLinear_login_phone.setOnClickListener(this);
        mLinear_login_user.setOnClickListener(this);
        mText_login.setOnClickListener(this);
        mText_verify_code.setOnClickListener(this);
        mText_retrieve_password.setOnClickListener(this);
        imgShowPassWord.setOnClickListener(this);
        mImg_login_baidu.setOnClickListener(this);
        mImg_login_qq.setOnClickListener(this);
        mImg_login_weibo.setOnClickListener(this);
        mImg_login_weixin.setOnClickListener(this);
        mImage_left_arrow.setOnClickListener(this);
        tvCountryQuick.setOnClickListener(this);
        tvCountryNomal.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
    }

    /**
     * 切换快捷登录和账号密码登录面板
     */
    private void showQuickLogin(boolean quick) {
        // The agreement row appears only with the quick panel; the two marker images use INVISIBLE
        // so they keep their space.
        quickLogin = quick;
        mLinear_phone.setVisibility(quick ? View.VISIBLE : View.GONE);
        mLinear_user.setVisibility(quick ? View.GONE : View.VISIBLE);
        mImg_login_phone.setVisibility(quick ? View.VISIBLE : View.INVISIBLE);
        mImg_login_user.setVisibility(quick ? View.INVISIBLE : View.VISIBLE);
        llAgreement.setVisibility(quick ? View.VISIBLE : View.GONE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Hands the click to VdsAgent before dispatching on the view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.image_left_arrow:
                onBackPressed();
                break;
            case R.id.linear_login_phone:
                showQuickLogin(true);
                break;
            case R.id.linear_login_user:
                showQuickLogin(false);
                break;
            case R.id.text_register:
                // Registration is started for a result so a successful sign-up can log in straight
                // away in onActivityResult.
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
                break;
            case R.id.text_retrieve_password:
                startActivity(new Intent(this, RetrieverFirstActivity.class));
                break;
            case R.id.tv_agree:
                startActivity(new Intent(this, ActivityUserAgree.class));
                break;
            case R.id.tv_country_quick:
                // Both pickers open the same screen; the request code decides which panel receives
                // the chosen country.
                startActivityForResult(new Intent(this, CountryActivity.class), REQUEST_COUNTRY_QUICK);
                break;
            case R.id.tv_country_nomal:
                startActivityForResult(new Intent(this, CountryActivity.class), REQUEST_COUNTRY_NOMAL);
                break;
            case R.id.text_get_verify:
                // Only an empty number is rejected before the request is sent.
                if (TextUtils.isEmpty(mEdit_phone_number.getText().toString())) {
                    AppToast.show(activity, "手机号不能为空");
                } else {
                    requestVerifyCode();
                }
                break;
            case R.id.img_showpassword:
                // Flipping the flag together with the transformation method shows or masks the
                // password and swaps the icon.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    imgShowPassWord.setImageDrawable(getResources().getDrawable(R.drawable.icon_hide_password));
                    mEdit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    imgShowPassWord.setImageDrawable(getResources().getDrawable(R.drawable.icon_display_password));
                    mEdit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation changes.
                mEdit_password.setSelection(mEdit_password.getText().toString().length());
                break;
            case R.id.text_login:
                if (quickLogin) {
                    loginByCode();
                } else {
                    loginByPassword(mEdit_user.getText().toString(), mEdit_password.getText().toString());
                }
                break;
            case R.id.img_login_qq:
                // The first argument indexes the domain names in loginThird: 1 to 4 for QQ,
                // WeChat, Weibo and Baidu.
                thirdLogin(1, AuthPlatFrom.QQ);
                break;
            case R.id.img_login_weixin:
                thirdLogin(2, AuthPlatFrom.WEIXIN);
                break;
            case R.id.img_login_weibo:
                thirdLogin(3, AuthPlatFrom.SINA_WEIBO);
                break;
            case R.id.img_login_baidu:
                thirdLogin(4, AuthPlatFrom.BAIDU);
                break;
            default:
                break;
        }
    }

    private void putCountry(Map<String, String> params, InitParam.DataBean.SetsBean.PhoneCountryBean country) {
        // Without a chosen country the request gets the defaults "86" and "1", so both fields are
        // always sent.
        if (country != null) {
            params.put("countryCode", country.getCountryCode());
            params.put("countryKey", country.getCountryKey());
        } else {
            params.put("countryCode", "86");
            params.put("countryKey", "1");
        }
    }

    /**
     * 获取快捷登录验证码(use=4)
     */
    private void requestVerifyCode() {
        Map<String, String> params = new HashMap<>();
        params.put("use", "4");
        params.put("mobile", mEdit_phone_number.getText().toString());
        putCountry(params, quickCountry);
        ApiRequests.sendVerifyCode(params, new ResponseCallback<BaseResponseMode>(this) {
            @Override
            public void onNext(BaseResponseMode result) {
                // Only errorCode 0 starts the countdown; a non-zero code and a failed call show
                // different toasts.
                if (result.getErrorCode() == 0) {
                    startCountDown();
                } else {
                    AppToast.show(KooApplication.getInstance(), "获取验证码失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any failure of the call is shown with the no-network text.
                AppToast.show(KooApplication.getInstance(), getString(R.string.code_no_network));
            }
        });
    }

    private void startCountDown() {
        // Repeated successful requests during a countdown reuse the running timer.
        if (canRequestCode) {
            canRequestCode = false;
            // Sixty-second countdown ticking each second; at 42,300 ms remaining the label shows
            // 42 because of integer division.
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick disables the button again, so it stays disabled for the whole
                    // countdown.
                    mText_verify_code.setEnabled(false);
                    mText_verify_code.setText(getString(R.string.register_verify_code_send, millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    mText_verify_code.setEnabled(true);
                    mText_verify_code.setText(getString(R.string.register_get_verify_code));
                    // Reopens the guard so the next successful request starts a new countdown.
                    canRequestCode = true;
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 手机号+验证码登录
     */
    private void loginByCode() {
        String phone = mEdit_phone_number.getText().toString();
        String code = mEdit_verify_code.getText().toString();
        // The phone is checked before the code, so an empty phone reports only that.
        if (TextUtils.isEmpty(phone)) {
            AppToast.show(activity, "手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            AppToast.show(activity, getString(R.string.retrieve_password_hint_input_verify_code));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("verifyCode", code);
        // Uses the quick panel's country, falling back to the defaults when none was picked.
        putCountry(params, quickCountry);
        ApiRequests.loginQuick(params, new LoginCallback());
    }

    /**
     * 账号+密码登录; 选了中国以外的区号时走海外登录
     */
    private void loginByPassword(String userName, String password) {
        if (TextUtils.isEmpty(userName)) {
            AppToast.show(activity, "请输入用户名或手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            AppToast.show(activity, "请输入密码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        // The password is sent Base64-encoded from its bytes in the platform default charset.
        params.put("password", Base64Utils.encode(password.getBytes()));
        // Example: a chosen code of "852" goes to loginGlobal with the country fields; no choice,
        // or "86", goes to loginBase without them.
        if (nomalCountry != null && !"86".equals(nomalCountry.getCountryCode())) {
            putCountry(params, nomalCountry);
            ApiRequests.loginGlobal(params, new LoginCallback());
        } else {
            ApiRequests.loginBase(params, new LoginCallback());
        }
    }

    /**
     * 第三方授权; 授权成功后用第三方账号登录, 未绑定手机号时转到绑定界面
     */
    private void thirdLogin(final int loginType, AuthPlatFrom platform) {
        ShareService service = ShareServiceFactory.getShareService(platform);
        service.login(this, new ShareService.AuthListener() {
            @Override
            public void onComplete(String uid, String accessToken, String userName) {
                // Only a completed authorization reaches the server login; errors and cancellation
                // end with a toast.
                loginThird(loginType, uid, accessToken, userName);
            }

            @Override
            public void onError(String message) {
                AppToast.show(KooApplication.getInstance(), message);
            }

            @Override
            public void onCancel() {
                AppToast.show(KooApplication.getInstance(), "授权已取消");
            }
        });
    }

    private void loginThird(final int loginType, final String uid, final String accessToken, final String userName) {
        // Index 0 is unused so loginType 1 to 4 maps straight to a domain name, e.g. 2 gives
        // "WeiXin".
        final String[] domains = {"", "qq", "WeiXin", "sinaweibo", "baidu"};
        Map<String, String> params = new HashMap<>();
        params.put("domain", domains[loginType]);
        params.put("domainUid", uid);
        params.put("domainUserName", userName);
        params.put("accessToken", accessToken);
        params.put("fParam", "s");
        // An anonymous subclass so the unbound-phone code is checked before the shared handling.
        ApiRequests.loginThird(params, new LoginCallback() {
            @Override
            public void onNext(UserInfoBean result) {
                // 9710: 第三方账号还没有绑定手机号
                if (result.getErrorCode() == CallbackException.RESP_CODE_CURRENT_USER_UNBIND) {
                    // The login type is handed over through a static field and the account details
                    // through extras; this screen then closes.
                    BindingActivity.loginType = loginType;
                    Intent intent = new Intent(LoginActivity.this, BindingActivity.class);
                    intent.putExtra("binding_username", userName);
                    intent.putExtra("binding_uid", uid);
                    intent.putExtra("binding_token", accessToken);
                    startActivity(intent);
                    finish();
                } else {
                    // Every other code, including 0, goes through the normal LoginCallback
                    // handling.
                    super.onNext(result);
                }
            }
        });
    }

    /**
     * Shared result handling for all login requests: code 0 runs onLoginSuccess, three known codes
     * get fixed messages, and any other code shows the server's message or a generic fallback when
     * it is empty.
     */
    class LoginCallback extends ResponseCallback<UserInfoBean> {
        LoginCallback() {
            super(LoginActivity.this);
        }

        @Override
        public void onNext(UserInfoBean result) {
            switch (result.getErrorCode()) {
                case 0:
                    onLoginSuccess(result.getData());
                    break;
                case CallbackException.RESP_CODE_USERNAME_OR_PASSWORD_ERROR:
                    AppToast.show(KooApplication.getInstance(), "用户名或密码错误");
                    break;
                case CallbackException.RESP_CODE_VERIFY_CODE_ERROR:
                    AppToast.show(KooApplication.getInstance(), getString(R.string.verfiy_error));
                    break;
                case CallbackException.RESP_CODE_MOBILE_NOT_REGISTER:
                    AppToast.show(KooApplication.getInstance(), "手机号未注册");
                    break;
                default:
                    AppToast.show(KooApplication.getInstance(), TextUtils.isEmpty(result.getErrorMessage())
                            ? "登录失败" : result.getErrorMessage());
                    break;
            }
        }

        @Override
        public void onError(Throwable e) {
            // Any error, whatever its cause, is shown with the no-network text.
            AppToast.show(KooApplication.getInstance(), getString(R.string.code_no_network));
        }
    }

    /**
     * 保存登录信息, 再取用户信息和会员类型
     */
    private void onLoginSuccess(UserInfoBean.DataBean data) {
        // sid and userId are saved before any follow-up request; loadVipInfo reads userId back
        // from the preferences.
        AppPreferences.setSid(data.getSid());
        AppPreferences.setUserId(data.getUserId());
        setPushAlias(data.getUserId(), data.getSid());
        // User info is requested with no parameters; success or failure, loadVipInfo runs next, so
        // the chain always reaches finishLogin.
        ApiRequests.getUserInfo(new HashMap<String, String>(), new ResponseCallback<AllUserInfoBO>(this) {
            @Override
            public void onNext(AllUserInfoBO result) {
                // Stored values change only on errorCode 0; otherwise the previous values stay.
                if (result.getErrorCode() == 0) {
                    AppPreferences.setBindPhone(result.getData().getBindingMobile());
                    AppPreferences.setSelectExpress(result.getData().isSelectExpress());
                }
                loadVipInfo();
            }

            @Override
            public void onError(Throwable e) {
                loadVipInfo();
            }
        });
    }

    private void loadVipInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppPreferences.getUserId());
        ApiRequests.getVipType(params, new ResponseCallback<SvipDataBO>(this) {
            @Override
            public void onNext(SvipDataBO result) {
                if (result.getErrorCode() == 0) {
                    // Only type "2" sets the svip flag, while the raw type is stored as given.
                    AppPreferences.setSvip("2".equals(result.getData().getVipType()));
                    AppPreferences.setVipInfo(result.getData().getVipType());
                }
                finishLogin();
            }

            @Override
            public void onError(Throwable e) {
                // A failure here still completes the login with the sid already saved.
                finishLogin();
            }
        });
    }

    private void finishLogin() {
        AppToast.show(KooApplication.getInstance(), "登录成功");
        KooApplication.initLiveDownload();
        // Three separate notifications go out: an EventBus message, an RxBus Message and the
        // personal_login_action broadcast.
        EventBus.getDefault().post(new EventMessage("100001"));
        Message courses = new Message();
        courses.what = 1013;
        RxBus.getInstance().post(courses);
        Intent broadcast = new Intent();
        broadcast.setAction("personal_login_action");
        sendBroadcast(broadcast);
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        // Same rule as in onBackPressed: a retried login at the task root opens MainActivity so a
        // screen remains after this one closes.
        if (retryLogin && isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTER) {
            // 注册成功后用注册的用户名和密码直接登录
            if (resultCode == RESULT_OK && data != null && data.getSerializableExtra("login_after_reg") != null) {
                User user = (User) data.getSerializableExtra("login_after_reg");
                // Switches to the password panel and fills both fields so the form shows the
                // credentials being used.
                showQuickLogin(false);
                mEdit_user.setText(user.getUserName());
                mEdit_password.setText(user.getPassword());
                loginByPassword(user.getUserName(), user.getPassword());
            }
        } else if ((requestCode == REQUEST_COUNTRY_QUICK || requestCode == REQUEST_COUNTRY_NOMAL)
                && resultCode == 10011 && data != null && data.getExtras() != null) {
            // Reached only for result code 10011 with extras; a null country leaves the current
            // choice untouched.
            InitParam.DataBean.SetsBean.PhoneCountryBean country =
                    (InitParam.DataBean.SetsBean.PhoneCountryBean) data.getExtras().getSerializable("key_country");
            if (country != null) {
                // The request code decides which panel's country and label change; the other panel
                // keeps its own choice.
                if (requestCode == REQUEST_COUNTRY_QUICK) {
                    quickCountry = country;
                    tvCountryQuick.setText(getString(R.string.login_country_code, country.getCountryCode()));
                } else {
                    nomalCountry = country;
                    tvCountryNomal.setText(getString(R.string.login_country_code, country.getCountryCode()));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 会话失效后重新登录时, 原界面已关闭, 返回时回到首页
        if (retryLogin && isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is null if no code was ever sent; cancelling stops ticks from updating the
        // label after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
