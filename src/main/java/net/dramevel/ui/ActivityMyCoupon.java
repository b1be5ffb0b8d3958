/*
 * Shows the user's coupons from the server in a paged list, with pull-to-refresh and a tappable
 * load-more footer. loadCoupons posts the session id, page number and a page size of 20 to the
 * coupon list endpoint, and CouponLoadCallback receives the reply. The loading flag blocks a
 * second request while it is set. A failed-load layout offers a retry button and a button that
 * opens the device's wireless settings.
 */
package net.dramevel.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.MyCouponAdapter;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.Coupon;
import net.ixleria.lib.net.NetworkManager;

public class ActivityMyCoupon extends ActivityBase implements View.OnClickListener {


    ListView couponList;
    LinearLayout loadingLayout;
    LinearLayout loadingFailedLayout;
    LinearLayout emptyLayout;
    SwipeRefreshLayout swipeRefresh;
    View footerView;
    LinearLayout footerLoadingLayout;
    LinearLayout footerToLoadLayout;
    private Button refreshButton;
    private Button checkNetworkButton;

    MyCouponAdapter adapter;

    private final int pageSize = 20;
    int pageNum = 1;

    ArrayList<Coupon> coupons = new ArrayList<>();
    /**
     * loadCoupons sets this to true, and nothing in this class sets it back, so a new request can
     * start only after other code clears it.
     */
    boolean loading = false;

    CouponHandler listener = new CouponHandler(this);


    private void bindViews() {
        couponList = (ListView) this.findViewById(R.id.list_my_coupon);

        loadingLayout = (LinearLayout) this.findViewById(R.id.layout_loading);
        loadingFailedLayout = (LinearLayout) this.findViewById(R.id.layout_loading_failed);
        emptyLayout = (LinearLayout) this.findViewById(R.id.layout_empty);
        swipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh);
    }


    /**
     * With isRefresh false, the page number is reset to 1 and the first page is fetched. With
     * isRefresh true, the current pageNum is sent unchanged. A call made while loading is true is
     * dropped, not queued.
     */
    final void loadCoupons(boolean isRefresh, boolean showLoading) {
        if (!loading) {
            loading = true;

            if (!isRefresh)
                pageNum = 1;

            Map<String, String> map = new HashMap<>();
            map.put("sid", mPrefs.getSid());
            map.put("page_num", String.valueOf(pageNum));
            map.put("page_size", String.valueOf(pageSize));
            NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.COUPON_LIST, map, null, new CouponLoadCallback(this, isRefresh, showLoading));
        }
    }


    private void setupViews() {
        // 设置下拉进度的颜色
        swipeRefresh.setColorSchemeResources(R.color.first_pager_radio);
        swipeRefresh.setOnRefreshListener(new CouponRefreshListener(this));


        // Inflated with no parent and added as the list footer, so it appears after the last
        // coupon. Its two inner layouts are kept so the loading and tap-to-load states can be
        // switched.
        footerView = LayoutInflater.from(this).inflate(
                R.layout.view_load_more, null);
        footerLoadingLayout = (LinearLayout) footerView.findViewById(R.id.linear_loading);
        footerToLoadLayout = (LinearLayout) footerView.findViewById(R.id.linear_to_load);
        couponList.addFooterView(footerView);

        footerView.setOnClickListener(new CouponLoadMoreListener(this));


        // 重新加载监听事件
        checkNetworkButton = (Button) loadingFailedLayout.findViewById(R.id.btn_check_network);
        refreshButton = (Button) loadingFailedLayout.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        checkNetworkButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                loadCoupons(false, false);
                break;
            case R.id.btn_check_network:
                Intent intent = null;
                // GINGERBREAD_MR1 is API level 10, so this branch covers API 11 and later. Older
                // versions open the wireless settings screen by its explicit component name
                // instead.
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_coupon);
        // bindViews must run first, because setupViews uses the list, the swipe layout and the
        // failed-load layout it looks up.
        bindViews();
        setupViews();
        loadCoupons(false, false);
    }
}
