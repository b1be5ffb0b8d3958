/*
 * Sits between an Android screen and two RTMPT clients: a main RtmptClient for the classroom
 * session and an optional ChatRtmptClient for out-of-class chat. A static block fills two shared
 * tables that pair each event name the server sends with a method-name string. login stores the
 * session values and starts a background thread that builds the main client and logs it in.
 * NotifyActivity posts results to the screen's Handler. Outgoing sends go to the chat client when
 * it exists and is enabled, and to the main client otherwise. Most forwarding calls do nothing
 * while the main client is null, and ClientInvokeLogOut releases and clears both clients.
 */
package com.renlania.rtmptclient;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.CUser;
import com.renlania.BaseClass.LiveVerClassParams;
import com.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * app与服务器的中间件，主要用于业务调度 ，底层协议和服务交由下层的RtmptClient处理
 * 该类中主要定义业务协议，和调用rtmpt库
 *
 */
public class AppRtmptHandlerServer {
    //调用Rtmpt的Activity界面
    private Handler handler = null;
    //课程号
    private String classid = "1000";
    //本地用户的id
    private String dbid = "1234565";
    //本地用户的名字
    private String name = "android";
    //本地用户的类型
    private String type = "0";
    //本地用户的所在房间
    private String classKey;
    //本地用户的所在的系统平台
    private String userInfoStr;

    /**
     * Passed unchanged to RtmptClient.initDate with the other login values; it stays null until
     * login sets it.
     */
    private String sep = null;

    /**
     * Android context from login, handed to RtmptClient when the login thread builds it.
     */
    private Context context;

    /**
     * Main session client. It is created on MyThread, so it is still null for a moment after login
     * returns, and ClientInvokeLogOut sets it back to null. Every forwarding method except
     * switchLine checks it before use.
     */
    RtmptClient client = null;

    /**
     * Created only by runChatModule. While it is non-null with isChatEnable set,
     * ClientInvokeSendMsg and ClientInvokeSend route through it instead of the main client.
     */
    ChatRtmptClient chatClient = null;

