/*
 * Shows a home web page in a WebView and turns some in-page link clicks into native screens.
 * onCreate builds mHomeUrl, onCreateView binds the views, and onViewCreated configures the WebView
 * and the pull-to-refresh control; both the first load and every refresh load mHomeUrl, so it must
 * be set before the view is created. HomeWebViewClient intercepts every navigation: a URL
 * containing a known "type=" marker starts an activity with extras, and any other URL is loaded
 * into the same view. onPageFinished stops the refresh spinner.
 */
package net.dramevel.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;

import java.net.URLDecoder;

import net.dramevel.R;
import net.dramevel.db.PreferencesUtil;
import net.dramevel.protocol.APIProtocol;
import net.dramevel.ui.activity.CourseInformationActivity;
import net.dramevel.ui.activity.SearchActivity;
import net.dramevel.ui.activity.SpecialActivity;
import net.dramevel.ui.activity.VipCourseActivity;
import net.dramevel.utils.Logger;
import net.ixleria.lib.net.Utils.CommonUtil;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    private String mHomeUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app version string is appended directly, with no separator, so URL_HOME must end
        // exactly where the version belongs.
        mHomeUrl = APIProtocol.URL_HOME + CommonUtil.getCurVersion(getContext());
        Logger.d("mHomeUrl---" + mHomeUrl);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root ignores the XML root's layout params; ButterKnife then fills
        // mWebView and mSwipeRefresh from this view.
        View view = inflater.inflate(R.layout.fragment_home, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * No arguments are set, so every instance uses the same home URL.
     */
    public static HomeFragment getInstant() {
        HomeFragment homeFragment = new HomeFragment();
        return homeFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView();
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.text_selector_color));
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always reloads the home page, not the current page; the spinner is
                // cleared in onPageFinished.
                mWebView.loadUrl(mHomeUrl);
            }
        });
    }

    private void initWebView() {

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //设置应用缓存内容的最大值
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        // 应用缓存目录
        String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        // Puts the app cache in the application's cache directory, under the 8 MiB cap set above
        // (1024 * 1024 * 8 = 8,388,608 bytes).
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setBuiltInZoomControls(true);//是否支持变焦
        mWebSettings.setPluginState(WebSettings.PluginState.ON);//是否使用插件（这个的结果要看看插件是不是开启的）
        // With LOAD_NO_CACHE every load goes to the network.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据.
        mWebView.getSettings().setSavePassword(true);//是否保存密码
        mWebSettings.setSaveFormData(true);
        //js中Physical Code的内容是存放在本地的，所以打开的时候需要设置下可以存储
        mWebSettings.setDomStorageEnabled(true);
        //布局方式
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        mWebSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小


        // Together with the next line, this stops scripts in file: pages from reading other files
        // or other origins.
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);//允许从文件协议访问文件（）.否
        mWebView.setWebViewClient(new HomeWebViewClient());

        // Only calls super, and is installed through VdsAgent.setWebChromeClient rather than
        // directly on the view.
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        };
        VdsAgent.setWebChromeClient(mWebView, webChromeClient);

        //从API 21起，WebView 默认不允许在HTTPS的URL中混入HTTP内容，兼容模式只放行 http 图片等被动内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//不允许 http 脚本
        }
        // The first load runs once the view exists; later loads come from refresh or from link
        // routing.
        mWebView.loadUrl(mHomeUrl);
    }

    private class HomeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d("shouldOverrideUrlLoading---" + url);

            // The checks use contains(), so a marker is matched anywhere in the URL, including
            // inside an embedded url= value, and the first matching branch wins.
            if (url.contains("type=freeVideo")) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("free_living", true);
                startActivity(intent);
            } else if (url.contains("type=search")) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            } else if (url.contains("type=courseDetailed")) {
                try {
                    // Example: "...type=courseDetailed&productId=42&x=1" gives productId "42&x=1",
                    // end = 2, and "42", which parses to 42. With no "productId=", indexOf returns
                    // -1 and the substring starts at index 9.
                    int size = url.indexOf("productId=");
                    String productId = url.substring(size + 10);
                    int end = productId.indexOf('&');
                    if (end >= 0) {
                        productId = productId.substring(0, end);
                    }
                    Intent intent = new Intent(getActivity(), CourseInformationActivity.class);
                    intent.putExtra("course_detail_id", Integer.parseInt(productId));
                    startActivity(intent);
                } catch (NumberFormatException e) {
                    // Only logs on a bad id, so no screen opens and the WebView stays on its
                    // current page.
                    Logger.d("NumberFormatException happened in HomeFragment 123-129");
                }

            } else if (url.contains("type=vipCourse")) {
                Intent intent = new Intent(getActivity(), VipCourseActivity.class);
                startActivity(intent);
            } else if (url.contains("type=allCourse")) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("all_course", true);
                startActivity(intent);
            } else if (url.contains("type=vipSpecial")) {
                int size = url.indexOf("url=");
                String specialUrl = url.substring(size + 4);
                Intent intent = new Intent(getActivity(), SpecialActivity.class);
                intent.putExtra("vip_special", true);
                String intent_url = URLDecoder.decode(specialUrl);
                // The user id is added only when one is stored.
                if (!TextUtils.isEmpty(PreferencesUtil.getUserId())) {
                    intent_url += ("&appUserId=" + PreferencesUtil.getUserId());
                }
                Logger.d("intent_url---" + intent_url);
                intent.putExtra("special_url", intent_url);
                startActivity(intent);
            } else if (url.contains("type=special")) {
                // Same extraction as the vipSpecial branch, but without the vip_special flag or
                // the user id.
                int size = url.indexOf("url=");
                String specialUrl = url.substring(size + 4);
                Intent intent = new Intent(getActivity(), SpecialActivity.class);
                Logger.d("type=special---" + URLDecoder.decode(specialUrl));
                intent.putExtra("special_url", URLDecoder.decode(specialUrl));
                startActivity(intent);
            } else {
                // Returning true below stops the WebView from navigating by itself, so non-routed
                // URLs must be loaded here.
                view.loadUrl(url);
            }
            // True on every path: a routed link opens an activity and leaves the current page as
            // it is.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Refuse pages whose certificate fails validation
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.d("WebViewClient---onPageStarted");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.d("WebViewClient---onPageFinished");
            // Clears the spinner after any page finishes, whether the load came from a refresh or
            // from a link, and only if a refresh is running.
            if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                mSwipeRefresh.setRefreshing(false);
            }
        }

    }
}
