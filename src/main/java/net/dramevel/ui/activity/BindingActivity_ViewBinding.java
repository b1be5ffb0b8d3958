/*
 * Binds BindingActivity's annotated views. The constructor looks up each view by id in source and
 * assigns it to the matching field, and the lookup fails with the quoted field name if a view is
 * missing or of the wrong type. unbind nulls those same fields once.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class BindingActivity_ViewBinding implements Unbinder {
  private BindingActivity target;

  @UiThread
  public BindingActivity_ViewBinding(BindingActivity target, View source) {
    this.target = target;

    target.tvAuthInfo = Utils.findRequiredViewAsType(source, R.id.tv_authinfo, "field 'tvAuthInfo'", TextView.class);
    target.mEdit_phone_number = Utils.findRequiredViewAsType(source, R.id.edit_phone_number, "field 'mEdit_phone_number'", EditText.class);
    target.mEdit_verify_code = Utils.findRequiredViewAsType(source, R.id.edit_verify_code, "field 'mEdit_verify_code'", EditText.class);
    target.tvCountryNormal = Utils.findRequiredViewAsType(source, R.id.tv_country_nomal, "field 'tvCountryNormal'", TextView.class);
    target.mText_get_verify = Utils.findRequiredViewAsType(source, R.id.text_get_verify, "field 'mText_get_verify'", TextView.class);
    target.mText_binding = Utils.findRequiredViewAsType(source, R.id.text_binding, "field 'mText_binding'", TextView.class);
    target.llVerifyCodeLine = Utils.findRequiredViewAsType(source, R.id.ll_verify_code_line, "field 'llVerifyCodeLine'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks the bindings as released, so a second unbind fails the check above.
    this.target = null;

    target.tvAuthInfo = null;
    target.mEdit_phone_number = null;
    target.mEdit_verify_code = null;
    target.tvCountryNormal = null;
    target.mText_get_verify = null;
    target.mText_binding = null;
    target.llVerifyCodeLine = null;
  }
}
