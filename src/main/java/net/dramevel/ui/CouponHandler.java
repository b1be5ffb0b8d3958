package net.dramevel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import net.dramevel.adapter.MyCouponAdapter;
import net.dramevel.bean.Coupon;

/**
 * 我的红包：显示加载中、失败、空列表，追加或替换一页，还有更多时显示“加载更多”。
 */
public class CouponHandler extends Handler {

    static final int MSG_START = 1;
    static final int MSG_LOADED = 2;
    static final int MSG_FAILED = 3;
    static final int MSG_DONE = 4;

    private final ActivityMyCoupon activity;

    public CouponHandler(ActivityMyCoupon activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START:
                activity.loadingFailedLayout.setVisibility(View.GONE);
                if (msg.arg1 == 1) {
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                }
                if (msg.arg2 == 1) {
                    activity.footerToLoadLayout.setVisibility(View.GONE);
                    activity.footerLoadingLayout.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_LOADED:
                @SuppressWarnings("unchecked")
                ArrayList<Coupon> page = (ArrayList<Coupon>) msg.obj;
                if (msg.arg2 == 0) {
                    activity.coupons.clear();
                }
                activity.coupons.addAll(page);
                if (activity.adapter == null) {
                    activity.adapter = new MyCouponAdapter(activity, activity.coupons);
                    activity.couponList.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                activity.emptyLayout.setVisibility(activity.coupons.isEmpty() ? View.VISIBLE : View.GONE);
                boolean more = activity.coupons.size() < msg.arg1;
                if (more) {
                    activity.pageNum++;
                }
                activity.footerLoadingLayout.setVisibility(View.GONE);
                activity.footerToLoadLayout.setVisibility(more ? View.VISIBLE : View.GONE);
                break;
            case MSG_FAILED:
                if (activity.coupons.isEmpty()) {
                    activity.loadingFailedLayout.setVisibility(View.VISIBLE);
                }
                activity.footerLoadingLayout.setVisibility(View.GONE);
                break;
            case MSG_DONE:
                activity.loading = false;
                activity.loadingLayout.setVisibility(View.GONE);
                activity.swipeRefresh.setRefreshing(false);
                break;
        }
    }
}
