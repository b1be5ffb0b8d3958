package net.dramevel.ui;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;

/**
 * 删除收藏的结果：成功后从第一页重新加载。
 */
public class CollectDeleteCallback extends OldCallback {

    private final ActivityMyFav activity;

    public CollectDeleteCallback(ActivityMyFav activity) {
        super(activity, activity.handler, FavHandler.MSG_FAILED);
        this.activity = activity;
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        if (response.getCode() == 0) {
            activity.loadCollects(false, false);
        } else {
            fail(response.getMessage());
        }
    }
}
