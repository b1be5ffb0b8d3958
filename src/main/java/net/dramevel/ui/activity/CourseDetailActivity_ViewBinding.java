/*
 * Generated ButterKnife binding for CourseDetailActivity, created by ButterKnife.bind(this) in its
 * onCreate. The constructor looks up the nine bound views by id under the root view and writes
 * them into the activity's fields. findRequiredViewAsType fails, naming the field in its message,
 * when a view is missing or of the wrong type. unbind clears the same fields and the stored
 * target, so any later use of those fields in the activity sees null.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dramevel.R;
import net.dramevel.widget.SimpleViewPagerIndicator;
import net.dramevel.widget.StickyNavLayout;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    // Searching from the decor view covers every view that setContentView placed in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target, View source) {
    this.target = target;

    // The third argument names the field only for the error message.
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'mIndicator'", SimpleViewPagerIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mStick_nav = Utils.findRequiredViewAsType(source, R.id.stick_nav, "field 'mStick_nav'", StickyNavLayout.class);
    target.mRelative_course_title = Utils.findRequiredViewAsType(source, R.id.relative_course_title, "field 'mRelative_course_title'", RelativeLayout.class);
    target.mText_course_detail = Utils.findRequiredViewAsType(source, R.id.text_course_detail, "field 'mText_course_detail'", TextView.class);
    target.mImage_course = Utils.findRequiredViewAsType(source, R.id.image_course, "field 'mImage_course'", ImageView.class);
    target.mLinear_bottom = Utils.findRequiredViewAsType(source, R.id.linear_bottom, "field 'mLinear_bottom'", LinearLayout.class);
    target.mText_join_cart = Utils.findRequiredViewAsType(source, R.id.text_join_cart, "field 'mText_join_cart'", TextView.class);
    target.mText_buy_now = Utils.findRequiredViewAsType(source, R.id.text_buy_now, "field 'mText_buy_now'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding keeps no reference to the activity.
    this.target = null;

    target.mIndicator = null;
    target.mViewPager = null;
    target.mStick_nav = null;
    target.mRelative_course_title = null;
    target.mText_course_detail = null;
    target.mImage_course = null;
    target.mLinear_bottom = null;
    target.mText_join_cart = null;
    target.mText_buy_now = null;
  }
}
