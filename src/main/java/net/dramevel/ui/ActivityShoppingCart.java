/*
 * Shows the current user's shopping cart as an always-expanded list that MyShoppingCartAdapter
 * builds from mHallList and mCourseList. The data comes from a local SQLite store, where "teacher"
 * rows yield halls and "course" rows yield each hall's courses. onCreate opens the database and
 * loads the lists, and only then builds the adapter and wires the controls. Select all toggles
 * every course and recomputes the total, and clear cart deletes every listed row after
 * confirmation. Checkout sends the checked courses to ActivityOrderConfirm as a PromotionList
 * under "combination_pay". Loading also reports up to three cart products as a viewBasket history
 * record.
 */
package net.dramevel.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.dramevel.adapter.MyShoppingCartAdapter;
import net.dramevel.bean.CoursePromotion;
import net.dramevel.bean.PromotionList;
import net.dramevel.bean.ShoppingCourse;
import net.dramevel.bean.ShoppingHall;
import net.dramevel.db.CartDatabaseHelper;
import net.dramevel.db.CartDatabaseUtil;
import net.dramevel.utils.HistoryUtils;
import net.ixleria.lib.net.NetCallback;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

import roboguice.inject.InjectView;

public class ActivityShoppingCart extends ActivityBase {

	@InjectView(R.id.list_shopping_cart)
	ExpandableListView cartList;
	@InjectView(R.id.check_box_select_all)
	CheckBox selectAllCheckBox;
	@InjectView(R.id.text_remove_cart)
	TextView removeCartText;
	@InjectView(R.id.btn_cart_seek_course)
	Button seekCourseButton;
	@InjectView(R.id.relative_no_cart)
	RelativeLayout noCartLayout;
	@InjectView(R.id.relative_cart_show)
	RelativeLayout cartLayout;
	@InjectView(R.id.relative_bottom)
	RelativeLayout bottomLayout;
	@InjectView(R.id.text_total_price)
	TextView totalPriceText;
	@InjectView(R.id.text_to_pay)
	TextView toPayText;

	private CartDatabaseHelper cartDb;
	/**
	 * Opened in onCreate and closed at the end of updateShoppingCart; deleteSelected opens its own
	 * connection.
	 */
	private SQLiteDatabase db;
	boolean isAllSelect = false;
	/**
	 * Static, so it outlives this activity instance; onDestroy clears it only when it is still
	 * this activity's list adapter.
	 */
	public static MyShoppingCartAdapter myCart;
	ArrayList<ShoppingHall> mHallList = new ArrayList<ShoppingHall>();
	/**
	 * Entry i holds the courses of hall i in mHallList; every loop here relies on the two lists
	 * having matching indices.
	 */
	ArrayList<ArrayList<ShoppingCourse>> mCourseList = new ArrayList<ArrayList<ShoppingCourse>>();
	ShoppingCartListener myCartListener = new ShoppingCartListener(ActivityShoppingCart.this);

	/*
	 * 计算总价
	 */

	final double getTotalPrice() {
		// Sums the string prices of checked courses across all halls, then gives VIP types "2" and
		// "3" 10% off; e.g. checked prices 30 and 20 give 50, or 45.0 for a VIP. A non-numeric
		// price throws NumberFormatException.
		double price = 0;
		for (int i = 0; i < mCourseList.size(); i++) {
			ArrayList<ShoppingCourse> sc = mCourseList.get(i);
			for (int j = 0; j < sc.size(); j++) {
				if (sc.get(j).isChecked()) {
					double finalPrice = Double.parseDouble(sc.get(j).getPrice());
					price += finalPrice;

				}

			}

		}

		if (mPrefs.getVipType().equals("2") || mPrefs.getVipType().equals("3")) {

			price = price * .9;
		}
		return price;

	}

	/*
	 * 获取未使用优惠券个数
	 */

