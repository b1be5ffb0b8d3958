/*
 * Butter Knife binding for CollectActivity: the constructor assigns the list view, the
 * swipe-refresh layout, the top title text and the empty view, each found by id in the source
 * view. unbind nulls the same four fields.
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

public class CollectActivity_ViewBinding implements Unbinder {
  private CollectActivity target;

  @UiThread
  public CollectActivity_ViewBinding(CollectActivity target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null when the id is absent and otherwise casts the view to
    // the given class; the quoted string names the field in error messages.
    target.mListView = Utils.findOptionalViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mSwipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mText_title_top = Utils.findOptionalViewAsType(source, R.id.text_title_top, "field 'mText_title_top'", TextView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectActivity target = this.target;
    // unbind works once only: the first call sets target to null before clearing the fields, so
    // any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mSwipeRefresh = null;
    target.mText_title_top = null;
    target.emptyView = null;
  }
}
