/*
 * Connects RetrieverFirstActivity's five annotated view fields to views found by id under the
 * source view, and sets them back to null on unbind.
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

public class RetrieverFirstActivity_ViewBinding implements Unbinder {
  private RetrieverFirstActivity target;

  @UiThread
  public RetrieverFirstActivity_ViewBinding(RetrieverFirstActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, so the
    // layout must contain all five ids with these types. The quoted text names the field in that
    // error.
    target.mEdit_phone_number = Utils.findRequiredViewAsType(source, R.id.edit_phone_number, "field 'mEdit_phone_number'", EditText.class);
    target.mEdit_verify_code = Utils.findRequiredViewAsType(source, R.id.edit_verify_code, "field 'mEdit_verify_code'", EditText.class);
    target.mText_verify_code = Utils.findRequiredViewAsType(source, R.id.text_get_verify, "field 'mText_verify_code'", TextView.class);
    target.mText_next_step = Utils.findRequiredViewAsType(source, R.id.text_next_step, "field 'mText_next_step'", TextView.class);
    target.tvCountryNomal = Utils.findRequiredViewAsType(source, R.id.tv_country_nomal, "field 'tvCountryNomal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RetrieverFirstActivity target = this.target;
    // unbind can run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so any later call takes the
    // exception path above.
    this.target = null;

    target.mEdit_phone_number = null;
    target.mEdit_verify_code = null;
    target.mText_verify_code = null;
    target.mText_next_step = null;
    target.tvCountryNomal = null;
  }
}
