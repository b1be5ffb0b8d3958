/*
 * Binds the fragment's view fields. The constructor looks up each required view by id in the
 * inflated root and assigns it, and the message names the field if the view is missing or has the
 * wrong type. unbind nulls every field and clears the target.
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

public class HandoutsDownLoadFragment_ViewBinding implements Unbinder {
    private HandoutsDownLoadFragment target;

    @UiThread
    public HandoutsDownLoadFragment_ViewBinding(HandoutsDownLoadFragment target, View source) {
        this.target = target;

        // Each lookup is required, so if any one of the eight ids is absent from the layout,
        // binding fails at once.
        target.rvHandoutsdownload = Utils.findRequiredViewAsType(source, R.id.rv_handoutsdownload, "field 'rvHandoutsdownload'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
        target.tvAllcheck = Utils.findRequiredViewAsType(source, R.id.tv_allcheck, "field 'tvAllcheck'", TextView.class);
        target.tvCheckedDown = Utils.findRequiredViewAsType(source, R.id.tv_checked_down, "field 'tvCheckedDown'", TextView.class);
        target.llBtmLinear = Utils.findRequiredViewAsType(source, R.id.ll_btm_linear, "field 'llBtmLinear'", LinearLayout.class);
        target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tvFileSize'", TextView.class);
        target.tvChosenFilesize = Utils.findRequiredViewAsType(source, R.id.tv_chosen_filesize, "field 'tvChosenFilesize'", TextView.class);
        target.tvSdSpace = Utils.findRequiredViewAsType(source, R.id.tv_sd_space, "field 'tvSdSpace'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HandoutsDownLoadFragment target = this.target;
        // A second unbind throws, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvHandoutsdownload = null;
        target.emptyView = null;
        target.tvAllcheck = null;
        target.tvCheckedDown = null;
        target.llBtmLinear = null;
        target.tvFileSize = null;
        target.tvChosenFilesize = null;
        target.tvSdSpace = null;
    }
}
