/*
 * Binds the one EmptyView field of IntegralExplainActivity and clears it on unbind; the WebView is
 * found separately and not handled here.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import net.dramevel.R;
import net.dramevel.widget.EmptyView;

import butterknife.internal.Utils;

public class IntegralExplainActivity_ViewBinding implements Unbinder {
  private IntegralExplainActivity target;

  @UiThread
  public IntegralExplainActivity_ViewBinding(IntegralExplainActivity target, View source) {
    this.target = target;

    // Throws, naming 'emptyView', if the layout lacks empty_view or holds another view type there.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralExplainActivity target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
  }
}
