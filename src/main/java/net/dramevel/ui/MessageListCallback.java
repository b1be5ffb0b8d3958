package net.dramevel.ui;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

import net.dramevel.bean.Message;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 消息列表一页的结果：obj 为消息，totalRows 为总数，交给 MessageHandler。
 */
public class MessageListCallback implements JSONInterpret {

    private final ActivityMessage activity;
    private final boolean isLoadMore;
    private final boolean showLoading;

    public MessageListCallback(ActivityMessage activity, boolean isLoadMore, boolean showLoading) {
        this.activity = activity;
        this.isLoadMore = isLoadMore;
        this.showLoading = showLoading;
    }

    @Override
    public void launchProgress() {
        activity.handler.obtainMessage(MessageHandler.MSG_START, showLoading ? 1 : 0, 0).sendToTarget();
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        ArrayList<Message> page = null;
        int total = 0;
        if (response.getCode() == 0) {
            try {
                JSONObject object = new JSONObject(json);
                page = new Gson().fromJson(object.getString("obj"), new TypeToken<ArrayList<Message>>() {
                }.getType());
                total = object.optInt("totalRows");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (page == null) {
            activity.handler.obtainMessage(MessageHandler.MSG_FAILED, response.getMessage()).sendToTarget();
        } else {
            activity.handler.obtainMessage(MessageHandler.MSG_LOADED, total, isLoadMore ? 1 : 0, page).sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
        activity.handler.sendEmptyMessage(MessageHandler.MSG_DONE);
    }

    @Override
    public void sidInvalid() {
        ActivityBase.logout(activity);
    }

    @Override
    public void networkException(NetworkException e) {
        activity.handler.obtainMessage(MessageHandler.MSG_FAILED, "网络异常").sendToTarget();
    }

    @Override
    public void noNetwork() {
        activity.handler.obtainMessage(MessageHandler.MSG_FAILED, "网络未连接").sendToTarget();
    }
}
