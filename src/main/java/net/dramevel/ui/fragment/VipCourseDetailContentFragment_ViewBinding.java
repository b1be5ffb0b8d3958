/*
 * Butter Knife view binding for VipCourseDetailContentFragment. The constructor finds the inner
 * scroll RecyclerView in the source view and assigns it to the fragment's mRecyclerView, and
 * unbind clears that reference again.
 */
package net.dramevel.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class VipCourseDetailContentFragment_ViewBinding implements Unbinder {
    private VipCourseDetailContentFragment target;

    @UiThread
    public VipCourseDetailContentFragment_ViewBinding(VipCourseDetailContentFragment target,
                                                      View source) {
        this.target = target;

        // The optional lookup leaves the field null when the id is absent instead of failing.
        target.mRecyclerView = Utils.findOptionalViewAsType(source,
                R.id.id_stickynavlayout_innerscrollview, "field 'mRecyclerView'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipCourseDetailContentFragment target = this.target;
        // A second unbind throws, because the first call nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
    }
}
