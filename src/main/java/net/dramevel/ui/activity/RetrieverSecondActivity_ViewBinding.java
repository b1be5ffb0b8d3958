/*
 * Connects RetrieverSecondActivity's five annotated views, two EditTexts, a TextView and two
 * ImageViews, by id, and sets them back to null on unbind.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class RetrieverSecondActivity_ViewBinding implements Unbinder {
  private RetrieverSecondActivity target;

  @UiThread
  public RetrieverSecondActivity_ViewBinding(RetrieverSecondActivity target, View source) {
    this.target = target;

    // Each lookup fails if the layout lacks the id or the view has another type. The quoted text
    // names the field in that error.
    target.mEdit_new_password = Utils.findRequiredViewAsType(source, R.id.edit_new_password, "field 'mEdit_new_password'", EditText.class);
    target.mEdit_password = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEdit_password'", EditText.class);
    target.mText_next_step = Utils.findRequiredViewAsType(source, R.id.text_next_step, "field 'mText_next_step'", TextView.class);
    target.imgShowpassword1 = Utils.findRequiredViewAsType(source, R.id.img_showpassword1, "field 'imgShowpassword1'", ImageView.class);
    target.imgShowpassword2 = Utils.findRequiredViewAsType(source, R.id.img_showpassword2, "field 'imgShowpassword2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RetrieverSecondActivity target = this.target;
    // unbind can run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so later unbind calls take the exception path.
    this.target = null;

    target.mEdit_new_password = null;
    target.mEdit_password = null;
    target.mText_next_step = null;
    target.imgShowpassword1 = null;
    target.imgShowpassword2 = null;
  }
}
