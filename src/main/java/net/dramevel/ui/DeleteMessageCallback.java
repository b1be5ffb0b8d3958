package net.dramevel.ui;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;

/**
 * 删除消息的结果：成功后从第一页重新加载。
 */
public class DeleteMessageCallback extends OldCallback {

    private final ActivityMessage activity;

    public DeleteMessageCallback(ActivityMessage activity) {
        super(activity, activity.handler, MessageHandler.MSG_FAILED);
        this.activity = activity;
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        if (response.getCode() == 0) {
            activity.loadMessages(false, false);
        } else {
            fail(response.getMessage());
        }
    }
}
