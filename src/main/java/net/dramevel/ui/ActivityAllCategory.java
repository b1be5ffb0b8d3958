/*
 * Shows all course categories as stacked sections, one for each first-level category, each with an
 * icon, a name and a grid of its second-level categories. onCreate binds the views, and initViews
 * wires the refresh, check-network and swipe-to-refresh listeners and calls loadCategories, whose
 * CategoriesCallback gets the server reply. showCategories rebuilds the root layout from the list.
 * Clicks in each grid go to CategoryItemClickListener with the parent category's id.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.dramevel.R;
import net.dramevel.adapter.SecondCategoryAdapter;
import net.dramevel.bean.CourseCategoryFirst;
import net.dramevel.api.ApiUrls;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

public class ActivityAllCategory extends ActivityBase {
	private LinearLayout rootLayout;
	LinearLayout loadingLayout;
	LinearLayout loadingFailedLayout;
	SwipeRefreshLayout swipeRefresh;
	private Button refreshButton;
	private Button checkNetworkButton;
	ArrayList<CourseCategoryFirst> categories;
	/**
	 * Icons are matched by position: category i uses iconResIds[i - 1], so this array needs one
	 * entry for each category after the first.
	 */
	private int[] iconResIds = new int[] { R.drawable.college, R.drawable.icon_category_test, R.drawable.icon_small_middle,
			R.drawable.icon_english_study, R.drawable.chuguoliuxue, R.drawable.icon_minority_language, R.drawable.zhiyejineng,
			R.drawable.icon_live_encycloped };
	CategoryLoader categoryLoader = new CategoryLoader(this);

	private void bindViews() {
		rootLayout = (LinearLayout) findViewById(R.id.relative_all_category);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
		loadingFailedLayout = (LinearLayout) findViewById(R.id.layout_loading_failed);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
	}

	final void showCategories(ArrayList<CourseCategoryFirst> categories) {
		// Old sections are removed first so that a refresh does not add a second set of them.
		if (rootLayout != null && (rootLayout.getChildCount() != 0)) {
			rootLayout.removeAllViews();
		}
		// Index 0 is skipped. The loop bound comes from the field this.categories, but each row
		// reads from the parameter, so both must hold the same list. With 9 categories, i runs
		// from 1 to 8 and uses icons 0 to 7, which are exactly the eight icons above.
		for (int i = 1; i < this.categories.size(); i++) {
			View root = LayoutInflater.from(mContext).inflate(R.layout.item_all_category, null);
			ImageView imgCategoryIcon = (ImageView) root.findViewById(R.id.img_category_first_icon);
			imgCategoryIcon.setImageResource(iconResIds[i - 1]);
			TextView textPrimaryCategoryName = (TextView) root.findViewById(R.id.text_category_first_name);
			GridView gridView = (GridView) root.findViewById(R.id.grid_view_category_second);
			SecondCategoryAdapter scAdapter = new SecondCategoryAdapter(categories.get(i).getsCategoryList(), mContext);
			gridView.setAdapter(scAdapter);
			textPrimaryCategoryName.setText(categories.get(i).getName());
			rootLayout.addView(root);
			// Each row captures its first-level id so that its grid's click listener knows which
			// parent category it belongs to.
			final int level_one = this.categories.get(i).getId();
			LogUtil.d(TAG, "level_one---" + level_one);
			gridView.setOnItemClickListener(new CategoryItemClickListener(this, level_one, scAdapter));
		}

	}

	private void initViews() {
		refreshButton = (Button) loadingFailedLayout.findViewById(R.id.btn_refresh);
		checkNetworkButton = (Button) loadingFailedLayout.findViewById(R.id.btn_check_network);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		checkNetworkButton.setOnClickListener(new NetworkClickListener(this));
		loadCategories();
		swipeRefresh.setColorSchemeResources(R.color.buy_now);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
	}

	/**
	 * 一级分类
	 */
	final void loadCategories() {
		HashMap<String, String> hashMap = new HashMap<String, String>();

		// The request body is an empty map.
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.URL_ALL_CATEGORY, hashMap, null, new CategoriesCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_category);
		Intent intent = getIntent();
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				// The productId query parameter of a launching URI is only logged.
				String category_id = uri.getQueryParameter("productId");
				LogUtil.d("activityAllCategory", "activityAllCategory:---" + category_id);
			}
		}
		bindViews();
		initViews();
	}

}
