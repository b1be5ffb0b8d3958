/*
 * Fills the four @BindView fields of HandOutsDownLoadActivity from its view tree and sets them
 * back to null when unbound.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

import butterknife.internal.Utils;

public class HandOutsDownLoadActivity_ViewBinding implements Unbinder {
  private HandOutsDownLoadActivity target;

  @UiThread
  public HandOutsDownLoadActivity_ViewBinding(HandOutsDownLoadActivity target, View source) {
    this.target = target;

    // Each lookup throws, quoting the field name, if its id is absent or holds a different view
    // type, so the layout needs all four ids.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    // Bound as a MagicIndicator because setupPager sets the navigator on it and binds it to the
    // pager.
    target.miHandoutsIndictor = Utils.findRequiredViewAsType(source, R.id.mi_handouts_indictor, "field 'miHandoutsIndictor'", MagicIndicator.class);
    target.vpHandouts = Utils.findRequiredViewAsType(source, R.id.vp_handouts, "field 'vpHandouts'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HandOutsDownLoadActivity target = this.target;
    // target also serves as the guard: it is cleared before the fields are, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvEdit = null;
    target.miHandoutsIndictor = null;
    target.vpHandouts = null;
  }
}
