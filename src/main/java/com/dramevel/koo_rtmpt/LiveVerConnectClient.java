/*
 * Connects through the base client using a method-name map shared by all instances, and once the
 * connection opens it sends the login parameters as "UserInfo". Server calls arrive at the public
 * ServerInvoke* methods as an Object[] of arguments. Most read their data from the Map at index 0,
 * but chat and music read index 1. Each handler turns string values into numbers, flags or
 * formatted times and passes them to the IConnectLiveVerMsg callback. If the callback given to the
 * constructor does not implement that interface, every handler quietly skips the callback step.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectLiveVerMsg;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;
import com.dramevel.koo_rtmpt.utils.ConnectParams;

import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * 直播
 */

public class LiveVerConnectClient extends BaseConnectClient {

    /**
     * Keeps the callback only when it implements IConnectLiveVerMsg; otherwise it is set to null,
     * and every handler below checks for null before calling it.
     */
    public LiveVerConnectClient(Map<String, String> loginParams, String proxyHost, int proxyPort, String appName, boolean reconnect,
                                IConnectSuccess iConnectSuccess, IConnectFailure iConnectFailure, IConnectError iConnectError, IConnectCallBack iConnectCallBack) {
        super(loginParams,proxyHost,proxyPort,appName,reconnect);
         this.mIConnectSuccess=iConnectSuccess;
         this.mIConnectError=iConnectError;
         this.mIConnectFailure=iConnectFailure;
        if(iConnectCallBack instanceof IConnectLiveVerMsg){
            this.mIConnectCallBack=(IConnectLiveVerMsg)iConnectCallBack;
        }else{
            this.mIConnectCallBack=null;
        }
        // The map is static and filled only while null, so the first instance built sets it for
        // every later instance of this class.
        if(rtmptMethohMap==null){
            rtmptMethohMap= ConnectParams.getLiveVerMethodNameMap();
        }
    }

    private final IConnectSuccess mIConnectSuccess;
    private final IConnectError mIConnectError;
    private final IConnectFailure mIConnectFailure;
    private final IConnectLiveVerMsg mIConnectCallBack;
    public static Map<String,String> rtmptMethohMap=null;

    @Override
    protected void connectSuccess() {
        // Once connected, the login parameters are sent as the single argument of "UserInfo",
        // and the success callback is told of the connection.
        sendRtmptMsg("UserInfo", new Object[]{loginParams});
        if(mIConnectSuccess!=null){
            mIConnectSuccess.onSuccess();
        }
    }

    /**
     * Connection errors always reach the error callback with code -1 and the base class's message
     * text.
     */
    @Override
    protected void connectException(String error) {
        if(mIConnectError!=null){
            mIConnectError.onError(-1,error);
        }
    }

    @Override
    protected Map<String, String> getConnectMethodMap() {
        return rtmptMethohMap;
    }


