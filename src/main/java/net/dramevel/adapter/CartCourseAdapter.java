/*
 * Backs a list of cart or order courses, showing each one's name, price, end date and thumbnail
 * with an optional selection checkbox. Checked state lives in a map keyed by product id, and the
 * constructor seeds every item to false so the state survives view recycling. getView reads the
 * map, the checkbox listener writes it, and selectControl and getSelectedCount work on it for the
 * whole list. Without a multi-check listener the checkbox is hidden.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.bean.CourseDetail;
import net.dramevel.utils.ImageLoader;
import net.dramevel.utils.OnMultiCheckListener;
import net.dramevel.utils.TimeUtil;

public class CartCourseAdapter extends BaseAdapter {

    private ArrayList<CourseDetail> mData;
    private Context mContext;
    private OnMultiCheckListener mOnMulticheckListener;
    /**
     * Maps product id to a checked flag; items that share a product id share one flag.
     */
    private Map<Integer, Boolean> mMapSelected;

    public CartCourseAdapter(Context context, ArrayList<CourseDetail> data, OnMultiCheckListener listener) {
        mData = data;
        mContext = context;
        mOnMulticheckListener = listener;
        mMapSelected = new Hashtable<Integer, Boolean>();
        for (CourseDetail courseDetail : mData) {
            mMapSelected.put(courseDetail.getProductId(), false);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CourseDetail courseDetail = (CourseDetail) getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_for_pay, parent, false);
        }
        CheckBox cbSelect = ViewHolder.get(convertView, R.id.cb_select);
        TextView textCourseTitle = ViewHolder.get(convertView, R.id.text_course_for_pay_title);
        TextView textPrice = ViewHolder.get(convertView, R.id.text_price);
        TextView textUneffectiveDate = ViewHolder.get(convertView, R.id.text_effective_date);
        ImageView imgThumbnail = ViewHolder.get(convertView, R.id.img_thumbnail);

        textCourseTitle.setText(courseDetail.getName());
        textPrice.setText(mContext.getString(R.string.course_item_price, courseDetail.getPrice()));
        textUneffectiveDate.setText(mContext.getString(R.string.cart_uneffective_date
                , TimeUtil.Millisecond2Date(courseDetail.getUneffectiveDate(), "yyyy-MM-dd")));

        // A null listener marks a read-only list, as when MyOrderAdapter nests this adapter for
        // each order.
        if (mOnMulticheckListener == null) {
            cbSelect.setVisibility(View.GONE);
        }

        // A recycled view still carries the listener of its previous item
        cbSelect.setOnCheckedChangeListener(null);
        cbSelect.setChecked(mMapSelected.get(courseDetail.getProductId()));
        // This listener is bound after the state is restored, so only user taps reach it. It saves
        // the new state for this row's product and reports only the new flag, leaving totals to
        // getSelectedCount.
        cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mMapSelected.put(courseDetail.getProductId(), isChecked);
                if (mOnMulticheckListener != null) {
                    mOnMulticheckListener.onChecked(isChecked);
                }
            }
        });
        ImageLoader.getInstance().displayImage(mContext, ImageLoader.SIZE_SMALL, courseDetail.getMobileIconUrl(), imgThumbnail);
        return convertView;
    }

    /**
     * Sets every flag at once and rebinds the visible rows; because getView detaches listeners
     * before setChecked, this does not fire onChecked for each row.
     */
    public void selectControl(boolean isSelectedAll) {
        for (CourseDetail courseDetail : mData) {
            mMapSelected.put(courseDetail.getProductId(), isSelectedAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Counts items, not map entries: with three items of which two are checked it returns 2. Each
     * item's product id must have a map entry, which the constructor provides.
     */
    public int getSelectedCount() {
        int count = 0;
        for (CourseDetail courseDetail : mData) {
            if (mMapSelected.get(courseDetail.getProductId())) {
                count ++;
            }
        }
        return count;
    }
}
