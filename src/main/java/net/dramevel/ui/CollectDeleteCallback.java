/*
 * On code 0, runs the reload Runnable supplied by the constructor; otherwise it fails with the
 * server's message. Subclasses pass their own handler, failure number and reload.
 */
package net.dramevel.ui;

import android.app.Activity;
import android.os.Handler;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;

/**
 * 删除收藏的结果：成功后从第一页重新加载。
 */
public class CollectDeleteCallback extends OldCallback {

    /**
     * The reload lambda captures the activity, and it runs only after a successful response.
     */
    private final Runnable reload;

    public CollectDeleteCallback(ActivityMyFav activity) {
        this(activity, activity.handler, FavHandler.MSG_FAILED, () -> activity.loadCollects(false, false));
    }

    /** Deleting a message or cancelling an order likewise reloads its screen's list (DeleteMessageCallback, CancelOrderCallback). */
    CollectDeleteCallback(Activity activity, Handler handler, int failure, Runnable reload) {
        super(activity, handler, failure);
        this.reload = reload;
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        if (response.getCode() == 0) {
            reload.run();
        } else {
            fail(response.getMessage());
        }
    }
}