    /**
     * paramsArray[0] must be a Map whose "classStatus" value is a numeric String. The value is
     * parsed before the callback check, so a bad value throws even when there is no callback.
     */
    public void ServerInvokeClassStatusBC(Object[] paramsArray) {
        Map map=(Map)paramsArray[0];
        int status=Integer.parseInt((String) map.get("classStatus"));
        if(mIConnectCallBack!=null){
            mIConnectCallBack.classStatusBc(status);
        }
    }
    /**
     * A "result" of exactly "OK" means the login succeeded. Any other result is passed on as the
     * message, with "type" parsed as the integer error code; "result" must be present for the
     * equals call.
     */
    public void ServerInvokeLoginRs(Object[] paramsArray) {
        Map params=(Map) paramsArray[0];
        String result=(String) params.get("result");
        String type=(String)params.get("type");
        if(result.equals("OK")){
            if(mIConnectCallBack!=null){
                mIConnectCallBack.loginSuccess();
            }
        }else{
            if(mIConnectCallBack!=null){
                mIConnectCallBack.loginError(Integer.parseInt(type),result);
            }
        }
    }
    /**
     * Only the stream name from paramsArray[0] reaches the callback.
     */
    public void ServerInvokePublishStreamBC(Object[] paramsArray) {
        Map params=(Map) paramsArray[0];
        String type=(String)params.get("type");
        String w=(String)params.get("width");
        String h=(String)params.get("height");
        String streamName=(String)params.get("streamname");
        if(mIConnectCallBack!=null){
            mIConnectCallBack.publishStreamBC(streamName);
        }
    }
    /**
     * These server calls are accepted and ignored, so the server can invoke them without an error.
     */
    public void ServerInvokeGetUserBaseInfoRq(Object[] paramsArray) {}
    public void ServerInvokeGetUserConnectInfoRq(Object[] paramsArray) {}
    public void ServerInvokeGetMGTestSpeedInfoRq(Object[] paramsArray) {}
    /**
     * "userNum" must be a numeric String; for example, "25" becomes userNum(25).
     */
    public void ServerInvokeUserNumBC(Object[] paramsArray) {
        Map params=(Map)paramsArray[0];

        String userNum= (String) params.get("userNum");
        if(mIConnectCallBack!=null){
            mIConnectCallBack.userNum(Integer.parseInt(userNum));
        }
    }
    /**
     * The arguments are not read; the callback is simply told that the same account logged in
     * again.
     */
    public void ServerInvokeRepeatLogin(Object[] paramsArray) {
        if(mIConnectCallBack!=null){
            mIConnectCallBack.repeatLogin();
        }
    }
    public void ServerInvokeUserIn(Object[] paramsArray) {}
    /**
     * Chat data sits at index 1, not 0. String.valueOf turns a missing key into the text "null",
     * while a missing "sendTime" stays "".
     */
    public void ServerInvokeMasterchatBCEx(Object[] paramsArray) {
        Map dic =(Map)paramsArray[1];
        String content=String.valueOf(dic.get("chatMsg"));
        String userName=String.valueOf(dic.get("userName"));
        String sendTime="";
        if(dic.containsKey("sendTime")){
            sendTime= String.valueOf(dic.get("sendTime"));
        }
        // 秒级时间戳转换为时分秒
        if (sendTime!=null && (!"".equals(sendTime)) &&  (!sendTime.contains(":"))){
            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");//设置日期格式
            // Treats the value as seconds since the epoch and formats it in the default time zone;
            // for example, "3600" becomes 3600000 ms, which is "01:00:00" under UTC. Values that
            // already contain ':' skip this step unchanged.
            sendTime=df.format(new Long(Long.parseLong(sendTime)*1000));
            try {
                // The parse result is discarded and any exception is ignored, so sendTime keeps
                // the formatted text.
                df.parse(sendTime);
            } catch (Exception e) {

            }
        }
        String dev=String.valueOf(dic.get("dev"));
        String userType=String.valueOf(dic.get("userType"));
        String userId=String.valueOf(dic.get("userId"));
        if(mIConnectCallBack!=null){
            mIConnectCallBack.chatMsg(userName,userId,userType,content,0,sendTime);
        }
    }
    /**
     * "1" enables chat and any other number disables it; a non-numeric value throws.
     */
    public void ServerInvokeChatEnableBC(Object[] paramsArray) {
        Map params= (Map) paramsArray[0];
        String status=(String)params.get("chatEnable");
        int enable=Integer.parseInt(status);

        if(mIConnectCallBack!=null){
            mIConnectCallBack.enableChat(enable==1 ? true : false);
        }
    }
    /**
     * The notice's "txt" key is passed as the send time and "type" as the user type.
     */
    public void ServerInvokePublishNoticeBC(Object[] paramsArray) {
        Map dic =(Map)paramsArray[0];
        String content=String.valueOf(dic.get("message"));
        String userName=String.valueOf(dic.get("username"));
        String sendTime= String.valueOf(dic.get("txt"));
        String userType=String.valueOf(dic.get("type"));
        if(mIConnectCallBack!=null){
            mIConnectCallBack.publishNotice(userName,userType,content,sendTime);
        }
    }
    /**
     * Status "1" plays the "url" from paramsArray[1] and "0" stops playback; any other status does
     * nothing.
     */
    public void ServerInvokePlayMusic(Object[] paramsArray) {
        Map param = (Map)paramsArray[1];
        String status=(String) param.get("status");
        String musicName=(String) param.get("url");
        if("1".equals(status)){
            if(mIConnectCallBack!=null){
                mIConnectCallBack.playMusic(musicName);
            }
        }
        else if("0".equals(status)){
            if(mIConnectCallBack!=null){
                mIConnectCallBack.stopMusic();
            }
        }
    }
    public void ServerInvokeStopPlayMusic(Object[] paramsArray)
    {
        if(mIConnectCallBack!=null){
            mIConnectCallBack.stopMusic();
        }
    }


}
