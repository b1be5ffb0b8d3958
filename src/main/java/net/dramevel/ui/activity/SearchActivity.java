/*
 * Course search and browse screen with three modes, chosen from intent extras: free live courses,
 * all courses, or a keyword search with a stored history. The filter state (category ids, sort
 * codes, direction, keyword and page number) lives in fields. The category and sort pop-ups and
 * the history tags change that state and then call loadCourses, which posts all of it to the
 * search endpoint. Network callbacks pass results to SearchHandler as message codes 1, 1003, 1004,
 * 1005 or 1006. The handler then updates the empty view, the list adapter, the load-more footer
 * and the category lists. The search history is one comma-joined string in shared preferences.
 */
package net.dramevel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.ComprehensiveAdapter;
import net.dramevel.adapter.CourseCategoryFirstAdapter;
import net.dramevel.adapter.SearchCourseAdapter;
import net.dramevel.bean.CourseCategoryFirst;
import net.dramevel.bean.CourseCategorySecond;
import net.dramevel.bean.CourseProduct;
import net.dramevel.widget.EmptyView;
import net.ixleria.lib.net.NetworkManager;

import com.zhy.view.flowlayout.TagAdapter;
import unnamed.ApiUrls;
import unnamed.DebugLog;
import unnamed.AppToast;
import unnamed.DateFormatUtil;

