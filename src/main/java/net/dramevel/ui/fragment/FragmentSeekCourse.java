/*
 * Shows a paged list of courses fetched from the server, narrowed by a two-level category popup
 * and a sort popup. onViewCreated seeds the category filter from intent extras, wires the
 * listeners and calls init, which starts seekCourse. seekCourse posts the filter fields and the
 * page number, and its network callbacks post numbered messages to SeekCourseHandler, which
 * updates the list, the overlays and the load-more footer. The filter strings, mCurrentPageNum and
 * the isRequesting gate are shared by the popups, the click handlers and the callbacks. The
 * category popup is shown empty and filled once queryCategoryLevel's answer arrives.
 */
package net.dramevel.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.ComprehensiveAdapter;
import net.dramevel.adapter.CourseListAdapter;
import net.dramevel.adapter.CourseCategoryFirstAdapter;
import net.dramevel.bean.Course;
import net.dramevel.bean.CourseCategoryFirst;
import net.dramevel.bean.CourseCategorySecond;
import net.dramevel.config.ApiUrls;
import net.dramevel.ui.ActivityBase;
import net.dramevel.ui.ActivityCourseInformation;
import net.dramevel.ui.activity.LoginActivity;
import net.dramevel.ui.ActivitySearchCourse;
import net.dramevel.utils.HistoryUtils;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

import unnamed.AssetUtils;

/**
 * As the click listener, onClick dispatches on view id: the two filter headers, the search icon,
 * and the retry and network-settings buttons that setAllClick registers.
 */
public class FragmentSeekCourse extends FragmentBase implements View.OnClickListener {
	ListView mListView;
	ImageView mImage_search, mImg_seek_all, mImg_seek_comprehensive;
	TextView mText_seek_all, mText_seek_comprehensive;
	RelativeLayout mRelative_category_comprehensive, mRelative_category_all,
	mLinear_divider_category;
	/**
	 * Each flag says whether its header counts as open; it drives blue text and an up arrow, and
	 * the popup dismiss listeners reset it to false.
	 */
	Boolean mFlag_category_all = false;
	Boolean mFlag_category_comprehensive = false;

	CourseCategoryFirst mCategoryFirst;
	private ListView mLvCategoryComprehensive;

	private String[] mArrayCategory;
	ArrayList<CourseCategoryFirst> arrayList = new ArrayList<CourseCategoryFirst>();
	/**
	 * Cleared and refilled each time the sort popup opens, with one map per sort label stored
	 * under the key "item".
	 */
	private List<Map<String, String>> mData = new ArrayList<Map<String, String>>();

	/**
	 * Holds only the most recent page parsed from the server, not the whole list; the adapter
	 * keeps the accumulated rows, and the handler's first-page branch reads this field rather than
	 * msg.obj.
	 */
	ArrayList<Course> mCourseString = new ArrayList<Course>();
	/**
	 * A category name given through refresh; it is written back to the category header whenever a
	 * first page or an empty result arrives, and cleared when a parent category is tapped.
	 */
	String mName = "";
	/**
	 * Lets only one course request run at a time: seekCourse sets it, the cancelProgress and
	 * noNetwork callbacks clear it, and the footer tap also checks it.
	 */
	boolean isRequesting = false;
	SwipeRefreshLayout mSwipe_refresh;
	/**
	 * Zero-based page index sent as page_num: reset to 0 for a fresh query, raised by a footer tap
	 * before the request, and lowered again when that load-more fails so the same page is asked
	 * for next time.
	 */
	int mCurrentPageNum = 0;
	CourseListAdapter mCourseAdapter;

	LinearLayout mLinear_loading, mLinear_to_load;
	LinearLayout mLayout_empty,mLayout_loading, mLayout_loading_failed;
	ListView mLvCategoryParent;
	ListView mLvCategoryChildren;
	/**
	 * Static, so every instance shares one reference; it points at whichever of the two popups was
	 * created last, and onClick dismisses a showing one before opening another.
	 */
	public static PopupWindow mPopCategoryFilter;

	/** 分页请求数量 **/
	private final int PAGE_SIZE = 20;

	/** 返回成功 **/
	private static final int MSG_ID_LOADING_SUCCESS = 0;
	/** 返回失败 **/
	private static final int MSG_ID_LOADING_FAILED = 1;
	/** 返回空 **/
	private static final int MSG_ID_LOADING_NO_DATA = 2;
	/** 加载更多成功 **/
	private static final int MSG_ID_LOAD_MORE_SUCCESS_SEEK = 3;
	/** 加载更多失败 **/
	private static final int MSG_ID_LOAD_MORE_FAILED = 4;
	/** 获取一级分类成功，加入到arrayList里面 **/
	private final static int MSG_ID_GET_CATEGORY_FIRST_LEVEL_SUCCESS = 5;
	/** 获取一级分类失败 **/
	private final static int MSG_ID_GET_CATEGORY_FIRST_LEVEL_FAILED = 6;

