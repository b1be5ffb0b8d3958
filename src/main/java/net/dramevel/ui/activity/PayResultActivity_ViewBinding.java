/*
 * Assigns PayResultActivity's result image and text fields from the source view in the
 * constructor, and sets them back to null in unbind.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  @UiThread
  public PayResultActivity_ViewBinding(PayResultActivity target, View source) {
    this.target = target;

    // Both lookups throw if the layout lacks the id or holds a view of another type there.
    target.mImage_pay_result = Utils.findRequiredViewAsType(source, R.id.image_pay_result, "field 'mImage_pay_result'", ImageView.class);
    target.mText_pay_result = Utils.findRequiredViewAsType(source, R.id.text_pay_result, "field 'mText_pay_result'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayResultActivity target = this.target;
    // Throws on a repeated unbind, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage_pay_result = null;
    target.mText_pay_result = null;
  }
}
