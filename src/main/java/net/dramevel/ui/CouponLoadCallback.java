/*
 * Posts MSG_START with arg1 set to showLoading and arg2 set to isRefresh. A parsed page posts
 * MSG_LOADED with arg1 = total rows, arg2 = isRefresh and obj = page. Failures post MSG_FAILED
 * with no text, and the end posts MSG_DONE. CouponHandler treats arg2 1 as append, so both
 * messages carry the same flag.
 */
package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.bean.Coupon;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;

/**
 * 我的红包一页的结果：obj 为红包列表，totalRows 为总数，交给 CouponHandler。
 */
public class CouponLoadCallback extends OldCallback {

    private final boolean isRefresh;
    private final boolean showLoading;

    public CouponLoadCallback(ActivityMyCoupon activity, boolean isRefresh, boolean showLoading) {
        super(activity, activity.listener, CouponHandler.MSG_FAILED);
        this.isRefresh = isRefresh;
        this.showLoading = showLoading;
    }

    @Override
    public void launchProgress() {
        handler.obtainMessage(CouponHandler.MSG_START, showLoading ? 1 : 0, isRefresh ? 1 : 0).sendToTarget();
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        // The page is parsed only on code 0; a non-zero code or a null parse result ends in
        // fail().
        ArrayList<Coupon> page = response.getCode() == 0 ? Coupon.fromJsonToArray(json) : null;
        if (page == null) {
            fail(response.getMessage());
        } else {
            // CouponHandler compares this total with the list size to decide whether more pages
            // remain.
            handler.obtainMessage(CouponHandler.MSG_LOADED, Coupon.getTotalRows(json), isRefresh ? 1 : 0, page).sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
        handler.sendEmptyMessage(CouponHandler.MSG_DONE);
    }

    /** CouponHandler shows the retry layout on a failure; it takes no message text. */
    @Override
    protected void fail(String message) {
        // The message text is dropped.
        handler.sendEmptyMessage(CouponHandler.MSG_FAILED);
    }
}