	/**
	 * Receives the messages posted from the network callbacks and applies them to the views.
	 */
	SeekCourseHandler mHandler;

	public FragmentSeekCourse() {
		// Handler's no-argument constructor binds it to the looper of the thread that constructs
		// the fragment.
		mHandler = new SeekCourseHandler(this);
	}

	/**
	 * Plain factory; it passes no arguments to the new fragment.
	 */
	public static FragmentSeekCourse getInstance() {
		FragmentSeekCourse fragment = new FragmentSeekCourse();
		return fragment;
	}

	/**
	 * Must run before setAllClick and onViewCreated use these fields; the footer views
	 * mLinear_loading and mLinear_to_load are found later, in onViewCreated, from view_footer.
	 */
	private void initView(View view) {
		mText_seek_all = (TextView) view.findViewById(R.id.text_seek_all);
		mText_seek_comprehensive = (TextView) view
				.findViewById(R.id.text_seek_comprehensive);
		mImg_seek_all = (ImageView) view.findViewById(R.id.img_seek_all);
		mImg_seek_comprehensive = (ImageView) view
				.findViewById(R.id.img_seek_comprehensive);

		mRelative_category_comprehensive = (RelativeLayout) view
				.findViewById(R.id.relative_category_comprehensive);
		mRelative_category_all = (RelativeLayout) view
				.findViewById(R.id.relative_category_all);
		// This divider is the anchor below which both filter popups drop down.
		mLinear_divider_category = (RelativeLayout) view
				.findViewById(R.id.relative_divider);
		mImage_search = (ImageView) view.findViewById(R.id.image_search);
		mListView = (ListView) view.findViewById(R.id.lv_pull_refresh);
		// loading就显示progressbar
		mLayout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
		// 失败就显示刷新页面
		mLayout_loading_failed = (LinearLayout) view.findViewById(R.id.layout_loading_failed);
		// 为空就显示为空页面
		mLayout_empty=(LinearLayout) view.findViewById(R.id.layout_empty);

		mSwipe_refresh = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh);
	}

	/** 综合排序 */
	private void openCategoryComprehensive(View v) {
		// The label order matters: the click handler below maps each label's position to a sortNum
		// and direction.
		mArrayCategory = new String[] {
				getResources().getString(R.string.comprehensive_sort),
				getResources().getString(R.string.sale_sort),
				getResources().getString(R.string.category_free),
				getResources().getString(R.string.category_no_free),
				getResources().getString(R.string.price_up),
				getResources().getString(R.string.price_down) };
		final ArrayList<String> list = new ArrayList<String>();
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_pw_category_comprehensive, null);
		mLvCategoryComprehensive = (ListView) view
				.findViewById(R.id.list_category_comprehensive);
		// A new popup is built on each open and replaces the static reference; onClick has already
		// dismissed any previous one that was showing.
		mPopCategoryFilter = new PopupWindow(view);
		mPopCategoryFilter.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopCategoryFilter.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mData.clear();
		for (int i = 0; i < mArrayCategory.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("item", mArrayCategory[i]);
			list.add(mArrayCategory[i]);
			mData.add(map);
		}
		mPopCategoryFilter.showAsDropDown(v);
		// Runs on every dismissal, both from an item click and from onClick closing the header,
		// and returns the sort header to black with a down arrow.
		mPopCategoryFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mFlag_category_comprehensive = false;
				mText_seek_comprehensive
						.setTextColor(mFlag_category_comprehensive ? getResources()
								.getColor(R.color.blue) : getResources()
								.getColor(R.color.black));
				mImg_seek_comprehensive
						.setImageResource(mFlag_category_comprehensive ? R.drawable.up_arrow
								: R.drawable.down_arrow);
			}

		});
		// An item click closes the popup, puts the chosen label in the header, sets the sort
		// fields, then reloads the first page.
		mLvCategoryComprehensive
				.setAdapter(new ComprehensiveAdapter(getActivity(), list,
						new ComprehensiveAdapter.OnItemClick() {
							@Override
							public void onItemClick(int position) {
								LogUtil.d(TAG, "ALEX KIM --- ");
								mPopCategoryFilter.dismiss();
								mFlag_category_comprehensive = false;
								mText_seek_comprehensive
										.setTextColor(mFlag_category_comprehensive ? getResources()
												.getColor(R.color.blue)
												: getResources().getColor(
														R.color.black));
								mImg_seek_comprehensive
										.setImageResource(mFlag_category_comprehensive ? R.drawable.up_arrow
												: R.drawable.down_arrow);
								LogUtil.d(TAG,
										"category comprehensive json---"
												+ list.get(position));
								LogUtil.d(TAG, "category comprehensive json---"
										+ position);
								mText_seek_comprehensive.setText(list
										.get(position));
								// For example position 4 sends sortNum "5" with direction "asc"
								// and position 5 sends "5" with "desc"; positions 0 to 3 leave
								// direction as it was, so a direction chosen earlier is still sent
								// with them.
								switch (position) {
								case 0:
									sortNum = 1 + "";
									break;
								case 1:
									sortNum = 2 + "";
									break;
								case 2:
									sortNum = 6 + "";
									break;
								case 3:
									sortNum = 7 + "";
									break;
								case 4:
									sortNum = 5 + "";
									direction = "asc";
									break;
								case 5:
									sortNum = 5 + "";
									direction = "desc";
									break;
								default:
									break;
								}
								// isLoadMore false resets to page 0; isPullControl false shows the
								// full-screen loading view and clears the current rows.
								seekCourse(false, false);
							}
						}));
	}

	/**
	 * Builds the category popup with a parent list and a child list and shows it empty;
	 * queryCategoryLevel then fills the parent list once the response arrives.
	 */
	private void openCourseCategory(View view) {
		View popupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_pw_categry_filter, null);
		mLvCategoryParent = (ListView) popupView.findViewById(R.id.lv_level_parent);
		mLvCategoryChildren = (ListView) popupView
				.findViewById(R.id.lv_level_child);
		mPopCategoryFilter = new PopupWindow(popupView);
		mPopCategoryFilter.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopCategoryFilter.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopCategoryFilter.showAsDropDown(view);
		mPopCategoryFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				LogUtil.d(TAG, "all category pop dismiss");
				mFlag_category_all = false;
				mText_seek_all
						.setTextColor(getResources().getColor(
								mFlag_category_all ? R.color.blue
										: R.color.black));
				mImg_seek_all
						.setImageResource(mFlag_category_all ? R.drawable.up_arrow
								: R.drawable.down_arrow);
			}

		});
		queryCategoryLevel();
	}

	/** 查询课程分类级别 **/
	private void queryCategoryLevel() {
		Map<String, String> params = new HashMap<String, String>();
		NetworkManager.getInstance(getActivity()).asyncPostRequest(
				ApiUrls.URL_COURSE_CATEGORY, params, null, new JSONInterpret() {
					@Override
					public void cancelProgress() {
						LogUtil.d(TAG, "queryCategoryLevel cancelProgress!!!");
					}

					@Override
					public void interpret(final String json) {
						LogUtil.d(TAG, "queryCategoryLevel interpret json: "
								+ json);
						// A result code of 0 is treated as success here, as in seekCourse.
						int code = AssetUtils.parseResult(json).getCode();
						if (code == 0) {
							ArrayList<CourseCategoryFirst> categoryFirst = CourseCategoryFirst
									.fromJsonByObjToArrayList(json);
							mHandler.obtainMessage(
									MSG_ID_GET_CATEGORY_FIRST_LEVEL_SUCCESS,
									categoryFirst).sendToTarget();
						} else {
							mHandler.sendEmptyMessage(MSG_ID_GET_CATEGORY_FIRST_LEVEL_FAILED);
						}
					}

					@Override
					public void launchProgress() {
						LogUtil.d(TAG, "queryCategoryLevel launchProgress!!!");
					}

					@Override
					public void networkException(NetworkException e) {
						LogUtil.d(TAG,
								"queryCategoryLevel networkException!!!");
						e.printStackTrace();
					}

					@Override
					public void noNetwork() {
						LogUtil.d(TAG, "queryCategoryLevel noNetwork!!!");
					}

					@Override
					public void sidInvalid() {
					}

				});
	}

	/**
	 * An empty string sends no filter value. The category fields come from intent extras, refresh
	 * or the category popup, the sort fields from the sort popup, and picking "all" clears all
	 * four.
	 */
	String level_one = "", level_two = "", sortNum = "", direction = "";

	/** 查询课程列表，参数有:page_num page_size level1 level2 sortNum direction wifi */
	final void seekCourse(final boolean isLoadMore,
			final boolean isPullControl) {
		// A call made while a request is still pending is dropped, not queued.
		if (isRequesting) {
			return;
		} else {
			isRequesting = true;
		}
		// A load-more relies on its caller having already raised mCurrentPageNum.
		if (!isLoadMore) {
			mCurrentPageNum = 0;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("page_num", String.valueOf(mCurrentPageNum));
		params.put("page_size", String.valueOf(PAGE_SIZE));
		// 一级分类
		params.put("level1", level_one);
		// 二级分类
		params.put("level2", level_two);
		// 查询排序
		params.put("sortNum", sortNum);
		// 查询顺序
		params.put("direction", direction);
		// The wifi parameter is "on" or "off" according to ActivityBase.isWifi.
		if (ActivityBase.isWifi) {
			params.put("wifi", "on");
		} else {
			params.put("wifi", "off");
		}
		NetworkManager.getInstance(getActivity()).asyncPostRequest(ApiUrls.URL_SEEK_COURSE,
				params, null, new JSONInterpret() {
					@Override
					public void cancelProgress() {
						// Releases the request gate; the loading view is hidden only when
						// launchProgress showed it.
						isRequesting = false;
						if (!isPullControl) {
							mHandler.sendEmptyMessage(17);
						}
						LogUtil.d(TAG, "findCourse cancelProgress!!!");
					}

					@Override
					public void interpret(final String json) {
						// An answer that arrives after the fragment has left its activity is
						// dropped: its resource lookups and messages need an attached fragment.
						if (!isAdded()) {
							return;
						}
						LogUtil.d(TAG, "seekCourse interpret json:--" + json);
						int code = AssetUtils.parseResult(json).getCode();
						if (code == 0) {
							// The field is replaced with this page's rows; earlier rows survive
							// only in the adapter.
							mCourseString = Course.fromJsonByObjToArrayList(json);
							for (int i = 0; i < mCourseString.size(); i++) {
								LogUtil.d(TAG, "mCourseString to string---"
										+ mCourseString.get(i).toString());
							}
							// A first page with no rows goes to the empty view. A load-more always
							// posts the load-more message, even with zero rows, and the handler
							// then reports that there is no more content.
							if (!isLoadMore) {
								if (mCourseString.size() == 0) {
									mHandler.sendEmptyMessage(MSG_ID_LOADING_NO_DATA);
								} else {
									mHandler.obtainMessage(
											MSG_ID_LOADING_SUCCESS,
											mCourseString).sendToTarget();
								}
							} else {
								mHandler.obtainMessage(
										MSG_ID_LOAD_MORE_SUCCESS_SEEK,
										mCourseString).sendToTarget();
							}
						} else {
							// Undoes the footer tap's increment: for example, a tap that raised
							// page 2 to 3 falls back to 2 on failure, so the next tap asks for
							// page 3 again.
							if (isLoadMore) {
								mCurrentPageNum--;
							}
							// Both branches post the same error message with the same text.
							if (!isPullControl) {
								mHandler.obtainMessage(
										18,
										getString(R.string.code_failed_find_course))
										.sendToTarget();
							} else {
								mHandler.obtainMessage(
										18,
										getString(R.string.code_failed_find_course))
										.sendToTarget();
							}
						}
					}

					@Override
					public void launchProgress() {
						// The full-screen loading view is shown only for non-pull requests;
						// message 16 also clears the adapter's rows.
						if (!isPullControl) {
							mHandler.sendEmptyMessage(16);
						}
						LogUtil.d(TAG, "findCourse launchProgress!!!");
					}

					@Override
					public void networkException(NetworkException e) {
						// Drops the error once the fragment is detached, since getString needs an
						// attached fragment; otherwise it rolls back a load-more page and posts
						// the error view.
						if (!isAdded()) {
							return;
						}
						if (isLoadMore) {
							mCurrentPageNum--;
						}
						mHandler.obtainMessage(18,
								getString(R.string.code_network_exception))
								.sendToTarget();
					}

					@Override
					public void noNetwork() {
						// Clears the gate and hides the loading view whatever the request type,
						// then rolls back a load-more page and posts the no-network error.
						isRequesting = false;
						mHandler.sendEmptyMessage(17);
						if (isLoadMore) {
							mCurrentPageNum--;
						}
						if (!isPullControl) {
							mHandler.obtainMessage(18,
									getString(R.string.code_no_network))
									.sendToTarget();
						} else {
							mHandler.obtainMessage(18,
									getString(R.string.code_no_network))
									.sendToTarget();
						}
					}

					@Override
					public void sidInvalid() {
						// Message 19 shows a toast, opens the login screen and logs the user out.
						if (!isAdded()) {
							return;
						}
						mHandler.sendEmptyMessage(19);
					}
				});
	}

	/**
	 * The retry and network-settings buttons live inside the failed-load layout, so this needs
	 * initView to have run first.
	 */
	private void setAllClick() {
		mRelative_category_all.setOnClickListener(this);
		mRelative_category_comprehensive.setOnClickListener(this);
		mImage_search.setOnClickListener(this);
		mBtnRefresh = (Button) mLayout_loading_failed
				.findViewById(R.id.btn_refresh);
		mBtnCHeckNetwork = (Button) mLayout_loading_failed
				.findViewById(R.id.btn_check_network);
		mBtnRefresh.setOnClickListener(this);
		mBtnCHeckNetwork.setOnClickListener(this);
	}

	private Button mBtnRefresh, mBtnCHeckNetwork;

	/**
	 * Loads the first page with the full-screen loading view.
	 */
	public void init() {
		seekCourse(false, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_category_all:
			// Tapping a header toggles its own flag and clears the other one before both headers
			// are recolored. For example, the first tap sets it true, shows blue text with an up
			// arrow and opens the popup, and a second tap sets it false and dismisses the popup.
			mFlag_category_all = !mFlag_category_all;
			mFlag_category_comprehensive = false;
			mText_seek_all
					.setTextColor(mFlag_category_all ? getResources().getColor(
							R.color.blue) : getResources().getColor(
							R.color.black));
			mImg_seek_all
					.setImageResource(mFlag_category_all ? R.drawable.up_arrow
							: R.drawable.down_arrow);
			mText_seek_comprehensive
					.setTextColor(mFlag_category_comprehensive ? getResources()
							.getColor(R.color.blue) : getResources().getColor(
							R.color.black));
			mImg_seek_comprehensive
					.setImageResource(mFlag_category_comprehensive ? R.drawable.up_arrow
							: R.drawable.down_arrow);
			if (mFlag_category_all) {
				if (mPopCategoryFilter != null && mPopCategoryFilter.isShowing()) {
					mPopCategoryFilter.dismiss();
				}
				// Any popup still showing is dismissed first, so only one is on screen at a time.
				openCourseCategory(mLinear_divider_category);
			} else {
				mPopCategoryFilter.dismiss();
			}
			break;
		case R.id.relative_category_comprehensive:
			mFlag_category_comprehensive = !mFlag_category_comprehensive;
			mFlag_category_all = false;
			mText_seek_all
					.setTextColor(mFlag_category_all ? getResources().getColor(
							R.color.blue) : getResources().getColor(
							R.color.black));
			mImg_seek_all
					.setImageResource(mFlag_category_all ? R.drawable.up_arrow
							: R.drawable.down_arrow);
			mText_seek_comprehensive
					.setTextColor(mFlag_category_comprehensive ? getResources()
							.getColor(R.color.blue) : getResources().getColor(
							R.color.black));
			mImg_seek_comprehensive
					.setImageResource(mFlag_category_comprehensive ? R.drawable.up_arrow
							: R.drawable.down_arrow);
			LogUtil.d(TAG, "relative category comprehensive --- "
					+ mFlag_category_comprehensive);
			if (mFlag_category_comprehensive) {
				LogUtil.d(TAG, "relative category popcategory --- "
						+ mPopCategoryFilter);
				if (mPopCategoryFilter != null && mPopCategoryFilter.isShowing()) {
					mPopCategoryFilter.dismiss();
				}
				openCategoryComprehensive(mLinear_divider_category);
			} else {
				mPopCategoryFilter.dismiss();
			}
			break;
		case R.id.image_search:
			startActivity(new Intent(getActivity(), ActivitySearchCourse.class));
			break;
		case R.id.btn_refresh:
			// Retries the first page with the full-screen loading view.
			seekCourse(false, false);
			break;
		case R.id.btn_check_network:
			Intent intent = null;
			// 判断手机系统的版本　即API大于10 就是3.0或以上版本
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
				intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			} else {
				intent = new Intent();
				ComponentName component = new ComponentName(
						"com.android.settings",
						"com.android.settings.WirelessSettings");
				intent.setComponent(component);
				intent.setAction("android.intent.action.VIEW");
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_seek_course, null);
		// Looks up the views before the fragment returns its layout; onViewCreated then relies on
		// these fields.
		initView(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both ids default to -1, and they seed the category filter only when both are present
		// together with a name. For example, extras 3, 12 and a name send level1 "3" and level2
		// "12" in the first request made by init.
		int level_one_id = getActivity().getIntent().getIntExtra("level_one",
				-1);
		int level_two_id = getActivity().getIntent().getIntExtra("level_two",
				-1);
		String name = getActivity().getIntent().getStringExtra("name");
		LogUtil.d(TAG, "level_one_id  " + level_one_id + "   level_two_id   "
				+ level_two_id + "  name  " + name);
		if (level_one_id != -1 && level_two_id != -1 && name != null) {
			level_one = String.valueOf(level_one_id);
			level_two = String.valueOf(level_two_id);
			mText_seek_all.setText(name);
		}
		mSwipe_refresh.setColorSchemeResources(R.color.first_pager_radio);
		// A pull-down reloads the first page without the full-screen view. Removing the footer
		// before adding it keeps it from being added twice, and it comes back in its tap-to-load
		// state.
		mSwipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
					seekCourse(false, true);
					mListView.removeFooterView(view_footer);
					mListView.addFooterView(view_footer);
					mLinear_to_load.setVisibility(View.VISIBLE);
					mLinear_loading.setVisibility(View.GONE);
			}
		});
		view_footer = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_load_more, null);
		mLinear_loading = (LinearLayout) view_footer
				.findViewById(R.id.linear_loading);
		mLinear_to_load = (LinearLayout) view_footer
				.findViewById(R.id.linear_to_load);
		// The footer is added here, before the handler sets the adapter; on older platform
		// versions ListView takes footer views only before setAdapter.
		mListView.addFooterView(view_footer);
		view_footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the footer to its loading state, then requests the next page.
				// isPullControl is true so the full-screen loading view and the list clearing are
				// skipped. A tap while a request is pending is ignored, as seekCourse would drop it.
				if (isRequesting) {
					return;
				}
				mLinear_loading.setVisibility(View.VISIBLE);
				mLinear_to_load.setVisibility(View.GONE);
				// The page is raised before the call; seekCourse keeps it because isLoadMore is
				// true, and each failure path lowers it again.
				mCurrentPageNum++;
				seekCourse(true, true);
			}
		});
		// The click listeners are registered before init starts the first request.
		setAllClick();
		init();

	}

	View view_footer;

	/**
	 * Replaces the category filter without starting a request. A non-empty name updates the header
	 * when its view exists and is kept in mName, so the next first page or empty result shows it
	 * again; a null or empty name leaves both unchanged.
	 */
	public void refresh(String level_one, String level_two, String name) {
		this.level_one = level_one;
		this.level_two = level_two;
		if (!TextUtils.isEmpty(name)) {
			LogUtil.d(TAG, "refresh name---" + name);
			if (mText_seek_all != null) {
				mText_seek_all.setText(name);
			}
			mName = name;
		}
	}

	/**
	 * Every case reads the fragment through the seekCourse field, which is set once from the weak
	 * reference when the handler is constructed.
	 */
	public static class SeekCourseHandler extends android.os.Handler {
		private WeakReference<FragmentSeekCourse> ref;
		FragmentSeekCourse seekCourse;

		public SeekCourseHandler(FragmentSeekCourse course) {
			ref = new WeakReference<FragmentSeekCourse>(course);
			seekCourse = ref.get();
		}

		@Override
		public void handleMessage(Message msg) {
			// Cases 0 to 6 use the named constants; 16 and 17 show and hide the loading view, 18
			// shows an error, and 19 handles an invalid session.
			switch (msg.what) {
			// A non-empty first page: it stops the pull spinner, hides the failed and empty views
			// and shows the rows.
			case FragmentSeekCourse.MSG_ID_LOADING_SUCCESS:
				if(seekCourse.mName!=null&&!seekCourse.mName.equals("")){
					seekCourse.mText_seek_all.setText(seekCourse.mName);
				}
				if (seekCourse.mSwipe_refresh.isRefreshing()) {
					seekCourse.mSwipe_refresh.setRefreshing(false);
				}
				seekCourse.mLayout_loading_failed.setVisibility(View.GONE);
				seekCourse.mLayout_empty.setVisibility(View.GONE);
				// The first success creates the adapter and the item-click listener; later ones
				// only replace the adapter's data.
				if (seekCourse.mCourseAdapter == null) {
					seekCourse.mCourseAdapter = new CourseListAdapter(
							seekCourse.getActivity(), seekCourse.mCourseString,false);
					seekCourse.mListView.setAdapter(seekCourse.mCourseAdapter);
					seekCourse.mListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int pos, long id) {
									Intent intent = new Intent(
											seekCourse.getActivity(),
											ActivityCourseInformation.class);
									LogUtil.d("seekCourse", "getItem position:---" + pos);
									// The tapped course is taken from the adapter by position and
									// passed as the "course_detail" extra.
									intent.putExtra(
											"course_detail",seekCourse.mCourseAdapter.getItem(pos));
									seekCourse.startActivity(intent);
								}
							});
				} else {
					seekCourse.mCourseAdapter.refreshData(seekCourse.mCourseString);
				}
				// A first page shorter than PAGE_SIZE means there is nothing more to load, so the
				// footer is removed. A full page shows it once again, as a pull-down does. For
				// example, 13 results remove it and 20 results keep it or add it back.
				if (seekCourse.mCourseString.size() < seekCourse.PAGE_SIZE) {
					seekCourse.mListView.removeFooterView(seekCourse.view_footer);
				} else {
					seekCourse.mListView.removeFooterView(seekCourse.view_footer);
					seekCourse.mListView.addFooterView(seekCourse.view_footer);
					seekCourse.mLinear_loading.setVisibility(View.GONE);
					seekCourse.mLinear_to_load.setVisibility(View.VISIBLE);
				}
				// Collects at most the first three product ids of the page: a page of 20 gives 3
				// ids and a page of 2 gives 2.
				ArrayList<String> ids = new ArrayList<String>();
				for (int i = 0; i < seekCourse.mCourseString.size(); i++) {
					ids.add(String.valueOf(seekCourse.mCourseString.get(i)
							.getProductId()));
					if (ids.size() == 3) {
						break;
					}
				}
				// The record is saved only when mPrefs, which is not declared in this class, is
				// set and has a user id.
				if (seekCourse.mPrefs != null && seekCourse.mPrefs.getUserId() != null) {
					HistoryUtils.saveRecord(
							HistoryUtils.createRecord(seekCourse.mPrefs.getUserId(), ids),
							seekCourse.getActivity());
				}
				break;
			// Shows the empty view over whatever rows the adapter still holds; only message 16,
			// which pull-downs never send, clears them.
			case FragmentSeekCourse.MSG_ID_LOADING_NO_DATA:
				if(seekCourse.mName!=null&&!seekCourse.mName.equals("")){
					seekCourse.mText_seek_all.setText(seekCourse.mName);
				}
				if (seekCourse.mSwipe_refresh.isRefreshing()) {
					seekCourse.mSwipe_refresh.setRefreshing(false);
				}
				seekCourse.mLayout_empty.setVisibility(View.VISIBLE);
				seekCourse.mLayout_loading_failed.setVisibility(View.GONE);
				break;
			// msg.obj holds only the new page, and its rows are appended. A page with no rows
			// shows a toast and removes the footer; a page with rows, even fewer than PAGE_SIZE,
			// turns the footer back to tap-to-load, so the next tap may return nothing.
			case FragmentSeekCourse.MSG_ID_LOAD_MORE_SUCCESS_SEEK:
				ArrayList<Course> array=(ArrayList<Course>) msg.obj;
				if (seekCourse.mCourseAdapter != null) {
					seekCourse.mCourseAdapter.loadMore(array);
				}
				if (array.size() == 0) {
					ToastFactory.showToast(seekCourse.getActivity(),
							seekCourse.getString(R.string.there_is_no_more_content));
					seekCourse.mListView.removeFooterView(seekCourse.view_footer);
				} else {
					seekCourse.mLinear_loading.setVisibility(View.GONE);
					seekCourse.mLinear_to_load.setVisibility(View.VISIBLE);
				}
				break;
			// The answer is ignored if the popup is no longer showing, for example when the header
			// was tapped closed before the response arrived.
			case FragmentSeekCourse.MSG_ID_GET_CATEGORY_FIRST_LEVEL_SUCCESS:
				if (seekCourse.mPopCategoryFilter != null
						&& seekCourse.mPopCategoryFilter.isShowing()) {
					//获取所有的一级分类
					ArrayList<CourseCategoryFirst> courseCategoryFirst  = (ArrayList<CourseCategoryFirst>) msg.obj;
					// The parsed categories are appended to arrayList, and the same list from
					// msg.obj backs the parent adapter.
					seekCourse.arrayList.addAll(courseCategoryFirst);
					seekCourse.mLvCategoryParent
							.setAdapter(new CourseCategoryFirstAdapter(seekCourse
									.getActivity(), (ArrayList<CourseCategoryFirst>) msg.obj,
									true, new ComprehensiveAdapter.OnItemClick() {
								
										
										@Override
										public void onItemClick(int position) {
											seekCourse.mName="";
											// 判断点击的是否是全部
											if (position == 0) {
												seekCourse.mPopCategoryFilter
														.dismiss();
												seekCourse.mCategoryFirst =new CourseCategoryFirst();
												seekCourse.mText_seek_all
														.setText(seekCourse
																.getString(R.string.find_course_all_category));
												seekCourse.mText_seek_all
														.setTextColor(seekCourse
																.getResources()
																.getColor(
																		R.color.black));
												seekCourse.mImg_seek_all
														.setImageResource(R.drawable.down_arrow);
												seekCourse.level_one = "";
												seekCourse.level_two = "";
												seekCourse.sortNum = "";
												seekCourse.direction = "";
												seekCourse.mText_seek_comprehensive
														.setText("综合排序");
												seekCourse.seekCourse(false, false);
											} else {
												// Tapping another parent sets level_one at once, but
												// level_two keeps its old value and no request is
												// made until a child is tapped.
												CourseCategorySecond[] courseCategorySecond = ((CourseCategoryFirst) seekCourse.mLvCategoryParent
														.getAdapter().getItem(
																position))
														.getsCategoryList();
												LogUtil.d(
														seekCourse.TAG,
														"mLvCategoryParent json---"
																+ ((CourseCategoryFirst) seekCourse.mLvCategoryParent
																		.getAdapter()
																		.getItem(
																				position))
																		.getName());
												seekCourse.level_one = String
														.valueOf(((CourseCategoryFirst) seekCourse.mLvCategoryParent
																.getAdapter()
																.getItem(position))
																.getId());
												LogUtil.d("seekCourse leve two --- ",
														"***"
																+ String.valueOf(((CourseCategoryFirst) seekCourse.mLvCategoryParent
																		.getAdapter()
																		.getItem(
																				position))
																		.getId()));
												// Each second-level entry is copied into a
												// CourseCategoryFirst carrying only its name and id,
												// so the same adapter type can show the child list.
												ArrayList<CourseCategoryFirst> categorySeconds = new ArrayList<CourseCategoryFirst>();
												for (int i = 0; i < courseCategorySecond.length; i++) {
													CourseCategoryFirst secondCategory = new CourseCategoryFirst();
													secondCategory
															.setName(courseCategorySecond[i]
																	.getName());
													secondCategory
															.setId(courseCategorySecond[i]
																	.getId());
													categorySeconds
															.add(secondCategory);
												}
												seekCourse.mLvCategoryChildren
														.setAdapter(new CourseCategoryFirstAdapter(
																seekCourse.getActivity(),
																categorySeconds,
																false,
																new ComprehensiveAdapter.OnItemClick() {

																	@Override
																	public void onItemClick(
																			int position) {
																		// A child tap sets level_two, writes the child's
																		// name into the header, resets the header to its
																		// closed look, closes the popup and reloads the
																		// first page.
																		CourseCategoryFirst courseCategoryFirse = (CourseCategoryFirst) seekCourse.mLvCategoryChildren
																				.getAdapter()
																				.getItem(
																						position);
																		LogUtil.d(
																				seekCourse.TAG,
																				"mLvCategoryChildren courseCategoryFirse json---"
																						+ courseCategoryFirse
																								.getId());
																		seekCourse.level_two = String
																				.valueOf(courseCategoryFirse
																						.getId());
																		LogUtil.d("seekCourse leve two --- ",
																				"***"
																						+ String.valueOf(courseCategoryFirse
																								.getId()));
																		seekCourse.mText_seek_all
																				.setText(courseCategoryFirse
																						.getName());
																		seekCourse.mFlag_category_all = false;
																		seekCourse.mText_seek_all
																				.setTextColor(seekCourse.mFlag_category_all ? seekCourse
																						.getResources()
																						.getColor(
																								R.color.blue)
																						: seekCourse
																								.getResources()
																								.getColor(
																										R.color.black));
																		seekCourse.mImg_seek_all
																				.setImageResource(seekCourse.mFlag_category_all ? R.drawable.up_arrow
																						: R.drawable.down_arrow);
																		seekCourse.mPopCategoryFilter
																				.dismiss();
																		seekCourse.seekCourse(
																				false,false);
																	}
																}));
											}
										}
									}));
				}
				break;
			// A failed category query takes no action here; the popup stays empty.
			case FragmentSeekCourse.MSG_ID_GET_CATEGORY_FIRST_LEVEL_FAILED:
				if (seekCourse.mPopCategoryFilter != null
						&& seekCourse.mPopCategoryFilter.isShowing()) {
				}
				break;
			// Hides the old rows behind the loading view so a fresh query does not show them.
			case 16:
				// 显示加载中
				seekCourse.mLayout_loading.setVisibility(View.VISIBLE);
				if (seekCourse.mCourseAdapter != null) {
					seekCourse.mCourseAdapter.cleanData();
				}
				break;
			case 17:
				// 隐藏加载中
				seekCourse.mLayout_loading.setVisibility(View.GONE);
				break;
			// Stops the pull spinner, hides the loading and empty views and shows the failed
			// layout with its retry and network-settings buttons.
			case 18:
				// 提示错误并显示刷新页面
				ToastFactory.showToast(seekCourse.getActivity(), (String)msg.obj);
				if (seekCourse.mSwipe_refresh.isRefreshing()) {
					seekCourse.mSwipe_refresh.setRefreshing(false);
				}
				seekCourse.mLayout_loading.setVisibility(View.GONE);
				seekCourse.mLayout_empty.setVisibility(View.GONE);
				seekCourse.mLayout_loading_failed.setVisibility(View.VISIBLE);
				// A failed load-more turns the footer back to tap-to-load.
				seekCourse.mLinear_loading.setVisibility(View.GONE);
				seekCourse.mLinear_to_load.setVisibility(View.VISIBLE);
				break;
			// Logs out after starting the login screen; getActivity must still return the activity
			// at this point.
			case 19:
				// sid失效，重新登录
				ToastFactory.showToast(seekCourse.getActivity(), seekCourse.getString(R.string.code_sid_invalid));
				seekCourse.getActivity().startActivity(
						new Intent(seekCourse.getActivity(),LoginActivity.class));
				ActivityBase.logout(seekCourse.getActivity());
				break;
			default:
				break;
			}
		}
	}

}
