/*
 * Parses one page of messages from the server and posts it to MessageHandler. It sends MSG_START
 * when the request begins, MSG_LOADED with the page, MSG_FAILED with a text, and MSG_DONE at the
 * end. The handler and the failure code are handed to OldCallback's constructor.
 */
package net.dramevel.ui;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

import net.dramevel.bean.Message;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;

/**
 * 消息列表一页的结果：obj 为消息，totalRows 为总数，交给 MessageHandler。
 */
public class MessageListCallback extends OldCallback {

    /**
     * Becomes arg2 of MSG_LOADED, where 1 appends the page and 0 replaces the list.
     */
    private final boolean isLoadMore;
    /**
     * Becomes arg1 of MSG_START, which showStart reads to decide whether to show the loading view.
     */
    private final boolean showLoading;

    public MessageListCallback(ActivityMessage activity, boolean isLoadMore, boolean showLoading) {
        super(activity, activity.handler, MessageHandler.MSG_FAILED);
        this.isLoadMore = isLoadMore;
        this.showLoading = showLoading;
    }

    @Override
    public void launchProgress() {
        handler.obtainMessage(MessageHandler.MSG_START, showLoading ? 1 : 0, 0).sendToTarget();
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        ArrayList<Message> page = null;
        int total = 0;
        // Only code 0 is parsed; any other code leaves page null, so the server's message is
        // reported.
        if (response.getCode() == 0) {
            try {
                JSONObject object = new JSONObject(json);
                page = new Gson().fromJson(object.getString("obj"), new TypeToken<ArrayList<Message>>() {
                }.getType());
                // optInt gives 0 when totalRows is missing, so MessageHandler then sees no further
                // page.
                total = object.optInt("totalRows");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing or malformed obj also leaves page null, so the failure path runs with the
        // response's message.
        if (page == null) {
            fail(response.getMessage());
        } else {
            handler.obtainMessage(MessageHandler.MSG_LOADED, total, isLoadMore ? 1 : 0, page).sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
        handler.sendEmptyMessage(MessageHandler.MSG_DONE);
    }
}
