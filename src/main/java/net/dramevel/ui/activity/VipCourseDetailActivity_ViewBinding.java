/*
 * Fills the activity's view fields by looking up each id under a root view, and clears them again
 * on unbind. The one-argument constructor uses the window's decor view as that root; the
 * two-argument one does the lookups, and unbind may be called only once.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dramevel.R;

public class VipCourseDetailActivity_ViewBinding implements Unbinder {
  private VipCourseDetailActivity target;

  @UiThread
  public VipCourseDetailActivity_ViewBinding(VipCourseDetailActivity target) {
    // The decor view holds the inflated content only after setContentView, which onCreate calls
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipCourseDetailActivity_ViewBinding(VipCourseDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type.
    target.mImage_course = Utils.findRequiredViewAsType(source, R.id.image_course, "field 'mImage_course'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mText_course_title = Utils.findRequiredViewAsType(source, R.id.text_course_title, "field 'mText_course_title'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mText_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mText_title'", TextView.class);
    target.mLinear_course_list = Utils.findRequiredViewAsType(source, R.id.linear_course_list, "field 'mLinear_course_list'", LinearLayout.class);
    target.mLinear_summary = Utils.findRequiredViewAsType(source, R.id.linear_summary, "field 'mLinear_summary'", LinearLayout.class);
    target.mImage_course_list = Utils.findRequiredViewAsType(source, R.id.image_course_list, "field 'mImage_course_list'", ImageView.class);
    target.mImage_summary = Utils.findRequiredViewAsType(source, R.id.image_summary, "field 'mImage_summary'", ImageView.class);
    target.mImageLeftBack = Utils.findRequiredViewAsType(source, R.id.icon_left_callback, "field 'mImageLeftBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCourseDetailActivity target = this.target;
    // target is nulled by the first unbind, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbind.
    target.mImage_course = null;
    target.mViewPager = null;
    target.mText_course_title = null;
    target.mAppBarLayout = null;
    target.mText_title = null;
    target.mLinear_course_list = null;
    target.mLinear_summary = null;
    target.mImage_course_list = null;
    target.mImage_summary = null;
    target.mImageLeftBack = null;
  }
}
