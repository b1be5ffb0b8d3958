/*
 * Shows a web page from the special_url extra in a WebView and turns some in-page links into
 * native screens. onCreate reads the extras and titles the screen either as a member-privilege
 * page with a link to the VIP area or as a plain topic, then calls loadPage. loadPage configures
 * the WebView, clears cookies, adds a sid cookie for the session and starts loading while the
 * empty view shows a loading state. UrlHandlerClient intercepts each navigation. loadFailed is
 * shared by the progress callback, page finish and error handling to decide when to hide the empty
 * view or offer a retry.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.widget.EmptyView;

import unnamed.AppPreferences;
import unnamed.DebugLog;
import unnamed.DeviceInfoHelper;
import unnamed.NetworkUtils;
import unnamed.AppToast;

public class SpecialActivity extends BaseActivity {
    private String sessionId;
    private String defaultUserAgent;
    private String mobileUserAgent;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.text_special_top)
    TextView mText_special_top;
    @BindView(R.id.text_my_vip)
    TextView mText_my_vip;
    @BindView(R.id.webView)
    WebView mWebView;

    private CookieManager cookieManager;
    /**
     * Starting address; the retry button in onReceivedError reloads this value, not the page that
     * failed.
     */
    String url = null;
    /**
     * Starts true and becomes false at full progress with network available, or when the user taps
     * retry; only main-frame errors set it back to true.
     */
    private boolean loadFailed = true;
    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        ButterKnife.bind(this);
        boolean vipSpecial = getIntent().getBooleanExtra("vip_special", false);
        url = getIntent().getStringExtra("special_url");
        // Without a URL the activity shows a toast and closes at once, never touching the WebView.
        if (null != url) {
            loadPage(url);
            if (vipSpecial) {
                mText_special_top.setText("会员特权");
                mText_my_vip.setVisibility(View.VISIBLE);
                mText_my_vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The session is checked at tap time, so an empty session id sends the
                        // user to log in instead of the VIP screen.
                        if (!TextUtils.isEmpty(AppPreferences.getSid())) {
                            startActivity(new Intent(activity, MyVipActivity.class));
                        } else {
                            startActivity(new Intent(activity, LoginActivity.class));
                        }

                    }
                });
            } else {
                mText_my_vip.setVisibility(View.GONE);
                mText_special_top.setText("专题");
            }
        } else {
            AppToast.show(activity,"数据加载失败，请重试!");
            finish();
        }
    }

    private void loadPage(String url) {

        webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持js
        // 设置Application H5 Caches 的大小和路径
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCacheDir);

        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // mobileUserAgent is derived from this default string and is the one UrlHandlerClient
        // applies on each intercepted navigation.
        defaultUserAgent = webSettings.getUserAgentString();
        mobileUserAgent = DeviceInfoHelper.appendUserAgentSuffix(webSettings.getUserAgentString());
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.setWebViewClient(new UrlHandlerClient());
        // Read once here for syncCookie, while the VIP and purchase links read the session id
        // again when tapped.
        sessionId = AppPreferences.getSid();
        cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                super.onProgressChanged(view, newProgress);
                // Only a full 100 with network available counts as success; it hides the loading
                // view and clears loadFailed, which onPageFinished then relies on.
                if (newProgress == 100&&NetworkUtils.isNetworkAvailable(KooApplication.getInstance())) {// WebView加载完成
                    emptyView.setVisibility(View.GONE);
                    loadFailed=false;
                }
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }
        };
        mWebView.setWebChromeClient(webChromeClient);
        VdsAgent.setWebChromeClient((WebView) mWebView, webChromeClient);
        // Mixed-content modes exist from Lollipop on; compatibility mode lets an HTTPS page load
        // some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        emptyView.showLoading("加载中...");
        // The cookie is written before loadUrl so that the first request already carries the sid.
        syncCookie(url);
        mWebView.loadUrl(url);
        VdsAgent.loadUrl((View) mWebView, url);
    }

    /**
     * Results from the course detail screens, started with request code 1000, are not used.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    private class UrlHandlerClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every intercepted URL gets the mobile user agent, whichever branch runs.
            if (url.contains("https"))
                webSettings.setUserAgentString(mobileUserAgent);
            else
                webSettings.setUserAgentString(mobileUserAgent);
            DebugLog.debug("card_style---" + url);
            // The tests run in order, so a URL holding both type=buyVip and course/ opens the
            // purchase screen. type=buyVip opens purchase with card style 1 and type=buySvip with
            // style 2, each after a login check.
            if (url.contains("type=buyVip")) {
                if (TextUtils.isEmpty(AppPreferences.getSid())) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    Intent intent = new Intent(activity, BuyVipConfirmActivity.class);
                    intent.putExtra("vip_card_style", 1);
                    startActivity(intent);
                }

            } else if (url.contains("type=buySvip")) {
                if (TextUtils.isEmpty(AppPreferences.getSid())) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    Intent intent = new Intent(activity, BuyVipConfirmActivity.class);
                    intent.putExtra("vip_card_style", 2);
                    startActivity(intent);
                }

            } else if (url.contains("type=courseDetailed")) {
                // The id comes from the productId query parameter; if that parameter is absent,
                // getQueryParameter returns null and the extra is null.
                String id = Uri.parse(url).getQueryParameter("productId");
                Intent intent = new Intent(activity, CourseInformationActivity.class);
                intent.putExtra("course_detail_id", id);
                startActivityForResult(intent, 1000);
            } else if (url.contains("course/")) {
                // Takes the text from the first "course/" and strips that prefix, so
                // ".../course/456" gives the id "456".
                String id = url.substring(url.indexOf("course/"));
                id = id.replace("course/", "");
                Intent intent = new Intent(activity, CourseInformationActivity.class);
                intent.putExtra("course_detail_id", id);
                startActivityForResult(intent, 1000);
            } else {
                view.loadUrl(url);
                VdsAgent.loadUrl((View) view, url);
            }
            // Returning true stops the WebView from loading the URL by itself; plain links are
            // loaded explicitly in the else branch instead.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error cancels the load rather than proceeding.
            sslErrorHandler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the empty view only when the progress callback already marked success; after a
            // failure the error view stays visible.
            if(!loadFailed){
                emptyView.setVisibility(View.GONE);
                loadFailed=false;
            }
        }

        @Override
        public void onReceivedError(final WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            // Errors from images, scripts or other subresources are ignored; only a failed main
            // page switches to the error view.
            if (!request.isForMainFrame()) {
                return;
            }
            loadFailed = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            emptyView.showLoading("加载中...");
                            // Inside this inner class url names the activity's starting field, so
                            // a retry always goes back to the first page, and loadFailed is
                            // cleared right away.
                            webView.loadUrl(url);
                            VdsAgent.loadUrl((View) webView, url);
                            loadFailed = false;
                        }
                    });
                }
            });

        }
    }

    /**
     * 同步一下cookie
     */
    private void syncCookie(String remoteUrl) {
        // Does nothing without a session; otherwise it writes sid=<sessionId> for remoteUrl unless
        // a cookie containing "sid" is already there, so an existing value is not overwritten.
        if (!TextUtils.isEmpty(sessionId)) {
            String oldCookie = cookieManager.getCookie(remoteUrl);
            if (TextUtils.isEmpty(oldCookie) || !oldCookie.contains("sid")) {
                String newCookie = "sid=" + sessionId;
                cookieManager.setCookie(remoteUrl, newCookie);
            }
        }
    }
}
