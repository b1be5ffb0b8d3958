/*
 * Shows the coupons passed in by the caller and returns the one the user taps. onCreate reads the
 * list from the "select_coupon" extra and shows an empty notice when the list has no items.
 * Otherwise it fills the list through SelectCouponAdapter, and a tap marks the row, puts that
 * Coupon back under the same extra key with RESULT_OK, and closes the screen.
 */
package net.dramevel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.adapter.SelectCouponAdapter;
import net.dramevel.bean.Coupon;
import net.dramevel.widget.EmptyView;

/**
 * 优惠券选择
 * 
 */
public class SelectCouponActivity extends BaseActivity {
	@BindView(R.id.listView)
	ListView mListView;
	@BindView(R.id.empty_view)
	EmptyView emptyView;

	private SelectCouponAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_coupon);
		// 使用ButterKnife
		ButterKnife.bind(this);
		// The caller must put an ArrayList of Coupon under this key; the unchecked cast relies on
		// that type.
		ArrayList<Coupon> coupons = (ArrayList<Coupon>) getIntent().getSerializableExtra("select_coupon");
		if (coupons.size() == 0) {
			emptyView.showEmpty(R.drawable.icon_empty, "暂无可用优惠券");
		} else {

			// Hidden so the empty placeholder does not cover the list.
			emptyView.setVisibility(View.GONE);
			adapter = new SelectCouponAdapter(activity, coupons, R.layout.item_coupon);
			mListView.setAdapter(adapter);

			mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
				@Override
				@Instrumented
				public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
					VdsAgent.onItemClick(this, adapterview, view, i, l);
					adapter.selectPosition(i);
					Coupon coupon = adapter.getItem(i);
					Intent intent = new Intent();
					intent.putExtra("select_coupon", coupon);
					// Backing out without a tap sets no result here, so the caller gets the
					// default cancelled result instead of RESULT_OK.
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});
		}
	}
}
