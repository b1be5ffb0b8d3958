/*
 * Shows a paged, sortable, category-filtered course list with pull-to-refresh, a search box and a
 * category popup. Every list load goes through findCourse, which posts a request and turns its
 * callbacks into messages for mHandler. The handler then updates the adapter, the loading, empty
 * and failed layouts, and the pull modes on the thread that created it. mCurrentPageNum,
 * mSortRules and mCategory are shared state: the pull listener, the sort buttons and the popup
 * change them before a reload, and findCourse reads them. isRequesting lets only one course
 * request run at a time, and queryCategoryLevel refetches the popup's categories each time it
 * opens.
 */
package net.dramevel.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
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
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.CourseListAdapter;
import net.dramevel.adapter.CourseCategoryAdapter;
import net.dramevel.bean.Course;
import net.dramevel.bean.CourseCategory;
import net.dramevel.bean.Response;
import net.dramevel.bean.SortRules;
import net.dramevel.config.ApiUrls;
import net.dramevel.prefs.UserPrefs;
import net.dramevel.ui.ActivityBase;
import net.dramevel.ui.ActivityCourseDetail;
import net.dramevel.ui.TouchListener;
import net.dramevel.ui.activity.LoginActivity;
import net.dramevel.ui.ActivityMain;
import net.dramevel.ui.ActivitySearch;
import net.dramevel.utils.JsonUtil;
import net.dramevel.utils.ItemClickListener;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.CommonUtil;
import net.ixleria.lib.net.Utils.LogUtil;
import net.ixleria.lib.ui.widget.pulltorefreshviewpager.PullToRefreshBase;
import net.ixleria.lib.ui.widget.pulltorefreshviewpager.PullToRefreshListView;

import roboguice.inject.InjectView;

@SuppressLint("ValidFragment")
public class FragmentFindCourse extends FragmentBase implements View.OnClickListener {
    @InjectView(R.id.edt_search_input)
    EditText mEdtSearchInput;
    @InjectView(R.id.btn_search)
    TextView mBtnSearch;
    @InjectView(R.id.btn_login)
    TextView mBtnLogin;
    @InjectView(R.id.text_filter_conditions)
    TextView mBtnFilter;
    @InjectView(R.id.img_filter_conditions)
    ImageView mIconFilterConditions;
    @InjectView(R.id.text_sort_sales)
    TextView mBtnSortBySales;
    @InjectView(R.id.img_sort_sales)
    ImageView mIconSortSales;
    @InjectView(R.id.text_sort_price)
    TextView mBtnSortByPrice;
    @InjectView(R.id.img_sort_price)
    ImageView mIconSortPrice;

    @InjectView(R.id.layout_loading)
    LinearLayout mLayoutLoading;
    @InjectView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;
    @InjectView(R.id.layout_loading_failed)
    LinearLayout mLayoutLoadingFailed;
    /**
     * The refresh and network-settings buttons sit inside the failed layout, so init looks them up
     * there instead of injecting them.
     */
    private Button mBtnRefresh, mBtnCHeckNetwork;

    @InjectView(R.id.lv_pull_refresh)
    PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private CourseListAdapter mAdapter;

    // 以下为课程分类和排序
    private SortRules mSortRules;
    /**
     * Category filter for findCourse. It sends getParentId as level1 and getId as level2. A fresh
     * CourseCategory with its default ids means "all categories".
     */
    private CourseCategory mCategory;
    private PopupWindow mPopCategoryFilter;
    private ListView mLvCategoryParent;
    private ListView mLvCategoryChildren;
    private RelativeLayout mLayoutCategoryProgress;

    /**
     * Rows per page. It is sent as page_size and also decides, from the server's total row count,
     * whether pull-up stays enabled.
     */
    private final int PAGE_SIZE = 20;
    private final int MSG_ID_LOADING_SUCCESS = 0;
    private final int MSG_ID_LOADING_FAILED = 1;
    private final int MSG_ID_LOADING_NO_DATA = 2;
    private final int MSG_ID_LOAD_MORE_SUCCESS = 3;
    private final int MSG_ID_LOAD_MORE_FAILED = 4;
    private final int MSG_ID_GET_CATEGORY_FIRST_LEVEL_SUCCESS = 5;
    private final int MSG_ID_GET_CATEGORY_FIRST_LEVEL_FAILED = 6;

