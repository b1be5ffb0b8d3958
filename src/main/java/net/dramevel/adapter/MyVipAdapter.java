/*
 * Rows for the user's VIP cards. bindView fills each row's icon, name, validity in days and
 * discounted price, on a layout the caller chooses.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.VipCard;

import unnamed.ImageLoaderManager;
import unnamed.ViewFinder;

/**
 * The user's VIP cards: icon, name, validity in days and price.
 */
public class MyVipAdapter extends CommonAdapter<VipCard> {
    /**
     * Shared by every row. The "0.00" pattern gives two decimals; for example, 199 becomes
     * "199.00".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    /**
     * The row layout comes from the caller and must contain the four ids that bindView looks up.
     */
    public MyVipAdapter(Context context, List<VipCard> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindView(int position, View view, VipCard item) {
        ImageView icon = ViewFinder.findView(view, R.id.img_vip_icon);
        TextView title = ViewFinder.findView(view, R.id.text_vip_title);
        TextView time = ViewFinder.findView(view, R.id.text_content_time);
        TextView price = ViewFinder.findView(view, R.id.text_vip_price);
        title.setText(item.getName());
        time.setText("有效期：" + item.getDuration() + "天");
        // Shows the discount price, not a list price, after the competitive_price text.
        price.setText(context.getString(R.string.competitive_price) + priceFormat.format(item.getDiscountPrice()));
        ImageLoaderManager.getInstance().display(item.getMobileIconUrl(), icon, 1);
    }
}
