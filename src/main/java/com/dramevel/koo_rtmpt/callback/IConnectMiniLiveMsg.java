/*
 * Callbacks for the small-class live connection. Most match IConnectLiveMsg by name but use their
 * own parameter names and order, and it adds camera, mic, begin time, system time and speed info.
 * Implementers must supply every method.
 */
package com.dramevel.koo_rtmpt.callback;

import java.util.ArrayList;
import java.util.Map;

/**
 * 小班直播服务器消息回调
 */
public interface IConnectMiniLiveMsg extends IConnectCallBack {
    void userNum(int userNum);
    void roomInfo(String title);
    void userInfo(String userId, String ip);
    void userIn(String userId, String webid, String userName, String param, int userFlag, int userStatus, int userType);
    void classEnter(int status, int classRoomStyle);
    void enableChat(boolean isEnable);
    void showPage(String pageKey);
    void chatMsg(String name, String webid, String type, String msg, int accountType, String id);
    void chatHistoryMsg(String name, String webid, String type, String msg, int accountType, String id);
    void userKickedOut(String controllerWebId, String kickedOutWebId);
    void userOut(String webid);
    void shapeUpdate(Map<String, Object> shapes);
    void loginblock(String result);
    void praseCount(String webid, String praiseCount);
    void sendPraseRs(String status);
    void playMusic(String webid, String url, int status);
    /**
     * The two int flags after audioId are speakStatus then videoStatus, the same as in
     * playAudioStatus.
     */
    void playVideoStatus(String webid, String url, int audioMode, String audioId, int speakStatus, int videoStatus);
    void playAudioStatus(String webid, String url, int audioMode, String audioId, int speakStatus, int videoStatus);
    void playAVMediaChange(String webId, String key);
    void laserPenInfo(Map<String, Object> laserInfo);
    void clearShapes(String pageId);
    void updateDoc(Map<Object, Object> map);
    void getDocsAll(ArrayList array);
    void getShapesRS(ArrayList<Object> shapeArray, String pageId);
    void pageListForHasShapes(ArrayList<Object> array);
    /**
     * Unlike in IConnectLiveMsg, question start and stop carry no question id.
     */
    void startQuestion();
    void stopQuestion();
    void questionInfo(String question, String key, String name);
    void deleteDocs(ArrayList<Object> objects);
    void classMediaTypeChange(int classRoomStyle);
    void classStatusPauseOrGoOnChange(int type);
    void startClass();
    void endClass();
    void openDeskShare(String streamName);
    void closeDeskShare();
    void disableOneChat(int type);
    void loginOutByOhter();
    /**
     * Shares its name with IConnectLiveMsg.publishNotice, but the four strings here are userId,
     * type, url and startEnd, in that order.
     */
    void publishNotice(String userId, String type, String url, String startEnd);
    void wbAddPage(int currPage);
    /**
     * Teachers come first here, the reverse of IConnectLiveMsg.userAllNum.
     */
    void userAllNum(int teacherNum, int studentNum);
    void userIdType(int idType);
    void userBaseInfo(double nIndex);
    void openVoiceBc();
    void closeVoiceBc();
    void openCamera(boolean isOpen);
    void openMic(boolean isOpen);
    /**
     * Times arrive as longs, and this interface fixes no unit for them.
     */
    void beiginTime(long begin);
    void sysTime(long sys);
    /**
     * Speed info comes with a double index, like userBaseInfo.
     */
    void getMgSpeedInfo(double nIndex);
}
