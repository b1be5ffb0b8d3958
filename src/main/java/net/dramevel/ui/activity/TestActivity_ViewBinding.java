/*
 * Binds TestActivity's webView by looking it up in the given view by id, and unbind nulls that
 * field and the stored target.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class TestActivity_ViewBinding implements Unbinder {
	private TestActivity target;

	@UiThread
	public TestActivity_ViewBinding(TestActivity target, View source) {
		this.target = target;

		// This lookup throws if no view with this id exists or if it is not a WebView.
		target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
	}

	@CallSuper
	@Override public void unbind() {
		TestActivity target = this.target;
		// The target is cleared on the first call, so a second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.webView = null;
	}
}
