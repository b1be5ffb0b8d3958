/*
 * A bound Android Service version of the playback controller: a caller binds, receives this
 * instance through LocalBinder, and calls its methods directly. onBind fills the shared static
 * method-name map on each bind. Messages return to the UI as broadcasts under one callback action,
 * either as a method name plus an argument array through NotifyActivity, or as plain text through
 * sendMsgtoServer and receiverMsgtoActivity. The playback methods forward straight to the client
 * field, and logout releases and clears it.
 */
package com.renlania.rtmptclient;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.renlania.BaseClass.BasePlayBlackClassParams;
import com.renlania.BaseClass.CUser;
import com.utils.LogUtil;

import java.util.HashMap;

public class PlayBackRtmptServer extends Service {
    /**
     * Returned from onBind. getService then gives callers a direct reference to this service,
     * which works only within the same process.
     */
    private final IBinder binder = new LocalBinder();

    private String classid = "1000";
    private String dbid = "1234565";
    private String name = "android";
    private String type = "0";
    private Context context;
    private String classKey;
    private String userInfoStr;

    /**
     * Target of every forwarding method. ClientInvokeLogOut releases it and sets it to null.
     */
    PlayBackRtmptclient client = null;

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.i("初始化系统参数");
        // Rebuilt on every bind, replacing whatever map was stored there, including the one filled
        // by PlayBackRtmptHandlerServer's static block.
        BasePlayBlackClassParams.rtmptMethohMap = new HashMap<String, String>();
        BasePlayBlackClassParams.rtmptMethohMap.put("initRecord", "ServerInvokeInitRecord");
        BasePlayBlackClassParams.rtmptMethohMap.put("sendRoomInfo", "ServerInvokeSendRoomInfo");
        BasePlayBlackClassParams.rtmptMethohMap.put("docsAll", "ServerInvokeDocsAll");
        BasePlayBlackClassParams.rtmptMethohMap.put("shapesAll","ServerInvokeShapesAll");
        BasePlayBlackClassParams.rtmptMethohMap.put("addFileAttachList","ServerInvokeAddFileAttachList");
        BasePlayBlackClassParams.rtmptMethohMap.put("playBackData", "ServerInvokePlayBackData");
        BasePlayBlackClassParams.rtmptMethohMap.put("playError", "ServerInvokePlayError");
        BasePlayBlackClassParams.rtmptMethohMap.put("shapeIndex","ServerInvokeShapeIndex");
        BasePlayBlackClassParams.rtmptMethohMap.put("shapesRs","ServerInvokeShapesRs");
        BasePlayBlackClassParams.rtmptMethohMap.put("kickoutNotify", "ServerInvokeKickoutNotify");
        BasePlayBlackClassParams.rtmptMethohMap.put("playBackInfo","ServerInvokePlayBackInfo");
        BasePlayBlackClassParams.rtmptMethohMap.put("playbackCutData","ServerInvokePlaybackCutData");

        return binder;
    }

    public class LocalBinder extends Binder {
        public PlayBackRtmptServer getService() {
            return PlayBackRtmptServer.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Releases the client before the service itself is destroyed.
        this.ClientInvokeLogOut();
        super.onDestroy();
    }

    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Reuses the start intent as a broadcast, adding an extra i of 100 and overwriting its
        // action.
        intent.putExtra("i", 100);
        intent.setAction("android.intent.action.test");
        sendBroadcast(intent);
    }

    private void sendMsgtoActivty(String msg) {
        // Text messages share the action used by NotifyActivity but carry a msg extra instead of
        // method and param.
        Intent intent = new Intent("com.dramevel.appservercallback_vod");
        intent.putExtra("msg", msg);
        sendBroadcast(intent);
    }

    public void receiverMsgtoActivity(String msg) {
        // Adds a leading newline and label to the text. sendMsgtoServer also ends up here, so its
        // text is sent back to the UI the same way.
        sendMsgtoActivty("\n receiverMsgtoActivity:" + msg);
    }

    public void sendMsgtoServer(String msg) {
        receiverMsgtoActivity(msg);

    }

    /**
     * Stores the parameters and starts MyThread, returning without waiting for it.
     */
    public void login(String classid, String dbid, String name, String type, String classKey, String userInfoStr, Context context) {
        this.classid = classid;
        this.dbid = dbid;
        this.name = name;
        this.type = type;
        this.context = context;
        this.classKey = classKey;
        this.userInfoStr = userInfoStr;
        new MyThread().start();
    }


    /*****************************
     * 调用上层
     ***********************/
    public void NotifyActivity(Object[] obj, String methodName) {
        Intent intent = new Intent("com.dramevel.appservercallback_vod");
        intent.putExtra("method", methodName);
        // The Object array goes in as a Serializable extra, so each element must itself be
        // serializable to survive delivery.
        intent.putExtra("param", obj);
        sendBroadcast(intent);
    }


    /**
     * 停止请求时间数据
     */
    public void stopSeekTime() {
        client.stopSeekTime();
    }


    public void SeekPlay(int total) {
        client.PreSeekPlay(total);
    }

    public void goOnBackPlay(int seekTime) {
        client.goOnBackPlay(seekTime);
    }


    public void beginBackPlayWB() {
        client.beginBackPlayWB();
    }


    public void pauseBackPlay() {
        client.pauseBackPlay();
    }


    public void ClientInvokeLogOut() {
        if (client != null)
            client.ReleaseAllSource();
        // Clearing the field after release means a second logout does nothing.
        client = null;
    }

    public CUser GetLocalUser() {
        return client.GetLocalUser();
    }

    public void ClientInvokeGetShapesRQFun(String sPageID){
        if(client != null)
            client.ClientInvokeGetShapesRQFun(sPageID);
    }

    // 线程
    public class MyThread extends Thread {
        public void run() {
            Looper.prepare();
        }

    }
}
