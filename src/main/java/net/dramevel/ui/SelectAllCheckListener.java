/*
 * Applies the select-all box to the cart: each course's checked flag follows the box, the list is
 * redrawn and the total price label is recomputed.
 */
package net.dramevel.ui;

import android.widget.CompoundButton;

import java.text.DecimalFormat;

import net.dramevel.R;

/**
 * 购物车“全选”：勾上或取消每一门课程，并重算合计。
 */
public class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final ActivityMyCart activity;

    public SelectAllCheckListener(ActivityMyCart activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        for (int i = 0; i < activity.courses.size(); i++) {
            activity.courses.get(i).setIsChecked(isChecked);
        }
        // The adapter may not exist yet, and the flags and total are updated either way.
        if (activity.cartAdapter != null) {
            activity.cartAdapter.notifyDataSetChanged();
        }
        // The total follows the price prefix with two decimals, so 12.5 shows as 12.50.
        activity.totalPriceText.setText(activity.getString(R.string.competitive_price)
                + new DecimalFormat("0.00").format(activity.calculateTotal()));
    }
}
