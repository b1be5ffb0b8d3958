/*
 * Assigns FirstFragment's view fields from an inflated layout and clears them again. The
 * constructor looks up each id in the source view and stores the cast result in the matching
 * field; unbind sets all seven fields and the stored target to null. An instance can be unbound
 * only once.
 */
package net.dramevel.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import net.dramevel.R;
import net.dramevel.widget.CircleIndicator;
import net.dramevel.widget.EmptyView;
import net.dramevel.widget.autoscrollviewpager.AutoScrollViewPager;
import net.lucode.hackware.magicindicator.MagicIndicator;

import butterknife.internal.Utils;

public class FirstFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; it being null is how a second unbind is detected.
     */
    private FirstFragment target;

    @UiThread
    public FirstFragment_ViewBinding(FirstFragment target, View source) {
        this.target = target;

        // findOptionalViewAsType returns null instead of throwing when the id is absent from the
        // layout, so any of these fields may be null.
        target.gv_firstBanner = Utils.findOptionalViewAsType(source, R.id.gv_firstBanner, "field 'gv_firstBanner'", AutoScrollViewPager.class);
        target.miFirstpage = Utils.findOptionalViewAsType(source, R.id.mi_firstpage, "field 'miFirstpage'", MagicIndicator.class);
        target.vpFirst = Utils.findOptionalViewAsType(source, R.id.vp_first, "field 'vpFirst'", ViewPager.class);
        target.indicator = Utils.findOptionalViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
        target.appBarLayout = Utils.findOptionalViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.emptyView = Utils.findOptionalViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
        target.coordinatorLayout = Utils.findOptionalViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    }

    /**
     * CallSuper requires overrides to call this method so the fields are still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        FirstFragment target = this.target;
        // A second call to unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later call reaches the check above.
        this.target = null;

        target.gv_firstBanner = null;
        target.miFirstpage = null;
        target.vpFirst = null;
        target.indicator = null;
        target.appBarLayout = null;
        target.emptyView = null;
        target.coordinatorLayout = null;
    }
}
