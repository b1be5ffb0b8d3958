/*
 * Shows the user's points total and a paged list of point records. It supports pull-to-refresh, a
 * tap-to-load-more footer and a link to an explanation screen. Every request goes through
 * loadData, whose callbacks never touch views but post numbered messages to ActivityHandler, which
 * switches the list, the empty view and the footer on the main thread. pageNum is the shared
 * paging state: a first load or a refresh resets it to 1, and each footer tap raises it by one.
 * Codes 1000 and 1002–1006 tie the two halves together, so a new outcome needs both a send site
 * and a handler case.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.IntegralAdapter;
import net.dramevel.widget.EmptyView;
import net.ixleria.lib.net.NetworkManager;

import net.dramevel.bean.Integral;

import unnamed.ApiUrls;
import unnamed.AppPreferences;
import unnamed.AppToast;

public class MyIntegralActivity extends BaseActivity {


    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.text_integral_total)
    TextView mText_integral_total;
    @BindView(R.id.text_integral_explain)
    TextView mText_integral_explain;
    @BindView(R.id.empty_view)
    EmptyView emptyView;


    private View footerView;//footerView
    private LinearLayout loadingLayout;//“加载中”布局
    private LinearLayout loadMoreLayout;//“加载更多”布局


    private IntegralAdapter adapter;


    /**
     * The page requested next, starting at 1. Example: opening the screen requests 1, two footer
     * taps request 2 then 3, and a pull-to-refresh drops it back to 1.
     */
    private int pageNum = 1;


    /**
     * Created with the activity so the request callbacks in loadData can post to it; its queue is
     * cleared in onDestroy.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        ButterKnife.bind(this);

        subscribeEvents();
    }


    /**
     * 注册事件
     */
    private void subscribeEvents() {

        // Total passed in by the caller; when it is absent or empty the label keeps its layout
        // text.
        String integral = getIntent().getStringExtra("integral_total");
        if (!TextUtils.isEmpty(integral)) {
            mText_integral_total.setText("酷学积分  " + integral);
        }

        // Inflated with no parent, so the footer is attached only through addFooterView and can be
        // removed and re-added as paging ends or restarts.
        footerView = LayoutInflater.from(activity).inflate(R.layout.layout_load_more, null);
        loadingLayout = (LinearLayout) footerView.findViewById(R.id.linear_loading);
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.linear_to_load);

        //SwipeRefreshLayout加载更新
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Requests page 1 as a refresh, which suppresses the full-screen loading view
                // because the pull gesture already shows a spinner. The footer is removed before
                // it is added so it appears exactly once even if a short page already removed it,
                // and it is reset to its idle "load more" state.
                loadData(false, true);
                mListView.removeFooterView(footerView);
                mListView.addFooterView(footerView);
                loadMoreLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
        });

        //加载更多
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Switches the footer to its loading state; case 1006 switches it back once the
                // next page arrives.
                loadingLayout.setVisibility(View.VISIBLE);
                loadMoreLayout.setVisibility(View.GONE);
                // Advanced before the request because loadData reads pageNum when it builds the
                // parameters.
                pageNum++;
                loadData(true, false);
            }
        });
        mListView.addFooterView(footerView);

        //积分说明
        mText_integral_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                startActivity(new Intent(activity, IntegralExplainActivity.class));
            }
        });

        // Initial load: page 1 with the full-screen loading view.
        loadData(false, false);

    }

    /**
     * 准备积分列表的请求参数
     *
     * @param isLoadMore     是否是加载更多  true为加载更多
     * @param isSwipeRefresh 是否是下拉刷新
     */
    private void loadData(final boolean isLoadMore, final boolean isSwipeRefresh) {

        if (!isLoadMore) {//如果不是加载更多  页码值为1
            pageNum = 1;
        }

        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPreferences.getSid());
        map.put("page_num", String.valueOf(pageNum));
        // Posts sid and page_num. The 1004 handed to HandlerInterpret matches the handler's error
        // case.
        NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/integral/list", map, null, new HandlerInterpret(this, handler, 1004, -1) {
            @Override
            public void interpret(String json) {
                ArrayList<Integral> list = Integral.getIntegralList(json);
                // A null list is shown as the error screen. An empty list counts as "no records"
                // only on the first page. An empty later page is passed on as 1006 so the handler
                // can end paging.
                if (list == null) {
                    handler.obtainMessage(1004, getString(R.string.code_network_exception)).sendToTarget();
                } else if (!isLoadMore && list.isEmpty()) {
                    handler.sendEmptyMessage(1003);
                } else {
                    handler.obtainMessage(isLoadMore ? 1006 : 1005, list).sendToTarget();
                }
            }

            @Override
            public void launchProgress() {
                // Skipped on pull-to-refresh so the list stays visible under the refresh spinner
                // instead of being replaced by the loading view.
                if (!isSwipeRefresh) {
                    handler.sendEmptyMessage(1002);
                }
            }

            @Override
            public void sidInvalid() {
                // The session is no longer valid; case 1000 only shows a toast.
                handler.obtainMessage(1000, getString(R.string.code_9708)).sendToTarget();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so no case runs against the views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on the main thread, since it is created during the activity's construction. Some cases
     * reach the views through the outer class and others through the stored activity; both refer
     * to the same activity.
     */
    class ActivityHandler extends Handler {

        private WeakReference<MyIntegralActivity> activityRef;
        private MyIntegralActivity activity;

        ActivityHandler(MyIntegralActivity activity) {
            this.activityRef = new WeakReference<MyIntegralActivity>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    // Hiding the refresh container leaves the empty view as the only visible
                    // content while loading.
                    mSwipeRefresh.setVisibility(View.GONE);
                    activity.emptyView.showLoading("加载中...");
                    break;
                case 1003:
                    mSwipeRefresh.setVisibility(View.GONE);
                    activity.emptyView.showEmpty(R.drawable.icon_empty, "没有积分记录");
                    break;
                case 1004:
                    AppToast.show(activity, (String) msg.obj);
                    mSwipeRefresh.setVisibility(View.GONE);
                    // Retry restarts from page 1 as a normal load, not as a refresh.
                    activity.emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            activity.emptyView.showLoading("加载中...");
                            loadData(false, false);
                        }
                    });
                    break;
                case 1005:
                    ArrayList list = (ArrayList) msg.obj;

                    // Stops the pull spinner after a refresh; after a plain load the spinner is
                    // idle and the check is skipped.
                    if (activity.mSwipeRefresh != null && activity.mSwipeRefresh.isRefreshing()) {//若当前加载动画时启动状态，将其关闭
                        activity.mSwipeRefresh.setRefreshing(false);
                    }

                    mSwipeRefresh.setVisibility(View.VISIBLE);
                    activity.emptyView.setVisibility(View.GONE);

                    // The adapter is built once, on the first page. Later first-page results
                    // (refresh, retry) replace its data through setData instead of appending.
                    if (activity.adapter == null) {
                        activity.adapter = new IntegralAdapter(activity.activity, list, R.layout.item_integral_detail);
                        activity.mListView.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.setData(list);
                    }

                    // Treats 20 rows as a full page. For example, 12 rows means nothing follows,
                    // so the footer is removed; 20 rows keeps it for another tap.
                    if (list.size() < 20) {//不足一页时移除FooterView
                        activity.mListView.removeFooterView(activity.footerView);
                    }

                    break;
                case 1006:
                    ArrayList nextPage = (ArrayList) msg.obj;

                    activity.emptyView.setVisibility(View.GONE);
                    mSwipeRefresh.setVisibility(View.VISIBLE);

                    // An empty later page ends paging: a toast is shown and the footer is removed.
                    if (nextPage.size() == 0) {
                        AppToast.show(activity, activity.getString(R.string.there_is_no_more_content));
                        activity.mListView.removeFooterView(activity.footerView);
                    } else {
                        // Appends to the existing rows and returns the footer to its tap-to-load
                        // state for the next page.
                        if (activity.adapter != null) {
                            activity.adapter.appendData(nextPage);
                            activity.adapter.notifyDataSetChanged();

                            activity.loadingLayout.setVisibility(View.GONE);
                            activity.loadMoreLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Shows the message posted by sidInvalid.
                case 1000: {
                    String message = (String) msg.obj;
                    AppToast.show(activity, message);
                }
                break;
            }
        }
    }
}
