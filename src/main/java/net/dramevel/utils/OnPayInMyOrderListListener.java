package net.dramevel.utils;

import net.dramevel.bean.Order;

public interface OnPayInMyOrderListListener {
	/**
	 * Receives the order to pay and its position in the list.
	 */
	public void onPay(Order order, int position);
}
