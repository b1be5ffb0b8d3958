/*
 * Turns a live-classroom RTMPT session into calls on an IConnectLiveMsg listener, and builds the
 * requests the client sends back. When connectSuccess runs, a fixed handshake starts: it sends
 * GetFlexVerRq, then ServerInvokeGetFlexVersion sends UserRq, then ServerInvokeGetUserRs stores
 * the user id and ip and sends UserEnterRq, and ServerInvokeGetClassStatus then requests
 * documents, chat and room info. The ServerInvoke handlers unpack positional params, or a map in
 * params[0], and forward the values to the listener, skipping it when it is null. Most
 * ClientInvoke methods wrap their arguments in an Object array and pass them to sendRtmptMsg under
 * a fixed method name. The method-name map is static, so every instance shares it.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectLiveMsg;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;
import com.dramevel.koo_rtmpt.utils.ConnectParams;
import com.dramevel.koo_rtmpt.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：直播相关的rtmp接口实现类
 */

public class LiveConnectClient extends BaseConnectClient {


    /**
     * Static, so it is shared by every instance. The first constructor that finds it null fills it
     * from ConnectParams.getLiveMethodNameMap(), and getConnectMethodMap hands it to the base
     * class. Later instances reuse that same map.
     */
    public static Map<String, String> rtmptMethohMap = null;

    //构造函数需要用户传递的分类参数
    private final IConnectSuccess mIConnectSuccess;
    /**
     * Gets code -1 with the message text for every connection exception. It may be null, and then
     * exceptions are dropped.
     */
    private final IConnectError mIConnectError;
    private final IConnectFailure mIConnectFailure;

    /**
     * Any of the callback parameters may be null; each use below checks for null first.
     */
    public LiveConnectClient(Map<String, String> connectParams, String host, int port, String appName, boolean isSupportSLL,
                             IConnectSuccess mIConnectSuccess, IConnectFailure mIConnectFailure, IConnectError mIConnectError, IConnectCallBack iConnectCallBack) {
        // The base class gets the connection settings; this class only adds the live-message
        // handling on top.
        super(connectParams, host, port, appName, isSupportSLL);

        this.mIConnectSuccess = mIConnectSuccess;
        this.mIConnectError = mIConnectError;
        this.mIConnectFailure = mIConnectFailure;
        // Only a callback that implements IConnectLiveMsg is kept. Any other IConnectCallBack, or
        // null, leaves mIConnectCallBack null, so server handlers still send their requests but
        // report nothing.
        if (iConnectCallBack instanceof IConnectLiveMsg) {
            this.mIConnectCallBack = (IConnectLiveMsg) iConnectCallBack;
        } else {
            this.mIConnectCallBack = null;
        }
        // Lazy fill of the shared map; once set, later constructors do not replace it.
        if (rtmptMethohMap == null) {
            rtmptMethohMap = ConnectParams.getLiveMethodNameMap();
        }
    }

    @Override
    protected void connectSuccess() {
        // First step of the handshake; the request carries no arguments.
        sendRtmptMsg("GetFlexVerRq", null);
    }

    @Override
    protected void connectException(String e) {
        if (mIConnectError != null) {
            // -1 is the only code this class reports; the text is the string given by the base
            // class.
            mIConnectError.onError(-1, e);
        }
    }


    @Override
    protected Map<String, String> getConnectMethodMap() {
        // Returns the shared static map, so every instance answers with the same object.
        return rtmptMethohMap;
    }

    @Override
    public void release() {
        // The base release runs first. The listener is cleared afterwards, so any server message
        // handled after release forwards nothing, while handlers that send requests still reach
        // sendRtmptMsg.
        super.release();
        mIConnectCallBack = null;
    }

    /**
     * Set by ServerInvokeGetUserRs and parsed as a double in ServerInvokeGetClassStatus, so that
     * reply must come first; until then it is null.
     */
    private String mUserId;
    /**
     * Set together with mUserId, from the second positional parameter.
     */
    private String mUserIp;
    /**
     * Not final because release clears it; null means there is no listener.
     */
    private IConnectLiveMsg mIConnectCallBack;

