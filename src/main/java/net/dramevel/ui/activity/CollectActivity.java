/*
 * Lists the user's courses in a paged ListView, either collected courses or, by default, previewed
 * ones. The intent_to_collect extra picks the endpoint, title and parser, and only collection mode
 * gets a delete context menu. loadPage posts sid, page number and page size. Its reply reaches
 * CollectActivityHandler as 1005 (first page, replaces the data), 1006 (next page, appends), 1003
 * (empty first page) or 1004 (error), and pageNum moves only on a parsed reply. A footer view
 * loads more, swipe-to-refresh reloads page 0, and a successful delete posts message 0, which also
 * reloads page 0.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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
import net.dramevel.adapter.CollectAdapter;
import net.dramevel.bean.CourseCollect;
import net.dramevel.widget.EmptyView;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;

import unnamed.AppPreferences;
import unnamed.ApiUrls;
import unnamed.AppToast;

public class CollectActivity extends BaseActivity {
    @BindView(R.id.mListView)
    ListView mListView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.view_empty)
    EmptyView emptyView;
    @BindView(R.id.text_title_top)
    TextView mText_title_top;

    /**
     * The footer's two states: loadingLayout while a page loads and loadMoreLayout as the tap
     * prompt. The footer click, refresh and message 1006 switch between them.
     */
    private LinearLayout loadMoreLayout, loadingLayout;
    private View footerView;

    /**
     * A first-page reply shorter than this removes the footer. Example: 12 items, which is less
     * than 20, so no load-more.
     */
    private final int pageSize = 20;
    /**
     * Zero-based. A refresh resets it to 0 and each successful load-more adds 1.
     */
    private int pageNum = 0;
    /**
     * True selects the collection endpoint, parser, title, empty text and context menu. False
     * selects the preview ones.
     */
    private boolean intentToCollect = false;

    /**
     * The full list URL, chosen once in onCreate and used by every loadPage call.
     */
    private String listType = "";
    private CollectAdapter adapter;
    private CollectActivityHandler handler = new CollectActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        ButterKnife.bind(this);

        intentToCollect = getIntent().getBooleanExtra("intent_to_collect", false);
        if (!intentToCollect) {
            mText_title_top.setText("我的试听");
            // The host is read now: ApiUrls' list constants keep the host of the moment ApiUrls loaded.
            listType = ApiUrls.getInstance().getApiHost() + "/koo/api/preview/list";
        } else {
            mText_title_top.setText("我的收藏");
            listType = ApiUrls.getInstance().getApiHost() + "/koo/api/collect/list";
            // Only collection mode registers the menu, so deleting is possible only there.
            registerForContextMenu(mListView);
        }

        subscribeEvents();

        // false, false asks for page 0 and lets the loading state show in the empty view.
        loadPage(false, false);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                int position = info.position;
                // The menu position is used directly as the adapter index.
                CourseCollect courseCollect = adapter.getItemAt(position);
                // A successful delete posts message 0, which reloads the list.
                removeCollect(courseCollect);
                break;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * An inner class, so it reads the outer intentToCollect and loadPage directly. The other
     * fields are reached through the activity read at construction.
     */
    class CollectActivityHandler extends Handler {
        private CollectActivity activity;
        private WeakReference<CollectActivity> activityRef;

        CollectActivityHandler(CollectActivity activity) {
            activityRef = new WeakReference<CollectActivity>(activity);
            this.activity = activityRef.get();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent after a delete. It reloads page 0 without the loading view.
                case 0:
                    activity.loadPage(false, true);
                    break;
                case 1003:
                    // 重置
                    if (activity.mSwipeRefresh != null && activity.mSwipeRefresh.isRefreshing()) {
                        activity.mSwipeRefresh.setRefreshing(false);
                    }
                    // Sent only for an empty first page. The empty text depends on the mode.
                    if (!intentToCollect) {
                        activity.emptyView.showEmpty(R.drawable.icon_empty, "您没有试听课程");
                    } else {
                        activity.emptyView.showEmpty(R.drawable.icon_empty, "您还没有收藏课程");
                    }
                    break;
                case 1004:
                    // 重置
                    if (activity.mSwipeRefresh != null && activity.mSwipeRefresh.isRefreshing()) {
                        activity.mSwipeRefresh.setRefreshing(false);
                    }
                    // The error view's button reloads page 0 and shows the loading state again.
                    AppToast.show(activity, (String) msg.obj);
                    activity.emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            loadPage(false, false);
                        }
                    });
                    break;
                case 1005:
                    // 重置
                    if (activity.mSwipeRefresh != null && activity.mSwipeRefresh.isRefreshing()) {
                        activity.mSwipeRefresh.setRefreshing(false);
                    }
                    activity.emptyView.setVisibility(View.GONE);
                    ArrayList<CourseCollect> collects = (ArrayList<CourseCollect>) msg.obj;
                    // The first reply creates the adapter. Later first-page replies, such as
                    // refreshes and reloads after a delete, replace its data.
                    if (activity.adapter == null) {
                        activity.adapter = new CollectAdapter(activity, collects, R.layout.item_search_course);
                        activity.mListView.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.setData(collects);
                    }
                    // Example: 20 items keep the footer, while 12 items remove it because a
                    // further page is not expected.
                    if (collects.size() < pageSize) {
                        activity.mListView.removeFooterView(activity.footerView);
                    }
                    break;
                case 1006:
                    ArrayList<CourseCollect> nextPage = (ArrayList<CourseCollect>) msg.obj;
                    activity.emptyView.setVisibility(View.GONE);
                    // 判断是否有数据 + 判断是否有翻页
                    if (nextPage.size() == 0) {
                        AppToast.show(activity, activity.getString(R.string.there_is_no_more_content));
                        activity.mListView.removeFooterView(activity.footerView);
                    } else {
                        if (activity.adapter != null) {
                            activity.adapter.appendData(nextPage);
                            activity.adapter.notifyDataSetChanged();
                            // Puts the footer back into the prompt state after a successful
                            // append.
                            activity.loadingLayout.setVisibility(View.GONE);
                            activity.loadMoreLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 1001:
                    // Clears the stored login, opens LoginActivity with retry_login set and closes
                    // this screen.
                    AppToast.show(activity, activity.getResources().getString(R.string.code_9708));
                    AppPreferences.clearLoginData();
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("retry_login", true);
                    activity.startActivity(intent);
                    activity.finish();
                    break;
                case 1002:
                    // Sent from launchProgress only when the caller did not suppress the loading
                    // view.
                    activity.emptyView.showLoading("加载中...");
                    break;
            }
        }
    }

    private void subscribeEvents() {
        footerView = LayoutInflater.from(activity).inflate(R.layout.layout_load_more, null);
        loadingLayout = (LinearLayout) footerView.findViewById(R.id.linear_loading);
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.linear_to_load);
        // Added here, before the first 1005 reply sets the adapter.
        mListView.addFooterView(footerView);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Switches the footer to its loading state, then asks for the next page without
                // touching the empty view.
                loadingLayout.setVisibility(View.VISIBLE);
                loadMoreLayout.setVisibility(View.GONE);
                loadPage(true, true);
            }
        });

        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.text_selector_color));
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page 0, then removes and re-adds the footer so exactly one copy is
                // present, even if a short page or an empty load-more removed it.
                loadPage(false, true);
                mListView.removeFooterView(footerView);
                mListView.addFooterView(footerView);
                loadMoreLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Opens the detail screen for the tapped course by its product id.
                CourseCollect courseCollect = adapter.getItemAt(position);
                String productId = courseCollect.getProductId();
                Intent intent = new Intent(activity, CourseInformationActivity.class);
                intent.putExtra("course_detail_id", productId);
                startActivity(intent);
            }
        });
    }

    /**
     * isLoadMore asks for pageNum + 1, otherwise page 0. isLoadWithoutEmptyView suppresses the
     * loading message. Example: with pageNum 2, a load-more asks for page 3 and sets pageNum to 3
     * only after the reply is parsed.
     */
    public void loadPage(final boolean isLoadMore, final boolean isLoadWithoutEmptyView) {
        final int requestedPage = isLoadMore ? pageNum + 1 : 0;
        // A refresh or reload resets the page at once, before any reply arrives.
        if (!isLoadMore) {
            pageNum = 0;
        }

        HashMap<String, String> publicParams = new HashMap<String, String>();
        publicParams.put("sid", AppPreferences.getSid());
        publicParams.put("page_num", String.valueOf(requestedPage));
        publicParams.put("page_size", pageSize + "");
        NetworkManager.getInstance(this).asyncPostRequest(listType, publicParams, null, new HandlerInterpret(this, handler, 1004, 1001) {
            @Override
            public void interpret(String json) {
                // A null parse result is reported as message 1004 with the network-exception text.
                ArrayList<CourseCollect> list = intentToCollect ? CourseCollect.getCourseCollect(json)
                        : CourseCollect.getCourseAudition(json);
                if (list == null) {
                    handler.obtainMessage(1004, getString(R.string.code_network_exception)).sendToTarget();
                } else if (!isLoadMore && list.isEmpty()) {
                    handler.sendEmptyMessage(1003);
                } else {
                    // Reached for every parsed reply that is not an empty first page, so the page
                    // number is advanced before the message is handled.
                    pageNum = requestedPage;
                    handler.obtainMessage(isLoadMore ? 1006 : 1005, list).sendToTarget();
                }
            }

            @Override
            public void launchProgress() {
                // Called from the request helper. It shows the loading state unless suppressed.
                if (!isLoadWithoutEmptyView) {
                    handler.sendEmptyMessage(1002);
                }
            }
        });
    }

    private void removeCollect(CourseCollect courseCollect) {
        Map<String,String> requestParams = new HashMap<>();
        requestParams.put("sid", AppPreferences.getSid());
        requestParams.put("product_id", String.valueOf(courseCollect.getProductId()));
        NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/collect/delete", requestParams, null, new HandlerInterpret(this, handler, -1, 1001) {
            @Override
            public void interpret(String json) {
                // Success posts message 0, which makes the handler reload page 0.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void noNetwork() {
                AppToast.show(activity, getString(R.string.code_no_network));
            }

            @Override
            public void networkException(NetworkException e) {
                AppToast.show(activity, getString(R.string.code_network_exception));
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Drops every queued message and callback, so no reply that arrives later touches the
        // views of a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
