/*
 * Fills the five view fields of a TestViewHolder from the row view by id and nulls them on unbind,
 * with the same single-use rule as the live-row binding. The lookups are optional, so a missing id
 * yields a null field, and a second unbind throws.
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

public class CourseLiveListAdapter$TestViewHolder_ViewBinding implements Unbinder {
  private CourseLiveListAdapter.TestViewHolder target;

  @UiThread
  public CourseLiveListAdapter$TestViewHolder_ViewBinding(CourseLiveListAdapter.TestViewHolder target,
      View source) {
    this.target = target;

    target.tvTest = Utils.findOptionalViewAsType(source, R.id.tv_test, "field 'tvTest'", TextView.class);
    target.tvTestname = Utils.findOptionalViewAsType(source, R.id.tv_testname, "field 'tvTestname'", TextView.class);
    target.tvStatus = Utils.findOptionalViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // tvNext is looked up as an ImageView, which matches its declared type in TestViewHolder
    // despite the tv prefix.
    target.tvNext = Utils.findOptionalViewAsType(source, R.id.tv_next, "field 'tvNext'", ImageView.class);
    target.tvLine = Utils.findOptionalViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseLiveListAdapter.TestViewHolder target = this.target;
    // A null target means unbind has already run. This check stops the fields from being cleared a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTest = null;
    target.tvTestname = null;
    target.tvStatus = null;
    target.tvNext = null;
    target.tvLine = null;
  }
}
