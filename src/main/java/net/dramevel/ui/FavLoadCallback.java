package net.dramevel.ui;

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
        super(activity, activity.handler, FavHandler.MSG_FAILED);
        this.showLoading = showLoading;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void launchProgress() {
        handler.obtainMessage(FavHandler.MSG_START, showLoading ? 1 : 0, 0).sendToTarget();
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        ArrayList<CourseCollect> page = response.getCode() == 0 ? CourseCollect.getCourseCollect(json) : null;
        if (page == null) {
            fail(response.getMessage());
        } else {
            handler.obtainMessage(FavHandler.MSG_LOADED, isLoadMore ? 1 : 0, 0, page).sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
        handler.sendEmptyMessage(FavHandler.MSG_DONE);
    }

    @Override
    public void sidInvalid() {
        handler.sendEmptyMessage(FavHandler.MSG_DONE);
        super.sidInvalid();
    }

    @Override
    public void noNetwork() {
        super.noNetwork();
        handler.sendEmptyMessage(FavHandler.MSG_DONE);
    }
}