    /**
     * 发送一些客户端状态信息
     */
    public void SendDeviceInfo() {
    }

    //以下是rtmp接口方法反射方法，勿删

    public void ServerInvokeGetFlexVersion(Object[] params) {
        // Second handshake step: requests the user record, then calls onSuccess. The success
        // listener is called only here, not in connectSuccess.
        sendRtmptMsg("UserRq", null);
        if (mIConnectSuccess != null) {
            mIConnectSuccess.onSuccess();
        }
    }

    /**
     * 获取当前房间总人数
     */
    public void ServerInvokeUserNum(Object[] params) {
        // The cast unboxes params[0], so it must arrive as an Integer; a Double or a String throws
        // ClassCastException.
        int userNum = (int) params[0];
        if (mIConnectCallBack != null) {
            mIConnectCallBack.userNum(userNum);
        }
    }

    /**
     * 获取当前房间信息
     */
    public void ServerInvokeGetRoomInfoRs(Object[] params) {
        // Concatenating with "" turns a missing title into the text "null" rather than a null
        // reference; params[0] must be a Map.
        String title = "" + ((Map) params[0]).get("title");
        if (mIConnectCallBack != null) {
            mIConnectCallBack.roomInfo(title);
        }
    }

    /**
     * Third handshake step: stores the user id from params[0] and the ip from params[1], reports
     * them, then asks to enter the room. Both params must be non-null because toString is called
     * on them.
     */
    public void ServerInvokeGetUserRs(Object[] params) {
        mUserId = params[0].toString();
        mUserIp = params[1].toString();
        if (mIConnectCallBack != null) {
            mIConnectCallBack.userInfo(mUserId, mUserIp);
        }
        // The entry request map has ip and port set to empty strings and is sent as the single
        // argument of UserEnterRq.
        Map enterInfo = new HashMap();
        enterInfo.put("ip", "");
        enterInfo.put("port", "");
        sendRtmptMsg("UserEnterRq", new Object[]{enterInfo});
    }

    /**
     * 获取课堂状态
     *
     * @param params
     */
    public void ServerInvokeGetClassStatus(Object[] params) {
        Map map = (Map) params[0];
        // mUserId is sent as a number, so "1024" goes as 1024.0. If ServerInvokeGetUserRs has not
        // run, Double.parseDouble(null) throws NullPointerException and none of the requests below
        // are sent.
        sendRtmptMsg("DocsAllRq", new Object[]{Double.parseDouble(mUserId)});
        // These requests go out before the status map is parsed, so they are sent even if the
        // parsing below throws.
        sendRtmptMsg("GetChatMsgRq", null);
        sendRtmptMsg("GetRoomInfoRq", null);
        // String.valueOf takes any value type, so Integer 2 and "2" both give 2. A missing key
        // becomes "null" and throws NumberFormatException, and "2.0" throws as well.
        int classMode = Integer.parseInt(String.valueOf(map.get("ClassMode")));
        // Unlike ClassMode, classMediaType is cast to String, so a numeric value here throws
        // ClassCastException.
        int classMediaType = Integer.parseInt((String) map.get("classMediaType"));

        if (mIConnectCallBack != null) {
            mIConnectCallBack.classEnter(classMode, classMediaType);
        }

        SendDeviceInfo();
    }

