/*
 * Holds the client's shared session settings as static fields: customer choice, player and
 * screen-share states, reconnect polling limits, broadcast action names, red-packet and chat
 * codes, layout and user-role codes, server line parameters and the current class state. Constants
 * give the codes, and the mutable statics beside them hold the live values that other code reads
 * and writes directly; none of them is volatile or locked. setParamDefaultVal is the only method.
 * It puts the per-login state back to its starting values and leaves the customer choice, line
 * parameters and playback options as they are, so it has to run before a new login's values are
 * filled in.
 */
package com.renlania.BaseClass;

import java.util.Map;

public class BaseClassParams {

	public static final String CUSTOMER_KOO = "koo"; //大K 的项目
	public static final String CUSTOMER_XDF = "xdf"; //新东方的项目
	public static final String CUSTOMER_XDF_SHARK = "xdf_shark"; //新东方的项目
	public static final String CUSTOMER_DUONA = "xdf_donut";  //多纳的项目
	/**
	 * Mutable, unlike the four customer constants above. It starts as CUSTOMER_KOO, and code that
	 * needs another customer assigns one of the other three. setParamDefaultVal does not touch it.
	 */
	public static String CUSTOMER = CUSTOMER_KOO;
	//--采集平台类型
	public static final String ISP = "isp"; //服务器类型
	public static final int ISPVALUE = 4;   //服务器类型

	//--服务
	public static final String version = "2018070602"; //版本号
	public static final String kooVersion = "V4.0.5";  //app版本号版本
	/**
	 * setParamDefaultVal does not reset this, so it keeps its value across a reset while classId
	 * goes back to "0".
	 */
	public static String originalClassId = null; //登陆进来的classId, 点直播，点回放时 classId会变，这个值不会变
	public static String liveReportReceiver = "com.ixleria.android.receiver.livereport";  //上课情况广播

	//--播放
	public static String verifyType = "VERIFYTYPE_EXTR"; //认证方式( 通过Koolearn域进行P值认证方式  通过 exterId APPKey认证方式)
	/**
	 * Null until some caller assigns it. BasePlayBlackClassParams and LiveVerClassParams each
	 * declare their own static with the same name, so filling one leaves the others null.
	 */
	public static Map<String, String> rtmptMethohMap = null;
	public static final String VERIFYTYPE_P = "VERIFYTYPE_P";
	public static final String VERIFYTYPE_EXTR = "VERIFYTYPE_EXTR";
	public static final String KOOPICTAG = "KOOPICTAG";
	/**
	 * PLAY_STATUS_CLOSE is declared below, but it is a compile-time constant, so its value 4 is
	 * inlined and play_status starts at 4 rather than 0. If that constant stopped being static
	 * final with a constant initializer, this forward read would see 0. The same holds for
	 * play_sharedesk_status, WbandVideoLayouttYPE and disableSendMsg.
	 */
	public static int play_status = BaseClassParams.PLAY_STATUS_CLOSE;
	public static final int PLAY_STATUS_LOADING = 1;
	public static final int PLAY_STATUS_OPEN = 2;
	public static final int PLAY_STATUS_FAIL = 3;
	public static final int PLAY_STATUS_CLOSE = 4;
	public static final int PLAY_STATUS_PAUSE = 5;
	public static int play_sharedesk_status = BaseClassParams.PLAY_SHAREDESK_STATUS_CLOSE;
	public static final int PLAY_SHAREDESK_STATUS_CLOSE = 0;
	public static final int PLAY_SHAREDESK_STATUS_OPEN = 1;
	public static boolean isInvokeFullEvent = false; //是否要发送全屏事件
	/**
	 * Non-final despite the constant-style name. setParamDefaultVal writes 100000 back into it, so
	 * a change made during a session lasts only until the next reset.
	 */
	public static long FileDown_CreateFileError = 100000l;
	public static int delayInvoke = 3000;
	public static final int PLAYMEDIA_TYPE_NORMAL = 0;
	public static final int PLAYMEDIA_TYPE_SWITCH = 1;
	public static int playMedia_Type = PLAYMEDIA_TYPE_NORMAL;
	/**
	 * Connection state codes 0 to 2. BasePlayBlackClassParams repeats the same values as mutable
	 * ints.
	 */
	public static final int rtmptConnectStatus_Connected = 0;
	public static final int rtmptConnectStatus_Connecting = 1;
	public static final int rtmptConnectStatus_disConnect = 2;
	public static final int PLAYTYPE_RTMPT = 2;
	public static final boolean isSuportCut = true; //是否支持切割流
	/**
	 * All three connection caps are mutable, and setParamDefaultVal leaves them alone, so a
	 * changed value carries over to later logins.
	 */
	public static int PROXYMAXCONNECTNUM = 100; //proxy最大连接数量
	public static int PROXYMAXCONNECTNUM_FORLIVE = 100; //proxy最大连接数量
	public static int PROXYCHATMAXCONNECTNUM = 100; //渠道chat proxy最大连接数量

