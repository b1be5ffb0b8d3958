/*
 * Finds each view that PersonalFragment marks with @BindView in the inflated layout, assigns it to
 * the matching field, and clears those fields again on unbind. ButterKnife.bind in
 * PersonalFragment.onCreateView creates it with the fragment and its root view. The constructor
 * and unbind cover the same seventeen fields, so a field added to one must also be added to the
 * other.
 */
package net.dramevel.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.makeramen.roundedimageview.RoundedImageView;

import net.dramevel.R;

import butterknife.internal.Utils;

public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can clear its fields; it is null once unbind has run.
   */
  private PersonalFragment target;

  @UiThread
  public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // class; the quoted field name appears in that error message.
    target.rlMyOrder = Utils.findRequiredViewAsType(source, R.id.rl_my_order, "field 'rlMyOrder'", RelativeLayout.class);
    target.rlMyCourse = Utils.findRequiredViewAsType(source, R.id.rl_my_course, "field 'rlMyCourse'", RelativeLayout.class);
    target.rlMyAccount = Utils.findRequiredViewAsType(source, R.id.rl_my_account, "field 'rlMyAccount'", RelativeLayout.class);
    target.rlMyOffline = Utils.findRequiredViewAsType(source, R.id.rl_my_offline, "field 'rlMyOffline'", RelativeLayout.class);
    target.rlAccountSecurity = Utils.findRequiredViewAsType(source, R.id.rl_account_security, "field 'rlAccountSecurity'", RelativeLayout.class);
    target.rlHelpCenter = Utils.findRequiredViewAsType(source, R.id.rl_help_center, "field 'rlHelpCenter'", RelativeLayout.class);
    target.rlPersonalSetting = Utils.findRequiredViewAsType(source, R.id.rl_personal_setting, "field 'rlPersonalSetting'", RelativeLayout.class);
    target.rlMyDelivery = Utils.findRequiredViewAsType(source, R.id.rl_my_delivery, "field 'rlMyDelivery'", RelativeLayout.class);
    target.rlCoupon = Utils.findRequiredViewAsType(source, R.id.rl_coupon, "field 'rlCoupon'", RelativeLayout.class);
    target.rlNotLogin = Utils.findRequiredViewAsType(source, R.id.rl_not_login, "field 'rlNotLogin'", RelativeLayout.class);
    target.rlAlreadyLogin = Utils.findRequiredViewAsType(source, R.id.rl_already_login, "field 'rlAlreadyLogin'", RelativeLayout.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickName'", TextView.class);
    target.tvVipinfo = Utils.findRequiredViewAsType(source, R.id.tv_vip_info, "field 'tvVipinfo'", TextView.class);
    target.tvVipdata = Utils.findRequiredViewAsType(source, R.id.tv_vip_date, "field 'tvVipdata'", TextView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.riImgheader = Utils.findRequiredViewAsType(source, R.id.ri_img_header, "field 'riImgheader'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the old view tree be collected while the fragment object
    // lives on.
    target.rlMyOrder = null;
    target.rlMyCourse = null;
    target.rlMyAccount = null;
    target.rlMyOffline = null;
    target.rlAccountSecurity = null;
    target.rlHelpCenter = null;
    target.rlPersonalSetting = null;
    target.rlMyDelivery = null;
    target.rlCoupon = null;
    target.rlNotLogin = null;
    target.rlAlreadyLogin = null;
    target.tvLogin = null;
    target.tvNickName = null;
    target.tvVipinfo = null;
    target.tvVipdata = null;
    target.mSwipeRefresh = null;
    target.riImgheader = null;
  }
}