    /**
     * 有用户进入房间
     *
     * @param params
     */
    public void ServerInvokeUserIn(Object[] params) {
        // Every field goes through String.valueOf, so a missing key becomes the text "null" rather
        // than null; the numeric fields are then converted by Utils.str2Int.
        Map map = (Map) params[0];
        String mediaIndex = String.valueOf(map.get("mediaIndex"));
        String userId = String.valueOf(map.get("UserID"));
        String userName = String.valueOf(map.get("UserName"));
        String UserDBID = String.valueOf(map.get("UserDBID"));
        int audioDeviceStatus = Utils.str2Int(String.valueOf(map.get("AudioDeviceStatus")));
        int cameraStatus = Utils.str2Int(String.valueOf(map.get("OpenCameraStatus")));
        int videoDeviceStatus = Utils.str2Int(String.valueOf(map.get("VideoDeviceStatus")));
        int speakStatus = Utils.str2Int(String.valueOf(map.get("SpeakStatus")));
        int userType = Utils.str2Int(String.valueOf(map.get("UserType")));
        if (mIConnectCallBack != null) {
            mIConnectCallBack.userIn(mediaIndex, userId, userName, UserDBID, speakStatus, cameraStatus, userType);
        }
    }

    /**
     * 设置是否可聊天
     *
     * @param params
     */
    public void ServerInvokeEnableChat(Object[] params) {
        // A missing value passes through as null, since this cast does not unbox.
        Boolean enableChat = (Boolean) params[0];
        if (mIConnectCallBack != null) {
            mIConnectCallBack.enableChat(enableChat);
        }
    }

    /**
     * 获取所有文档
     *
     * @param params
     */
    public void ServerInvokeGetDocs(Object[] params) {
        // The list reference is passed on as it is, without checking its elements.
        ArrayList listTextBooks = (ArrayList) params[0];
        if (mIConnectCallBack != null) {
            mIConnectCallBack.getDocsAll(listTextBooks);
        }
    }

    /**
     * 切换ppt页
     *
     * @param params
     */
    public void ServerInvokeShowPage(Object[] params) {
        // The page id may arrive as any type; String.valueOf turns it into text, so 12.0 becomes
        // "12.0".
        String uid = String.valueOf(params[0]);
        if (mIConnectCallBack != null) {
            mIConnectCallBack.showPage(uid);
        }
    }

    /**
     * 添加ppt
     *
     * @param params
     */
    public void ServerInvokeAddPage(Object[] params) {
        Object addPageInfo = params[0];
    }

    /**
     * 聊天消息
     */
    public void ServerInvokeGetChat(Object[] params) {
        // Same layout as ServerInvokeChatVoiceBC; both report through chatMsg.
        Map msgInfo = (Map) params[0];
        String chatMsg = String.valueOf(msgInfo.get("chatMsg"));
        String userName = String.valueOf(msgInfo.get("userName"));
        String sendTime = String.valueOf(msgInfo.get("sendTime"));
        // userAccount must be present, because a missing map makes user.get throw
        // NullPointerException.
        Map user = (Map) msgInfo.get("userAccount");
        // vip must be integer text such as "1"; a value that prints as "1.0" throws
        // NumberFormatException.
        int vip = Integer.parseInt(String.valueOf(user.get("vip")));
        String dev = String.valueOf(user.get("dev"));
        String userType = String.valueOf(msgInfo.get("userType"));
        String userId = String.valueOf(msgInfo.get("userId"));
        if (mIConnectCallBack != null) {
            mIConnectCallBack.chatMsg(userName, userId, userType, chatMsg, vip, sendTime);
        }
    }


    /**
     * 历史聊天消息
     */
    public void ServerInvokeGetHistoryChatMsgACK(Object[] params) {
        // Entries are forwarded in list order; an empty list reports nothing.
        ArrayList<Map> listArray = (ArrayList<Map>) params[0];
        for (Map map : listArray) {
            // History entries keep their text under "message", not under "chatMsg" as live chat
            // does.
            String chatMsg = String.valueOf(map.get("message"));
            String userName = String.valueOf(map.get("userName"));
            String sendTime = String.valueOf(map.get("sendTime"));
            int vip = 0;
            String userType = String.valueOf(map.get("userType"));
            // Every history entry is reported with this fixed user id and vip 0; the entries' own
            // ids are not read.
            String userId = "-111666";
            if (mIConnectCallBack != null) {
                mIConnectCallBack.chatHistoryMsg(userName, userId, userType, chatMsg, vip, sendTime);
            }
        }
    }


