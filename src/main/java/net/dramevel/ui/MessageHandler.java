/*
 * Drives the message list screen from the MSG_START, MSG_LOADED, MSG_FAILED and MSG_DONE messages
 * posted by MessageListCallback, using PageListHandler's shared view helpers. Each loaded page
 * goes into activity.messages, which the adapter wraps once it exists. A page that leaves more
 * rows to fetch advances activity.pageNum.
 */
package net.dramevel.ui;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.adapter.MessageAdapter;
import net.dramevel.bean.Message;

/**
 * 消息列表：加载中、失败、空列表，追加或替换一页，还有更多时显示“加载更多”。
 */
public class MessageHandler extends PageListHandler {

    private final ActivityMessage activity;

    public MessageHandler(ActivityMessage activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case MSG_START:
                showStart(msg, activity.failedLayout, activity.loadingLayout);
                break;
            case MSG_LOADED:
                ArrayList<Message> page = (ArrayList<Message>) msg.obj;
                // arg2 is 0 for a fresh load, so the old rows are dropped before the page is
                // added; 1 appends the page instead.
                if (msg.arg2 == 0) {
                    activity.messages.clear();
                }
                activity.messages.addAll(page);
                // The adapter is built on the first page and then kept; later pages only notify
                // it, because it wraps the same list.
                if (activity.adapter == null) {
                    activity.adapter = new MessageAdapter(activity, activity.messages, R.layout.item_message);
                    activity.messageList.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                // arg1 is the server's total. With a total of 25 and 20 rows held, "load more"
                // shows and pageNum goes up; with 25 of 25 it is hidden.
                if (showPage(activity.messages.isEmpty(), activity.messages.size() < msg.arg1,
                        activity.emptyLayout, activity.loadingFooter, activity.toLoadFooter)) {
                    activity.pageNum++;
                }
                break;
            case MSG_FAILED:
                showFailed(activity, msg, activity.messages.isEmpty(), activity.failedLayout);
                showLoadMoreFailed(activity.loadingFooter, activity.toLoadFooter);
                break;
            case MSG_DONE:
                showDone(activity.loadingLayout, activity.swipeRefresh);
                break;
        }
    }
}
