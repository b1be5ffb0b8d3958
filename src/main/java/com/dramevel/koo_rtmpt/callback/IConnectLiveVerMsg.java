/*
 * Callbacks for the LiveVer connection, a smaller set than the full live one: login outcome,
 * repeat login, class status, user count, stream publishing, chat, notices, and music play and
 * stop.
 */
package com.dramevel.koo_rtmpt.callback;


/**
 * 大班直播(LiveVer)服务器消息回调
 */
public interface IConnectLiveVerMsg extends IConnectCallBack {
    void classStatusBc(int classStatus);
    void loginSuccess();
    void loginError(int eType, String eMsg);
    void userNum(int num);
    void publishStreamBC(String streamName);
    void repeatLogin();
    void chatMsg(String nickName, String fromId, String msgType, String msgTxt, int accountType, String ext);
    void enableChat(boolean isEnable);
    void publishNotice(String status, String type, String content, String url);
    void playMusic(String url);
    void stopMusic();
}
