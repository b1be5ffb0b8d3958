/*
 * Lists the user's orders in a paged list with pull-to-refresh and a tap-to-load-more footer, plus
 * retry and network-settings buttons on the failure layout. loadOrders posts the session, page
 * number, page size and Wi-Fi state, and OrdersCallback handles the reply. The loading flag allows
 * only one request at a time. cancelOrder posts an order id to the cancel endpoint. onCreate
 * stores the activity in the static instance field.
 */
package net.dramevel.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.AllOrderAdapter;
import net.dramevel.api.ApiUrls;
import net.ixleria.lib.net.NetworkManager;

public class ActivityAllOrder extends ActivityBase implements View.OnClickListener {
    ListView listView;
    LinearLayout loadingLayout;
    LinearLayout loadingFailedLayout;
    LinearLayout emptyLayout;
    SwipeRefreshLayout swipeRefresh;
    View footerView;
    LinearLayout footerLoadingLayout, footerToLoadLayout;
    AllOrderAdapter adapter;
    private Button refreshButton, checkNetworkButton;
    /**
     * pageNum starts at 0 and is reset to 0 on every fresh load; nothing in this class increments
     * it.
     */
    int pageNum = 0;
    public final int pageSize = 10;
    /**
     * While loading is true, loadOrders does nothing. Whatever handles the response must set it
     * back to false, or no later load will run.
     */
    boolean loading = false;
    public static Activity instance = null;
    OrderRefreshHandler refreshHandler = new OrderRefreshHandler(this);

    private void bindViews() {
        listView = (ListView) findViewById(R.id.lv_pull_refresh);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        loadingFailedLayout = (LinearLayout) findViewById(R.id.layout_loading_failed);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
    }

    final void loadOrders(boolean loadMore, boolean firstLoading) {
        if (!loading) {
            loading = true;
            // A refresh (loadMore false) starts again at page 0, while loading more keeps the
            // current pageNum. For example, loadOrders(false, false) sends page_num 0 and
            // page_size 10.
            if (!loadMore) {
                pageNum = 0;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("sid", mPrefs.getSid());
            params.put("page_num", String.valueOf(pageNum));
            params.put("page_size", String.valueOf(pageSize));
            params.put("sourse", "android");
            // isWifi is the static flag last set by ActivityBase.isWifiConnected, which runs in
            // every screen's onCreate.
            if (ActivityBase.isWifi) {
                params.put("wifi", "on");
            } else {
                params.put("wifi", "off");
            }

            NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.URL_ORDER_LIST, params, null,
                    new OrdersCallback(this, loadMore, firstLoading));
        }
    }

    private void initViews() {
        swipeRefresh.setColorSchemeResources(R.color.first_pager_radio);
        swipeRefresh.setOnRefreshListener(new OrderSwipeRefreshListener(this));
        footerView = LayoutInflater.from(this).inflate(R.layout.view_load_more, null);
        footerLoadingLayout = (LinearLayout) footerView.findViewById(R.id.linear_loading);
        footerToLoadLayout = (LinearLayout) footerView.findViewById(R.id.linear_to_load);
        // The footer is added before any adapter is set, which list views require on older
        // platform versions.
        listView.addFooterView(footerView);
        footerView.setOnClickListener(new AllOrderLoadMoreClickListener(this));
        refreshButton = (Button) loadingFailedLayout.findViewById(R.id.btn_refresh);
        checkNetworkButton = (Button) loadingFailedLayout.findViewById(R.id.btn_check_network);
        refreshButton.setOnClickListener(this);
        checkNetworkButton.setOnClickListener(this);
        loadOrders(false, false);
    }

    public void cancelOrder(String orderId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("sid", mPrefs.getSid());

        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.URL_CANCEL_ORDER, params, null, new CancelOrderCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                loadOrders(false, false);
                break;
            case R.id.btn_check_network:
                Intent intent;
                // Above API 10 the public wireless settings action is used; on API 10 and below
                // the settings component is named directly.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName("com.android.settings",
                            "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_order);
        bindViews();
        // instance is set before initViews, so it already points at this activity when the first
        // order request goes out.
        instance = this;
        initViews();
    }

}