	//--断线
	public final static int handUpWaitTick = 3; //等网络恢复的轮询时间
	public final static int maxHandUpWaitCount = 45; //等网络恢复的轮询时间最大次数
	/**
	 * Of the four reconnect values, only this one is mutable. setParamDefaultVal sets it back to
	 * 0, so each login starts its wait count from scratch.
	 */
	public static int curHandUpWaitCount = 0; //当前等网络恢复的轮询次数
	public final static int handUpCountInterval = 1; //等网络恢复的轮询计时秒

	//--互动区
	public static final int flipTurnPage = 2;
	public static final int penAnimTimes = 500;
	public static final String ACTION_SERVERNAME = "com.dramevel.appservercallback";
	public static final String ACTION_SERVERNAME_VOD = "com.dramevel.appservercallback_vod";
	public static final String ACTION_LOGINSTATES = "action.login.states";
	public static final String ACTION_ANSWERQUESTION = "action.answerQuestion";
	public static final String ACTION_VIDEOFULL = "action.videofullscreen";
	public static final String ACTION_VIDEOFULLEXIT = "action.videofullscreenexit";
	public static final String ACTION_WBFULLPAGETURN = "action.wbfull.pageturn";
	public static final int sendMaxLen = 200;
	public static final int sendMaxlenForXML = 1000;
	public static final int notifyTip = 7;
	public static final int switchlineerror = 8;
	public static final int SWITCHAVOVER = 9;
	public static final String WrapTAG = "#\uffe5%@"; //换行标记
	/**
	 * These result codes are strings, so compare them with equals. Their sense is the opposite of
	 * REDBAGS_STATUS below: here "0" means success, while there "1" means grabbing is available.
	 */
	public static final String GRABBAGS_RESULT_SUCCESS = "0"; // 抢红包成功
	public static final String GRABBAGS_RESULT_FAIL = "1"; // 抢红包失败
	public static final int GRABBAGS_STATUS_NOSTART = 0; // 未开始
	public static final int GRABBAGS_STATUS_PRESTART = 1; // 即将开始
	public static final int GRABBAGS_STATUS_GRABING = 2; // 正在抢红包
	public static final int GRABBAGS_STATUS_SUCCESS = 3; // 抢成功
	public static final int GRABBAGS_STATUS_FAIL = 4; // 抢失败
	public static final int GRABBAGS_STATUS_OVER = 5; // 已结束
	public static final String REDBAGS_STATUS_AVAILABLE = "1"; //抢红包
	public static final String REDBAGS_STATUS_OVER = "0"; //停止抢红包
	public static final String TOPMSG_ADD = "1";
	public static final String TOPMSG_DELETE = "0";
	public static final String HANDUP = "1";
	public static final String HANGDOWN = "0";
	public static final int TIME_STEP = 15;
	public static final int ENABLECHAT_ENABLE = 1;
	public static final int ENABLECHAT_DISABLE = 0;

