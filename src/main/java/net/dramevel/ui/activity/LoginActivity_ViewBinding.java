/*
 * Assigns 25 @BindView fields of LoginActivity from its view tree and sets the same 25 back to
 * null on unbind. Each lookup is by resource id and is checked against the field's declared type,
 * so the layout behind LoginActivity must contain every id listed. A missing id, or a view of
 * another class, makes the constructor throw with the quoted field name, and the fields after the
 * failing one stay unset.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    // The target is kept so unbind knows whose fields to clear.
    this.target = target;

    target.mText_register = Utils.findRequiredViewAsType(source, R.id.text_register, "field 'mText_register'", TextView.class);
    // Four LinearLayout fields come from linear_login_phone, linear_login_user, linear_phone and
    // linear_user; any other view class at these ids fails the type check.
    target.mLinear_login_phone = Utils.findRequiredViewAsType(source, R.id.linear_login_phone, "field 'mLinear_login_phone'", LinearLayout.class);
    target.mLinear_login_user = Utils.findRequiredViewAsType(source, R.id.linear_login_user, "field 'mLinear_login_user'", LinearLayout.class);
    target.mLinear_phone = Utils.findRequiredViewAsType(source, R.id.linear_phone, "field 'mLinear_phone'", LinearLayout.class);
    target.mLinear_user = Utils.findRequiredViewAsType(source, R.id.linear_user, "field 'mLinear_user'", LinearLayout.class);
    target.mImg_login_phone = Utils.findRequiredViewAsType(source, R.id.img_login_phone, "field 'mImg_login_phone'", ImageView.class);
    target.mImg_login_user = Utils.findRequiredViewAsType(source, R.id.img_login_user, "field 'mImg_login_user'", ImageView.class);
    target.mText_login = Utils.findRequiredViewAsType(source, R.id.text_login, "field 'mText_login'", TextView.class);
    // The four EditText fields come from edit_user, edit_password, edit_phone_number and
    // edit_verify_code, each required like the rest.
    target.mEdit_user = Utils.findRequiredViewAsType(source, R.id.edit_user, "field 'mEdit_user'", EditText.class);
    target.mEdit_password = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEdit_password'", EditText.class);
    target.mEdit_phone_number = Utils.findRequiredViewAsType(source, R.id.edit_phone_number, "field 'mEdit_phone_number'", EditText.class);
    target.mEdit_verify_code = Utils.findRequiredViewAsType(source, R.id.edit_verify_code, "field 'mEdit_verify_code'", EditText.class);
    // mText_verify_code is bound to text_get_verify, not to an id of the same name, so renaming
    // either side must keep this pairing.
    target.mText_verify_code = Utils.findRequiredViewAsType(source, R.id.text_get_verify, "field 'mText_verify_code'", TextView.class);
    target.mText_retrieve_password = Utils.findRequiredViewAsType(source, R.id.text_retrieve_password, "field 'mText_retrieve_password'", TextView.class);
    target.imgShowPassWord = Utils.findRequiredViewAsType(source, R.id.img_showpassword, "field 'imgShowPassWord'", ImageView.class);
    // The next four ImageView fields take their img_login_ ids in the order shown.
    target.mImg_login_baidu = Utils.findRequiredViewAsType(source, R.id.img_login_baidu, "field 'mImg_login_baidu'", ImageView.class);
    target.mImg_login_qq = Utils.findRequiredViewAsType(source, R.id.img_login_qq, "field 'mImg_login_qq'", ImageView.class);
    target.mImg_login_weibo = Utils.findRequiredViewAsType(source, R.id.img_login_weibo, "field 'mImg_login_weibo'", ImageView.class);
    target.mImg_login_weixin = Utils.findRequiredViewAsType(source, R.id.img_login_weixin, "field 'mImg_login_weixin'", ImageView.class);
    target.mImage_left_arrow = Utils.findRequiredViewAsType(source, R.id.image_left_arrow, "field 'mImage_left_arrow'", ImageView.class);
    // tvCountryQuick and tvCountryNomal use two separate TextView ids; a layout that drops either
    // one fails here.
    target.tvCountryQuick = Utils.findRequiredViewAsType(source, R.id.tv_country_quick, "field 'tvCountryQuick'", TextView.class);
    target.tvCountryNomal = Utils.findRequiredViewAsType(source, R.id.tv_country_nomal, "field 'tvCountryNomal'", TextView.class);
    target.llAgreement = Utils.findRequiredViewAsType(source, R.id.ll_agreement, "field 'llAgreement'", LinearLayout.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    // The last lookup; once it returns, all 25 fields hold views from source.
    target.llLoginMid = Utils.findRequiredViewAsType(source, R.id.ll_login_mid, "field 'llLoginMid'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied to a local first, so the guard and the clearing can still use it
    // after this.target is set to null.
    LoginActivity target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field the constructor set, in the same order, so the activity no longer holds
    // those views.
    target.mText_register = null;
    target.mLinear_login_phone = null;
    target.mLinear_login_user = null;
    target.mLinear_phone = null;
    target.mLinear_user = null;
    target.mImg_login_phone = null;
    target.mImg_login_user = null;
    target.mText_login = null;
    target.mEdit_user = null;
    target.mEdit_password = null;
    target.mEdit_phone_number = null;
    target.mEdit_verify_code = null;
    target.mText_verify_code = null;
    target.mText_retrieve_password = null;
    target.imgShowPassWord = null;
    target.mImg_login_baidu = null;
    target.mImg_login_qq = null;
    target.mImg_login_weibo = null;
    target.mImg_login_weixin = null;
    target.mImage_left_arrow = null;
    target.tvCountryQuick = null;
    target.tvCountryNomal = null;
    target.llAgreement = null;
    target.tvAgree = null;
    target.llLoginMid = null;
  }
}
