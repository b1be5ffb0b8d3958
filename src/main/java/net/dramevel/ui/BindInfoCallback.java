/*
 * Turns the bound-platform list response into BindHandler messages. launchProgress posts
 * MSG_LOADING, interpret posts MSG_LIST with the parsed list or fails with the server's message,
 * and cancelProgress posts MSG_DONE. BindHandler.MSG_FAILED is handed to OldCallback as the
 * failure message.
 */
package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.bean.BindMessage;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;

/**
 * 已绑定的第三方平台（bindList）的结果：obj 为平台列表。
 */
public class BindInfoCallback extends OldCallback {

    public BindInfoCallback(ActivityBindMessage activity) {
        super(activity, activity.handler, BindHandler.MSG_FAILED);
    }

    @Override
    public void launchProgress() {
        handler.sendEmptyMessage(BindHandler.MSG_LOADING);
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        // The list is parsed only when the code is 0, so a non-zero code and a null parse result
        // both end in fail().
        ArrayList<BindMessage> platforms = response.getCode() == 0 ? BindMessage.getBindMessage(json) : null;
        if (platforms == null) {
            fail(response.getMessage());
        } else {
            handler.obtainMessage(BindHandler.MSG_LIST, platforms).sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
        handler.sendEmptyMessage(BindHandler.MSG_DONE);
    }
}
