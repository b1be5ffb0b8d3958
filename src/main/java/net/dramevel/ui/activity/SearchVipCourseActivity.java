/*
 * Shows a searchable, pageable list of VIP courses. It starts either from saved search history
 * with a search box, or from a course category header that loads results at once. Every load goes
 * through getFancyVip, which posts the keyword, category levels, user level and page number to the
 * server. Its network callbacks change no views themselves; they post numbered messages to
 * SearchHandler, which swaps the loading, failure, empty and list panels and fills or extends the
 * adapter. mCurrentPage, mKeyword and mUserLevel are shared by the click handlers, the refresh
 * listener and the handler, so each request reads the values left by the last user action. Search
 * history lives in one comma-joined preferences string that is appended on each new search and
 * read back newest first as tags.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import net.dramevel.R;
import net.dramevel.adapter.VipCourseAdapter;
import net.dramevel.bean.VipCourseFree;
import net.dramevel.db.PreferencesUtil;
import net.dramevel.protocol.APIProtocol;
import net.dramevel.ui.ActivityBase;
import net.dramevel.utils.Logger;
import net.dramevel.utils.ToastUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页页面
 *
 */
public class SearchVipCourseActivity extends BaseActivity implements View.OnClickListener{
    /**
     * 获取VIP课程页面
     */
    private static final int MSG_ID_GET_VIP_COURSE_SUCCESS = 0;
    /**
     * 获取VIP课程页面，没有数据
     */
    private static final int MSG_ID_GET_VIP_COURSE_NO_DATE = 1;
    /**
     * 获取更多的VIP页面
     */
    private static final int MSG_ID_GET_VIP_COURSE_MORE_SUCCESS = 2;
    /**
     * 每页大小
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 控件的声明
     *
     */
    @BindView(R.id.edit_search)
    EditText mEtSearch;
    /**
     * Holds the search history tags built by getSearchRecord; tapping one runs a search for that
     * tag's text.
     */
    @BindView(R.id.id_flowlayout)
    TagFlowLayout id_flowlayout;
    @BindView(R.id.image_search)
    ImageView mImage_search;
    @BindView(R.id.view_search_record)//搜索历史记录
            LinearLayout mLinear_record;
    @BindView(R.id.view_search_list)//搜索结果
            LinearLayout mLinear_list;
    @BindView(R.id.relative_top_search)//头部搜索框
            RelativeLayout mRelative_top_search;
    @BindView(R.id.relative_top_category)//从课程模块进入的头部
            RelativeLayout mRelative_top_category;
    @BindView(R.id.text_category)//从课程模块进入的头部//课程的标题
            TextView mText_category;
    @BindView(R.id.list_search_result)//搜索结果列表
            ListView mList_result;
    @BindView(R.id.linear_loading)//加载中的
            LinearLayout mLinear_loading;
    @BindView(R.id.linear_loading_fail)//加载失败
            LinearLayout mLinear_loading_fail;
    @BindView(R.id.linear_empty)//空布局
            LinearLayout mLinear_empty;
    @BindView(R.id.swipeRefresh)//下拉刷新控件
            SwipeRefreshLayout mSwipeRefresh;
    /**
     * 底部加载更多
     */
    private View mFooterView;
    /**
     * 上拉加载更多的loading
     */
    private LinearLayout mLinear_footer_loading;
    /**
     * Footer panel that invites a tap to load the next page; every footer update toggles it
     * opposite to mLinear_footer_loading.
     */
    private LinearLayout mLinear_to_load;
    /**
     * 适配器
     */
    private VipCourseAdapter mAdapter;
    @BindView(R.id.linear_all)//全部课程
            LinearLayout mLinear_all;
    @BindView(R.id.linear_vip)//VIP课程
            LinearLayout mLinear_vip;
    @BindView(R.id.image_all)//全部
            ImageView mImage_all;
    @BindView(R.id.image_vip)//VIP
            ImageView mImage_vip;
    /**
     * 课程级别 1：vip  -1:全部
     */
    private int mUserLevel = -1;
    /**
     * 搜索的关键字
     */
    private String mKeyword = "";
    /**
     * Sent as level1 and level2. init overwrites both with the intent extras before any request is
     * made, defaulting to -1 when an extra is absent, so this initial 0 is never sent.
     */
    private int level_one = 0;
    private int level_two = 0;
    /**
     * 当前页码 默认第一页开始
     */
    private int mCurrentPage = 1;
    /**
     * 消息处理
     */
    private SearchHandler mHandler = new SearchHandler(this);
    /**
     * Binding must come before init and setAllListener, because both dereference view fields that
     * stay null until ButterKnife.bind assigns them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_vip_course);
        ButterKnife.bind(this);
        init();
        setAllListener();
    }

    /**
     * Routes the search button and both level tabs to onClick, and opens the detail screen for a
     * tapped result row.
     */
    private void setAllListener() {
        mImage_search.setOnClickListener(this);
        mLinear_all.setOnClickListener(this);
        mLinear_vip.setOnClickListener(this);
        mList_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent(activity, VipCourseDetailActivity.class);
                VipCourseFree vipCourseFree = mAdapter.getPositionCourse(position);
                // The extra key contains a space; whatever reads this course back must use the
                // identical key.
                intent.putExtra("vip _course_detail", vipCourseFree);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets up the refresh spinner and the load-more footer, then picks an entry mode from the
     * intent. History mode shows the search box and the saved tags without sending a request.
     * Category mode shows the category header and loads page 1 immediately.
     */
    private void init()
    {
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.text_selector_color));
        //初始化底部刷新
        mFooterView = LayoutInflater.from(activity).inflate(R.layout.layout_load_more, null);
        mLinear_footer_loading = (LinearLayout) mFooterView.findViewById(R.id.linear_loading);
        mLinear_to_load = (LinearLayout) mFooterView.findViewById(R.id.linear_to_load);
        ((TextView)mLinear_empty.findViewById(R.id.text_empty)).setText("暂时没有相关课程");
        //显示搜索历史或者列表
        boolean showRecord = getIntent().getBooleanExtra("search_record", false);
        String category = getIntent().getStringExtra("search_category_name");
        // Missing category extras become -1, and that value is sent in every later request.
        level_one = getIntent().getIntExtra("search_first_category", -1);
        level_two = getIntent().getIntExtra("search_second_category", -1);
        if (showRecord)
        {
            mLinear_record.setVisibility(View.VISIBLE);
            mLinear_list.setVisibility(View.GONE);
            mRelative_top_search.setVisibility(View.VISIBLE);
            mRelative_top_category.setVisibility(View.GONE);
            getSearchRecord();
        } else
        {
            mLinear_record.setVisibility(View.GONE);
            mLinear_list.setVisibility(View.VISIBLE);
            //设置基本从课程模块跳转过来
            mRelative_top_category.setVisibility(View.VISIBLE);
            mRelative_top_search.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(category))
            {
                mText_category.setText(category);
            }
            // Neither a load-more nor a pull, so the page resets to 1 and the full-screen loading
            // panel is shown.
            getFancyVip(false, false);
        }
        //搜索刷新
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads from page 1 without the loading panel, since the swipe spinner
                // already shows progress.
                getFancyVip(false, true);
                // Removing before adding keeps the footer from being attached twice when it is
                // still present. The footer then returns to its tap-to-load state for the fresh
                // first page.
                mList_result.removeFooterView(mFooterView);
                mList_result.addFooterView(mFooterView);
                mLinear_to_load.setVisibility(View.VISIBLE);
                mLinear_footer_loading.setVisibility(View.GONE);
            }
        });
        // Attached before any adapter exists; the handler removes it later when a first page comes
        // back short.
        mList_result.addFooterView(mFooterView);
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mLinear_footer_loading.setVisibility(View.VISIBLE);
                mLinear_to_load.setVisibility(View.GONE);
                // The page is advanced before the request is sent. A failed load-more posts
                // message 1004 with arg1 set to 1, which rolls this back so the next tap asks for
                // the same page again.
                mCurrentPage++;
                getFancyVip(true, true);
            }
        });
    }
    /**
     * 获取VIP课程列表
     */
    private void getFancyVip(final boolean isLoadMore, final boolean isPull){
        // When isLoadMore is false, mCurrentPage resets to 1 and the result is handled as a first
        // page. isPull only suppresses the loading panel in launchProgress. Example: a footer tap
        // while on page 2 sends page_num 3 and page_size 20.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sid", PreferencesUtil.getSid());
        paramMap.put("level1", String.valueOf(level_one));
        paramMap.put("level2", String.valueOf(level_two));
        paramMap.put("keyword", mKeyword);
        paramMap.put("userLevel", String.valueOf(mUserLevel));
        if(!isLoadMore){
            mCurrentPage = 1;
        }
        paramMap.put("page_num", String.valueOf(mCurrentPage));
        paramMap.put("page_size", String.valueOf(PAGE_SIZE));
        // The callbacks only post messages to mHandler, so every view change happens inside
        // SearchHandler.
        NetworkManager.getInstance(activity).asyncPostRequest(APIProtocol.FANCY_AREA_PRODUCTLIST_VIP, paramMap, null, new JSONInterpret() {
            public void interpret(String jsonStr)
            {
                Logger.d("getFancyVip integer---" + jsonStr);
                try {// Json的解析类对象
                    JSONObject jsonParser = new JSONObject(jsonStr);
                    int responseCode = jsonParser.getInt("state");
                    // Only state 0 with a list is shown. Any other state, a null list or bad JSON
                    // is reported as a failure.
                    if (responseCode == 0) {
                        //解析返回的结果
                        ArrayList<VipCourseFree> arrayList = VipCourseFree.getVipCourse(jsonStr);
                        if (arrayList != null) {
                            //首页加载成功
                            if (!isLoadMore) {
                                // An empty first page shows the empty panel. An empty later page
                                // is still sent as MORE_SUCCESS, where the handler reports that
                                // there is no more content.
                                if (arrayList.size() == 0) {
                                    mHandler.sendEmptyMessage(MSG_ID_GET_VIP_COURSE_NO_DATE);
                                } else {
                                    mHandler.obtainMessage(MSG_ID_GET_VIP_COURSE_SUCCESS, arrayList).sendToTarget();
                                }
                            } else {
                                //下一页加载成功
                                mHandler.obtainMessage(MSG_ID_GET_VIP_COURSE_MORE_SUCCESS, arrayList).sendToTarget();
                            }
                            // Returning here skips the failure message below, which every other
                            // path through interpret reaches.
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // arg1 records whether this was a load-more, so the handler knows whether to undo
                // the page increment.
                mHandler.obtainMessage(1004, isLoadMore ? 1 : 0, 0, getString(R.string.code_network_exception)).sendToTarget();
            }
            public void networkException(NetworkException exception) {
                mHandler.obtainMessage(1004, isLoadMore ? 1 : 0, 0, getString(R.string.code_network_exception)).sendToTarget();
            }
            public void noNetwork() {
                // No network uses a different toast text but the same failure handling as the
                // other error paths.
                mHandler.obtainMessage(1004, isLoadMore ? 1 : 0, 0, getString(R.string.code_no_network)).sendToTarget();
            }
            public void launchProgress() {
                // Pulls, tab switches and load-mores pass isPull true. Only initial category
                // loads, searches and tag taps show the loading panel.
                if(!isPull){
                    mHandler.sendEmptyMessage(1002);
                }
            }
            public void cancelProgress() {

            }
            @Override
            public void sidInvalid() {
            }
        });
    }
    /**
     * 保存搜索历史
     */
    private void saveSearchRecord()
    {
        // History is one string in which each entry is followed by a comma. Example: stored "a,b,"
        // plus input "c" becomes "a,b,c,", while input "b" matches an entry and nothing is
        // written. Matching uses the untrimmed text, so " b" counts as a new entry.
        String text = VdsAgent.trackEditTextSilent(mEtSearch).toString();
        SharedPreferences sp = getSharedPreferences("vip_history_str",Context.MODE_PRIVATE);
        //首先获取原来的历史数据
        String save_Str = sp.getString("vip_history","");
        // split drops the empty piece after the final comma. An empty stored string yields one
        // empty entry, which the non-empty input from onClick never matches.
        String [] hisArrays = save_Str.split(",");
        //如果用户输入的搜索词已经存在与历史数据中，则不用保存了，直接返回
        for (int i = 0; i < hisArrays.length; i++ )
        {
            if(hisArrays[i].equals(text))
            {
                return;
            }
        }
        StringBuffer sb = new StringBuffer(save_Str);
        sb.append(text + ",");
        sp.edit().putString("vip_history",sb.toString()).apply();
    }

    /**
     * 获取搜索历史
     */
    private void getSearchRecord()
    {
        //读取保存的搜索历史
        String save_history = getSharedPreferences("vip_history_str", Context.MODE_PRIVATE).getString("vip_history", "");
        // With no saved history the tag layout is left without an adapter and shows nothing.
        if(!TextUtils.isEmpty(save_history)) {
            //可以把字符串转化成字符串数组
            String[] hisArrays = save_history.split(",");
            final ArrayList<String> data = new ArrayList<>();
            // Entries are read from the end so the newest comes first. Example: 35 entries give
            // indices 34 down to 5, exactly 30 tags; 3 entries give indices 2, 1 and 0.
            if (hisArrays.length > 30)
            {
                //如果数组的长度大于30，则只取最近输入的30个
                for (int i = hisArrays.length - 1; i > hisArrays.length - 31; i--)
                {
                    data.add(hisArrays[i]);
                }
            } else
            {
                for (int i = hisArrays.length - 1; i >= 0; i--)
                {
                    data.add(hisArrays[i]);
                }
            }
            if (data.size() != 0)
            {
                //设置搜索历史标签
                id_flowlayout.setAdapter(new TagAdapter<String>(data) {
                    @Override
                    public View getView(FlowLayout parent, int position, String o) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.item_search_record, null);
                        TextView text_record = (TextView)view.findViewById(R.id.text_record);
                        text_record.setText(o);
                        return view;
                    }
                });
                id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // data is the same newest-first list handed to the adapter, so position
                        // maps straight to the tapped tag's text.
                        String record = data.get(position);
                        // The request uses the trimmed keyword while the box shows the raw entry,
                        // and a tag search is not saved to history again.
                        mKeyword = record.trim();
                        mEtSearch.setText(record);
                        getFancyVip(false, false);
                        closeSoftKeybord(mEtSearch, activity);
                        return true;
                    }
                });
            }
        }
    }
    /**
     * 关闭软键盘
     * @param mEditText
     * @param mContext
     */
    public static void closeSoftKeybord(EditText mEditText, Context mContext)
    {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId())
        {
            // mKeyword is assigned before validation, so an empty or rejected input still replaces
            // it for the next refresh or tab switch.
            case R.id.image_search://搜索按钮
                mKeyword = VdsAgent.trackEditTextSilent(mEtSearch).toString().trim();
                if(TextUtils.isEmpty(VdsAgent.trackEditTextSilent(mEtSearch)))
                {
                    //提示空关键字
                    ToastUtil.showToast(activity,getResources().getString(R.string.search_null_key_toast));
                    break;
                }
                // ActivityBase.limitString decides which characters are allowed; a false result
                // blocks the search and shows a toast.
                if(!ActivityBase.limitString(VdsAgent.trackEditTextSilent(mEtSearch).toString())){
                    //提示非法字符
                    ToastUtil.showToast(activity,getResources().getString(R.string.search_error_character_toast));
                    break;
                }
                mKeyword = VdsAgent.trackEditTextSilent(mEtSearch).toString().trim();
                //保存搜索历史
                saveSearchRecord();
                //关闭软键盘
                closeSoftKeybord(mEtSearch, activity);
                // A new search always starts at page 1 with the loading panel, after the keyword
                // is saved and the keyboard is closed.
                getFancyVip(false, false);
                break;
            // Tab switches keep the current keyword and categories, change only userLevel, and
            // reload page 1 without the loading panel.
            case R.id.linear_all://全部
                mUserLevel = -1;
                getFancyVip(false, true);
                // Only the chosen tab's marker image stays visible.
                mImage_all.setVisibility(View.VISIBLE);
                mImage_vip.setVisibility(View.GONE);
                break;
            case R.id.linear_vip://VIP
                mUserLevel = 1;
                getFancyVip(false, true);
                mImage_all.setVisibility(View.GONE);
                mImage_vip.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Turns the numbered messages from getFancyVip's callbacks into view changes: 0 for a first
     * page, 1 for an empty first page, 2 for a next page, 1002 for the loading panel and 1004 for
     * a failure, with arg1 set to 1 on a load-more. It stores the activity in act at construction,
     * and every case reads act directly.
     */
    private static class SearchHandler extends Handler {
        private WeakReference<SearchVipCourseActivity> ref;
        private SearchVipCourseActivity act;

        SearchHandler(SearchVipCourseActivity activity) {
            this.ref = new WeakReference<SearchVipCourseActivity>(activity);
            this.act = ref.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case MSG_ID_GET_VIP_COURSE_SUCCESS:
                    if (act.mLinear_record != null) {
                        act.mLinear_record.setVisibility(View.GONE);
                    }
                    if (act.mLinear_list != null) {
                        act.mLinear_list.setVisibility(View.VISIBLE);
                    }
                    if(act.mSwipeRefresh != null && act.mSwipeRefresh.isRefreshing()){
                        act.mSwipeRefresh.setRefreshing(false);
                    }
                    //显示列表
                    act.showView(act.mLinear_loading, act.mLinear_loading_fail, act.mLinear_empty, false, false, false);
                    ArrayList<VipCourseFree> array = (ArrayList<VipCourseFree>) msg.obj;
                    // The adapter is created once, from the first result that arrives; later first
                    // pages are handed to refreshData.
                    if(act.mAdapter == null){
                        act.mAdapter = new VipCourseAdapter(act,array,R.layout.item_vip_course_list);
                        act.mList_result.setAdapter(act.mAdapter);
                    }else{
                        act.mAdapter.refreshData(array);
                    }
                    //限制一页的个数是20
                    if(array.size() < PAGE_SIZE){
                        // A first page shorter than PAGE_SIZE means there are no further pages, so
                        // the footer is removed. A full page of 20 re-adds the footer, reset to
                        // tap-to-load, if an earlier short page had removed it.
                        act.mList_result.removeFooterView(act.mFooterView);
                    } else if (act.mList_result.getFooterViewsCount() == 0) {
                        act.mList_result.addFooterView(act.mFooterView);
                        act.mLinear_to_load.setVisibility(View.VISIBLE);
                        act.mLinear_footer_loading.setVisibility(View.GONE);
                    }
                    break;
                // Stops the swipe spinner and shows the empty panel; the adapter is not touched
                // here.
                case MSG_ID_GET_VIP_COURSE_NO_DATE:
                    //首页无数据：展示空布局
                    if(act.mSwipeRefresh != null && act.mSwipeRefresh.isRefreshing()){
                        act.mSwipeRefresh.setRefreshing(false);
                    }
                    if (act.mLinear_record != null) {
                        act.mLinear_record.setVisibility(View.GONE);
                    }
                    act.showView(act.mLinear_loading, act.mLinear_loading_fail, act.mLinear_empty, false, false, true);
                    break;
                case MSG_ID_GET_VIP_COURSE_MORE_SUCCESS:
                    if (act.mLinear_record != null) {
                        act.mLinear_record.setVisibility(View.GONE);
                    }
                    if (act.mLinear_list != null) {
                        act.mList_result.setVisibility(View.VISIBLE);
                    }
                    act.showView(act.mLinear_loading,act.mLinear_loading_fail,act.mLinear_empty, false, false, false);
                    ArrayList<VipCourseFree> array_more = (ArrayList<VipCourseFree>) msg.obj;
                    if (array_more.size() == 0)
                    {
                        // An empty next page ends paging by removing the footer.
                        ToastUtil.showToast(act, act.getString(R.string.there_is_no_more_content));
                        act.mList_result.removeFooterView(act.mFooterView);
                        break;
                    }else{
                        if(act.mAdapter != null){
                            // New rows go after the existing ones, and the footer returns to
                            // tap-to-load for the following page.
                            act.mAdapter.appendData(array_more);
                            act.mAdapter.notifyDataSetChanged();
                            act.mLinear_footer_loading.setVisibility(View.GONE);
                            act.mLinear_to_load.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 1000:
                    ToastUtil.showToast(act,(String)msg.obj);
                    break;
                //开始加载
                case 1002:
                    act.showView(act.mLinear_loading, act.mLinear_loading_fail, act.mLinear_empty, true, false, false);
                    break;
                //loading失败
                case 1004:
                    // arg1 equal to 1 marks a failed load-more, so the increment from the footer
                    // tap is undone and the next tap requests the same page.
                    if (msg.arg1 == 1) {
                        act.mCurrentPage--;
                    }
                    if(act.mSwipeRefresh != null && act.mSwipeRefresh.isRefreshing()){
                        act.mSwipeRefresh.setRefreshing(false);
                    }
                    ToastUtil.showToast(act, (String) msg.obj);
                    act.showView(act.mLinear_loading, act.mLinear_loading_fail, act.mLinear_empty, false, true, false);
                    break;
            }
        }
    }
}
