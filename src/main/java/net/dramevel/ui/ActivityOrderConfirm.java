/*
 * Builds an order confirmation screen for either a single course (the "order_confirm" extra) or a
 * bundle of products (the "combination_pay" extra), lets the user apply one coupon, and submits
 * the order. onCreate starts an asynchronous fetch of unused coupons, then fills the product list
 * and price, using VIP prices for VIP types "2" and "3". Tapping the coupon row opens the coupon
 * selector, whose result returns through onActivityResult. That method calls applyCoupon to check
 * product and minimum-price limits, reads the couponApplied flag it sets, recomputes the shown
 * total from price and stores selected_coupon_id. The submit button posts to the single-course or
 * the bundle endpoint and, on success, opens the payment screen with the returned order.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.dramevel.adapter.ProductIntroAdapter;
import net.dramevel.bean.Coupon;
import net.dramevel.bean.CourseInformation;
import net.dramevel.bean.CoursePromotion;
import net.dramevel.bean.PromotionList;
import net.dramevel.bean.SubmitOrderResult;
import net.dramevel.bean.UserCouponResult;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.NetCallback;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

import roboguice.inject.InjectView;

public class ActivityOrderConfirm extends ActivityBase implements View.OnClickListener {

	@InjectView(R.id.text_total_price)
	TextView totalPriceText;
	@InjectView(R.id.btn_submit_order)
	Button submitButton;
	@InjectView(R.id.linear_coupon_show)
	LinearLayout couponLayout;
	@InjectView(R.id.text_coupon_count)
	TextView couponCountText;
	@InjectView(R.id.text_cheap_count)
	TextView cheapCountText;
	@InjectView(R.id.text_total_count)
	TextView totalCountText;
	@InjectView(R.id.text_school_name)
	TextView schoolNameText;
	@InjectView(R.id.list_product_intro)
	ListView productIntroList;
	@InjectView(R.id.text_coupon_assist)
	TextView couponAssistText;

	/**
	 * Set from the "combination_pay" extra; when present it drives the price, the product list and
	 * the bundle submit path.
	 */
	private PromotionList mPromotionList;

	private ArrayList<CoursePromotion> mProductList = new ArrayList<CoursePromotion>();
	/**
	 * IDs of every product in the order as strings, used for the comma-joined submit parameter and
	 * for matching coupon product limits.
	 */
	private ArrayList<String> mProductIdList = new ArrayList<String>();
	/**
	 * Stays null until a coupon passes applyCoupon in onActivityResult; both submit methods send
	 * it only when set.
	 */
	private String selected_coupon_id = null;
	/**
	 * Undiscounted payable amount chosen in initOrderData; onActivityResult computes coupon totals
	 * from this value, not from the displayed text.
	 */
	private double price = 0;
	/**
	 * Cleared on each OK coupon result and refilled with the single applied coupon, so it holds
	 * zero or one entry.
	 */
	public ArrayList<Coupon> array_coupon = new ArrayList<Coupon>();
	/**
	 * Filled by loadUnusedCoupons and handed to the coupon selector; it stays empty if the row is
	 * tapped before the response arrives.
	 */
	private ArrayList<Coupon> unusedCoupons = new ArrayList<Coupon>();

	CourseInformation mCourseInformation;
	/**
	 * Set by applyCoupon when a coupon passes its checks, and reset by onActivityResult right
	 * after reading it.
	 */
	private boolean couponApplied = false;

	OrderConfirmHandler handler = new OrderConfirmHandler(this);

	/*
	 * 把mProductIdList 里面的数据用逗号连接成String
	 */

	private String transferIds(ArrayList<String> list) {
		// Joins the IDs with commas and no trailing separator, e.g. ["12","34","5"] gives
		// "12,34,5"; a null or empty list gives an empty string.
		StringBuilder sb = new StringBuilder();
		if (list != null && list.size() > 0) {
			sb.append(list.get(0));
			for (int i = 1; i < list.size(); i++) {

				sb.append("," + list.get(i));
			}

		}
		return sb.toString();
	}

	private void initOrderData() {
		// Either extra may be absent. The code below handles a single course, a bundle, or both,
		// and when both are present the bundle's price and product list take over.
		mCourseInformation = (CourseInformation) getIntent().getSerializableExtra("order_confirm");
		mPromotionList = (PromotionList) getIntent().getSerializableExtra("combination_pay");

		DecimalFormat df = new DecimalFormat("0.00");
		final String hallName = getIntent().getStringExtra("hall_name");

		if (mCourseInformation != null) {
			schoolNameText.setText(mCourseInformation.getHallName());
			LogUtil.d(TAG, "mCourseInformation vipPrice vipInfo---" + mPrefs.getVipType());
			// VIP types "2" and "3" pay the VIP price; any other type pays the regular price.
			if (mPrefs.getVipType().equals("2") || mPrefs.getVipType().equals("3")) {
				price = Double.parseDouble(mCourseInformation.getVipPrice());
			} else {
				price = Double.parseDouble(mCourseInformation.getPrice());
			}
			LogUtil.d(TAG, "mCourseInformation vipPrice---" + mCourseInformation.getVipPrice());
			LogUtil.d(TAG, "mCourseInformation vipPrice total---" + price);
			CoursePromotion product = new CoursePromotion();
			product.setMobileIconUrl(mCourseInformation.getMobileIconUrl());
			// The row keeps both the regular and the VIP price; ProductIntroAdapter is given the
			// VIP type alongside the list.
			product.setPrice(Double.parseDouble(mCourseInformation.getPrice()));
			product.setName(mCourseInformation.getName());
			product.setVipPrice(mCourseInformation.getVipPrice());
			mProductList.add(product);
			mProductIdList.add(String.valueOf(mCourseInformation.getProductId()));
		}
		if (mPromotionList != null) {

			if (mPrefs.getVipType().equals("2") || mPrefs.getVipType().equals("3")) {
				price = mPromotionList.getVipDiscountAmount();
			} else {

				price = mPromotionList.getDiscountAmount();
			}

			// Replaces the single-course list rather than appending, while the IDs below are
			// appended to whatever the course branch added.
			mProductList = mPromotionList.getProductList();

			for (int i = 0; i < mPromotionList.getProductList().size(); i++) {
				mProductIdList.add(String.valueOf(mPromotionList.getProductList().get(i).getProductId()));
			}

		}

		// An explicit hall name extra overrides the course's hall name.
		if (hallName != null) {

			schoolNameText.setText(hallName);

		}
		productIntroList.setAdapter(new ProductIntroAdapter(mProductList, mContext, mPrefs.getVipType()));
		totalCountText.setText(getString(R.string.competitive_price) + df.format(price));
		// Holds the bare number without the currency label, which lets applyCoupon parse it back
		// with Double.parseDouble.
		totalPriceText.setText(df.format(price));
		couponLayout.setOnClickListener(this);

	}

	/*
	 * 
	 * 优惠券使用设置
	 */

	private void applyCoupon(final Coupon coupon) {
		if (coupon != null) {

			String couponString = "1.2345" + mContext.getString(R.string.wang);
			LogUtil.d(TAG, "coupon to string---" + couponString);

			// A coupon with a product limit is usable if any of its limit keys equals any product
			// ID in this order, e.g. keys {"7","9"} against IDs ["3","9"] match on "9".
			if (coupon.getLimitProductIds() != null) {

				Map<String, String> stringIds = coupon.getLimitProductIds();
				ArrayList<String> arrayIds = new ArrayList<String>();
				boolean productFound = false;

				for (String k : stringIds.keySet()) {
					LogUtil.d(TAG, "limit product ids---" + k);
					arrayIds.add(k);

					for (int i = 0; i < mProductIdList.size(); i++) {

						LogUtil.d(TAG, "mProduct ids ===" + mProductIdList.get(i));
						if (mProductIdList.get(i).equals(k)) {
							productFound = true;

						}
					}

				}

				for (int i = 0; i < arrayIds.size(); i++) {
					LogUtil.d(TAG, "array list coupon limti ids---" + arrayIds.get(i));

				}

				if (productFound == false) {
					ToastFactory.showToast(mContext, getString(R.string.coupon_can_not_use));
					return;
				}

			}

			// The check reads the displayed total, so after an earlier coupon it compares against
			// the discounted amount. For example, a shown 100.00 with limit "120" gives -20, and
			// the coupon is refused.
			if (coupon.getLimitOrderPrice() != null) {

				double priceLimt = Double.parseDouble(coupon.getLimitOrderPrice());

				if (Double.parseDouble(totalPriceText.getText().toString()) - priceLimt < 0) {
					ToastFactory.showToast(mContext, getString(R.string.coupon_limit_order));
					return;
				}
			}

			// Reached only when both checks pass; onActivityResult reads this flag right after
			// calling this method to decide whether to discount.
			couponApplied = true;
			couponAssistText.setText(getString(R.string.my_coupon));
			couponCountText.setText(getResources().getString(R.string.competitive_price) + coupon.getCouponAmount());

		}

	}

	/*
	 * 组合优惠课程提交订单网络请求
	 */

	private void submitPromotionOrder() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", mPrefs.getSid());

		params.put("promotionId", String.valueOf(mPromotionList.getId()));
		params.put("sourse", "android");
		if (selected_coupon_id != null) {
			// The coupon parameter pairs the promotion owner ID with the coupon ID as
			// owner-coupon.
			params.put("selectCouponIds", mPromotionList.getOwnerId() + "-" + selected_coupon_id);
		}

		// On success with error_code 0, the server's order object opens the payment screen. A
		// failed request, a non-zero error_code or a parse exception leaves the user here with no
		// message.
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.PROMOTION_ORDERS_GENERATE, params, null, new NetCallback() {
			@Override
			public void onComplete(int code, byte[] data, Exception error) {
				if (code == NetCallback.RESCODE_SUCCESS) {
					try {
						String json = new String(data, "UTF-8");
						LogUtil.d(TAG, "返回结果---" + json);
						SubmitOrderResult result = JSON.parseObject(json, SubmitOrderResult.class);
						int error_code = result.getError_code();
						if (error_code == 0) {
							Intent pay_intent = new Intent(ActivityOrderConfirm.this, ZhifubaoPayUtil.class);

							Bundle bundle = new Bundle();
							bundle.putSerializable("order_submit", result.getObj());
							pay_intent.putExtras(bundle);
							startActivity(pay_intent);
						}

					} catch (Exception e) {
						e.printStackTrace();

					}

				}
			}

		});

	}

	/*
	 * 普通课程提交网络请求
	 */

	private void submitOrder() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", mPrefs.getSid());

		params.put("productIdsStr", transferIds(mProductIdList));
		params.put("sourse", "android");
		if (selected_coupon_id != null) {
			// Here the coupon is paired with the course's hall ID instead of a promotion owner.
			params.put("selectCouponIds", mCourseInformation.getHallId() + "-" + selected_coupon_id);
		}

		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.ORDERS_GENERATE, params, null, new NetCallback() {
			@Override
			public void onComplete(int code, byte[] data, Exception error) {
				if (code == NetCallback.RESCODE_SUCCESS) {
					try {
						String json = new String(data, "UTF-8");
						LogUtil.d(TAG, "返回结果---" + json);
						SubmitOrderResult result = JSON.parseObject(json, SubmitOrderResult.class);

						int error_code = result.getError_code();
						if (error_code == 0) {
							Intent pay_intent = new Intent(ActivityOrderConfirm.this, ZhifubaoPayUtil.class);

							Bundle bundle = new Bundle();
							bundle.putSerializable("order_submit", result.getObj());
							pay_intent.putExtras(bundle);
							startActivity(pay_intent);
						}

					} catch (Exception e) {
						e.printStackTrace();

					}

				}
			}

		});

	}

	/*
	 * 获取未使用优惠券个数
	 */

	private void loadUnusedCoupons() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", mPrefs.getSid());
		// Only the first page of at most 10 unused coupons is requested.
		params.put("page_size", "10");
		params.put("page_num", "1");
		params.put("status", "unuse");
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.COUPON_LIST, params, null, new NetCallback() {

			@Override
			public void onComplete(int code, byte[] data, Exception error) {
				if (code == NetCallback.RESCODE_SUCCESS) {
					if (data != null) {
						try {
							String json = new String(data, "UTF-8");
							LogUtil.d(TAG, "load coupon---" + json);
							UserCouponResult mResult = JSON.parseObject(json, UserCouponResult.class);
							// If the response carries no coupon array this throws and is caught,
							// leaving unusedCoupons unchanged.
							int resultLength = mResult.getObj().length;
							unusedCoupons = new ArrayList<Coupon>(Arrays.asList(mResult.getObj()));

							// The coupon count is sent to handler as the message's what code.
							handler.sendEmptyMessage(resultLength);

						} catch (Exception e) {
							e.printStackTrace();

						}

					}

				}
			}

		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.oldcart_activity_order_confirm);
		// The coupon request is asynchronous and proceeds while the screen is filled below;
		// setContentView must come first so the injected views exist when initOrderData uses them.
		loadUnusedCoupons();
		initOrderData();
		submitButton.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1 is the coupon selector launched from onClick.
		case 1:
			DecimalFormat df = new DecimalFormat("0.00");
			if (resultCode == RESULT_OK) {

				Coupon coupon = (Coupon) data.getSerializableExtra("select_coupon");

				// An unchecked coupon means the selection was cleared, which restores the
				// undiscounted price in the else branch.
				if (coupon.isChecked()) {
					array_coupon.clear();
					applyCoupon(coupon);
					if (couponApplied) {
						couponApplied = false;
						array_coupon.add(coupon);
						// Subtraction goes through BigDecimal built from decimal strings, so for
						// example 100.1 minus 20.05 yields exactly 80.05 with no binary rounding
						// residue.
						BigDecimal priceB = new BigDecimal(String.valueOf(price));
						BigDecimal couponPrice = new BigDecimal(Double.toString(coupon.getCouponAmount()));
						double total = priceB.subtract(couponPrice).doubleValue();
						LogUtil.d(TAG, "price---***" + total);
						couponCountText.setVisibility(View.VISIBLE);

						// A coupon larger than the price clamps the total to 0.00, and the
						// discount label then shows the full price instead of the coupon amount;
						// e.g. price 30 with a 50 coupon shows 0.00 and a discount of 30.0.
						if (total < 0) {
							totalCountText.setText(getResources().getString(R.string.competitive_price) + "0.00");
							totalPriceText.setText("0.00");
							cheapCountText.setText("(" + getString(R.string.preferential_price) + getString(R.string.competitive_price) + price + ")");

						} else {

							totalCountText.setText(getResources().getString(R.string.competitive_price) + df.format(total));
							cheapCountText.setText("(" + getResources().getString(R.string.preferential_price) + getResources().getString(R.string.competitive_price) + coupon.getCouponAmount() + ")");
							totalPriceText.setText(df.format(total));

						}
						selected_coupon_id = String.valueOf(coupon.getId());
						LogUtil.d(TAG, "couponId ---  " + selected_coupon_id);

					} else {
						couponAssistText.setText(getString(R.string.select_coupon));
						couponCountText.setVisibility(View.GONE);
						cheapCountText.setText("");
						totalCountText.setText(getResources().getString(R.string.competitive_price) + df.format(price));
						totalPriceText.setText(df.format(price));

					}
				} else {
					array_coupon.clear();
					couponAssistText.setText(getString(R.string.select_coupon));
					couponCountText.setVisibility(View.GONE);
					cheapCountText.setText("");

					totalCountText.setText(getResources().getString(R.string.competitive_price) + df.format(price));
					totalPriceText.setText(df.format(price));

				}
				for (int i = 0; i < array_coupon.size(); i++) {

					LogUtil.d(TAG, "array_coupon -- tostring--" + array_coupon.get(i).toString());
				}
			}
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
/*
 * 优惠券选择
 */
		case R.id.linear_coupon_show:

			Intent intent = new Intent(mContext, ActivitySelectCoupon.class);
			// Passes the list loaded by loadUnusedCoupons; request code 1 routes the result to
			// onActivityResult.
			intent.putExtra("select_coupon", unusedCoupons);
			startActivityForResult(intent, 1);

			break;
		case R.id.btn_submit_order:
			// A single course takes precedence; the bundle path is used only when no course extra
			// was supplied.
			if (mCourseInformation != null) {
				submitOrder();
			} else if (mPromotionList != null) {
				submitPromotionOrder();
			}

			break;
		}

	}

}
