/*
 * Renders one card per submitted order into the cart_pay container, taking the orders from the
 * OrderConfirm passed under the "product_price" extra. Each card shows the hall name, the order
 * amount to two decimals, and the order's products through a CartPayAdapter. Its pay button opens
 * ZhifubaoPayUtil with that order under "order_submit". Orders with status 1 instead show a paid
 * label and a disabled button.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.adapter.CartPayAdapter;
import net.dramevel.bean.OrderConfirm;
import net.dramevel.bean.OrderSubmit;
import net.dramevel.bean.OrderProductList;
import net.dramevel.widget.CustomListView;

import roboguice.inject.InjectView;

public class ActivityCartPay extends ActivityBase {

	@InjectView(R.id.linear_cart_pay)
	LinearLayout cartLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart_pay);
		showOrders();
	}

	/*
		 * 下单列表页面展示
		 */

	private void showOrders() {
		// The extra must be present: a missing extra leaves order null and getObj() throws. An
		// empty array simply adds no cards.
		OrderConfirm order = (OrderConfirm) getIntent().getSerializableExtra("product_price");
		OrderSubmit[] orderSubmit = order.getObj();
		ArrayList<OrderSubmit> orderList = new ArrayList<OrderSubmit>();
		ArrayList<ArrayList<OrderProductList>> productDetail = new ArrayList<ArrayList<OrderProductList>>();

		for (int i = 0; i < orderSubmit.length; i++) {
			orderList.add(orderSubmit[i]);
		}
		// productDetail is filled in the same order as orderList, so productDetail.get(i) below
		// holds the products of order i.
		for (int i = 0; i < orderList.size(); i++) {
			ArrayList<OrderProductList> product = new ArrayList<OrderProductList>();
			for (int j = 0; j < orderList.get(i).getProductList().length; j++) {
				OrderProductList pro = orderList.get(i).getProductList()[j];
				product.add(pro);
			}
			productDetail.add(product);

		}

		for (int i = 0; i < orderList.size(); i++) {
			View cartPayView = LayoutInflater.from(mContext).inflate(R.layout.item_cart_order, null);
			LinearLayout hallLayout = (LinearLayout) cartPayView.findViewById(R.id.linear_cart_hall);
			RelativeLayout toPayLayout = (RelativeLayout) cartPayView.findViewById(R.id.relative_cart_to_pay);
			TextView hallName = (TextView) cartPayView.findViewById(R.id.text_hall_name);
			CustomListView payItemList = (CustomListView) cartPayView.findViewById(R.id.list_cart_order_course);
			TextView totalPriceText = (TextView) cartPayView.findViewById(R.id.text_price_pay);
			TextView toPayText = (TextView) cartPayView.findViewById(R.id.text_to_pay);

			hallLayout.setVisibility(View.GONE);
			toPayLayout.setVisibility(View.VISIBLE);
			hallName.setText(orderList.get(i).getHallName());
			// Two fixed decimals, so an amount of 12.5 shows as 12.50 after the price label.
			DecimalFormat df = new DecimalFormat("0.00");
			totalPriceText.setText(getString(R.string.competitive_price) + df.format(orderList.get(i).getAmount()));
			CartPayAdapter payAdapter = new CartPayAdapter(mContext, productDetail.get(i));
			payItemList.setAdapter(payAdapter);
			// Same element as orderList.get(i), held in a final local so the click listener
			// created in this iteration captures this card's order.
			final OrderSubmit submitObj = order.getObj()[i];

			if (submitObj.getStatus() == 1) {

				// Disabled views do not deliver clicks, so a paid order's button cannot reopen
				// payment.
				toPayText.setText(getString(R.string.all_order_pay_already));
				toPayText.setEnabled(false);
			}

			toPayText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent payIntent = new Intent(mContext, ZhifubaoPayUtil.class);
					payIntent.putExtra("order_submit", submitObj);
					startActivity(payIntent);

				}
			});

			cartLayout.addView(cartPayView);

		}
	}
}
