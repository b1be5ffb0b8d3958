package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;
import net.dramevel.widget.EmptyView;

import unnamed.ViewFinder2;

public class SpecialActivity_ViewBinding implements Unbinder {
  private SpecialActivity target;

  @UiThread
  public SpecialActivity_ViewBinding(SpecialActivity target, View source) {
    this.target = target;

    target.mWebView = ViewFinder2.findViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mText_my_vip = ViewFinder2.findViewAsType(source, R.id.text_my_vip, "field 'mText_my_vip'", TextView.class);
    target.mText_special_top = ViewFinder2.findViewAsType(source, R.id.text_special_top, "field 'mText_special_top'", TextView.class);
    target.emptyView = ViewFinder2.findViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mText_my_vip = null;
    target.mText_special_top = null;
    target.emptyView = null;
  }
}
