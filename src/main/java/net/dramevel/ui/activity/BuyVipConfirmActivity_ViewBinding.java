/*
 * Binds BuyVipConfirmActivity's ten annotated view fields for ButterKnife. The constructor looks
 * up each view in source by id and assigns it to the matching field on the target, using
 * findRequiredViewAsType, which fails with an exception naming the field when the view is missing
 * or has another type. unbind clears the saved target and then sets every bound field back to
 * null.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class BuyVipConfirmActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and that is what makes a second unbind throw.
     */
    private BuyVipConfirmActivity target;

    @UiThread
    public BuyVipConfirmActivity_ViewBinding(BuyVipConfirmActivity target, View source) {
        this.target = target;

        // The quoted field text is used only in the error raised for a missing or mistyped view.
        target.mImage_vip_icon = Utils.findRequiredViewAsType(source, R.id.img_vip_icon, "field 'mImage_vip_icon'", ImageView.class);
        target.mText_vip_title = Utils.findRequiredViewAsType(source, R.id.text_vip_title, "field 'mText_vip_title'", TextView.class);
        target.mText_vip_price = Utils.findRequiredViewAsType(source, R.id.text_vip_price, "field 'mText_vip_price'", TextView.class);
        target.mText_content_time = Utils.findRequiredViewAsType(source, R.id.text_content_time, "field 'mText_content_time'", TextView.class);
        target.mLinear_get_invite_count = Utils.findRequiredViewAsType(source, R.id.linear_get_invite_count, "field 'mLinear_get_invite_count'", RelativeLayout.class);
        target.mText_total_price = Utils.findRequiredViewAsType(source, R.id.text_total_price, "field 'mText_total_price'", TextView.class);
        target.mText_submit_order = Utils.findRequiredViewAsType(source, R.id.text_submit_order, "field 'mText_submit_order'", TextView.class);
        target.mText_vip_total_price = Utils.findRequiredViewAsType(source, R.id.text_vip_total_price, "field 'mText_vip_total_price'", TextView.class);
        target.mText_invite = Utils.findRequiredViewAsType(source, R.id.text_invite, "field 'mText_invite'", TextView.class);
        target.mText_invite_count = Utils.findRequiredViewAsType(source, R.id.text_invite_count, "field 'mText_invite_count'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BuyVipConfirmActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a repeated call fails at the check above
        // instead of running again.
        this.target = null;

        target.mImage_vip_icon = null;
        target.mText_vip_title = null;
        target.mText_vip_price = null;
        target.mText_content_time = null;
        target.mLinear_get_invite_count = null;
        target.mText_total_price = null;
        target.mText_submit_order = null;
        target.mText_vip_total_price = null;
        target.mText_invite = null;
        target.mText_invite_count = null;
    }
}
