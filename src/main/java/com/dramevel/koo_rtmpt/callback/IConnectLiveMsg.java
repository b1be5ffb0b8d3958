/*
 * Callbacks for live server events, covering room and user presence, chat, whiteboard shapes,
 * pages and documents, media and music status, questions, class status, notices and voice
 * broadcast. Implementers must supply every method, even ones they ignore.
 */
package com.dramevel.koo_rtmpt.callback;

import java.util.ArrayList;
import java.util.Map;

/**
 * 直播服务器消息回调
 */
public interface IConnectLiveMsg extends IConnectCallBack {
    void userNum(int num);
    void roomInfo(String title);
    void userInfo(String userId, String ip);
    void userIn(String streamName, String userId, String nickName, String webId, int mediaType, int status, int userType);
    void classEnter(int livestatus, int mediaType);
    void enableChat(boolean isEnable);
    void showPage(String pageId);
    void chatMsg(String nickName, String fromId, String msgType, String msgTxt, int accountType, String ext);
    /**
     * Takes the same arguments as chatMsg; a separate method lets history be told apart from live
     * messages.
     */
    void chatHistoryMsg(String nickName, String fromId, String msgType, String msgTxt, int accountType, String ext);
    void userKickedOut(String userId, String reason);
    void userOut(String userId);
    void shapeUpdate(Map<String, Object> shapes);
    void loginblock(String reason);
    void praseCount(String userId, String num);
    void sendPraseRs(String result);
    void playMusic(String userId, String url, int status);
    void playVideoStatus(String userId, String userDBId, int mediaType, String streamName, int archiveNum, int operate);
    void playAudioStatus(String userId, String userDBId, int mediaType, String streamName, int playStatus, int operate);
    void playAVMediaChange(String userId, String streamName);
    void laserPenInfo(Map<String, Object> laserInfo);
    void clearShapes(String pageId);
    /**
     * Its keys are Object, not String as in shapeUpdate.
     */
    void updateDoc(Map<Object, Object> docInfo);
    /**
     * Takes a raw ArrayList, so element types are not checked here.
     */
    void getDocsAll(ArrayList docs);
    void getShapesRS(ArrayList<Object> shapeArray, String pageId);
    void pageListForHasShapes(ArrayList<Object> pageArray);
    void startQuestion(String questionId);
    void stopQuestion(String questionId);
    /**
     * Question details arrive as three strings, the date limit included.
     */
    void questionInfo(String questionAnswer, String dateLimit, String questionType);
    void deleteDocs(ArrayList<Object> docs);
    void classMediaTypeChange(int mediaType);
    void classStatusPauseOrGoOnChange(int pauseStatus);
    void startClass();
    void endClass();
    void openDeskShare(String streamName);
    void closeDeskShare();
    void disableOneChat(int paramInt);
    void loginOutByOhter();
    void publishNotice(String title, String type, String content, String url);
    void wbAddPage(int pageCount);
    /**
     * Students come first here, while IConnectMiniLiveMsg.userAllNum takes teachers first.
     */
    void userAllNum(int studentNum, int teacherNum);
    void userIdType(int accountType);
    void userBaseInfo(double requestId);
    void openVoiceBc();
    void closeVoiceBc();
}
