/*
 * Binds CourseDetailEvaluateFragment's emptyView to the required empty_view and sets it back to
 * null on unbind, which the fragment's response callbacks detect; each binding object can be
 * unbound once.
 */
package net.dramevel.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import net.dramevel.R;
import net.dramevel.widget.EmptyView;

import butterknife.internal.Utils;

public class CourseDetailEvaluateFragment_ViewBinding implements Unbinder {
  private CourseDetailEvaluateFragment target;

  @UiThread
  public CourseDetailEvaluateFragment_ViewBinding(CourseDetailEvaluateFragment target,
      View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view there is not an EmptyView.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailEvaluateFragment target = this.target;
    // target is cleared by the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
  }
}