    private final int REQ_CODE_OPEN_DETAIL = 0;
    /**
     * Zero-based page index. A pull-up raises it before the request and loadFailed lowers it again
     * if the load fails. Any request that is not a load-more resets it to 0.
     */
    private int mCurrentPageNum = 0;// 用于课程上下拉刷新分页逻辑
    /**
     * Receives the network callbacks as messages, so every view change runs on the thread that
     * built the fragment.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has lost its activity are dropped, because
            // every branch needs views or a Context.
            if (getActivity() != null) {
                switch (msg.what) {
                    case MSG_ID_LOADING_SUCCESS:
                        // A first-page load can come from a pull-down, so the refresh spinner is
                        // stopped before the rows are shown.
                        if (mPullToRefreshListView.isRefreshing()) {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                        ArrayList<Course> course = (ArrayList<Course>)msg.obj;
                        mLayoutLoadingFailed.setVisibility(View.GONE);
                        mLayoutEmpty.setVisibility(View.GONE);
                        // The adapter and its click listener are made on the first successful
                        // load. Later first-page loads only replace the adapter's data.
                        if (mAdapter == null) {
                            mAdapter = new CourseListAdapter(getActivity(), course, false);
                            mListView.setAdapter(mAdapter);
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Keeps the raw list position, which onActivityResult later
                                    // passes to updateSaleNum. The adapter row read below is
                                    // position - 1, so list position 1 opens the first course.
                                    mCurrentClickPosition = position;
                                    Intent intent = new Intent(getActivity(), ActivityCourseDetail.class);
                                    intent.putExtra("course_detail",
                                            mAdapter.getItem(position - 1));
                                    startActivityForResult(intent, REQ_CODE_OPEN_DETAIL);
                                }
                            });
                        } else {
                            mAdapter.refreshData(course);
                        }
                        // arg1 holds the server's total row count. For example, a total of 15 is
                        // under 20, so there is only one page and pull-up is turned off. A total
                        // of 45 keeps both directions on.
                        if (msg.arg1 < PAGE_SIZE) {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        break;

                    case MSG_ID_LOADING_FAILED:
                        ToastFactory.showToast(getActivity(), (String)msg.obj);
                        mLayoutLoadingFailed.setVisibility(View.VISIBLE);
                        mLayoutEmpty.setVisibility(View.GONE);
                        break;

                    case MSG_ID_LOADING_NO_DATA:
                        mLayoutLoadingFailed.setVisibility(View.GONE);
                        mLayoutEmpty.setVisibility(View.VISIBLE);
                        break;

                    case MSG_ID_LOAD_MORE_SUCCESS:
                        ArrayList<Course> courses = (ArrayList<Course>)msg.obj;
                        if (mAdapter != null) {
                            mAdapter.loadMore(courses);
                        }
                        if (mPullToRefreshListView.isRefreshing()) {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                        // Checks whether the page just appended was the last one. With a total of
                        // 45, page 1 gives (1+1)*20 = 40 < 45, so pull-up stays on. Page 2 gives
                        // 60 >= 45, so only pull-down remains.
                        if ((mCurrentPageNum + 1) * PAGE_SIZE >= msg.arg1) {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        break;

                    // A failed pull only ends the spinner and shows a toast, so the rows already
                    // on screen stay visible.
                    case MSG_ID_LOAD_MORE_FAILED:
                        if (mPullToRefreshListView.isRefreshing()) {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                        ToastFactory.showToast(getActivity(), (String)msg.obj);
                        break;

                    case MSG_ID_GET_CATEGORY_FIRST_LEVEL_SUCCESS:
                        // 如果关闭了，先不刷新数据。
                        if (mPopCategoryFilter == null || !mPopCategoryFilter.isShowing()) {
                            break;
                        }
                        ArrayList<CourseCategory> category = (ArrayList<CourseCategory>)msg.obj;
                        mLvCategoryParent.setAdapter(new CourseCategoryAdapter(getActivity(), category, true,
                                new ItemClickListener() {

                                    @Override
                                    public void onItemClick(int position) {
                                        // Parent row 0 clears the filter. It resets mCategory to a
                                        // fresh instance, restores the "all categories" label and
                                        // reloads from page 0.
                                        if (position == 0) {
                                            closeCourseCategory();
                                            mCategory = new CourseCategory();
                                            mBtnFilter.setText(getString(R.string.find_course_all_category));
                                            findCourse(false, false, getSortRules());
                                        } else {
                                            // Any other parent row fills the child list with that
                                            // parent's children. Only a child click changes the
                                            // filter and reloads.
                                            CourseCategory courseCategory = (CourseCategory)mLvCategoryParent
                                                    .getAdapter().getItem(position);
                                            mLvCategoryChildren.setAdapter(new CourseCategoryAdapter(getActivity(),
                                                    courseCategory.getChildren(), false, new ItemClickListener() {

                                                        @Override
                                                        public void onItemClick(int position) {
                                                            closeCourseCategory();
                                                            // The chosen child becomes the filter, so its parent
                                                            // id and own id are sent as level1 and level2 on the
                                                            // next request.
                                                            mCategory = (CourseCategory)mLvCategoryChildren.getAdapter()
                                                                    .getItem(position);
                                                            mBtnFilter.setText(mCategory.getName());
                                                            findCourse(false, false, getSortRules());
                                                        }
                                                    }));
                                        }
                                    }
                                }));
                        if (mLayoutCategoryProgress != null) {
                            mLayoutCategoryProgress.setVisibility(View.GONE);
                        }
                        break;

                    case MSG_ID_GET_CATEGORY_FIRST_LEVEL_FAILED:
                        // 如果关闭了，先不刷新数据。
                        if (mPopCategoryFilter == null || !mPopCategoryFilter.isShowing()) {
                            break;
                        }
                        // 课程加载完毕，走到这里加载分类失败不提示
                        break;

                    // Sent by launchProgress for non-pull requests. It shows the full loading
                    // layout, locks the filter and sort buttons, and empties the current list.
                    case 16:
                        setTabEnable(false);
                        mLayoutLoading.setVisibility(View.VISIBLE);
                        if (mAdapter != null) {
                            mAdapter.cleanData();
                        }
                        break;

                    // Sent by cancelProgress for non-pull requests, and always by noNetwork. It
                    // unlocks the buttons and hides the loading layout.
                    case 17:
                        setTabEnable(true);
                        mLayoutLoading.setVisibility(View.GONE);
                        break;

                    case 18:
                        ToastFactory.showToast(getActivity(), (String)msg.obj);
                        break;

                    // Sent when the request's session is rejected. It shows a toast, opens the
                    // login screen and logs the user out.
                    case 19:
                        ToastFactory.showToast(getActivity(), getString(R.string.code_sid_invalid));
                        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                        ActivityBase.logout(getActivity());
                        break;

                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Builds the fragment with no arguments. All of its state is set up later in init.
     */
    public static FragmentFindCourse getInstance() {
        FragmentFindCourse fragment = new FragmentFindCourse();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_course, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private boolean isRequesting = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 20);
                break;

