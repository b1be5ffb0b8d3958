/*
 * Butter Knife binding for SpecialActivity: the constructor assigns the web view, the vip and top
 * text views and the empty view, each found by id in the source view. unbind nulls the same four
 * fields.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;
import net.dramevel.widget.EmptyView;

import butterknife.internal.Utils;

public class SpecialActivity_ViewBinding implements Unbinder {
  private SpecialActivity target;

  @UiThread
  public SpecialActivity_ViewBinding(SpecialActivity target, View source) {
    this.target = target;

    // findOptionalViewAsType leaves the field null when the id is absent and otherwise casts the
    // view to the given class.
    target.mWebView = Utils.findOptionalViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mText_my_vip = Utils.findOptionalViewAsType(source, R.id.text_my_vip, "field 'mText_my_vip'", TextView.class);
    target.mText_special_top = Utils.findOptionalViewAsType(source, R.id.text_special_top, "field 'mText_special_top'", TextView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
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
