/*
 * Connects a TestViewHolder to its row's views. The constructor fills five holder fields from
 * views found by id in the source view, and unbind sets them back to null. R.id.tv_next is bound
 * as an ImageView while the other four views are TextViews. A missing view or a type mismatch
 * makes the lookup throw.
 */
package net.dramevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class CourseInfoLiveListAdapter$TestViewHolder_ViewBinding implements Unbinder {
  private CourseInfoLiveListAdapter.TestViewHolder target;

  @UiThread
  public CourseInfoLiveListAdapter$TestViewHolder_ViewBinding(
      CourseInfoLiveListAdapter.TestViewHolder target, View source) {
    this.target = target;

    target.tvTest = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'tvTest'", TextView.class);
    target.tvTestname = Utils.findRequiredViewAsType(source, R.id.tv_testname, "field 'tvTestname'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", ImageView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseInfoLiveListAdapter.TestViewHolder target = this.target;
    // Once target is null the bindings count as cleared, so unbinding twice throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTest = null;
    target.tvTestname = null;
    target.tvStatus = null;
    target.tvNext = null;
    target.tvLine = null;
  }
}
