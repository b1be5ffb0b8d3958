/*
 * Runs a paged course search against a remote endpoint and shows the results in a list where
 * pulling up at the bottom loads the next page. init reads the first key from the launching intent
 * and calls doSearch(false). The request callback in doSearch turns each outcome into a Handler
 * message, and the Handler then updates the layouts, the adapter and the pull mode. The Handler
 * and the click handlers share mCurrentPageNum, mSearchKey, mAdapter and mCurrentClickPosition. A
 * load-more bumps the page before the request and steps it back on failure, while a new search or
 * a retry resets it to zero.
 */
package net.dramevel.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.CourseListAdapter;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.Course;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;
import net.ixleria.lib.ui.widget.pulltorefreshviewpager.PullToRefreshBase;
import net.ixleria.lib.ui.widget.pulltorefreshviewpager.PullToRefreshListView;

import roboguice.inject.InjectView;

/**
 * Handles clicks for three buttons: the search button, and the retry and check-network buttons
 * inside the failure layout.
 */
public class ActivitySearch extends ActivityBase implements View.OnClickListener {

    @InjectView(R.id.lv_pull_refresh)
    PullToRefreshListView mPullToRefreshListView;

    @InjectView(R.id.btn_search)
    TextView mBtnSearch;

    @InjectView(R.id.layout_loading)
    LinearLayout mLayoutLoading;

    @InjectView(R.id.layout_loading_failed)
    LinearLayout mLayoutLoadingFailed;

    @InjectView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;

    @InjectView(R.id.edt_search_input)
    EditText mEdtSearchInput;

