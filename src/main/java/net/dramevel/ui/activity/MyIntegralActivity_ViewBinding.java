/*
 * Butter Knife binding for MyIntegralActivity: the constructor assigns the list view, the
 * explanation and total text views, the swipe-refresh layout and the empty view, each looked up by
 * id in the source view. unbind nulls the same five fields.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;
import net.dramevel.widget.EmptyView;

import butterknife.internal.Utils;

public class MyIntegralActivity_ViewBinding implements Unbinder {
  private MyIntegralActivity target;

  @UiThread
  public MyIntegralActivity_ViewBinding(MyIntegralActivity target, View source) {
    this.target = target;

    // Each lookup is optional: a missing id leaves its field null rather than failing the whole
    // binding.
    target.mListView = Utils.findOptionalViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mText_integral_explain = Utils.findOptionalViewAsType(source, R.id.text_integral_explain, "field 'mText_integral_explain'", TextView.class);
    target.mSwipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mText_integral_total = Utils.findOptionalViewAsType(source, R.id.text_integral_total, "field 'mText_integral_total'", TextView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyIntegralActivity target = this.target;
    // unbind runs once: target is cleared before the fields, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mText_integral_explain = null;
    target.mSwipeRefresh = null;
    target.mText_integral_total = null;
    target.emptyView = null;
  }
}
