/*
 * Keeps links clicked in the course introduction inside the same WebView.
 */
package net.dramevel.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 课程简介：简介里的链接在同一个页面里打开。
 */
public class IntroWebViewClient extends WebViewClient {

	private final ActivityCourseInformation activity;

	public IntroWebViewClient(ActivityCourseInformation activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps the system from handing the link to
		// another app.
		view.loadUrl(url);
		return true;
	}
}
