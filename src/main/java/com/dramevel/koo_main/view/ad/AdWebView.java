/*
 * Hosts an in-app web page with a title line and an exit button, and reports exit to one
 * registered listener. initView binds the three child views and sets the WebView up for
 * JavaScript, zoom and a fit-to-width layout. initData then attaches the exit handler. Callers
 * supply content through showWeb and showTitle. Any link the page follows is reloaded inside the
 * same WebView by the nested client.
 */
package com.dramevel.koo_main.view.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.view.BaseLayout;

public class AdWebView extends BaseLayout {


    private TextView mTitleTextView;
    private WebView mWebView;
    private Button exitButton;

    /**
     * Null until setOnAdWebViewListener is called, and while it is null, exit clicks are silently
     * ignored.
     */
    private OnAdWebViewListener mOnAdWebViewListener;

    public AdWebView(Context context) {
        super(context);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnAdWebViewListener(OnAdWebViewListener onAdWebViewListener)
    {
        this.mOnAdWebViewListener = onAdWebViewListener;
    }
    @Override
    protected void initView() {
        mTitleTextView = (TextView) bindViewId(R.id.title_tv);
        mWebView = (WebView) bindViewId(R.id.web_view);
        exitButton = (Button) bindViewId(R.id.exit_btn);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);//支持放大缩小
        mWebView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小

        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持自适应屏幕
        mWebView.getSettings().setLoadWithOverviewMode(true);

        mWebView.setWebViewClient(new MyWebViewClient()); //webview客户端
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_adweb;
    }

    @Override
    protected void initData() {
        // Relies on initView having already bound exitButton, because attaching the listener to an
        // unbound button would throw NullPointerException.
        initEvent();

    }
    private void initEvent() {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnAdWebViewListener != null) {
                    mOnAdWebViewListener.exit();
                }
            }
        });
    }
    public void showWeb(String url)
    {
        // mWebView is bound in initView, so calling this earlier throws NullPointerException. The
        // same URL is also passed to VdsAgent once the load has started.
        mWebView.loadUrl(url);
        VdsAgent.loadUrl((View) mWebView, url);
    }
    public void showTitle(String title)
    {
        mTitleTextView.setText(title);
    }
    public interface  OnAdWebViewListener
    {
        void exit();
    }


    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Delegates to a helper that loads the URL into the same view and returns true.
            // Returning true tells WebView the host has handled the navigation, so it is not
            // handed to another app.
            return shouldOverviewUrlLoading(view, url);
        }

        public boolean shouldOverviewUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            VdsAgent.loadUrl((View) view, url);
            return true;
        }
    }
}
