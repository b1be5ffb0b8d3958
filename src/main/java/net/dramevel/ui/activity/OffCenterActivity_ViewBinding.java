/*
 * Wires four views of the OffCenterActivity layout into that activity's fields and later clears
 * them. The constructor looks up each view by id under the given root view, and unbind nulls the
 * same four fields; unbind can succeed only once.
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

public class OffCenterActivity_ViewBinding implements Unbinder {
  private OffCenterActivity target;

  @UiThread
  public OffCenterActivity_ViewBinding(OffCenterActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field when the id is absent or the
    // view has another class, so layout ids and field types must stay in step.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.mText_edit = Utils.findRequiredViewAsType(source, R.id.text_edit, "field 'mText_edit'", TextView.class);
    target.miDownloadIndictor = Utils.findRequiredViewAsType(source, R.id.download_tab, "field 'miDownloadIndictor'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OffCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.imgBack = null;
    target.mText_edit = null;
    target.miDownloadIndictor = null;
  }
}
