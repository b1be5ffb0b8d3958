/*
 * Lists the user's audition history in an expandable list with pull-to-refresh and a load-more
 * footer. It also requests a product's knowledge items and can buy a product. loadAudition posts a
 * zero-based page, while loadKnowledge and purchaseProduct post product details, and each response
 * goes to its own callback along with the flags passed in. The failure layout's buttons reload the
 * first page or open the wireless settings.
 */
package net.dramevel.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.AuditionAdapter;
import net.dramevel.bean.HistoryIntro;
import net.dramevel.bean.PreviewKnowledge;
import net.dramevel.config.ApiUrls;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

public class ActivityMyAudition extends ActivityBase implements View.OnClickListener {

    LinearLayout emptyLayout, failedLayout, loadingLayout;
    ExpandableListView auditionList;
    SwipeRefreshLayout swipeRefresh;
    LinearLayout waitingLayout;
    View loadMoreView;
    LinearLayout loadingFooter, toLoadFooter;
    AuditionAdapter adapter;
    private Button refreshButton, checkNetworkButton;
    ArrayList<HistoryIntro> historyList = new ArrayList<>();
    /**
     * Knowledge item lists grouped under a string key.
     */
    HashMap<String, ArrayList<PreviewKnowledge>> knowledgeMap = new HashMap<>();
    /**
     * Two history entries are requested per page.
     */
    public final int pageSize = 2;
    /**
     * Zero-based here, unlike the message screen. A fresh load resets it to 0.
     */
    int pageNum = 0;

    AuditionHandler handler = new AuditionHandler(this);

    private void initViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        failedLayout = (LinearLayout) findViewById(R.id.layout_loading_failed);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        auditionList = (ExpandableListView) findViewById(R.id.list_audition_live);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        waitingLayout = (LinearLayout) findViewById(R.id.loading_waiting);
    }

    /**
     * Shows the waiting overlay first, if the layout has one. The product id is sent as type,
     * user_type and busi_type are fixed at "1", and isRefresh goes to KnowledgeCallback.
     */
    public void loadKnowledge(int productId, final String id, final boolean isRefresh) {
        if (waitingLayout != null) {
            waitingLayout.setVisibility(View.VISIBLE);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", mPrefs.getSid());
        params.put("type", String.valueOf(productId));
        params.put("id", id);
        params.put("user_type", "1");
        params.put("busi_type", "1");
        LogUtil.d(TAG, "------------------id : " + id + "------------type : " + productId);
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.URL_KNOWLEDGE, params, null, new KnowledgeCallback(this, isRefresh));
    }

    public void purchaseProduct(int productId, final boolean isRefresh) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", mPrefs.getSid());
        params.put("productId", String.valueOf(productId));
        // PurchaseCallback receives the product id and isRefresh along with the response.
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.URL_PURCHASE_PRODUCT, params, null, new PurchaseCallback(this, isRefresh, productId));
    }

    public void loadAudition(final boolean isLoadMore) {
        HashMap<String, String> params = new HashMap<String, String>();
        // A fresh load restarts at page 0, sending for example page_num=0 and page_size=2;
        // load-more sends pageNum as it stands.
        if (!isLoadMore) {
            this.pageNum = 0;
        }
        params.put("sid", mPrefs.getSid());
        params.put("page_num", String.valueOf(pageNum));
        params.put("page_size", String.valueOf(pageSize));
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.URL_AUDITION_HISTORY, params, null, new AuditionHistoryCallback(this, isLoadMore));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_audition);
        initViews();
        // Removes the default expand and collapse arrow from group rows.
        auditionList.setGroupIndicator(null);
        // The first request is sent before the footer and listeners below are attached.
        loadAudition(false);
        swipeRefresh.setColorSchemeResources(R.color.first_pager_radio);
        swipeRefresh.setOnRefreshListener(new AuditionRefreshListener(this));
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.view_load_more, null);
        loadingFooter = (LinearLayout) loadMoreView.findViewById(R.id.linear_loading);
        toLoadFooter = (LinearLayout) loadMoreView.findViewById(R.id.linear_to_load);
        // The footer is inflated without a parent and appended to the list. Taps on it go to
        // AuditionLoadMoreClickListener.
        auditionList.addFooterView(loadMoreView);
        loadMoreView.setOnClickListener(new AuditionLoadMoreClickListener(this));
        // Taps on child rows go to AuditionChildClickListener.
        auditionList.setOnChildClickListener(new AuditionChildClickListener(this));
        refreshButton = (Button) failedLayout.findViewById(R.id.btn_refresh);
        checkNetworkButton = (Button) failedLayout.findViewById(R.id.btn_check_network);
        checkNetworkButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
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
                // The retry button restarts from page 0.
                loadAudition(false);
                break;
        }
    }
}
