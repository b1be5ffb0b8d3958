/*
 * Runs the VIP course search screen: it keeps a comma-joined search history in SharedPreferences,
 * shows the newest five entries, and posts paged course searches filtered by level1, level2,
 * keyword and userLevel. onCreate binds the views, then setupList saves any typed text, reloads
 * the history and wires the refresh, load-more, item and retry listeners, then bindListeners wires
 * the headers and the editor. The category and sorting headers share one PopupWindow field and two
 * flags that each header click keeps mutually exclusive. Opening the category popup also posts a
 * category request, and a separate listener receives the reply.
 */
package net.dramevel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.ComprehensiveAdapter;
import net.dramevel.adapter.SearchRecordAdapter;
import net.dramevel.adapter.VipCourseAdapter;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.CourseCategoryFirst;
import net.ixleria.lib.net.NetworkManager;

/**
 * VIP搜索
 */
public class ActivityVipSearch extends ActivityBase implements View.OnClickListener {

	EditText searchEdit;
	TextView noRecordText;
	ListView searchRecordList;
	LinearLayout searchRecordLayout;
	LinearLayout searchResultLayout;

	RelativeLayout categoryAllLayout;
	RelativeLayout categoryComprehensiveLayout;
	TextView categoryAllText;
	ImageView categoryAllImage;
	TextView categorySelectText;
	ImageView categorySelectImage;
	LinearLayout dividerLayout;
	ListView parentLevelList;
	ListView childLevelList;
	ListView courseList;
	LinearLayout loadingLayout;
	LinearLayout loadingFailedLayout;
	TextView searchCancelText;
	LinearLayout emptyLayout;
	ImageView deleteImage;

	SwipeRefreshLayout swipeRefresh;

	SearchRecordAdapter searchRecordAdapter;
	VipCourseAdapter vipCourseAdapter;

	// [分类一] Array
	CourseCategoryFirst categoryFirst;

	View loadMoreView;
	boolean allCategoryExpanded = false;
	boolean comprehensiveExpanded = false;
	/**
	 * Filter values sent as they are in every course request; they go out as empty strings until
	 * something assigns them.
	 */
	String level1 = "";
	String level2 = "";
	String userLevel = "";
	String keyword = "";
	/**
	 * Holds whichever popup was opened last; each show method replaces it with a new window.
	 */
	PopupWindow categoryPopup;
	ListView comprehensiveList;
	// [综合排序]array,手动配置
	private String[] comprehensiveItems;
	/**
	 * One map per sort option, keyed by "item", rebuilt on every opening of the sort popup.
	 */
	private List<Map<String, String>> filterItems = new ArrayList<Map<String, String>>();

	LinearLayout loadingProgressLayout;
	LinearLayout toLoadLayout;

	/**
	 * Sent as page_num; requestCourses resets it to 1 unless loading more, and never advances it
	 * itself.
	 */
	int pageNum = 1;
	VipSearchHelper helper = new VipSearchHelper(this);

	private Button checkNetworkButton;
	private Button refreshButton;

	private void initViews() {
		searchEdit = (EditText) findViewById(R.id.etSearch);
		noRecordText = (TextView) findViewById(R.id.text_no_record);
		searchRecordList = (ListView) findViewById(R.id.list_search_record);
		searchRecordLayout = (LinearLayout) findViewById(R.id.linear_search_record);
		searchResultLayout = (LinearLayout) findViewById(R.id.linear_search_result);
		categoryAllLayout = (RelativeLayout) findViewById(R.id.relative_category_all);
		categoryComprehensiveLayout = (RelativeLayout) findViewById(R.id.relative_category_comprehensive);
		categoryAllText = (TextView) findViewById(R.id.text_category_all);
		categoryAllImage = (ImageView) findViewById(R.id.img_category_all);
		categorySelectText = (TextView) findViewById(R.id.text_category_select);
		categorySelectImage = (ImageView) findViewById(R.id.img_category_select);
		dividerLayout = (LinearLayout) findViewById(R.id.linear_divider_category);
		courseList = (ListView) findViewById(R.id.list_search_course);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
		loadingFailedLayout = (LinearLayout) findViewById(R.id.layout_loading_failed);
		emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
		deleteImage = (ImageView) findViewById(R.id.img_delete);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		searchCancelText = (TextView) findViewById(R.id.text_search_cancel);
	}

