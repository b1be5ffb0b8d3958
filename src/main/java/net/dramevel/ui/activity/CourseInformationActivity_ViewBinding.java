/*
 * ButterKnife binder for CourseInformationActivity: the constructor resolves each @BindView field
 * of the activity from the given root view by its resource id, and unbind sets every one of those
 * fields back to null. Each binding pairs a layout id with the field's declared type, so renaming
 * an id or changing a view type means changing both the layout and this mapping. Clearing the
 * fields drops the activity's references to the view tree after unbinding.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;
import net.dramevel.widget.EmptyView;
import net.dramevel.widget.RushBuyCountDownTimerView;
import net.lucode.hackware.magicindicator.MagicIndicator;

import butterknife.internal.Utils;

public class CourseInformationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards, which is how a repeated unbind is
   * detected.
   */
  private CourseInformationActivity target;

  @UiThread
  public CourseInformationActivity_ViewBinding(CourseInformationActivity target, View source) {
    // Kept before any lookups so unbind can reach the same instance whose fields are set below.
    this.target = target;

    // Every lookup here is optional: an id missing from the inflated layout leaves the field null
    // rather than failing, so code in the activity must allow for null on any of them. A view
    // whose class cannot be cast to the requested type throws, and the quoted field string appears
    // in that exception's message.
    target.mViewPager = Utils.findOptionalViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // The toolbar, the app bar and (further down) the collapsing toolbar layout are looked up
    // separately, so each can be present or absent on its own.
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findOptionalViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mText_title = Utils.findOptionalViewAsType(source, R.id.text_title, "field 'mText_title'", TextView.class);
    target.rlSales = Utils.findOptionalViewAsType(source, R.id.rl_sales, "field 'rlSales'", RelativeLayout.class);
    target.mLinear_left_callback = Utils.findOptionalViewAsType(source, R.id.linear_left_callback, "field 'mLinear_left_callback'", LinearLayout.class);
    // The field name and the id differ here (ll_bottom); the id is what must match the layout.
    target.mLinear_bottom = Utils.findOptionalViewAsType(source, R.id.ll_bottom, "field 'mLinear_bottom'", LinearLayout.class);
    target.rlGroupPurchase = Utils.findOptionalViewAsType(source, R.id.rl_group_purchase, "field 'rlGroupPurchase'", RelativeLayout.class);
    target.mImage_share = Utils.findOptionalViewAsType(source, R.id.image_share, "field 'mImage_share'", ImageView.class);
    target.mImage_offline = Utils.findOptionalViewAsType(source, R.id.image_offline, "field 'mImage_offline'", ImageView.class);
    target.tvConsult = Utils.findOptionalViewAsType(source, R.id.tv_consult, "field 'tvConsult'", TextView.class);
    target.tvSvipPrice = Utils.findOptionalViewAsType(source, R.id.tv_svip_price, "field 'tvSvipPrice'", TextView.class);
    target.llContent = Utils.findOptionalViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvCourseName = Utils.findOptionalViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvNumber = Utils.findOptionalViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvCourseRemind = Utils.findOptionalViewAsType(source, R.id.tv_course_remind, "field 'tvCourseRemind'", TextView.class);
    target.tvCoursePrice = Utils.findOptionalViewAsType(source, R.id.tv_course_price, "field 'tvCoursePrice'", TextView.class);
    target.tvCourseHour = Utils.findOptionalViewAsType(source, R.id.tv_course_hour, "field 'tvCourseHour'", TextView.class);
    target.tvCoursePurchase = Utils.findOptionalViewAsType(source, R.id.tv_course_purchase, "field 'tvCoursePurchase'", TextView.class);
    target.tvDiscountNum = Utils.findOptionalViewAsType(source, R.id.tv_discount_num, "field 'tvDiscountNum'", TextView.class);
    target.tvRecommandCourse = Utils.findOptionalViewAsType(source, R.id.tv_recommand_course, "field 'tvRecommandCourse'", TextView.class);
    target.tvLiveTimeNum = Utils.findOptionalViewAsType(source, R.id.tv_live_time_num, "field 'tvLiveTimeNum'", TextView.class);
    target.tvCourseExpiryDateNum = Utils.findOptionalViewAsType(source, R.id.tv_course_expiry_date_num, "field 'tvCourseExpiryDateNum'", TextView.class);
    target.tvCourseSpecialServiceMore = Utils.findOptionalViewAsType(source, R.id.tv_course_special_service_more, "field 'tvCourseSpecialServiceMore'", TextView.class);
    // These price, count and discount views are plain TextViews and LinearLayouts, so any layout
    // that swaps one for a subclass still binds, while an unrelated view class throws.
    target.llPrice = Utils.findOptionalViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
    target.llNumber = Utils.findOptionalViewAsType(source, R.id.ll_number, "field 'llNumber'", LinearLayout.class);
    target.tvDiscount = Utils.findOptionalViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.tvGroupPurchase = Utils.findOptionalViewAsType(source, R.id.tv_group_purchase, "field 'tvGroupPurchase'", TextView.class);
    target.tvGroupPurchaseNum = Utils.findOptionalViewAsType(source, R.id.tv_group_purchase_num, "field 'tvGroupPurchaseNum'", TextView.class);
    // Looked up as an ImageView, so the layout view with this id must be an ImageView or a
    // subclass of one, and the field must be declared with a compatible type.
    target.tvGroupPurchaseMore = Utils.findOptionalViewAsType(source, R.id.tv_group_purchase_more, "field 'tvGroupPurchaseMore'", ImageView.class);
    target.tvLiveTime = Utils.findOptionalViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    target.rlLiveTime = Utils.findOptionalViewAsType(source, R.id.rl_live_time, "field 'rlLiveTime'", RelativeLayout.class);
    target.tvCourseExpiryDate = Utils.findOptionalViewAsType(source, R.id.tv_course_expiry_date, "field 'tvCourseExpiryDate'", TextView.class);
    target.rlExpiryDate = Utils.findOptionalViewAsType(source, R.id.rl_expiry_date, "field 'rlExpiryDate'", RelativeLayout.class);
    target.tvCourseSpecialService = Utils.findOptionalViewAsType(source, R.id.tv_course_special_service, "field 'tvCourseSpecialService'", TextView.class);
    target.rvCourseSpecialService = Utils.findOptionalViewAsType(source, R.id.rv_course_special_service, "field 'rvCourseSpecialService'", RecyclerView.class);
    target.rvRecommand = Utils.findOptionalViewAsType(source, R.id.rv_recommand, "field 'rvRecommand'", RecyclerView.class);
    target.rlRecommand = Utils.findOptionalViewAsType(source, R.id.rl_recommand, "field 'rlRecommand'", RelativeLayout.class);
    target.rlSpecialService = Utils.findOptionalViewAsType(source, R.id.rl_special_service, "field 'rlSpecialService'", RelativeLayout.class);
    target.collapsingToolbarLayout = Utils.findOptionalViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    // Resolved as the MagicIndicator class from the imported hackware package, so that view in the
    // layout must be that class or one of its subclasses.
    target.magicIndicator1 = Utils.findOptionalViewAsType(source, R.id.magic_indicator1, "field 'magicIndicator1'", MagicIndicator.class);
    target.tvFreeAudition = Utils.findOptionalViewAsType(source, R.id.tv_free_audition, "field 'tvFreeAudition'", TextView.class);
    target.llSignupNow = Utils.findOptionalViewAsType(source, R.id.ll_signup_now, "field 'llSignupNow'", LinearLayout.class);
    target.llFree2svip = Utils.findOptionalViewAsType(source, R.id.ll_free2svip, "field 'llFree2svip'", LinearLayout.class);
    target.llBtmLinear = Utils.findOptionalViewAsType(source, R.id.ll_btm_linear, "field 'llBtmLinear'", LinearLayout.class);
    target.llToClass = Utils.findOptionalViewAsType(source, R.id.ll_to_class, "field 'llToClass'", LinearLayout.class);
    // The id is written tv_notsales while the field is tvNotSales; only the id has to match the
    // layout.
    target.tvNotSales = Utils.findOptionalViewAsType(source, R.id.tv_notsales, "field 'tvNotSales'", TextView.class);
    target.llCantNotTouch = Utils.findOptionalViewAsType(source, R.id.ll_cant_not_touch, "field 'llCantNotTouch'", LinearLayout.class);
    // Bound to the project's EmptyView widget, the same type that other screens use for their
    // loading, empty and error states.
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.llLeft = Utils.findOptionalViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlErrorTop = Utils.findOptionalViewAsType(source, R.id.rl_error_top, "field 'rlErrorTop'", RelativeLayout.class);
    target.tvFree2svip = Utils.findOptionalViewAsType(source, R.id.tv_free2svip, "field 'tvFree2svip'", TextView.class);
    target.coordinatorLayout = Utils.findOptionalViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // The last lookup; its id keeps the camel-case spelling timerView, unlike the snake-case ids
    // above.
    target.timerView = Utils.findOptionalViewAsType(source, R.id.timerView, "field 'timerView'", RushBuyCountDownTimerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second call fails at the check above instead of
    // clearing the fields again.
    this.target = null;

    // Fields are nulled in the same order they were bound, so any field added to the constructor
    // also needs a matching line in this list.
    target.mViewPager = null;
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mText_title = null;
    target.rlSales = null;
    target.mLinear_left_callback = null;
    target.mLinear_bottom = null;
    target.rlGroupPurchase = null;
    target.mImage_share = null;
    target.mImage_offline = null;
    target.tvConsult = null;
    target.tvSvipPrice = null;
    target.llContent = null;
    target.tvCourseName = null;
    target.tvNumber = null;
    target.tvCourseRemind = null;
    target.tvCoursePrice = null;
    target.tvCourseHour = null;
    target.tvCoursePurchase = null;
    target.tvDiscountNum = null;
    target.tvRecommandCourse = null;
    target.tvLiveTimeNum = null;
    target.tvCourseExpiryDateNum = null;
    target.tvCourseSpecialServiceMore = null;
    target.llPrice = null;
    target.llNumber = null;
    target.tvDiscount = null;
    target.tvGroupPurchase = null;
    target.tvGroupPurchaseNum = null;
    target.tvGroupPurchaseMore = null;
    target.tvLiveTime = null;
    target.rlLiveTime = null;
    target.tvCourseExpiryDate = null;
    target.rlExpiryDate = null;
    target.tvCourseSpecialService = null;
    target.rvCourseSpecialService = null;
    target.rvRecommand = null;
    target.rlRecommand = null;
    target.rlSpecialService = null;
    target.collapsingToolbarLayout = null;
    target.magicIndicator1 = null;
    target.tvFreeAudition = null;
    target.llSignupNow = null;
    target.llFree2svip = null;
    target.llBtmLinear = null;
    target.llToClass = null;
    target.tvNotSales = null;
    target.llCantNotTouch = null;
    target.emptyView = null;
    target.llLeft = null;
    target.tvTitle = null;
    target.rlErrorTop = null;
    target.tvFree2svip = null;
    target.coordinatorLayout = null;
    // After this, each bound field in the activity is null until a new binder is created, so
    // activity code running after unbind must not use them.
    target.timerView = null;
  }
}
