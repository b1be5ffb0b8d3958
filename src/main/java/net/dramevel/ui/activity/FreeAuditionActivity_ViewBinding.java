/*
 * Fills the two @BindView fields of FreeAuditionActivity from its view tree and clears them again
 * on unbind.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import net.dramevel.R;
import net.dramevel.widget.EmptyView;

import butterknife.internal.Utils;

public class FreeAuditionActivity_ViewBinding implements Unbinder {
  private FreeAuditionActivity target;

  @UiThread
  public FreeAuditionActivity_ViewBinding(FreeAuditionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has another type, so the layout must contain both ids.
    target.rvFreeaudition = Utils.findRequiredViewAsType(source, R.id.rv_freeaudition, "field 'rvFreeaudition'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeAuditionActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFreeaudition = null;
    target.emptyView = null;
  }
}
