/*
 * Links a third-party account to a mobile number that is confirmed with an SMS verification code.
 * The third party's user name, uid and token come from intent extras, and the static
 * bindPlatformType, set before launch, picks both the label shown and the domain string sent to
 * the server. The user requests a code, which starts a 60-second countdown, and then submits; both
 * requests send use "4". Pressing back finishes this screen and any running main activity, then
 * starts a new main activity.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

public class ActivityBinding extends ActivityBase {
    TextView platformLabel;
    TextView usernameText;
    EditText mobileEdit;
    EditText verifyCodeEdit;
    TextView getCodeButton;
    Button bindButton;
    ImageView backButton;
    private CountDownTimer countDownTimer;

    /**
     * Only startCountdown in this class sets this to false, so a second countdown cannot start
     * while the flag stays false.
     */
    boolean canGetCode = true;
    /**
     * 绑定的第三方的名字
     */
    String domainType = "";
    /**
     * 第三方用户ID
     */
    String domainUid = "";
    /**
     * 第三方用户名
     */
    private String domainUname = "";
    /**
     * 访问第三方使用的token
     */
    String accessToken = "";

    /**
     * 绑定的平台类型
     */
    public static int bindPlatformType = -1;
    /**
     * Receives both the activity and its context, both given as this.
     */
    BindingHandler handler = new BindingHandler(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oldlive_activity_binding);
        initViews();
        // getStringExtra returns null for an absent extra, which replaces the empty-string
        // default; only the user name is null-checked before it is shown.
        domainUname = getIntent().getStringExtra("userName");
        domainUid = getIntent().getStringExtra("uid");
        accessToken = getIntent().getStringExtra("token");
        if (domainUname != null) {
            usernameText.setText(domainUname);
        }
        // Maps the static type to a label and domain, for example 2 gives "微信账号" and "WeiXin".
        // Values outside 1 to 4, including the -1 default, leave the label untouched and
        // domainType as "".
        if (bindPlatformType != -1) {
            if (bindPlatformType == 1) {
                platformLabel.setText("QQ账号");
                domainType = "qq";
            } else if (bindPlatformType == 2) {
                platformLabel.setText("微信账号");
                domainType = "WeiXin";
            } else if (bindPlatformType == 3) {
                platformLabel.setText("新浪微博账号");
                domainType = "sinaweibo";
            } else if (bindPlatformType == 4) {
                platformLabel.setText("百度账号");
                domainType = "baidu";
            }

        }
        initListeners();
    }

    private void initViews() {
        platformLabel = (TextView)findViewById(R.id.text_bind_platform);
        usernameText = (TextView)findViewById(R.id.text_bind_username);
        verifyCodeEdit = (EditText)findViewById(R.id.edt_verify_code);
        mobileEdit = (EditText)findViewById(R.id.edt_mobile);
        getCodeButton = (TextView)findViewById(R.id.btn_reg_get_verify_code);
        bindButton = (Button)findViewById(R.id.btn_binding);
        backButton = (ImageView)findViewById(R.id.img_bind_back);
    }

    /**
     * Uses the sid passed in rather than the stored one, and passes that sid on to the callback as
     * well.
     */
    final void queryBindState(final String sid) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sid", sid);
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.BIND_STATE, paramsMap, null, new BindStateCallback(this, sid));
    }


    private void initListeners() {
        backButton.setOnClickListener(new BackClickListener(this));//绑定返回按钮
        getCodeButton.setOnClickListener(new VerifyCodeClickListener(this));//获取验证码
        bindButton.setOnClickListener(new BindClickListener(this));//确认绑定
        mobileEdit.addTextChangedListener(new MobileTextWatcher(this));
    }

    /**
     * Mobile and verification code are read from the edit fields at call time, so the request
     * carries whatever the user has typed when submitting.
     */
    final void submitBind() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("domain", domainType);
        paramsMap.put("domain_uid", domainUid);
        paramsMap.put("domain_uname", domainUname);
        paramsMap.put("access_token", accessToken);
        paramsMap.put("mobile", mobileEdit.getText().toString());
        paramsMap.put("verify_code", verifyCodeEdit.getText().toString());
        paramsMap.put("use", "4");
        LogUtil.d(TAG, "domain---" + domainType + "  domain_uid---" + domainUid + "   domain_uname---" + domainUname + "  mobile---" + mobileEdit.getText().toString());
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.BIND_SUBMIT, paramsMap, null, new BindSubmitCallback(this));
    }

    /**
     * Sends only the mobile number and use "4", which matches the use value in submitBind.
     */
    final void requestVerifyCode() {
        LogUtil.d(TAG, "getVerifyCode json---"+"getVerifyCode");
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mobile", mobileEdit.getText().toString());
        paramsMap.put("use", "4");
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.VERIFY_CODE, paramsMap, null, new VerifyCodeCallback(this));
    }

    final void loadVipInfo() {
        HashMap<String, String> paramsMap = new HashMap<>();
        LogUtil.d(TAG, "getUserVipInfo userId---"+ mPrefs.getUserId());
        paramsMap.put("sid", mPrefs.getSid());
        paramsMap.put("userId", mPrefs.getUserId());
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.VIP_INFO, paramsMap, null, new VipInfoCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 handles only the first key-down event, so holding back does not
        // restart the main activity again and again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&
                (event.getRepeatCount() == 0)) {
            finish();
            // The static reference may be null when no main activity is registered, hence the
            // check before finishing it.
            if (ActivityMain.activityMain != null) {
                ActivityMain.activityMain.finish();
            }
            startActivity(new Intent(ActivityBinding.this,
                    ActivityMain.class));
            LogUtil.d(TAG, "onKeyDown ---");

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 60000 ms total with a 1000 ms interval gives 60 ticks; the canGetCode guard makes calls made
     * after the flag is cleared do nothing.
     */
    final void startCountdown() {
        if (canGetCode) {
            canGetCode = false;
            countDownTimer = new BindCountDownTimer(this, 60000, 1000);
            countDownTimer.start();// 开始计时
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from reaching this activity after it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