            case R.id.btn_search:
                // Search is blocked when the text is empty or when ActivityBase.limitString
                // rejects it. Either case shows a toast and opens nothing.
                if (TextUtils.isEmpty(mEdtSearchInput.getText().toString())) {
                    ToastFactory.showToast(getActivity(), getActivity().getResources().getString(R.string.search_null_key_toast));
                    return;
                }
                if (!ActivityBase.limitString(mEdtSearchInput.getText().toString())) {
                    ToastFactory.showToast(getActivity(), getActivity().getResources().getString(R.string.search_error_character_toast));
                    return;
                }
                // Search results open in a separate activity with the typed key. This list's own
                // filter and sort are left as they were.
                Intent intent = new Intent(getActivity(), ActivitySearch.class);
                intent.putExtra("search_key", mEdtSearchInput.getText().toString());
                getActivity().startActivity(intent);
                break;

            case R.id.text_sort_sales:
                // With no network, sorting is refused before setSortRules runs, so the sort
                // direction is not flipped for a reload that cannot happen.
                if (!CommonUtil.isNetworkAvailable(getActivity())) {
                    ToastFactory.showToast(getActivity(), getString(R.string.code_no_network));
                    break;
                }
                mIconSortSales.setVisibility(View.VISIBLE);
                mIconSortPrice.setVisibility(View.INVISIBLE);
                // setSortRules runs before findCourse, so the request carries the new direction.
                // The icon is then drawn from that same direction.
                setSortRules("saleNum");
                findCourse(false, false, getSortRules());
                if (getSortRules().getDirection().equals("asc")) {
                    mIconSortSales.setImageResource(R.drawable.icon_sort_asc);
                } else if (getSortRules().getDirection().equals("desc")) {
                    mIconSortSales.setImageResource(R.drawable.icon_sort_desc);
                }
                break;

