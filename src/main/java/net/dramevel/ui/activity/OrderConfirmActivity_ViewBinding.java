/*
 * Binds eight views of the order confirmation layout to the matching fields of
 * OrderConfirmActivity, which reads them in onCreate and in its listeners. The constructor
 * resolves every id under the given root view. unbind clears the target reference before the
 * fields, so a second call finds no target and throws.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;
import net.dramevel.widget.CustomListView;

import butterknife.internal.Utils;

public class OrderConfirmActivity_ViewBinding implements Unbinder {
  private OrderConfirmActivity target;

  @UiThread
  public OrderConfirmActivity_ViewBinding(OrderConfirmActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when an id is missing or its view has
    // another class, for example a list that is not a CustomListView.
    target.mText_submit_order = Utils.findRequiredViewAsType(source, R.id.text_submit_order, "field 'mText_submit_order'", TextView.class);
    target.mList_order = Utils.findRequiredViewAsType(source, R.id.list_order_affirm, "field 'mList_order'", CustomListView.class);
    target.mLinear_order_point = Utils.findRequiredViewAsType(source, R.id.linear_order_point, "field 'mLinear_order_point'", LinearLayout.class);
    target.mRelative_coupon = Utils.findRequiredViewAsType(source, R.id.relative_coupon, "field 'mRelative_coupon'", RelativeLayout.class);
    target.mText_total_price = Utils.findRequiredViewAsType(source, R.id.text_total_price, "field 'mText_total_price'", TextView.class);
    target.mText_total_count = Utils.findRequiredViewAsType(source, R.id.text_total_count, "field 'mText_total_count'", TextView.class);
    target.mText_coupon_count = Utils.findRequiredViewAsType(source, R.id.text_coupon_count, "field 'mText_coupon_count'", TextView.class);
    target.mText_cheap_count = Utils.findRequiredViewAsType(source, R.id.text_cheap_count, "field 'mText_cheap_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before nulling the fields is what lets a repeated unbind be detected.
    this.target = null;

    target.mText_submit_order = null;
    target.mList_order = null;
    target.mLinear_order_point = null;
    target.mRelative_coupon = null;
    target.mText_total_price = null;
    target.mText_total_count = null;
    target.mText_coupon_count = null;
    target.mText_cheap_count = null;
  }
}
