/*
 * Binds the grid, the list and both empty views of LiveForeFragment from the inflated layout, and
 * nulls them again on unbind. findRequiredViewAsType throws if any of them is absent or of another
 * type. Calling unbind twice throws, because the first call clears the target.
 */
package net.dramevel.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.Unbinder;

import net.dramevel.R;
import net.dramevel.widget.EmptyView;

import butterknife.internal.Utils;

public class LiveForeFragment_ViewBinding implements Unbinder {
  private LiveForeFragment target;

  @UiThread
  public LiveForeFragment_ViewBinding(LiveForeFragment target, View source) {
    this.target = target;

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.fullEmptyview = Utils.findRequiredViewAsType(source, R.id.full_emptyview, "field 'fullEmptyview'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveForeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.mListView = null;
    target.emptyView = null;
    target.fullEmptyview = null;
  }
}
