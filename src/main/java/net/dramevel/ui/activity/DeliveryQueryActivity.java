/*
 * Shows delivery tracking in a WebView. onCreate reads the "DeliveryCode" extra and enables
 * JavaScript, DOM storage, file access and an 8 MB app cache kept in the application cache
 * directory. It then loads a fixed tracking page with the code appended as the query value. Links
 * clicked inside the page open in this same WebView.
 */
package net.dramevel.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.autoburry.VdsAgent;

import net.dramevel.R;

/**
 * 物流查询
 */
public class DeliveryQueryActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_query);
        webView = (WebView) this.findViewById(R.id.webView);
        String code = getIntent().getStringExtra("DeliveryCode");

        // 设置支持JS
        webView.getSettings().setJavaScriptEnabled(true);

        // 网页内部点击跳转时回调
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView.
                view.loadUrl(url);
                VdsAgent.loadUrl((View) view, url);
                return true;
            }
        });
        // Only forwards to the default handler, with VdsAgent calls before and after it.
        WebChromeClient chromeClient = new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                super.onProgressChanged(view, newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }
        };
        webView.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(webView, chromeClient);
        // 开启DOM(Document Object Model 文档对象模型)
        webView.getSettings().setDomStorageEnabled(true);
        // 设置缓存
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        // 设置缓存路径
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        // 允许访问文件
        webView.getSettings().setAllowFileAccess(true);
        // 开启缓存
        webView.getSettings().setAppCacheEnabled(true);
        String url = "http://www.kuaidi100.com/all/yt.shtml?mscomnu=" + code;
        webView.loadUrl(url);
        VdsAgent.loadUrl((View) webView, url);
    }
}
