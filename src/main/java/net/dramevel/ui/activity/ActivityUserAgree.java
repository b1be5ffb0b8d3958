/*
 * Shows the user agreement page from AppPreferences.getProtocolUrl in a WebView, with JavaScript
 * on and a user agent extended by DeviceInfoHelper. AgreeWebViewClient closes the screen on
 * go-back links, passes tel: links to the dialer and cancels loads that hit an SSL error. The back
 * key steps through the WebView history before it finishes the activity.
 */
package net.dramevel.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;

import net.dramevel.R;

import unnamed.AppPreferences;
import unnamed.DebugLog;
import unnamed.DeviceInfoHelper;

public class ActivityUserAgree extends BaseActivity {
	
	private String userAgent;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_agree);

		webView = (WebView) findViewById(R.id.webView_user_agree);
		webView.getSettings().setJavaScriptEnabled(true);

		userAgent = DeviceInfoHelper.appendUserAgentSuffix(webView.getSettings().getUserAgentString());
		webView.getSettings().setUserAgentString(userAgent);

		// The new params copy the current width and height. On KitKat and later they add a
		// 24-pixel top margin; on older versions all margins are zero.
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(webView.getLayoutParams());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			params.setMargins(0, 24, 0, 0);
		} else {
			params.setMargins(0, 0, 0, 0);
		}
		webView.setLayoutParams(params);

		String protocolUrl = AppPreferences.getProtocolUrl();
		webView.loadUrl(protocolUrl);
		VdsAgent.loadUrl((View) webView, protocolUrl);
		webView.setWebViewClient(new AgreeWebViewClient());
	}

	class AgreeWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean override = false;
			// Either marker anywhere in the URL finishes the activity, and returning true stops
			// the WebView from loading that URL.
			if (url.contains("type=goback") || url.contains("user_goBack")) {
				finish();
				override = true;
			} else if (url.startsWith("tel:")) {
				override = true;
				// If no app can dial, the ActivityNotFoundException is ignored and the link still
				// counts as handled.
				try {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);
				} catch (ActivityNotFoundException exception) {

				}
			}

			// Returning false lets the WebView load any other URL itself.
			return override;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			DebugLog.debug("AssistActivity onReceivedSslError");
			// cancel() stops the load, so a page that fails certificate checks is not shown.
			handler.cancel();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts, not key repeats. Other keys return false, which leaves
		// them to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return false;
	}
}
