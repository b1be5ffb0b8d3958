/*
 * Assigns the three bound view fields of SvipFragment from the inflated layout by id and type, and
 * clears them again on unbind. unbind nulls its own target first, so a second call throws
 * IllegalStateException.
 */
package net.dramevel.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import butterknife.Unbinder;

import net.dramevel.R;
import net.dramevel.widget.EmptyView;

import butterknife.internal.Utils;

public class SvipFragment_ViewBinding implements Unbinder {
  private SvipFragment target;

  @UiThread
  public SvipFragment_ViewBinding(SvipFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.sbLoading = Utils.findRequiredViewAsType(source, R.id.sb_loading, "field 'sbLoading'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SvipFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.emptyView = null;
    target.sbLoading = null;
  }
}