    /**
     * Rows requested per page. The Handler also compares it with the server's total row count to
     * decide whether more pages remain.
     */
    private final int PAGE_SIZE = 20;
    private ListView mListView;
    private CourseListAdapter mAdapter;
    private Button mBtnRefresh, mBtnCHeckNetwork;
    /**
     * Zero-based page index sent as page_num.
     */
    private int mCurrentPageNum = 0;
    private String mSearchKey;
    /**
     * Search ids and load-more ids are kept apart so the Handler knows whether to replace the list
     * or append to it.
     */
    private final int MSG_ID_SEARCH_SUCCESS = 1;
    private final int MSG_ID_SEARCH_FAILED = 2;
    private final int MSG_ID_SEARCH_NO_RESULT = 3;
    private final int MSG_ID_LOAD_MORE_SUCCESS = 4;
    private final int MSG_ID_LOAD_MORE_FAILED = 5;
    private final int REQ_CODE_OPEN_DETAIL = 0;
    /**
     * Stays -1 until a row is tapped. It is read back in onActivityResult.
     */
    private int mCurrentClickPosition = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oldfind_activity_search);
        init();
    }

    private void init() {
        // The extra must be present, because its length is read two lines below.
        mSearchKey = getIntent().getStringExtra("search_key");
        mEdtSearchInput.setText(mSearchKey);
        // Places the cursor after the prefilled key.
        mEdtSearchInput.setSelection(mSearchKey.length());
        mBtnSearch.setOnClickListener(this);
        // Only a pull at the bottom of the list triggers loading, so onPullDownToRefresh is left
        // empty.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                // The page is advanced before the request so that it asks for the next page. For
                // example, after page 0 has loaded, a pull sends page_num 1.
                mCurrentPageNum++;
                doSearch(true);
            }
        });
        mListView = mPullToRefreshListView.getRefreshableView();
        mBtnRefresh = (Button) mLayoutLoadingFailed.findViewById(R.id.btn_refresh);
        mBtnCHeckNetwork = (Button) mLayoutLoadingFailed.findViewById(R.id.btn_check_network);
        mBtnRefresh.setOnClickListener(this);
        mBtnCHeckNetwork.setOnClickListener(this);
        // Placeholder listener. The Handler replaces it once the adapter exists.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
        doSearch(false);

    }


    /**
     * Posts the current key and page, and reports the outcome through the Handler. isLoadMore only
     * chooses which message ids and UI steps apply. No list state changes here.
     */
    public void doSearch(final boolean isLoadMore) {


        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("page_num", "" + mCurrentPageNum);
        paramMap.put("key_word", mSearchKey);
        paramMap.put("page_size", "" + PAGE_SIZE);
        paramMap.put("direction", "");
        paramMap.put("property", "");
        paramMap.put("ignoreCase", "true");


        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.SEARCH_COURSE,
                paramMap, null, new JSONInterpret() {
                    @Override
                    public void launchProgress() {

                        // The full-page loading state is shown only for a new search, because that
                        // message also clears the adapter's data. A load-more keeps the existing
                        // rows on screen.
                        if (!isLoadMore)
                            mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESS_DIALOG);
                        // Disables the search button while the request is in flight.
                        // cancelProgress enables it again.
                        mBtnSearch.setEnabled(false);
                        LogUtil.d(TAG, "doSearch launchProgress!!!");
                    }

                    @Override
                    public void interpret(String json) {
                        LogUtil.d(TAG, "doSearch interpret!!! json : " + json);
                        Response response = JsonUtil.getResponseBean(json);
                        // A code of 0 means success. Any other code becomes a failure message
                        // carrying the search_failed text.
                        if (response.getCode() == 0) {


                            // totalRows counts matches across all pages, not just this page. A
                            // value of zero or less shows the empty layout.
                            int totalRows = Course.getTotalRows(json);
                            LogUtil.d(TAG, "totalRows : " + totalRows);
                            if (totalRows <= 0) {
                                mHandler.sendEmptyMessage(MSG_ID_SEARCH_NO_RESULT);
                            } else {

                                ArrayList<Course> results = Course.fromJsonByObjToArrayList(json);
                                LogUtil.d(TAG, "result size : " + results.size());
                                Message msg = new Message();
                                msg.what = isLoadMore ? MSG_ID_LOAD_MORE_SUCCESS : MSG_ID_SEARCH_SUCCESS;
                                // arg1 carries that total so the Handler can work out whether
                                // further pages exist.
                                msg.arg1 = totalRows;
                                msg.obj = results;
                                mHandler.sendMessage(msg);

                            }



                        } else {
                            mHandler.obtainMessage(isLoadMore ? MSG_ID_LOAD_MORE_FAILED : MSG_ID_SEARCH_FAILED, getString(R.string.search_failed)).sendToTarget();

                        }

                    }

                    @Override
                    public void cancelProgress() {
                        if (!isLoadMore)
                            mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
                        mBtnSearch.setEnabled(true);
                        LogUtil.d(TAG, "doSearch cancelProgress!!!");
                    }

                    @Override
                    public void sidInvalid() {

                    }

                    @Override
                    public void networkException(NetworkException e) {
                        e.printStackTrace();
                        // Both paths pass the network-exception text as the message object. The
                        // Handler shows it as a toast.
                        if (!isLoadMore)
                            mHandler.obtainMessage(MSG_ID_SEARCH_FAILED, getString(R.string.code_network_exception)).sendToTarget();
                        else
                            mHandler.obtainMessage(MSG_ID_LOAD_MORE_FAILED, getString(R.string.code_network_exception)).sendToTarget();
                    }

                    @Override
                    public void noNetwork() {
                        // For a first-page search, the loading layout is hidden here before the
                        // failure layout is shown.
                        if (!isLoadMore) {
                            mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
                            mHandler.obtainMessage(MSG_ID_SEARCH_FAILED, getString(R.string.code_no_network)).sendToTarget();
                        } else
                            mHandler.obtainMessage(MSG_ID_LOAD_MORE_FAILED, getString(R.string.code_no_network)).sendToTarget();
                    }
                });
    }

    /**
     * Applies every search result to the views. It is created with the activity, so it runs on the
     * looper of the thread that built the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_ID_SEARCH_NO_RESULT:
                   mLayoutLoadingFailed.setVisibility(View.GONE);
                   mLayoutEmpty.setVisibility(View.VISIBLE);
                    break;
                case MSG_ID_SEARCH_SUCCESS:
                    // Ends the pull indicator if a pull was still in progress when this first page
                    // arrived.
                    if (mPullToRefreshListView.isRefreshing())
                        mPullToRefreshListView.onRefreshComplete();
                    ArrayList<Course> course = (ArrayList<Course>) msg.obj;
                    mLayoutLoadingFailed.setVisibility(View.GONE);
                    mLayoutEmpty.setVisibility(View.GONE);
                    // The first successful search creates the adapter and the real item listener.
                    // Later searches reuse both and only swap the data.
                    if (mAdapter == null) {

                        mAdapter = new CourseListAdapter(mContext, course, false);
                        mListView.setAdapter(mAdapter);
                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                mCurrentClickPosition = position;
                                Intent intent = new Intent(mContext, ActivityCourseDetail.class);
                                // The adapter index is one less than the list position. For
                                // example, tapping the first course gives position 1, which maps
                                // to item 0.
                                intent.putExtra("course_detail", mAdapter.getItem(position - 1));
                                startActivityForResult(intent, REQ_CODE_OPEN_DETAIL);
                            }
                        });
                    } else {
                        mAdapter.refreshData(course);
                    }
                    // If the total is smaller than one page, everything has already arrived and
                    // pulling is disabled. For example, a total of 15 disables it, while a total
                    // of 45 keeps PULL_FROM_END.
                    if (msg.arg1 < PAGE_SIZE) {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    break;

                case MSG_ID_SEARCH_FAILED:
                    ToastFactory.showToast(mContext, (String) msg.obj);
                    mLayoutLoadingFailed.setVisibility(View.VISIBLE);
                    mLayoutEmpty.setVisibility(View.GONE);
                    break;

                case MSG_ID_LOAD_MORE_SUCCESS:
                    ArrayList<Course> courseLoadMore = (ArrayList<Course>) msg.obj;
                    if (mAdapter != null)
                        mAdapter.loadMore(courseLoadMore);
                    if (mPullToRefreshListView.isRefreshing())
                        mPullToRefreshListView.onRefreshComplete();
                    // After page n, (n+1)*PAGE_SIZE rows have been requested. With a total of 45,
                    // page 1 covers 40 and keeps pulling enabled, while page 2 covers 60 and
                    // disables it.
                    if ((mCurrentPageNum + 1) * PAGE_SIZE >= msg.arg1)
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    break;

                case MSG_ID_LOAD_MORE_FAILED:
                    if (mPullToRefreshListView.isRefreshing())
                        mPullToRefreshListView.onRefreshComplete();
                    // the page was not loaded, so the next pull requests it again
                    if (mCurrentPageNum > 0)
                        mCurrentPageNum--;

                    ToastFactory.showToast(mContext, ((String) msg.obj));
                    break;

                // Clearing the adapter here keeps the previous key's results from showing while
                // the new search runs.
                case MSG_ID_SHOW_PROGRESS_DIALOG: // show loading
                    mLayoutLoading.setVisibility(View.VISIBLE);
                    if (mAdapter != null)
                        mAdapter.cleanData();
                    break;
                case MSG_ID_CLOSE_PROGRESS_DIALOG: // hide loading
                    mLayoutLoading.setVisibility(View.GONE);
                    break;
                case MSG_ID_SHOW_TOAST: // show toast

                    ToastFactory.showToast(mContext, (String) msg.obj);
                    break;


            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.btn_search:
                // Empty input only shows a toast. Otherwise the page is reset to 0, the field's
                // text becomes the new key, and the keyboard is hidden before searching.
                if (!TextUtils.isEmpty(mEdtSearchInput.getText().toString())) {
                    mCurrentPageNum = 0;
                    mSearchKey = mEdtSearchInput.getText().toString();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEdtSearchInput.getWindowToken(), 0);
                    doSearch(false);
                } else
                    ToastFactory.showToast(mContext, getResources().getString(R.string.search_null_key_toast));
                break;

            case R.id.btn_refresh:
                // A retry repeats the current key from the first page.
                mCurrentPageNum = 0;
                doSearch(false);
                break;

            case R.id.btn_check_network:


                Intent intent = null;
                // Newer releases open wireless settings by intent action. Older ones target the
                // settings app's wireless screen by its explicit component name.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    intent = new Intent("android.settings.WIRELESS_SETTINGS");
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                }

                startActivity(intent);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // data is null when the detail screen returns without a result. A sale_num of -1 means no
        // count was sent, so the row is left unchanged. A detail screen is only opened from the
        // listener installed together with mAdapter, so mAdapter is set by the time this runs.
        if (requestCode == REQ_CODE_OPEN_DETAIL && data != null) {


            int saleNum = data.getIntExtra("sale_num", -1);

            if (saleNum != -1) {
                mAdapter.updateSaleNum(mCurrentClickPosition, saleNum);
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }


}
