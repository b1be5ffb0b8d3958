/*
 * Binds one order per row of an order list. getView shows the coupon line, switches the status
 * panels and texts for unpaid, paid and cancelled orders, and fills a nested list with either the
 * order's products or its VIP entries. For an unpaid order, the pay button opens PayActivity with
 * the order. The cancel button asks for confirmation, then forwards the order id to whichever of
 * ActivityAllOrder or FragmentPersonal was supplied. loadMore and refreshData change the backing
 * list and redraw.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.AllOrderIntro;
import net.dramevel.bean.AllProductList;
import net.dramevel.ui.ActivityAllOrder;
import net.dramevel.ui.ActivityBuyVipShow;
import net.dramevel.ui.ActivityCourseInformation;
import net.dramevel.ui.activity.PayActivity;
import net.dramevel.ui.fragment.FragmentPersonal;
import net.dramevel.utils.TimeUtils;
import net.dramevel.widget.CustomAlertDialog;
import net.ixleria.lib.net.Utils.LogUtil;

public class AllOrderAdapter extends BaseAdapter {
    /**
     * Holds the caller's list object itself, so loadMore and refreshData change that list in
     * place.
     */
    private ArrayList<AllOrderIntro> mDatas;
    /**
     * Cancellation is forwarded only when exactly one of mActivityAllOrder and mPersonalCenter is
     * non-null; otherwise the confirm button just closes the dialog.
     */
    ActivityAllOrder mActivityAllOrder;
    Context mContext;
    FragmentPersonal mPersonalCenter;

    public AllOrderAdapter(Context mContext, ArrayList<AllOrderIntro> mDatas, ActivityAllOrder mActivityAllOrder, FragmentPersonal mPersonalCenter) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mActivityAllOrder = mActivityAllOrder;
        this.mPersonalCenter = mPersonalCenter;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Logging only; the returned item is the same AllOrderIntro that getView binds.
        LogUtil.d("all order adapter", "getItem VIP---" + mDatas.get(position).getVipList());
        LogUtil.d("all order adapter", "getItem COURSE---" + mDatas.get(position).getProductList());
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        LogUtil.d("all order adapter", "getItemId position---" + position);
        // Ids are row positions, so they shift when rows are added or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AllOrderIntro intro = mDatas.get(position);
        // The pattern always gives two decimals, e.g. 12.5 becomes 12.50 and 3 becomes 3.00.
        DecimalFormat df = new DecimalFormat("0.00");
        // Rows are recycled, so view state set in one status branch must be reset by the others. A
        // status other than 0, 1 or -1 leaves the previous row's panels and status text in place.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_all_order, parent, false);
        }
        TextView text_pay_status = ViewHolder.get(convertView, R.id.text_pay_status);
        TextView text_order_price = ViewHolder.get(convertView, R.id.text_order_price);
        RelativeLayout relative_pay_not = ViewHolder.get(convertView, R.id.relative_pay_not);
        LinearLayout linear_pay_already = ViewHolder.get(convertView, R.id.linear_pay_already);
        RelativeLayout relative_pay_intro = ViewHolder.get(convertView, R.id.relative_pay_intro);
        ListView list_order_course = ViewHolder.get(convertView, R.id.list_order_course);
        TextView text_pay_price = ViewHolder.get(convertView, R.id.text_pay_price);
        ImageView text_to_pay = ViewHolder.get(convertView, R.id.text_to_pay);
        ImageView img_cancel_order = ViewHolder.get(convertView, R.id.img_cancel_order);
        TextView text_coupon_count = ViewHolder.get(convertView, R.id.text_coupon_count);

        TextView text_order_num = ViewHolder.get(convertView, R.id.text_order_num);
        TextView text_pay_time = ViewHolder.get(convertView, R.id.text_pay_time);
        TextView text_pay_way = ViewHolder.get(convertView, R.id.text_pay_way);
        TextView text_order_create_time = ViewHolder.get(convertView, R.id.text_order_create_time);

        //优惠券金额
        if (intro.getCouponAmount() != null && Double.parseDouble(intro.getCouponAmount()) != 0) {
            // Shown only for a non-null amount that parses to non-zero, e.g. "5" shows the labels
            // followed by 5.00. A non-numeric string makes parseDouble throw.
            text_coupon_count.setVisibility(View.VISIBLE);
            text_coupon_count.setText(mContext.getString(R.string.preferential_price) + ": " + mContext.getString(R.string.competitive_price) +
                    df.format(Double.parseDouble(intro.getCouponAmount())));
        } else {
            text_coupon_count.setVisibility(View.GONE);
        }
        //订单状态未支付
        if (intro.getStatus() == 0) {
            // The listeners below are set on every bind and replace those left on a recycled row,
            // so each button acts on this row's intro.
            linear_pay_already.setVisibility(View.GONE);
            relative_pay_intro.setVisibility(View.GONE);
            relative_pay_not.setVisibility(View.VISIBLE);
            text_pay_status.setText(mContext.getResources().getString(R.string.all_order_pay_not));
            //去付款
            text_to_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent pay = new Intent(mContext, PayActivity.class);
                    // The whole order travels as an extra, which requires AllOrderIntro to be
                    // Serializable or Parcelable for this putExtra call to compile.
                    pay.putExtra("allOrderIntro", intro);
                    mContext.startActivity(pay);
                    //将订单Activity杀死
                    if (ActivityAllOrder.instance != null) {
                        // The static instance is finished even when this adapter is hosted by
                        // FragmentPersonal.
                        ActivityAllOrder.instance.finish();
                    }
                }
            });
            //取消订单
            img_cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CustomAlertDialog dialog = new CustomAlertDialog(mContext, 0.25);
                    dialog.show("取消订单", "确定要取消订单?", "确定",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Routes the order id, as a string, to the one host that was
                                    // supplied.
                                    if (mActivityAllOrder != null && mPersonalCenter == null) {
                                        mActivityAllOrder.cancelOrder(String.valueOf(intro.getOrderId()));
                                    } else if (mActivityAllOrder == null && mPersonalCenter != null) {
                                        mPersonalCenter.cancelOrder(String.valueOf(intro.getOrderId()));
                                    }
                                    dialog.dismiss();
                                }
                            }, "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            });
        }
        //订单状态已支付
        else if (intro.getStatus() == 1) {
            // The pay way line is made visible again because a recycled cancelled row may have
            // hidden it.
            relative_pay_not.setVisibility(View.GONE);
            linear_pay_already.setVisibility(View.VISIBLE);
            relative_pay_intro.setVisibility(View.VISIBLE);
            //支付时间
            text_pay_time.setText(mContext.getString(R.string.my_order_item_pay_time, intro.getPayTime()));
            //支付方式
            text_pay_way.setVisibility(View.VISIBLE);
            text_pay_status.setText(mContext.getResources().getString(R.string.all_order_pay_already));
        }
        //订单取消
        else if (intro.getStatus() == -1) {
            // Reuses text_pay_time for the cancel time and hides the pay way line.
            linear_pay_already.setVisibility(View.VISIBLE);
            relative_pay_not.setVisibility(View.GONE);
            relative_pay_intro.setVisibility(View.VISIBLE);
            //取消时间
            text_pay_time.setText(mContext.getString(R.string.all_order_cancel_time) + ":" + TimeUtils.formatTime(intro.getCancelTime()));
            text_pay_way.setVisibility(View.GONE);
            text_pay_status.setText(mContext.getString(R.string.all_order_order_cancel));
        }
        //支付方式
        text_pay_way.setText(mContext.getString(R.string.my_order_item_pay_way, intro.getPayWayName()));
        //支付金额
        text_order_price.setText(mContext.getString(R.string.competitive_price) + df.format(intro.getAmount()));
        // text_order_price goes through df, while text_pay_price takes the amount's plain string
        // form, so for 12.5 they read 12.50 and 12.5.
        text_pay_price.setText(mContext.getString(R.string.competitive_price) + intro.getAmount());
        //订单号
        text_order_num.setText(mContext.getString(R.string.cart_order_id, intro.getOrderNo()));
        //订单创建时间
        text_order_create_time.setText(mContext.getString(R.string.all_order_create_time) + intro.getCreateTime());
        // A new list and a new nested adapter are built on every bind, so the nested ListView
        // never shows a previous row's items.
        final ArrayList<AllProductList> productIdList = new ArrayList<>();
        //加载课程或者VIP
        if (intro.getProductList() != null && intro.getProductList().size() != 0) {
            // Products take precedence over VIP entries. When both are null or empty, the nested
            // list stays empty and isVipOrder keeps its last value.
            productIdList.clear();
            productIdList.addAll(intro.getProductList());
            // isVipOrder is a static field shared by all rows, so after binding it reflects the
            // last row bound, not necessarily this one.
            AllOrderCourseAdapter.isVipOrder = false;
        } else if (intro.getVipList() != null && intro.getVipList().size() != 0) {
            productIdList.clear();
            productIdList.addAll(intro.getVipList());
            AllOrderCourseAdapter.isVipOrder = true;
        }
        final AllOrderCourseAdapter allOrderCourseAdapter = new AllOrderCourseAdapter(mContext, productIdList);
        list_order_course.setAdapter(allOrderCourseAdapter);
        list_order_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int coursePosition, long id) {
                // The branch below is decided from this row's intro lists rather than the shared
                // flag, which is only logged.
                LogUtil.d("all order adapter", "isVipOrder---" + AllOrderCourseAdapter.isVipOrder);
                if ((intro.getProductList() == null || intro.getProductList().size() == 0)
                        && intro.getVipList() != null && intro.getVipList().size() != 0) {
                    // VIP rows open the VIP page whichever entry was tapped.
                    Intent intent = new Intent(mContext, ActivityBuyVipShow.class);
                    mContext.startActivity(intent);
                } else if (intro.getProductList() != null && intro.getProductList().size() != 0) {
                    // coursePosition indexes allOrderCourseAdapter, which in this branch holds the
                    // product list.
                    AllProductList allProductList = (AllProductList) allOrderCourseAdapter.getItem(coursePosition);
                    Intent intent = new Intent(mContext, ActivityCourseInformation.class);
                    intent.putExtra("competitive_course_information", allProductList.getProductId());
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    public void loadMore(ArrayList<AllOrderIntro> datas) {
        // Appends to the shared list, so existing rows keep their positions.
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void refreshData(ArrayList<AllOrderIntro> datas) {
        // Clears and then copies, so the adapter keeps the same list object the constructor
        // received.
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }
}