    /**
     * 老师踢出某人
     *
     * @param params
     */
    public void ServerInvokeKickUserRs(Object[] params) {
        Map info = (Map) params[0];
        // The source comes from the "srcnick" key and the target from the "desc" key.
        String sourceUserId = String.valueOf(info.get("srcnick"));
        String targeUserid = String.valueOf(info.get("desc"));
        if (mIConnectCallBack != null) {
            mIConnectCallBack.userKickedOut(sourceUserId, targeUserid);
        }
    }

    public void ServerInvokeUserOut(Object[] params) {
        // An id of any type is accepted and turned into text.
        String userid = String.valueOf(params[0]);
        if (mIConnectCallBack != null) {
            mIConnectCallBack.userOut(userid);
        }
    }


    public void ServerInvokeGetAllShapes(Object[] params) {
        ArrayList shapesList = (ArrayList) params[0];
    }

    /**
     * 绘图笔画
     *
     * @param params
     */
    public void ServerInvokeShapesChange(Object[] params) {
        // The whole map is handed on unchanged.
        Map shapes = (Map) params[0];
        if (mIConnectCallBack != null) {
            mIConnectCallBack.shapeUpdate(shapes);
        }
    }

    /**
     * 有用户换设备登录了
     *
     * @param params
     */
    public void ServerInvokeLoginblock(Object[] params) {
        // The seat value is turned into text and passed on.
        String seat = String.valueOf(params[0]);
        if (mIConnectCallBack != null) {
            mIConnectCallBack.loginblock(seat);
        }
    }

    /**
     * 点赞
     *
     * @param params
     */
    public void ServerInvokePraiseBc(Object[] params) {
        String userName = String.valueOf(params[0]);
        String userId = String.valueOf(params[1]);
        String zanNum = String.valueOf(params[2]);
        if (mIConnectCallBack != null) {
            // Only the user id and the count are forwarded; the user name is dropped.
            mIConnectCallBack.praseCount(userId, zanNum);
        }
    }


    /**
     * 点歌
     *
     * @param params
     */
    public void ServerInvokePlayMusic(Object[] params) {
        String musicId = String.valueOf(params[0]);
        // Parameters are positional: id at 0, status at 1, name at 2. The status must be integer
        // text such as "1". The callback gets them in the order name, id, status.
        int playStatus = Integer.parseInt(String.valueOf(params[1]));
        String musicName = String.valueOf(params[2]);
        if (mIConnectCallBack != null) {
            mIConnectCallBack.playMusic(musicName, musicId, playStatus);
        }
    }


    /**
     * 收到用户视频切换状态,在线状态
     *
     * @param params
     */
    public void ServerInvokeNotifyVideoStatus(Object[] params) {
        // Positional parameters 0 to 5 hold the media index, user id, user name, camera status,
        // video device status and audio device status.
        String mediaIndex = String.valueOf(params[0]);
        String userId = String.valueOf(params[1]);
        String userName = String.valueOf(params[2]);
        int cameraStatus = Utils.str2Int(String.valueOf(params[3]));
        int videoDeviceStatus = Utils.str2Int(String.valueOf(params[4]));
        int audioDeviceStatus = Utils.str2Int(String.valueOf(params[5]));
        if (mIConnectCallBack != null) {
            // The callback's argument order differs from the params order: audio status comes
            // third, right after the user id.
            mIConnectCallBack.playVideoStatus(mediaIndex, userId, audioDeviceStatus, userName, cameraStatus, videoDeviceStatus);
        }
    }

    /**
     * 收到用户麦克风状态,发言状态
     *
     * @param params
     */
    public void ServerInvokeNotifySpeakStatus(Object[] params) {
        // Same six-slot layout as ServerInvokeNotifyVideoStatus, with speak status in slot 3 where
        // that method has camera status.
        String mediaIndex = String.valueOf(params[0]);
        String userId = String.valueOf(params[1]);
        String userName = String.valueOf(params[2]);
        int speakStatus = Utils.str2Int(String.valueOf(params[3]));
        int videoDeviceStatus = Utils.str2Int(String.valueOf(params[4]));
        int audioDeviceStatus = Utils.str2Int(String.valueOf(params[5]));

        if (mIConnectCallBack != null) {
            mIConnectCallBack.playAudioStatus(mediaIndex, userId, audioDeviceStatus, userName, speakStatus, videoDeviceStatus);
        }
    }

