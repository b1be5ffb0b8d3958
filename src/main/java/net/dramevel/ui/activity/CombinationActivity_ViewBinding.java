/*
 * ButterKnife binder for CombinationActivity: the constructor assigns the two @BindView fields
 * from the given root view, and unbind clears them so the activity no longer holds on to its
 * views.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import net.dramevel.R;
import net.dramevel.widget.EmptyView;

import butterknife.internal.Utils;

public class CombinationActivity_ViewBinding implements Unbinder {
  private CombinationActivity target;

  @UiThread
  public CombinationActivity_ViewBinding(CombinationActivity target, View source) {
    this.target = target;

    // The optional lookup leaves the field null when the layout has no such id. A view of another
    // type throws, and the exception message names the field.
    target.mLinear_combination = Utils.findOptionalViewAsType(source, R.id.linear_combination, "field 'mLinear_combination'", LinearLayout.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CombinationActivity target = this.target;
    // target is cleared before the fields, so a second unbind call reaches this throw instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinear_combination = null;
    target.emptyView = null;
  }
}
