/*
 * Links a third-party login to a phone number. The caller sets the static loginType and passes the
 * third-party user name, uid and token as intent extras. The user then requests an SMS code and
 * submits it. On success the returned sid is used to load user info and then the vip type, after
 * which MainActivity opens. Each network call goes through ApiRequests with a ResponseCallback
 * subclass, and failures reach the screen as toasts posted to UiHandler. The codeSendable flag is
 * shared by the countdown, the phone-number watcher and the country-picker result, so nothing but
 * the countdown's end re-enables the get-code button while a countdown runs.
 */
package net.dramevel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import net.dramevel.bean.AllUserInfoBO;
import net.dramevel.bean.BaseResponseMode;
import net.dramevel.bean.InitParam;
import net.dramevel.bean.SvipDataBO;
import net.dramevel.bean.ThirdBindBO;
import net.dramevel.bean.User;
import net.dramevel.nets.callback.CallbackException;

import org.greenrobot.eventbus.EventBus;

import unnamed.ResponseCallback;
import unnamed.AppPreferences;
import unnamed.EventMessage;
import unnamed.ApiRequests;
import unnamed.AppToast;

public class BindingActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Message.what values for UiHandler; TOAST_TIP_MESSAGE carries the text to show in msg.obj.
   */
  private final static int GET_VERIFY_CODE = 0;
  private final static int UPDATE_USER = 1;
  private final static int UPDATE_VIP = 2;
  private final static int TOAST_TIP_MESSAGE = 1000;
  /**
   * Static, so it must be set before this activity is created; onCreate maps 1 to 4 to a display
   * name and domain, and any other value, including the default -1, leaves both empty, so the bind
   * request sends an empty domain and the per-domain error toasts match nothing.
   */
  public static int loginType = -1;
  @BindView(R.id.tv_authinfo) TextView tvAuthInfo;
  @BindView(R.id.tv_country_nomal) TextView tvCountryNormal;
  @BindView(R.id.edit_phone_number) EditText mEdit_phone_number;
  @BindView(R.id.edit_verify_code) EditText mEdit_verify_code;
  @BindView(R.id.text_binding) TextView mText_binding;
  @BindView(R.id.text_get_verify) TextView mText_get_verify;
  @BindView(R.id.ll_verify_code_line) LinearLayout llVerifyCodeLine;
  /**
   * domainUid, domainUserName and accessToken are overwritten from intent extras in onCreate,
   * where a missing extra gives null; an empty or null uid or token makes the bind button do
   * nothing.
   */
  private String domain = "";
  private String domainUid = "";
  private String domainUserName = "";
  private String accessToken = "";
  private String platformName = "";
  /**
   * False only while the 60 s countdown runs; the text watcher and onActivityResult pass it to
   * setEnabled, so neither can re-enable the button mid-countdown.
   */
  private boolean codeSendable = true;
  private CountDownTimer countDownTimer;
  /**
   * Created during construction on the main thread, so messages from the network callbacks are
   * handled on the main looper.
   */
  private UiHandler handler = new UiHandler(this);
  /**
   * Null until a country is picked; null is sent as country code 86 with key 1 and is treated as
   * 86 by the 11-character rule.
   */
  private InitParam.DataBean.SetsBean.PhoneCountryBean selectedCountry;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_binding);
    ButterKnife.bind(this);
    domainUserName = getIntent().getStringExtra("binding_username");
    domainUid = getIntent().getStringExtra("binding_uid");
    accessToken = getIntent().getStringExtra("binding_token");

    // Hidden here, and nothing else in this class shows the verify-code row again.
    llVerifyCodeLine.setVisibility(View.GONE);

    if (loginType != -1) {
      //四个授权渠道的判断
      if (loginType == 1) {
        platformName = "QQ账号";
        domain = "qq";
      } else if (loginType == 2) {
        platformName = "微信账号";
        domain = "WeiXin";
      } else if (loginType == 3) {
        platformName = "新浪微博账号";
        domain = "sinaweibo";
      } else if (loginType == 4) {
        platformName = "百度账号";
        domain = "baidu";
      }
    }

    // The user name is HTML-escaped so its characters appear literally inside the markup;
    // String.valueOf turns a null name into the text null.
    tvAuthInfo.setText(Html.fromHtml("您已授权"
        + platformName
        + "<font color='#00d0bf'>"
        + TextUtils.htmlEncode(String.valueOf(domainUserName))
        + "</font>登录乐知直播请填写手机号以完成绑定"));

    // Must come after ButterKnife.bind, because it attaches listeners to the bound views.
    subscribeEvents();
  }

  /**
   * Only the country label routes here; the picker is started with request code 10010, which
   * onActivityResult checks along with result code 10011.
   */
  @Override @Instrumented public void onClick(View v) {
    VdsAgent.onClick(this, v);
    switch (v.getId()) {
      case R.id.tv_country_nomal:
        startActivityForResult(new Intent(BindingActivity.this, CountryActivity.class), 10010);
        break;
    }
  }

  private void subscribeEvents() {
    tvCountryNormal.setOnClickListener(this);
    mText_get_verify.setOnClickListener(new View.OnClickListener() {
      @Override @Instrumented public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Toggles the keyboard and sends the code request when a number is present; an empty
        // number only shows a toast.
        if (!TextUtils.isEmpty(mEdit_phone_number.getText())) {
          toggleSoftKeyboard(activity);
          if (TextUtils.isEmpty(mEdit_phone_number.getText().toString())) {
            AppToast.show(activity, "手机号不能为空");
          } else {
            sendVerifyCode();
          }
        } else {
          AppToast.show(activity, "手机号不能为空");
        }
      }
    });
    mText_binding.setOnClickListener(new View.OnClickListener() {
      @Override @Instrumented public void onClick(View view) {
        VdsAgent.onClick(this, view);
        //提交绑定手机号
        if (TextUtils.isEmpty(mEdit_verify_code.getText().toString())) {
          AppToast.show(activity, getString(R.string.retrieve_password_hint_input_verify_code));
        } else if (!TextUtils.isEmpty(domainUid) && !TextUtils.isEmpty(accessToken)) {
          submitBinding();
        }
      }
    });

    mEdit_phone_number.addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      // Runs before the edit is applied, so it sees the old text; afterTextChanged then applies
      // the same rule to the new text, and its result is the one that stands.
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s != null && s.length() > 0) {
          if (s.length() < 11 && (selectedCountry == null || "86".equals(selectedCountry.getCountryCode()))) {
            mText_get_verify.setEnabled(false);
          } else {
            mText_get_verify.setEnabled(codeSendable);
          }
        } else {
          mText_get_verify.setEnabled(false);
        }
      }

      @Override public void afterTextChanged(Editable s) {
        if (s != null && s.length() > 0) {
          // Under country 86, or with none picked, fewer than 11 characters disables the button,
          // otherwise it follows codeSendable: 10 digits disables, 11 digits enables when no
          // countdown runs, and under any other country a single digit is enough.
          if (s.length() < 11 && (selectedCountry == null || "86".equals(selectedCountry.getCountryCode()))) {
            mText_get_verify.setEnabled(false);
          } else {
            mText_get_verify.setEnabled(codeSendable);
          }
        } else {
          mText_get_verify.setEnabled(false);
        }
      }
    });
  }

  /**
   * 提交绑定手机号
   */
  private void submitBinding() {

    // Mobile, country fields and use 5 are the same values sendVerifyCode sent for this number.
    Map<String, String> params = new HashMap<>();
    params.put("domain", domain);
    params.put("domainUid", domainUid);
    params.put("domainUserName", domainUserName);
    params.put("accessToken", accessToken);
    params.put("fParam", "s");
    params.put("mobile", mEdit_phone_number.getText().toString());
    params.put("use", "5");
    params.put("verifyCode", mEdit_verify_code.getText().toString());
    if (selectedCountry != null) {
      params.put("countryCode", selectedCountry.getCountryCode());
      params.put("countryKey", selectedCountry.getCountryKey());
    } else {
      params.put("countryCode", "86");
      params.put("countryKey", "1");
    }

    ApiRequests.bindThird(params, new ResponseCallback(this) {
      @Override public void onNext(Object response) {
        bindResult((ThirdBindBO) response);
      }

      @Override public void onError(Throwable e) {
        handler.obtainMessage(TOAST_TIP_MESSAGE, getString(R.string.code_no_network)).sendToTarget();
      }

      public void bindResult(ThirdBindBO response) {
        // Error code 0 is success: a toast, then bindAccount starts the next request with the
        // returned sid; every other branch only shows a message.
        if (response.getErrorCode() == 0) {
          AppToast.show(KooApplication.getInstance(), domainUserName + "绑定成功!");
          bindAccount(response.getData().getSid());
        } else if (response.getErrorCode() == 9745) {
          // domain holds one of the four strings set in onCreate; if loginType was never set, no
          // branch matches and no toast appears.
          if (domain.equals("qq")) {
            handler.obtainMessage(TOAST_TIP_MESSAGE,
                "该手机号已绑定过其他的QQ账号，您可以直接用手机号登录").sendToTarget();
          } else if (domain.equals("baidu")) {
            handler.obtainMessage(TOAST_TIP_MESSAGE,
                "该手机号已绑定过其他的百度账号，您可以直接用手机号登录").sendToTarget();
          } else if (domain.equals("sinaweibo")) {
            handler.obtainMessage(TOAST_TIP_MESSAGE,
                "该手机号已绑定过其他的新浪微博账号，您可以直接用手机号登录").sendToTarget();
          } else if (domain.equals("WeiXin")) {
            handler.obtainMessage(TOAST_TIP_MESSAGE,
                "该手机号已绑定过其他的微信账号，您可以直接用手机号登录").sendToTarget();
          }
        } else if (response.getErrorCode() == CallbackException.RESP_CODE_BIND_VERIFY_ERROR) {
          handler.obtainMessage(TOAST_TIP_MESSAGE, "验证码失效，请重新获取").sendToTarget();
        } else if (response.getErrorCode() == 9735) {
          handler.obtainMessage(TOAST_TIP_MESSAGE, "绑定其他手机号").sendToTarget();
        } else if (response.getErrorCode() == 9744) {
          if (domain.equals("qq")) {
            handler.obtainMessage(TOAST_TIP_MESSAGE,
                "该QQ已绑定启明在线账号，需解绑后再与乐知账号绑定").sendToTarget();
          } else if (domain.equals("baidu")) {
            handler.obtainMessage(TOAST_TIP_MESSAGE,
                "该百度已绑定启明在线账号，需解绑后再与乐知账号绑定").sendToTarget();
          } else if (domain.equals("sinaweibo")) {
            handler.obtainMessage(TOAST_TIP_MESSAGE,
                "该新浪微博已绑定启明在线账号，需解绑后再与乐知账号绑定").sendToTarget();
          } else if (domain.equals("WeiXin")) {
            handler.obtainMessage(TOAST_TIP_MESSAGE,
                "该微信已绑定启明在线账号，需解绑后再与乐知账号绑定").sendToTarget();
          }
        } else if (response.getErrorCode() == CallbackException.RESP_CODE_VERIFY_CODE_ERROR) {
          handler.obtainMessage(TOAST_TIP_MESSAGE,
              BindingActivity.this.activity.getResources().getString(R.string.verfiy_error)).sendToTarget();
        } else {
          // Codes not listed above fall back to the message the server returned.
          handler.obtainMessage(TOAST_TIP_MESSAGE, response.getErrorMessage())
              .sendToTarget();
        }
      }
    });
  }

  /**
   * Loads user info for the new sid; only on success are the sid, user id and express flag stored
   * and the vip lookup started, so a failure leaves the stored session unchanged and keeps the
   * user on this screen.
   */
  private void bindAccount(String sid) {
    Map<String, String> params = new HashMap<>();
    params.put("sid", sid);
    ApiRequests.getUserInfo(params, new ResponseCallback(this) {
      @Override public void onNext(Object response) {
        handleUserInfo((AllUserInfoBO) response);
      }

      @Override public void onError(Throwable e) {
        handler.obtainMessage(TOAST_TIP_MESSAGE, getString(R.string.code_no_network)).sendToTarget();
      }

      public void handleUserInfo(AllUserInfoBO response){
        if (response.getErrorCode() == 0) {
          AppPreferences.setSid(sid);
          // The user id must be stored before fetchVipInfo, which reads it back from
          // AppPreferences for its request.
          AppPreferences.setUserId(response.getData().getUserId());
          AppPreferences.setSelectExpress(response.getData().isSelectExpress());
          fetchVipInfo();
          // fetchVipInfo only starts an asynchronous request, so this runs before the vip answer
          // arrives.
          KooApplication.initLiveDownload();
        } else {
          handler.obtainMessage(TOAST_TIP_MESSAGE, "获取用户信息失败").sendToTarget();
        }
      }
    });
  }

  private void fetchVipInfo() {
    Map<String, String> params = new HashMap<>();
    params.put("userId", AppPreferences.getUserId());
    ApiRequests.getVipType(params, new ResponseCallback(this) {
      @Override public void onNext(Object response) {
        handleSvipData((SvipDataBO) response);
      }

      @Override public void onError(Throwable e) {
        // Binding and user info succeeded, so the user goes on to MainActivity without the vip type.
        EventBus.getDefault().post(new EventMessage("100001"));
        startActivity(new Intent(BindingActivity.this, MainActivity.class));
        finish();
      }

      public void handleSvipData(SvipDataBO response){
        if (response.getErrorCode() == 0) {
          // A vipType of 2 sets svip true and any other value, null included, sets it false
          // without throwing.
          if ("2".equals(response.getData().getVipType())) {
            AppPreferences.setSvip(true);
          } else {
            AppPreferences.setSvip(false);
          }
        }
        // The event is posted and MainActivity started whatever the vip request answers; a
        // failed one leaves svip as it was.
        EventBus.getDefault().post(new EventMessage("100001"));
        Intent intent = new Intent(BindingActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
      }
    });
  }

  /**
   * Requests an SMS code for the entered number; only error code 0 starts the countdown, and other
   * codes just show a toast and leave the button usable.
   */
  private void sendVerifyCode() {
    Map<String, String> params = new HashMap<>();
    params.put("use", "5");
    params.put("mobile", mEdit_phone_number.getText().toString());
    if (selectedCountry != null) {
      params.put("countryCode", selectedCountry.getCountryCode());
      params.put("countryKey", selectedCountry.getCountryKey());
    } else {
      params.put("countryCode", "86");
      params.put("countryKey", "1");
    }
    ApiRequests.sendVerifyCode(params, new ResponseCallback(this) {
      @Override public void onNext(Object response) {
        handleVerifyCodeResult((BaseResponseMode) response);
      }

      @Override public void onError(Throwable e) {
        handler.obtainMessage(TOAST_TIP_MESSAGE, getString(R.string.code_no_network)).sendToTarget();
      }

      public void handleVerifyCodeResult(BaseResponseMode response){
        if(response.getErrorCode() == 0) {
          // Starting the countdown through the handler keeps the timer and its view updates on the
          // main looper.
          handler.sendEmptyMessage(GET_VERIFY_CODE);
        }else if (response.getErrorCode() == CallbackException.RESP_CODE_MOBILE_EXITS) {
          handler.obtainMessage(TOAST_TIP_MESSAGE, "该手机号已存在").sendToTarget();
        } else {
          handler.obtainMessage(TOAST_TIP_MESSAGE, "获取验证码失败").sendToTarget();
        }
      }
    });
  }

  private void startCountDown() {
    // The guard makes a second call during a running countdown do nothing, so only one timer
    // exists at a time.
    if (codeSendable) {
      codeSendable = false;
      // Runs for 60 s and ticks every second. millisUntilFinished / 1000 truncates, so 59999 ms
      // shows as 59.
      countDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override public void onTick(long millisUntilFinished) {
          mText_get_verify.setEnabled(false);
          mText_get_verify.setText(getString(R.string.register_verify_code_send, millisUntilFinished / 1000));
        }

        @Override public void onFinish() {
          // Re-enables the button whatever the number's length; the length rule applies again on
          // the next edit.
          mText_get_verify.setEnabled(true);
          mText_get_verify.setText("");
          mText_get_verify.setText(getString(R.string.register_get_verify_code));
          codeSendable = true;
        }
      };
      countDownTimer.start();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request 10010 with result 10011 and non-null extras is handled; any other result keeps
    // the earlier country.
    if (requestCode == 10010) {
      if (resultCode == 10011) {
        if (data.getExtras() != null) {
          selectedCountry =
              (InitParam.DataBean.SetsBean.PhoneCountryBean) data.getExtras().getSerializable("key_country");
          if (selectedCountry != null) {
            // Any non-86 code enables the button at once unless a countdown runs. Picking 86 does
            // not disable it; the next edit re-applies the length rule.
            if (!"86".equals(selectedCountry.getCountryCode())) {
              mText_get_verify.setEnabled(codeSendable);
            }
            tvCountryNormal.setText(
                getString(R.string.login_country_code, selectedCountry.getCountryCode()));
          }
        }
      }
    }
  }

  @Override protected void onDestroy() {
    // Cancelling stops onTick and onFinish from touching views after the activity is gone.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    super.onDestroy();
  }

  /**
   * Flips the keyboard's current state when the input method is active, and does nothing
   * otherwise.
   */
  public static void toggleSoftKeyboard(Context context) {
    InputMethodManager imm =
        (InputMethodManager) (context.getSystemService(Context.INPUT_METHOD_SERVICE));
    if (imm.isActive()) {
      imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * Handles the messages posted by the network callbacks: GET_VERIFY_CODE starts the countdown,
   * TOAST_TIP_MESSAGE shows msg.obj, UPDATE_USER stores sid and user id and opens MainActivity,
   * and UPDATE_VIP stores msg.obj as vip info.
   */
  static class UiHandler extends Handler {
    private BindingActivity activity;
    private WeakReference<BindingActivity> activityRef;

    UiHandler(BindingActivity activity) {
      activityRef = new WeakReference<>(activity);
      this.activity = activityRef.get();
    }

    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case GET_VERIFY_CODE:
          activity.startCountDown();
          break;
        case UPDATE_USER:
          User user = (User) msg.obj;
          AppPreferences.setSid(user.getSid());
          AppPreferences.setUserId(user.getUserId());
          // The vip request is only started here; MainActivity opens and this activity finishes
          // without waiting for it.
          if (TextUtils.isEmpty(AppPreferences.getVipInfo())) {
            activity.fetchVipInfo();
          }
          Intent intent = new Intent(activity, MainActivity.class);
          activity.startActivity(intent);
          activity.finish();
          break;
        case UPDATE_VIP:
          AppPreferences.setVipInfo((String) msg.obj);
          break;
        case TOAST_TIP_MESSAGE:
          AppToast.show(activity, (String) msg.obj);
          break;
      }
    }
  }
}
