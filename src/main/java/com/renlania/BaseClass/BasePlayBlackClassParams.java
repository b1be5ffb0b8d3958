/*
 * Static state for recorded-class playback: remote or local mode, a one-permit semaphore for the
 * seek bar, connection and seek-check codes, download and cache paths, and current playback flags.
 * Everything here is a shared static, and this class has no reset method, so values persist until
 * code assigns them again.
 */
package com.renlania.BaseClass;

import android.os.Environment;

import java.util.Map;
import java.util.concurrent.Semaphore;

public class BasePlayBlackClassParams {
	public static final int VODPLAYTYPE_ROMTE = 1; //远程回放
	public static final int VODPLAYTYPE_LOCAL = 2; //本地回放

	/**
	 * One permit means only one holder at a time. Every acquire needs a matching release, or later
	 * acquirers block.
	 */
	public static final Semaphore sempSeekBar = new Semaphore(1);

	/*****
	 * HAND START
	 *****/
	public static Map<String, String> rtmptMethohMap = null;
	public static final String DOWNLOAD_DEFAULT_PATH = "/storage/emulated/0/Android/data/******/files/Download/";
	public static final String DOWNLOAD_DEFAULT_XDF_PATH = "/storage/emulated/0/Android/data/******/files/LIVE/";
	/**
	 * Same values as the BaseClassParams constants with these names, but not final here.
	 */
	public static int rtmptConnectStatus_Connected = 0;
	public static int rtmptConnectStatus_Connecting = 1;
	public static int rtmptConnectStatus_disConnect = 2;
	/**
	 * This is 20, while BaseClassParams has 200; which limit applies depends on which class the
	 * caller reads.
	 */
	public static final int MEDIACONNECT_MAX_COUNT = 20;
	public static final int RANGETIME = 10;
	public static final boolean isSaveProgress = true;          //是否保存播放的点
	public static final boolean isSaveProgressToFile = true;

	public static int checkseek_inStream_notCurStream = 1;
	public static int checkseek_inStream_isCurStream = 0;
	public static int checkseek_outStream = 2;
	public static int checkseek_hasStream = 3;
	public static int checkseek_hasNoStream = 4;
	public static int checkseek_NoStatus = 5;
	public static long delaySDLtime = 500l;
	public static boolean vodHasMedia = true;
	public static boolean isToLogin = true;

	//校正时间
	public static final String BEGIN_TIME = "2015-08-25 00:00:00";
	public static boolean isSigin = false;
	/*****
	 * HAND END
	 *****/
	public static final String savePlayBackFileName = "/mnt/sdcard/gk_playback.xml";
	/**
	 * Evaluated once, when the class is first loaded, through Android's Environment, so loading
	 * this class needs the Android runtime. localCacheFileRoomPath then appends "/gkdownloads": a
	 * storage root of /storage/emulated/0 gives /storage/emulated/0/gkdownloads.
	 */
	public static final String sdcardPath = Environment.getExternalStorageDirectory().getPath();
	public static final String localCacheFiledirName = "gkdownloads";
	public static String localCacheFileRoomPath = sdcardPath + "/" + localCacheFiledirName;
	public static int seekIndex = 0;
	public static int vodPlayType = VODPLAYTYPE_ROMTE;        //默认走远程的
	public static String classId = null;
	public static boolean isSwitchLine = false; //是不是切换线路了
	public static boolean isOnlyAudio = false; //是不是音频模式
	public static boolean isSwitchAVIng = false;  //是否切换音视频
	public static int playModel = 1;   //竖屏,反而为2
	public static boolean isEnterClass = false; //是不是正在进入上课状态
	public static boolean isLoadingVideo = false; //是不是在加载视频状态
	public static final String DEFAULTONLYAUDIO = "?only-audio=1";
}
