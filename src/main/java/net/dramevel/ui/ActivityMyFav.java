/*
 * Lists the user's collected courses from the server, 20 per page, with pull-to-refresh, a
 * load-more footer and delete on long press. loadCollects posts the session id and page values to
 * the collect list endpoint with FavLoadCallback. deleteCollect posts one product id to the
 * collect delete endpoint with CollectDeleteCallback. onCreate registers the context menu on the
 * list. A returning activity with request code 10 and RESULT_OK reloads the list.
 */
package net.dramevel.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.CourseCollectAdapter;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.CourseCollect;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

public class ActivityMyFav extends ActivityBase implements View.OnClickListener {


    ListView listView;
    LinearLayout loadingLayout;
    LinearLayout loadingFailedLayout;
    LinearLayout emptyLayout;
    SwipeRefreshLayout swipeRefresh;
    View footerView;
    LinearLayout footerLoadingLayout;
    LinearLayout footerToLoadLayout;
    CourseCollectAdapter adapter;
    private Button refreshButton;
    private Button checkNetworkButton;

    /**
     * Sent as page_size with every list request.
     */
    public final int pageSize = 20;
    int pageNum = 1;

    boolean loading = false;

    /**
     * FavHandler is given this activity so it can reach its fields and views.
     */
    Handler handler = new FavHandler(this);


    private void bindViews() {
        listView = (ListView) this.findViewById(R.id.lv_pull_refresh);
        loadingLayout = (LinearLayout) this.findViewById(R.id.layout_loading);
        loadingFailedLayout = (LinearLayout) this.findViewById(R.id.layout_loading_failed);
        emptyLayout = (LinearLayout) this.findViewById(R.id.layout_empty);
        swipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh);
    }


    /**
     * Sends only the session id and the course's product id. The list itself is not changed here;
     * the reply goes to CollectDeleteCallback.
     */
    private void deleteCollect(CourseCollect collect) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sid", mPrefs.getSid());
        map.put("product_id", String.valueOf(collect.getProductId()));
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.COLLECT_DELETE, map, null, new CollectDeleteCallback(this));
    }


    /**
     * Ends by starting the first load, which is why onCreate does not call loadCollects itself.
     */
    private void setupViews() {
        // 设置下拉进度的颜色
        swipeRefresh.setColorSchemeResources(R.color.first_pager_radio);
        swipeRefresh.setOnRefreshListener(new FavRefreshListener(this));


        footerView = LayoutInflater.from(this).inflate(
                R.layout.view_load_more, null);
        footerLoadingLayout = (LinearLayout) footerView.findViewById(R.id.linear_loading);
        footerToLoadLayout = (LinearLayout) footerView.findViewById(R.id.linear_to_load);
        listView.addFooterView(footerView);

        footerView.setOnClickListener(new FavLoadMoreListener(this));

        refreshButton = (Button) loadingFailedLayout.findViewById(R.id.btn_refresh);
        checkNetworkButton = (Button) loadingFailedLayout.findViewById(R.id.btn_check_network);
        // 点击屏幕重新加载监听事件
        refreshButton.setOnClickListener(this);
        checkNetworkButton.setOnClickListener(this);
        loadCollects(false, false);
    }

    /**
     * Without isRefresh, pageNum is reset to 0; with isRefresh, the current pageNum is sent
     * unchanged. While loading is true, further calls do nothing, and this method only sets the
     * flag, never clears it.
     */
    public void loadCollects(boolean isRefresh, boolean showLoading) {
        if (!loading) {
            loading = true;
            Map<String, String> map = new HashMap<>();
            map.put("sid", mPrefs.getSid());
            if (!isRefresh)
                pageNum = 0;
            map.put("page_num", "" + pageNum);
            map.put("page_size", "" + pageSize);
            NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.COLLECT_LIST, map, null, new FavLoadCallback(this, showLoading, isRefresh));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 together with RESULT_OK triggers a reload. That reload passes
        // showLoading true, while the retry button passes false.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            // 重新获取收藏列表数据
            loadCollects(false, true);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                loadCollects(false, false);
                break;
            case R.id.btn_check_network:
                Intent intent = null;
                // GINGERBREAD_MR1 is API level 10, so API 11 and later use the settings action,
                // and older versions name the settings component directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {   // 3.0以上系统
                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                    intent.setComponent(comp);
                    intent.setAction("android.intent.action.VIEW");
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * 长按删除
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                // The menu info comes from the list registered in onCreate, and its position is
                // used directly as the adapter index for the collect to delete.
                AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                int position = menuInfo.position;
                LogUtil.d(TAG, "action delete position---" + position);
                CourseCollect collect = (CourseCollect) adapter.getItem(position);
                // 删除收藏
                deleteCollect(collect);
                LogUtil.d(TAG, "net.dramevel.bean.message---" + collect.toString());
                break;
        }
        // The parent's result is returned even when a delete was handled above.
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fav);
        bindViews();
        setupViews();
        registerForContextMenu(listView);    // 给listview注册长按删除
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Every long-pressed row gets the same R.menu.menu entries; onContextItemSelected acts
        // only on action_delete.
        getMenuInflater().inflate(R.menu.menu, menu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }
}
