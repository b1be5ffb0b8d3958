package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.bean.Coupon;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 我的红包一页的结果：obj 为红包列表，totalRows 为总数，交给 CouponHandler。
 */
public class CouponLoadCallback implements JSONInterpret {

    private final ActivityMyCoupon activity;
    private final boolean isRefresh;
    private final boolean showLoading;

    public CouponLoadCallback(ActivityMyCoupon activity, boolean isRefresh, boolean showLoading) {
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.showLoading = showLoading;
    }

    @Override
    public void launchProgress() {
        activity.listener.obtainMessage(CouponHandler.MSG_START, showLoading ? 1 : 0, isRefresh ? 1 : 0).sendToTarget();
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        ArrayList<Coupon> page = response.getCode() == 0 ? Coupon.fromJsonToArray(json) : null;
        if (page == null) {
            activity.listener.sendEmptyMessage(CouponHandler.MSG_FAILED);
        } else {
            activity.listener.obtainMessage(CouponHandler.MSG_LOADED, Coupon.getTotalRows(json), isRefresh ? 1 : 0, page).sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
        activity.listener.sendEmptyMessage(CouponHandler.MSG_DONE);
    }

    @Override
    public void sidInvalid() {
        ActivityBase.logout(activity);
    }

    @Override
    public void networkException(NetworkException e) {
        activity.listener.sendEmptyMessage(CouponHandler.MSG_FAILED);
    }

    @Override
    public void noNetwork() {
        activity.listener.sendEmptyMessage(CouponHandler.MSG_FAILED);
    }
}
