/*
 * Connects ProfileReviseActivity's six annotated view fields to views found by id in the inflated
 * layout, and clears them again in unbind. ButterKnife.bind(this) in the activity creates this
 * binding with the window's decor view, so setContentView must already have run.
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

public class ProfileReviseActivity_ViewBinding implements Unbinder {
  private ProfileReviseActivity target;

  @UiThread
  public ProfileReviseActivity_ViewBinding(ProfileReviseActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with this id and type; the quoted field name appears in the
    // exception ButterKnife throws when either is wrong.
    target.mEdit_phone_number = Utils.findRequiredViewAsType(source, R.id.edit_phone_number, "field 'mEdit_phone_number'", EditText.class);
    target.mEdit_real_name = Utils.findRequiredViewAsType(source, R.id.edit_real_name, "field 'mEdit_real_name'", EditText.class);
    target.mRelative_province = Utils.findRequiredViewAsType(source, R.id.relative_province, "field 'mRelative_province'", RelativeLayout.class);
    target.mText_province = Utils.findRequiredViewAsType(source, R.id.text_province, "field 'mText_province'", TextView.class);
    target.mEdit_detail_address = Utils.findRequiredViewAsType(source, R.id.edit_detail_address, "field 'mEdit_detail_address'", EditText.class);
    target.mText_submit = Utils.findRequiredViewAsType(source, R.id.text_submit, "field 'mText_submit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local and cleared before the fields, so a second unbind throws
    // IllegalStateException instead of running again.
    ProfileReviseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdit_phone_number = null;
    target.mEdit_real_name = null;
    target.mRelative_province = null;
    target.mText_province = null;
    target.mEdit_detail_address = null;
    target.mText_submit = null;
  }
}
