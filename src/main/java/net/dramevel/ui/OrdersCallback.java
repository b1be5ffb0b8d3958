package net.dramevel.ui;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.dramevel.bean.AllOrderIntro;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 全部订单一页的结果：obj 为订单列表，交给 OrderRefreshHandler。
 */
public class OrdersCallback implements JSONInterpret {

    private final ActivityAllOrder activity;
    private final boolean isLoadMore;
    private final boolean showLoading;

    public OrdersCallback(ActivityAllOrder activity, boolean isLoadMore, boolean showLoading) {
        this.activity = activity;
        this.isLoadMore = isLoadMore;
        this.showLoading = showLoading;
    }

    @Override
    public void launchProgress() {
        activity.refreshHandler.obtainMessage(OrderRefreshHandler.MSG_START, showLoading ? 1 : 0, 0).sendToTarget();
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        ArrayList<AllOrderIntro> page = response.getCode() == 0 ? orders(json) : null;
        if (page == null) {
            activity.refreshHandler.obtainMessage(OrderRefreshHandler.MSG_FAILED, response.getMessage()).sendToTarget();
        } else {
            activity.refreshHandler.obtainMessage(OrderRefreshHandler.MSG_LOADED, isLoadMore ? 1 : 0, 0, page).sendToTarget();
        }
    }

    /** The orders in obj, an empty list when obj is empty, or null when obj is no list. */
    static ArrayList<AllOrderIntro> orders(String json) {
        try {
            JsonElement obj = new JsonParser().parse(json).getAsJsonObject().get("obj");
            if (obj == null || obj.isJsonNull()) {
                return new ArrayList<AllOrderIntro>();
            }
            return new Gson().fromJson(obj, new TypeToken<ArrayList<AllOrderIntro>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public void cancelProgress() {
        activity.refreshHandler.sendEmptyMessage(OrderRefreshHandler.MSG_DONE);
    }

    @Override
    public void sidInvalid() {
        activity.refreshHandler.sendEmptyMessage(OrderRefreshHandler.MSG_DONE);
        ActivityBase.logout(activity);
    }

    @Override
    public void networkException(NetworkException e) {
        activity.refreshHandler.obtainMessage(OrderRefreshHandler.MSG_FAILED, "网络异常").sendToTarget();
    }

    @Override
    public void noNetwork() {
        activity.refreshHandler.obtainMessage(OrderRefreshHandler.MSG_FAILED, "网络未连接").sendToTarget();
        activity.refreshHandler.sendEmptyMessage(OrderRefreshHandler.MSG_DONE);
    }
}
