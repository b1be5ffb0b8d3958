/*
 * Holds the view bindings for AllCouponActivity. The constructor finds the list, the refresh
 * layout and the empty view by id under the source view and assigns them to the activity's fields.
 * unbind sets the fields back to null and throws if it is called a second time, because the first
 * call clears target.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import net.dramevel.R;
import net.dramevel.widget.EmptyView;

import butterknife.internal.Utils;

public class AllCouponActivity_ViewBinding implements Unbinder {
    private AllCouponActivity target;

    @UiThread
    public AllCouponActivity_ViewBinding(AllCouponActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        target.mSwipRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'mSwipRefresh'", SwipeRefreshLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllCouponActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mSwipRefresh = null;
        target.emptyView = null;
    }
}
