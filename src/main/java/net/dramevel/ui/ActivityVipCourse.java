/*
 * Lists VIP courses page by page with two dropdown filters, a course-category tree and a
 * replay-type list, plus search, pull-to-refresh and a load-more footer. The filter fields level1,
 * level2 and userLevel, together with pageNum, feed every loadCourses call. Callbacks and listener
 * classes receive this activity, so they can update that state and the views. onCreate must run
 * initViews before bindListeners, which sends the first request and builds the footer. Only one
 * PopupWindow reference is kept, and opening either filter dismisses any popup still showing.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import net.dramevel.adapter.VipCourseAdapter;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.CourseCategoryFirst;
import net.ixleria.lib.net.NetworkManager;

/**
 * Activity课程
 */
public class ActivityVipCourse extends ActivityBase implements View.OnClickListener {

	CourseCategoryFirst categoryFirst;
	RelativeLayout courseCategoryLayout;
	RelativeLayout vipCategoryLayout;
	TextView courseCategoryText;
	ImageView courseCategoryArrow;
	TextView vipCategoryText;
	ImageView vipCategoryArrow;
	RelativeLayout categoryDividerLayout;
	ListView vipCourseList;
	LinearLayout loadingLayout;
	LinearLayout loadingFailedLayout;
	ImageView searchImage;
	LinearLayout emptyLayout;
	SwipeRefreshLayout refreshLayout;

	View footerView;
	LinearLayout loadingMoreLayout;
	LinearLayout toLoadMoreLayout;
	private Button checkNetworkButton;
	private Button refreshButton;

	/**
	 * Shared by both filter popups; each open creates a new instance that replaces this reference.
	 */
	PopupWindow popupWindow;
	private String[] backLiveTypes;
	private ListView comprehensiveList;

	ListView parentLevelList;
	ListView childLevelList;
	VipCourseAdapter vipCourseAdapter;

	private void initViews() {
		courseCategoryLayout = (RelativeLayout) findViewById(R.id.relative_category_course);
		vipCategoryLayout = (RelativeLayout) findViewById(R.id.relative_category_vip);
		courseCategoryText = (TextView) findViewById(R.id.text_category_course);
		courseCategoryArrow = (ImageView) findViewById(R.id.img_category_course);
		vipCategoryText = (TextView) findViewById(R.id.text_category_vip);
		vipCategoryArrow = (ImageView) findViewById(R.id.img_category_vip);
		categoryDividerLayout = (RelativeLayout) findViewById(R.id.relative_divider_category);
		vipCourseList = (ListView) findViewById(R.id.list_vip_course);
		emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
		loadingFailedLayout = (LinearLayout) findViewById(R.id.layout_loading_failed);
		searchImage = (ImageView) findViewById(R.id.image_search);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

	}

	/**
	 * One map per replay-type entry under the key "item"; rebuilt each time the VIP popup opens,
	 * so it holds just the current three entries.
	 */
	private List<Map<String, String>> filterItems = new ArrayList<>();

	/**
	 * 查找分类
	 */
	private void showCourseCategory(View v) {

		// Inflated with a null parent, so the root layout params from the XML are not applied; the
		// popup sets its own size below.
		View categoryView = LayoutInflater.from(mContext).inflate(R.layout.layout_pw_categry_filter, null);
		parentLevelList = (ListView) categoryView.findViewById(R.id.lv_level_parent);
		childLevelList = (ListView) categoryView.findViewById(R.id.lv_level_child);
		// A new popup is made per open, and its categories are requested by loadCategories only
		// after it is already on screen.
		popupWindow = new PopupWindow(categoryView);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.showAsDropDown(v);
		popupWindow.setOnDismissListener(new CategoryDismissListener(this));

		loadCategories();
	}

	/**
	 * Open state of each dropdown; each header click clears the other flag, so at most one is
	 * true.
	 */
	boolean isCourseExpanded = false;
	boolean isVipExpanded = false;

	/**
	 * Empty strings mean no filter, and they are posted as they are in loadCourses.
	 */
	String level1 = "";
	String level2 = "";
	String userLevel = "";
	/**
	 * Page index starting at 1; a call with load false resets it, and a load-more call sends its
	 * current value unchanged.
	 */
	int pageNum = 1;

	VipCourseListener courseListener = new VipCourseListener(this);