    static{
        // Runs once, when the class is first loaded, and stores a new map in BaseClassParams in
        // place of any earlier map object. Keys are the event names the server sends; values are
        // method-name strings.
        BaseClassParams.rtmptMethohMap = new HashMap<String, String>();
        BaseClassParams.rtmptMethohMap.put("GetFlexVerRs", "ServerInvokeGetFlexVersion"); //获取服务器版本
        BaseClassParams.rtmptMethohMap.put("UserNum", "ServerInvokeUserNum");//登陆人数通知
        BaseClassParams.rtmptMethohMap.put("UserRs", "ServerInvokeGetUserRs");//登陆响应
        BaseClassParams.rtmptMethohMap.put("EnableEnter", "ServerInvokeGetClassStatus");//课程状态
        BaseClassParams.rtmptMethohMap.put("UserInNotify", "ServerInvokeUserIn");//登陆进来的人
        BaseClassParams.rtmptMethohMap.put("EnableChat", "ServerInvokeEnableChat");
        BaseClassParams.rtmptMethohMap.put("DocsAllRs", "ServerInvokeGetDocs");//获取文档
        BaseClassParams.rtmptMethohMap.put("ShowPageBC", "ServerInvokeShowPage");//获取当前播放文档
        BaseClassParams.rtmptMethohMap.put("ChatMsgBC", "ServerInvokeGetChatMsg");//获取聊天消息
        BaseClassParams.rtmptMethohMap.put("ChatBC", "ServerInvokeGetChat");//老师点赞通知←_←
        BaseClassParams.rtmptMethohMap.put("ShapesAllRs", "ServerInvokeGetAllShapes");//获取白板文档信息
        BaseClassParams.rtmptMethohMap.put("KickUserRs", "ServerInvokeKickUserRs");//被老师踢出教室
        BaseClassParams.rtmptMethohMap.put("UserOutNotify", "ServerInvokeUserOut");//用户退出房间
        BaseClassParams.rtmptMethohMap.put("LoginBlock", "ServerInvokeLoginblock");
        BaseClassParams.rtmptMethohMap.put("PraiseBC", "ServerInvokePraiseBc");//学生点赞通知
        BaseClassParams.rtmptMethohMap.put("GetChatMsgACK", "ServerInvokeGetHistoryChatMsgACK");//聊天记录
        BaseClassParams.rtmptMethohMap.put("PlayMusic", "ServerInvokePlayMusic");//播放音乐
        BaseClassParams.rtmptMethohMap.put("ShapesChangeBC", "ServerInvokeShapesChange");//文档被改变
        BaseClassParams.rtmptMethohMap.put("NotifyOpenCameraRs", "ServerInvokeNotifyVideoStatus");//开摄像头
        BaseClassParams.rtmptMethohMap.put("NotifySpeakStatusRs", "ServerInvokeNotifySpeakStatus");//上课申请
        BaseClassParams.rtmptMethohMap.put("SwitchMGBroadcast", "ServerInvokeSwitchMGBroadcast");//切换观看视角
        BaseClassParams.rtmptMethohMap.put("UpdateDoc", "ServerInvokeUpdateDoc");//列表排序
        BaseClassParams.rtmptMethohMap.put("LaserPenInfoBC", "ClientFunc_OnLaserPenInfo");
        BaseClassParams.rtmptMethohMap.put("SendGiftRs", "ServerInvokeSendGiftRs");//送礼物
        BaseClassParams.rtmptMethohMap.put("ClearShapesBC","ServerInvokeClearShapesBC");//彻底清除形状
        BaseClassParams.rtmptMethohMap.put("GetShapesRS","ServerInvokeGetShapesRS");//文档版本请求
        BaseClassParams.rtmptMethohMap.put("ShapesPageAll","ServerInvokeShapesPageAll");//获取拷屏信息
        BaseClassParams.rtmptMethohMap.put("AddFileAttachList","ServerInvokeAddFileAttachList");// 附件列表返回
        BaseClassParams.rtmptMethohMap.put("AddFileAttachRs","ServerInvokeAddFileAttachRs");// 附件新增返回
        BaseClassParams.rtmptMethohMap.put("StartVoting","ServerInvokeStartVoting");// 开始投票
        BaseClassParams.rtmptMethohMap.put("StopVoting","ServerInvokeStopVoting");// 结束投票
        BaseClassParams.rtmptMethohMap.put("voteDecide","ServerInvokeVoteDecide");// 投票裁定
        BaseClassParams.rtmptMethohMap.put("delFileAttachRs","ServerInvokedelFileAttachRs");// 删除文件附件
        BaseClassParams.rtmptMethohMap.put("DeleteTextBookBC","ServerInvokeDeleteTextBookBC");//删除文档
        BaseClassParams.rtmptMethohMap.put("HandUpBC","ServerInvokeHandUpBC");//举手
        BaseClassParams.rtmptMethohMap.put("ClassMediaTypeBC","ServerInvokeClassMediaTypeBC");//切换音视频类型(音频/视频)
        BaseClassParams.rtmptMethohMap.put("ClassPauseStatusBC","ServerInvokeClassPauseStatusBC");//主讲暂停/封面待机广播
        BaseClassParams.rtmptMethohMap.put("StartClassBC","ServerInvokeStartClassBC");//开始上课
        BaseClassParams.rtmptMethohMap.put("EndClassBC","ServerInvokeEndClassBC");//下课
        BaseClassParams.rtmptMethohMap.put("EnableDocPagedBC","ServerInvokeEnableDocPagedBC");//开启/关闭拷屏
        BaseClassParams.rtmptMethohMap.put("OpenStudentMediaForPermitBC","ServerInvokeOpenStudentMediaForPermitBC");//学生媒体权限申请广播
        BaseClassParams.rtmptMethohMap.put("OpenDesktopShareBC","ServerInvokeOpenDesktopShareBC");//开启桌面共享
        BaseClassParams.rtmptMethohMap.put("CloseDesktopShareBC","ServerInvokeCloseDesktopShareBC");//关闭桌面共享
        BaseClassParams.rtmptMethohMap.put("GetRoomInfoRs","ServerInvokeGetRoomInfoRs");//初始化调整
        BaseClassParams.rtmptMethohMap.put("DisableSendMsgRS","ServerInvokeDisableSendMsgRS");//禁言
        BaseClassParams.rtmptMethohMap.put("AdminKickOut","ServerInvokeAdminKickOut");//踢出
        BaseClassParams.rtmptMethohMap.put("GetUserBaseInfoRs","ServerInvokeGetUserBaseInfoRs");//获取课程配置信息
        BaseClassParams.rtmptMethohMap.put("GetUserConnectInfoRs","ServerInvokeGetUserConnectInfoRs");//获取udp连接状态
        BaseClassParams.rtmptMethohMap.put("GetMGTestSpeedInfoRs","ServerInvokeGetMGTestSpeedInfoRs");//获取测速信息
        BaseClassParams.rtmptMethohMap.put("BarrageControlBC","ServerInvokeBarrageControlBC");//获取弹幕开关闭
        BaseClassParams.rtmptMethohMap.put("SetPraiseRs","ServerInvokeSetPraiseRs");//获取赞
        BaseClassParams.rtmptMethohMap.put("OpenMediaDocBC","ServerInvokeOpenMediaDocBC");//打开媒体文档广播
        BaseClassParams.rtmptMethohMap.put("PublishNoticeBC","ServerInvokePublishNoticeBC");//发布公告
        BaseClassParams.rtmptMethohMap.put("UserNumBC","ServerInvokeUserNumBC");//人数更新
        BaseClassParams.rtmptMethohMap.put("WBAddPageBC","ServerInvokeWBAddPageBC");//白板更新
        BaseClassParams.rtmptMethohMap.put("LuckyMoneyBC", "ServerInvokeLuckyMoneyBC");//抢红包发出通知
        BaseClassParams.rtmptMethohMap.put("GrabLuckyMoneyRS", "ServerInvokeGrabLuckyMoneyRS");//抢红包响应
        BaseClassParams.rtmptMethohMap.put("GrabLuckyMoneyBC", "ServerInvokeGrabLuckyMoneyBC");//抢红包成功广播
        BaseClassParams.rtmptMethohMap.put("UserIdTypeNotify", "ServerInvokeUserIdTypeNotify");//用户身份变更通知

        // Events from the chat server get their own table in LiveVerClassParams, filled the same
        // way.
        LiveVerClassParams.rtmptChatMethohMap = new HashMap<String, String>();
        LiveVerClassParams.rtmptChatMethohMap.put("ChatBCEx", "ServerInvokeChatBCEx");//课外互动聊天信息
        LiveVerClassParams.rtmptChatMethohMap.put("ChatLoginRs", "ServerInvokeChatLoginRs");//课外互动聊天登陆
        LiveVerClassParams.rtmptChatMethohMap.put("ChatRepeatLogin", "ServerInvokeChatRepeatLogin");//课外互动聊天异地登陆
    }
    /**
     * Must be set before anything calls NotifyActivity, which uses the handler without a null
     * check.
     */
    public void setHandler(Handler handler){
        this.handler = handler;
    }

