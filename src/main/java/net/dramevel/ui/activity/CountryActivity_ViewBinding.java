/*
 * ButterKnife binder for CountryActivity: the constructor looks up the back text view and the
 * country RecyclerView by id and stores them in the activity, and unbind sets both back to null.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class CountryActivity_ViewBinding implements Unbinder {
  private CountryActivity target;

  @UiThread
  public CountryActivity_ViewBinding(CountryActivity target, View source) {
    this.target = target;

    // A missing id leaves the field null, and a view of the wrong type throws with a message
    // naming the field. initViews calls methods on both fields, so both need to be in the layout.
    target.tvBack = Utils.findOptionalViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.rvArea = Utils.findOptionalViewAsType(source, R.id.rv_area, "field 'rvArea'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryActivity target = this.target;
    // Clearing target first means a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.rvArea = null;
  }
}
