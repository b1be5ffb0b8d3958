/*
 * Connects each view field of HandoutsDownLoadedFragment to its view in the inflated layout and
 * clears the fields again on unbind. The constructor looks up each id with findRequiredViewAsType,
 * which throws when a view is absent or of another type, so the layout must contain all eight
 * views. unbind nulls the same fields so the fragment no longer holds the views.
 */
package net.dramevel.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;
import net.dramevel.widget.EmptyView;

import butterknife.internal.Utils;

public class HandoutsDownLoadedFragment_ViewBinding implements Unbinder {
  private HandoutsDownLoadedFragment target;

  @UiThread
  public HandoutsDownLoadedFragment_ViewBinding(HandoutsDownLoadedFragment target, View source) {
    this.target = target;

    target.rvHandoutsdownload = Utils.findRequiredViewAsType(source, R.id.rv_handoutsdownload, "field 'rvHandoutsdownload'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.llBtmLinear = Utils.findRequiredViewAsType(source, R.id.ll_btm_linear, "field 'llBtmLinear'", LinearLayout.class);
    target.tvAllcheck = Utils.findRequiredViewAsType(source, R.id.tv_allcheck, "field 'tvAllcheck'", TextView.class);
    target.tvCheckedDown = Utils.findRequiredViewAsType(source, R.id.tv_checked_down, "field 'tvCheckedDown'", TextView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tvFileSize'", TextView.class);
    target.tvChosenFilesize = Utils.findRequiredViewAsType(source, R.id.tv_chosen_filesize, "field 'tvChosenFilesize'", TextView.class);
    target.tvSdSpace = Utils.findRequiredViewAsType(source, R.id.tv_sd_space, "field 'tvSdSpace'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HandoutsDownLoadedFragment target = this.target;
    // A second unbind call throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before its fields are cleared.
    this.target = null;

    target.rvHandoutsdownload = null;
    target.emptyView = null;
    target.llBtmLinear = null;
    target.tvAllcheck = null;
    target.tvCheckedDown = null;
    target.tvFileSize = null;
    target.tvChosenFilesize = null;
    target.tvSdSpace = null;
  }
}
