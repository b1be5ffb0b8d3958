/*
 * Binds a list of course promotions to list rows showing a title, a formatted price and a
 * thumbnail, inflating a row layout only when no recycled row is passed in. The VIP type given at
 * construction decides, for every row, whether a VIP price can replace the regular price.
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
import net.dramevel.bean.CoursePromotion;
import net.dramevel.utils.ImageLoader;

public class ProductIntroAdapter extends BaseAdapter
{

    private Context mContext;
    private ArrayList<CoursePromotion> mData;
    private String mVipType;

    public ProductIntroAdapter(ArrayList<CoursePromotion> data, Context context, String vipType)
    {
        mContext = context;
        mData = data;
        mVipType = vipType;
    }

    @Override
    public int getCount()
    {
        return mData.size();
    }

    @Override
    public Object getItem(int i)
    {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup)
    {

        CoursePromotion data = mData.get(i);

        // Recycled rows are reused as they are, so every view below is set on each call to replace
        // the previous item's values.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_order_confirm, viewGroup, false);

        }

        TextView title = ViewHolder.get(convertView, R.id.text_course_title);
        TextView price = ViewHolder.get(convertView, R.id.text_course_price);
        ImageView imageView = ViewHolder.get(convertView, R.id.img_thumbnail);

        // Always two decimals, e.g. 12.5 is shown as 12.50 after the price prefix.
        DecimalFormat df = new DecimalFormat("0.00");

        // mVipType must not be null, or equals throws; any other value shows the regular price.
        if (mVipType.equals("2") || mVipType.equals("3"))
        {// vip类型为2或3时，有vip价则显示vip价
            if (data.getVipPrice() != null)
            {
                // The VIP price is a string and is parsed first; non-numeric text throws
                // NumberFormatException.
                price.setText(mContext.getResources().getString(R.string.competitive_price) + df.format(Double.parseDouble(data.getVipPrice())));
            }
            else
            {
                price.setText(mContext.getResources().getString(R.string.competitive_price) + df.format(data.getPrice()));
            }
        }
        else
        {
            price.setText(mContext.getResources().getString(R.string.competitive_price) + df.format(data.getPrice()));
        }

        title.setText(data.getName());

        ImageLoader.getInstance().displayImage(mContext, ImageLoader.SIZE_SMALL, data.getMobileIconUrl(), imageView);

        return convertView;
    }

}
