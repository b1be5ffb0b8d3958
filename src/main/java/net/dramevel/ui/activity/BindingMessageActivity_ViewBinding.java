/*
 * Generated ButterKnife binding that ButterKnife.bind(this) in BindingMessageActivity
 * instantiates. The constructor looks up the list and the three state layouts by id under the
 * given root and stores them in the activity's fields, failing if one is missing or of another
 * type. unbind sets those fields back to null.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dramevel.R;

public class BindingMessageActivity_ViewBinding implements Unbinder {
  private BindingMessageActivity target;

  @UiThread
  public BindingMessageActivity_ViewBinding(BindingMessageActivity target) {
    // With only the activity given, the window's decor view is the root that is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingMessageActivity_ViewBinding(BindingMessageActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mLinear_loading = Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'mLinear_loading'", LinearLayout.class);
    target.mLinear_loading_fail = Utils.findRequiredViewAsType(source, R.id.linear_loading_fail, "field 'mLinear_loading_fail'", LinearLayout.class);
    target.mLinear_empty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'mLinear_empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindingMessageActivity target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mLinear_loading = null;
    target.mLinear_loading_fail = null;
    target.mLinear_empty = null;
  }
}
