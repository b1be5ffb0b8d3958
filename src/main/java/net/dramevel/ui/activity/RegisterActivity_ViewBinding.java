/*
 * Connects RegisterActivity's twelve annotated view fields to views looked up by id when
 * ButterKnife.bind(this) runs in onCreate, and nulls them again in unbind. Every lookup is
 * required, so a layout that lacks any of these ids, or holds one with a different view type,
 * fails when binding runs rather than later when the field is used.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the exception ButterKnife throws if the id is missing or
    // the view has the wrong type; each lookup is independent, so their order does not matter.
    target.svRegister = Utils.findRequiredViewAsType(source, R.id.sv_register, "field 'svRegister'", ScrollView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.tvCountryNum = Utils.findRequiredViewAsType(source, R.id.tv_country_num, "field 'tvCountryNum'", TextView.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.tvGetVerify = Utils.findRequiredViewAsType(source, R.id.tv_get_verify, "field 'tvGetVerify'", TextView.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.imgShowPassword = Utils.findRequiredViewAsType(source, R.id.img_showpassword, "field 'imgShowPassword'", ImageView.class);
    target.ckAgree = Utils.findRequiredViewAsType(source, R.id.ck_agree, "field 'ckAgree'", CheckBox.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and clearing the field first makes a repeated unbind throw
    // IllegalStateException; afterwards the activity holds none of the view references this
    // binding set.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svRegister = null;
    target.tvLogin = null;
    target.etUsername = null;
    target.tvCountryNum = null;
    target.etPhoneNumber = null;
    target.tvGetVerify = null;
    target.etVerifyCode = null;
    target.etPassword = null;
    target.tvRegister = null;
    target.imgShowPassword = null;
    target.ckAgree = null;
    target.tvAgree = null;
  }
}