	private void setupList() {
		// Only non-empty text is saved, so an empty box leaves the history as it is.
		if (searchEdit.getText().length() > 0) {
			saveSearchHistory();
		}
		loadSearchHistory();
		emptyLayout.setVisibility(View.GONE);
		swipeRefresh.setColorSchemeResources(R.color.first_pager_radio);
		swipeRefresh.setOnRefreshListener(new RefreshListener(this));

		// The footer is inflated without a parent and added once, during onCreate, so it stays
		// below the course rows; its two inner layouts are kept in fields for the loading and
		// tap-to-load states.
		loadMoreView = LayoutInflater.from(this).inflate(R.layout.view_load_more, null);
		loadingProgressLayout = (LinearLayout) loadMoreView.findViewById(R.id.linear_loading);
		toLoadLayout = (LinearLayout) loadMoreView.findViewById(R.id.linear_to_load);
		courseList.addFooterView(loadMoreView);
		loadMoreView.setOnClickListener(new VipSearchLoadMoreClickListener(this));

		courseList.setOnItemClickListener(new CourseItemClickListener(this));

		// The retry buttons sit inside the failure layout, so they are looked up there and not in
		// the activity.
		checkNetworkButton = (Button) loadingFailedLayout.findViewById(R.id.btn_check_network);
		refreshButton = (Button) loadingFailedLayout.findViewById(R.id.btn_refresh);
		checkNetworkButton.setOnClickListener(new CheckNetworkListener(this));
		refreshButton.setOnClickListener(new RetryClickListener(this));
	}

