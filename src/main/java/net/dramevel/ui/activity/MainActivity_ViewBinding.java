/*
 * Butter Knife binding for MainActivity: the constructor assigns the fragment container frame, the
 * radio group and the home, my_course and personal radio buttons, each found by id in the source
 * view. unbind nulls all five.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mFrame_fragment_content = Utils.findOptionalViewAsType(source, R.id.frame_fragment_content, "field 'mFrame_fragment_content'", FrameLayout.class);
    // The group and each button are looked up independently in source; this code does not check
    // that the buttons belong to the group.
    target.mRadio_group = Utils.findOptionalViewAsType(source, R.id.radio_group, "field 'mRadio_group'", RadioGroup.class);
    target.mRadio_home = Utils.findOptionalViewAsType(source, R.id.radio_home, "field 'mRadio_home'", RadioButton.class);
    target.mRadio_my_course = Utils.findOptionalViewAsType(source, R.id.radio_my_course, "field 'mRadio_my_course'", RadioButton.class);
    target.mRadio_personal = Utils.findOptionalViewAsType(source, R.id.radio_personal, "field 'mRadio_personal'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrame_fragment_content = null;
    target.mRadio_group = null;
    target.mRadio_home = null;
    target.mRadio_my_course = null;
    target.mRadio_personal = null;
  }
}