    /**
     * 切换大视频
     *
     * @param params
     */
    public void ServerInvokeSwitchMGBroadcast(Object[] params) {
        Map msgInfo = (Map) params[0];
        // Both values are cast, so they must be strings or absent; absent keys give null.
        String uid = (String) msgInfo.get("uid");
        String mediaIndex = (String) msgInfo.get("mediaIndex");
        if (mIConnectCallBack != null) {
            mIConnectCallBack.playAVMediaChange(uid, mediaIndex);
        }
    }

    /**
     * 激光笔
     *
     * @param params
     */
    public void ClientFunc_OnLaserPenInfo(Object[] params) {
        // Reads params[1] rather than params[0], so the array needs at least two entries.
        Map laseInfo = (Map) params[1];
        if (mIConnectCallBack != null) {
            mIConnectCallBack.laserPenInfo(laseInfo);
        }
    }


    /**
     * 文档改变
     *
     * @param params
     */
    public void ServerInvokeUpdateDoc(Object[] params) {
        // The document map is handed on unchanged.
        Map docInfo = (Map) params[0];
        if (mIConnectCallBack != null) {
            mIConnectCallBack.updateDoc(docInfo);
        }
    }

    /**
     * 清空笔画
     *
     * @param params
     */
    public void ServerInvokeClearShapesBC(Object[] params) {
        Map info = (Map) params[0];
        // PageID must be a String; a missing key throws NullPointerException at toString.
        String pageId = ((String) info.get("PageID")).toString();
        if (mIConnectCallBack != null) {
            mIConnectCallBack.clearShapes(pageId);
        }
    }


    /**
     * 请求画笔返回笔画
     *
     * @param params
     */
    public void ServerInvokeGetShapesRS(Object[] params) {
        Map shapesRS = (Map) params[0];
        // PageID may be of any type because toString is used, but it must be present. ShapeArray
        // may be absent and then arrives as null.
        String pageId = shapesRS.get("PageID").toString();
        ArrayList shapeArray = (ArrayList) shapesRS.get("ShapeArray");
        if (mIConnectCallBack != null) {
            mIConnectCallBack.getShapesRS(shapeArray, pageId);
        }
    }

    /**
     * 有绘图的页
     *
     * @param params
     */
    public void ServerInvokeShapesPageAll(Object[] params) {
        // A null params array is ignored. Otherwise params[0] must hold the map, and
        // shapesPageArray may come through as null.
        if (params != null) {
            Map shapesPageAll = (Map) params[0];
            ArrayList pageArray = (ArrayList) shapesPageAll.get("shapesPageArray");
            if (mIConnectCallBack != null) {
                mIConnectCallBack.pageListForHasShapes(pageArray);
            }
        }
    }

    public void ServerInvokeAddFileAttachList(Object[] params) {
    }

    public void ServerInvokeAddFileAttachRs(Object[] params) {
    }

    public void ServerInvokedelFileAttachRs(Object[] params) {
    }


    /**
     * 开始答题
     *
     * @param params
     */
    public void ServerInvokeStartVoting(Object[] params) {
        // A mode value of any type is turned into text.
        String chooseMode = String.valueOf(params[0]);
        if (mIConnectCallBack != null) {
            mIConnectCallBack.startQuestion(chooseMode);
        }
    }

    /**
     * 结束答题
     *
     * @param params
     */
    public void ServerInvokeStopVoting(Object[] params) {
        String atonce = String.valueOf(params[0]);
        if (mIConnectCallBack != null) {
            mIConnectCallBack.stopQuestion(atonce);
        }
    }

