/*
 * Connects six views of PayActivity's content to its fields, then clears them again: the
 * constructor looks each id up under the given source view and casts it, and unbind nulls the same
 * six fields.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if source has no view with this id or the view is not of
    // the given class; the quoted field name goes into that error message.
    target.mText_pay_count = Utils.findRequiredViewAsType(source, R.id.text_pay_count, "field 'mText_pay_count'", TextView.class);
    target.mCheck_wechat = Utils.findRequiredViewAsType(source, R.id.check_wechat, "field 'mCheck_wechat'", CheckBox.class);
    target.mCheck_ali = Utils.findRequiredViewAsType(source, R.id.check_ali, "field 'mCheck_ali'", CheckBox.class);
    target.mImage_left_arrow = Utils.findRequiredViewAsType(source, R.id.image_left_arrow, "field 'mImage_left_arrow'", ImageView.class);
    target.mLinear_order_point = Utils.findRequiredViewAsType(source, R.id.linear_order_point, "field 'mLinear_order_point'", LinearLayout.class);
    target.mText_pay = Utils.findRequiredViewAsType(source, R.id.text_pay, "field 'mText_pay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText_pay_count = null;
    target.mCheck_wechat = null;
    target.mCheck_ali = null;
    target.mImage_left_arrow = null;
    target.mLinear_order_point = null;
    target.mText_pay = null;
  }
}