	/**
	 * load means fetch a further page, so pageNum is kept; otherwise it resets to 1. Both flags
	 * are passed unchanged to VipCourseCallback.
	 */
	final void loadCourses(boolean load, boolean refresh) {


		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sid", mPrefs.getSid());
		params.put("level1", level1);
		params.put("level2", level2);
		params.put("keyword", "");
		params.put("userLevel", userLevel);
		// The inherited isWifi flag is sent as "on" or "off".
		if (isWifi) {
			params.put("wifi", "on");
		} else {
			params.put("wifi", "off");
		}
		// Example: after paging to page 3, a refresh or filter change calls with load false, so
		// page_num goes back to 1 with 20 items per page.
		if (!load) {
			pageNum = 1;
		}
		params.put("page_num", String.valueOf(pageNum));
		params.put("page_size", String.valueOf(20));

		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.VIP_COURSE_LIST, params, null,
				new VipCourseCallback(this, load, refresh));
	}

	private void bindListeners() {

		// The first page is requested before the footer exists; the response arrives
		// asynchronously, after this method has finished.
		loadCourses(false, false);

		searchImage.setOnClickListener(this);
		courseCategoryLayout.setOnClickListener(this);
		vipCategoryLayout.setOnClickListener(this);

		refreshLayout.setColorSchemeResources(R.color.first_pager_radio);
		refreshLayout.setOnRefreshListener(new VipRefreshListener(this));

		footerView = LayoutInflater.from(this).inflate(R.layout.view_load_more, null);
		loadingMoreLayout = (LinearLayout) footerView.findViewById(R.id.linear_loading);
		toLoadMoreLayout = (LinearLayout) footerView.findViewById(R.id.linear_to_load);
		vipCourseList.addFooterView(footerView);

		// The whole footer view is the load-more tap target, not its inner loading or to-load
		// layouts.
		footerView.setOnClickListener(new VipCourseLoadMoreClickListener(this));
		vipCourseList.setOnItemClickListener(new VipItemClickListener(this));

		checkNetworkButton = (Button) loadingFailedLayout.findViewById(R.id.btn_check_network);
		refreshButton = (Button) loadingFailedLayout.findViewById(R.id.btn_refresh);

		// The retry buttons use dedicated listener classes, unlike the search icon and filter
		// headers, which go through onClick.
		checkNetworkButton.setOnClickListener(new RetryNetworkListener(this));
		refreshButton.setOnClickListener(new RetryRefreshListener(this));

	}

	private void showVipPopup(View v) {
		// Three entries in fixed order: all, VIP and SVIP replays. This order fixes each type's
		// position in the popup list.
		backLiveTypes = new String[] { getResources().getString(R.string.all_back_live),
				getResources().getString(R.string.vip_back_live), getResources().getString(R.string.svip_back_live) };
		ArrayList<String> backLiveTypeList = new ArrayList<>();
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_pw_category_comprehensive, null);
		comprehensiveList = (ListView) view.findViewById(R.id.list_category_comprehensive);
		popupWindow = new PopupWindow(view);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Cleared first so that reopening the popup does not append a second set of entries.
		filterItems.clear();
		for (int i = 0; i < backLiveTypes.length; i++) {
			Map<String, String> item = new HashMap<>();
			item.put("item", backLiveTypes[i]);
			backLiveTypeList.add(backLiveTypes[i]);
			filterItems.add(item);
		}
		popupWindow.showAsDropDown(v);
		popupWindow.setOnDismissListener(new VipDismissListener(this));
		comprehensiveList.setAdapter(new ComprehensiveAdapter(mContext, backLiveTypeList,
				new ComprehensiveSelectListener(this, backLiveTypeList)));

	}

	/**
	 * The category request has no parameters. Its response goes to CategoryLoadCallback, which is
	 * handed this activity and so can reach parentLevelList and childLevelList.
	 */
	private void loadCategories() {
		HashMap<String, String> categoryParams = new HashMap<>();
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.COURSE_CATEGORY, categoryParams, null,
				new CategoryLoadCallback(this));
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_search:
			// Opens the search screen with no extras.
			startActivity(new Intent(mContext, ActivityVipSearch.class));

			break;
		case R.id.relative_category_course:

			// Toggling this header always closes the other one: isVipExpanded is forced to false,
			// then both headers' colour and arrow are redrawn from the flags.
			isCourseExpanded = !isCourseExpanded;
			isVipExpanded = false;
			vipCategoryText.setTextColor(getResources().getColor(isVipExpanded ? R.color.blue : R.color.gray));
			vipCategoryArrow.setImageResource(isVipExpanded ? R.drawable.up_arrow : R.drawable.down_arrow);
			courseCategoryText.setTextColor(getResources().getColor(isCourseExpanded ? R.color.blue : R.color.gray));
			courseCategoryArrow.setImageResource(isCourseExpanded ? R.drawable.up_arrow : R.drawable.down_arrow);

			if (isCourseExpanded) {
				// Any popup still showing, such as the VIP list, is dismissed before the category
				// popup replaces the shared reference.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				showCourseCategory(categoryDividerLayout);
			} else {
				// A second tap on the same header collapses it by dismissing the popup the first
				// tap opened.
				popupWindow.dismiss();
			}

			break;

		case R.id.relative_category_vip:
			// Mirror of the course-category branch: opening the VIP filter forces isCourseExpanded
			// to false and redraws both headers.
			isVipExpanded = !isVipExpanded;
			isCourseExpanded = false;
			courseCategoryText.setTextColor(getResources().getColor(isCourseExpanded ? R.color.blue : R.color.gray));
			courseCategoryArrow.setImageResource(isCourseExpanded ? R.drawable.up_arrow : R.drawable.down_arrow);
			vipCategoryText.setTextColor(getResources().getColor(isVipExpanded ? R.color.blue : R.color.gray));
			vipCategoryArrow.setImageResource(isVipExpanded ? R.drawable.up_arrow : R.drawable.down_arrow);

			if (isVipExpanded) {
				// Dismisses a category popup still on screen before showVipPopup replaces the
				// shared reference.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				showVipPopup(categoryDividerLayout);
			} else {

				popupWindow.dismiss();

			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_course);
		initViews();
		bindListeners();

	}

}