    /**
     * 用户答题信息
     *
     * @param params
     */
    public void ServerInvokeVoteDecide(Object[] params) {
        String userId = String.valueOf(params[0]);
        String choise = String.valueOf(params[1]);
        String choiseMode = String.valueOf(params[2]);
        if (mIConnectCallBack != null) {
            // The callback takes the mode first, then the user id and the choice, unlike the
            // params order of user id, choice, mode.
            mIConnectCallBack.questionInfo(choiseMode, userId, choise);
        }
    }

    /**
     * 删除文档
     *
     * @param params
     */
    public void ServerInvokeDeleteTextBookBC(Object[] params) {
        // Null params are ignored; otherwise the list in params[0] is passed on.
        if (params != null) {
            ArrayList list = (ArrayList) params[0];
            if (mIConnectCallBack != null) {
                mIConnectCallBack.deleteDocs(list);
            }
        }
    }

    public void ServerInvokeHandUpBC(Object[] params) {
    }

    /**
     * 课堂模式改变
     *
     * @param params
     */
    public void ServerInvokeClassMediaTypeBC(Object[] params) {
        // Must be integer text; a value like 1.0 throws NumberFormatException.
        int classmode = Integer.parseInt(String.valueOf(params[0]));
        if (mIConnectCallBack != null) {
            mIConnectCallBack.classMediaTypeChange(classmode);
        }
    }

    /**
     * 课堂暂停或者继续
     *
     * @param params
     */
    public void ServerInvokeClassPauseStatusBC(Object[] params) {
        String temp = String.valueOf(params[0]);
        // When the text contains a dot, only its first character is parsed: Double 1.0 becomes
        // "1.0", then "1", then 1. Text without a dot, such as "0", is parsed whole.
        int pauseStatus = Integer.parseInt(temp.indexOf(".") >= 0 ? temp.substring(0, 1) : temp);
        if (mIConnectCallBack != null) {
            mIConnectCallBack.classStatusPauseOrGoOnChange(pauseStatus);
        }
    }

    /**
     * 开始上课
     *
     * @param params
     */
    public void ServerInvokeStartClassBC(Object[] params) {
        // Takes no data from params.
        if (mIConnectCallBack != null) {
            mIConnectCallBack.startClass();
        }
    }

    /**
     * 下课
     */
    public void ServerInvokeEndClassBC(Object[] params) {
        if (mIConnectCallBack != null) {
            mIConnectCallBack.endClass();
        }
    }

    public void ServerInvokeEnableDocPagedBC(Object[] params) {
    }

    public void ServerInvokeOpenStudentMediaForPermitBC(Object[] params) {
    }

    /**
     * 打开桌面分享
     *
     * @param params
     */
    public void ServerInvokeOpenDesktopShareBC(Object[] params) {
        Map info = (Map) params[0];
        String streamname = (String) info.get("streamname");
        if (mIConnectCallBack != null) {
            mIConnectCallBack.openDeskShare(streamname);
        }
    }

    /**
     * 关闭桌面分享
     *
     * @param params
     */
    public void ServerInvokeCloseDesktopShareBC(Object[] params) {
        if (mIConnectCallBack != null) {
            mIConnectCallBack.closeDeskShare();
        }
    }

    public void ServerInvokeDisableSendMsgRS(Object[] params) {
        // The user id is read from params[1], not params[0], and must be integer text.
        int userId = Integer.parseInt(String.valueOf(params[1]));
        if (mIConnectCallBack != null) {
            mIConnectCallBack.disableOneChat(userId);
        }
    }

    /**
     * 别的地方强制退出
     *
     * @param params
     */
    public void ServerInvokeAdminKickOut(Object[] params) {
        String sourceSeat = String.valueOf(params[0]);
        if (mIConnectCallBack != null) {
            mIConnectCallBack.loginOutByOhter();
        }
    }

