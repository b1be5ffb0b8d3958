/*
 * Butter Knife view binding for VipCourseDetailListFragment. The constructor finds the inner
 * scroll RecyclerView in the source view and stores it in the fragment's mRecyclerView, and unbind
 * sets that field back to null.
 */
package net.dramevel.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class VipCourseDetailListFragment_ViewBinding implements Unbinder {
    private VipCourseDetailListFragment target;

    @UiThread
    public VipCourseDetailListFragment_ViewBinding(VipCourseDetailListFragment target,
                                                   View source) {
        this.target = target;

        // An optional lookup, so a layout without this id leaves mRecyclerView null.
        target.mRecyclerView = Utils.findOptionalViewAsType(source,
                R.id.id_stickynavlayout_innerscrollview, "field 'mRecyclerView'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipCourseDetailListFragment target = this.target;
        // Calling unbind twice throws, since target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
    }
}
