package net.dramevel.utils;

import net.dramevel.bean.AllOrderIntro;

public interface OnPayInMyOrderListListener {
	/**
	 * Receives the order to pay and its course id.
	 */
	public void onPay(AllOrderIntro orderIntro, int courseId);
}
