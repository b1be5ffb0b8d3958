/*
 * Runs one RTMPT live-room session on top of BaseConnectClient. It turns incoming server messages
 * into listener events and builds outgoing requests through sendRtmptMsg. The handshake is a
 * chain: connectSuccess sends GetFlexVerRq, ServerInvokeGetFlexVersion sends UserRq and reports
 * success, ServerInvokeGetUserRs stores the user id and sends UserEnterRq, and
 * ServerInvokeGetClassStatus then uses that stored id to request documents, chat and room info.
 * Each ServerInvoke handler reads entries from an Object[] args array by position or by map key,
 * casts or parses them, and forwards the result to the optional IConnectMiniLiveMsg listener. The
 * ClientInvoke methods package caller values into argument arrays for named server methods.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectMiniLiveMsg;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;
import com.dramevel.koo_rtmpt.utils.ConnectParams;
import com.dramevel.koo_rtmpt.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.red5.io.utils.ObjectMap;

public class MiniLiveConnectClient extends BaseConnectClient {

    /**
     * Set only by ServerInvokeGetUserRs. ServerInvokeGetClassStatus parses it as a double, so it
     * must already be set and numeric by then, or that handler throws.
     */
    private String mUserId;
    private String mUserIp;

    private final IConnectSuccess mIConnectSuccess;
    private final IConnectError mIConnectError;
    private final IConnectFailure mIConnectFailure;
    /**
     * Null whenever the constructor's callback does not implement IConnectMiniLiveMsg. In that
     * case every listener event below is skipped silently, although outgoing requests in the
     * handshake are still sent.
     */
    private IConnectMiniLiveMsg mIConnectCallBack;
    /**
     * Static, so all instances share it. Only the first constructor that finds it null fills it
     * from ConnectParams, and later instances reuse that same map.
     */
    public static Map<String, String> rtmptMethohMap = null;

    public MiniLiveConnectClient(Map<String, String> connectParamsMap, String host, int port, String path, boolean useRex, IConnectSuccess mIConnectSuccess, IConnectFailure mIConnectFailure, IConnectError mIConnectError, IConnectCallBack IConnectCallBack) {
        super(connectParamsMap, host, port, path, useRex);
        this.mIConnectSuccess = mIConnectSuccess;
        this.mIConnectError = mIConnectError;
        this.mIConnectFailure = mIConnectFailure;

        // A plain IConnectCallBack that is not the mini-live subtype gives no event delivery at
        // all, while the success, failure and error callbacks stay independent of this check.
        if (IConnectCallBack instanceof IConnectMiniLiveMsg)
            this.mIConnectCallBack = (IConnectMiniLiveMsg) IConnectCallBack;
        else
            this.mIConnectCallBack = null;

        if (rtmptMethohMap == null) {
            rtmptMethohMap = ConnectParams.getMiniLiveMethodNameMap();
        }

    }

    @Override
    protected void connectSuccess() {
        // First step of the handshake chain. ServerInvokeGetFlexVersion continues it when the
        // server answers.
        sendRtmptMsg("GetFlexVerRq", null);
    }


    @Override
    protected void connectException(String msg) {
        // Every exception is reported with the fixed code -1, so listeners can tell exceptions
        // apart only by the message text.
        if (mIConnectError != null)
            mIConnectError.onError(-1, msg);
    }

    @Override
    protected Map<String, String> getConnectMethodMap() {
        // Hands the shared static map to the base class, so every instance answers with the same
        // name mapping.
        return rtmptMethohMap;
    }


    @Override
    public void release() {
        super.release();

    }

    public void ServerInvokeGetFlexVersion(Object[] args) {
        // UserRq goes out before onSuccess fires, so the listener runs after the user request is
        // already sent. The reply lands in ServerInvokeGetUserRs.
        sendRtmptMsg("UserRq", null);
        if (mIConnectSuccess != null)
            mIConnectSuccess.onSuccess();
    }

    public void ServerInvokeUserNum(Object[] args) { // UserNum
        // The cast unboxes args[0], so it must be an Integer. Any other boxed number throws
        // ClassCastException.
        int num = (int) args[0];//在线人数
        if (mIConnectCallBack != null)
            mIConnectCallBack.userNum(num);
    }

    public void ServerInvokeGetRoomInfoRs(Object[] args) {
        Map roomInfo = (Map) args[0];
        // String.valueOf turns a missing key into the text "null" instead of throwing, so a
        // missing title reaches the listener as that string.
        String title = String.valueOf(roomInfo.get("title"));
        String beginTime = String.valueOf(roomInfo.get("beginTime"));

        if (mIConnectCallBack != null)
            mIConnectCallBack.roomInfo(title);

        // The listener gets the begin time twice over in two calls: the title first, then the time
        // converted by Utils.getTimeStmp from the string form.
        long time = Utils.getTimeStmp(beginTime);
        if (mIConnectCallBack != null)
            mIConnectCallBack.beiginTime(time);
    }

    public void ServerInvokeGetUserRs(Object[] args) {//自己进入房间获取自己的信息
        // Both entries must be non-null, because toString throws on null. Storing mUserId here is
        // what lets ServerInvokeGetClassStatus build its DocsAllRq later.
        mUserId = args[0].toString();
        mUserIp = args[1].toString();

        if (mIConnectCallBack != null)
            mIConnectCallBack.userInfo(mUserId, mUserIp);

        Map PublicMessage = new HashMap();
        PublicMessage.put("ip", "");
        PublicMessage.put("port", "");
        // Third handshake request, sent only after the listener has been given the user info.
        sendRtmptMsg("UserEnterRq", new Object[]{PublicMessage});
    }

    public void ServerInvokeUserListNotify(Object[] args) {//获取房间成员信息
        ArrayList<ObjectMap> CCMap = (ArrayList) args[0];

        for (ObjectMap UserInfo : CCMap) {
            // Keeps only entries whose UserType equals the String "1". A numeric 1 fails equals
            // and is skipped, and a missing UserType throws NullPointerException. As a result,
            // user_type below is always derived from "1".
            if (UserInfo.get("UserType").equals("1")) {
                String user_id = String.valueOf(UserInfo.get("UserID"));
                String user_name = String.valueOf(UserInfo.get("UserName"));
                String MediaIndex = String.valueOf(UserInfo.get("mediaIndex"));
                int SpeakStatus = Utils.str2Int(String.valueOf(UserInfo.get("SpeakStatus"))); //0:未打开 1：打开
                int m_OpenCameraStatus = Utils.str2Int(String.valueOf(UserInfo.get("OpenCameraStatus")));//0:未打开 1：打开
                int user_type = Utils.str2Int(String.valueOf(UserInfo.get("UserType")));
                if (mIConnectCallBack != null)
                    mIConnectCallBack.playAudioStatus(user_id, user_name, user_type, MediaIndex, SpeakStatus, m_OpenCameraStatus);
            }
        }
    }

    public void ServerInvokeGetClassStatus(Object[] args) {
        Map ClassStatus = (Map) args[0];
        // Needs mUserId from ServerInvokeGetUserRs. For example, a stored "1024" is sent as
        // 1024.0, while null throws NullPointerException before any of the three requests goes
        // out.
        sendRtmptMsg("DocsAllRq", new Object[]{Double.parseDouble(mUserId)});
        sendRtmptMsg("GetChatMsgRq", null);
        sendRtmptMsg("GetRoomInfoRq", null);

        // String.valueOf lets ClassMode arrive as a number or a string, but an Integer 2 gives "2"
        // → 2, whereas a Double 2.0 gives "2.0" and Integer.parseInt throws. This runs after the
        // three requests, so they are already sent if parsing fails.
        int classMode = Integer.parseInt(String.valueOf(ClassStatus.get("ClassMode")));
        // Unlike ClassMode, classMediaType is cast directly, so it must arrive as a String. Any
        // other type throws ClassCastException.
        int classMediaType = Integer.parseInt((String) ClassStatus.get("classMediaType"));

        if (mIConnectCallBack != null)
            mIConnectCallBack.classEnter(classMode, classMediaType);

        SendDeviceInfo();
    }

    public void ServerInvokeUserIn(Object[] args) {
        Map userInfo = (Map) args[0];

        String MediaIndex = String.valueOf(userInfo.get("mediaIndex"));
        String UserID = String.valueOf(userInfo.get("UserID"));
        String UserName = String.valueOf(userInfo.get("UserName"));
        String UserDBID = String.valueOf(userInfo.get("UserDBID"));
        int AudioDeviceStatus = Utils.str2Int(String.valueOf(userInfo.get("AudioDeviceStatus"))); //0:未打开
        int OpenCameraStatus = Utils.str2Int(String.valueOf(userInfo.get("OpenCameraStatus")));//0:未打开
        int VideoDeviceStatus = Utils.str2Int(String.valueOf(userInfo.get("VideoDeviceStatus"))); // 视频
        int SpeakStatus = Utils.str2Int(String.valueOf(userInfo.get("SpeakStatus"))); // 麦克
        int UserType = Utils.str2Int(String.valueOf(userInfo.get("UserType")));

        if (mIConnectCallBack != null)
            mIConnectCallBack.userIn(MediaIndex, UserID, UserName, UserDBID, SpeakStatus, OpenCameraStatus, UserType);
    }

    public void ServerInvokeEnableChat(Object[] args) {
        // The value must be a Boolean, otherwise the cast throws.
        Boolean enableChat = (Boolean) args[0];
        if (mIConnectCallBack != null)
            mIConnectCallBack.enableChat(enableChat);
    }

    public void ServerInvokeGetDocs(Object[] args) {
        // The cast is unchecked, so element types are only checked when the listener reads the
        // list.
        ArrayList<ObjectMap> allData = (ArrayList<ObjectMap>) args[0];
        if (mIConnectCallBack != null)
            mIConnectCallBack.getDocsAll(allData);
    }

    public void ServerInvokeShowPage(Object[] args) {
        String pageId = String.valueOf(args[0]);
        if (mIConnectCallBack != null)
            mIConnectCallBack.showPage(pageId);
    }

    public void ServerInvokeAddPage(Object[] args) {
        Object pageObj = args[0];
    }

    public void ServerInvokeGetChat(Object[] args) {
        Map messages = (Map) args[0];
        String message = String.valueOf(messages.get("chatMsg"));
        String userName = String.valueOf(messages.get("userName"));
        String sendTime = String.valueOf(messages.get("sendTime"));
        Map userAccount = (Map) messages.get("userAccount");
        // userAccount must be present and its vip must be an integer string. A missing userAccount
        // throws NullPointerException, and "1.0" throws NumberFormatException.
        int vip = Integer.parseInt(String.valueOf(userAccount.get("vip")));
        String dev = String.valueOf(userAccount.get("dev"));
        String distinction = String.valueOf(messages.get("userType"));
        String id = String.valueOf(messages.get("userId"));

        if (mIConnectCallBack != null)
            mIConnectCallBack.chatMsg(userName, id, distinction, message, vip, sendTime);
    }

    public void ServerInvokeGetHistoryChatMsgACK(Object[] args) {
        ArrayList<Map> arrayList = (ArrayList<Map>) args[0];

        for (Map messages : arrayList) {
            String message = String.valueOf(messages.get("message"));
            String userName = String.valueOf(messages.get("userName"));
            String sendTime = String.valueOf(messages.get("sendTime"));
            String distinction = String.valueOf(messages.get("userType"));
            // Every history entry is reported with this same fixed id and a vip of 0, rather than
            // values read from the message map.
            String id = "-111666";

            if (mIConnectCallBack != null)
                mIConnectCallBack.chatHistoryMsg(userName, id, distinction, message, 0, sendTime);
        }
    }

    public void ServerInvokeKickUserRs(Object[] args) {
        Map kickMessage = (Map) args[0];
        String srcnick = String.valueOf(kickMessage.get("srcnick"));
        String desc = String.valueOf(kickMessage.get("desc"));

        if (mIConnectCallBack != null)
            mIConnectCallBack.userKickedOut(srcnick, desc);
    }

    /**
     * The departing member is identified only by the string form of args[0].
     */
    public void ServerInvokeUserOut(Object[] args) {//房间成员登出
        String account = String.valueOf(args[0]);
        if (mIConnectCallBack != null)
            mIConnectCallBack.userOut(account);
    }

    public void ServerInvokeGetAllShapes(Object[] args)
    {
        ArrayList<Map> shapeArray = (ArrayList<Map>) args[0];
    }

    public void ServerInvokeShapesChange(Object[] args) {//添加笔画
        if (mIConnectCallBack != null)
            mIConnectCallBack.shapeUpdate((Map) args[0]);
    }

    public void ServerInvokeLoginblock(Object[] args) {
        String msg = String.valueOf(args[0]);
        if (mIConnectCallBack != null)
            mIConnectCallBack.loginblock(msg);
    }

    public void ServerInvokePraiseBc(Object[] args) {
        String praiseCount = String.valueOf(args[0]);
        String praiseUserId = String.valueOf(args[1]);
        String praiseID = String.valueOf(args[2]);

        // Needs at least three entries in args. The listener receives the third and second
        // entries, in that order.
        if (mIConnectCallBack != null)
            mIConnectCallBack.praseCount(praiseID, praiseUserId);
    }

    public void ServerInvokePlayMusic(Object[] args) {
        String audio_url = String.valueOf(args[0]);
        // args[1] must be an integer string. For example, 30 gives "30" → 30, while 30.0 gives
        // "30.0" and throws NumberFormatException.
        int audio_len = Integer.parseInt(String.valueOf(args[1]));
        String user_name = String.valueOf(args[2]);

        if (mIConnectCallBack != null)
            mIConnectCallBack.playMusic(user_name, audio_url, audio_len);
    }

    /**
     * Same positional layout as ServerInvokeNotifySpeakStatus, six entries from user id to user
     * type. The two handlers differ only in which listener method they call and the order of the
     * two status values.
     */
    public void ServerInvokeNotifyVideoStatus(Object[] args) {
        String UserID = String.valueOf(args[0]);
        String UserName = String.valueOf(args[1]);
        String MediaIndex = String.valueOf(args[2]);
        int OpenCameraStatus = Utils.str2Int(String.valueOf(args[3]));
        int SpeakStatus = Utils.str2Int(String.valueOf(args[4]));
        int UserType = Utils.str2Int(String.valueOf(args[5]));

        if (mIConnectCallBack != null)
            mIConnectCallBack.playVideoStatus(UserID, UserName, UserType, MediaIndex, OpenCameraStatus, SpeakStatus);
    }

    public void ServerInvokeNotifySpeakStatus(Object[] args) {
        String UserID = String.valueOf(args[0]);
        String UserName = String.valueOf(args[1]);
        String MediaIndex = String.valueOf(args[2]);
        int OpenCameraStatus = Utils.str2Int(String.valueOf(args[3]));
        int SpeakStatus = Utils.str2Int(String.valueOf(args[4]));
        int UserType = Utils.str2Int(String.valueOf(args[5]));


        if (mIConnectCallBack != null)
            mIConnectCallBack.playAudioStatus(UserID, UserName, UserType, MediaIndex, SpeakStatus, OpenCameraStatus);
    }

    public void ServerInvokeSwitchMGBroadcast(Object[] args) {
        Map mgobj = (Map) args[0];
        // Both values are cast directly, so a non-String uid or mediaIndex throws
        // ClassCastException, and a missing key passes null through.
        String uid = (String) mgobj.get("uid");
        String index = (String) mgobj.get("mediaIndex");

        if (mIConnectCallBack != null)
            mIConnectCallBack.playAVMediaChange(uid, index);
    }

    public void ClientFunc_OnLaserPenInfo(Object[] args) {
        // Reads the second entry, not the first, so args must hold at least two entries.
        Map map = (Map) args[1];

        if (mIConnectCallBack != null)
            mIConnectCallBack.laserPenInfo(map);
    }

    public void ServerInvokeUpdateDoc(Object[] args) {
        Map data = (Map) args[0];
        if (mIConnectCallBack != null)
            mIConnectCallBack.updateDoc(data);
    }

    public void ServerInvokeClearShapesBC(Object[] args) {
        Map clearInfo = (Map) args[0];
        // PageID must be a String or absent. Absent gives null, and the following toString throws
        // NullPointerException.
        String pageId = ((String) clearInfo.get("PageID")).toString();

        if (mIConnectCallBack != null)
            mIConnectCallBack.clearShapes(pageId);
    }

    public void ServerInvokeGetShapesRS(Object[] args) {
        Map datas = (Map) args[0];
        // Unlike ServerInvokeClearShapesBC, any PageID type is accepted here via toString, but a
        // missing PageID still throws.
        String PageID = datas.get("PageID").toString();
        ArrayList<Map> shapeArray = (ArrayList<Map>) datas.get("ShapeArray");
        if (mIConnectCallBack != null)
            mIConnectCallBack.getShapesRS((ArrayList) shapeArray, PageID);
    }

    public void ServerInvokeShapesPageAll(Object[] args) // 所有有笔迹页的索引列表
    {
        // Only a null array is guarded. An array whose first entry is not a Map still throws.
        if (args != null) {
            Map map = (Map) args[0];
            ArrayList<String> shapesPageArray = (ArrayList<String>) map.get("shapesPageArray");

            if (mIConnectCallBack != null)
                mIConnectCallBack.pageListForHasShapes((ArrayList) shapesPageArray);

        }
    }

    public void ServerInvokeAddFileAttachList(Object[] args) {
    }

    public void ServerInvokeAddFileAttachRs(Object[] args) {

    }

    public void ServerInvokedelFileAttachRs(Object[] args) {
    }

    public void ServerInvokeStartVoting(Object[] args) {

        if (mIConnectCallBack != null)
            mIConnectCallBack.startQuestion();
    }

    public void ServerInvokeStopVoting(Object[] args) {

        if (mIConnectCallBack != null)
            mIConnectCallBack.stopQuestion();
    }

    public void ServerInvokeVoteDecide(Object[] args) {
        // The listener receives the question first, then key and name, which is a different order
        // from the positional args.
        String key = String.valueOf(args[0]);
        String name = String.valueOf(args[1]);
        String question = String.valueOf(args[2]);

        if (mIConnectCallBack != null)
            mIConnectCallBack.questionInfo(question, key, name);
    }

    public void ServerInvokeDeleteTextBookBC(Object[] args) {
        if (args != null) {
            // The raw list is handed to the listener without being copied or checked.
            ArrayList<ObjectMap> mapArrayList = (ArrayList<ObjectMap>) args[0];
            if (mIConnectCallBack != null)
                mIConnectCallBack.deleteDocs((ArrayList) mapArrayList);
        }
    }

    public void ServerInvokeHandUpBC(Object[] args) {

    }

    public void ServerInvokeClassMediaTypeBC(Object[] args) {
        // String.valueOf accepts numbers, but only integer forms parse. For example, 2 → "2" → 2.
        int classMediaType = Integer.parseInt(String.valueOf(args[0]));
        if (mIConnectCallBack != null)
            mIConnectCallBack.classMediaTypeChange(classMediaType);
    }

    public void ServerInvokeClassPauseStatusBC(Object[] args) {

        String data = String.valueOf(args[0]);

        // When the text contains a dot, only its first character is parsed. For example, 1.0 gives
        // "1.0" → "1" → 1, and "0" without a dot parses whole. This covers single-digit status
        // values.
        int status = Integer.parseInt(data.indexOf(".") >= 0 ? data.substring(0, 1) : data);

        if (mIConnectCallBack != null)
            mIConnectCallBack.classStatusPauseOrGoOnChange(status);
    }

    public void ServerInvokeStartClassBC(Object[] args) {

        if (mIConnectCallBack != null)
            mIConnectCallBack.startClass();
    }

    public void ServerInvokeEndClassBC(Object[] args) {

        if (mIConnectCallBack != null)
            mIConnectCallBack.endClass();
    }

    public void ServerInvokeEnableDocPagedBC(Object[] args) {

    }

    public void ServerInvokeOpenStudentMediaForPermitBC(Object[] args) {

    }

    public void ServerInvokeOpenDesktopShareBC(Object[] args) {
        Map desktop = (Map) args[0];
        // streamname must be a String or absent. Absent is passed to the listener as null.
        String streamname = (String) desktop.get("streamname");
        if (mIConnectCallBack != null)
            mIConnectCallBack.openDeskShare(streamname);
    }

    public void ServerInvokeCloseDesktopShareBC(Object[] args) {

        if (mIConnectCallBack != null)
            mIConnectCallBack.closeDeskShare();
    }

    public void ServerInvokeDisableSendMsgRS(Object[] args) {
        // Only the second entry is used. It must parse as an int, so a value such as 1024.0 throws
        // NumberFormatException.
        int userDBID = Integer.parseInt(String.valueOf(args[1]));//USERDBID

        if (mIConnectCallBack != null)
            mIConnectCallBack.disableOneChat(userDBID);
    }

    public void ServerInvokeAdminKickOut(Object[] args) {
        String desc = String.valueOf(args[0]);

        if (mIConnectCallBack != null)
            mIConnectCallBack.loginOutByOhter();
    }

    public void ServerInvokeGetUserBaseInfoRs(Object[] args) {

        // args[1] is parsed as a double. ClientInvokeNotifyUserBaseInfoRs takes a double server_t
        // and sends it back inside a TransMsg named GetUserBaseInfoRq.
        double server_t = Double.parseDouble(String.valueOf(args[1]));

        if (mIConnectCallBack != null)
            mIConnectCallBack.userBaseInfo(server_t);
    }

    public void ServerInvokeGetUserConnectInfoRs(Object[] args) {
    }

    public void ServerInvokeGetMGTestSpeedInfoRs(Object[] args) {
        // Same shape as ServerInvokeGetUserBaseInfoRs. The matching outgoing call with the same
        // TransMsg layout is ClientInvokeMGTestSpeedInfoRq.
        double server_t = Double.parseDouble(String.valueOf(args[1]));
        if (mIConnectCallBack != null)
            mIConnectCallBack.getMgSpeedInfo(server_t);
    }


    public void ServerInvokeBarrageControlBC(Object[] args) {

    }

    public void ServerInvokeSetPraiseRs(Object[] args) {
        Map PraiseRs = (Map) args[0];//点赞失败信息
        // result must be a String, or the cast throws ClassCastException.
        String result = (String) PraiseRs.get("result");
        if (mIConnectCallBack != null)
            mIConnectCallBack.sendPraseRs(result);
    }

    public void ServerInvokeOpenMediaDocBC(Object[] args) {

    }

    public void ServerInvokePublishNoticeBC(Object[] args) {
        Map MsgMap = (Map) args[0];
        String message = String.valueOf(MsgMap.get("message"));
        String username = String.valueOf(MsgMap.get("username"));
        String txt = String.valueOf(MsgMap.get("txt"));
        String type = String.valueOf(MsgMap.get("type"));
        if (mIConnectCallBack != null)
            mIConnectCallBack.publishNotice(username, type, message, txt);

    }

    public void ServerInvokeWBAddPageBC(Object[] args) {
        Map pageMsg = (Map) args[0];
        // total must be an integer in string form once converted. A Double would produce "n.0" and
        // throw.
        int total = Integer.parseInt(String.valueOf(pageMsg.get("total")));

        if (mIConnectCallBack != null)
            mIConnectCallBack.wbAddPage(total);

    }

    public void ServerInvokeUserNumBC(Object[] args) {
        Map userMsg = (Map) args[0];

        // Both counts are required. A missing key becomes "null" and Integer.parseInt throws
        // before the listener is reached.
        int listNum = Integer.parseInt(String.valueOf(userMsg.get("listNum")));
        int webNum = Integer.parseInt(String.valueOf(userMsg.get("webNum")));

        if (mIConnectCallBack != null)
            mIConnectCallBack.userAllNum(listNum, webNum);
    }

    public void ServerInvokeLuckyMoneyBC(Object[] args) {
    }

    public void ServerInvokeGrabLuckyMoneyRS(Object[] args) {

    }

    public void ServerInvokeGrabLuckyMoneyBC(Object[] args) {
    }

    public void ServerInvokeOpenVoiceChatBC(Object[] args) {
        if (mIConnectCallBack != null)
            mIConnectCallBack.openVoiceBc();
    }

    public void ServerInvokeCloseVoiceChatBC(Object[] args) {
        if (mIConnectCallBack != null)
            mIConnectCallBack.closeVoiceBc();
    }

    /**
     * Parsed exactly like ServerInvokeGetChat and sent to the same chatMsg method, so listeners
     * cannot tell voice broadcasts from text chat through this path.
     */
    public void ServerInvokeChatVoiceBC(Object[] args) {
        Map messages = (Map) args[0];
        String message = String.valueOf(messages.get("chatMsg"));
        String userName = String.valueOf(messages.get("userName"));
        String sendTime = String.valueOf(messages.get("sendTime"));
        Map userAccount = (Map) messages.get("userAccount");
        int vip = Integer.parseInt(String.valueOf(userAccount.get("vip")));
        String dev = String.valueOf(userAccount.get("dev"));
        String distinction = String.valueOf(messages.get("userType"));
        String id = String.valueOf(messages.get("userId"));

        if (mIConnectCallBack != null)
            mIConnectCallBack.chatMsg(userName, id, distinction, message, vip, sendTime);
    }

    public void ServerInvokeUserIdTypeNotify(Object[] args) {
        Map userIdType = (Map) args[0];
        int type = Integer.parseInt(String.valueOf(userIdType.get("type")));
        if (mIConnectCallBack != null)
            mIConnectCallBack.userIdType(type);
    }

    public void ServerInvokeOpenStudentMediaRs(Object[] args) {
        String studentId = String.valueOf(args[0]);//自己的StudentId
        int mediaType = Integer.valueOf(String.valueOf(args[1]));//打开的音视频状态
        int mediaStatus = Integer.valueOf(String.valueOf(args[2]));//1表示打开 其它表示关闭

        if (mIConnectCallBack != null) {
            // Only two media types are handled. For example, args (id, 1, 1) calls
            // openCamera(true), (id, 0, 2) calls openMic(false), and a type such as 2 triggers no
            // callback.
            if (mediaType == 1) {
                mIConnectCallBack.openCamera(mediaStatus == 1);
            } else if (mediaType == 0) {
                mIConnectCallBack.openMic(mediaStatus == 1);
            }
        }

    }

    public void ServerInvokeSvrTimeNotify(Object[] args) {
        // The raw first entry is converted to text and then to a long by Utils.getTimeStmp, in the
        // same way as beginTime in ServerInvokeGetRoomInfoRs.
        long time = Utils.getTimeStmp(String.valueOf(args[0]));
        if (mIConnectCallBack != null)
            mIConnectCallBack.sysTime(time);
    }


    /***********************************************Function*********************************************************************/

    /**
     * 公聊
     *
     * @param sendMessage 消息内容
     * @param lianxu
     */
    public void ClientInvokeSend(String sendMessage, int lianxu) {
        // The message map carries a destination id of "0" and the text. The lianxu parameter is
        // not used.
        Map PublicMessage = new HashMap();
        PublicMessage.put("dstUserId", "0");
        PublicMessage.put("chatMsg", sendMessage);
        sendRtmptMsg("SendChat", new Object[]{PublicMessage});
    }

    /**
     * 语音
     *
     * @param sendMessage
     * @param lianxu
     */
    public void ClientInvokeSendChatVoice(String sendMessage, int lianxu) {
        // Builds the same two-key map as ClientInvokeSend, but addresses the SendChatVoice server
        // method.
        Map PublicMessage = new HashMap();
        PublicMessage.put("dstUserId", "0");
        PublicMessage.put("chatMsg", sendMessage);
        sendRtmptMsg("SendChatVoice", new Object[]{PublicMessage});
    }

    /**
     * 点赞
     *
     * @param currenUserId
     */
    public void ClientInvokeSendPraiseFun(String currenUserId) {
        // The id is sent unchanged as the only argument. The server's answer arrives in
        // ServerInvokeSetPraiseRs.
        sendRtmptMsg("SetPraise", new Object[]{currenUserId});
    }

    public void ClientInvokeSendGiftFun(String currenUserName, String item_id, String item_name) {
    }

    /**
     * 获取该页所有的笔迹
     *
     * @param pageId
     */
    public void ClientInvokeGetShapesRQFun(String pageId) {
        // The reply is expected through ServerInvokeGetShapesRS, which reads the same PageID key
        // back.
        Map PublicMessage = new HashMap();
        PublicMessage.put("PageID", pageId);
        sendRtmptMsg("GetShapesRQ", new Object[]{PublicMessage});
    }

    /**
     * 手动举手
     *
     * @param currenUserId
     */
    public void ClientInvokeHandUpOrDownRequest(String currenUserId) {
    }

    public void ClientInvokeVoteDecide(String voteID, String userId, String optionId) {
        // voteID is upper-cased before sending, so a null voteID throws NullPointerException.
        // userId and optionId pass through as given.
        sendRtmptMsg("voteDecide", new Object[]{voteID.toUpperCase(), userId, optionId});
    }

    /**
     * 回复老师的
     *
     * @param state
     * @param StudentID
     */
    public void ClientInvokeStudentForOpenMediaPermitRs(String state, String StudentID) {
        // state and StudentID are sent in this order as plain strings.
        sendRtmptMsg("StudentForOpenMediaPermitRs", new Object[]{state, StudentID});
    }

    /**
     * 学生开启关闭自己麦克风状态 0：关闭  1：开启
     *
     * @param userDBID
     * @param status
     */
    public void ClientInvokeNotifySpeakStatusRq(String userDBID, int status) {
        // Both overloads named ClientInvokeNotifySpeakStatusRq target NotifySpeakStatusRq. This
        // one sends the id as a Double with two arguments, while the three-parameter one sends a
        // Long plus a mediaType string.
        sendRtmptMsg("NotifySpeakStatusRq", new Object[]{Double.parseDouble(userDBID), status});
    }

    /**
     * 返回uinfo参数
     *
     * @param server_t
     * @param userid
     */
    public void ClientInvokeNotifyUserBaseInfoRs(double server_t, String userid) {
        // The request name travels as the first argument of a generic TransMsg call, followed by
        // the echoed server_t and the user id.
        sendRtmptMsg("TransMsg", new Object[]{"GetUserBaseInfoRq", server_t, userid});
    }

    /**
     * 设备信息
     *
     * @param mapDeviceInfo
     */
    public void ClientInvokeNotifySendDeviceInfo(Map<String, String> mapDeviceInfo) {
        // The whole map goes as a single argument.
        sendRtmptMsg("SendDeviceInfo", new Object[]{mapDeviceInfo});
    }

    public void SendDeviceInfo() {
    }

    /**
     * 开启或关闭麦克风或摄像头
     *
     * @param userDBID
     * @param mediaStatus
     * @param mediaType
     * @param indexStr
     */
    public void ClientInvokeNotifyOpenCameraRq(String userDBID, int mediaStatus, int mediaType, String indexStr) {
        // userDBID must be a whole number in text. "1024" is sent as 1024L, and "1024.0" throws
        // NumberFormatException before anything is sent.
        sendRtmptMsg("NotifyOpenCameraRq", new Object[]{Long.parseLong(userDBID), mediaStatus, mediaType, indexStr});
    }

    /**
     * 开起麦克风
     *
     * @param userDBID
     * @param mediaStatus
     * @param mediaType
     */
    public void ClientInvokeNotifySpeakStatusRq(String userDBID, int mediaStatus, String mediaType) {
        // Same Long parsing rule as ClientInvokeNotifyOpenCameraRq. mediaType stays a String here.
        sendRtmptMsg("NotifySpeakStatusRq", new Object[]{Long.parseLong(userDBID), mediaStatus, mediaType});
    }

    /**
     * 服务器测速
     *
     * @param server_t
     * @param userid
     */
    public void ClientInvokeMGTestSpeedInfoRq(double server_t, String userid) {
        // Mirrors ClientInvokeNotifyUserBaseInfoRs with a different request name, carrying the
        // server_t taken from ServerInvokeGetMGTestSpeedInfoRs.
        sendRtmptMsg("TransMsg", new Object[]{"GetMGTestSpeedInfoRq", server_t, userid});
    }



}
