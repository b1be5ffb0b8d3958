/*
 * Sets a NotPayFragment's list and empty-view fields from views found by id in a root view, and
 * clears them on unbind.
 */
package net.dramevel.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import net.dramevel.R;
import net.dramevel.widget.EmptyView;

import butterknife.internal.Utils;

public class NotPayFragment_ViewBinding implements Unbinder {
  private NotPayFragment target;

  @UiThread
  public NotPayFragment_ViewBinding(NotPayFragment target, View source) {
    this.target = target;

    // An id missing from the layout leaves the field null, while a view of another type throws.
    target.mListView = Utils.findOptionalViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotPayFragment target = this.target;
    // The binding can be cleared only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.emptyView = null;
  }
}
