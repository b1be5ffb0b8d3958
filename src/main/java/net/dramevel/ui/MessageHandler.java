package net.dramevel.ui;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.adapter.MessageAdapter;
import net.dramevel.bean.Message;

/**
 * 消息列表：加载中、失败、空列表，追加或替换一页，还有更多时显示“加载更多”。
 */
public class MessageHandler extends Handler {

    static final int MSG_START = 1;
    static final int MSG_LOADED = 2;
    static final int MSG_FAILED = 3;
    static final int MSG_DONE = 4;

    private final ActivityMessage activity;

    public MessageHandler(ActivityMessage activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case MSG_START:
                activity.failedLayout.setVisibility(View.GONE);
                if (msg.arg1 == 1) {
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_LOADED:
                ArrayList<Message> page = (ArrayList<Message>) msg.obj;
                if (msg.arg2 == 0) {
                    activity.messages.clear();
                }
                activity.messages.addAll(page);
                if (activity.adapter == null) {
                    activity.adapter = new MessageAdapter(activity, activity.messages, R.layout.item_message);
                    activity.messageList.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                activity.emptyLayout.setVisibility(activity.messages.isEmpty() ? View.VISIBLE : View.GONE);
                boolean more = activity.messages.size() < msg.arg1;
                if (more) {
                    activity.pageNum++;
                }
                activity.loadingFooter.setVisibility(View.GONE);
                activity.toLoadFooter.setVisibility(more ? View.VISIBLE : View.GONE);
                break;
            case MSG_FAILED:
                if (activity.messages.isEmpty()) {
                    activity.failedLayout.setVisibility(View.VISIBLE);
                }
                Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                break;
            case MSG_DONE:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.swipeRefresh.setRefreshing(false);
                break;
        }
    }
}
