/*
 * Loads one page of favorites and reports each stage to a handler with FavHandler's message
 * numbers: MSG_START when the request begins, MSG_LOADED with the page, fail on error and MSG_DONE
 * at the end. Other screens reuse this flow through the package constructor and by overriding page
 * to parse their own item type.
 */
package net.dramevel.ui;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;

import net.dramevel.bean.CourseCollect;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;

/**
 * 收藏列表一页的结果：obj 为收藏的课程，交给 FavHandler。
 */
public class FavLoadCallback extends OldCallback {

    private final boolean showLoading;
    private final boolean isLoadMore;

    public FavLoadCallback(ActivityMyFav activity, boolean showLoading, boolean isLoadMore) {
        this(activity, activity.handler, showLoading, isLoadMore);
    }

    /** The orders screen's OrdersCallback: OrderRefreshHandler takes the same message numbers as FavHandler. */
    FavLoadCallback(Activity activity, Handler handler, boolean showLoading, boolean isLoadMore) {
        super(activity, handler, FavHandler.MSG_FAILED);
        this.showLoading = showLoading;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void launchProgress() {
        // arg1 carries showLoading as 1 or 0.
        handler.obtainMessage(FavHandler.MSG_START, showLoading ? 1 : 0, 0).sendToTarget();
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        // A non-zero code or a null parse goes to fail with the response message, which the base
        // class ties to MSG_FAILED.
        ArrayList<?> page = response.getCode() == 0 ? page(json) : null;
        if (page == null) {
            fail(response.getMessage());
        } else {
            // arg1 is 1 for load-more, so the handler appends instead of replacing.
            handler.obtainMessage(FavHandler.MSG_LOADED, isLoadMore ? 1 : 0, 0, page).sendToTarget();
        }
    }

    /** The items of the page in obj, or null when there are none to show. */
    ArrayList<?> page(String json) {
        return CourseCollect.getCourseCollect(json);
    }

    @Override
    public void cancelProgress() {
        handler.sendEmptyMessage(FavHandler.MSG_DONE);
    }

    @Override
    public void sidInvalid() {
        // MSG_DONE is also sent on an expired session and when there is no network, so the loading
        // flag and indicators reset on those paths too. Here it is sent before the base call; for
        // no network it is sent after.
        handler.sendEmptyMessage(FavHandler.MSG_DONE);
        super.sidInvalid();
    }

    @Override
    public void noNetwork() {
        super.noNetwork();
        handler.sendEmptyMessage(FavHandler.MSG_DONE);
    }
}
