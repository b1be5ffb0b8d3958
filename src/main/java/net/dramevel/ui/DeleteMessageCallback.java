/*
 * Reuses CollectDeleteCallback for messages: failures go to MessageHandler.MSG_FAILED, and the
 * given action reloads the message list.
 */
package net.dramevel.ui;

/**
 * 删除消息的结果：成功后从第一页重新加载。
 */
public class DeleteMessageCallback extends CollectDeleteCallback {

    public DeleteMessageCallback(ActivityMessage activity) {
        super(activity, activity.handler, MessageHandler.MSG_FAILED, () -> activity.loadMessages(false, false));
    }
}