	//--布局
	public static int WbandVideoLayouttYPE = BaseClassParams.WBLAYOUT;
	public static final int WBLAYOUT = 1;
	public static final int VIDELLAYOUT = 2;

	public static String chatAppName = "ChatServer";

	//-- player
	public static final int TestSpeedResult = 5;
	public static final String defaultSupportAudioUrl = "livemedia.vendor.example";
	public static final String DEFAULTONLYAUDIO = "?only-audio=1";
	public static final int MinVideTime = 5; //最短视频时长
	public static final int MEDIACONNECT_MAX_COUNT = 200;
	public static String makeUrl = null;  //生成视频播放地址的地址
	public static String DeskVideoName = null;  //发起共享时生成的随机数
	public static final String VODName = "vod";
	public static final String VideoName = "liveV";
	public static final int playError = 32;
	public static final int slidTrunPlay = 274;
	public static final int FLING_MIN_DISTANCE = 120;
	public static final int FLING_MIN_VELOCITY = 200;
	public static final int PLAYTYPE_MP4 = 1;
	public static int TIME_INTERVAL_BTN = 2000;
	public static int clientType = 0;  //0-没有,1-mac,3-ipad,4-ipad,5-android,6-android
	public static final int maxNameLen = 30; //名字最大长度
	public static boolean isTouchMove = false;//更改版本去掉，是否触屏移动播放视频

	//--画笔
	public static final int touchClick = 0;
	public static final int touchRight = 1;
	public static final int touchLeft = 2;//unext 2 previous
	public static final int WHITESIZE_TYPE_PPT = 0;
	public static final int WHITESIZE_TYPE_DOC = 1;
	public static final int WBPageControl_NO = 0;  //设置是否可以移动
	public static final int WBPageControl_OK = 1;  //设置是否可以移动

	//--结构定义
	public static boolean isGiftAnim = true; //是否播礼物
	public static final int userType_Student = 0; //学生
	public static final int userType_Teacher = 1; //信令老师
	public static final int userType_Assistant = 2; //助教
	public static final int USER_VIP_TYPE_NO_VIP = 0; //非会员
	public static final int USER_VIP_TYPE_VIP = 1; //VIP
	public static final int USER_VIP_TYPE_SVIP = 2; //SVIP
	public static final int USER_VIP_TYPE_VIPANDSVIP = 3; //VIP和SVIP
	public static final int chatMode_No = 0;  //不可以发言
	public static final int chatMode_Ok = 1;   //可以发言
	public static final int chatType_Normal = 1;   // 普通聊天
	public static final int chatType_Question = 2;   // 问题
	/**
	 * Several of these codes share a value. classMode_GoOn and classMode_OnStart are both 0, and
	 * classMode_GoPause and classMode_Live are both 1, so comparing a stored 0 or 1 against these
	 * names cannot tell them apart.
	 */
	public static final int classMode_GoOn = 0;  //课程状态--进行中
	public static final int classMode_OnStart = 0;  //课程状态--未开始
	public static final int classMode_GoPause = 1;  //课程状态--暂停
	public static final int classMode_Live = 1;  //直播课
	public static final int classMode_Over = 2;  //课程状态--已结束
	public static final int classMode_Pause = 3;  //课程状态--休息的时候
	/**
	 * These are string codes, compared as text rather than as ints. classModel_Normal and
	 * barrage_close are both "0", and classModel_LiveVer and barrage_open are both "1".
	 */
	public static final String classModel_Normal = "0";  //普通模式
	public static final String barrage_open = "1";  //弹幕模式打开
	public static final String barrage_close = "0";  //弹幕模式关闭
	public static final String classModel_LiveVer = "1";  //视频直播模式

