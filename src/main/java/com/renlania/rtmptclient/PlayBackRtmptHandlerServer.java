/*
 * Drives playback of a recorded class for the UI layer. login stores the session parameters and
 * starts a worker thread, which chooses between a local cache client and a network RTMPT client,
 * initializes it with this object as the callback target, and logs in. After that, the public
 * methods forward seek, pause, play and whiteboard requests to that client, and most of them guard
 * against it being null. Results travel back through NotifyActivity, which wraps a method name and
 * its arguments into a Message for the Handler given to setHandler. Loading the class fills the
 * shared static method-name map.
 */
package com.renlania.rtmptclient;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.CalteLio.LocalCacheClient;
import com.CalteLio.LocalCacheClientUtils;
import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.BasePlayBlackClassParams;
import com.renlania.BaseClass.CUser;
import com.utils.ExcutorThread;
import com.utils.LogUtil;
import com.utils.ToolsUtils;
import com.widget.KooData;

import java.io.File;
import java.util.HashMap;

/**
 *  回放处理类
 * */
public class PlayBackRtmptHandlerServer {
    /**
     * Defaults that apply only until login overwrites them with the caller's values.
     */
    private String classid = "1000";
    private String dbid = "1234565";
    private String name = "android";
    private String type = "0";
    private Context context;
    private String classKey;
    private String userInfoStr;
    private String sep;

    /**
     * Created on the login thread, so it stays null until that thread assigns it, and it is null
     * again after ClientInvokeLogOut.
     */
    IVodClient client = null;
    /**
     * Recomputed on each login: it ends up true only when play model 2 is set and a cache folder
     * for the class exists.
     */
    private boolean isLoadLocalData = true;

