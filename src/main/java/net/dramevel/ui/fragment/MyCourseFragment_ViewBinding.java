/*
 * Fills a MyCourseFragment's indicator, view pager and image fields with views found by id in a
 * root view. unbind drops those references and marks the binding as used up.
 */
package net.dramevel.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import net.dramevel.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

import butterknife.internal.Utils;

public class MyCourseFragment_ViewBinding implements Unbinder {
  private MyCourseFragment target;

  @UiThread
  public MyCourseFragment_ViewBinding(MyCourseFragment target, View source) {
    this.target = target;

    // Optional lookups leave a field null when its id is absent from the layout rather than
    // throwing; only a type mismatch fails.
    target.miMycourseIndictor = Utils.findOptionalViewAsType(source, R.id.mi_mycourse_indictor, "field 'miMycourseIndictor'", MagicIndicator.class);
    target.mViewPager = Utils.findOptionalViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mImg_offline = Utils.findOptionalViewAsType(source, R.id.img_offline, "field 'mImg_offline'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourseFragment target = this.target;
    // A second unbind throws IllegalStateException, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.miMycourseIndictor = null;
    target.mViewPager = null;
    target.mImg_offline = null;
  }
}