	//--Exit
	public static boolean IsWhiteBoardOnTouch = false;
	/**
	 * CUser stores the same 0/1 codes in its device, camera and mic fields.
	 */
	public static final int deviceStatus_NoExit = 0; //设备不存在
	public static final int deviceStatus_Exit = 1;   //设备存在
	public static final int cameraStatus_NotOpen = 0; //设备未打开
	public static final int cameraStatus_Open = 1;    //设备打开
	public static final int micStatus_NotOpen = 0;    //设备未打开
	public static final int micStatus_Open = 1;   //设备打开

	//--线路参数
	public final static int mediaType_Live = 0;
	public final static int mediaType_vod = 1;
	/**
	 * setParamDefaultVal leaves every server line parameter alone, so a line chosen in one login
	 * stays until something assigns a new one.
	 */
	public static String proxyIp = null;
	public static int proxyPort = 10010;
	public static String mediaIp = "10.155.20.44";
	public static int mediaPort = 10010;
	public static String mediaIndex = "000";
	public static String proxyAppName = "roomproxy";
	public static String liveVerAppName = "LoginServer";
	public static String mgAppName = "mediaserver";
	public static String vodAppName = "vod";
	public static String sysConfigUrl = "config.xml";
	public static String sysConfigUrl_local = "config_lan.xml";
	public static String findPwdUrl = "<a href='http://www.vendor.example/head/getBackPwd'>找回密码</a>";

	//--线路
	public static final int DEFALUT_LINE = 0;

	//--字段
	public static int mediaconnect_count = 0;

	//--课程参数
	public final static String LASTPLAN = "1";   //最后一堂课程
	public final static int classLiveType_unkown = 0;    //未知类型
	public final static int classLiveType_Audio = 1;    //直播音频课
	public final static int classLiveType_video = 2;        //直播视频课
	public final static int classLiveType_ShareDesk = 3;        //直播共享桌面课
	public final static int classLiveType_BigVideo = 4;		//直播大班课
	/**
	 * These start values match what setParamDefaultVal assigns, so a first login and a reset login
	 * begin from the same class state.
	 */
	public static int classMode = classMode_GoOn;  //默认就是课中
	public static int classType = classLiveType_video;  //默认就是视频课
	public static int chatMode = chatMode_No;  //默认就是不可以发言状态
	public static long classstamp = 0;         // 上课的时间
	public static String classId = "0";         // 课程id
	public static int online_num = 0;           //在线人数
	public static int zan_num = 0;             //点赞数
	public static boolean LiveMediaIsPlay = false;
	public static boolean vodIsPlay = true;
	public static String handStatus = "0";
	public static boolean isDanMu = false;  //默认开关是关闭的
	public static int WBPageControl = WBPageControl_NO;  //设置是否可以移动
	public static boolean isPlayMusic=false;//是否在播放背景动画
	
	//-- 分享桌面
	public static int DeskShareStatus_OK=1;//分享桌面成功
	public static int DeskShareStatus_NO=0;//分享桌面失败
	public static int disableSendMsg = BaseClassParams.DISABLE_SEND_MSG_TYPE_ENABLE;
	public final static int DISABLE_SEND_MSG_TYPE_ENABLE = 0;//解禁
	public final static int DISABLE_SEND_MSG_TYPE_DISABLE = 1;//禁言
	public static int enableChat = ENABLECHAT_ENABLE;
	
	//-- 录播放数据下载
	public final static String DL_ID = "downloadId";

	//--当前用户类型
	public static String webUserType = "0";
	public static boolean isSigin = false; //是否登陆
	public static boolean isVodSigin = false; //是否登陆
	public static boolean isPlayShuiyin = false; //是否播放水印

