/*
 * Shows coupons for the user to choose from, keeping the choice in each Coupon's own checked flag.
 * selectPosition makes the tapped coupon the only one that can be checked and toggles it, so a
 * second tap on the same coupon clears the choice, then redraws the list. bindView reads that flag
 * to paint a chosen coupon with the focus background and white text.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.Coupon;

import unnamed.ViewFinder;

public class SelectCouponAdapter extends CommonAdapter<Coupon> {

    public SelectCouponAdapter(Context context, List<Coupon> list, int layoutId) {
        super(context, list, layoutId);
    }

    /**
     * The last position passed to selectPosition, or -1 before any call. Drawing depends on the
     * checked flags, not on this field.
     */
    int selectedPosition = -1;

    /**
     * position must be within items, or get throws IndexOutOfBoundsException. With three coupons,
     * tapping 1 clears 0 and 2 and flips 1 to checked. Tapping 1 again flips it back, leaving no
     * coupon chosen.
     */
    public void selectPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
        }
        for (int i = 0; i < items.size(); i += 1) {
            if (i != position) {
                items.get(i).setIsChecked(false);
            }
        }
        if (!items.get(position).isChecked()) {
            items.get(position).setIsChecked(true);
        } else {
            items.get(position).setIsChecked(false);
        }
        // Rebinds every visible row, so bindView repaints both the old and the new selection in
        // one pass.
        notifyDataSetChanged();
    }

    @Override
    public void bindView(int position, View view, Coupon object) {
        TextView text_count = (TextView) ViewFinder.findView(view, R.id.text_count);
        TextView text_coupon_title = (TextView) ViewFinder.findView(view, R.id.text_coupon_title);
        TextView text_coupon_content = (TextView) ViewFinder.findView(view, R.id.text_coupon_content);
        TextView text_date = (TextView) ViewFinder.findView(view, R.id.text_date);
        LinearLayout linear_coupon_bg = (LinearLayout) ViewFinder.findView(view, R.id.linear_coupon_bg);

        // Both branches set the background and all four text colors, so a recycled view never
        // keeps the look of the other state.
        if (object.isChecked()) {
            linear_coupon_bg.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.coupon_focus));
            text_coupon_content.setTextColor(context.getResources().getColor(R.color.white));
            text_count.setTextColor(context.getResources().getColor(R.color.white));
            text_coupon_title.setTextColor(context.getResources().getColor(R.color.white));
            text_date.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            linear_coupon_bg.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.bg_coupon));
            text_coupon_content.setTextColor(context.getResources().getColor(R.color.coupon_text_color));
            text_count.setTextColor(context.getResources().getColor(R.color.price_text_color));
            text_coupon_title.setTextColor(context.getResources().getColor(R.color.black));
            text_date.setTextColor(context.getResources().getColor(R.color.black));
        }


        text_coupon_content.setText(object.getDescribtion());
        // The amount is shown through String.valueOf with no number formatting, unlike the prices
        // in the other adapters.
        text_count.setText(String.valueOf(object.getCouponAmount()));
        text_coupon_title.setText(object.getActiveName());
        // The date line is built from the can_use_time label, the start date, the date_to label
        // and the end date, with the labels taken from string resources.
        text_date.setText(context.getResources().getString(R.string.can_use_time) + object.getEffectiveDateStart() +
                context.getResources().getString(R.string.date_to) + object.getEffectiveDateEnd());
    }
}
