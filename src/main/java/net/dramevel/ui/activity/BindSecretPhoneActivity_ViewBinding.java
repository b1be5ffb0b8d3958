/*
 * Binds the six views of BindSecretPhoneActivity by id into its fields on construction, and unbind
 * sets them back to null. Each lookup is optional, so a view missing from the layout leaves its
 * field null instead of failing.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class BindSecretPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on that to reject a second call.
   */
  private BindSecretPhoneActivity target;

  @UiThread
  public BindSecretPhoneActivity_ViewBinding(BindSecretPhoneActivity target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null when the id is absent and casts the view to the given
    // type, naming the quoted field in any error.
    target.tvOldBindphone = Utils.findOptionalViewAsType(source, R.id.tv_old_bindphone, "field 'tvOldBindphone'", TextView.class);
    target.editPhoneNumber = Utils.findOptionalViewAsType(source, R.id.edit_phone_number, "field 'editPhoneNumber'", EditText.class);
    target.textGetVerify = Utils.findOptionalViewAsType(source, R.id.text_get_verify, "field 'textGetVerify'", TextView.class);
    target.editVerifyCode = Utils.findOptionalViewAsType(source, R.id.edit_verify_code, "field 'editVerifyCode'", EditText.class);
    target.tvChangeBindphone = Utils.findOptionalViewAsType(source, R.id.tv_change_bindphone, "field 'tvChangeBindphone'", TextView.class);
    target.tvCountryNomal = Utils.findOptionalViewAsType(source, R.id.tv_country_nomal, "field 'tvCountryNomal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindSecretPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    target.tvOldBindphone = null;
    target.editPhoneNumber = null;
    target.textGetVerify = null;
    target.editVerifyCode = null;
    target.tvChangeBindphone = null;
    target.tvCountryNomal = null;
  }
}