	/**
	 * setParamDefaultVal clears serverUrl, isDebug and isLocal, so whatever selects the
	 * environment has to set them after that call.
	 */
	public static String serverUrl = null;  //获取信令服务器的路径
	public static boolean isDebug = false;  //是线上还是测试环境
	public static boolean isLocal = false;  //是线上还是测试环境
	public static boolean isSuportDomainName = true; //是否支持域名
	public static boolean isOnlyAudio = false;  //是否只播放音频
	public static boolean isSwitchAVIng = false;  //是否切换音视频
	public static boolean isPlayGK = false; //是点直播还是回放
	/**
	 * Starts as PLAYTYPE_MP4 (1); PLAYTYPE_RTMPT is 2. setParamDefaultVal does not reset it.
	 */
	public static int playType = BaseClassParams.PLAYTYPE_MP4;   //播放视频的类型
	public static String loaclPlayPath = null;
	public static boolean isOnlyWifiPlay = false;
	public static boolean isRotate = true;
	public static String Mp4Url = null;      //Mp4视频地址
	public static int PLAY_MEDIA_CODE = -2; //播放的视频类型,大班课类型
	public static int whiteSize_type = WHITESIZE_TYPE_PPT;  //白版类型,ppt,doc
	public static boolean isVertical = true; //选项,横竖屏方式, true竖屏, false横屏
	/**
	 * Built once at class load by joining fixed CSS rules into an HTML prefix. It is mutable, so
	 * an assignment replaces it for the rest of the process.
	 */
	public static String topmsgStyle = "<span style='word-break:break-all'><style>span{body{bgcolor:#faffbd}color:black;}"
			+ "#name{color:#ffffff;font-size:14;}" + "#title{color:red;font-size:14;} "
			+ ".msg{color:#ffffff;font-size:14;}"
			+ ".urlmsg{color:#2d83da;font-size:14;}" + "a:link{text-decoration:none;}</style>";
	/**
	 * setParamDefaultVal leaves playSpeed and the fields after it untouched, except isWifi, so a
	 * chosen speed or interval carries over to the next login.
	 */
	public static float playSpeed = 1.0f; //播放倍速
	public static int netWorkType = 0;//网络类型
	public static int proDataInterval = 60;//默认是60 秒钟把线路情况传给客户端
	public static boolean isShowBeishu = false;  //选择倍速这个是不是显示了 false - 没有显示,true-显示了
	public static boolean isWifi = true;

	
	/**
	 *每次登陆进来默认设置相关属性值
	 */
	public static void setParamDefaultVal() {
		// Resets only the per-session fields assigned here. The customer choice, originalClassId,
		// server line parameters, playType, isOnlyAudio, playSpeed and the other playback options
		// keep their values. Call it at the start of a login, before any of these fields are
		// filled for the new class, or the fresh values are overwritten.
		classMode = classMode_GoOn;
		DeskVideoName = null;
		classType = classLiveType_video;  //默认就是视频课
		chatMode = chatMode_No;  //默认就是不可以发言状态
		classstamp = 0;         // 上课的时间
		classId = "0";         // 课程id
		online_num = 0;           //在线人数
		zan_num = 0;             //点赞数
		isTouchMove=false;
		LiveMediaIsPlay = false;
		vodIsPlay = true;
		handStatus = "0";
		isDanMu = false;  //默认开关是关闭的
		isGiftAnim = true;
		// The literal 0 is the value of WBPageControl_NO.
		WBPageControl = 0;  //设置是否可以移动
		curHandUpWaitCount=0;
		FileDown_CreateFileError = 100000l;
		isPlayMusic=false;
		IsWhiteBoardOnTouch = false;
		DeskShareStatus_OK=1;
		DeskShareStatus_NO=0;
		disableSendMsg = DISABLE_SEND_MSG_TYPE_ENABLE;
		enableChat=ENABLECHAT_ENABLE;
		webUserType = "0";
		isSigin = false;
		vodIsPlay = true;
		isVodSigin = false;
		isInvokeFullEvent = false;
		whiteSize_type = WHITESIZE_TYPE_PPT;
		mediaconnect_count = 0;
		serverUrl = null;
		isDebug = false;
		isLocal = false;
		isSwitchAVIng = false;
		isWifi = true;
	}

}
