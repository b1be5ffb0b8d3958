/*
 * Connects the activity's three view fields to views in its layout and clears them again;
 * ButterKnife.bind in onCreate creates this binding.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dramevel.R;

public class VipCourseActivity_ViewBinding implements Unbinder {
  private VipCourseActivity target;

  @UiThread
  public VipCourseActivity_ViewBinding(VipCourseActivity target) {
    // Uses the window's decor view as the root to search for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipCourseActivity_ViewBinding(VipCourseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is missing or the view is not the named type,
    // so a layout change shows up at bind time.
    target.mLinear_vip_free = Utils.findRequiredViewAsType(source, R.id.linear_vip_free, "field 'mLinear_vip_free'", LinearLayout.class);
    target.mLinear_all_category = Utils.findRequiredViewAsType(source, R.id.linear_all_category, "field 'mLinear_all_category'", LinearLayout.class);
    target.mImage_search = Utils.findRequiredViewAsType(source, R.id.image_search, "field 'mImage_search'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCourseActivity target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinear_vip_free = null;
    target.mLinear_all_category = null;
    target.mImage_search = null;
  }
}
