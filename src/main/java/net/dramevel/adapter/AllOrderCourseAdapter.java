/*
 * Row adapter for one order in the all-orders list. Each row shows a picture, name, price and a
 * date or duration. A flag copied at construction decides whether rows read VIP card fields or
 * course fields.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.AllProductList;
import net.dramevel.utils.ImageLoader;

/**
 * The courses, or the VIP cards, of one order in the all-orders list. isVipOrder tells which
 * of the two the last bound order holds: VIP cards show their discount price and duration.
 */
public class AllOrderCourseAdapter extends BaseAdapter {

    /**
     * Static and shared by every instance, so it must be set before the adapter is created.
     */
    public static boolean isVipOrder = false;

    private final Context mContext;
    private final ArrayList<AllProductList> mDatas;
    private final boolean vip;

    public AllOrderCourseAdapter(Context context, ArrayList<AllProductList> datas) {
        this.mContext = context;
        this.mDatas = datas;
        // Copied once, so changing isVipOrder later does not change the rows of an adapter already
        // built.
        this.vip = isVipOrder;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AllProductList product = mDatas.get(position);
        // The "0.00" pattern always gives two decimals; for example, 99.5 becomes "99.50".
        DecimalFormat df = new DecimalFormat("0.00");
        if (convertView == null) {
            // A row is inflated only when there is no recycled view to reuse, and every field is
            // rebound below either way.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.oldcart_item_order_course, parent, false);
        }
        ImageView imgThumbnail = ViewHolder.get(convertView, R.id.img_thumbnail);
        TextView textTitle = ViewHolder.get(convertView, R.id.text_course_title);
        TextView textPrice = ViewHolder.get(convertView, R.id.text_price);
        TextView textDate = ViewHolder.get(convertView, R.id.text_date);

        textTitle.setText(product.getName());
        // VIP rows show the discount price, the duration inside the oldcart_vip_duration text and
        // the picture URL. Course rows show the list price, the uneffective date and the mobile
        // icon URL.
        if (vip) {
            textPrice.setText(mContext.getString(R.string.competitive_price) + df.format(product.getDiscountPrice()));
            textDate.setText(mContext.getString(R.string.oldcart_vip_duration, product.getDuration()));
            ImageLoader.getInstance().displayImage(mContext, ImageLoader.SIZE_SMALL, product.getPicUrl(), imgThumbnail);
        } else {
            textPrice.setText(mContext.getString(R.string.competitive_price) + df.format(product.getPrice()));
            textDate.setText(product.getUneffectiveDate());
            ImageLoader.getInstance().displayImage(mContext, ImageLoader.SIZE_SMALL, product.getMobileIconUrl(), imgThumbnail);
        }
        return convertView;
    }
}
