/*
 * Binds six views of a password-change screen to fields of RevisePasswordActivity and later clears
 * them. The constructor looks up each view in source by id and type and assigns it, and unbind
 * sets the same six fields back to null.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class RevisePasswordActivity_ViewBinding implements Unbinder {
  private RevisePasswordActivity target;

  @UiThread
  public RevisePasswordActivity_ViewBinding(RevisePasswordActivity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws when the id is missing or the view has another
    // type, and the quoted field name appears in that error.
    target.mText_submit = Utils.findRequiredViewAsType(source, R.id.text_submit, "field 'mText_submit'", TextView.class);
    target.mEdit_old_password = Utils.findRequiredViewAsType(source, R.id.edit_old_password, "field 'mEdit_old_password'", EditText.class);
    target.mEdit_new_password = Utils.findRequiredViewAsType(source, R.id.edit_new_password, "field 'mEdit_new_password'", EditText.class);
    target.mEdit_confirm_password = Utils.findRequiredViewAsType(source, R.id.edit_confirm_password, "field 'mEdit_confirm_password'", EditText.class);
    target.imgOldPwd = Utils.findRequiredViewAsType(source, R.id.img_old_pwd, "field 'imgOldPwd'", ImageView.class);
    target.imgNewPwd = Utils.findRequiredViewAsType(source, R.id.img_new_pwd, "field 'imgNewPwd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RevisePasswordActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText_submit = null;
    target.mEdit_old_password = null;
    target.mEdit_new_password = null;
    target.mEdit_confirm_password = null;
    target.imgOldPwd = null;
    target.imgNewPwd = null;
  }
}
