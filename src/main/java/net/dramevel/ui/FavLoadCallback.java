package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.bean.CourseCollect;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 收藏列表一页的结果：obj 为收藏的课程，交给 FavHandler。
 */
public class FavLoadCallback implements JSONInterpret {

    private final ActivityMyFav activity;
    private final boolean showLoading;
    private final boolean isLoadMore;

    public FavLoadCallback(ActivityMyFav activity, boolean showLoading, boolean isLoadMore) {
        this.activity = activity;
        this.showLoading = showLoading;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void launchProgress() {
        activity.handler.obtainMessage(FavHandler.MSG_START, showLoading ? 1 : 0, 0).sendToTarget();
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        ArrayList<CourseCollect> page = response.getCode() == 0 ? CourseCollect.getCourseCollect(json) : null;
        if (page == null) {
            activity.handler.obtainMessage(FavHandler.MSG_FAILED, response.getMessage()).sendToTarget();
        } else {
            activity.handler.obtainMessage(FavHandler.MSG_LOADED, isLoadMore ? 1 : 0, 0, page).sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
        activity.handler.sendEmptyMessage(FavHandler.MSG_DONE);
    }

    @Override
    public void sidInvalid() {
        activity.handler.sendEmptyMessage(FavHandler.MSG_DONE);
        ActivityBase.logout(activity);
    }

    @Override
    public void networkException(NetworkException e) {
        activity.handler.obtainMessage(FavHandler.MSG_FAILED, "网络异常").sendToTarget();
    }

    @Override
    public void noNetwork() {
        activity.handler.obtainMessage(FavHandler.MSG_FAILED, "网络未连接").sendToTarget();
        activity.handler.sendEmptyMessage(FavHandler.MSG_DONE);
    }
}
