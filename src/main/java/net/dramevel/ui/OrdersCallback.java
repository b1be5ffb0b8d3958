/*
 * Turns one page of the all-orders response into a list of AllOrderIntro for FavLoadCallback.
 * FavLoadCallback is given the activity's refreshHandler and the loading and load-more flags.
 * orders is static and package-visible, so no instance is needed to call it.
 */
package net.dramevel.ui;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.dramevel.bean.AllOrderIntro;

/**
 * 全部订单一页的结果：obj 为订单列表，交给 OrderRefreshHandler。
 */
public class OrdersCallback extends FavLoadCallback {

    public OrdersCallback(ActivityAllOrder activity, boolean isLoadMore, boolean showLoading) {
        super(activity, activity.refreshHandler, showLoading, isLoadMore);
    }

    @Override
    ArrayList<?> page(String json) {
        return orders(json);
    }

    /** The orders in obj, an empty list when obj is empty, or null when obj is no list. */
    static ArrayList<AllOrderIntro> orders(String json) {
        try {
            // getAsJsonObject throws when the top level is not an object, and the catch turns that
            // into null.
            JsonElement obj = new JsonParser().parse(json).getAsJsonObject().get("obj");
            if (obj == null || obj.isJsonNull()) {
                return new ArrayList<AllOrderIntro>();
            }
            // If obj is not an array, Gson throws, so null comes back instead of a partial list.
            return new Gson().fromJson(obj, new TypeToken<ArrayList<AllOrderIntro>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