	private void loadUnusedCoupons() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", mPrefs.getSid());
		params.put("page_size", "10");
		params.put("page_num", "1");
		params.put("status", "unuse");
		// Asks for the first page of up to 10 unused coupons; the response body is only decoded
		// and written to the debug log.
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.COUPON_LIST, params, null, new NetCallback() {

			@Override
			public void onComplete(int code, byte[] data, Exception error) {
				if (code == NetCallback.RESCODE_SUCCESS) {
					if (data != null) {
						try {
							String json = new String(data, "UTF-8");
							LogUtil.d(TAG, "load coupon---" + json);

						} catch (Exception e) {
							e.printStackTrace();

						}

					}

				}
			}

		});
	}

	/*
	 * 删除购物车中全部课程
	 */

	final void deleteSelected() {

		// Removes every listed hall and course for this user, checked or not, then empties the
		// lists and shows the empty-cart layout.
		SQLiteDatabase db = CartDatabaseUtil.getInstance(mContext).getWritableDatabase();
		List<String> idList = new ArrayList<String>();

		for (int i = 0; i < mHallList.size(); i++) {
			String hallId = mHallList.get(i).getHallId();
			idList.add(hallId);

		}
		for (int i = 0; i < idList.size(); i++) {

			// Hall rows are deleted first, then each course row by its product, user and hall IDs.
			CartDatabaseUtil.deleteRows(db, "teacher", "hall_id=? and userId=?", new String[] { idList.get(i), mPrefs.getUserId() });

		}

		for (int i = 0; i < mHallList.size(); i++) {

			for (int j = 0; j < mCourseList.get(i).size(); j++) {
				String productId = String.valueOf(mCourseList.get(i).get(j).getProductId());
				String hallId = mHallList.get(i).getHallId();

				CartDatabaseUtil.deleteRows(db, "course", "course_id=? and userId=? and hall_id=?", new String[] { productId, mPrefs.getUserId(), hallId });

			}
		}

		// The lists are emptied before notifyDataSetChanged so the notification reflects the empty
		// cart.
		mHallList.clear();
		mCourseList.clear();
		CartDatabaseUtil.close(db);
		myCart.notifyDataSetChanged();
		cartLayout.setVisibility(View.GONE);
		noCartLayout.setVisibility(View.VISIBLE);
		removeCartText.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);

	}

	/*
	 * 更新购物车
	 */

	private void updateShoppingCart() {
		// Rows of the "teacher" table become ShoppingHall entries, and for each hall the matching
		// "course" rows become its course list, both filtered by the current user ID.
		Cursor cursor = CartDatabaseUtil.query(db, "teacher", null, "userId='" + mPrefs.getUserId() + "'", null, null, null, null);
		DecimalFormat df = new DecimalFormat("0.00");

		if (cursor.getCount() != 0) {
			cartLayout.setVisibility(View.VISIBLE);
			noCartLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);

			// mHallList is replaced by a new list while mCourseList is appended to, one entry per
			// hall in the same order.
			mHallList = (ArrayList<ShoppingHall>) CartDatabaseUtil.toHallList(cursor);
			for (ShoppingHall hall : mHallList) {
				ArrayList<ShoppingCourse> hallCourses = (ArrayList<ShoppingCourse>) CartDatabaseUtil.toCourseList(CartDatabaseUtil.query(db, "course", null, "hall_id=" + hall.getHallId() + " and userId='" + mPrefs.getUserId() + "'", null, null, null, null));
				mCourseList.add(hallCourses);
			}
			totalPriceText.setText(getString(R.string.competitive_price) + df.format(getTotalPrice()));

		} else {

			cursor.close();
			cartLayout.setVisibility(View.GONE);
			noCartLayout.setVisibility(View.VISIBLE);
			removeCartText.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}
		// Closes the connection opened in onCreate.
		CartDatabaseUtil.close(db);

		/*
		 * 购物车统计
		 */

		ArrayList<Map<String, String>> products = new ArrayList<Map<String,String>>();
		// Collects at most three products for the basket report, in hall order; e.g. halls with 2
		// and 5 courses contribute 2 and then 1.
		for (int i = 0; i < mCourseList.size(); i++) {
			
			for(int j=0;j<mCourseList.get(i).size() && products.size()<3;j++ ){
				
				Map<String, String> productObj = new HashMap<String, String>();
				productObj.put("id", mCourseList.get(i).get(j).getProductId());
				productObj.put("price", mCourseList.get(i).get(j).getPrice());
				productObj.put("quantity", "1");
				products.add(productObj);
			}
			if(products.size()>=3){
				break;
				
			}
			
			
		}
		
		// The viewBasket record is sent only when a user key is available.
		if (mPrefs != null && mPrefs.getUserKey() != null) {
		    HistoryUtils.report(HistoryUtils.createRecord("viewBasket", mPrefs.getUserKey(), null, products), mContext);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart_shopping);
		cartDb = CartDatabaseUtil.getInstance(mContext);
		// The database must be open before updateShoppingCart, and the lists must be loaded before
		// the adapter below is built from them.
		db = cartDb.getWritableDatabase();
		loadUnusedCoupons();
		updateShoppingCart();
		// Set before the listener below is attached, so it does not flip every course's checked
		// flag; the initial checks come from the stored data.
		selectAllCheckBox.setChecked(true);

		myCart = new MyShoppingCartAdapter(selectAllCheckBox, mHallList, mCourseList, mContext, bottomLayout, cartLayout, removeCartText, totalPriceText, noCartLayout, mPrefs.getUserId(), mPrefs.getVipType());
		cartList.setAdapter(myCart);
		cartList.setGroupIndicator(null);
		// Every group starts expanded, and the group click handler returns true to consume taps,
		// so groups cannot be collapsed.
		for (int i = 0; i < myCart.getGroupCount(); i++) {
			cartList.expandGroup(i);
		}
		cartList.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});

		selectAllCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Applies the box's state to every course, then refreshes the list and the total.
				for (int i = 0; i < mCourseList.size(); i++) {

					for (int j = 0; j < mCourseList.get(i).size(); j++) {
						mCourseList.get(i).get(j).setChecked(isChecked);

					}

				}

				myCart.notifyDataSetChanged();
				totalPriceText.setText(getString(R.string.competitive_price) + new DecimalFormat("0.00").format(getTotalPrice()));

			}
		});

		/*
		 * 清空购物车
		 */

		removeCartText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(getString(R.string.cart_dialog_title));
				builder.setPositiveButton(getString(R.string.cart_dialog_confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Runs only after the user confirms the dialog; cancel does nothing.
						deleteSelected();

					}
				});
				builder.setNegativeButton(getString(R.string.cart_dialog_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.show();

			}
		});

		/*
		 * 去选课
		 */

		seekCourseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent goCourse = new Intent(mContext, ActivityMain.class);
				startActivity(goCourse);

			}
		});

		/*
		 * 进入订单确认页面
		 */

		toPayText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Copies each checked course into a CoursePromotion, converting the stored string
				// fields to numbers; a non-numeric value throws and the order screen does not
				// open.
				ArrayList<CoursePromotion> checkedPromotionList = new ArrayList<CoursePromotion>();
				for (int i = 0; i < mHallList.size(); i++) {

					for (int j = 0; j < mCourseList.get(i).size(); j++) {

						if (mCourseList.get(i).get(j).isChecked()) {
							CoursePromotion course = new CoursePromotion();
							course.setBrocastNum(Integer.parseInt(mCourseList.get(i).get(j).getBrocastNum()));
							course.setCourseAlais(mCourseList.get(i).get(j).getCourseAlais());
							course.setHallId(Integer.parseInt(mCourseList.get(i).get(j).getHallId()));
							course.setHallName(mCourseList.get(i).get(j).getHallName());
							course.setMobileIconUrl(mCourseList.get(i).get(j).getMobileIconUrl());
							course.setName(mCourseList.get(i).get(j).getName());
							course.setPrice(Double.parseDouble(mCourseList.get(i).get(j).getPrice()));
							course.setProductId(Integer.parseInt(mCourseList.get(i).get(j).getProductId()));
							course.setSellTotal(Long.parseLong(mCourseList.get(i).get(j).getSellTotal()));
							course.setSellUnit(mCourseList.get(i).get(j).getSellUnit());
							course.setTeacherName(mCourseList.get(i).get(j).getTeacherName());
							course.setVipPrice(mCourseList.get(i).get(j).getVipPrice());

							checkedPromotionList.add(course);

						}

					}

				}
				Intent toOrderConfirm = new Intent(mContext, ActivityOrderConfirm.class);
				// Only the product list is set and no "order_confirm" extra is sent, so
				// ActivityOrderConfirm treats this as a bundle.
				PromotionList pd = new PromotionList();
				pd.setProductList(checkedPromotionList);
				toOrderConfirm.putExtra("combination_pay", pd);

				startActivity(toOrderConfirm);

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points at this list's adapter, so an
		// adapter set by a newer instance is left alone.
		if (myCart != null && myCart == cartList.getExpandableListAdapter()) {
			myCart = null;
		}
	}

}
