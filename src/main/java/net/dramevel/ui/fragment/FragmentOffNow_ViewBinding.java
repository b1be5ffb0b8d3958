/*
 * ButterKnife binding for FragmentOffNow: the constructor looks up the required empty_view and
 * stores it in emptyView, and unbind clears that field.
 */
package net.dramevel.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import net.dramevel.R;
import net.dramevel.widget.EmptyView;

import butterknife.internal.Utils;

public class FragmentOffNow_ViewBinding implements Unbinder {
    private FragmentOffNow target;

    @UiThread
    public FragmentOffNow_ViewBinding(FragmentOffNow target, View source) {
        this.target = target;

        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentOffNow target = this.target;
        // A second unbind throws, because the first call already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyView = null;
    }
}