    static {
        // Replaces the shared static map each time this class loads, pairing each incoming call
        // name with its ServerInvoke name. PlayBackRtmptServer.onBind rebuilds the same map.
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
        
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public void onCreate() {

    }

    /**
     * Tearing down the owner also releases the client's playback resources through logout.
     */
    public void onDestory() {
        this.ClientInvokeLogOut();
    }

    private Handler handler = null;

    /**
     * Returns at once because the client is created on MyThread, so methods that use client
     * without a null check must wait until that thread has assigned it. The handler must be set
     * beforehand, since the thread can call NotifyActivity.
     */
    public void login(String classid, String dbid, String name, String type, String classKey, String userInfoStr, String sep, Context context) {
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
     * 回调上层消息
     * @param obj
     * @param methodName
     */
    public void NotifyActivity(Object[] obj, String methodName) {
        // Every callback uses the same what code, so the receiving handler tells calls apart by
        // the method string. The argument array travels as a Serializable under param.
        Message msg = handler.obtainMessage();
        msg.what = 65552;
        Bundle bundle = new Bundle();
        bundle.putString("method", methodName);
        bundle.putSerializable("param", obj);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * 停止请求时间数据
     */
    public void stopSeekTime() {
        client.stopSeekTime();
    }


    /**
     * 播放跳转 请求数据
     *
     * @param total 播放进度
     */
    public void SeekPlay(final int total) {
        // Copying the field lets the background task keep its target even if logout nulls client
        // in the meantime. The seek request itself runs on ExcutorThread, off the caller's thread.
        final IVodClient vodClient = client;
        if (vodClient != null) {
            ExcutorThread.execute(new Runnable() {
                @Override
                public void run() {
                    vodClient.PreSeekPlay(total);
                }
            });
        }
    }


    /**
     * 上层播放跳转
     *
     * @param seekTime
     */
    public void goOnBackPlay(int seekTime) {
        client.goOnBackPlay(seekTime);
    }


    /**
     * 开始在播放wb和docs
     */
    public void beginBackPlayWB() {
        client.beginBackPlayWB();
    }


    /**
     * 暂停播放删除wb和docs的图形
     */
    public void pauseBackPlay() {
        if (client != null) {
            client.pauseBackPlay();
        }
    }

    /**
     * 退出
     */
    public void ClientInvokeLogOut() {
        if (client != null) {
            client.ReleaseAllSource();
        }
        // Nulling the field turns later guarded calls into no-ops and lets a new login assign a
        // fresh client.
        client = null;
    }

    /**
     * 获取本地用户
     *
     * @return
     */
    public CUser GetLocalUser() {
        return client != null ? client.GetLocalUser() : null;
    }

    /**
     * 获取白板数据
     *
     * @param sPageID
     */
    public void ClientInvokeGetShapesRQFun(String sPageID) {
        if (client != null) {
            client.ClientInvokeGetShapesRQFun(sPageID);
        }
    }

    /**
     * 获取录播对象
     *
     * @return
     */
    private IVodClient getVodClient() {
        IVodClient client;
        // vodPlayType is global state, set here to 2 for the local cache client and 1 for the
        // network client, so other code can read which source is active.
        if (isLoadLocalData) {
            //本地缓存播放 or 直播课堂本段录制文件播放
            BasePlayBlackClassParams.vodPlayType = 2;
            client = new LocalCacheClient();
        } else {
            BasePlayBlackClassParams.vodPlayType = 1;
            client = new PlayBackRtmptclient();
        }
        return client;
    }

    /**
     * 切换线路
     */
    public void switchLine(){
        // Line switching applies only to the network client and is ignored for local data.
        if(!isLoadLocalData && client != null){
            client.switchLine();
        }
    }

    /**
     * 停止录播，上层回调返回
     */
    public void exitPlayByOnlyWifiPlay(){
        if(client != null){
            client.exitPlayByOnlyWifiPlay();
        }
    }


    public class MyThread extends Thread {
        public void run() {
            // Gives this worker thread a Looper before the client is created and logs in on it.
            Looper.prepare();
            // Play model 2 means local playback: the cache root is resolved first, then the class
            // folder is looked up inside it. Any other model goes straight to the network client.
            if(BasePlayBlackClassParams.playModel == 2){
                //设置本地缓存目录
                File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                // The external Downloads folder is used only on KOO builds when the system returns
                // one. Otherwise a path is built from the process name below.
                if(externalFilesDir != null && ToolsUtils.isKOO()){
                    BasePlayBlackClassParams.localCacheFileRoomPath = externalFilesDir.getPath();
                }else{
                    String packetName = ToolsUtils.getAppProcessName(context);
                    if (ToolsUtils.isKOO()) {
                        BasePlayBlackClassParams.localCacheFileRoomPath = "/storage/emulated/0/Android/data/******/files/Download/".replace("******", packetName);
                    }else{
                        // On non-KOO builds, a path configured in BaseClassParams takes priority
                        // over the default LIVE folder.
                        if(BaseClassParams.loaclPlayPath != null){
                            BasePlayBlackClassParams.localCacheFileRoomPath = BaseClassParams.loaclPlayPath;
                        }else{
                            BasePlayBlackClassParams.localCacheFileRoomPath = "/storage/emulated/0/Android/data/******/files/LIVE/".replace("******", packetName);
                        }
                    }
                    // Creates the folder if it is absent; the result is only logged.
                    boolean isExit = ToolsUtils.isFilesExistsAndCreate(BasePlayBlackClassParams.localCacheFileRoomPath);
                    Log.d("MyThread","BasePlayBlackClassParams.localCacheFileRoomPath "+isExit);
                }
                // For example, root /sdcard/x with classid 42 checks /sdcard/x/42. If that folder
                // is missing, the UI gets a connection-error callback with the localized message,
                // and playback then uses the network client because isLoadLocalData is false.
                isLoadLocalData = LocalCacheClientUtils.isFileExists(BasePlayBlackClassParams.localCacheFileRoomPath + "/" + classid);
                if(!isLoadLocalData){
                    Object obj[] = {KooData.getString(PlayBackRtmptHandlerServer.this.context, KooData.ResStrID.localPlayerror)};
                    String method = "RtmptNotifyRTMPConnError";
                    PlayBackRtmptHandlerServer.this.NotifyActivity(obj,method);
                }
            }else{
                isLoadLocalData = false;
            }
            client = getVodClient();
            // Passing this object lets the client report back through NotifyActivity.
            client.initDate(classid, dbid, name, type, classKey, userInfoStr, sep, PlayBackRtmptHandlerServer.this, context);
            LogUtil.i("开始登陆...");
            client.Login();
        }

    }
}