    /**
     * 获取用户连麦信息
     */
    public void ServerInvokeGetUserBaseInfoRs(Object[] params) {
        // params[1] is parsed as a double, so both "15" and 15.0 work and give 15.0.
        double userId = Double.parseDouble(String.valueOf(params[1]));
        if (mIConnectCallBack != null) {
            mIConnectCallBack.userBaseInfo(userId);
        }
    }


    public void ServerInvokeGetUserConnectInfoRs(Object[] params) {
    }

    public void ServerInvokeGetMGTestSpeedInfoRs(Object[] params) {
    }

    public void ServerInvokeBarrageControlBC(Object[] params) {
    }

    /**
     * 点赞回调返回
     *
     * @param params
     */
    public void ServerInvokeSetPraiseRs(Object[] params) {
        Map resultInfo = (Map) params[0];
        // result must be a String or absent; a missing key gives null.
        String result = (String) resultInfo.get("result");
        if (mIConnectCallBack != null) {
            mIConnectCallBack.sendPraseRs(result);
        }
    }

    public void ServerInvokeOpenMediaDocBC(Object[] params) {
    }

    /**
     * 公告，欢迎语等
     *
     * @param params
     */
    public void ServerInvokePublishNoticeBC(Object[] params) {
        // The keys fill the callback slots in this order: "username" first, "type" second,
        // "message" third and "txt" fourth.
        Map notice = (Map) params[0];
        String notice_type = String.valueOf(notice.get("message"));
        String notice_msg = String.valueOf(notice.get("username"));
        String notice_date = String.valueOf(notice.get("txt"));
        String notice_chat = String.valueOf(notice.get("type"));
        if (mIConnectCallBack != null) {
            mIConnectCallBack.publishNotice(notice_msg, notice_chat, notice_type, notice_date);
        }
    }

    public void ServerInvokeWBAddPageBC(Object[] params) {
        Map wbMap = (Map) params[0];
        // total must be integer text; "3" gives 3.
        int total = Integer.parseInt(String.valueOf(wbMap.get("total")));
        if (mIConnectCallBack != null) {
            mIConnectCallBack.wbAddPage(total);
        }
    }

    public void ServerInvokeUserNumBC(Object[] params) {
        Map userBC = (Map) params[0];
        // Both counts must be present and be integer text. A missing key becomes "null" and throws
        // NumberFormatException before the callback runs.
        int listnum = Integer.parseInt(String.valueOf(userBC.get("listNum")));
        int webNum = Integer.parseInt(String.valueOf(userBC.get("webNum")));
        if (mIConnectCallBack != null) {
            mIConnectCallBack.userAllNum(listnum, webNum);
        }
    }

    public void ServerInvokeLuckyMoneyBC(Object[] params) {
    }

    public void ServerInvokeGrabLuckyMoneyRS(Object[] params) {
    }

    public void ServerInvokeGrabLuckyMoneyBC(Object[] params) {
    }

    /**
     * 开启语音
     *
     * @param params
     */
    public void ServerInvokeOpenVoiceChatBC(Object[] params) {
        if (mIConnectCallBack != null) {
            mIConnectCallBack.openVoiceBc();
        }
    }

    /**
     * 关闭麦克风
     *
     * @param params
     */
    public void ServerInvokeCloseVoiceChatBC(Object[] params) {
        if (mIConnectCallBack != null) {
            mIConnectCallBack.closeVoiceBc();
        }
    }

    /**
     * 接收讲话结果
     *
     * @param params
     */
    public void ServerInvokeChatVoiceBC(Object[] params) {
        Map msgInfo = (Map) params[0];
        String chatMsg = String.valueOf(msgInfo.get("chatMsg"));
        String userName = String.valueOf(msgInfo.get("userName"));
        String sendTime = String.valueOf(msgInfo.get("sendTime"));
        // Parsed like ServerInvokeGetChat: userAccount must be present and vip must be integer
        // text.
        Map user = (Map) msgInfo.get("userAccount");
        int vip = Integer.parseInt(String.valueOf(user.get("vip")));
        String dev = String.valueOf(user.get("dev"));
        String userType = String.valueOf(msgInfo.get("userType"));
        String userId = String.valueOf(msgInfo.get("userId"));
        if (mIConnectCallBack != null) {
            // Voice results reach the listener through the same chatMsg callback as text chat.
            mIConnectCallBack.chatMsg(userName, userId, userType, chatMsg, vip, sendTime);
        }
    }

