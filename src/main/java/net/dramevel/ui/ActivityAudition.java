/*
 * Shows the user's trial courses in an expandable list with pull-to-refresh, a load-more footer
 * and the shared retry and network-settings buttons. loadAuditions requests a page of the course
 * list and passes the reply to AuditionsCallback. requestKnowledge shows a waiting layout and asks
 * for a course's knowledge list, which AuditionCourseKnowledgeCallback handles.
 * loadProductAudition fetches one product's trial content. historyIntros and knowledgeMap start
 * empty and are package-visible, and child clicks go to AuditionCourseChildClickListener.
 */
package net.dramevel.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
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
import net.dramevel.api.ApiUrls;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

public class ActivityAudition extends ActivityBase implements View.OnClickListener {
    LinearLayout emptyLayout, loadingFailedLayout, loadingLayout;
    ExpandableListView listView;
    SwipeRefreshLayout swipeRefresh;
    LinearLayout loadingWaitingLayout;
    View footerView;
    LinearLayout footerLoadingLayout, footerToLoadLayout;
    AuditionAdapter adapter;
    private Button refreshButton, checkNetworkButton;
    ArrayList<HistoryIntro> historyIntros = new ArrayList<HistoryIntro>();
    HashMap<String, ArrayList<PreviewKnowledge>> knowledgeMap = new HashMap<String, ArrayList<PreviewKnowledge>>();
    /**
     * A page holds 50 items. pageNum starts at 0, and within this class only loadAuditions(false)
     * resets it.
     */
    public final int pageSize = 50;
    int pageNum = 0;
    AuditionLoadMoreHandler loadMoreHandler = new AuditionLoadMoreHandler(this);

    private void bindViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        loadingFailedLayout = (LinearLayout) findViewById(R.id.layout_loading_failed);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        listView = (ExpandableListView) findViewById(R.id.list_audition_live);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        loadingWaitingLayout = (LinearLayout) findViewById(R.id.loading_waiting);
    }

    /**
     * 试听产品的课程内容
     *
     * @param id 试听产品ID
     */
    public void loadProductAudition(int id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", mPrefs.getSid());
        params.put("productId", String.valueOf(id));
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.URL_PRODUCT_AUDITION, params, null,
                new ProductAuditionCallback(this, id));
    }

    /**
     * 试听课的直播列表
     */
    public void requestKnowledge(int id, String courseId, boolean haveAuth) {
        // The null check lets this run even when bindViews found no waiting layout in the content
        // view.
        if (loadingWaitingLayout != null)
            loadingWaitingLayout.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", mPrefs.getSid());
        // The type parameter carries the int id and the id parameter carries the course id string;
        // user_type and busi_type are always 1.
        params.put("type", String.valueOf(id));
        params.put("id", courseId);
        params.put("user_type", "1");
        params.put("busi_type", "1");
        LogUtil.d(TAG, "------------------id : " + courseId + "------------type : " + id);
        // haveAuth is passed to the callback and is not sent to the server.
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.URL_KNOWLEDGE_LIST, params, null, new AuditionCourseKnowledgeCallback(this, haveAuth));
    }

    // 用于请求试听课程列表
    public void loadAuditions(boolean more) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Every call sends a request. A call with more false starts again at page 0; for example,
        // loadAuditions(false) sends page_num 0 and page_size 50.
        if (!more) {
            pageNum = 0;
        }
        params.put("sid", mPrefs.getSid());
        params.put("page_num", String.valueOf(pageNum));
        params.put("page_size", String.valueOf(pageSize));

        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.URL_AUDITION_LIST, params, null,
                new AuditionsCallback(this, more));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                loadAuditions(false);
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
        setContentView(R.layout.activity_my_audition);
        bindViews();
        // A null group indicator hides the list's default expand arrow.
        listView.setGroupIndicator(null);
        // The first load starts before the footer and listeners below are attached.
        loadAuditions(false);
        swipeRefresh.setColorSchemeResources(R.color.first_pager_radio);
        swipeRefresh.setOnRefreshListener(new AuditionSwipeRefreshListener(this));
        footerView = LayoutInflater.from(this).inflate(R.layout.view_load_more, null);
        footerLoadingLayout = (LinearLayout) footerView.findViewById(R.id.linear_loading);
        footerToLoadLayout = (LinearLayout) footerView.findViewById(R.id.linear_to_load);
        // The footer is added to the list before any adapter is set in this method.
        listView.addFooterView(footerView);
        footerView.setOnClickListener(new AuditionCourseLoadMoreClickListener(this));
        listView.setOnChildClickListener(new AuditionCourseChildClickListener(this));
        refreshButton = (Button) loadingFailedLayout.findViewById(R.id.btn_refresh);
        checkNetworkButton = (Button) loadingFailedLayout.findViewById(R.id.btn_check_network);
        checkNetworkButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }
}