            case R.id.text_sort_price:
                if (!CommonUtil.isNetworkAvailable(getActivity())) {
                    ToastFactory.showToast(getActivity(), getString(R.string.code_no_network));
                    break;
                }
                mIconSortPrice.setVisibility(View.VISIBLE);
                mIconSortSales.setVisibility(View.INVISIBLE);
                setSortRules("price");
                findCourse(false, false, getSortRules());
                if (getSortRules().getDirection().equals("asc")) {
                    mIconSortPrice.setImageResource(R.drawable.icon_sort_asc);
                } else if (getSortRules().getDirection().equals("desc")) {
                    mIconSortPrice.setImageResource(R.drawable.icon_sort_desc);
                }
                break;

            // Retries a full first-page load with the current sort and category.
            case R.id.btn_refresh:
                findCourse(false, false, getSortRules());
                break;

            case R.id.btn_check_network:
                Intent intentNetwork = null;
                // 先判断当前系统版本
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) { // 3.0以上
                    intentNetwork = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intentNetwork = new Intent();
                    ComponentName component = new ComponentName("com.android.settings",
                            "com.android.settings.WirelessSettings");
                    intentNetwork.setComponent(component);
                    intentNetwork.setAction("android.intent.action.VIEW");
                }
                getActivity().startActivity(intentNetwork); // 打开设置界面完成设置
            default:
                break;
        }
    }

    private int mCurrentClickPosition = -1; // 当前点击的课程在listview的位置

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login screen is opened with request code 20. Its result triggers no change here.
        if (requestCode == 20) {

        } else if (requestCode == REQ_CODE_OPEN_DETAIL) { // 详情回来
            if (data != null) {
                // -1 is the default when the detail screen returns no sale count, and in that case
                // the list is left alone.
                int saleNum = data.getIntExtra("sale_num", -1);
                if (saleNum != -1) {
                    // mCurrentClickPosition was set by the item click that opened this detail
                    // screen.
                    mAdapter.updateSaleNum(mCurrentClickPosition, saleNum);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void init() {
        // 获取点击事件防止覆盖课程点击事件
        ((ActivityMain)getActivity()).registerMyTouchListener(new TouchListener() {

            @Override
            public void onTouchEvent(MotionEvent event) {
                // 只有Tab在第2个的时候才执行事件
                if (((ActivityMain)getActivity()).currentTab != 1) {
                    return;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return;
                }

                int[] location = new int[2];
                mBtnFilter.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
                LogUtil.d(TAG, "event X : " + event.getX() + ", event Y : " + event.getY());
                LogUtil.d(TAG, "X start : " + location[0] + " , X end : " + (location[0] + mBtnFilter.getWidth()));
                LogUtil.d(TAG, "Y start : " + location[1] + " , Y end : " + (location[1] + mBtnFilter.getHeight()));
                // Strict comparisons leave the button's exact edges out. A tap inside toggles the
                // popup, and a tap anywhere else only closes it.
                if (event.getX() > location[0] && event.getX() < location[0] + mBtnFilter.getWidth()
                        && event.getY() > location[1] && event.getY() < location[1] + mBtnFilter.getHeight()) {
                    if (!CommonUtil.isNetworkAvailable(getActivity())) {
                        ToastFactory.showToast(getActivity(), getString(R.string.code_no_network));
                        return;
                    }
                    if (mPopCategoryFilter != null && mPopCategoryFilter.isShowing()) {
                        // 已经打开过了，则关闭
                        closeCourseCategory();
                        return;
                    }
                    openCouseCategory(mBtnFilter);
                } else { // 点击了筛选按钮之外的区域，如果popwindow已打开则关闭
                    if (mPopCategoryFilter != null && mPopCategoryFilter.isShowing()) {
                        closeCourseCategory();
                    }
                }
            }
        });

        // These defaults are what the first findCourse below sends, before any sort button or
        // category has been chosen.
        mSortRules = new SortRules(); // 课程根据所选择的条件进行排序
        mCategory = new CourseCategory();

        mBtnSearch.setOnClickListener(this);
        mBtnFilter.setOnClickListener(this);
        mBtnSortBySales.setOnClickListener(this);
        mBtnSortByPrice.setOnClickListener(this);

        // 设置支持上下拉刷新
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull requests pass isPullControl = true, so the full loading layout stays hidden
                // and the list stays visible while the spinner runs.
                findCourse(false, true, getSortRules());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index is raised before the call. If the load fails, loadFailed takes it
                // back down to the page shown.
                mCurrentPageNum++;
                findCourse(true, true, getSortRules());
            }
        });
        mListView = mPullToRefreshListView.getRefreshableView();

        // 加载失败的UI
        mBtnRefresh = (Button)mLayoutLoadingFailed.findViewById(R.id.btn_refresh);
        mBtnCHeckNetwork = (Button)mLayoutLoadingFailed.findViewById(R.id.btn_check_network);
        mBtnRefresh.setOnClickListener(this);
        mBtnCHeckNetwork.setOnClickListener(this);

        findCourse(false, false, getSortRules());
    }

    /**
     * 查询课程
     * 
     * @param isLoadMore 是否为加载更多
     * @param isPullControl 是否为上下拉刷新控制
     * @param sortRules 排序
     */
    public void findCourse(final boolean isLoadMore, final boolean isPullControl, SortRules sortRules) {
        // Calls made while a request is in flight are dropped, not queued. cancelProgress or
        // noNetwork clears the flag.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        Map<String, String> paramMap = new HashMap<String, String>();
        // Fills mPrefs if it is not set yet. queryCategoryLevel later reads the session id from
        // it, and init always calls this method before the popup can be opened.
        if (mPrefs == null) {
            mPrefs = UserPrefs.getInstance(getActivity());
        }
        paramMap.put("sid", "");
        // Every non-load-more request starts again from page 0, so a sort or category change never
        // keeps a stale page index.
        if (!isLoadMore) {
            mCurrentPageNum = 0;
        }
        paramMap.put("page_num", mCurrentPageNum + "");
        paramMap.put("page_size", PAGE_SIZE + "");
        paramMap.put("price", "-1");
        paramMap.put("direction", sortRules.getDirection());
        paramMap.put("property", sortRules.getProperty());
        paramMap.put("ignoreCase", "true");
        // With a fresh CourseCategory, these send its default ids. A chosen child sends its
        // parent's id and its own.
        paramMap.put("level1", mCategory.getParentId() + "");
        paramMap.put("level2", mCategory.getId() + "");
        NetworkManager.getInstance(getActivity()).asyncPostRequest(ApiUrls.URL_SEEK_COURSE, paramMap, null, new JSONInterpret() {
            @Override
            public void launchProgress() {
                // launchProgress and cancelProgress check the same flag, so each lock from message
                // 16 is matched by an unlock from message 17.
                if (!isPullControl) {
                    mHandler.sendEmptyMessage(16);
                }
                LogUtil.d(TAG, "findCourse launchProgress!!!");
            }

            @Override
            public void interpret(String json) {
                LogUtil.d(TAG, "findCourse interpret!!! json : " + json);
                Response beanResponse = JsonUtil.getResponseBean(json);
                // Code 0 means success. Any other code is reported through loadFailed with a
                // generic message.
                if (beanResponse.getCode() == 0) {
                    int totalRows = Course.getTotalRows(json);
                    LogUtil.d(TAG, "totalRows : " + totalRows);
                    // A total of zero or less shows the empty layout instead of a list. This holds
                    // even for a load-more, which then shows that layout over the rows already
                    // loaded.
                    if (totalRows <= 0) {
                        mHandler.sendEmptyMessage(MSG_ID_LOADING_NO_DATA);
                    } else{
                    	ArrayList<Course> courses = Course.fromJsonByObjToArrayList(json);
                    	
                    	Message msg = new Message();
                    	msg.obj = courses;
                    	// The total row count travels in arg1, and the handler uses it to decide
                    	// whether more pages exist.
                    	msg.arg1 = totalRows;
                    	msg.what = isLoadMore ? MSG_ID_LOAD_MORE_SUCCESS : MSG_ID_LOADING_SUCCESS;
                    	mHandler.sendMessage(msg);
                    }
                } else {
                    loadFailed(R.string.code_failed_find_course);
                }
            }

            /**
             * A failed load-more goes back to the page it came from. Non-pull requests show the
             * failed layout; pull requests only end the refresh and toast, so the rows already
             * shown stay visible.
             */
            private void loadFailed(int messageId) {
                if (isLoadMore) {
                    mCurrentPageNum--;
                }
                // messageId is a string resource, resolved to text here and sent in the message
                // for the handler's toast.
                mHandler.obtainMessage(isPullControl ? MSG_ID_LOAD_MORE_FAILED : MSG_ID_LOADING_FAILED, getString(messageId))
                        .sendToTarget();
            }

            @Override
            public void cancelProgress() {
                // Clearing the guard here lets the next findCourse call run.
                isRequesting = false;
                if (!isPullControl) {
                    mHandler.sendEmptyMessage(17);
                }
                LogUtil.d(TAG, "findCourse cancelProgress!!!");
            }

            @Override
            public void sidInvalid() {
                mHandler.sendEmptyMessage(19);
            }

            @Override
            public void networkException(NetworkException e) {
                e.printStackTrace();
                loadFailed(R.string.code_network_exception);
            }

            @Override
            public void noNetwork() {
                // This path clears the guard and sends message 17 itself, even for pull requests.
                // Then it reports the failure through loadFailed, just as networkException does.
                isRequesting = false;
                mHandler.sendEmptyMessage(17);
                loadFailed(R.string.code_no_network);
            }

        });
    }

    /**
     * 获取课程分类
     */
    private void queryCategoryLevel() {
        Map<String, String> paramMap = new HashMap<String, String>();
        // Reads the session id from mPrefs, which findCourse has already filled by the time the
        // popup can open.
        paramMap.put("sid", mPrefs.getSid());

        NetworkManager.getInstance(getActivity()).asyncPostRequest(ApiUrls.URL_COURSE_CATEGORY, paramMap, null, new JSONInterpret() {

            @Override
            public void interpret(String json) {
                LogUtil.d(TAG, "queryCategoryLevel interpret!!! json : " + json);
                Response response = JsonUtil.getResponseBean(json);
                if (response.getCode() == 0) {// 成功
                    ArrayList<CourseCategory> firstCategory = CourseCategory.fromJsonByObjToArrayList(json);
                    // The first-level list goes to the handler. The handler drops it if the popup
                    // closed in the meantime.
                    mHandler.obtainMessage(MSG_ID_GET_CATEGORY_FIRST_LEVEL_SUCCESS, firstCategory).sendToTarget();
                } else {// 失败
                    mHandler.sendEmptyMessage(MSG_ID_GET_CATEGORY_FIRST_LEVEL_FAILED);
                }
            }

            @Override
            public void sidInvalid() {

            }

            @Override
            public void networkException(NetworkException e) {
                LogUtil.d(TAG, "queryCategoryLevel networkException!!!");
                e.printStackTrace();
            }

            @Override
            public void noNetwork() {
                LogUtil.d(TAG, "queryCategoryLevel noNetwork!!!");
            }

            @Override
            public void launchProgress() {
                LogUtil.d(TAG, "queryCategoryLevel launchProgress!!!");
            }

            @Override
            public void cancelProgress() {
                LogUtil.d(TAG, "queryCategoryLevel cancelProgress!!!");
            }
        });

    }

    /**
     * Returns the one shared SortRules instance, which setSortRules changes in place.
     */
    private SortRules getSortRules() {
        return mSortRules;
    }

    /**
     * 设置排序规则。保证切换property的时候先为空串
     * 
     * @param property
     */
    private void setSortRules(String property) {
        // Switching to a new property clears the direction, and a cleared direction picks that
        // property's default. Example: going from price to saleNum gives desc, and further taps on
        // saleNum flip it to asc, then desc. Price starts at asc.
        if (!property.equals(mSortRules.getProperty())) {
            mSortRules.setDirection("");
        }
        mSortRules.setProperty(property);
        String direction = getSortRules().getDirection();
        // 为空说明这是切换property，此时价格默认asc（从低到高），其他默认desc
        if (direction.equals("")) {
            if (mSortRules.getProperty().equals("price")) {
                mSortRules.setDirection("asc");
            } else {
                mSortRules.setDirection("desc");
            }
        } else if (direction.equals("desc")) {
            mSortRules.setDirection("asc");
        } else if (direction.equals("asc")) {
            mSortRules.setDirection("desc");
        }

    }

    /**
     * 修改课程分类的图标从 收起到展开
     */
    private void openCouseCategory(View parent) {
        // Turns the filter arrow from 180 to 0 degrees around its centre over 300 ms. setFillAfter
        // keeps the final angle.
        RotateAnimation rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        mIconFilterConditions.startAnimation(rotateAnimation);
        // The popup and its two lists are built once and reused. Later opens only show it again
        // and reload the categories.
        if (mPopCategoryFilter == null) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_pw_categry_filter, null);
            mLvCategoryParent = (ListView)view.findViewById(R.id.lv_level_parent);
            mLvCategoryChildren = (ListView)view.findViewById(R.id.lv_level_child);
            mPopCategoryFilter = new PopupWindow(view);
            mPopCategoryFilter.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            mPopCategoryFilter.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            // With outside touches allowed, taps beyond the popup reach the screen, where the
            // touch hook closes it.
            mPopCategoryFilter.setOutsideTouchable(true);
        }
        mPopCategoryFilter.showAsDropDown(parent);
        if (mLvCategoryParent.getAdapter() == null || mLvCategoryParent.getAdapter().getCount() <= 0) {
        }
        queryCategoryLevel(); // 每次打开的时候刷新课程分类
    }

    /**
     * 修改课程分类的图标从 展开到收起
     */
    private void closeCourseCategory() {
        // Mirrors openCouseCategory by turning the arrow back to 180 degrees. Callers must have
        // built the popup first, since it is dismissed without a null check.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        mIconFilterConditions.startAnimation(rotateAnimation);
        mPopCategoryFilter.dismiss();
    }

    /**
     * 加载课程期间屏蔽功能性按钮
     * 
     * @param isEnable
     */
    private void setTabEnable(boolean isEnable) {
        // The search field, the search button and the list are not locked here. Only the controls
        // that would start another findCourse are.
        mBtnFilter.setEnabled(isEnable);
        mBtnSortByPrice.setEnabled(isEnable);
        mBtnSortBySales.setEnabled(isEnable);
    }

    public void setViewAfterLogin() {

    }

    public void setViewAfterLogout() {

    }
}
