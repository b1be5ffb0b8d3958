/*
 * Displays the user agreement page in a WebView with JavaScript enabled, and attaches
 * UserAgreeWebClient right after loadUrl starts the load.
 */
package net.dramevel.ui;

import android.os.Bundle;
import android.webkit.WebView;

import net.dramevel.R;

public class ActivityUserAgree extends ActivityBase {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agree);
		webView = (WebView) findViewById(R.id.webView_user_agree);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("https://m.learning.example/login/toRegisterClaim");
		webView.setWebViewClient(new UserAgreeWebClient(this));

	}

}