/**
 * @description 搜索课程
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.emptyView)
    EmptyView emptyView;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.edit_search) //搜索框
            EditText mEtSearch;
    @BindView(R.id.image_search) //搜索按钮
            ImageView mImage_search;
    @BindView(R.id.relative_category_one) //一级分类
            RelativeLayout mRelative_category_one;
    @BindView(R.id.text_category_one)
    TextView mText_category_one;
    @BindView(R.id.image_category_one)
    ImageView mImage_category_one;
    @BindView(R.id.relative_category_two) //二级分类
            RelativeLayout mRelative_category_two;
    @BindView(R.id.text_category_two)
    TextView mText_category_two;
    @BindView(R.id.image_category_two)
    ImageView mImage_category_two;
    @BindView(R.id.linear_pop)
    LinearLayout mLinear_pop;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.relative_free)
    RelativeLayout mRelative_free; //免费直播、全部课程时的标题栏
    @BindView(R.id.text_top)
    TextView mTextTop;
    @BindView(R.id.text_clear_record) //清空搜索记录
    TextView mText_clear_record;
    @BindView(R.id.id_flowlayout) //搜索记录
    TagFlowLayout id_flowlayout;
    @BindView(R.id.linear_search_record) //搜索记录布局
    LinearLayout mLinear_search_record;
    @BindView(R.id.linear_search_result) //搜索结果
    LinearLayout mLinear_search_result;
    @BindView(R.id.relative_top_search) //顶部搜索框布局
            RelativeLayout mRelative_top_search;

    /**
     * The footer has two states, "loading" and "tap to load", and code always shows one and hides
     * the other.
     */
    private LinearLayout loadingLayout; //加载中布局
    private LinearLayout toLoadLayout; //加载更多布局
    private ListView parentListView; //父级分类列表
    private ListView childListView; //二级分类列表
    private ListView comprehensiveListView; //综合排序列表
    private PopupWindow popupWindow;
    /**
     * Created on the first 1005 message and reused afterwards, so later first pages replace its
     * data instead of building a new adapter.
     */
    private SearchCourseAdapter courseAdapter;
    //一级，二级分类的Id
    private String category1Id = "", category2Id = "";
    //课程排序Id
    private String sortNum = "", sort2Num = "";
    //排序方式，搜索关键字
    private String direction = "", keyword = "";
    //显示综合排序的List
    private List<Map<String, String>> popupItems = new ArrayList<>();
    //排序选项
    private String[] sortOptions;
    //分类是否已经展开
    private Boolean categoryOneExpanded = false, categoryTwoExpanded = false;
    /**
     * Added to the list once in initData, then removed and re-added by refresh and by message 1005
     * so the list never holds two copies.
     */
    private View loadMoreView; //列表底部的加载更多view
    //是否从"免费直播菜单进入"
    private boolean freeLiving = false;
    /**
     * Set from the all_course extra; it only decides which header and title initData shows and
     * that courses load at once.
     */
    private boolean allCourse = false;
    //所选择的一级分类
    private CourseCategoryFirst selectedCategory;
    /**
     * Sent as page_size, and also compared with the size of a first page to decide whether the
     * load-more footer stays.
     */
    public final int pageSize = 20; //每一页显示的item数量
    /**
     * Zero-based page index: loadCourses resets it to 0 for every request that is not load-more,
     * and the footer click increments it before requesting.
     */
    private int pageNum = 0; //第几页,从0开始

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must happen before initData and subscribeEvents, because both use the @BindView
        // fields straight away.
        ButterKnife.bind(this);
        initData();
        subscribeEvents();
    }

    /**
     * 监听事件
     */
    private void subscribeEvents() {
        mImage_search.setOnClickListener(this);
        mText_clear_record.setOnClickListener(this);
        mRelative_category_one.setOnClickListener(this);
        mRelative_category_two.setOnClickListener(this);
    }

    /**
     * 根据入口初始化界面
     */
    private void initData() {
        // Both extras default to false; if both are true, free_living wins because it is tested
        // first.
        freeLiving = getIntent().getBooleanExtra("free_living", false);
        allCourse = getIntent().getBooleanExtra("all_course", false);
        if (freeLiving) { //从免费直播菜单进入
            mRelative_top_search.setVisibility(View.GONE);
            mRelative_free.setVisibility(View.VISIBLE);
            mLinear_search_record.setVisibility(View.GONE);
            mLinear_search_result.setVisibility(View.VISIBLE);
            mTextTop.setText("免费直播");
            // Free live mode always starts with sortNum "6", the same code that the sort menu and
            // the "all categories" reset restore in this mode.
            sortNum = "6"; //课程排序
            loadCourses(false, false);

        } else if (allCourse) { //从全部课程进入
            mRelative_top_search.setVisibility(View.GONE);
            mRelative_free.setVisibility(View.VISIBLE);
            mLinear_search_record.setVisibility(View.GONE);
            mLinear_search_result.setVisibility(View.VISIBLE);
            mTextTop.setText("全部课程");
            loadCourses(false, false);

        } else { //首页的搜索入口
            // Plain search mode requests nothing until the user submits a keyword or taps a
            // history tag.
            mRelative_top_search.setVisibility(View.VISIBLE);
            mRelative_free.setVisibility(View.GONE);
            mLinear_search_record.setVisibility(View.VISIBLE);
            mLinear_search_result.setVisibility(View.GONE);
        }

        //设置下拉刷新样式
        mSwipeRefresh.setColorSchemeColors(getResources()
                .getColor(R.color.text_selector_color));
        //下拉刷新
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout
                .OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads page 0. The footer is removed before it is added, so it
                // appears once even if an earlier short page had removed it. Its state is then
                // reset to "tap to load". The listener reads loadMoreView and the two layouts only
                // when a refresh fires, which is after they are assigned below.
                loadCourses(false, true); //刷新课程
                mListView.removeFooterView(loadMoreView);
                mListView.addFooterView(loadMoreView);
                toLoadLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
        });

        loadMoreView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_load_more, null);
        toLoadLayout = (LinearLayout) loadMoreView.findViewById(R.id.linear_to_load);
        loadingLayout = (LinearLayout) loadMoreView.findViewById(R.id.linear_loading);
        // The footer must be added before an adapter is set, because message 1005 sets the adapter
        // later.
        mListView.addFooterView(loadMoreView); //加载更多的Button
        /**
         * 加载更多
         */
        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Example: after page 0 is shown, a tap makes pageNum 1, and isLoadMore true tells
                // loadCourses to keep that value rather than reset it.
                loadingLayout.setVisibility(View.VISIBLE);
                toLoadLayout.setVisibility(View.GONE);
                pageNum += 1; //页数加一
                loadCourses(true, true); //加载更多课程
            }
        });

        loadSearchHistory(); //加载搜索记录
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.image_search: //搜索图标
                // The emptiness and character checks run on the raw box text; only the trimmed
                // text is used as the keyword.
                keyword = mEtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(mEtSearch.getText())) { //如果搜索框为空
                    AppToast.show(activity, getResources().getString(R.string.search_null_key_toast));
                } else if (!DateFormatUtil.isValidName(mEtSearch.getText().toString())) { //有非法字符
                    AppToast.show(activity, getResources().getString(R.string.search_error_character_toast));
                } else {
                    keyword = mEtSearch.getText().toString().trim();
                    // History is saved before the request is sent, using the untrimmed text from
                    // the box.
                    saveSearchHistory(); //保存搜索记录
                    hideKeyboard(mEtSearch, activity); //隐藏键盘
                    loadCourses(false, false);
                }
                break;
            case R.id.relative_category_one: //展开一级列表
                // The two headers are exclusive. Tapping the category header flips its own flag,
                // forces the sort flag to false, and recolors both headers and arrows to match.
                categoryOneExpanded = !categoryOneExpanded;
                categoryTwoExpanded = false;
                mText_category_one.setTextColor(getResources().getColor
                        (categoryOneExpanded ? R.color.text_selector_color : R.color.black));
                mImage_category_one.setImageResource(categoryOneExpanded ?
                        R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
                mText_category_two.setTextColor(getResources().getColor
                        (categoryTwoExpanded ? R.color.text_selector_color : R.color.black));
                mImage_category_two.setImageResource(categoryTwoExpanded ?
                        R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
                if (categoryOneExpanded == true) {
                    // popupWindow holds only one pop-up, so any open pop-up is dismissed before a
                    // new one is built and stored in its place.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    showFilterPopup(mLinear_pop);
                } else {
                    // Collapsing dismisses the stored pop-up; its dismiss listener then resets the
                    // flag and the header colors again.
                    popupWindow.dismiss();
                }
                break;
            case R.id.relative_category_two: //展开二级列表
                // Mirrors the category case with the flags swapped: the sort flag flips and the
                // category flag is forced to false.
                categoryTwoExpanded = !categoryTwoExpanded;
                categoryOneExpanded = false;
                mText_category_one.setTextColor(getResources().getColor
                        (categoryOneExpanded ? R.color.text_selector_color : R.color.black));
                mImage_category_one.setImageResource(categoryOneExpanded ?
                        R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
                mText_category_two.setTextColor(getResources().getColor
                        (categoryTwoExpanded ? R.color.text_selector_color : R.color.black));
                mImage_category_two.setImageResource(categoryTwoExpanded ?
                        R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
                if (categoryTwoExpanded == true) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    showCategoryPopup(mLinear_pop);
                } else {
                    popupWindow.dismiss();
                }
                break;
            case R.id.text_clear_record: //清除搜索记录
                clearSearchHistory();
                break;
        }
    }

    /**
     * 准备课程查询参数
     *
     * @param isLoadMore 是否为加载更多
     * @param isRefresh  是否为刷新
     */
    private void loadCourses(final boolean isLoadMore, boolean isRefresh) {
        // The loading state shows for every request, including refresh and load-more.
        emptyView.showLoading("加载中...");
        Map<String, String> params = new HashMap<String, String>();

        if (isLoadMore == false) {
            // Any request that is not load-more restarts at page 0, such as a new keyword, a sort
            // or category change, a refresh, or the retry button.
            pageNum = 0;
        }
        params.put("page_num", String.valueOf(pageNum)); //页数
        params.put("page_size", String.valueOf(pageSize)); //每一页的数量
        // Every filter field is sent on every request, including empty ones, so the current field
        // values fully define the query.
        params.put("level1", category1Id); //一级分类
        params.put("level2", category2Id); //二级分类
        params.put("sortNum", sortNum);
        params.put("sort2Num", sort2Num);
        params.put("direction", direction);
        params.put("keyWord", keyword); //搜索关键字
        // The anonymous HandlerInterpret receives the raw JSON response; it is also given the
        // handler and code 1004.
        NetworkManager.getInstance(activity).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/product/search", params, null, new HandlerInterpret(activity, handler, 1004, -1) {
            @Override
            public void interpret(String json) {
                // There are four outcomes. A null parse sends 1004 with the network-error text. An
                // empty first page sends 1003. Any other first page sends 1005, and a load-more
                // result sends 1006, where an empty list means there is no more data.
                ArrayList<CourseProduct> courses = CourseProduct.fromJsonByObjToArrayList(json);
                if (courses == null) {
                    handler.obtainMessage(1004, getString(R.string.code_network_exception)).sendToTarget();
                } else if (!isLoadMore && courses.size() == 0) {
                    handler.sendEmptyMessage(1003);
                } else {
                    handler.obtainMessage(isLoadMore ? 1006 : 1005, courses).sendToTarget();
                }
            }
        });
    }

    /**
     * 展开综合排序
     */
    private void showCategoryPopup(View parent) {
        //排序
        if (freeLiving) {
            // In free live mode there are three options, otherwise six. The click listener below
            // maps list positions to sort codes, so the order here must match those cases.
            sortOptions = new String[]{getResources().getString(R.string.comprehensive_sort),
                    "人气", "最新",};
        } else {
            sortOptions = new String[]{getResources().getString(R.string.comprehensive_sort),
                    getResources().getString(R.string.sale_sort),
                    getResources().getString(R.string.category_free),
                    getResources().getString(R.string.category_no_free),
                    getResources().getString(R.string.price_up),
                    getResources().getString(R.string.price_down),};
        }
        //显示PopupWindow的列表
        final ArrayList<String> sortLabels = new ArrayList<String>();

        final View view = LayoutInflater.from(activity)
                .inflate(R.layout.layout_pw_category_comprehensive, null);
        comprehensiveListView = (ListView) view.findViewById(R.id.list_category_comprehensive);
        popupWindow = new PopupWindow(view);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Cleared before it is refilled, so opening the menu again does not add duplicate entries.
        popupItems.clear();

        for (int i = 0; i < sortOptions.length; i++) {
            HashMap<String, String> item = new HashMap<>();
            item.put("item", sortOptions[i]);
            sortLabels.add(sortOptions[i]);
            popupItems.add(item);
        }

        popupWindow.showAsDropDown(parent);
        VdsAgent.showAsDropDown(popupWindow, parent);
        // Runs however the pop-up closes (tap outside, item pick, or header tap) and always resets
        // the sort flag and header to collapsed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() { //列表关闭时，标题的颜色
            @Override
            public void onDismiss() {
                categoryTwoExpanded = false;
                mText_category_two.setTextColor(categoryTwoExpanded ? getResources()
                        .getColor(R.color.text_selector_color) :
                        getResources().getColor(R.color.black));
                mImage_category_two.setImageResource(categoryTwoExpanded ?
                        R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
            }
        });
        comprehensiveListView.setAdapter(new ComprehensiveAdapter(activity,
                sortLabels, new ComprehensiveAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                popupWindow.dismiss();
                // The sort header shows the label of the chosen option, such as the price option
                // at position 4.
                mText_category_two.setText(sortLabels.get(position));

                if (freeLiving) {
                    // In free live mode sortNum stays "6" and sort2Num picks the order: position 0
                    // gives "3", 1 gives "1" and 2 gives "2".
                    sortNum = "6";
                    switch (position) {
                        case 0: //综合排序
                            sort2Num = "3";
                            break;

                        case 1: //人气
                            sort2Num = "1";
                            break;

                        case 2: //最新
                            sort2Num = "2";
                            break;

                        default:
                            break;
                    }
                } else {
                    // Example: position 4 sets sortNum "5" with direction "asc", and position 5
                    // sets "5" with "desc". Positions 0 to 3 set only sortNum.
                    switch (position) {
                        case 0: //默认,综合排序
                            sortNum = "1";
                            break;

                        case 1: //销量排序
                            sortNum = "2";
                            break;

                        case 2: //免费课程
                            sortNum = "6";
                            break;

                        case 3: //收费课程
                            sortNum = "7";
                            break;

                        case 4: //价格由低到高 ASC
                            sortNum = "5";
                            direction = "asc";
                            break;

                        case 5: //价格高到低 DESC
                            sortNum = "5";
                            direction = "desc";
                            break;

                        default:
                            break;
                    }
                }
                // Any new sort reloads from page 0.
                loadCourses(false, false); //按新的排序加载课程
            }
        }));
    }

    /**
     * 显示课程分类的PopupWindow(一级分类,二级分类）
     *
     * @param parent 添加到的父布局
     */
    private void showFilterPopup(View parent) {
        // Builds a two-pane pop-up whose lists stay empty until the category response arrives as
        // message 1.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_pw_categry_filter, null);
        parentListView = (ListView) view.findViewById(R.id.lv_level_parent); //一级分类的ListView
        childListView = (ListView) view.findViewById(R.id.lv_level_child); //二级分类的ListView
        popupWindow = new PopupWindow(view);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAsDropDown(parent);
        VdsAgent.showAsDropDown(popupWindow, parent);
        // Resets the category flag and header whenever this pop-up closes, including after a child
        // category is picked.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() { //列表关闭时，标题的颜色
            @Override
            public void onDismiss() {
                categoryOneExpanded = false;
                mText_category_one.setTextColor(getResources().getColor
                        (categoryOneExpanded ? R.color.text_selector_color : R.color.black));
                mImage_category_one.setImageResource(categoryOneExpanded ?
                        R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
            }
        });
        // Categories are fetched again each time this pop-up opens.
        initFilterMap();
    }

    private void initFilterMap() {
        Map<String, String> map = new HashMap<>();
        // Sends no parameters. Only a successful parse is forwarded as message 1; a failed parse
        // sends nothing, so the pop-up keeps its empty lists.
        NetworkManager.getInstance(activity).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/product/category", map, null, new HandlerInterpret(activity, handler, -1, -1) {
            @Override
            public void interpret(String json) {
                ArrayList<CourseCategoryFirst> categories = CourseCategoryFirst.fromJsonByObjToArrayList(json);
                if (categories != null) {
                    handler.obtainMessage(1, categories).sendToTarget();
                }
            }
        });
    }

    /**
     * 加载本地的搜索记录，至多有30条
     */
    private void loadSearchHistory() {
        // Example: a stored "java,python,go," splits into three words, because split drops the
        // trailing empty entry. They are shown reversed as go, python, java, so the newest comes
        // first.
        SharedPreferences sharedPreferences = getSharedPreferences("history_str", Context.MODE_PRIVATE);
        String resultSearchWords = sharedPreferences.getString("history", "");
        if (!TextUtils.isEmpty(resultSearchWords)) {
            String[] words = resultSearchWords.split(",");
            final ArrayList<String> records = new ArrayList<>();
            // Example with 35 stored words: i runs from 34 down to 5, giving the 30 most recent
            // words, newest first.
            if (words.length > 30) { //不超过30条
                for (int i = words.length - 1; i > words.length - 31; i--) {
                    records.add(words[i]);
                }
            } else {
                for (int i = words.length - 1; i >= 0; i--) {
                    records.add(words[i]);
                }
            }
            if (records.size() != 0) {
                id_flowlayout.setAdapter(new TagAdapter<String>(records) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        View view = LayoutInflater.from(activity).inflate
                                (R.layout.item_search_record, null);
                        TextView title = (TextView) view.findViewById(R.id.text_record);

                        title.setText(s);
                        return view;
                    }
                });
                //TagFlowLayout点击事件
                id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Tapping a tag fills the box, switches to the results panel and searches.
                        // It does not save history again, because the word is already stored.
                        String searchRecord = records.get(position);
                        keyword = searchRecord.trim();
                        mEtSearch.setText(searchRecord);
                        mLinear_search_record.setVisibility(View.GONE);
                        mLinear_search_result.setVisibility(View.VISIBLE);
                        hideKeyboard(mEtSearch, activity); //隐藏键盘
                        loadCourses(false, false);
                        return true;
                    }
                });
                id_flowlayout.setVisibility(View.VISIBLE);
                mText_clear_record.setVisibility(View.VISIBLE);
            }
        } else { //记录为0条
            id_flowlayout.setVisibility(View.GONE);
            mText_clear_record.setVisibility(View.GONE);
        }
    }

    /**
     * 保存搜索记录
     */
    private void saveSearchHistory() {
        // Duplicates are matched exactly against the untrimmed text; a word already stored is
        // neither added again nor moved to the end.
        String resultSearchWords = mEtSearch.getText().toString();
        SharedPreferences sharedPreferences = getSharedPreferences("history_str", Context.MODE_PRIVATE);
        String historyWords = sharedPreferences.getString("history", "");
        String[] list = historyWords.split(",");
        boolean saved = false;
        for (int i = 0; i < list.length; i++) {
            if (list[i].equals(resultSearchWords)) { //已经存在
                saved = true;
                break;
            }
        }
        if (!saved) { //未曾保存
            // The newest word is appended with a trailing comma, so it sits at the end of the
            // string; loadSearchHistory reverses the order to show it first.
            historyWords += resultSearchWords + ",";
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // commit writes synchronously. The tag list is not rebuilt here; it is reloaded only
            // by initData and clearSearchHistory.
            editor.putString("history", historyWords).commit();
        }
    }

    /**
     * 清除本地搜索记录
     */
    private void clearSearchHistory() {
        SharedPreferences sharedPreferences = getSharedPreferences("history_str", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear() removes every key in the "history_str" preferences; the reload that follows then
        // hides the tags and the clear button.
        editor.clear().commit();
        loadSearchHistory();
    }

    /**
     * 隐藏软件盘
     */
    public static void hideKeyboard(EditText edit, Context context) {
        // Hides the soft keyboard for the window that holds edit; it is static, so it needs a
        // context to get the input method service.
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages so network results that arrive after destruction do not update
        // views.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Created during field initialization on the thread that builds the activity, so network
     * callbacks reach the views through this handler's looper.
     */
    SearchHandler handler = new SearchHandler(this);

    /**
     * An inner class, so it reads the outer activity's fields directly as well as through the
     * activity field.
     */
    class SearchHandler extends Handler {
        private WeakReference<SearchActivity> activityRef;
        /**
         * Holds the activity fetched from the weak reference at construction; handleMessage reads
         * through this field.
         */
        private SearchActivity activity;

        SearchHandler(SearchActivity activity) {
            activityRef = new WeakReference<SearchActivity>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: //一级分类列表，二级分类列表
                    // The category list is applied only while a pop-up is still open; otherwise
                    // the result is dropped.
                    if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                        final ArrayList<CourseCategoryFirst> courseCategoryFirstses =
                                (ArrayList<CourseCategoryFirst>) msg.obj;
                        activity.parentListView.setAdapter(new CourseCategoryFirstAdapter
                                (activity, courseCategoryFirstses, true,
                                        new ComprehensiveAdapter.OnItemClick() {
                                            @Override
                                            public void onItemClick(int position) {
                                                //parentListView position为0,相应的课程为全部分类
                                                if (position == 0) {
                                                    // Position 0 means "all categories". It clears both
                                                    // category ids, the sort codes, the direction, the
                                                    // keyword and the search box. It sets sortNum to "6"
                                                    // in free live mode, otherwise to empty, and
                                                    // relabels the sort header before reloading.
                                                    popupWindow.dismiss();
                                                    selectedCategory = new CourseCategoryFirst();
                                                    mText_category_one.setText("全部分类");
                                                    mText_category_one.setTextColor(getResources().getColor(R.color.black));
                                                    mImage_category_one.setImageResource(R.drawable.icon_arrow_down);
                                                    //清空所有搜索条件,确保选中所有分类时,一切都是初始状态
                                                    category1Id = "";
                                                    category2Id = "";
                                                    if (freeLiving) {
                                                        sortNum = "6";
                                                    } else {
                                                        sortNum = "";
                                                    }
                                                    sort2Num = "";
                                                    direction = "";
                                                    keyword = "";
                                                    mEtSearch.setText("");
                                                    mText_category_two.setText("综合排序");
                                                    loadCourses(false, false);
                                                } else {
                                                    // Reads the chosen top-level category's second-level
                                                    // array and stores its id as category1Id; no request
                                                    // is sent until a child is picked.
                                                    CourseCategorySecond[] courseCategorySeconds
                                                            = ((CourseCategoryFirst) parentListView.getAdapter()
                                                            .getItem(position)).getsCategoryList();
                                                    DebugLog.d("mLvCategoryParent json---"
                                                            + ((CourseCategoryFirst) parentListView.getAdapter()
                                                            .getItem(position)).getId());
                                                    category1Id = String.valueOf(((CourseCategoryFirst) parentListView
                                                            .getAdapter().getItem(position)).getId()); //一级分类的Id
                                                    // Each second-level entry is copied into a
                                                    // CourseCategoryFirst with the same name and id, so
                                                    // the same adapter type (with false as its flag) can
                                                    // list the children.
                                                    ArrayList<CourseCategoryFirst> secondCategories = new ArrayList<>();
                                                    for (int i = 0; i < courseCategorySeconds.length; i++) {
                                                        CourseCategoryFirst courseCategoryFirst
                                                                = new CourseCategoryFirst();
                                                        courseCategoryFirst.setName(courseCategorySeconds[i].getName());
                                                        courseCategoryFirst.setId(courseCategorySeconds[i].getId());
                                                        secondCategories.add(courseCategoryFirst);
                                                    }
                                                    childListView.setAdapter(new CourseCategoryFirstAdapter
                                                            (activity, secondCategories, false,
                                                                    new ComprehensiveAdapter.OnItemClick() {
                                                                        @Override
                                                                        public void onItemClick(int positionChildren) {
                                                                            CourseCategoryFirst courseCategoryFirse
                                                                                    = (CourseCategoryFirst) childListView
                                                                                    .getAdapter().getItem(positionChildren);
                                                                            DebugLog.d("mLvCategoryChildren courseCategoryFirse json---" + courseCategoryFirse.getId());
                                                                            // Picking a child sets category2Id, shows the
                                                                            // child's name on the category header, collapses it,
                                                                            // closes the pop-up and reloads from page 0.
                                                                            category2Id = String.valueOf(courseCategoryFirse.getId()); //二级分类的id
                                                                            mText_category_one.setText(courseCategoryFirse.getName()); //显示主菜单
                                                                            categoryOneExpanded = false;
                                                                            mText_category_one.setTextColor(categoryOneExpanded ? getResources().getColor
                                                                                    (R.color.text_selector_color) : getResources().getColor(R.color.black));
                                                                            mImage_category_one.setImageResource(categoryOneExpanded ?
                                                                                    R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
                                                                            popupWindow.dismiss();
                                                                            loadCourses(false, false);
                                                                        }
                                                                    }));
                                                }
                                            }
                                        }));
                    }
                    break;

                case 1002: //正在加载课程数据（搜索课程时数据加载）
                    emptyView.showLoading("加载中...");
                    break;

                case 1003: //没有相关课程数据
                    // Every result case stops the pull-to-refresh spinner if it is running.
                    if (activity.mSwipeRefresh != null && activity.mSwipeRefresh.isRefreshing()) {
                        activity.mSwipeRefresh.setRefreshing(false);
                    }
                    // An empty first page still switches to the results panel, so the empty state
                    // replaces the history view.
                    mLinear_search_record.setVisibility(View.GONE);
                    mLinear_search_result.setVisibility(View.VISIBLE);
                    emptyView.showEmpty(R.drawable.icon_empty, "暂时没有相关课程");
                    break;

                case 1004: //课程数据加载失败（网络连接）
                    if (activity.mSwipeRefresh != null && activity.mSwipeRefresh.isRefreshing()) {
                        activity.mSwipeRefresh.setRefreshing(false);
                    }
                    // msg.obj holds the error text put there by loadCourses; the retry button
                    // reloads page 0 with the current filters.
                    AppToast.show(activity, (String) msg.obj);
                    mLinear_search_record.setVisibility(View.GONE);
                    mLinear_search_result.setVisibility(View.VISIBLE);
                    emptyView.showError(R.drawable.icon_loading_fail
                            , "从前有座山，山里没信号...", "点击刷新", new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View view) {
                                    VdsAgent.onClick(this, view);
                                    loadCourses(false, false);
                                }
                            });
                    break;

                case 1005: //添加课程数据，刷新，展示第一页
                    ArrayList<CourseProduct> courseList = (ArrayList<CourseProduct>) msg.obj;
                    if (activity.mSwipeRefresh != null && activity.mSwipeRefresh.isRefreshing()) {
                        activity.mSwipeRefresh.setRefreshing(false);
                    }
                    emptyView.setVisibility(View.GONE);
                    mLinear_search_record.setVisibility(View.GONE);
                    mLinear_search_result.setVisibility(View.VISIBLE);
                    // The first page replaces any earlier list contents; the adapter is created
                    // only once.
                    if (courseAdapter == null) {
                        courseAdapter = new SearchCourseAdapter(activity.activity, courseList,
                                R.layout.item_search_course);
                        mListView.setAdapter(courseAdapter);
                    } else {
                        courseAdapter.setData(courseList);
                    }
                    // Example: 12 courses, fewer than 20, removes the footer; 20 courses keeps it,
                    // removing it first so it is not added twice.
                    if (courseList.size() < pageSize) { //小于一页的长度，移除加载更多按钮
                        mListView.removeFooterView(loadMoreView);
                    } else { //刷新，加载，显示所有课程时，保留加载更多按钮
                        mListView.removeFooterView(loadMoreView);
                        mListView.addFooterView(loadMoreView);
                    }
                    // Set again on every first page. Positions index into the adapter, whose
                    // product id opens the course detail screen.
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        @Instrumented
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            VdsAgent.onItemClick(this, parent, view, position, id);
                            String courseDetailId = courseAdapter.getItemAt(position).getProductId();
                            //进入课程信息界面
                            Intent intent = new Intent(activity.activity, CourseInformationActivity.class);
                            intent.putExtra("course_detail_id", courseDetailId);
                            startActivity(intent);
                        }
                    });
                    break;

                case 1006: //添加课程数据，加载更多
                    ArrayList<CourseProduct> nextPage = (ArrayList<CourseProduct>) msg.obj;
                    emptyView.setVisibility(View.GONE);
                    // An empty next page shows a toast and removes the footer. A short but
                    // non-empty page keeps the footer, so the next tap gets this empty result.
                    if (nextPage.size() == 0) {
                        AppToast.show(SearchActivity.this,
                                getString(R.string.there_is_no_more_content));
                        mListView.removeFooterView(loadMoreView);
                    } else {
                        if (courseAdapter != null) { //添加数据，更新列表
                            // New items are appended after the existing ones, and the footer
                            // returns to its "tap to load" state.
                            courseAdapter.appendData(nextPage);
                            courseAdapter.notifyDataSetChanged(); //已有的数据的UI会被更新
                            loadingLayout.setVisibility(View.GONE);
                            toLoadLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
