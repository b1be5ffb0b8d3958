/*
 * Binds one order row in a list of orders. It fills in the order number, creation time, paid
 * amount and coupon discount, then switches on the order status to decide which controls and
 * detail lines appear. For an unpaid order, the pay button opens PayActivity with the whole order.
 * The cancel button asks for confirmation and then only broadcasts the order id, so the actual
 * cancellation belongs to whichever receiver handles that action. Last, it nests an
 * OrderListAdapter for the order's products, or for its VIP entries when there are no products.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.DecimalFormat;
import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.AllOrderIntro;
import net.dramevel.bean.AllProductList;
import net.dramevel.ui.activity.PayActivity;
import net.dramevel.widget.CustomAlertDialog;
import net.dramevel.widget.CustomListView;

import unnamed.DateUtils;
import unnamed.ViewFinder;

public class OrderAdapter extends CommonAdapter<AllOrderIntro> {

    public OrderAdapter(Context context, List<AllOrderIntro> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindView(int i, View view, final AllOrderIntro allOrderIntro) {
        // A new formatter is created on each bind. The pattern "0.00" always gives two decimals,
        // so an amount of 12.5 shows as 12.50 and 3 shows as 3.00.
        DecimalFormat df = new DecimalFormat("0.00");
        TextView orderNumView = (TextView) ViewFinder.findView(view, R.id.text_order_num);
        TextView payStatusView = (TextView) ViewFinder.findView(view, R.id.text_pay_status);
        CustomListView orderListView = (CustomListView) ViewFinder.findView(view, R.id.list_order_course);
        RelativeLayout payNotLayout = (RelativeLayout) ViewFinder.findView(view, R.id.relative_pay_not);
        TextView couponView = (TextView) ViewFinder.findView(view, R.id.text_amount_coupon);
        TextView orderPriceView = (TextView) ViewFinder.findView(view, R.id.text_order_price);
        TextView toPayView = (TextView) ViewFinder.findView(view, R.id.text_to_pay);
        TextView cancelOrderView = (TextView) ViewFinder.findView(view, R.id.text_cancel_order);
        TextView orderCreateTimeView = (TextView) ViewFinder.findView(view, R.id.text_order_create_time);

        RelativeLayout payIntroLayout = (RelativeLayout) ViewFinder.findView(view, R.id.relative_pay_intro);
        TextView payTimeView = (TextView) ViewFinder.findView(view, R.id.text_pay_time);
        TextView payWayView = (TextView) ViewFinder.findView(view, R.id.text_pay_way);
        LinearLayout orderBottomLayout = (LinearLayout) ViewFinder.findView(view, R.id.linear_order_bottom);

        orderNumView.setText("订单号：" + allOrderIntro.getOrderNo());

        orderCreateTimeView.setText("创建时间：" + allOrderIntro.getCreateTime());
        orderPriceView.setText("实付：￥" + df.format(allOrderIntro.getAmount()));
        // The coupon amount is a string and is shown exactly as received, not passed through df.
        // TextUtils.isEmpty is true for both null and "", and either case shows the literal 0.00
        // instead.
        if (!TextUtils.isEmpty(allOrderIntro.getCouponAmount())) {
            couponView.setText("优惠券：-￥" + allOrderIntro.getCouponAmount());
        } else{
            couponView.setText("优惠券：-￥" + "0.00");
        }

        // The labels show that 0 is awaiting payment, 1 is paid and -1 is cancelled. Rows are
        // recycled views, so each branch sets visibility and background explicitly instead of
        // relying on layout defaults.
        switch (allOrderIntro.getStatus()) {
            case 0:
                payStatusView.setText("待付款");
                payNotLayout.setVisibility(View.VISIBLE);
                cancelOrderView.setVisibility(View.VISIBLE);
                toPayView.setVisibility(View.VISIBLE);
                payIntroLayout.setVisibility(View.GONE);
                orderBottomLayout.setBackgroundResource(R.drawable.icon_order_not_pay);

                // Listeners are attached again on every bind, so a tap acts on the order bound
                // now, not on the one a recycled row showed before. Putting the order into an
                // extra requires AllOrderIntro to be Serializable or Parcelable.
                toPayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("allOrderIntro", allOrderIntro);
                        context.startActivity(intent);
                    }
                });
                cancelOrderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        final CustomAlertDialog dialog = new CustomAlertDialog(context, 0.25d);
                        // The dialog is held in a final local so both button handlers can dismiss
                        // it. Confirming sends the broadcast first and then dismisses; the other
                        // button only dismisses.
                        dialog.show("取消订单", "确定要取消订单?", "确定", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // The intent names no component, so it reaches any receiver
                                // registered for the action "cancel_order_action". That receiver
                                // finds the order id under the "cancel_order" extra.
                                Intent intent = new Intent();
                                intent.putExtra("cancel_order", allOrderIntro.getOrderId());
                                intent.setAction("cancel_order_action");
                                context.sendBroadcast(intent);
                                dialog.dismiss();
                            }
                        }, "取消", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                dialog.dismiss();
                            }
                        });
                    }
                });
                break;
            case 1:
                payStatusView.setText("已付款");
                payNotLayout.setVisibility(View.VISIBLE);
                cancelOrderView.setVisibility(View.GONE);
                toPayView.setVisibility(View.GONE);
                payIntroLayout.setVisibility(View.VISIBLE);
                // Pay time and pay-way name are shown as received, while the cancelled branch
                // formats its time through DateUtils.
                payTimeView.setText("支付时间：" + allOrderIntro.getPayTime());
                payWayView.setText("支付方式：" + allOrderIntro.getPayWayName());
                orderBottomLayout.setBackgroundResource(R.drawable.icon_order_already);
                break;
            // Hiding payNotLayout removes the pay area for cancelled orders. The pay-detail rows
            // are reused: the time line shows the cancel time, and the pay-way text is set to ""
            // so a recycled row does not keep another order's payment method.
            case -1:
                payStatusView.setText("已取消");
                payNotLayout.setVisibility(View.GONE);
                payIntroLayout.setVisibility(View.VISIBLE);
                payTimeView.setText("取消时间：" + DateUtils.formatDateTime(allOrderIntro.getCancelTime()));
                payWayView.setText("");
                orderBottomLayout.setBackgroundResource(R.drawable.icon_order_already);
                break;
        }

        List<AllProductList> productLists;
        boolean vip = false;
        // When the product list is null or empty, the VIP list is shown instead. vip is set to
        // true so OrderListAdapter reads VIP fields such as discount price and duration instead of
        // product fields.
        if (allOrderIntro.getProductList() == null || allOrderIntro.getProductList().size() == 0) {
            productLists = allOrderIntro.getVipList();
            vip = true;
        } else {
            productLists = allOrderIntro.getProductList();
        }
        // A fresh inner adapter is built on every bind and set on the nested CustomListView, so
        // the nested list always matches the order bound to this row.
        OrderListAdapter orderListAdapter = new OrderListAdapter(context, productLists, R.layout.item_order_list, vip);
        orderListView.setAdapter(orderListAdapter);
    }
}
