/*
 * Searches courses. The screen shows either the stored search history or a result list, and
 * loadCourses posts page number, page size, keyword, two category codes, sort number, direction
 * and a wifi flag. The category and sort pickers are popups that share one popupWindow field. When
 * either popup is dismissed, its open flag is reset, listeners are re-registered and the first
 * page is reloaded. History is one comma-joined string in SharedPreferences. A category passed in
 * the intent preselects the level codes and goes straight to results.
 */
package net.dramevel.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.ComprehensiveAdapter;
import net.dramevel.adapter.CourseListAdapter;
import net.dramevel.adapter.SearchRecordAdapter;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.Course;
import net.dramevel.bean.CourseCategoryFirst;
import net.dramevel.bean.FirstPagerCategory;
import net.ixleria.lib.net.NetworkManager;

public class ActivitySearchCourse extends ActivityBase implements
		OnClickListener {

	View footerView;
	LinearLayout footerLoading;
	LinearLayout footerLoadMore;
	private Button refreshButton;
	private Button checkNetworkButton;

	ListView parentList;
	ListView childList;
	PopupWindow popupWindow;
	CourseCategoryFirst selectedCategory;
	CourseListAdapter courseAdapter;
	SearchRecordAdapter searchRecordAdapter;

	EditText searchEdit;
	ImageView clearImage;
	LinearLayout searchRecordLayout;
	ListView searchRecordList;

	LinearLayout searchResultLayout;
	TextView noRecordText;
	RelativeLayout allCategoryLayout;
	RelativeLayout comprehensiveLayout;
	TextView allCategoryText;
	TextView selectCategoryText;
	ImageView allCategoryArrow;
	ImageView selectCategoryArrow;
	LinearLayout dividerLayout;
	TextView cancelText;

	LinearLayout loadFailedLayout;
	LinearLayout loadingLayout;
	ListView courseList;
	LinearLayout emptyLayout;
	SwipeRefreshLayout refreshLayout;

	/**
	 * Each drives one header's colour and arrow. Each onClick case clears the other flag, so at
	 * most one is true after a header tap.
	 */
	Boolean allCategoryOpen = false;
	Boolean comprehensiveOpen = false;

	private ListView comprehensiveList;
	private String[] sortItems;
	private List<Map<String, String>> sortData = new ArrayList<Map<String, String>>();

	/**
	 * Sent as-is with every search; they start empty and are set from the intent extra in
	 * onCreate.
	 */
	String level1Code = "";
	String level2Code = "";
	/**
	 * Set by the sort popup; see the mapping in showComprehensivePopup.
	 */
	String sortNum = "";
	String sortDirection = "";
	/**
	 * Reset to 0 by every load that is not load-more.
	 */
	int pageNum = 0;
	private final int pageSize = 20;

	/**
	 * While true, a load-more call to loadCourses returns without sending. Overlapping load-more
	 * calls are dropped, not queued.
	 */
	boolean isLoading = false;
	ArrayList<Course> courses = new ArrayList<Course>();
	String keyword = "";

	private void bindViews() {
		searchEdit = (EditText) findViewById(R.id.etSearch);
		clearImage = (ImageView) findViewById(R.id.img_delete);
		searchResultLayout = (LinearLayout) findViewById(R.id.linear_search_result);
		searchRecordList = (ListView) findViewById(R.id.list_search_record);
		searchResultLayout = (LinearLayout) findViewById(R.id.linear_search_result);
		noRecordText = (TextView) findViewById(R.id.text_no_record);
		allCategoryLayout = (RelativeLayout) findViewById(R.id.relative_category_all);
		comprehensiveLayout = (RelativeLayout) findViewById(R.id.relative_category_comprehensive);
		allCategoryText = (TextView) findViewById(R.id.text_category_all);
		selectCategoryText = (TextView) findViewById(R.id.text_category_select);
		allCategoryArrow = (ImageView) findViewById(R.id.img_category_all);
		selectCategoryArrow = (ImageView) findViewById(R.id.img_category_select);
		dividerLayout = (LinearLayout) findViewById(R.id.linear_divider_category);
		cancelText = (TextView) findViewById(R.id.text_search_cancel);
		loadFailedLayout = (LinearLayout) findViewById(R.id.layout_loading_failed);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
		emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
		courseList = (ListView) findViewById(R.id.list_search_course);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		searchRecordLayout = (LinearLayout) findViewById(R.id.linear_search_record);
	}

	public static void hideKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * A fresh popup and fresh lists are inflated on each opening. The category request is sent
	 * only after the popup is shown.
	 */
	private void showCategoryFilter(View view) {
		View layout = LayoutInflater.from(mContext).inflate(
				R.layout.layout_pw_categry_filter, null);
		parentList = (ListView) layout.findViewById(R.id.lv_level_parent);
		childList = (ListView) layout.findViewById(R.id.lv_level_child);
		popupWindow = new PopupWindow(layout);
		popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(FrameLayout.LayoutParams.FILL_PARENT);
		popupWindow.showAsDropDown(view);
		// Dismissing (also via the header taps) clears the flag, restores the black text and down
		// arrow, and reloads page 0 without the loading view.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				allCategoryOpen = false;
				// Each setOnClickListener call replaces the previous listener, so calling this
				// again does not stack listeners.
				setListeners();
				allCategoryText.setTextColor(getResources().getColor(
						allCategoryOpen ? R.color.blue : R.color.black));
				allCategoryArrow
						.setImageResource(allCategoryOpen ? R.drawable.up_arrow
								: R.drawable.down_arrow);
				loadCourses(false, false);
			}
		});
		fetchCategories();
	}

	final void loadCourses(boolean isLoadMore, final boolean showLoadingView) {
		// Only load-more calls are blocked while loading; a fresh load is always sent, even if
		// another request is still pending.
		if (isLoading && isLoadMore) {
			return;
		}

		isLoading = true;
		if (!isLoadMore) {
			pageNum = 0;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("page_num", String.valueOf(pageNum));
		map.put("page_size", String.valueOf(pageSize));
		// The keyword is trimmed here, while saveSearchHistory stores it untrimmed.
		map.put("keyWord", searchEdit.getText().toString().trim());
		map.put("level1", level1Code);
		map.put("level2", level2Code);
		map.put("sortNum", sortNum);
		map.put("direction", sortDirection);
		if (isWifi) {
			map.put("wifi", "on");
		} else {
			map.put("wifi", "off");
		}

		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.SEARCH_COURSE, map,
				null, new SearchCourseCallback(this, isLoadMore, showLoadingView));
	}

	/**
	 * Lists up to five entries, newest first. "a,b,c,d,e,f," splits to six entries (String.split
	 * drops the trailing empty one), and the loop walks i from 5 to 1, giving f, e, d, c, b. An
	 * empty store splits to one empty entry, so the adapter receives a single empty string while
	 * the no-record text is visible.
	 */
	private void loadSearchHistory() {
		SharedPreferences pref = getSharedPreferences("history_str", Context.MODE_PRIVATE);
		String string = pref.getString("history", "");
		if (string.equals("")) {
			noRecordText.setVisibility(View.VISIBLE);
		} else {
			noRecordText.setVisibility(View.GONE);
		}
		String[] entries = string.split(",");
		ArrayList<String> text = new ArrayList<String>();
		if (entries.length > 5) {
			for (int i = entries.length - 1; i > entries.length - 6; i--) {
				text.add(entries[i]);
			}
		} else {
			for (int i = entries.length - 1; i >= 0; i--) {
				text.add(entries[i]);
			}
		}
		searchRecordAdapter = new SearchRecordAdapter(mContext, text);
		searchRecordList.setAdapter(searchRecordAdapter);
	}

	private void showComprehensivePopup(View view) {
		sortItems = new String[] {
				getResources().getString(R.string.comprehensive_sort),
				getResources().getString(R.string.sale_sort),
				getResources().getString(R.string.category_free),
				getResources().getString(R.string.category_no_free),
				getResources().getString(R.string.price_up),
				getResources().getString(R.string.price_down) };
		// list (for the adapter) and sortData are filled in parallel from sortItems. sortData is
		// cleared first, so repeated openings do not accumulate rows.
		final ArrayList<String> list = new ArrayList<String>();
		View layout = LayoutInflater.from(mContext).inflate(
				R.layout.layout_pw_category_comprehensive, null);
		comprehensiveList = (ListView) layout
				.findViewById(R.id.list_category_comprehensive);
		popupWindow = new PopupWindow(layout);
		popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(FrameLayout.LayoutParams.FILL_PARENT);
		sortData.clear();
		for (int i = 0; i < sortItems.length; i++) {
			HashMap<String, String> itemText = new HashMap<String, String>();
			itemText.put("item", sortItems[i]);
			list.add(sortItems[i]);
			sortData.add(itemText);
		}
		// The dismiss listener is attached after the popup is shown; it reloads page 0 whenever
		// the popup closes.
		popupWindow.showAsDropDown(view);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				comprehensiveOpen = false;
				setListeners();
				selectCategoryText.setTextColor(getResources().getColor(
						comprehensiveOpen ? R.color.blue : R.color.black));
				selectCategoryArrow
						.setImageResource(comprehensiveOpen ? R.drawable.up_arrow
								: R.drawable.down_arrow);
				loadCourses(false, false);
			}

		});
		ComprehensiveAdapter adapter = new ComprehensiveAdapter(mContext, list,
				new ComprehensiveAdapter.OnItemClick() {
					@Override
					public void onItemClick(int index) {
						selectCategoryText.setText(list.get(index));
						// Index 0 sends sortNum 0 and index 1 sortNum 1. Index 2 sends sortNum 6
						// (free only) and index 3 sortNum 7 (paid only). Index 4 sends
						// sortNum 2 with no direction, and index 5 sends sortNum 2 with direction
						// "des". Case 5 falls into default, which only breaks.
						switch (index) {
						case 0:
							sortNum = "0";
							sortDirection = "";
							loadCourses(false, false);
							break;
						case 1:
							sortNum = "1";
							sortDirection = "";
							loadCourses(false, false);
							break;
						case 2:
							sortNum = "6";
							sortDirection = "";
							loadCourses(false, false);
							break;
						case 3:
							sortNum = "7";
							sortDirection = "";
							loadCourses(false, false);
							break;
						case 4:
							sortNum = "2";
							sortDirection = "";
							loadCourses(false, false);
							break;
						case 5:
							sortNum = "2";
							sortDirection = "des";
							loadCourses(false, false);
						default:
							break;
						}
						// Dismissing runs onDismiss, which calls loadCourses again and sends a
						// second request for the first page.
						popupWindow.dismiss();
					}
				});
		comprehensiveList.setAdapter(adapter);
	}

	/**
	 * Called from onCreate and again from both dismiss listeners.
	 */
	private void setListeners() {
		clearImage.setOnClickListener(this);
		allCategoryLayout.setOnClickListener(this);
		comprehensiveLayout.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		searchRecordList.setOnItemClickListener(new SearchRecordItemClickListener(this));

		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The search action runs a fresh load with the loading view and switches from
				// history to results. Returning false leaves the editor action to its default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					loadCourses(false, true);
					searchResultLayout.setVisibility(View.VISIBLE);
					searchRecordLayout.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.VISIBLE);
					loadFailedLayout.setVisibility(View.GONE);
				}
				return false;
			}

		});
	}

	/**
	 * Appends the text plus a trailing comma, unless an equal entry already exists. Matching is
	 * exact, with no trim or case folding. With no stored value the default "" gives "text," on
	 * first save. For example "a,b," plus "c" becomes "a,b,c,".
	 */
	final void saveSearchHistory() {
		String text = searchEdit.getText().toString();
		SharedPreferences pref = getSharedPreferences("history_str", Context.MODE_PRIVATE);
		String his = pref.getString("history", "");
		String[] entries = his.split(",");
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].equals(text)) {
				return;
			}
		}
		StringBuffer sb = new StringBuffer(his).append(text + ",");
		pref.edit().putString("history", sb.toString()).commit();
	}

	/**
	 * Posts an empty parameter map; CourseCategoryCallback receives the reply.
	 */
	private void fetchCategories() {
		HashMap<String, String> map = new HashMap<>();
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.COURSE_CATEGORY, map,
				null, new CourseCategoryCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_search_cancel:
			onBackPressed();
			break;
		case R.id.img_delete:
			searchEdit.setText("");
			// Clears the field and the keyword; no search is sent.
			keyword = "";
			break;
		case R.id.relative_category_all:
			allCategoryOpen = !allCategoryOpen;
			comprehensiveOpen = false;
			selectCategoryText.setTextColor(getResources().getColor(
					comprehensiveOpen ? R.color.blue : R.color.black));
			selectCategoryArrow
					.setImageResource(comprehensiveOpen ? R.drawable.up_arrow
							: R.drawable.down_arrow);
			allCategoryText.setTextColor(getResources().getColor(
					allCategoryOpen ? R.color.blue : R.color.black));
			allCategoryArrow
					.setImageResource(allCategoryOpen ? R.drawable.up_arrow
							: R.drawable.down_arrow);

			// Before opening, an open popup is dismissed, and its onDismiss sends a page-0 load.
			// Closing relies on popupWindow existing, which holds once this header has opened it.
			if (allCategoryOpen) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				showCategoryFilter(dividerLayout);
			} else {
				popupWindow.dismiss();
			}
			break;
		case R.id.relative_category_comprehensive:
			comprehensiveOpen = !comprehensiveOpen;
			allCategoryOpen = false;
			allCategoryText.setTextColor(getResources().getColor(
					allCategoryOpen ? R.color.blue : R.color.black));
			allCategoryArrow
					.setImageResource(allCategoryOpen ? R.drawable.up_arrow
							: R.drawable.down_arrow);
			selectCategoryText.setTextColor(getResources().getColor(
					comprehensiveOpen ? R.color.blue : R.color.black));
			selectCategoryArrow
					.setImageResource(comprehensiveOpen ? R.drawable.up_arrow
							: R.drawable.down_arrow);
			// Same pattern as the category header: dismissing an open popup triggers its reload
			// before the sort popup is shown.
			if (comprehensiveOpen) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				showComprehensivePopup(dividerLayout);
			} else {
				popupWindow.dismiss();
			}
			break;
		case R.id.btn_refresh:
			loadCourses(false, false);
			break;
		case R.id.btn_check_network:
			Intent wirelessSettingsIntent;
			// Above API 10 the standard wireless-settings action is used; on API 10 and below the
			// settings component is named explicitly.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				wirelessSettingsIntent = new Intent(
						Settings.ACTION_WIRELESS_SETTINGS);
			} else {
				wirelessSettingsIntent = new Intent();
				wirelessSettingsIntent.setComponent(new ComponentName(
						"com.android.settings",
						"com.android.settings.WirelessSettings"));
				wirelessSettingsIntent.setAction("android.intent.action.VIEW");
			}
			startActivity(wirelessSettingsIntent);
			break;
		default:
			break;
		}
	}

	SearchCourseHandler callback = new SearchCourseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_course);
		bindViews();
		FirstPagerCategory firstPagerCategory = (FirstPagerCategory) getIntent()
				.getSerializableExtra("firstPagerCategory");
		// When started with a category extra, the results are of that category: the history is
		// skipped and the results view is shown directly.
		if (firstPagerCategory != null) {
			level1Code = firstPagerCategory.getLevel1();
			level2Code = firstPagerCategory.getLevel2();
			allCategoryText.setText(firstPagerCategory.getName());
			searchRecordLayout.setVisibility(View.GONE);
			searchResultLayout.setVisibility(View.VISIBLE);
			hideKeyboard(this);
		}
		refreshLayout.setColorSchemeResources(R.color.first_pager_radio);
		refreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						loadCourses(false, false);
					}
				});
		// The load-more footer is added while the list has no adapter yet. Taps on it go to
		// CourseLoadMoreClickListener.
		footerView = LayoutInflater.from(ActivitySearchCourse.this).inflate(
				R.layout.view_load_more, null);
		footerLoading = (LinearLayout) footerView
				.findViewById(R.id.linear_loading);
		footerLoadMore = (LinearLayout) footerView
				.findViewById(R.id.linear_to_load);
		courseList.addFooterView(footerView);
		footerView.setOnClickListener(new CourseLoadMoreClickListener(this));
		setListeners();
		loadSearchHistory();
		// Captured once at creation; the img_delete case resets it to "".
		keyword = searchEdit.getText().toString();

		refreshButton = (Button) loadFailedLayout.findViewById(R.id.btn_refresh);
		checkNetworkButton = (Button) loadFailedLayout.findViewById(R.id.btn_check_network);
		refreshButton.setOnClickListener(this);
		checkNetworkButton.setOnClickListener(this);

		// The first load is sent even when the history view is showing; it uses page 0 and no
		// loading view.
		loadCourses(false, false);
	}
}
