/*
 * Consumes CouponLoadCallback messages. In MSG_START and MSG_LOADED, arg2 == 1 means append, and
 * arg2 == 0 replaces the list. MSG_LOADED carries the total row count in arg1. The adapter is
 * created on the first page over activity.coupons and is only notified after that. MSG_DONE clears
 * activity.loading.
 */
package net.dramevel.ui;

import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import net.dramevel.adapter.MyCouponAdapter;
import net.dramevel.bean.Coupon;

/**
 * 我的红包：显示加载中、失败、空列表，追加或替换一页，还有更多时显示“加载更多”。
 */
public class CouponHandler extends PageListHandler {

    private final ActivityMyCoupon activity;

    public CouponHandler(ActivityMyCoupon activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START:
                showStart(msg, activity.loadingFailedLayout, activity.loadingLayout);
                // When appending, the footer switches from "load more" to its spinner.
                if (msg.arg2 == 1) {
                    activity.footerToLoadLayout.setVisibility(View.GONE);
                    activity.footerLoadingLayout.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_LOADED:
                @SuppressWarnings("unchecked")
                ArrayList<Coupon> page = (ArrayList<Coupon>) msg.obj;
                // A replace clears the old coupons before the new page is added.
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
                // More rows remain while the loaded count is below the total; for example, 20
                // loaded of 25 means more remain. pageNum advances only when showPage returns
                // true.
                if (showPage(activity.coupons.isEmpty(), activity.coupons.size() < msg.arg1,
                        activity.emptyLayout, activity.footerLoadingLayout, activity.footerToLoadLayout)) {
                    activity.pageNum++;
                }
                break;
            case MSG_FAILED:
                // The retry layout appears only when nothing is shown; loaded coupons stay visible
                // after a failure.
                if (activity.coupons.isEmpty()) {
                    activity.loadingFailedLayout.setVisibility(View.VISIBLE);
                }
                showLoadMoreFailed(activity.footerLoadingLayout, activity.footerToLoadLayout);
                break;
            case MSG_DONE:
                // The loading flag is cleared on MSG_DONE.
                activity.loading = false;
                showDone(activity.loadingLayout, activity.swipeRefresh);
                break;
        }
    }
}
