/*
 * Binds CourseDetailListFragment's mRecyclerView to the view with the inner scroll id and nulls it
 * on unbind; unbinding the same binding object twice throws.
 */
package net.dramevel.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class CourseDetailListFragment_ViewBinding implements Unbinder {
  private CourseDetailListFragment target;

  @UiThread
  public CourseDetailListFragment_ViewBinding(CourseDetailListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailListFragment target = this.target;
    // target is nulled on the first unbind, so this catches a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
