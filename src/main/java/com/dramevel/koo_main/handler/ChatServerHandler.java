/*
 * Fetches the chat server address list for one class. initServer stores the class id and sends a
 * GET to the configured chatproxyurl. On success JsonUtils parses the response into an
 * AddrListManager, and a parse exception is reported as onHandlerError(-1, ""). The listener
 * should be set before initServer, because every callback is skipped while it is null.
 * getChatAddrListManager returns null until a response has been parsed.
 */
package com.dramevel.koo_main.handler;

import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.manager.AddrListManager;
import com.dramevel.koo_main.net.HttpRequest;
import com.dramevel.koo_main.utils.json.JsonUtils;

public class ChatServerHandler {

    private IServerHandlerListener mIServerHandlerListener;
    private AddrListManager mChatAddrListManager;
    /**
     * Stored by initServer and sent as the id query parameter.
     */
    private String mClassId;

    /**
     * Returns null before the first successful parse; each later successful response replaces the
     * manager.
     */
    public AddrListManager getChatAddrListManager() {
        return mChatAddrListManager;
    }

    public void setIServerHandlerListener(IServerHandlerListener listener) {
        mIServerHandlerListener = listener;
    }

    public void initServer(String classId) {
        mClassId = classId;
        // Only starts the asynchronous request; the result arrives later through the callbacks.
        initChatServer();
    }

    /**
     * 获取聊天服务器地址
     */
    private void initChatServer() {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {
            @Override
            public void onSuccess(String result) {
                //解析json数据
                try {
                    mChatAddrListManager = JsonUtils.getChatListByJson(result);
                } catch (Exception e) {
                    // A parse failure is reported with errorNo -1 and an empty message, and the
                    // return skips onHandlerOver.
                    if (mIServerHandlerListener != null)
                        mIServerHandlerListener.onHandlerError(-1, "");
                    return;
                }
                // Runs after the try block, and only when parsing succeeds.
                if (mIServerHandlerListener != null)
                    mIServerHandlerListener.onHandlerOver();
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                if (mIServerHandlerListener != null) {
                    // HTTP failures pass on the error number and message they were given.
                    mIServerHandlerListener.onHandlerError(errorNo, strMsg);
                }
            }
        });
        // The base URL is read from GK using the enum constant's name as the key.
        String requestUrl = GK.getConfiguration(ConfigType.chatproxyurl.name());
        int RequestId = 81;
        // With class id 42 the request is the base URL followed by ?id=42.
        httpRequest.requestGet(requestUrl + "?id=" + mClassId, RequestId);
    }

    /**
     * For each response the handler makes exactly one of these calls, and only when a listener is
     * set.
     */
    public interface IServerHandlerListener {
        void onHandlerOver();

        void onHandlerError(int errorNo, String strMsg);
    }

}
