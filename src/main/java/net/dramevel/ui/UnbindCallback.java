/*
 * Handles the unbind response: code 0 reloads the platform list through loadThirdList, and any
 * other code passes the server's message to fail, which was given BindHandler.MSG_FAILED at
 * construction.
 */
package net.dramevel.ui;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;

/**
 * 解绑的结果：成功后重新取平台列表。
 */
public class UnbindCallback extends OldCallback {

    private final ActivityBindMessage activity;

    public UnbindCallback(ActivityBindMessage activity) {
        super(activity, activity.handler, BindHandler.MSG_FAILED);
        this.activity = activity;
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        if (response.getCode() == 0) {
            activity.loadThirdList();
        } else {
            fail(response.getMessage());
        }
    }
}
