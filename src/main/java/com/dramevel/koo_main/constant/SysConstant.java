/*
 * Gathers app-wide constants: device type and status codes, server application names, live class
 * types and states, user roles, layout and play modes, reconnect limits and storage paths. Most
 * are final primitives or strings. localCacheFileRoomPath is the only non-final field. The storage
 * path fields read external storage once, when the class is first loaded.
 */
package com.dramevel.koo_main.constant;

import android.os.Environment;

/**
 * 系统常量
 */
public class SysConstant {

    /**
     * Device type codes, used with the open and close status codes below.
     */
    public static final int LOCAL_DEV_TYPE_MIC = 1;
    public static final int LOCAL_DEV_TYPE_CAMERA = 2;

    public static final int LOCAL_DEV_STATUS_CLOSE = 0;
    public static final int LOCAL_DEV_STATUS_OPEN = 1;

    /**
     * RTMP 播放请求默认参数
     */
    public static final String DEFAULTONLYAUDIO = "?only-audio=1";
    public static final String VODAPPNAME = "vod";
    public static final String LIVEVERAPPNAME = "LoginServer";
    public static final String PROXYAPPNAME = "roomproxy";
    public static final String MGAPPNAME = "mediaserver";
    public static final String CHATAPPNAME = "ChatServer";


    public static final int encryKey = 81;


    /**
     * 评价
     */
    public static final String EVALUTE_BROADCASTSERVER = "com.ixleria.android.receiver.livevaluate";


    public static final String UNICOM_DOMAIN_LIVE = "xindf.live.17wo.cn";
    public static final String UNICOM_DOMAIN_VOD = "cdngslb.17wo.cn";

    /**
     * 直播类型
     */
    public static final int classLiveType_Audio = 1;
    public static final int classLiveType_video = 2;
    public static final int classLiveType_ShareDesk = 3;
    public static final int classLiveType_BigVideo = 4;
    public static final int classLiveType_unkown = 0;

    /**
     *  课程状态
     *  0. 未开课
        1. 上课中
        2. 课堂结束
        3. 课堂暂停
     */
    public static final int classMode_OnStart = 0;
    public static final int classMode_Live = 1;
    public static final int classMode_Over = 2;
    public static final int classMode_Pause = 3;

    public static final int micStatus_NotOpen = 0;
    public static final int micStatus_Open = 1;
    public static final int cameraStatus_NotOpen = 0;
    public static final int cameraStatus_Open = 1;

    /**
     * Each array holds the single value 3. A channel listed here is excluded, as the trailing
     * comments say.
     */
    public static final int[] expIspArrForLiveMg = {3};//不使用联通拉流的渠道名单
    public static final int[] expIspArrForLiveProxy = {3};//不使用联通推流的渠道名单

    /**
     * This is read once when the class initializes, so later storage changes are not picked up.
     */
    public static final String sdcardPath= Environment.getExternalStorageDirectory().getPath();

    public static final String localCacheFiledirName="gkdownloads";
    /**
     * It is not final, so it can be reassigned at runtime. It starts as sdcardPath followed by
     * "/gkdownloads".
     */
    public static String localCacheFileRoomPath =sdcardPath+"/"+localCacheFiledirName;


    public static final int USER_TYPE_STUDENT = 0;//学生
    public static final int USER_TYPE_TEACHER = 1;//老师
    public static final int USER_TYPE_ADMIN = 2;//助手、助教

    public static final int MUSIC_PLAY = 1;
    public static final int MUSIC_STOP = 0;

    public static final int WBLAYOUT = 1;
    public static final int VIDELLAYOUT = 2;

    /**
     * 直播间 房间模式
     */
    public static final int LIVE_MODE_TYPE_NORMAL = 0;
    public static final int LIVE_MODE_TYPE_BIGCLASS = 1;

    /**
     * 主播放器 播放模式
     */
    public static final int PLAY_MODE_NORMAL = 1;
    public static final int PLAY_MODE_LOCAL = 2;

    /**
     * 0x7d0 is 2000 in decimal.
     */
    public static final int DELAY_CONNECT_TIME = 0x7d0;	//自动连接间隔时间
    public static final int MAX_CONNECT = 100000;//最大自动连接次数
    public static final String CUSTOMER_KOO = "koo";
    public static final String CUSTOMER_XDF_SHARK = "xdf_shark";

    //最小有效录制时间
    public static final int MINVIDEO_TIME =5;
    public static final String DOWNLOAD_DEFAULT_PATH = "/storage/emulated/0/Android/data/******/files/Download/";

    /**
     * Concatenating the File with "/" gives its path with a trailing slash. For example, a root of
     * /storage/emulated/0 gives /storage/emulated/0/.
     */
    public static final String MEDIA_PATH = Environment.getExternalStorageDirectory() + "/";

}
