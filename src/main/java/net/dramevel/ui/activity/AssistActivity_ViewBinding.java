/*
 * Butter Knife binding for AssistActivity: the constructor finds the web view and the
 * relative_free layout in the source view and assigns them to the activity's fields, and unbind
 * sets them back to null. The lookups are optional, so a missing id leaves a field null. A second
 * unbind throws because the first clears target.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class AssistActivity_ViewBinding implements Unbinder {
  private AssistActivity target;

  @UiThread
  public AssistActivity_ViewBinding(AssistActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findOptionalViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mRelative_free = Utils.findOptionalViewAsType(source, R.id.relative_free, "field 'mRelative_free'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mRelative_free = null;
  }
}
