/*
 * Shows a web page in a dialog sized to 90% of the screen width and 70% of its height. The base
 * constructor must call initView, which binds the WebView and close button, turns on JavaScript,
 * zoom and wide overview layout, and wires the events. Only after that can this constructor load
 * the URL. Links clicked in the page load in the same WebView, and the close button dismisses the
 * dialog.
 */
package com.dramevel.koo_main.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;

import unnamed.ScreenUtils;

public class EvaluteViewDialog extends BaseParentDialog {
    private WebView mWebView;
    private Button mCloseButton;
    private String url;

    public EvaluteViewDialog(Context context,String url) {
        super(context);
        this.url = url;

        // mWebView is only assigned in initView, so this line depends on super(context) having
        // already run it.
        mWebView.loadUrl(url);
        VdsAgent.loadUrl((View) mWebView, url);
    }
    @Override
    protected void initView() {
        mWebView = (WebView) bindViewId(R.id.web_view);
        mCloseButton = (Button) bindViewId(R.id.close_btn);
        // 启用javascript
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 支持缩放
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        initEvent();

        // The int casts truncate, so a 1080x1920 screen gives a 972x1344 dialog.
        setWidthAndHeight(
            (int) (ScreenUtils.getScreenWidth(mContext) * 0.9),
            (int) (ScreenUtils.getScreenHeight(mContext) * 0.7));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_evalute;
    }

    private void initEvent() {
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                VdsAgent.loadUrl((View) mWebView, url);
                // Returning true after loading the link here keeps navigation inside this dialog's
                // WebView.
                return true;
            }
        });
    }
}
