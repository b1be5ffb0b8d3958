/*
 * Fills ProfileAddressActivity's six form views from the source view and clears them on unbind.
 * The constructor requires each id to be present with the stated class and throws otherwise.
 * unbind throws if an earlier unbind already ran.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class ProfileAddressActivity_ViewBinding implements Unbinder {
  private ProfileAddressActivity target;

  @UiThread
  public ProfileAddressActivity_ViewBinding(ProfileAddressActivity target, View source) {
    this.target = target;

    target.mEdit_phone_number = Utils.findRequiredViewAsType(source, R.id.edit_phone_number, "field 'mEdit_phone_number'", EditText.class);
    target.mEdit_real_name = Utils.findRequiredViewAsType(source, R.id.edit_real_name, "field 'mEdit_real_name'", EditText.class);
    target.mRelative_province = Utils.findRequiredViewAsType(source, R.id.relative_province, "field 'mRelative_province'", RelativeLayout.class);
    target.mText_province = Utils.findRequiredViewAsType(source, R.id.text_province, "field 'mText_province'", TextView.class);
    target.mText_submit = Utils.findRequiredViewAsType(source, R.id.text_submit, "field 'mText_submit'", TextView.class);
    // The order of these assignments has no effect, because each one reads only from source.
    target.mEdit_detail_address = Utils.findRequiredViewAsType(source, R.id.edit_detail_address, "field 'mEdit_detail_address'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is copied into a local and the field is nulled before the views are cleared, so any
    // later call fails the null check.
    ProfileAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdit_phone_number = null;
    target.mEdit_real_name = null;
    target.mRelative_province = null;
    target.mText_province = null;
    target.mText_submit = null;
    target.mEdit_detail_address = null;
  }
}
