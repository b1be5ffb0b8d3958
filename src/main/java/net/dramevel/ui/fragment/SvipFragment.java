package net.dramevel.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.bean.StringDataBO;
import net.dramevel.bean.WebPayParam;
import net.dramevel.bean.WxPayParams;
import net.dramevel.nets.callback.CallbackException;
import net.dramevel.ui.activity.CourseInformationActivity;
import net.dramevel.ui.activity.LoginActivity;
import net.dramevel.ui.activity.WebViewActivity;
import net.dramevel.widget.EmptyView;
import net.dramevel.widget.NormalDialog;
import net.dramevel.receiver.InternalReceivers;

import io.reactivex.android.schedulers.AndroidSchedulers;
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
 * Implements OnKeyListener so the back key walks the WebView's history instead of leaving at once.
 */
public class SvipFragment extends BaseFragment implements View.OnKeyListener {
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.sb_loading)
    SeekBar sbLoading;

    /**
     * Start page read from preferences. While it is null, showUrl loads nothing and the login
     * receiver skips its reload.
     */
    private String homeUrl;
    /**
     * Page to open after payment succeeds. It is set from the payment parameters response and used
     * by the wx_pay_success event.
     */
    private String nextUrl;
    private String lastUrl;
    /**
     * This holds the default agent with a suffix appended, and defaultUserAgent holds the plain
     * one. shouldOverrideUrlLoading switches between them on each ordinary navigation.
     */
    private String httpsUserAgent;
    private String defaultUserAgent;
    private WebSettings webSettings;
    private LoginReceiver loginReceiver;
    private CookieManager cookieManager;
    /**
     * Held from onShowFileChooser until onActivityResult with request code 1. It is cleared after
     * delivery so each chooser is answered once.
     */
    private ValueCallback filePathCallback;
    /**
     * Set on connectivity errors. While it is true, showWebView leaves the error view in place.
     */
    private boolean loadFailed = false;
    /**
     * Copied into a sid cookie for app hosts by syncCookie, and refreshed when a login broadcast
     * arrives.
     */
    private String sessionId;
    /**
     * While it is true, the back key is consumed without navigating. It is reset to false on every
     * ordinary in-WebView navigation.
     */
    private boolean blockBack;
    /**
     * Limits the invalid-session dialog in buyProducts to one showing per fragment instance.
     */
    private boolean loginPrompted;


    public static SvipFragment newInstance() {
        return new SvipFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_svip, container, false);
        ButterKnife.bind(this, rootView);
        // Must run after binding, because initView uses mWebView and emptyView, and those stay
        // null until ButterKnife assigns them.
        initView();
        return rootView;
    }

    private void initView() {
        // The loading state stays until onProgressChanged reaches 100 and showWebView hides the
        // empty view.
        emptyView.showLoading("加载中...");
        registerLoginReceiver();
        // Settings, clients, sessionId and cookieManager must exist before showUrl, because
        // syncCookie uses them below Lollipop.
        initWebSettings();
        homeUrl = AppPreferences.getSvipUrl();
        showUrl(homeUrl);
        observeEvents();
        // The load has already been issued when this runs offline. The error view replaces it, and
        // its retry button reloads the page.
        if (!NetworkUtils.isConnected(KooApplication.getInstance())) {
            showLoadError();
        }
    }

    /**
     * Before Lollipop the sid cookie is set here, since shouldInterceptRequest syncs it only on
     * Lollipop and later. Portal URLs are never loaded and open the login dialog instead.
     */
    private void showUrl(String url) {
        if (url != null && mWebView != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                syncCookie(url);
            }
            if (url.contains("https://portal.example")) {
                showLoginDialog();
            } else {
                lastUrl = url;
                mWebView.loadUrl(url);
            }
        }
    }

    /**
     * Adds sid=<sessionId> only for app hosts, and only when the existing cookie text lacks "sid".
     * Any cookie text containing sid counts as present, so it is not overwritten. An empty session
     * id skips the step. Example: with sessionId "abc" and no cookie, the result is the cookie
     * sid=abc.
     */
    private void syncCookie(String url) {
        if (!TextUtils.isEmpty(sessionId) && ApiUrls.getInstance().isAppHost(url)) {
            String cookieOld = cookieManager.getCookie(url);
            if (TextUtils.isEmpty(cookieOld) || !cookieOld.contains("sid")) {
                cookieManager.setCookie(url, "sid=" + sessionId);
            }
        }
    }

    /**
     * Handles string events on the main thread. Payment success loads nextUrl, payment error shows
     * a toast, and login success reloads the current page. Any other string is ignored.
     */
    private void observeEvents() {
        try {
            RxBus.getInstance().toObservable(String.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> startRequest(disposable))
                    .subscribe(event -> {
                        if (event.equals("wx_pay_success")) {
                            // If no payment parameters have arrived, nextUrl is still null and
                            // showUrl does nothing.
                            showUrl(nextUrl);
                        } else if (event.equals("wx_pay_error")) {
                            AppToast.show(KooApplication.getInstance(), "支付失败");
                        } else if (event.equals("svip_login_success")) {
                            mWebView.reload();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    private void initWebSettings() {

        webSettings = mWebView.getSettings();
        // webView中的js代码要执行则以下两句必须被设置
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 是否可以访问本地文件
        webSettings.setAllowFileAccess(false);
        // 启用插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 禁用缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 禁用密码保存
        mWebView.getSettings().setSavePassword(false);
        // 禁用自动保存表单
        webSettings.setSaveFormData(false);

        // 关闭 DOM storage API 功能
        webSettings.setDomStorageEnabled(false);

        //适应屏幕的显示
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置webview支持viewport属性.
        webSettings.setUseWideViewPort(true);
        //进行缩放以适应屏幕显示
        webSettings.setLoadWithOverviewMode(true);

        // The plain agent is saved before the suffix is added, so non-https navigations can switch
        // back to it.
        defaultUserAgent = webSettings.getUserAgentString();
        httpsUserAgent = DeviceInfoHelper.appendUserAgentSuffix(webSettings.getUserAgentString());
        webSettings.setUserAgentString(httpsUserAgent);
        // 与 javascript通信
        mWebView.addJavascriptInterface(new JsBridge(getActivity()),
                "AndroidInterface");

        // Both clients are inner classes, so they read and write this fragment's fields directly.
        mWebView.setWebViewClient(new SvipWebViewClient());
        mWebView.setWebChromeClient(new SvipChromeClient());
        mWebView.setOnKeyListener(this);
        sessionId = AppPreferences.getSid();
        cookieManager = CookieManager.getInstance();
        // Every cookie is cleared here. The sid cookie is then added again by syncCookie from the
        // stored session id.
        cookieManager.removeAllCookie();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the WebView load some http resources inside https pages on Lollipop and later.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public class SvipWebViewClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // This callback runs for each resource request on a thread other than the UI thread.
            // On Lollipop and later, the sid cookie is therefore set before each app-host request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                syncCookie(url);
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true, meaning handled, for everything except ordinary web URLs. Those return
            // false so the WebView loads them itself. The checks are substring tests taken in
            // order, so an earlier pattern wins.
            boolean result = true;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                syncCookie(url);
            }
            if (url.contains("koo://login")) { //登录
                gotoLogin();
            } else if (url.contains("koo://productDetail/")) { //课程详情
                Intent intent = new Intent(getActivity(), CourseInformationActivity.class);
                String courseId = url.substring(url.lastIndexOf("/") + 1);
                intent.putExtra("course_detail_id", courseId);
                getActivity().startActivityForResult(intent, 1000);
            } else if (url != null && url.contains("koo://svipId/")) {
                // The id in the link is not read. The product id comes from preferences, with buy
                // type 2.
                buyProducts(2, AppPreferences.getSvipId());
            } else if (url.contains("koo://myCourse")) {
                // Sends a jump_tab_action broadcast with jump_to_main set to 1. The WebView does
                // not navigate.
                Intent i = new Intent();
                i.putExtra("jump_to_main", 1);
                i.setAction("jump_tab_action");
                getActivity().sendBroadcast(i);
            } else if (url.contains("https://portal.example")) {
                showLoginDialog();
            } else {
                lastUrl = url;
                // Payment-scheme links open an external app. If no app handles them, startActivity
                // throws and a toast is shown instead.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        AppToast.show(KooApplication.getInstance(), "未检测到支付宝客户端");
                    }
                } else if (url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                        // Opens the dialer, then reloads the current page.
                        view.reload();
                    } catch (Exception e) {

                    }
                } else if (url.startsWith("http://qm.qq.com/cgi-bin/qm/qr") || url.startsWith("https://qm.qq.com/cgi-bin/qm/qr")) {
                    openExternalUrl(url);
                } else {
                    // The agent is chosen by whether "https" appears anywhere in the URL. For
                    // example, an http URL with https in its query still gets the suffixed agent.
                    blockBack = false;
                    if (url.contains("https")) {
                        webSettings.setUserAgentString(httpsUserAgent);
                    } else {
                        webSettings.setUserAgentString(defaultUserAgent);
                    }
                    result = false;
                }
            }
            return result;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling means any page with a certificate error fails to load instead of
            // continuing.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only host lookup, connect, timeout and proxy-auth errors switch to the error view.
            // loadFailed then keeps the page hidden when progress later reaches 100.
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP
                    || errorCode == WebViewClient.ERROR_CONNECT
                    || errorCode == WebViewClient.ERROR_TIMEOUT
                    || errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION) {
                showLoadError();
                loadFailed = true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    private void showLoadError() {
        if (mWebView != null && emptyView != null) {
            mWebView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新", view -> {
                // Retry is offered only with a network available. It clears loadFailed and
                // reloads, and showWebView reveals the WebView at once, before the reload
                // finishes.
                if (NetworkUtils.isNetworkAvailable(KooApplication.getInstance())) {
                    loadFailed = false;
                    mWebView.reload();
                    showWebView();
                } else {
                    AppToast.show(KooApplication.getInstance(), "网络连接失败！");
                }
            });
        }
    }


    private void showWebView() {
        // Does nothing while loadFailed is set, so a finishing error page cannot cover the error
        // view.
        if (!loadFailed) {
            if (mWebView != null && emptyView != null) {
                mWebView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                loadFailed = false;
            }
        }
    }

    public class SvipChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // At 100 the bar becomes INVISIBLE rather than GONE, so it keeps its layout space.
            if (progress == 100) {
                showWebView();
                if (sbLoading != null) {
                    sbLoading.setVisibility(View.INVISIBLE);
                }
            } else {
                if (sbLoading != null) {
                    sbLoading.setVisibility(View.VISIBLE);
                    sbLoading.setProgress(progress);
                }
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathArray,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // The callback is kept for onActivityResult. Returning true tells the WebView that the
            // chooser is handled. Request code 1 links the result back, and only images are
            // offered.
            filePathCallback = filePathArray;

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent,
                    "File Browser"), 1);
            return true;
        }
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled. Back with history goes back unless blockBack is set, and is
        // consumed either way. Back without history reloads and returns false, so the event passes
        // on.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
                if (!blockBack) {
                    mWebView.goBack();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 否则重新加载一次网页
                mWebView.reload();
            }
        }
        return false;
    }

    private void openExternalUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // The intent starts only if some activity resolves it. Otherwise the link is dropped
        // without notice.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is delivered only on Lollipop and later, where parseResult exists. A
        // cancelled choice gives the page null.
        if (requestCode == 1 && filePathCallback != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }

    /**
     * Sends the page's verify string to the server. On error code 0, it builds a PayReq from the
     * returned signed fields and sends it, but only if the client app is installed. A non-zero
     * code does nothing.
     */
    public void requestWxPay(String verifyStr) {
        Map<String, String> map = new HashMap<>();
        map.put("verifyStr", verifyStr);
        ApiRequests.getWxPayParams(map, new ResponseCallback(getActivity()) {
            @Override
            public void onNext(Object o) {
                handleWxPayParams((WxPayParams) o);
            }

            @Override
            public void onError(Throwable e) {
                AppToast.show(KooApplication.getInstance(), "获取微信支付参数失败,请稍后再试");
            }

            void handleWxPayParams(WxPayParams wxPayParams) {
                if (wxPayParams.getErrorCode() == 0) {
                    // nextUrl is stored before the install check, so it is set even when no
                    // payment is sent.
                    nextUrl = wxPayParams.getData().getObj().getNextUrl();
                    IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), null);
                    api.registerApp(wxPayParams.getData().getObj().getWeixin_appid());
                    if (!api.isWXAppInstalled()) {
                        AppToast.show(KooApplication.getInstance(), getString(R.string.pay_wx_install));
                    } else {
                        PayReq payReq = new PayReq();
                        payReq.appId = wxPayParams.getData().getObj().getWeixin_appid();
                        payReq.partnerId = wxPayParams.getData().getObj().getWeixin_partnerid();
                        payReq.prepayId = wxPayParams.getData().getObj().getWeixin_prepayid();
                        payReq.packageValue = wxPayParams.getData().getObj().getWeixin_package();
                        payReq.nonceStr = wxPayParams.getData().getObj().getWeixin_noncestr();
                        payReq.timeStamp = wxPayParams.getData().getObj().getWeixin_timestamp();
                        payReq.sign = wxPayParams.getData().getObj().getWeixin_sign();
                        api.sendReq(payReq);
                    }
                }
            }
        });
    }

    /**
     * Exposed to page scripts as AndroidInterface. Its methods are called on a WebView background
     * thread, not the UI thread.
     */
    public class JsBridge {
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void signComplete(String value) {
        }

        @JavascriptInterface
        public void toPay(String value) {
            Gson gson = new Gson();
            // The value is JSON parsed into WebPayParam, and its code field becomes the verify
            // string.
            WebPayParam webPayParam = gson.fromJson(value, WebPayParam.class);
            requestWxPay(webPayParam.getCode());
        }

        @JavascriptInterface
        public void sendProductId(String value) {
            // Uses the context passed to the bridge, which is cast to Activity to start the course
            // screen for a result.
            Intent intent = new Intent(context, CourseInformationActivity.class);
            intent.putExtra("course_detail_id", value);
            ((Activity) context).startActivityForResult(intent, 1000);
        }

        @JavascriptInterface
        public void Login(String value) {
            // Opens login and sends an ordered broadcast with type 1, the same steps as the login
            // dialog's positive button.
            gotoLogin();
            Intent intent = new Intent();
            intent.setAction("com.ixleria.android.receiver.gk");
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            intent.putExtras(bundle);
            getActivity().sendOrderedBroadcast(intent, null);
        }
    }

    public void showLoginDialog() {
        new NormalDialog.Builder()
                .setStyle(2)
                .setContent(getString(R.string.other_login))
                .setPositiveText(getString(R.string.re_login))
                .setPositiveListener(
                        view -> {
                            gotoLogin();
                            Intent intent = new Intent();
                            intent.setAction("com.ixleria.android.receiver.gk");
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            intent.putExtras(bundle);
                            getActivity().sendOrderedBroadcast(intent, null);
                        }
                ).create(getActivity()).show();
    }

    protected void gotoLogin() {
        // Posts event message 100001, then starts login with request code 10002. onActivityResult
        // acts only on request code 1, so the reload comes from the svip_login_success event or
        // the login broadcast.
        EventBus.getDefault().post(new EventMessage("100001"));
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("retry_login", true);
        startActivityForResult(intent, 10002);
    }

    /**
     * On success with a non-empty URL, opens that URL in WebViewActivity with a toolbar. An
     * invalid-session code shows the login dialog once. Other error codes do nothing.
     */
    private void buyProducts(int buyType, String productIds) {
        HashMap<String, String> param = new HashMap<>();
        param.put("buyType", String.valueOf(buyType));
        param.put("productIds", productIds);
        ApiRequests.payForSection(param, new ErrorToastSubscriber(this) {
            @Override
            public void onNext(Object o) {
                handleBuyResult((StringDataBO) o);
            }

            void handleBuyResult(StringDataBO stringDataBO) {
                if (stringDataBO.getErrorCode() == 0) {
                    if (!TextUtils.isEmpty(stringDataBO.getData())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_key_url", stringDataBO.getData());
                        bundle.putString("intent_key_title", "购买课程");
                        bundle.putBoolean("intent_key_is_show_toolbar", true);
                        WebViewActivity.start(getActivity(), bundle);
                    }
                } else {
                    if (stringDataBO.getErrorCode() == CallbackException.RESP_CODE_SID_INVALID && !loginPrompted) {
                        showLoginDialog();
                        loginPrompted = true;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                AppToast.show(KooApplication.getInstance(), "获取支付链接失败,请稍后再试");
            }
        });
    }


    private void registerLoginReceiver() {
        // This guard keeps a single receiver per fragment, even if registration runs again.
        if (loginReceiver != null) {
            return;
        }
        loginReceiver = new SvipFragment.LoginReceiver();
        IntentFilter filter = new IntentFilter("personal_login_action");
        InternalReceivers.register(getActivity(), loginReceiver, filter);
    }

    class LoginReceiver extends BroadcastReceiver {
        private LoginReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs only when a home URL was set and the fragment is visible. It re-reads the URL
            // and session id, so syncCookie uses the new login's sid.
            if (homeUrl != null && mWebView != null && isVisible()) {
                if (emptyView != null) {
                    emptyView.showLoading("加载中...");
                }
                homeUrl = AppPreferences.getSvipUrl();
                sessionId = AppPreferences.getSid();
                showUrl(homeUrl);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver added in registerLoginReceiver, using the activity still attached
        // at this point.
        getActivity().unregisterReceiver(loginReceiver);
    }
}
