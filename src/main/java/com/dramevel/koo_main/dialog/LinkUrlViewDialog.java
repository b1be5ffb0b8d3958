/*
 * Mirrors EvaluteViewDialog and reuses its layout dialog_evalute, but sizes the dialog to the full
 * screen width and height. The constructor loads the URL once initView has bound the WebView.
 * In-page links stay in the same WebView, and the close button dismisses the dialog.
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

public class LinkUrlViewDialog extends BaseParentDialog {
    private WebView mWebView;
    private Button mCloseButton;
    private String url;

    public LinkUrlViewDialog(Context context, String url) {
        super(context);
        this.url = url;
        // mWebView is set only in initView, so this line relies on the base constructor having
        // called it.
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

        // No scaling is applied, so a 1080x1920 screen yields a 1080x1920 dialog.
        setWidthAndHeight(
            ScreenUtils.getScreenWidth(mContext) ,
            ScreenUtils.getScreenHeight(mContext) );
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
                // Returning true after loading the URL itself keeps clicked links inside this
                // WebView.
                return true;
            }
        });
    }
}
