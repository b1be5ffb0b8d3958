/*
 * Binds one purchased entry inside an order row, choosing its fields by the vip flag given at
 * construction. VIP entries show their discount price, picture and validity in days. Course
 * products show a price that depends on the user's stored VIP level, their mobile icon, and an
 * expiry date.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.AllProductList;

import unnamed.AppPreferences;
import unnamed.DateUtils;
import unnamed.ImageLoaderManager;
import unnamed.ViewFinder;

public class OrderListAdapter extends CommonAdapter<AllProductList> {

    /**
     * Fixed for the life of the instance. OrderAdapter passes true when the order's product list
     * is null or empty.
     */
    private boolean vip = false;

    public OrderListAdapter(Context context, List<AllProductList> list, int layoutId, boolean vip) {
        super(context, list, layoutId);
        this.vip = vip;
    }

    @Override
    public void bindView(int position, View view, AllProductList o) {

        DecimalFormat df = new DecimalFormat("0.00");

        ImageView productImgView = (ImageView) ViewFinder.findView(view, R.id.image_course);
        TextView courseTitleView = (TextView) ViewFinder.findView(view, R.id.text_course_title);

        TextView svipPriceView = (TextView) ViewFinder.findView(view, R.id.text_svip_price);
        TextView lastDateView = (TextView) ViewFinder.findView(view, R.id.text_last_date);

        courseTitleView.setText(o.getName());
        if (vip) {
            svipPriceView.setText(context.getString(R.string.competitive_price) + df.format(o.getDiscountPrice()));
            ImageLoaderManager.getInstance().display(o.getPicUrl(), productImgView, 1);
            lastDateView.setText("有效期：" + o.getDuration() + "天");
        } else {
            // A stored VIP value of "2" or "3" shows the VIP price with an "SVIP: " prefix. Any
            // other value shows the regular price.
            if (AppPreferences.getVipInfo().equals(String.valueOf(2)) || AppPreferences.getVipInfo().equals(String.valueOf(3))) {
                svipPriceView.setText("SVIP: " + context.getString(R.string.competitive_price) + df.format(o.getVipPrice()));
            } else {
                svipPriceView.setText(context.getString(R.string.competitive_price) + df.format(o.getPrice()));
            }
            ImageLoaderManager.getInstance().display(o.getMobileIconUrl(), productImgView, 1);
            // The expiry arrives as a string that Long.parseLong must read as a number before
            // DateUtils.formatDate formats it. A null or non-numeric value throws
            // NumberFormatException.
            lastDateView.setText("听课有效期至：" + DateUtils.formatDate(Long.parseLong(o.getUneffectiveDate())));
        }
    }
}
