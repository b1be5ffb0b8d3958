/*
 * Callbacks for chat server traffic: each incoming message, and login success or failure.
 */
package com.dramevel.koo_rtmpt.callback;


/**
 * 聊天服务器消息回调
 */
public interface IConnectChatMsg extends IConnectCallBack {
    void chatMsg(String nickName, String fromId, String msgType, String msgTxt, int accountType, String ext);
    void chatLoginSuccess();
    void chatLoginError();
}
