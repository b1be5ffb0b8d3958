/*
 * Butter Knife binding for the test row holder. The constructor fills five holder fields from
 * views found by id in the row, and unbind sets them back to null once.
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

public class KnowledgeAuditionAdapter$TestViewHolder_ViewBinding implements Unbinder {
  private KnowledgeAuditionAdapter.TestViewHolder target;

  @UiThread
  public KnowledgeAuditionAdapter$TestViewHolder_ViewBinding(KnowledgeAuditionAdapter.TestViewHolder target,
      View source) {
    this.target = target;

    target.tvTest = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'tvTest'", TextView.class);
    target.tvTestname = Utils.findRequiredViewAsType(source, R.id.tv_testname, "field 'tvTestname'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // tv_next is cast to ImageView to match the holder field's declared type. A view of another
    // type makes the lookup throw.
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", ImageView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeAuditionAdapter.TestViewHolder target = this.target;
    // A repeated unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTest = null;
    target.tvTestname = null;
    target.tvStatus = null;
    target.tvNext = null;
    target.tvLine = null;
  }
}