    public void ServerInvokeUserIdTypeNotify(Object[] params) {
        Map info = (Map) params[0];
        // type must be integer text.
        int type = Integer.parseInt(String.valueOf(info.get("type")));
        if (mIConnectCallBack != null) {
            mIConnectCallBack.userIdType(type);
        }
    }


    /**
     * Sends a map with the text under chatMsg and dstUserId fixed to "0".
     */
    public void ClientInvokeSend(String chatMsg, int chatType) {
        Map sendMap = new HashMap();
        sendMap.put("dstUserId", "0");
        sendMap.put("chatMsg", chatMsg);
        sendRtmptMsg("SendChat", new Object[]{sendMap});
    }

    /**
     * 语音聊天
     *
     * @param fileName
     * @param length
     */
    public void ClientInvokeSendChatVoice(String fileName, int length) {
        // Same map layout as ClientInvokeSend, with the file name carried in the chatMsg slot.
        Map sendMap = new HashMap();
        sendMap.put("dstUserId", "0");
        sendMap.put("chatMsg", fileName);
        sendRtmptMsg("SendChatVoice", new Object[]{sendMap});
    }

    /**
     * 点赞
     *
     * @param userId
     */
    public void ClientInvokeSendPraiseFun(String userId) {
        // The user id is sent as text, as the only argument.
        sendRtmptMsg("SetPraise", new Object[]{userId});
    }

    /**
     * 送礼物
     *
     * @param dstUserId
     * @param giftType
     * @param giftNum
     */
    public void ClientInvokeSendGiftFun(String dstUserId, String giftType, String giftNum) {
    }

    /**
     * 画笔请求
     *
     * @param pageId
     */
    public void ClientInvokeGetShapesRQFun(String pageId) {
        // The page id goes in a map under PageID, the same key ServerInvokeGetShapesRS reads its
        // reply from.
        Map shapes = new HashMap();
        shapes.put("PageID", pageId);
        sendRtmptMsg("GetShapesRQ", new Object[]{shapes});
    }

    public void ClientInvokeHandUpOrDownRequest(String userId) {
    }

    public void ClientInvokeVoteDecide(String userId, String choice, String choiceMode) {
        // The user id is upper-cased with the default locale before sending; choice and mode go as
        // given.
        sendRtmptMsg("voteDecide", new Object[]{userId.toUpperCase(), choice, choiceMode});
    }

    public void ClientInvokeStudentForOpenMediaPermitRs(String allow, String isResponse) {
        // Both values are sent as strings, allow first.
        sendRtmptMsg("StudentForOpenMediaPermitRs", new Object[]{allow, isResponse});

    }

    public void ClientInvokeNotifySpeakStatusRq(String userId, int speakStatus) {
        // userId must be numeric text, so "1024" is sent as 1024.0, and speakStatus is boxed as an
        // Integer. Non-numeric text throws NumberFormatException before anything is sent.
        sendRtmptMsg("NotifySpeakStatusRq", new Object[]{Double.parseDouble(userId), speakStatus});
    }

    public void ClientInvokeNotifyUserBaseInfoRs(double userId, String jsonStr) {
        // Wrapped in TransMsg: the inner method name goes first, then the user id and the JSON
        // text.
        sendRtmptMsg("TransMsg", new Object[]{"GetUserBaseInfoRq", userId, jsonStr});
    }

    public void ClientInvokeNotifySendDeviceInfo(Map<String, ?> deviceInfo) {
        // The map is sent unchanged, as the single argument.
        sendRtmptMsg("SendDeviceInfo", new Object[]{deviceInfo});
    }


}
