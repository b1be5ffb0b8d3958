/*
 * Connects the shopping cart screen's annotated fields to views in its layout, and clears them
 * again. The constructor looks up each view in source by ID and casts it to the field's type.
 * unbind sets every field back to null and drops the target, so it can run only once per binding.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;
import net.dramevel.widget.EmptyView;

import butterknife.internal.Utils;

public class ShoppingCartActivity_ViewBinding implements Unbinder {
    private ShoppingCartActivity target;

    @UiThread
    public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        target.mText_total_price = Utils.findRequiredViewAsType(source, R.id.text_total_price, "field 'mText_total_price'", TextView.class);
        target.mCheck_box_select_all = Utils.findRequiredViewAsType(source, R.id.check_box_select_all, "field 'mCheck_box_select_all'", CheckBox.class);
        target.mText_delete = Utils.findRequiredViewAsType(source, R.id.text_delete, "field 'mText_delete'", TextView.class);
        target.mRelative_bottom = Utils.findRequiredViewAsType(source, R.id.relative_bottom, "field 'mRelative_bottom'", RelativeLayout.class);
        target.mText_to_pay = Utils.findRequiredViewAsType(source, R.id.text_to_pay, "field 'mText_to_pay'", TextView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShoppingCartActivity target = this.target;
        // A second unbind fails here because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mText_total_price = null;
        target.mCheck_box_select_all = null;
        target.mText_delete = null;
        target.mRelative_bottom = null;
        target.mText_to_pay = null;
        target.emptyView = null;
    }
}
