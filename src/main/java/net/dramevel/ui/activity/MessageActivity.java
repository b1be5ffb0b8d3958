/*
 * Shows the signed-in user's messages as a paged list with pull-to-refresh, a tap-to-load-more
 * footer and long-press delete. Every network result becomes a code sent to MessageHandler, and
 * only that handler updates the list, footer, swipe spinner and empty view: 0 replaces the list
 * with a first page, 1 appends a later page, 2 reloads after a delete, and 1001 to 1004 handle the
 * login redirect, loading, empty and error states. pageNum is shared state: the footer click
 * raises it, a first-page load resets it to 1, and a failed load-more lowers it again.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.MessageAdapter;
import net.dramevel.bean.Message;
import net.dramevel.widget.EmptyView;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;

import unnamed.ApiUrls;
import unnamed.AppPreferences;
import unnamed.AppToast;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.mSwipeRefresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.mListView)
    ListView mListView;
    @BindView(R.id.vEmpty)
    EmptyView emptyView;
    /**
     * Sent to the server as the page size and also used as the threshold for hiding the footer,
     * since a first page shorter than this means there is nothing more to load.
     */
    public final int pageSize = 20;
    /**
     * One-based page sent by loadData; changed only by the footer click, the reset in loadData and
     * the error rollback in case 1004.
     */
    private int pageNum = 1;
    /**
     * Created by the first successful first-page result and null until then.
     */
    private MessageAdapter adapter;
    /**
     * Footer row with two states: loadingView while a load-more request runs, loadMoreView when
     * idle. Case 1004 reads loadingView's visibility to tell whether a failed load was a
     * load-more.
     */
    private View footerView;
    private LinearLayout loadingView;
    private LinearLayout loadMoreView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        // Initial load with showToast false, so launchProgress puts the empty view into its
        // loading state.
        loadData(false, false);
        subscribeEvents();
    }

    private void subscribeEvents() {
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.text_selector_color));
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page 1 without the loading view. The footer is removed and re-added so
                // that exactly one footer is attached even if a short page removed it, and it is
                // reset to idle.
                loadData(false, true);
                mListView.removeFooterView(footerView);
                mListView.addFooterView(footerView);
                loadMoreView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        });
        footerView = LayoutInflater.from(activity).inflate(R.layout.layout_load_more, null);
        loadingView = (LinearLayout) footerView.findViewById(R.id.linear_loading);
        loadMoreView = (LinearLayout) footerView.findViewById(R.id.linear_to_load);
        mListView.addFooterView(footerView);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The spinner state must be set before the request, because case 1004 uses it to
                // roll pageNum back. Example: pageNum goes from 1 to 2 here, and an error brings
                // it back to 1.
                loadingView.setVisibility(View.VISIBLE);
                loadMoreView.setVisibility(View.GONE);
                pageNum++;
                loadData(true, true);
            }
        });
        // A long press opens the menu built in onCreateContextMenu, and its delete item is handled
        // in onContextItemSelected.
        registerForContextMenu(mListView);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete: {
                // position indexes the adapter's current data; that message's id is sent to the
                // server, and case 2 reloads the list on success.
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                int position = info.position;
                Message message = adapter.getItem(position);
                deleteMessage(message);
                break;
            }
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
     * isLoadMore false resets pageNum to 1 and sends the result as code 0; true keeps the page the
     * footer click raised and sends code 1. showToast only decides whether launchProgress shows
     * the full loading view.
     */
    private void loadData(final boolean isLoadMore, final boolean showToast) {
        if (isLoadMore == false) {
            pageNum = 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPreferences.getSid());
        params.put("page_num", String.valueOf(pageNum));
        params.put("page_size", String.valueOf(pageSize));
        NetworkManager.getInstance(activity).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/message/list", params, null, new HandlerInterpret(activity, handler, 1004, 1001) {
            @Override
            public void interpret(String json) {
                // The "obj" field is parsed as a list of Message. A null result is sent as code
                // 1004 with the server's "message" text, or an empty string if that field is
                // absent.
                JsonObject result = JsonParser.parseString(json).getAsJsonObject();
                ArrayList<Message> list = new Gson().fromJson(result.get("obj"), new TypeToken<ArrayList<Message>>() {
                }.getType());
                if (list == null) {
                    handler.obtainMessage(1004, result.has("message") ? result.get("message").getAsString() : "").sendToTarget();
                } else if (!isLoadMore && list.isEmpty()) {
                    handler.sendEmptyMessage(1003);
                } else {
                    handler.obtainMessage(isLoadMore ? 1 : 0, list).sendToTarget();
                }
            }

            @Override
            public void launchProgress() {
                if (!showToast) {
                    handler.sendEmptyMessage(1002);
                }
            }
        });
    }

    /**
     * On success, case 2 reloads page 1 without the loading view, which also resets pageNum. No
     * network and network exceptions only show toasts, and -1 takes the place of the 1004 code
     * that loadData passes.
     */
    private void deleteMessage(final Message message) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPreferences.getSid());
        params.put("msgid", String.valueOf(message.getId()));
        NetworkManager.getInstance(activity).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/message/delete", params, null, new HandlerInterpret(activity, handler, -1, 1001) {
            @Override
            public void interpret(String json) {
                handler.sendEmptyMessage(2);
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

    private MessageHandler handler = new MessageHandler(this);

    // Updates the list, footer and empty view according to load results.
    class MessageHandler extends Handler {
        private WeakReference<MessageActivity> activityRef;
        /**
         * handleMessage works through this field, which is taken from the weak reference at
         * construction.
         */
        private MessageActivity activity;

        MessageHandler(MessageActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    ArrayList arrayList = (ArrayList) msg.obj;
                    // Stops the pull-to-refresh spinner when this result came from a refresh.
                    if (activity.mSwipeRefresh != null && activity.mSwipeRefresh.isRefreshing()) {
                        activity.mSwipeRefresh.setRefreshing(false);
                    }
                    activity.emptyView.setVisibility(View.GONE);
                    // The first result creates the adapter; later first-page results replace its
                    // data through setData.
                    if (activity.adapter == null) {
                        activity.adapter = new MessageAdapter(activity.activity, arrayList, R.layout.item_message);
                        activity.mListView.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.setData(arrayList);
                    }
                    // Example: 12 items is less than 20, so the footer is removed; 20 items keep
                    // it, even if the next page turns out empty.
                    if (arrayList.size() < activity.pageSize) {
                        activity.mListView.removeFooterView(activity.footerView);
                    }
                }
                break;

                case 1: {
                    ArrayList arrayList = (ArrayList) msg.obj;
                    activity.emptyView.setVisibility(View.GONE);
                    // An empty later page ends paging: the footer stays off until a
                    // pull-to-refresh re-adds it.
                    if (arrayList.size() == 0) {
                        AppToast.show(activity, activity.getString(R.string.there_is_no_more_content));
                        activity.mListView.removeFooterView(activity.footerView);
                        break;
                    }
                    // The footer goes back to idle only when an adapter exists to take the rows.
                    if (activity.adapter != null) {
                        activity.adapter.appendData(arrayList);
                        activity.adapter.notifyDataSetChanged();
                        activity.loadingView.setVisibility(View.GONE);
                        activity.loadMoreView.setVisibility(View.VISIBLE);
                    }
                }
                break;

                case 2: {
                    // Reloads page 1 after a delete, which resets pageNum and replaces the list.
                    activity.loadData(false, true);
                }
                break;

                case 1001: {
                    // Clears stored user info and opens LoginActivity with "retry_login" set, then
                    // finishes this screen so that Back does not return to it.
                    AppToast.show(activity, activity.getResources().getString(R.string.code_9708));
                    AppPreferences.clearUserInfo();
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("retry_login", true);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;

                case 1002: {
                    // Sent only when launchProgress runs for a load with showToast false.
                    activity.emptyView.showLoading("加载中...");
                }
                break;

                case 1003: {
                    if (activity.mSwipeRefresh != null && activity.mSwipeRefresh.isRefreshing()) {
                        activity.mSwipeRefresh.setRefreshing(false);
                    }
                    // Shown for an empty first page; the footer stays attached.
                    activity.emptyView.showEmpty(R.drawable.icon_empty, "暂时没有消息");
                }
                break;

                case 1004: {
                    if (activity.mSwipeRefresh != null && activity.mSwipeRefresh.isRefreshing()) {
                        activity.mSwipeRefresh.setRefreshing(false);
                    }
                    // msg.obj is cast to String, so every sender of 1004 must pass a String.
                    AppToast.show(activity, (String) msg.obj);
                    // A failed load-more goes back to the previous page and the idle footer.
                    if (activity.loadingView != null && activity.loadingView.getVisibility() == View.VISIBLE) {
                        activity.pageNum--;
                        activity.loadingView.setVisibility(View.GONE);
                        activity.loadMoreView.setVisibility(View.VISIBLE);
                    }
                    // Shown for every 1004, including a failed load-more; its button reloads from
                    // page 1 without the loading view.
                    activity.emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            MessageActivity.this.loadData(false, true);
                        }
                    });
                }
                break;

                default:
                    break;
            }
        }
    }
}
