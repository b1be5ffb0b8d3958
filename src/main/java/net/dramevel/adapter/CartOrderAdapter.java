/*
 * Binds each ShoppingCourse in the list to an order-confirmation row showing thumbnail, name and
 * price. The price gets a ten percent cut for the VIP types checked in getView. The list is held
 * by reference and never changed here, so edits made elsewhere show the next time the list view
 * redraws.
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
import net.dramevel.bean.ShoppingCourse;
import net.dramevel.utils.ImageLoader;

public class CartOrderAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held, not copied; row positions index straight into it.
     */
    private ArrayList<ShoppingCourse> mArray_course;
    /**
     * Compared as text in getView, so it must not be null.
     */
    private String vipType;

    public CartOrderAdapter(Context mContext, ArrayList<ShoppingCourse> mArray_courses, String vipType) {
        this.mContext = mContext;
        this.mArray_course = mArray_courses;
        this.vipType = vipType;
    }

    @Override
    public int getCount() {
        return mArray_course.size();
    }

    @Override
    public Object getItem(int position) {
        return mArray_course.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Always two decimals: a price of "100" shows as "100.00", and with the discount 100 * 0.9
        // shows as "90.00".
        DecimalFormat df = new DecimalFormat("0.00");

        // Inflates only when no recycled row is offered; a reused row keeps its children, which
        // are looked up again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_list_order_confirm, parent, false);
        }
        ImageView img_thumbnail = ViewHolder.get(convertView, R.id.img_thumbnail);
        TextView course_title = ViewHolder.get(convertView, R.id.text_course_title);
        TextView course_price = ViewHolder.get(convertView, R.id.text_course_price);

        // VIP types "2" and "3" get a 10% discount
        if (vipType.equals("3") || vipType.equals("2")) {
            // getPrice is a string read with Double.parseDouble, so a null or non-numeric price
            // throws while the row is bound.
            course_price.setText(mContext.getString(R.string.competitive_price) + df.format(Double.parseDouble(mArray_course.get(position).getPrice()) * 0.9));
        } else {
            course_price.setText(mContext.getString(R.string.competitive_price) + df.format(Double.parseDouble(mArray_course.get(position).getPrice())));
        }

        course_title.setText(mArray_course.get(position).getName());
        ImageLoader loader = ImageLoader.getInstance();
        loader.displayImage(mContext, ImageLoader.SIZE_SMALL, mArray_course.get(position).getIcon(),
                img_thumbnail);
        return convertView;

    }

}
