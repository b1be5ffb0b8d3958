/*
 * Shows the user's messages in a paged list with pull-to-refresh, a load-more footer and a
 * long-press menu to delete a message. loadMessages posts the session id with a page number and
 * size, and MessageListCallback receives the result together with the isLoadMore and showLoading
 * flags. Deleting posts the message id, and DeleteMessageCallback handles the response. The
 * failure layout's buttons either reload the first page or open the wireless settings.
 */
package net.dramevel.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.MessageAdapter;
import net.dramevel.bean.Message;
import net.dramevel.config.ApiUrls;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

public class ActivityMessage extends ActivityBase implements View.OnClickListener {

    ListView messageList;
    LinearLayout loadingLayout, failedLayout, emptyLayout;
    SwipeRefreshLayout swipeRefresh;
    View loadMoreView;
    LinearLayout loadingFooter, toLoadFooter;
    private Button refreshButton, checkNetworkButton;
    MessageAdapter adapter;
    /**
     * Number of messages requested per page.
     */
    public final int pageSize = 20;
    /**
     * One-based page to request; a fresh load resets it to 1. loadMessages never increments it and
     * sends its current value on load-more.
     */
    int pageNum = 1;

    MessageHandler handler = new MessageHandler(this);
    ArrayList<Message> messages = new ArrayList<>();

    private void initViews() {
        messageList = (ListView) findViewById(R.id.lv_pull_refresh);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        failedLayout = (LinearLayout) findViewById(R.id.layout_loading_failed);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
    }

    /**
     * Sends the message's numeric id as a string together with the session id. Nothing here
     * changes the list; DeleteMessageCallback gets the response.
     */
    private void deleteMessage(Message message) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", mPrefs.getSid());
        params.put("msgid", String.valueOf(message.getId()));
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.URL_DELETE_MESSAGE, params, null, new DeleteMessageCallback(this));
    }

    /**
     * 加载消息列表
     */
    final void loadMessages(final boolean isLoadMore, final boolean showLoading) {
        // A fresh load restarts at page 1, sending for example page_num=1 and page_size=20;
        // load-more keeps pageNum as it is.
        if (!isLoadMore) {
            pageNum = 1;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", mPrefs.getSid());
        params.put("page_num", String.valueOf(pageNum));
        params.put("page_size", String.valueOf(pageSize));
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.URL_MESSAGE_LIST, params, null, new MessageListCallback(this, isLoadMore, showLoading));
    }

    private void setupListeners() {
        swipeRefresh.setColorSchemeResources(R.color.first_pager_radio);
        swipeRefresh.setOnRefreshListener(new MessageRefreshListener(this));
        // The footer is inflated without a parent and appended to the list. Tapping anywhere on it
        // goes to LoadMoreClickListener.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.view_load_more, null);
        loadingFooter = (LinearLayout) loadMoreView.findViewById(R.id.linear_loading);
        toLoadFooter = (LinearLayout) loadMoreView.findViewById(R.id.linear_to_load);
        messageList.addFooterView(loadMoreView);
        loadMoreView.setOnClickListener(new LoadMoreClickListener(this));
        // The retry and settings buttons sit inside the failure layout, so they are looked up
        // there.
        refreshButton = (Button) failedLayout.findViewById(R.id.btn_refresh);
        checkNetworkButton = (Button) failedLayout.findViewById(R.id.btn_check_network);
        refreshButton.setOnClickListener(this);
        checkNetworkButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_message);
        initViews();
        // Loading and empty views start hidden before the first request, which passes showLoading
        // false.
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        setupListeners();

        loadMessages(false, false);
        // Long-pressing a list row opens the context menu built in onCreateContextMenu.
        registerForContextMenu(messageList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_network:
                Intent intent;
                // API 11 and above use the public wireless settings action. Older releases open
                // the settings app's wireless screen by explicit component.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                    intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                }
                startActivity(intent);
                break;
            case R.id.btn_refresh:
                loadMessages(false, false);
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                // The menu info gives the long-pressed row's position, which is used directly as
                // the adapter index.
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                int position = info.position;
                LogUtil.d(TAG, "action delete position---" + position);
                Message message = adapter.getItem(position);
                LogUtil.d(TAG, "net.dramevel.bean.message---" + message.toString());
                deleteMessage(message);
                break;

        }
        // Returns the superclass result even when the delete was handled.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }
}
