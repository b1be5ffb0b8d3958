/*
 * Shows a web page in a WebView and lets the page and the app drive each other. onCreate reads the
 * launch Bundle, binds the toolbar views and sets up the WebView with JsBridge, WebClient and
 * ChromeClient, then loads the start URL. loadUrl and shouldOverrideUrlLoading send login-gated
 * links and koo: scheme links to native screens instead of the page. Page scripts call JsBridge to
 * set the toolbar title, the back or close icon and a right-hand link, or to start a payment whose
 * outcome comes back as a String on RxBus. Fields such as currentUrl, payResultUrl, sessionId and
 * isCloseIconShown carry state between these callbacks, and request codes 1 and 10002 tie started
 * activities back to onActivityResult.
 */
package net.dramevel.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.bean.StringDataBO;
import net.dramevel.bean.ToolbarParam;
import net.dramevel.bean.UrlParam;
import net.dramevel.bean.WebPayParam;
import net.dramevel.bean.WxPayParams;
import net.dramevel.nets.callback.CallbackException;
import net.dramevel.widget.EmptyView;
import net.dramevel.widget.NormalDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import unnamed.ResponseCallback;
import unnamed.NetworkUtils;
import unnamed.AppPreferences;
import unnamed.EventMessage;
import unnamed.ApiRequests;
import unnamed.ErrorToastSubscriber;
import unnamed.ApiUrls;
import unnamed.DeviceInfoHelper;
import unnamed.AppToast;
import unnamed.RxBus;
import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for the toolbar and the key listener for the WebView, so both back
 * paths share one rule: with page history, isCloseIconShown decides between finishing and stepping
 * back.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this object, so
     * destroying an older page does not clear a newer one opened through start.
     */
    public static WebViewActivity instance = null;
    private boolean isShowToolbar;
    private boolean isShowH5Title;
    private boolean isCloseIconShown;
    private boolean isMyOrder;
    /**
     * Stops requestPayUrl from showing the re-login dialog more than once for this activity when
     * the session is reported invalid.
     */
    private boolean loginPrompted;
    /**
     * Session id read from AppPreferences in configureWebView and read again after a successful
     * login; syncSessionCookie writes it as the sid cookie.
     */
    private String sessionId;
    private String url;
    private String title;
    /**
     * Next URL taken from the last payment parameters response; it is loaded when the String
     * "wx_pay_success" arrives on RxBus.
     */
    private String payResultUrl;
    /**
     * Default user agent plus the suffix from DeviceInfoHelper; it is set in configureWebView and
     * set again for https links followed inside the page.
     */
    private String customUserAgent;
    private String originalUserAgent;
    /**
     * Last URL handed to the WebView by loadUrl, or recorded by shouldOverrideUrlLoading; after a
     * successful login with request code 10002 it is loaded again.
     */
    private String currentUrl;
    private String slideUrl;
    private WebSettings webSettings;
    private WebView webView;
    private RelativeLayout topLayout;
    private TextView titleView;
    private TextView subtitleView;
    private FrameLayout backButton;
    private EmptyView emptyView;
    private ImageView backIcon;
    private SeekBar loadingBar;
    private CookieManager cookieManager;
    /**
     * Taken from the launch Bundle and 0 when absent; only the value 103 makes notifyOrderRefresh
     * post its message.
     */
    private int requestCode;
    /**
     * Pending callback from onShowFileChooser; handleFileResult answers it once and then clears
     * it.
     */
    private ValueCallback fileCallback;      // Android5.0以上
    private ValueCallback singleFileCallback; // Android5.0以下

    /**
     * Every option this activity reads, such as intent_key_url or intent_key_is_show_toolbar, has
     * to be put into args, because subscribeEvents reads them back from the "budle" extra.
     */
    public static void start(Context context, Bundle args) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("budle", args);
        context.startActivity(intent);
    }

    /***********************************************  生命周期  ***********************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        instance = this;
        // Must run before bindViews, which uses title and isShowToolbar, and before the first
        // load, which uses url.
        subscribeEvents();
        bindViews();
        configureWebView();
        // When the activity is recreated, the saved page URL replaces the one from the Intent, so
        // the user returns to the page they were on.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("intent_key_url");
        }
        // A start URL that carries the openSVIPPage scheme is replaced by
        // AppPreferences.getSvipUrl, the same mapping that shouldOverrideUrlLoading applies to
        // links followed in the page.
        if (url != null && url.contains("koo://openSVIPPage")) {
            loadUrl(AppPreferences.getSvipUrl());
        } else {
            loadUrl(url);
        }

        observeWxPayEvents();
        //网络未连接就立即展示错误页面
        if (!NetworkUtils.isConnected(KooApplication.getInstance())) {
            showLoadError();
        }
    }

    /**
     * 保存Acitivity状态
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Saves the URL the WebView is showing, not the launch URL, so navigation inside the
            // page survives recreation; the key matches the one onCreate reads.
            outState.putString("intent_key_url", webView.getUrl());
        } else {
            outState.putString("intent_key_url", url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Request code 1 comes from onShowFileChooser.
        if (requestCode == 1) {
            if (fileCallback == null && singleFileCallback == null) {
                return;
            }
            Uri uri = null;
            // uri stays null when the pick was cancelled or returned no Intent, which tells the
            // waiting callback that nothing was chosen.
            if (resultIntent != null && resultCode == RESULT_OK) {
                uri = resultIntent.getData();
            }
            // The array callback goes first, and handleFileResult builds its own Uri array from
            // the result Intent.
            if (fileCallback != null) {
                handleFileResult(requestCode, resultCode, resultIntent);
                return;
            }
            if (singleFileCallback != null) {
                singleFileCallback.onReceiveValue(uri);
                singleFileCallback = null;
                return;
            }
        } else if (requestCode == 10002) {
            if (resultCode == RESULT_OK) {
                sessionId = AppPreferences.getSid();
                loadUrl(currentUrl);
            } else {
                webView.reload();
            }
        }
    }

    /**
     * 移除并销毁WebView
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // The WebView is removed from its parent before destroy. The field is then nulled, so
        // later calls such as showLoadError or onPageFinished skip it through their null checks.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /***********************************************  业务方法  ***********************************************/

    private void subscribeEvents() {
        // With a Bundle under "budle", every option comes from it, with missing booleans false and
        // requestCode 0. Without that Bundle only the URL is read, from a plain extra, so the
        // toolbar and the H5 title stay off.
        Bundle bundle = getIntent().getBundleExtra("budle");
        if (bundle != null) {
            isShowToolbar = bundle.getBoolean("intent_key_is_show_toolbar", false);
            isShowH5Title = bundle.getBoolean("intent_key_is_show_h5_title", false);
            isMyOrder = bundle.getBoolean("intent_key_is_my_order", false);
            url = bundle.getString("intent_key_url");
            title = bundle.getString("intent_key_title");
            requestCode = bundle.getInt("requestCode", 0);
        } else {
            url = getIntent().getStringExtra("intent_key_url");
        }
    }

    private void bindViews() {
        webView = (WebView) findViewById(R.id.webView);
        titleView = (TextView) findViewById(R.id.tv_title);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        backButton = (FrameLayout) findViewById(R.id.fl_back);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        loadingBar = (SeekBar) findViewById(R.id.sb_loading);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        titleView.setText(title);
        // The loading state stays until ChromeClient reports progress 100 and hides the empty
        // view.
        emptyView.showLoading("加载中...");
        // With the toolbar shown, the WebView gets no padding and the subtitle becomes clickable.
        // Otherwise the top bar is hidden and the WebView gets a top margin of 48, a value that
        // setMargins takes in pixels.
        if (isShowToolbar) {
            webView.setPadding(0, 0, 0, 0);
            backButton.setOnClickListener(this);
            subtitleView.setOnClickListener(this);
        } else {
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParam.setMargins(0, 48, 0, 0);
            webView.setLayoutParams(layoutParam);
            topLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 订阅微信支付结果事件
     */
    private void observeWxPayEvents() {
        try {
            // Receives every String posted on RxBus, on the main thread. The subscription goes to
            // addSubscription. Strings that this activity posts itself from onClick and
            // shouldOverrideUrlLoading also arrive here.
            RxBus.getInstance().toObservable(String.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            addSubscription(disposable);
                        }
                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String paramStr) throws Exception {
                            // Loads payResultUrl, which startWxPay sets. If no payment parameters
                            // have arrived yet, the field is null and loadUrl ignores it. Other
                            // strings are ignored.
                            if (paramStr.equals("wx_pay_success")) { // 微信支付成功之后，回到刷新页
                                loadUrl(payResultUrl);
                            } else if (paramStr.equals("wx_pay_error")) {
                                AppToast.show(KooApplication.getInstance(), "支付失败");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSavePassword(false);
        webSettings.setSaveFormData(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The user agent is read before the suffix is added, so customUserAgent is built from the
        // WebView default.
        originalUserAgent = webSettings.getUserAgentString();
        customUserAgent = DeviceInfoHelper.appendUserAgentSuffix(webSettings.getUserAgentString());
        webSettings.setUserAgentString(customUserAgent);
        //设置webview与js交互的权限
        webView.addJavascriptInterface(new JsBridge(this), "AndroidInterface");
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setOnKeyListener(this);
        // The sid read here is the one syncSessionCookie writes until a login result refreshes it.
        sessionId = AppPreferences.getSid();
        cookieManager = CookieManager.getInstance();
        // Every cookie is removed at setup, so the sid cookie for app hosts is always written
        // again by syncSessionCookie during loading.
        cookieManager.removeAllCookie();
        // setMixedContentMode exists only from Lollipop on, so older versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * 显示地址加载失败页面
     */
    private void showLoadError() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新", new
                    View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On retry with a network, the page body is blanked and the view
                            // cleared before reload so stale content does not flash. The WebView
                            // is then shown again and the empty view set to its loading text.
                            // Without a network only a toast appears.
                            if (NetworkUtils.isNetworkAvailable(KooApplication.getInstance())) {
                                webView.loadUrl("javascript:document.body.innerHTML=\"\"");
                                webView.clearView();
                                webView.reload();
                                showWebContent();
                                emptyView.showLoading("加载中...");
                            } else {
                                AppToast.show(KooApplication.getInstance(), "网络链接失败！");
                            }
                        }
                    });
        }
    }

    /**
     * 展示地址加载成功页面
     */
    private void showWebContent() {
        webView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Both toolbar clicks hide the subtitle first when the back button is used, because the
        // next page sets its own link through webNavEvent.
        switch (v.getId()) {
            case R.id.fl_back:
                subtitleView.setVisibility(View.GONE);
                // With page history, a close icon set by the page finishes the activity and a back
                // arrow steps back one page. With no history, notifyOrderRefresh runs before the
                // activity finishes.
                if (webView.canGoBack()) {
                    if (isCloseIconShown) {
                        finish();
                    } else {
                        webView.goBack();
                    }
                } else {
                    notifyOrderRefresh();
                    finish();
                }
                break;
            case R.id.tv_subtitle:
                if (!TextUtils.isEmpty(slideUrl)) {
                    if (slideUrl.contains("http")) {
                        loadUrl(slideUrl);
                    } else if ("app://to_user_order".equals(slideUrl)) {
                        loadUrl(AppPreferences.getOrderUrl());
                    } else if ("app://pay_success".equals(slideUrl)) {
                        RxBus.getInstance().post("wx_pay_success");
                        finish();
                        Bundle bundle = new Bundle();
                        String orderUrl = AppPreferences.getOrderUrl();
                        bundle.putString("intent_key_url", TextUtils.isEmpty(orderUrl) ? ApiUrls.getInstance()
                                .getWebHost() : orderUrl);
                        bundle.putString("intent_key_title", getString(R.string.my_web_order));
                        bundle.putBoolean("intent_key_is_show_h5_title", true);
                        bundle.putBoolean("intent_key_is_show_toolbar", true);
                        bundle.putBoolean("intent_key_is_my_order", true);
                        start(this, bundle);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载url
     *
     * @param url
     */
    private void loadUrl(String url) {
        // A null URL is ignored. Before Lollipop the cookie is synced here, because
        // shouldInterceptRequest syncs only on Lollipop and later.
        if (url != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                syncSessionCookie(url);
            }
            subtitleView.setVisibility(View.GONE);
            if (url.contains("https://learnhub")) {
                if (!TextUtils.isEmpty(AppPreferences.getSid())) {
                    showReLoginDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(WebViewActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 10002);
                }
            } else {
                currentUrl = url;
                webView.loadUrl(url);
            }
        }
    }

    /**
     * 同步cookie，只给应用自己的 H5/API 域名
     *
     * @param url
     */
    private void syncSessionCookie(String url) {
        // Only URLs that ApiUrls.isAppHost accepts get the cookie, and only when a sid is known.
        // The cookie is set when the URL has no cookie or its cookie text lacks "sid". For
        // example, an existing "a=1" gets "sid=" plus sessionId added, while any cookie text that
        // already contains "sid" is left alone.
        if (!TextUtils.isEmpty(sessionId) && ApiUrls.getInstance().isAppHost(url)) {
            String webUrlCookie = cookieManager.getCookie(url);
            if (TextUtils.isEmpty(webUrlCookie) || !webUrlCookie.contains("sid")) {
                cookieManager.setCookie(url, "sid=" + sessionId);
            }
        }
    }

    /**
     * 设置左上角关闭按钮图标和标志位
     *
     * @param isCloseIcon
     */
    private void setCloseIcon(final boolean isCloseIcon) {
        // JsBridge methods are called on a WebView thread, not the UI thread, so the change is
        // posted to the UI thread. The flag and the icon change together, which keeps the back
        // handling matched to what the user sees.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isCloseIconShown = isCloseIcon;
                backIcon.setImageResource(isCloseIconShown ? R.drawable.icon_close : R.drawable.icon_left_callback);
            }
        });
    }

    /**
     * 打开外部二维码
     *
     * @param url
     */
    private void openExternalUrl(String url) {
        // Hands the URL to another app with ACTION_VIEW. When no activity resolves the Intent,
        // nothing happens and no message is shown.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        //查询Activity是否存在
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        if (componentName != null) {
            startActivity(intent);
        }
    }

    /**
     * Android 5.0以上选择文件
     *
     * @param requestCode
     * @param resultCode
     * @param resultIntent
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileResult(int requestCode, int resultCode, Intent resultIntent) {
        if (requestCode != 1 || fileCallback == null) {
            return;
        }
        Uri[] uris = null;
        // uris stays null on cancel or with no Intent, and the WebView takes null as no file
        // chosen.
        if (resultCode == RESULT_OK) {
            if (resultIntent != null) {
                String dataString = resultIntent.getDataString();
                ClipData clipData = resultIntent.getClipData();
                // A multi-select result gives one Uri per ClipData item, in item order.
                if (clipData != null) {
                    uris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        uris[i] = item.getUri();
                    }
                }
                // When the Intent also carries a data string, the result becomes that single Uri
                // in place of the ClipData array.
                if (dataString != null) {
                    uris = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        // The callback is answered and cleared, so the next onShowFileChooser starts from a clean
        // state.
        fileCallback.onReceiveValue(uris);
        fileCallback = null;
    }

    @Override
    public boolean onKey(View view, int KeyCode, KeyEvent keyEvent) {
        // Only key-down events are handled; key-up and other actions fall through to false.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // While webNavEvent has hidden the back button, every key-down on the WebView is
            // consumed, so back cannot leave the page.
            if (backButton.getVisibility() == View.GONE) {
                return true;
            }
            subtitleView.setVisibility(View.GONE);
            // Back follows the same rule as the toolbar button and consumes the key when the
            // WebView handles it.
            if ((KeyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                if (isCloseIconShown) {
                    finish();
                } else {
                    webView.goBack(); // goBack()表示返回webView的上一页面
                }
                return true;
            } else { // webView不能回退时
                // With no history, notifyOrderRefresh runs and false is returned, so the key goes
                // on to the activity's default back handling.
                notifyOrderRefresh();
            }
        }
        return false;
    }

    /**
     * 请求课程包支付URL
     *
     * @param buyType
     * @param codeIds
     */
    private void requestPayUrl(int buyType, String codeIds) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("buyType", String.valueOf(buyType));
        maps.put("productIds", codeIds);
        ApiRequests.payForSection(maps, new ErrorToastSubscriber(this) {
            @Override
            public void onError(Throwable exception) {
                AppToast.show(KooApplication.getInstance(), "获取支付链接失败,请稍后再试");
            }

            @Override
            public void onNext(Object obj) {
                final StringDataBO bo = (StringDataBO) obj;
                handleData(bo);
            }

            private void handleData(StringDataBO bo) {
                if (bo.getErrorCode() == 0) {
                    if (!TextUtils.isEmpty(bo.getData())) {
                        // The returned payment URL goes straight to the WebView, bypassing
                        // loadUrl's learnhub check and currentUrl update.
                        webView.loadUrl(bo.getData());
                    }
                } else if (bo.getErrorCode() == CallbackException.RESP_CODE_SID_INVALID) { // 账号在其他地方登录时重新登录
                    if (!loginPrompted) {
                        showReLoginDialog();
                        loginPrompted = true;
                    }
                }
            }
        });
    }


    /**
     * 关闭订单页面时重新请求订单数据
     */
    private void notifyOrderRefresh() {
        // Runs when the page is left with no history. Only a launch with requestCode 103 posts a
        // Message with what 1013 on RxBus.
        if (requestCode == 103) {
            Message refreshMessage = new Message();
            refreshMessage.what = 1013;
            RxBus.getInstance().post(refreshMessage);
        }
    }

    /**
     * Web端支付参数请求
     */
    public void startWxPay(String verifyCode) {
        // Sends the verify code from the page to the server. On an error code of 0 it builds a
        // PayReq from the response and hands it to the IWXAPI SDK; observeWxPayEvents reacts to
        // the result strings later.
        Map<String, String> param = new HashMap<String, String>();
        param.put("verifyStr", verifyCode);
        ApiRequests.getWxPayParams(param, new ResponseCallback(this) {
            @Override
            public void onNext(Object obj) {
                final WxPayParams payParams = (WxPayParams) obj;
                handleWxPayParams(payParams);
            }

            private void handleWxPayParams(WxPayParams payParams) {
                if (payParams.getErrorCode() == 0) {
                    // Stored before the installation check, so payResultUrl is set even when the
                    // payment app is missing and the request is never sent.
                    payResultUrl = payParams.getData().getObj().getNextUrl();
                    // The API object is registered with the app id from the response before
                    // isWXAppInstalled is asked.
                    IWXAPI wxApi = WXAPIFactory.createWXAPI(WebViewActivity.this, null);
                    wxApi.registerApp(payParams.getData().getObj().getWeixin_appid());
                    if (!wxApi.isWXAppInstalled()) {
                        AppToast.show(KooApplication.getInstance(), getString(R.string.pay_wx_install));
                        return;
                    } else {
                        // Every PayReq field comes from the same response object, so a request is
                        // only as complete as that response.
                        PayReq payRequest = new PayReq();
                        payRequest.appId = payParams.getData().getObj().getWeixin_appid();
                        payRequest.partnerId = payParams.getData().getObj().getWeixin_partnerid();
                        payRequest.prepayId = payParams.getData().getObj().getWeixin_prepayid();
                        payRequest.packageValue = payParams.getData().getObj().getWeixin_package();
                        payRequest.nonceStr = payParams.getData().getObj().getWeixin_noncestr();
                        payRequest.timeStamp = payParams.getData().getObj().getWeixin_timestamp();
                        payRequest.sign = payParams.getData().getObj().getWeixin_sign();
                        wxApi.sendReq(payRequest);
                    }
                }
            }

            @Override
            public void onError(Throwable exception) {
                AppToast.show(KooApplication.getInstance(), "获取微信支付参数失败,请稍后再试");
            }
        });
    }

    @Override
    public void showReLoginDialog() {
        // The positive button logs out through gotoLogin and then sends an ordered broadcast with
        // the action shown and an int extra "type" of 1.
        new NormalDialog.Builder().setStyle(2).setTitle(getString(R.string.other_login)).setPositiveText(getString(R.string.re_login)).setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLogin();
                Intent intent = new Intent();
                intent.setAction("com.ixleria.android.receiver.gk");
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                intent.putExtras(bundle);// 把bundle对象写到Intent当中去
                WebViewActivity.this.sendOrderedBroadcast(intent, null);
            }
        }).create(this).show();
    }

    @Override
    protected void gotoLogin() {
        // Clears the login state, posts EventMessage "100001" on EventBus, and opens LoginActivity
        // with retry_login set. Unlike the learnhub path, this is not started for a result, and
        // this page finishes.
        clearLoginState();
        EventBus.getDefault().post(new EventMessage("100001"));
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("retry_login", true);
        startActivity(intent);
        finish();
    }

    /**
     * 清除登录信息
     */
    private void clearLoginState() {
        // The logout request goes out with an empty map. Local login data is cleared right away,
        // without waiting for the response.
        HashMap<String, String> maps = new HashMap<>();
        ApiRequests.logout(maps, new ResponseCallback(this) {
            @Override
            public void onError(Throwable exception) {
            }

            @Override
            public void onNext(Object obj) {
                final StringDataBO bo = (StringDataBO) obj;
                handleData(bo);
            }

            private void handleData(StringDataBO bo) {
                if (bo.getErrorCode() == 0) {
                }
            }
        });
        AppPreferences.clearLoginData();
    }

    /********************************************** JS  bridge ***********************************************/
    public class JsBridge {
        Context context;

        /**
         * One instance is created in configureWebView. Its methods run on a WebView thread, so
         * those that change views go through runOnUiThread or the main-thread scheduler.
         */
        JsBridge(Context context) {
            this.context = context;
        }

        /**
         * 关闭页面
         */
        @JavascriptInterface
        public void lagoutActivity() {
            WebViewActivity.this.finish();
        }

        /**
         * 关闭页面
         */
        @JavascriptInterface
        public void goFinish() {
            WebViewActivity.this.finish();
        }

        /**
         * 支付
         *
         * @param code
         */
        @JavascriptInterface
        public void toPay(String code) {
            // The argument is JSON parsed into WebPayParam, and only its code is passed on to
            // startWxPay as the verify string.
            Gson gson = new Gson();
            WebPayParam payParams = gson.fromJson(code, WebPayParam.class);
            WebViewActivity.this.startWxPay(payParams.getCode());
        }

        @JavascriptInterface
        public void refreshCourse() {
        }

        /**
         * 设置左上角图标为“X”，点击后关闭页面
         */
        @JavascriptInterface
        public void setAllFinish() {
            WebViewActivity.this.setCloseIcon(true);
        }

        @JavascriptInterface
        public void setBackIcon(String showClose) {
            // "close" is checked first, so a value that contains both words shows the close icon;
            // a value with neither leaves the icon and flag unchanged.
            if (showClose.contains("close")) {
                WebViewActivity.this.setCloseIcon(true);
            } else if (showClose.contains("back")) {
                WebViewActivity.this.setCloseIcon(false);
            }
        }

        @JavascriptInterface
        public void signComplete(final String videoStr) {

        }

        @JavascriptInterface
        public void chooseComplete(String storeStr) {
            if (requestCode == 103 && storeStr.contains("ok")) {
                new Message();
            }
        }

        @JavascriptInterface
        public void chuGuoExam(String type) {
        }

        /**
         * 用浏览器打开网页
         *
         * @param paramStr
         */
        @JavascriptInterface
        public void byBrowser(String paramStr) {
            // The argument is JSON holding a url. The URL opens in whichever app handles
            // ACTION_VIEW, or a toast appears when none is found.
            Gson gson = new Gson();
            UrlParam param = gson.fromJson(paramStr, UrlParam.class);
            Uri uri = Uri.parse(param.getUrl());
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            ComponentName cn = intent.resolveActivity(getPackageManager());
            if (cn != null) {
                startActivity(intent);
            } else {
                AppToast.show(KooApplication.getInstance(), getString(R.string.webview_not_install));
            }
        }

        /**
         * 设置标题栏数据
         *
         * @param paramStr
         */
        @JavascriptInterface
        public void webNavEvent(final String paramStr) {
            // The JSON is parsed on the io scheduler and applied to the toolbar on the main
            // thread. The subscription goes to addSubscription.
            Observable.create(new ObservableOnSubscribe<ToolbarParam>() {
                @Override
                public void subscribe(ObservableEmitter<ToolbarParam> e) throws Exception {
                    e.onNext(new Gson().fromJson(paramStr, ToolbarParam.class));
                }
            }).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    addSubscription(disposable);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ToolbarParam>() {
                @Override
                public void accept(ToolbarParam toolbarParam) throws Exception {
                    String title = toolbarParam.getTitle();
                    String slideTitle = toolbarParam.getSlideTitle();
                    // An empty title leaves the current title in place.
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                    // The back button is hidden only when the raw JSON mentions showBack and the
                    // parsed flag is false. Nothing in this class shows it again for the rest of
                    // this activity.
                    if (paramStr.contains("showBack")) {
                        if (!toolbarParam.isShowBack()) { // isShowBack = false，隐藏返回按钮
                            backButton.setVisibility(View.GONE);
                        }
                    }
                    if (!TextUtils.isEmpty(slideTitle)) {
                        // With isMyOrder set, a link titled "订单中心" is hidden and slideUrl stays as
                        // it was. Any other non-empty link title shows the subtitle and replaces
                        // slideUrl.
                        if (isMyOrder && slideTitle.equals("订单中心")) {
                            subtitleView.setVisibility(View.GONE);
                        } else {
                            subtitleView.setVisibility(View.VISIBLE);
                            subtitleView.setText(slideTitle);
                            slideUrl = toolbarParam.getSlideUrl();
                        }
                    }
                }
            });
        }

    }

    /******************************************************  Web Client ******************************************************/
    public class WebClient extends WebViewClient {

        /**
         * Returns true for every link it handles natively and false only for ordinary links, which
         * the WebView then loads itself. The koo: checks use contains, so the first matching
         * branch wins.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean hasOverride;
            Log.d("currentUrl", url);
            hasOverride = true;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                syncSessionCookie(url);
            }

            if (url.contains("koo://login")) { // 重新登录
                gotoLogin();
            } else if (url.contains("koo://openSVIPPage")) {
                loadUrl(AppPreferences.getSvipUrl());
            } else if (url.contains("koo://ShowSVIPPage")) {
                MainActivity.start(WebViewActivity.this, 2);
                RxBus.getInstance().post("svip_login_success");
            } else if (url.contains("koo://productDetail/")) { // 产品详情页
                Intent intent = new Intent(WebViewActivity.this, CourseInformationActivity.class);
                String trackSource = url.substring(url.lastIndexOf("/") + 1);
                intent.putExtra("course_detail_id", trackSource);
                startActivityForResult(intent, 1000);
            } else if (url.contains("koo://svipId/")) {
                requestPayUrl(2, AppPreferences.getSvipId());
            } else if (url.contains("https://learnhub")) {
                if (!TextUtils.isEmpty(AppPreferences.getSid())) {
                    showReLoginDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(WebViewActivity.this, LoginActivity.class);
                    intent.putExtra("retry_login", true);
                    startActivityForResult(intent, 10002);
                }
            } else {
                // Recorded for every remaining link, including tel: and alipay links, before the
                // scheme checks below.
                currentUrl = url;
                // Posts the payment success string and a Message with what 1013, closes this page
                // and opens MainActivity with 1.
                if (url.contains("koo://myCourse")) {
                    RxBus.getInstance().post("wx_pay_success");
                    Message orderMessage = new Message();
                    orderMessage.what = 1013;
                    RxBus.getInstance().post(orderMessage);
                    WebViewActivity.this.finish();
                    MainActivity.start(WebViewActivity.this, 1);
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        subtitleView.setVisibility(View.GONE);
                        Intent intentData = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intentData);
                    } catch (Exception e) {
                        AppToast.show(KooApplication.getInstance(), "未检测到支付宝客户端");
                    }
                } else if (url.startsWith("tel:")) {
                    // Opens the dialer and reloads the current page; failures are ignored
                    // silently.
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                        view.reload();
                    } catch (Exception e) {
                    }
                } else if (url.startsWith("http://qm.qq.com/cgi-bin/qm/qr") || url.startsWith("https://qm.qq" + ".com/cgi-bin/qm/qr")) {
                    openExternalUrl(url);
                } else {
                    // Ordinary links load in the WebView. The icon goes back to the arrow and the
                    // flag is cleared, so a close icon set by the previous page does not carry
                    // over. Links containing "https" get customUserAgent applied again.
                    hasOverride = false;
                    isCloseIconShown = false;
                    WebViewActivity.this.backIcon.setImageResource(R.drawable.icon_left_callback);
                    if (url.contains("https")) {
                        webSettings.setUserAgentString(customUserAgent);
                    }
                }
            }
            return hasOverride;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, and the page gets no content for that
            // request.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The WebView calls this overload on Android 6.0 and later. The error view is shown
            // only when there is no connection; other load errors leave the page as it is.
            super.onReceivedError(view, request, error);
            if (!NetworkUtils.isConnected(KooApplication.getInstance())) {
                showLoadError();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Uses the document title only when isShowH5Title is set. Empty titles and titles
            // starting with "http" are skipped, and "网页无法打开" clears the title.
            if (isShowH5Title && webView != null) {
                if (!TextUtils.isEmpty(webView.getTitle()) && !webView.getTitle().startsWith("http")) {
                    if ("网页无法打开".equals(webView.getTitle())) {
                        titleView.setText("");
                    } else {
                        titleView.setText(webView.getTitle());
                    }
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // On Lollipop and later, the cookie is synced here for each requested resource, not
            // only for page navigations.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                syncSessionCookie(url);
            }
            return super.shouldInterceptRequest(view, url);
        }

    }

    /******************************************************* Chrome Client  *******************************************************/
    public class ChromeClient extends WebChromeClient {
        /**
         * Drives the loading bar from page progress and handles file picking for the page.
         */
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // At 100 the empty view and the bar are hidden; below 100 the bar shows the value, for
            // example 40 of the bar's range.
            if (progress == 100) {
                emptyView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.INVISIBLE);
            } else { // 未加载完成
                loadingBar.setVisibility(View.VISIBLE);
                loadingBar.setProgress(progress);
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Applies the same filter as onPageFinished, so a title is shown only with
            // isShowH5Title set and when it is neither empty nor URL-like.
            if (!TextUtils.isEmpty(title) && !title.startsWith("http") && isShowH5Title) {
                if ("网页无法打开".equals(title)) {
                    titleView.setText("");
                } else {
                    titleView.setText(title);
                }
            }
        }

        // Android 5.0
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams
                fileChooserParams) {
            // Keeps the callback for handleFileResult and opens a chooser for images only, with
            // request code 1. Returning true tells the WebView that this activity will answer the
            // callback.
            fileCallback = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
            return true;
        }
    }
}
