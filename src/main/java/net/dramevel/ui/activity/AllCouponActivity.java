/*
 * Lists the user's unused coupons in a pull-to-refresh list. onCreate binds the views, attaches
 * the refresh listener and makes the first request. Each request posts to the coupon list
 * endpoint, replaces the coupons list with the reply and sends a message to CouponHandler. The
 * handler switches the EmptyView and the list between loading, error, empty and filled states. The
 * adapter is created on the first filled reply and reused after that, sharing the same coupons
 * list.
 */
package net.dramevel.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.CouponAdapter;
import net.dramevel.bean.Coupon;
import net.dramevel.widget.EmptyView;
import net.ixleria.lib.net.NetworkManager;

import unnamed.ApiUrls;
import unnamed.AppPreferences;
import unnamed.AppToast;

public class AllCouponActivity extends BaseActivity {

    @BindView(R.id.listView)ListView mListView;
    @BindView(R.id.swipeRefresh)SwipeRefreshLayout mSwipRefresh;
    @BindView(R.id.empty_view)EmptyView emptyView;

    private CouponAdapter adapter;
    private ArrayList<Coupon> coupons = new ArrayList<>();

    private final int pageSize = 20;
    private int pageNum = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        subscribeEvents();
        loadCoupons(false, false);
    }

    private void subscribeEvents() {
        mSwipRefresh.setColorSchemeColors(getResources().getColor(R.color.text_selector_color));
        mSwipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCoupons(false, true);
            }
        });
    }


    /**
     * Goes back to page 1 unless loadMore is true. The first load and a refresh both pass false,
     * so each fetches the first 20 coupons.
     */
    private void loadCoupons(boolean loadMore, boolean showNotice) {
        if (!loadMore) {
            pageNum = 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPreferences.getSid());
        // pageNum counts from 1 but is sent counting from 0, so page 1 goes out as page_num 0.
        params.put("page_num", String.valueOf(pageNum - 1));
        params.put("page_size", String.valueOf(pageSize));
        params.put("status", "unuse");
        NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/coupon/list", params, null, new HandlerInterpret(this, handler, 1000, -1) {
            @Override
            public void interpret(String json) {
                // A null parse result is reported as a network error and leaves the current list
                // unchanged.
                ArrayList<Coupon> list = Coupon.fromJsonToArray(json);
                if (list == null) {
                    handler.obtainMessage(1000, getString(R.string.code_network_exception)).sendToTarget();
                    return;
                }
                coupons.clear();
                coupons.addAll(list);
                handler.sendEmptyMessage(coupons.isEmpty() ? 1 : 0);
            }

            @Override
            public void launchProgress() {
                handler.sendEmptyMessage(1002);
            }
        });
    }



    @Override
    protected void onDestroy() {
        // Drops pending messages so no handler case touches the views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    private CouponHandler handler = new CouponHandler(this);
    /**
     * Picks the UI state from the message code: 1002 shows loading, 1000 shows an error with
     * retry, 1 shows the empty state and 0 shows the filled list.
     */
    class CouponHandler extends Handler {
        private WeakReference<AllCouponActivity> activityRef;
        private AllCouponActivity activity;

        CouponHandler(AllCouponActivity activity) {
            activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    activity.emptyView.showLoading("加载中...");
                    break;
                case 2:
                    activity.emptyView.setVisibility(View.GONE);
                    break;
                case 1000:
                    activity.mSwipRefresh.setRefreshing(false);
                    AppToast.show(activity, (String) msg.obj);
                    // Tapping refresh in the error view reloads page one.
                    activity.emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            loadCoupons(false, false);
                        }
                    });
                    break;
                case 1:
                    activity.mSwipRefresh.setRefreshing(false);
                    activity.emptyView.showEmpty(R.drawable.icon_empty, "暂时没有优惠券");
                    break;
                case 0:
                    activity.emptyView.setVisibility(View.GONE);
                    if (activity.mSwipRefresh != null && activity.mSwipRefresh.isRefreshing()) {
                        activity.mSwipRefresh.setRefreshing(false);
                    }
                    // The adapter wraps the same coupons list that interpret refills, so later
                    // replies only need a change notification.
                    if (adapter == null) {
                        adapter = new CouponAdapter(activity, coupons, R.layout.item_coupon);
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
