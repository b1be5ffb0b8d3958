/*
 * Looks up OneTypeFragment's three bound views in an inflated layout and stores them in its
 * fields, then clears those fields again on unbind.
 */
package net.dramevel.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import net.dramevel.R;
import net.dramevel.widget.EmptyView;

import butterknife.internal.Utils;

public class OneTypeFragment_ViewBinding implements Unbinder {
  private OneTypeFragment target;

  @UiThread
  public OneTypeFragment_ViewBinding(OneTypeFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.mTwinklingRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_refresh_container, "field 'mTwinklingRefreshLayout'", TwinklingRefreshLayout.class);
    target.rcOnetype = Utils.findRequiredViewAsType(source, R.id.rc_onetype, "field 'rcOnetype'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneTypeFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views of the discarded layout.
    target.mTwinklingRefreshLayout = null;
    target.rcOnetype = null;
    target.emptyView = null;
  }
}