    public Handler getHandler(){
        return this.handler;
    }

    public void onCreate(){

    }


    /**
     * Leaving the screen logs out, which releases both clients.
     */
    public void onDestory(){
        ClientInvokeLogOut();
    }


    /**
     * Copies every argument into the fields and returns at once, before the client exists. A
     * second call starts another thread, which replaces the client reference without releasing the
     * earlier client.
     */
    public void login(String classid,String dbid,String name,String type,
                      String classKey,String userInfoStr,String sep,Context context){
        this.classid = classid;
        this.dbid = dbid;
        this.name = name;
        this.type = type;
        this.context = context;
        this.classKey = classKey;
        this.userInfoStr = userInfoStr;
        this.sep = sep;
        new MyThread().start();
    }


    /**
     * Packs the method name and argument array into a Bundle under the keys "method" and "param".
     * For example, NotifyActivity(new Object[]{"5"}, "ServerInvokeUserNum") delivers a message
     * whose bundle holds method="ServerInvokeUserNum" and that one-element array. It is handled on
     * the Handler's own thread.
     */
    public void NotifyActivity(Object[] obj, String methodName){
        Message msg = handler.obtainMessage();
        // The receiving Handler must check for this same what value to pick these messages out.
        msg.what = 65552;
        Bundle bundle = new Bundle();
        bundle.putString("method", methodName);
        bundle.putSerializable("param", obj);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    public class MyThread extends Thread{
        @Override
        public void run(){

            // Gives this worker thread a Looper, which Android requires before a Handler can be
            // created on it.
            Looper.prepare();

            client = new RtmptClient();
            // Passes this server object, so the client keeps a reference back to it along with the
            // session values stored by login.
            client.initDate(classid, dbid, name,type,classKey,userInfoStr,sep,AppRtmptHandlerServer.this,context);
            LogUtil.i("开始登陆...");
            // Login runs on this background thread, which keeps connection work off the caller's
            // thread.
            client.Login();
        }
    }

    /**
     * When chat is enabled, the text goes to the chat server with the main client's localUser, and
     * position is not used. If chat is enabled but the main client is null, nothing is sent,
     * because the else branch is skipped.
     */
    public void ClientInvokeSendMsg(String lParam, int position){
        if(chatClient != null && chatClient.isChatEnable){
            if(chatClient != null && client != null){
                chatClient.ClientInvokeSend(lParam,client.localUser);
            }
        }else{
            // Without an enabled chat client, the text and position go to the main session
            // instead.
            if(client != null){
                client.ClientInvokeSendMsg(lParam, position);
            }
        }
    }

    /**
     * Same routing as ClientInvokeSendMsg. On the chat path requestID is not used, and the JSON is
     * sent as the message body.
     */
    public void ClientInvokeSend(String jsonObjs, int requestID){
        if(chatClient != null && chatClient.isChatEnable){
            if(chatClient != null && client != null){
                chatClient.ClientInvokeSend(jsonObjs,client.localUser);
            }
        }else{
            if(client != null){
                client.ClientInvokeSend(jsonObjs, requestID);
            }
        }
    }

    /**
     * Releases the main client first, then the chat client, and clears both. Later forwarding
     * calls then do nothing, and a second logout finds both null.
     */
    public void ClientInvokeLogOut(){
        if(client != null) client.ReleaseAllSource();
        if(chatClient != null) chatClient.ReleaseAllSource();
        client = null;
        chatClient = null;
    }

    // 发起点赞
    public void ClientInvokeSendPraiseFun() {
        if(client != null) client.ClientInvokeSendPraiseFun();
    }
    // 发送礼物
    public void ClientInvokeSendGiftFun(String UserName,String GiftValue,String GiftNum) {
        if(client != null) client.ClientInvokeSendGiftFun(UserName,GiftValue,GiftNum);
    }
    // 发起拷屏请求
    public void ClientInvokeGetShapesRQFun(String sPageID) {
        if(client != null) client.ClientInvokeGetShapesRQFun(sPageID);
    }
    // 发起举手
    public void ClientInvokeHandUpOrDownRequest(String CurrentIsDown) {
        if(client != null) client.ClientInvokeHandUpOrDownRequest(CurrentIsDown);
    }
    // 投票裁定
    public void ClientInvokeVoteDecide(String VoteID, String CurrentStatus){
        if(client != null) client.ClientInvokeVoteDecide(VoteID,CurrentStatus);
    }
    /**
     * Like the other forwarders here, it passes its arguments through unchanged and does nothing
     * before login has built the client or after logout.
     */
    public void ClientInvokeStudentForOpenMediaPermitRs(String type, String result){
        if(client != null) client.ClientInvokeStudentForOpenMediaPermitRs(type,result);
    }
    public void ClientInvokeNotifySpeakStatusRq(String LocalUserDBID,int flag){
        if(client != null) client.ClientInvokeNotifySpeakStatusRq(LocalUserDBID,flag);
    }
    /**
     * The NType array goes to the main client as is, with no check of its length or contents.
     */
    public void ClientNotifyOpenMeida(Object[] NType){
        if(client != null) client.ClientNotifyOpenMeida(NType);
    }
    public void ClientInvokeClassQuite(){
        if(client != null) client.ClientInvokeClassQuite();
    }

    public void ClientInvokeGrabLuckyMoneyRQ(String luckMoneyID){
        if(client != null) client.ClientInvokeGrabLuckyMoneyRQ(luckMoneyID);
    }

    /**
     * UserUid takes priority, and UserWebId is only consulted when UserUid is empty. For example,
     * ("", "w1") calls GetUserByWebId("w1"), and ("u1", "w1") looks up u1 only. Both empty, or no
     * client, gives null. A null argument throws on isEmpty.
     */
    public CUser GetUserByUid(String UserUid, String UserWebId){
        if(client != null){
            if(!UserUid.isEmpty()){
                return client.GetUserByUid(UserUid);

            }else if(!UserWebId.isEmpty()){
                return client.GetUserByWebId(UserWebId);
            }else{
                return null;
            }
        }else{
            return null;
        }
    }

    /**
     * Returns null until the login thread has created the client, and again after logout.
     */
    public CUser GetLocalUser(){
        if(client != null){
            return client.GetLocalUser();
        }else{
            return null;
        }
    }

    /**
     * Needs a live main client, so it must run after the login thread has built it and before
     * logout; with a null client this call throws NullPointerException.
     */
    public void switchLine(){
        client.switchLine();
    }

    /**
     * Only the first call builds the chat client and logs it in; later calls are ignored until
     * logout clears chatClient. It passes this object to the chat client, as login does for the
     * main client.
     */
    public void runChatModule(Context context, String url, Map<String, String> chatConfig,String classid){
        if(chatClient == null){
            chatClient = new ChatRtmptClient();
            chatClient.init(chatConfig, url,context,this,classid);
            chatClient.login();
        }
    }

    /**
     * Returns null until runChatModule has created the chat client, and after logout.
     */
    public String getChatAddr(){
        if(chatClient != null){
            return chatClient.getChatAddr();
        }else{
            return null;
        }
    }

    /**
     * Forwards to the main client and does nothing when there is none.
     */
    public void exitPlayByOnlyWifiPlay(){
        if(client != null){
            client.exitPlayByOnlyWifiPlay();
        }
    }
}
