/*
 * Lists the user's orders. Each row shows the order details, the ordered courses in a nested
 * read-only list, and a pay button for unpaid orders. Tapping pay hands the order and its position
 * to the listener. The caller can then pass that position to refreshDataAfterPay, which marks the
 * order paid locally so the rebind hides the button. refreshData and loadMore replace or extend
 * the list given to the constructor.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.Order;
import net.dramevel.utils.OnPayInMyOrderListListener;
import net.dramevel.utils.TimeUtil;
import net.dramevel.widget.CustomListView;

public class MyOrderAdapter extends BaseAdapter {

    private final String TAG = MyOrderAdapter.class.getSimpleName();
    private ArrayList<Order> mData;
    private Context mContext;
    private OnPayInMyOrderListListener mListener;

    public MyOrderAdapter(Context context, ArrayList<Order> data, OnPayInMyOrderListListener listener) {
        mData = data;
        mContext = context;
        mListener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Order order = (Order) getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_order, parent, false);
        }
        TextView textOrderId = ViewHolder.get(convertView, R.id.text_order_id);
        TextView textpayWay = ViewHolder.get(convertView, R.id.text_pay_way);
        TextView textPayState = ViewHolder.get(convertView, R.id.text_pay_state);
        TextView textPayTime = ViewHolder.get(convertView, R.id.text_pay_time);
        TextView textOwner = ViewHolder.get(convertView, R.id.text_owner);
        TextView textRealPay = ViewHolder.get(convertView, R.id.text_real_pay);
        CustomListView listView = ViewHolder.get(convertView, R.id.lv_course_in_order);
        Button btnPay = ViewHolder.get(convertView, R.id.btn_pay);

        textOrderId.setText(mContext.getString(R.string.my_order_item_id, order.getOrderNo()));
        textpayWay.setText(mContext.getString(R.string.my_order_item_pay_way, order.getPayWayName()));
        textPayState.setText(mContext.getString(R.string.my_order_item_pay_state, order.getStatusStr()));
        textPayTime.setText(mContext.getString(R.string.my_order_item_pay_time, order.getPayTimeStr()));
        textOwner.setText(mContext.getString(R.string.my_order_item_owner, order.getOwnerName()));
        textRealPay.setText(mContext.getString(R.string.my_order_item_real_pay, order.getAmount()));
        // Creates a fresh nested adapter on each bind with a null listener, so the course
        // checkboxes are hidden and no selection is reported.
        listView.setAdapter(new CartCourseAdapter(mContext, order.getProductList(), null));

        // Status 0 is treated as unpaid; any other status hides the button, which also hides one a
        // recycled row was showing.
        if (order.getStatus() == 0) {
            btnPay.setVisibility(View.VISIBLE);
            // Captures this bind's order and position. The listener is replaced on every bind, so
            // a recycled button never pays for an earlier row.
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onPay(order, position);
                    }
                }
            });
        } else {
            btnPay.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void refreshData(ArrayList<Order> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void loadMore(ArrayList<Order> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Updates the order in place without fetching it again. Status 1 hides the pay button, the
     * status text becomes the fixed paid label, and the pay time becomes the current device date
     * and time in yyyy-MM-dd and HH:mm:ss form. The position must be within the current list.
     */
    public void refreshDataAfterPay(int position) {
        mData.get(position).setStatus(1);
        mData.get(position).setStatusStr("已支付");
        mData.get(position).setPayTimeStr(TimeUtil.Millisecond2Date(System.currentTimeMillis(), "yyyy-MM-dd") + " " + TimeUtil.Millisecond2TimeByFormat(System.currentTimeMillis(), "HH:mm:ss"));
        notifyDataSetChanged();

    }

}
