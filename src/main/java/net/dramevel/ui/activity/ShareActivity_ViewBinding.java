/*
 * Butter Knife binding for ShareActivity: the constructor assigns the two share text views and the
 * cancel container found by id in the source view. unbind nulls all three.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    this.target = target;

    target.mText_share_wechatmoments = Utils.findOptionalViewAsType(source, R.id.tv_share_wechatmoments, "field 'mText_share_wechatmoments'", TextView.class);
    target.mText_share_wechat = Utils.findOptionalViewAsType(source, R.id.tv_share_wechat, "field 'mText_share_wechat'", TextView.class);
    // The btn_share_cancel id is cast to LinearLayout, so the layout must declare that id on a
    // LinearLayout or the cast fails.
    target.mLinear_share_cancel = Utils.findOptionalViewAsType(source, R.id.btn_share_cancel, "field 'mLinear_share_cancel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // Clearing target before the fields makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText_share_wechatmoments = null;
    target.mText_share_wechat = null;
    target.mLinear_share_cancel = null;
  }
}
