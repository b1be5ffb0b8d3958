/*
 * Shows a full-screen splash screen that, on creation, stores the device's Android ID and may pass
 * the saved user ID and sid to setPushAlias. It then requests the app init config and stores its
 * URLs and IDs in AppPreferences. Whether that request succeeds, fails or returns an error code,
 * it goes on to request the start-page image and link and schedules message 0 on SplashHandler.
 * After 1500 ms the handler opens GuideActivity or MainActivity and finishes the splash. onDestroy
 * cancels requests for this activity and drops pending messages, so no navigation runs after
 * destruction.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import net.dramevel.KooApplication;
import net.dramevel.bean.InitParam;
import net.dramevel.bean.StartPageBO;

import unnamed.ResponseCallback;
import unnamed.RequestManager;
import unnamed.AppPreferences;
import unnamed.ApiRequests;
import unnamed.DebugLog;

/**
 * 启动Activity展示
 */
public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds from issuing the start-page request to navigating away; it does not
     * wait for that response.
     */
    private final int splashDelayMillis = 1500;
    private SplashHandler handler;

    public SplashActivity() {
        // Created in the constructor, so the handler exists before onCreate schedules anything on
        // it.
        handler = new SplashHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hides the status bar for the splash; this runs first in onCreate, before the base
        // class's onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        subscribeEvents();
        // The device and push setup above runs synchronously, and this starts the asynchronous
        // chain that ends in navigation.
        loadInitConfig();

    }

    /**
     * Always stores the Android ID. setPushAlias is called only when no push ID is stored and both
     * the user ID and the sid are non-empty; otherwise it only logs.
     */
    private void subscribeEvents() {
        String androidId = Settings.Secure.getString(SplashActivity.this.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        AppPreferences.setAndroidId(androidId);
        if (AppPreferences.hasPushId()) {
            DebugLog.debug("there is push");
        } else {
            DebugLog.debug("there is no pushId");
            if (!TextUtils.isEmpty(AppPreferences.getUserId()) && !TextUtils.isEmpty(AppPreferences.getSid())) {
                String userId = AppPreferences.getUserId();
                String sid = AppPreferences.getSid();
                setPushAlias(userId, sid);
            } else {
                DebugLog.debug("there sid or userId is null");
            }
        }
    }

    private void loadInitConfig() {
        ApiRequests.initApp(new HashMap<String, String>(), new ResponseCallback(this) {
            @Override
            public void onNext(Object o) {
                handleInitParam((InitParam) o);
            }

            public void handleInitParam(InitParam param) {
                // Only error code 0 overwrites the stored values; any other code keeps the values
                // saved earlier. Where a getter returns null, appending "" stores the text "null",
                // while the other setters receive the null itself.
                if (param.getErrorCode() == 0) {
                    AppPreferences.setExpressUrl(param.getData().getSets().getWapSet().getExpressUrl());
                    AppPreferences.setSvipId(param.getData().getSets().getWapSet().getProductSvipId());
                    AppPreferences.setFaqUrl(param.getData().getSets().getWapSet().getFaqUrl() + "");
                    AppPreferences.setMakeUrl(param.getData().getSets().getWapSet().getEvaluationUrl() + "");
                    AppPreferences.setProtocolUrl(param.getData().getSets().getWapSet().getProtocolUrl() + "");
                    AppPreferences.setCashAccountUrl(param.getData().getSets().getWapSet().getCashaccountUrl());
                    AppPreferences.setCouponUrl(param.getData().getSets().getWapSet().getCouponUrl());
                    AppPreferences.setSvipUrl(param.getData().getSets().getWapSet().getSvipPrivilegeUrl());
                    AppPreferences.setOrderUrl(param.getData().getSets().getWapSet().getOrderUrl());
                    AppPreferences.setAppId(param.getData().getVersion().getAppId() + "");
                }
                // Called on every successful response, and onError also calls it, so navigation is
                // scheduled on either path.
                loadStartPage();
            }

            @Override
            public void onError(Throwable e) {
                loadStartPage();
            }
        });
    }


    private void loadStartPage() {
        // This callback gets the application instance rather than the activity.
        ApiRequests.getStartPage(new HashMap<String, String>(),
                new ResponseCallback(KooApplication.getInstance()) {

                    @Override
                    public void onNext(Object o) {
                        handleStartPage((StartPageBO) o);
                    }

                    public void handleStartPage(StartPageBO startPage) {
                        // Image and link URLs are stored only for error code 0 with non-null data;
                        // otherwise the earlier values stay.
                        if (startPage.getErrorCode() == 0 && startPage.getData() != null) {
                            AppPreferences.setImageUrl(startPage.getData().getImgUrl());
                            AppPreferences.setLinkUrl(startPage.getData().getLinkUrl());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
        // Scheduled right after the request is sent, so navigation happens about 1500 ms later
        // whatever the response. A response that arrives later still writes AppPreferences.
        handler.sendEmptyMessageDelayed(0, splashDelayMillis);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.cancel(this);
        // A null token removes every pending message, so SplashHandler cannot start an activity
        // after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The activity is read from the weak reference once, in the constructor, and handleMessage
     * uses that field directly.
     */
    static class SplashHandler extends Handler {
        private WeakReference<SplashActivity> activityRef;
        private SplashActivity activity;

        SplashHandler(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    boolean isFirstRun = AppPreferences.isFirstRun();
                    Intent intent;
                    // On first run the flag is cleared right away, so later launches go straight
                    // to MainActivity.
                    if (isFirstRun) {
                        intent = new Intent(activity, GuideActivity.class);
                        AppPreferences.markFirstRunDone();
                    } else {
                        intent = new Intent(activity, MainActivity.class);
                    }
                    activity.startActivity(intent);
                    // Finishing removes the splash, so Back from the next screen does not return
                    // to it.
                    activity.finish();
                }
                break;
                default:
                    break;
            }
        }
    }
}
