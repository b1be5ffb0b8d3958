/*
 * Shows a web page inside the app: either the help center address read from preferences or a fixed
 * chat page, chosen by the help_center extra. setupWebView turns on script, DOM storage and zoom,
 * adds an app suffix to the user agent, and installs the clients before loading the page. The back
 * key steps back through web history before closing the screen. AssistWebViewClient closes the
 * screen on go-back links, passes tel: links to the dialer and cancels loads that hit SSL errors.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;

import net.dramevel.R;

import unnamed.AppPreferences;
import unnamed.DebugLog;
import unnamed.DeviceInfoHelper;

public class AssistActivity extends BaseActivity {

    @BindView(R.id.webView)WebView mWebView;
    @BindView(R.id.relative_free)RelativeLayout mRelative_free;
    /**
     * Page loaded when help_center is false, with the free row shown next to it.
     */
    String chatUrl= "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM&source=2&groupId=YOUR_SOBOT_GROUP_ID";

    private String userAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assist);
        ButterKnife.bind(this);
        boolean help_center = getIntent().getBooleanExtra("help_center", false);
        setupWebView(help_center);
    }

    private void setupWebView(boolean help_center) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // 设置 user agent
        userAgent = DeviceInfoHelper.appendUserAgentSuffix(settings.getUserAgentString());
        settings.setUserAgentString(userAgent);

        mWebView.setWebViewClient(new AssistWebViewClient());
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                super.onProgressChanged(view, newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }
        };
        mWebView.setWebChromeClient(webChromeClient);
        VdsAgent.setWebChromeClient(mWebView, webChromeClient);
        // On API 21 and up, mixed content uses compatibility mode, which lets an HTTPS page load
        // some HTTP resources.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (help_center) {
            // Help center mode copies the current layout params and adds a 48-pixel top margin on
            // API 19 and up. setMargins takes pixels, not dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mWebView.getLayoutParams());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                layoutParams.setMargins(0, 48, 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            mWebView.setLayoutParams(layoutParams);
            String faqUrl = AppPreferences.getFaqUrl();
            mWebView.loadUrl(faqUrl);
            VdsAgent.loadUrl((View) mWebView, faqUrl);
            mRelative_free.setVisibility(View.GONE);
        } else {
            mWebView.loadUrl(chatUrl);
            VdsAgent.loadUrl((View) mWebView, chatUrl);
            mRelative_free.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first key-down of a back press. Held repeats and all other keys return
        // false and are left to the system.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    class AssistWebViewClient extends WebViewClient {

        private AssistWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL itself. Any URL not matched
            // here loads normally.
            boolean handled = false;
            if (url.contains("type=goback") || url.contains("user_goBack")) { // 关闭网页
                finish();
                handled = true;
            } else if (url.startsWith("tel:")) {
                // If no dialer is installed, the exception is swallowed and the link still counts
                // as handled, so nothing is loaded.
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    // No applications can handle it.
                    // Ignore
                }
                handled = true;
            }
            return handled;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            DebugLog.debug("AssistActivity onReceivedSslError");
            // Cancels the page load on any SSL error instead of continuing.
            handler.cancel();
        }
    }
}
