/*
 * Binds each product in an order confirmation list: title, regular and VIP prices, an end date, an
 * image, and a divider that is fixed for the whole adapter at construction. The stored VIP info
 * decides whether the VIP price appears and the regular price is struck through. A
 * NullPointerException during binding is logged with its position, and the row is left partly
 * filled.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.CourseProduct;

import unnamed.AppPreferences;
import unnamed.ImageLoaderManager;
import unnamed.ViewFinder;

public class ConfirmOrderAdapter extends CommonAdapter<CourseProduct> {

    private boolean showDivider = false;

    public ConfirmOrderAdapter(Context context, List<CourseProduct> list, int layoutId, boolean showDivider) {
        super(context, list, layoutId);
        this.showDivider = showDivider;
    }

    @Override
    public void bindView(int position, View view, CourseProduct item) {
        try {
            ImageView imageView = ViewFinder.findView(view, R.id.image_order_course);
            TextView title = ViewFinder.findView(view, R.id.text_title);
            TextView textSvipPrice = ViewFinder.findView(view, R.id.text_svip_price);
            TextView textPrice = ViewFinder.findView(view, R.id.text_price);
            TextView textDate = ViewFinder.findView(view, R.id.text_date);
            TextView textDelivery = ViewFinder.findView(view, R.id.text_delivery);
            LinearLayout linearDivider = ViewFinder.findView(view, R.id.linear_divider);

            if (showDivider) {
                linearDivider.setVisibility(View.VISIBLE);
            } else {
                linearDivider.setVisibility(View.GONE);
            }

            title.setText(item.getName());
            // Prices are written with String.valueOf, not through a two-decimal format as in the
            // cart list.
            textSvipPrice.setText("SVIP: " + context.getString(R.string.competitive_price) + String.valueOf(item.getVipPrice()));
            textPrice.setText(context.getString(R.string.competitive_price) + String.valueOf(item.getPrice()));
            textDate.setText(item.getPlaybackEndTime());
            String vipInfo = AppPreferences.getVipInfo();
            // Putting the constant first makes a null VIP info count as non-VIP instead of
            // throwing.
            if ("2".equals(vipInfo) || "3".equals(vipInfo)) {
                textPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG );
                textSvipPrice.setVisibility(View.VISIBLE);
            } else {
                textSvipPrice.setVisibility(View.GONE);
            }
            ImageLoaderManager.getInstance().display(item.getMobileIconUrl(), imageView, 1);
        } catch (NullPointerException e) {
            Log.e("ConfirmOrderAdapter", "bindView failed at position " + position, e);
        }

    }
}