	private void requestCategories() {
		Map<String, String> headers = new HashMap<String, String>();
		// The header map goes in the same slot as the search params in requestCourses and is
		// empty, so the request carries no fields; CategoriesResponseListener receives the reply.
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.COURSE_CATEGORIES, headers, null,
				new CategoriesResponseListener(this));
	}

	// 搜索历史
	final void saveSearchHistory() {
		String historyStr = searchEdit.getText().toString();
		SharedPreferences pref = getSharedPreferences("vip_history_str", MODE_PRIVATE);

		// History is stored as ",a,b," with a leading and a trailing comma; the "," default makes
		// the first save produce ",a,". Splitting drops trailing empty strings, so entries holds a
		// leading "" followed by the words.
		String saved = pref.getString("vip_history", ",");
		String[] entries = saved.split(",");
		// An exact match ends the method, so a repeated search is neither duplicated nor moved to
		// the end.
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].equals(historyStr)) {
				return;
			}
		}
		StringBuffer words = new StringBuffer(saved);
		words.append(historyStr + ",");
		// commit writes synchronously on the calling thread.
		pref.edit().putString("vip_history", words.toString()).commit();
	}

	private void loadSearchHistory() {
		SharedPreferences pref = getSharedPreferences("vip_history_str", MODE_PRIVATE);
		String saved = pref.getString("vip_history", "");

		// Saved values always contain a comma, so only a key that was never written yields "" and
		// shows the no-record text.
		if (saved.equals("")) {
			noRecordText.setVisibility(View.VISIBLE);
		} else {
			noRecordText.setVisibility(View.GONE);
		}
		String[] entries = saved.split(",");
		ArrayList<String> list = new ArrayList<String>();
		// Newest entries are last, so both loops walk backwards. Example: ",a,b,c,d,e,f," splits
		// to ["",a,b,c,d,e,f] of length 7, and the loop takes indexes 6 down to 2, giving
		// f,e,d,c,b; it stops before index 0, so the leading "" never shows. With five entries or
		// fewer, empty strings are skipped, and "" alone gives an empty list.
		if (entries.length > 5) {
			for (int i = entries.length - 1; i > entries.length - 6; i--) {
				list.add(entries[i]);
			}
		} else {
			for (int i = entries.length - 1; i >= 0; i--) {
				if (entries[i].length() > 0) {
					list.add(entries[i]);
				}
			}
		}
		// A new adapter is built on each call instead of refreshing the old one.
		searchRecordAdapter = new SearchRecordAdapter(mContext, list);
		searchRecordList.setAdapter(searchRecordAdapter);
		// 搜索
		searchRecordList.setOnItemClickListener(new HistoryItemClickListener(this));
	}

	/**
	 * 请求课程列表
	 */
	final void requestCourses(final boolean isLoadingMore, final boolean isCallApi) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", mPrefs.getSid());
		params.put("level1", level1);
		params.put("level2", level2);
		params.put("keyword", keyword);
		params.put("userLevel", userLevel);
		// isWifi comes from ActivityBase and is sent as wifi on or off.
		if (isWifi) {
			params.put("wifi", "on");
		} else {
			params.put("wifi", "off");
		}

		// A fresh search restarts at page 1, while a load-more request keeps the current pageNum.
		if (!isLoadingMore) {
			pageNum = 1;
		}
		params.put("page_num", String.valueOf(pageNum));
		// Each page is fixed at 20 rows.
		params.put("page_size", String.valueOf(20));

		// Both flags go to CoursesResponseListener, which handles the reply.
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.VIP_SEARCH_COURSE, params, null,
				new CoursesResponseListener(this, isLoadingMore, isCallApi));
	}

	private void bindListeners() {
		categoryAllLayout.setOnClickListener(this);
		categoryComprehensiveLayout.setOnClickListener(this);
		searchCancelText.setOnClickListener(this);
		deleteImage.setOnClickListener(new DeleteClickListener(this));
		searchEdit.setOnEditorActionListener(new EditorActionListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_course);
		// initViews must run first, because setupList and bindListeners dereference the view
		// fields it sets.
		initViews();
		setupList();
		bindListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_search_cancel:
			onBackPressed();
			break;
		case R.id.relative_category_all:// 所有分类
			// Opening one header clears the other's flag, and both headers' colours and arrows are
			// redrawn from the flags: blue with an up arrow when open, gray with a down arrow when
			// closed.
			allCategoryExpanded = !allCategoryExpanded;
			comprehensiveExpanded = false;
			categorySelectText.setTextColor(getResources().getColor(comprehensiveExpanded ? R.color.blue : R.color.gray));
			categorySelectImage
					.setImageResource(comprehensiveExpanded ? R.drawable.up_arrow : R.drawable.down_arrow);
			categoryAllText.setTextColor(getResources().getColor(allCategoryExpanded ? R.color.blue : R.color.gray));
			categoryAllImage.setImageResource(allCategoryExpanded ? R.drawable.up_arrow : R.drawable.down_arrow);
			if (allCategoryExpanded) {
				// A popup left open by the other header is dismissed before a new one replaces the
				// shared field.
				if (categoryPopup != null && categoryPopup.isShowing()) {
					categoryPopup.dismiss();
				}
				showCategoryFilter(dividerLayout);
			} else {
				categoryPopup.dismiss();
			}
			break;
		case R.id.relative_category_comprehensive:
			comprehensiveExpanded = !comprehensiveExpanded;
			allCategoryExpanded = false;
			categoryAllText.setTextColor(getResources().getColor(allCategoryExpanded ? R.color.blue : R.color.gray));
			categoryAllImage.setImageResource(allCategoryExpanded ? R.drawable.up_arrow : R.drawable.down_arrow);
			categorySelectText.setTextColor(getResources().getColor(comprehensiveExpanded ? R.color.blue : R.color.gray));
			categorySelectImage
					.setImageResource(comprehensiveExpanded ? R.drawable.up_arrow : R.drawable.down_arrow);
			if (comprehensiveExpanded) {
				if (categoryPopup != null && categoryPopup.isShowing()) {
					categoryPopup.dismiss();
				}
				showComprehensivePopup(dividerLayout);
			} else {
				categoryPopup.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/** 所有分类popup */
	private void showCategoryFilter(View parent) {
		// A new window is built on each opening; its two lists start empty, and requestCategories
		// fetches the categories.
		final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_pw_categry_filter, null);
		parentLevelList = (ListView) view.findViewById(R.id.lv_level_parent);
		childLevelList = (ListView) view.findViewById(R.id.lv_level_child);
		categoryPopup = new PopupWindow(view);
		categoryPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		categoryPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		categoryPopup.showAsDropDown(parent);
		categoryPopup.setOnDismissListener(new VipSearchCategoryDismissListener(this));
		requestCategories();
	}

	/**
	 * 综合排序popuwindow
	 * 
	 * @param parent
	 */
	private void showComprehensivePopup(View parent) {
		// The three labels come from string resources and are rebuilt on each opening.
		comprehensiveItems = new String[] { getResources().getString(R.string.all_back_live),
				getResources().getString(R.string.vip_back_live), getResources().getString(R.string.svip_back_live) };
		ArrayList<String> itemList = new ArrayList<String>();
		final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_pw_category_comprehensive, null);
		comprehensiveList = (ListView) view.findViewById(R.id.list_category_comprehensive);
		categoryPopup = new PopupWindow(view);
		categoryPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		categoryPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		// Clearing first keeps filterItems at three entries however often the popup opens.
		filterItems.clear();
		for (int i = 0; i < comprehensiveItems.length; i++) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("item", comprehensiveItems[i]);
			itemList.add(comprehensiveItems[i]);
			filterItems.add(item);
		}
		categoryPopup.showAsDropDown(parent);
		categoryPopup.setOnDismissListener(new ComprehensiveDismissListener(this));
		// The same itemList goes to both the adapter and the select listener, so positions in one
		// match positions in the other.
		comprehensiveList.setAdapter(new ComprehensiveAdapter(mContext, itemList, new VipSearchComprehensiveSelectListener(
				this, itemList)));
	}

	public static void hideKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The soft input is hidden from the focused view's window when there is one; otherwise it
		// is toggled. HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly, and the
		// toggle does nothing while the input method is not active.
		if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} else if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
