/*
 * Binds each coupon into a row: its description, amount, activity name, and a validity line joined
 * from two string resources with the start and end values. All four views are set on each bind, so
 * reused rows carry nothing over.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.Coupon;

import unnamed.ViewFinder;

public class CouponAdapter extends CommonAdapter<Coupon>{
    public CouponAdapter(Context context, List<Coupon> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindView(int position, View view, Coupon item) {
        TextView textCount = ViewFinder.findView(view, R.id.text_count);
        TextView textTitle = ViewFinder.findView(view, R.id.text_coupon_title);
        TextView textContent = ViewFinder.findView(view, R.id.text_coupon_content);
        TextView textDate = ViewFinder.findView(view, R.id.text_date);
        LinearLayout linearLayout = ViewFinder.findView(view, R.id.linear_coupon_bg);
        textContent.setText(item.getDescribtion());
        // The amount is converted with String.valueOf and gets no fixed decimal format.
        textCount.setText(String.valueOf(item.getCouponAmount()));
        textTitle.setText(item.getActiveName());
        // The validity line reads label, start, second label, end in that order, with no spaces
        // added between the parts.
        textDate.setText(context.getResources().getString(R.string.can_use_time) + item.getEffectiveDateStart() + context.getResources().getString(R.string.date_to) + item.getEffectiveDateEnd());
    }
}
