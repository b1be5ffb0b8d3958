/*
 * WebView that, while its public isScroll flag is true, asks an attached parent ScrollView not to
 * intercept on each touch event it receives, so the page can handle the gesture. The parent is
 * attached through setParentVscroll; without one, touches are handled as in a plain WebView.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ScrollView;

public class JWebView extends WebView {
	private ScrollView parentVscroll = null;
	public boolean isScroll = false;

	public JWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
		initSet();
	}

	public JWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSet();
	}

	public JWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSet();
	}

	public JWebView(Context context) {
		super(context);
		initSet();
	}

	public void setParentVscroll(ScrollView sview) {
		this.parentVscroll = sview;
	}

	private void initSet() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 如果要出发webview上的消息，则禁用父类(scrollview)的事件拦截
		if (isScroll) {
			setParentScrollAble(false);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 设置父类scrollview是否需要拦截触屏事件
	 * 
	 * @param flag
	 *            父类是否需要触屏事件
	 * @return void
	 */
	private void setParentScrollAble(boolean flag) {
		// The flag is inverted for the call, so false stops the scroll view from intercepting.
		// Without a parent nothing happens.
		if (parentVscroll != null) {
			parentVscroll.requestDisallowInterceptTouchEvent(!flag);
		}
	}
}
