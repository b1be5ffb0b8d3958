/*
 * Plays back a recorded class from files cached on the device, driving the whiteboard and teacher
 * video through named notifications sent to a PlayBackRtmptHandlerServer. initDate stores login
 * details, Login loads the room's cached data into a map keyed by second, and startPreLoadShape
 * loads the whiteboard pages needed for the next ten seconds before startPlayData seeks to the
 * current position. A Timer whose period follows the play speed replays each second's operations
 * and advances videoCurrentTime, while a second, one-shot Timer fires when the current teacher
 * stream should end and jumps to the next stream. Seeking scans the per-second map backward and
 * forward for stream operations, rebuilds the whiteboard from second zero and steps over time
 * ranges listed in the cut file. Seek, pause, resume, stop and page loading are synchronized on
 * the client, and the play timer's task takes the same lock, so timer threads and caller threads
 * see one position and one set of timers.
 */
package com.CalteLio;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.BasePlayBlackClassParams;
import com.renlania.BaseClass.CUser;
import com.renlania.rtmptclient.IVodClient;
import com.renlania.rtmptclient.PlayBackRtmptHandlerServer;
import com.renlania.whiteboard.DocsList;
import com.renlania.whiteboard.PageShape;
import com.rtmpt.playbackdata.ClearShapesVo;
import com.rtmpt.playbackdata.LaserPenOperationVo;
import com.rtmpt.playbackdata.MediaCutVo;
import com.rtmpt.playbackdata.PlayBackDataVo;
import com.dramevel.koo_main.driver.PlayBackPageTimeMap;
import com.rtmpt.playbackdata.PlayStreamOperationVo;
import com.rtmpt.playbackdata.ShapesChangeOperationVo;
import com.rtmpt.playbackdata.ShowPageOperationVo;
import com.utils.LogUtil;
import com.utils.PlayBackProgressManager;
import com.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Local-cache implementation of IVodClient: every visible effect is a notification passed to
 * appRtmptServer, and time is counted in whole seconds from the start of the recording.
 */
public class LocalCacheClient implements IVodClient {
    public PlayBackRtmptHandlerServer appRtmptServer = null;
    public Map<String, String> loginInfo;
    public CUser localUser = new CUser();
    public DocsList docslist = DocsList.getInstance();
    /**
     * Static, so shared by every instance; maps a page id to its index entry and is replaced in
     * initPlayBackData. A null entry means the page has no drawing events, and getShapeByPage
     * removes an entry before loading it, so getShapeByPage reads each page at most once per load
     * of the index.
     */
    private static Map<Object, Object> shapePageIndexDict = new HashMap<>();
    /**
     * Operations keyed by the second they happen at, written as a decimal string; every scan below
     * looks up String.valueOf(second). Page data loaded later is merged in with
     * ToolsUtils.mergeMap.
     */
    private HashMap<String, ArrayList<PlayBackDataVo>> playBackDicData;
    /**
     * Cut ranges from cut.xml; a second lying strictly between a range's start and end is treated
     * as cut by isAvaiableTime and getAvailableTime.
     */
    private List<MediaCutVo> mediaCutVoList = null;
    private String classId;// 班级ID
    /**
     * Replaced in initDate by BasePlayBlackClassParams.localCacheFileRoomPath; Login reports an
     * error when this directory does not exist.
     */
    private String dowloadPath = BasePlayBlackClassParams.sdcardPath + "/gkdownloads";// 下载路径
    private LocalObject localObj; // 本地数据Object
    private HashMap<String, Object> localObject = null;
    private Context context;// 上下文
    private String beginTime = "2015-08-25 00:00:00";// 开始时间
    private String endTime = null;// 结束时间
    /**
     * Read in initPlayBackData and used as the last valid value of videoCurrentTime.
     */
    private long totalTime = 0L;// 回放总时长
    private boolean isFirstLogin = true;// 第一次登陆
    /**
     * Position in seconds, kept between 0 and totalTime by the seek methods; restored from
     * PlayBackProgressManager on the first Login and advanced by one on each timer tick.
     */
    private long videoCurrentTime = 0L;// 回放当前进度
    /**
     * Accumulates every page map returned by the ten-second window lookup in startPreLoadShape and
     * is handed back to that lookup on each call.
     */
    private HashMap<String, String> loadShapePageMap = new HashMap<>();
    /**
     * Pages that must be loaded before playback can start while not playing; getShapeByPage and
     * the handler remove entries, and the removal that empties it calls startPlayData when no play
     * timer runs.
     */
    private HashMap<String, String> curShapePageMap = new HashMap<>();
    private long nextSeekTime = 0L;
    /**
     * Result of the last checkSeek; stopSeekTime resets it to checkseek_NoStatus.
     */
    private int checkResult = BasePlayBlackClassParams.checkseek_NoStatus;
    /**
     * Null whenever playback is stopped; isPlaying and the page loaders test it to decide whether
     * to start playback.
     */
    private Timer playBackTimer;// 回放进度计时器
    private boolean isPlayVideo = false;// 是否回放视频流
    private String playUid;// 播放uid
    /**
     * Stream operation currently playing; its start, begin and total times give the remaining time
     * used to arm currentVideoPlayEndFlag. stopCurAndSeekNext sets it to null.
     */
    private PlayStreamOperationVo currentVideoStreamOperationVo;
    /**
     * One-shot Timer that runs currentVideoPlayEndFun when the current stream's remaining time has
     * elapsed.
     */
    private Timer currentVideoPlayEndFlag;// 检测当前视频流播放结束
    private boolean currentVideoIsPlayEnd;// 当前视频流是否播放结束
    /**
     * Remaining time of the current stream in milliseconds, recomputed by playTeacherVideo,
     * startVideoTime and isAvaiableTime.
     */
    private long videoDurTime = 0L;// 当前视频播放时长
    public static final int PLAYBACK_DATA = 268435473;
    /**
     * Takes page data delivered as a message: msg.obj must be a map holding a String under
     * "pageId" and a HashMap under "data". The data is merged and the page cleared from the
     * pending set just as getShapeByPage does. A Handler built without arguments uses the looper
     * of the thread that creates this client, so messages are handled on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            msg.getData();
            switch (msg.what) {
                case PLAYBACK_DATA:
                    Map<String, Object> objMap = (Map<String, Object>) msg.obj;
                    String pageId = (String) objMap.get("pageId");
                    HashMap<String, Object> playDate = (HashMap<String, Object>) objMap.get("data");
                    LogUtil.i("getShapeInfo loadRs:" + pageId);
                    HashMap<String, ArrayList<PlayBackDataVo>> tmpMap = LocalCacheClientUtils.formatPlayBackData(playDate);
                    LogUtil.i("getShapeInfo loadRs:" + "Over");
                    // Nothing was parsed: the page stays pending, so playback is not started from
                    // here.
                    if (tmpMap == null) {
                        return;
                    }
                    playBackDicData = ToolsUtils.mergeMap(playBackDicData, tmpMap);
                    if (curShapePageMap != null) {
                        if (curShapePageMap.containsKey(pageId)) {
                            curShapePageMap.remove(pageId);
                        }
                    }
                    // Starts playback when the last pending page has arrived, but not while the
                    // play timer already runs.
                    if ((curShapePageMap == null || curShapePageMap.size() == 0) && playBackTimer == null) {
                        startPlayData();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the login map from the arguments plus fixed client values and fills localUser from
     * it; classId is also published to BasePlayBlackClassParams. Must run before Login, which
     * relies on localObj and the download path set here.
     */
    @Override
    public void initDate(String classId, String webId, String UserName, String userType, String skey,
                         String userInfoStr, String plateForm, PlayBackRtmptHandlerServer appRtmptServer, Context context) {
        loginInfo = new HashMap<String, String>();
        loginInfo.put("ClassID", classId);
        loginInfo.put("UserDBID", webId);
        loginInfo.put("UserName", UserName);
        loginInfo.put("userType", userType);
        loginInfo.put("ClientType", "3");
        loginInfo.put("SysInfo", "android");
        if (BaseClassParams.verifyType == "VERIFYTYPE_P") {
            loginInfo.put("UserInfo", userInfoStr);
        }
        String sPCInfo = "android " + Build.VERSION.RELEASE;
        loginInfo.put("sysVer", sPCInfo);
        loginInfo.put("browserInfo", "");
        loginInfo.put("customer", BaseClassParams.CUSTOMER);
        loginInfo.put("localIp", "");
        loginInfo.put("appType", "app");
        loginInfo.put("devInfo", android.os.Build.MODEL);
        this.classId = classId;
        this.context = context;
        this.appRtmptServer = appRtmptServer;
        localObj = new LocalObject();
        BasePlayBlackClassParams.classId = this.classId;
        // From here on the cache directory is the room path, not the default gkdownloads folder
        // under the SD card path.
        dowloadPath = BasePlayBlackClassParams.localCacheFileRoomPath;
        if (localUser == null) {
            localUser = new CUser();
        }
        // The toString calls throw NullPointerException if webId, userType or UserName was passed
        // as null; userType is turned into a number by ToolsUtils.str2Int.
        localUser.setUserDBId(loginInfo.get("UserDBID").toString());
        localUser.setUserType(ToolsUtils.str2Int(loginInfo.get("userType").toString()));
        localUser.setUserName(loginInfo.get("UserName").toString());
    }

    /**
     * Reports RtmptNotifyRTMPConnError if the cache directory or the class's local object cannot
     * be loaded. Otherwise it reads saved progress, loads all playback data and, before playback
     * has first started, restores the saved position for the class and starts the ten-second
     * preload that in turn starts playback.
     */
    @Override
    public synchronized void Login() {
        if (!LocalCacheClientUtils.isFileExists(dowloadPath)) {
            LoginError("加载本地资源失败");
            return;
        }
        boolean loadResult = localObj.loadData(classId);
        if (!loadResult) {
            LoginError("加载本地对象失败");
            return;
        }
        // The progress file has to be read before getProgressByClassId is used below.
        PlayBackProgressManager.getInstance().readXmlFromFile();
        // 初始化数据
        initPlayBackData();
        // Once startPlayData has run, later Login calls only reload the data; position and preload
        // are left alone.
        if (isFirstLogin) {
            BaseClassParams.isVodSigin = true;
            if (loginInfo != null && loginInfo.containsKey("ClassID")) {
                videoCurrentTime = PlayBackProgressManager.getInstance().getProgressByClassId(loginInfo.get("ClassID"));
            }
            // 提前加载接下来10s的白板数据
            startPreLoadShape();
        }
    }

    /**
     * Loads the cached data for the class and reports it to the activity in a fixed order: record
     * times (begin, total, end and current position), room info, then the shape index, the
     * document list and the cut list. The begin time is fixed, so the end time is that time plus
     * totalTime seconds.
     */
    private void initPlayBackData() {
        PlayBackPageTimeMap.initData();// 初始化PageID
        // 获取Data
        playBackDicData = localObj.loadPlayBackInfo();
        // 获取录制信息
        HashMap<String, Object> recordinfo = localObj.getRecordinfo();
        BasePlayBlackClassParams.isSigin = true;
        beginTime = "2015-08-25 00:00:00";
        // totalTime is parsed from its string form; a missing or non-numeric value throws
        // NumberFormatException here, which ends Login.
        totalTime = Long.parseLong(String.valueOf(recordinfo.get("totalTime")));
        endTime = ToolsUtils.getTimeByStartTimeAndSeconds(beginTime, totalTime);
        // On the first Login the position sent here is still 0, as the saved progress is restored
        // only after this method returns.
        Object[] params = {null, beginTime, String.valueOf(recordinfo.get("totalTime")), endTime, videoCurrentTime};
        LogUtil.i("beginTime:" + beginTime + "  totalTime:" + totalTime);
        sendClientMsg("RtmptNotifyInitRecodData", params);
        PlayBackPageTimeMap.formateOtherData(totalTime);
        // 获取roomInfo
        HashMap<String, Object> roominfo = localObj.getRoomInfo();
        Object[] infos = {0, roominfo};
        sendClientMsg("RtmptNotifyRoomInfo", infos);
        // getIndex
        shapePageIndexDict = localObj.getShapeIndexInfo();
        // An empty index makes getShapeByPage return early for every page.
        if (shapePageIndexDict == null) {
            shapePageIndexDict = new HashMap<>();
        }
        // DocsList
        ArrayList<Object> docList = localObj.getDocsInfo();
        docslist.StartObjs2DocsforLocal(docList, classId);
        // 获取剪切信息
        String path = BasePlayBlackClassParams.localCacheFileRoomPath + "/" + classId + "/" + "cut.xml";
        // A null or empty cut list means isAvaiableTime accepts every second and getAvailableTime
        // returns times unchanged.
        mediaCutVoList = LocalCacheClientUtils.getCutInfoFromStr(path);
    }

    // 提前加载白板信息
    private void startPreLoadShape() {
        // Window from the current second to ten seconds later, capped at totalTime: with totalTime
        // 600 and position 595 it is 595 to 600. While playing, the pages in the window are loaded
        // at once; when not playing, they become the pending set that must drain before
        // startPlayData runs.
        long startTime = videoCurrentTime;
        long endTime = startTime + 10;
        if (endTime > totalTime) {
            endTime = totalTime;
        }
        // During playback the pages are loaded synchronously on the timer thread, and
        // curShapePageMap is not changed here.
        if (isPlaying()) {
            HashMap<String, String> tmpShapePageMap = ToolsUtils.getNeedLoadshapePageIdByRangeTime(loadShapePageMap, playBackDicData,
                    shapePageIndexDict, startTime, endTime);
            ToolsUtils.mergeLoadShapeMap(loadShapePageMap, tmpShapePageMap);
            if (tmpShapePageMap != null && !tmpShapePageMap.isEmpty()) {
                for (String key : tmpShapePageMap.keySet()) {
                    LogUtil.i("getShapeInfo preload ing:" + key);
                    getShapeByPage(key);
                }
            }
        } else {
            // Not playing: the pages found here replace the pending set, so playback starts only
            // after each of them has been loaded.
            curShapePageMap = ToolsUtils.getNeedLoadshapePageIdByRangeTime(loadShapePageMap, playBackDicData, shapePageIndexDict,
                    startTime, endTime);
            ToolsUtils.mergeLoadShapeMap(loadShapePageMap, curShapePageMap);
            // No page to wait for, so playback starts right away unless the play timer already
            // runs.
            if ((curShapePageMap == null || curShapePageMap.isEmpty())) {
                if (playBackTimer == null) {
                    startPlayData();
                }
                return;
            }
            // Keys are copied first because getShapeByPage removes entries from curShapePageMap,
            // which would break a loop over its live key set.
            List<String> keyList = new LinkedList<>();
            for (String key : curShapePageMap.keySet()) {
                keyList.add(key);
            }
            for (int i = 0; i < keyList.size(); i++) {
                String keyStr = keyList.get(i);
                LogUtil.i("getShapeInfo preload:" + keyStr);
                if (keyStr != null) {
                    getShapeByPage(keyStr);
                }
            }
        }
    }

    /**
     * Loads one page's drawing data from the local object, merges it into playBackDicData and
     * drops the page from the pending set; when that set becomes empty and no play timer runs, it
     * calls startPlayData. A page missing from the index or with a null entry returns early and
     * leaves the pending set as it is.
     */
    public synchronized void getShapeByPage(String pageId) {
        if (shapePageIndexDict == null || !shapePageIndexDict.containsKey(pageId)) {
            return;
        }
        if (shapePageIndexDict.get(pageId) == null) {
            // 该页没有绘制事件
            return;
        }

        Object[] objs = new Object[1];
        objs[0] = pageId;
        // Removed before loading, so a later request for the same page returns early even if this
        // load yields nothing.
        shapePageIndexDict.remove(pageId);
        HashMap<String, Object> playDate = (HashMap<String, Object>) localObj.loadDataByPageId(classId, pageId);
        if (playDate != null) {
            // The loaded map holds the page's data under its own page id.
            HashMap<String, Object> pageData = (HashMap<String, Object>) playDate.get(pageId);
            LogUtil.i("getShapeInfo loadRs:" + pageId);
            HashMap<String, ArrayList<PlayBackDataVo>> tmpMap = LocalCacheClientUtils.formatPlayBackData(pageData);
            LogUtil.i("getShapeInfo loadRs:" + "Over");
            if (tmpMap != null) {
                playBackDicData = ToolsUtils.mergeMap(playBackDicData, tmpMap);
            }
        }
        if (curShapePageMap != null) {
            if (curShapePageMap.containsKey(pageId)) {
                curShapePageMap.remove(pageId);
            }
        }
        // With several pages pending, only the call that removes the last one starts playback.
        if ((curShapePageMap == null || curShapePageMap.size() == 0) && playBackTimer == null) {
            startPlayData();
        }
    }

    // 第一次开始回放
    private void startPlayData() {
        // The ready notice is sent only on the first start for this client. The seek to the
        // current position runs only while the app is in the foreground; in the background the
        // position is kept and nothing is started here.
        if (isFirstLogin) {
            isFirstLogin = false;
            sendClientMsg("RtmptNotifyPlayBaclDataReady", null);
        }
        if (!ToolsUtils.isBackground(context)) {
            Log.v("AVTag", "在前台");
            SeekPlay(videoCurrentTime);
        } else {
            Log.v("AVTag", "在后台");
        }
    }

    /**
     * 定位播放
     *
     * @param total 时间长度
     */
    public synchronized void SeekPlay(long total) {
        // Seeks within five seconds of the end jump straight to the end and send
        // RtmptNotifyPlayBackOver: with totalTime 600 a seek to 597 becomes 600, while 595 is
        // kept. Timers are stopped first, then checkSeek decides whether a stream covers or
        // follows the target.
        if (total > totalTime - 5) {
            total = totalTime;
            Object[] params = {""};
            sendClientMsg("RtmptNotifyPlayBackOver", params);
        }
        // 清除定时器
        stopSeekTime();
        // Marked ended before checkSeek may start a stream through playTeacherVideo, which sets it
        // back to false.
        currentVideoIsPlayEnd = true;
        checkResult = checkSeek(total);
        // The target lies inside a stream that checkSeek has just started, so the position becomes
        // the target.
        if (checkResult == BasePlayBlackClassParams.checkseek_inStream_isCurStream) {
            videoCurrentTime = total;
        } else if (checkResult == BasePlayBlackClassParams.checkseek_inStream_notCurStream) {
            videoCurrentTime = total;
        } else if (checkResult == BasePlayBlackClassParams.checkseek_hasStream) {
            String startTime = ToolsUtils.getTimeByStartTimeAndSeconds(beginTime, videoCurrentTime);
            Object[] params = {startTime, endTime, videoCurrentTime};
            sendClientMsg("RtmptNotifyPlayTime", params);
        } else {
            // No stream at or after the target, or the target is the end: move to the end, stop
            // the play timer and teacher video, report the end and rebuild the whiteboard up to
            // the last second.
            videoCurrentTime = totalTime;
            String startTime = ToolsUtils.getTimeByStartTimeAndSeconds(beginTime, videoCurrentTime);
            Object[] params = {startTime, endTime, videoCurrentTime};
            sendClientMsg("RtmptNotifyPlayTime", params);
            ClearnTimerTask(playBackTimer);
            playBackTimer = null;
            stopTeacherVideo(false);
            sendClientMsg("RtmptNotifyPlayBackOver", null);
            playWhiteBoard(totalTime, true);
            // A seek from 0 that ends here means the recording has no playable stream.
            if (total == 0 && videoCurrentTime == totalTime) {
                // 没有可播放的流
                BasePlayBlackClassParams.vodHasMedia = false;
            }
            return;
        }
        // 判断是否可用时间
        if (!isAvaiableTime(videoCurrentTime)) {
            PreSeekPlay(videoCurrentTime);
        } else {
            playWhiteBoard(videoCurrentTime, true);
        }
    }

    /**
     * 检查查找时间段
     *
     * @param seekTimeIndex 定位播放时间
     * @return 是否播放检测通过
     */
    private int checkSeek(long seekTimeIndex) {
        // The end second returns checkseek_hasNoStream at once. Otherwise a stream whose window
        // covers the target wins; failing that, the first stream at or after the target is started
        // (checkseek_hasStream), or checkseek_hasNoStream is returned. Both search helpers may
        // start a stream and move the position as a side effect.
        int findseek;
        // seek到时刻第一个流位置
        if (seekTimeIndex == totalTime) {
            findseek = BasePlayBlackClassParams.checkseek_hasNoStream;
        } else {
            findseek = findLeftSeekInfoMedia(seekTimeIndex);
            if (findseek == BasePlayBlackClassParams.checkseek_inStream_isCurStream
                    || findseek == BasePlayBlackClassParams.checkseek_inStream_notCurStream) {
                return findseek;
            } else if (findseek == BasePlayBlackClassParams.checkseek_outStream) {
                findseek = findRightSeekInfoMedia(seekTimeIndex);
            }
        }
        return findseek;
    }

    /**
     * 查找左面 有流
     *
     * @param seekTimeIndex
     * @return
     */
    private int findLeftSeekInfoMedia(long seekTimeIndex) {
        PlayBackDataVo playBackObj;
        ArrayList<PlayBackDataVo> dataArray;
        PlayStreamOperationVo playStreamObj;
        // Walks seconds backward from the target to 0. Only the first stream operation met, the
        // latest one at or before the target, decides the result: inside its window the stream is
        // started, otherwise checkseek_outStream is returned at once.
        for (long key = seekTimeIndex; key >= 0; key -= 1) {
            dataArray = playBackDicData.get(String.valueOf(key));
            if (dataArray == null) {
                continue;
            }
            if (dataArray == null || dataArray.size() <= 0) {
                continue;
            }
            for (int i = 0; i < dataArray.size(); i++) {
                playBackObj = dataArray.get(i);
                if (4 == playBackObj.getDataType()
                        || 3 == playBackObj.getDataType()
                        || 8 == playBackObj.getDataType()) {
                    playStreamObj = (PlayStreamOperationVo) playBackObj.getDataObj();
                    // The window is open at both ends, from start + begin to start + begin +
                    // total: with start 100, begin 5 and total 60 it runs from 105 to 165, so 130
                    // is inside while 105 and 165 are not.
                    if (seekTimeIndex < Integer.parseInt(playStreamObj.getStreamStartTime())
                            + Integer.parseInt(playStreamObj.getPlayBeginTime())
                            + Integer.parseInt(playStreamObj.getPlayTotalTime())) {
                        if (seekTimeIndex > Integer.parseInt(playStreamObj.getStreamStartTime())
                                + Integer.parseInt(playStreamObj.getPlayBeginTime())) {
                            long offset = seekTimeIndex - (Long.parseLong(playStreamObj.getStreamStartTime())
                                    + Long.parseLong(playStreamObj.getPlayBeginTime()));
                            // The position stays at the target; for a teacher stream
                            // playTeacherVideo then sends a live offset of 130 - 105 = 25 seconds
                            // in the example above.
                            videoCurrentTime = seekTimeIndex;
                            // 正常有视频流
                            stopTeacherVideo(false);
                            executionOpertionByData(playBackObj, false);
                            return BasePlayBlackClassParams.checkseek_inStream_notCurStream;
                        }
                    }
                    return BasePlayBlackClassParams.checkseek_outStream;
                }
            }
        }
        return BasePlayBlackClassParams.checkseek_outStream;
    }

    /**
     * 查找右面 有流
     *
     * @param seekTimeIndex
     * @return
     */
    private int findRightSeekInfoMedia(long seekTimeIndex) {
        PlayBackDataVo playBackObj;
        ArrayList<PlayBackDataVo> dataArray;
        // Walks forward from the target to totalTime inclusive and starts the first stream
        // operation found, with the position set to that second so the live offset sent for it is
        // 0.
        for (long key = seekTimeIndex; key <= totalTime; key += 1) {
            dataArray = playBackDicData.get(String.valueOf(key));
            if (dataArray == null) {
                continue;
            }
            if (dataArray == null || dataArray.size() <= 0) {
                continue;
            }
            for (int i = 0; i < dataArray.size(); i++) {
                playBackObj = dataArray.get(i);
                if (4 == playBackObj.getDataType()
                        || 3 == playBackObj.getDataType()
                        || 8 == playBackObj.getDataType()) {
                    videoCurrentTime = key;
                    stopTeacherVideo(false);
                    executionOpertionByData(playBackObj, false);
                    // The position ends one second past the stream's second; SeekPlay reports this
                    // value.
                    videoCurrentTime = key + 1;
                    return BasePlayBlackClassParams.checkseek_hasStream;
                }
            }
        }
        return BasePlayBlackClassParams.checkseek_hasNoStream;
    }

    /**
     * 停止老师视频或桌面共享视频
     *
     * @param isDeskShare
     */
    private void stopTeacherVideo(Boolean isDeskShare) {
        // With isDeskShare true nothing happens. Otherwise it marks no video as playing and sends
        // RtmptNotifyVideoStatus with an empty uid, microphone and camera off and the other fixed
        // values below.
        if (!isDeskShare) {
            isPlayVideo = false;
            int userType_ = 1;
            String streamName = "";
            String userName = "";
            int audioDevice_ = 1;
            int videoDevice_ = 1;
            int micStatus_ = 0;
            int cameraStatus_ = 0;
            int live = 0;
            String uid = streamName;
            String name = userName;
            String index = "";
            int micStatus = micStatus_;
            int cameraStatus = cameraStatus_;
            int userType = userType_;
            int audioDevice = audioDevice_;
            int videoDevice = videoDevice_;
            if (userType == BaseClassParams.userType_Student || userType == BaseClassParams.userType_Assistant) {
                return;
            }
            Object[] paramObj = {uid, name, index, micStatus, cameraStatus, userType, audioDevice, videoDevice, live};
            sendClientMsg("RtmptNotifyVideoStatus", paramObj);
            Log.d("AVTag", "stopTeacherVideo");
        }
    }

    /**
     * 回放页面
     *
     * @param seekEnd 定位播放时间
     */
    private void playWhiteBoard(long seekEnd, boolean isSeek) {
        // Rebuilds the whiteboard from scratch: clears every shape locally and on screen, then
        // replays each non-stream operation from second 0 through seekEnd inclusive, in stored
        // order. With isSeek true, page, shape and clear notices for pages other than the current
        // one are held back, while the local shape lists are still updated.
        docslist.RemovePageAllShape();
        // 清空白板
        sendClientMsg("RtmptNotifyClearShapesBC", null);
        // 执行白板操作
        PlayBackDataVo playBackObj;
        ArrayList<PlayBackDataVo> dataArray;
        for (long key = 0; key <= seekEnd; key += 1) {
            dataArray = playBackDicData.get(String.valueOf(key));
            if (dataArray == null) {
                continue;
            }
            if (dataArray == null || dataArray.size() <= 0) {
                continue;
            }
            for (int i = 0; i < dataArray.size(); i++) {
                playBackObj = dataArray.get(i);
                if (4 == playBackObj.getDataType()
                        || 3 == playBackObj.getDataType()
                        || 8 == playBackObj.getDataType()) {
                    continue;
                } else {
                    executionOpertionByData(playBackObj, isSeek);
                }
            }
        }
    }

    /**
     * @param playBackDataObj 执行操作
     * @param isSeek          是否定位
     */
    private void executionOpertionByData(PlayBackDataVo playBackDataObj, Boolean isSeek) {
        // Applies one recorded operation by data type: 1 shows a page, 2 updates a shape, 5
        // forwards laser pen info, 9 clears a page's shapes, and 3, 4 and 8 start a teacher
        // stream. Stream types do nothing when isSeek is true. The current page for filtering
        // comes from PlayBackPageTimeMap at videoCurrentTime, so callers set the position before
        // calling.
        int msgType = playBackDataObj.getDataType();
        switch (msgType) {
            case 1:
                ShowPageOperationVo showPageOperationVo = (ShowPageOperationVo) playBackDataObj.getDataObj();
                String pageId = showPageOperationVo.getPageID();
                Object obj[] = {docslist.GetUrlByPageId(pageId), pageId,};
                LogUtil.i("show page " + pageId);
                // During a seek a page other than the one mapped to the current second is not
                // shown; a null mapping lets every page through.
                String curPage = PlayBackPageTimeMap.getPageId(String.valueOf(videoCurrentTime));
                if (isSeek && curPage != null && !pageId.equals(curPage)) {
                    return;
                }
                sendClientMsg("RtmptNotifyShowPage", obj);
                break;
            case 2:
                ShapesChangeOperationVo shapesChangeOperationVo = (ShapesChangeOperationVo) playBackDataObj.getDataObj();
                PageShape shape = docslist.ConvertObjectToPageShape(shapesChangeOperationVo.getShapesObj());
                docslist.flushObjectToShapeList(shape);
                Object objShapes[] = {shape.getSharpID(), shape.getEventType(), shape.getPageId(),};
                curPage = PlayBackPageTimeMap.getPageId(String.valueOf(videoCurrentTime));
                if (shape.getPageId() != null) {
                    if (isSeek && curPage != null && !shape.getPageId().equals(curPage)) {
                        break;
                    }
                    sendClientMsg("RtmptNotifyWBShapeUpdate", objShapes);
                }

                break;
            case 3:
                if (isSeek) {
                    return;
                }
                PlayStreamOperationVo playStreamObj = (PlayStreamOperationVo) playBackDataObj.getDataObj();
                // Only teacher streams with a positive played length start video, from the
                // stream's begin time.
                if (playStreamObj.getUserType() == BaseClassParams.userType_Teacher &&
                        Double.parseDouble(playStreamObj.getPlayTotalTime()) > 0) {
                    playTeacherVideo(playStreamObj, Long.parseLong(playStreamObj.getPlayBeginTime()), false);
                }
                break;
            case 4:
                if (isSeek) {
                    return;
                }
                playStreamObj = (PlayStreamOperationVo) playBackDataObj.getDataObj();
                if (playStreamObj.getUserType() == BaseClassParams.userType_Teacher &&
                        Double.parseDouble(playStreamObj.getPlayTotalTime()) > 0) {
                    playTeacherVideo(playStreamObj, Long.parseLong(playStreamObj.getPlayBeginTime()), false);
                }
                break;
            case 8:
                if (isSeek) {
                    return;
                }
                playStreamObj = (PlayStreamOperationVo) playBackDataObj.getDataObj();
                if (playStreamObj.getUserType() == BaseClassParams.userType_Teacher &&
                        Float.parseFloat(playStreamObj.getPlayTotalTime()) > 0) {
                    playTeacherVideo(playStreamObj, Long.parseLong(playStreamObj.getPlayBeginTime()), false);
                }

                break;
            case 5:
                LaserPenOperationVo laserPenOperationVo = (LaserPenOperationVo) playBackDataObj.getDataObj();
                Object[] param = {null, laserPenOperationVo.getLaserPenInfo()};
                sendClientMsg("RtmptNotifyOnLaserPenInfo", param);
                break;
            case 9:
                ClearShapesVo clearShapesVo = (ClearShapesVo) playBackDataObj.getDataObj();
                // The shapes are removed from the local list for the page even when the on-screen
                // notice below is held back.
                String pageIDStr = (String) ((Map<Object, Object>) clearShapesVo.getClearShpaesObj()).get("PageID");
                pageIDStr = pageIDStr.toString();
                DocsList.getInstance().RemovePageAllShape(pageIDStr);
                Object[] clearShapeObj = {clearShapesVo.getClearShpaesObj()};
                curPage = PlayBackPageTimeMap.getPageId(String.valueOf(videoCurrentTime));
                if (isSeek && curPage != null && !pageIDStr.equals(curPage)) {
                    break;
                }
                sendClientMsg("RtmptNotifyClearShapesBC", clearShapeObj);
                break;
            default:
                break;
        }
    }

    /**
     * 开始播放视频
     *
     * @param seekTime 定位播放时间
     */
    private void playTeacherVideo(PlayStreamOperationVo videoObj, Long seekTime, Boolean isDeskShare) {
        // Starts the teacher video by sending RtmptNotifyVideoStatus. uid is the stream name up to
        // its first dot ("abc.flv" gives "abc") and also becomes playUid for pausing. live is the
        // offset into the stream: position 130 with start 100 and begin 5 gives 25, and startTime
        // is 105.
        if (!isDeskShare) {
            isPlayVideo = true;
            currentVideoStreamOperationVo = videoObj;
            String uid = String.valueOf(videoObj.getStreamName().split("\\.")[0]);
            playUid = uid;
            String name = String.valueOf(videoObj.getUserName());
            String index = "";
            int micStatus = 1;
            int cameraStatus = 1;
            int userType = 1;
            int audioDevice = 1;
            int videoDevice = 1;
            if (userType == BaseClassParams.userType_Student || userType == BaseClassParams.userType_Assistant) {
                return;
            }
            // Sets the global play type to 1 when a matching .mp4 exists in the class folder, else
            // 2.
            BaseClassParams.playType = getDownMap4OrFlv(uid, classId);
            if (currentVideoStreamOperationVo == null) {
                return;
            }
            int startTime = Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime())
                    + Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime());
            int live = (int) (videoCurrentTime
                    - (Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime())
                    + Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime())));
            Object[] paramObj = {uid, name, index, micStatus, cameraStatus, userType, audioDevice, videoDevice, live, startTime};
            sendClientMsg("RtmptNotifyVideoStatus", paramObj);
        }
        currentVideoIsPlayEnd = false;
        ClearnTimerTask(currentVideoPlayEndFlag);
        // Remaining time in milliseconds: (start + total - begin - position) * 1000, so start 100,
        // total 60, begin 5 and position 130 give 25000. It is only stored here; the end timer is
        // armed by startVideoTime or goOnBackPlay.
        videoDurTime = (Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime())
                + Integer.parseInt(currentVideoStreamOperationVo.getPlayTotalTime())
                - Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime()) - videoCurrentTime) * 1000;
        Log.d("AVTag", "playTeacherVideo " + videoDurTime + "  startTime:" + videoObj.getStreamStartTime() + "  totalTime:"
                + videoObj.getPlayTotalTime() + " beginTime:" + videoObj.getPlayBeginTime() + "  curTime:" + videoCurrentTime);
    }

    /**
     * 判断文件是否存在
     *
     * @param fileName 文件名，不含后缀
     * @param classId  所属房间号
     * @return 存在MP4文件返回1，否则返回2
     */
    public int getDownMap4OrFlv(String fileName, String classId) {
        // Only in local play mode is <room path>/<classId>/<fileName>.mp4 checked; any other mode
        // returns 2 without touching the file system.
        int flvStaus = 2;
        if (BasePlayBlackClassParams.vodPlayType == BasePlayBlackClassParams.VODPLAYTYPE_LOCAL) {// 检查MP4文件是否存在
            String path = BasePlayBlackClassParams.localCacheFileRoomPath + "/" + classId + "/" + fileName;
            if (ToolsUtils.isFileExits(path + ".mp4")) {
                flvStaus = 1;
            }
        }
        return flvStaus;
    }

    /**
     * Runs once on its Timer's thread when the current stream should end; stopCurAndSeekNext is
     * synchronized, so it waits for any seek or pause in progress.
     */
    public class currentVideoPlayEndFun extends TimerTask {
        @Override
        public void run() {
            stopCurAndSeekNext();
        }
    }

    /**
     * Scheduled at a fixed period by startPlayBackTime; once the position passes totalTime it
     * cancels its own timer and reports the end.
     */
    public class playBackTimerFun extends TimerTask {
        @Override
        public void run() {
            synchronized (LocalCacheClient.this) {
                // Runs on the Timer thread, not the main thread, under the client's lock like seek,
                // pause and resume. Each tick processes one second of recorded data, then advances
                // by one and preloads the next window.
                if (videoCurrentTime <= totalTime) {
                    // A rejected position ends the stream and moves on to the next one instead of
                    // replaying this second.
                    if (!isAvaiableTime(videoCurrentTime)) {
                        stopCurAndSeekNext();
                        return;
                    }
                    playBackData(videoCurrentTime);
                    videoCurrentTime = videoCurrentTime + 1;
                    startPreLoadShape();
                    if (videoCurrentTime % 10 == 0) {
                        Log.d("AVTag", "playBackTimerFun " + videoCurrentTime);
                    }
                } else {
                    // Cancelling from inside the task stops further ticks; the field is set to
                    // null so isPlaying and the page loaders treat playback as stopped.
                    ClearnTimerTask(playBackTimer);
                    playBackTimer = null;
                    // 停止视频
                    stopTeacherVideo(false);
                    sendClientMsg("RtmptNotifyPlayBackOver", null);
                }
            }
        }
    }

    /**
     * 停止当前播放，search下一个播放
     */
    public synchronized void stopCurAndSeekNext() {
        // Ends the current stream and moves on to the next stream operation. Past five seconds
        // before the end (with totalTime 600, any position above 595) it only sends
        // RtmptNotifyPlayBackOver. Otherwise the position jumps to the second of the next stream
        // at or after it, plus one, and PreSeekPlay steps over cuts and preloads pages, which can
        // lead back to startPlayData and SeekPlay. With no later stream the position just advances
        // by one.
        currentVideoStreamOperationVo = null;
        currentVideoIsPlayEnd = true;
        stopTeacherVideo(false);
        stopSeekTime();
        if (videoCurrentTime > totalTime - 5) {
            Object[] params = {""};
            sendClientMsg("RtmptNotifyPlayBackOver", params);
            return;
        }
        // 此处执行的时间，为视频播放结束的时间
        seekNextVideoOrAudioPlay();
        videoCurrentTime = videoCurrentTime + 1;
        PreSeekPlay(videoCurrentTime);
    }

    /**
     * 定位下次音视频时间
     */
    private void seekNextVideoOrAudioPlay() {
        PlayBackDataVo playBackObj;
        ArrayList<PlayBackDataVo> dataArray;
        // The position is left unchanged when no stream operation remains before totalTime.
        for (int key = (int) videoCurrentTime; key < totalTime; key++) {
            dataArray = playBackDicData.get(String.valueOf(key));
            if (dataArray == null) {
                continue;
            }
            if (dataArray == null || dataArray.size() <= 0) {
                continue;
            }
            for (int i = 0; i < dataArray.size(); i++) {
                playBackObj = dataArray.get(i);
                if (playBackObj.getDataType() == 3
                        || playBackObj.getDataType() == 4
                        || playBackObj.getDataType() == 8) {
                    videoCurrentTime = key;
                    return;
                }
            }
        }
    }

    /**
     * @param timeIndex 回掉时间点
     */
    private void playBackData(long timeIndex) {
        // Reports the position as clock time (the fixed begin time plus timeIndex seconds) and
        // then runs every operation stored for that second, streams included, without seek
        // filtering.
        String startTime = ToolsUtils.getTimeByStartTimeAndSeconds(beginTime, timeIndex);
        Object[] params = {startTime, endTime, timeIndex};
        sendClientMsg("RtmptNotifyPlayTime", params);
        PlayBackDataVo playBackObj;
        ArrayList<PlayBackDataVo> dataArray;
        dataArray = playBackDicData.get(String.valueOf(timeIndex));
        if (dataArray == null || dataArray.size() <= 0) {
            return;
        }
        for (int i = 0; i < dataArray.size(); i++) {
            playBackObj = dataArray.get(i);
            executionOpertionByData(playBackObj, false);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public synchronized void ReleaseAllSource() {
        // Cancels both timers; stopSeekTime also sets both timer fields to null.
        ClearnTimerTask(playBackTimer);
        stopSeekTime();
    }

    // 白板请求需要获取的图片
    @Override
    public void ClientInvokeGetShapesRQFun(String sPageID) {
        // Answers the whiteboard's page request by sending the page id back as
        // RtmptNotifyGetShapesRS.
        Object[] objs = {sPageID,};
        sendClientMsg("RtmptNotifyGetShapesRS", objs);
    }

    /**
     * 获得本地登陆用户信息
     */
    @Override
    public CUser GetLocalUser() {
        return localUser;
    }

    /**
     * Does nothing in local playback.
     */
    @Override
    public void switchLine() {
    }

    @Override
    public void exitPlayByOnlyWifiPlay() {
    }

    // 暂停回放
    @Override
    public synchronized void pauseBackPlay() {
        // Stops both timers and asks the player to pause the last stream started; playUid is null
        // until a stream has started.
        stopSeekTime();
        Object[] params = {playUid};
        sendClientMsg("RtmptInvokePausePlayMedia", params);
    }

    // 恢复回放 白板时间进度
    @Override
    public synchronized void beginBackPlayWB() {
        // Restarts the play timer at the current position and, if a stream is current, re-arms its
        // end timer from the remaining time.
        ClearnTimerTask(playBackTimer);
        playBackTimer = null;
        startPlayBackTime(videoCurrentTime);
        startVideoTime();
    }

    /**
     * Arms the end timer only when time remains: with start 100, total 60, begin 5 and position
     * 130 it fires after 25000 ms. videoDurTime is then reset to 0; with no time left nothing is
     * scheduled.
     */
    private void startVideoTime() {
        // 一段时间后 调用对方法 停止视频
        if (currentVideoStreamOperationVo != null) {
            videoDurTime = (Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime())
                    + Integer.parseInt(currentVideoStreamOperationVo.getPlayTotalTime())
                    - Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime()) - videoCurrentTime) * 1000;
            if (videoDurTime > 0) {
                ClearnTimerTask(currentVideoPlayEndFlag);
                currentVideoPlayEndFlag = null;
                currentVideoPlayEndFlag = new Timer();
                currentVideoPlayEndFlag.schedule(new currentVideoPlayEndFun(), videoDurTime);
                videoDurTime = 0;
            }
        }
    }

    /**
     * 恢复播放 视频时间进度 停止视频定位到下一个视频/音频
     */
    @Override
    public synchronized void goOnBackPlay(int seekTime) {
        // Resumes the media and restarts the play timer at the current position; the end timer is
        // re-armed only when a stream is current.
        stopSeekTime();
        sendClientMsg("RtmptInvokeResumePlayMedia", null);
        startPlayBackTime(videoCurrentTime);
        if (currentVideoStreamOperationVo == null) {
            return;
        }
        // Same remaining-time formula as startVideoTime minus one second; with the numbers above
        // this is 29000 ms. A negative value is taken as 0, as Timer.schedule refuses it.
        long delayTime = (Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime())
                + Integer.parseInt(currentVideoStreamOperationVo.getPlayTotalTime())
                - Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime()) - videoCurrentTime - 1) * 1000;
        if (delayTime < 0) {
            delayTime = 0;
        }
        ClearnTimerTask(currentVideoPlayEndFlag);
        currentVideoPlayEndFlag = null;
        currentVideoPlayEndFlag = new Timer();
        currentVideoPlayEndFlag.schedule(new currentVideoPlayEndFun(), delayTime);
    }

    /**
     * 开启回放计时器
     */
    private void startPlayBackTime(long curTime) {
        // 模拟点播数据时间准点回调 开始静默定位
        videoCurrentTime = curTime;
        ClearnTimerTask(playBackTimer);
        playBackTimer = null;
        // A new Timer is made each time, because a cancelled Timer accepts no new tasks.
        playBackTimer = new Timer();
        // Period in milliseconds, truncated to int: speed 1.0 gives 1000 and 2.0 gives 500. The
        // first tick comes one period after scheduling.
        int time = (int) (1.0 / BaseClassParams.playSpeed * 1000.0);
        playBackTimer.schedule(new playBackTimerFun(), time, time);
    }

    /**
     * 预定位播放
     *
     * @param total 时间长度
     */
    @Override
    public synchronized void PreSeekPlay(long total) {
        // Moves past any cut containing the target, saves the result as the class's progress and
        // stops timers. From five seconds before the end it finishes: with totalTime 600 a target
        // of 595 sends "1", the final play time and RtmptNotifyPlayBackOverForTimeOut. Otherwise
        // it sends "0" and preloads pages for the new position, which starts playback again once
        // they are loaded.
        long timeIndex = getAvailableTime(total);
        boolean isfinish = false;
        if (timeIndex >= totalTime - 5) {
            isfinish = true;
            timeIndex = totalTime;
        }
        videoCurrentTime = timeIndex > totalTime ? totalTime : timeIndex;
        if (loginInfo != null && loginInfo.containsKey("ClassID")) {
            // Progress is stored per class id, so the next first Login for this class resumes
            // here.
            PlayBackProgressManager.getInstance().storeProgress(loginInfo.get("ClassID"), videoCurrentTime);
        }
        stopSeekTime();
        String isOver = isfinish ? "1" : "0";
        Object[] params = {isOver};
        sendClientMsg("RtmptInvokeStopPlayMediaForWaitNextPlay", params);
        if (!isfinish) {
            startPreLoadShape();
        } else {
            String startTime = ToolsUtils.getTimeByStartTimeAndSeconds(beginTime, videoCurrentTime);
            Object[] playTimeParams = {startTime, endTime, totalTime,};
            sendClientMsg("RtmptNotifyPlayTime", playTimeParams);
            sendClientMsg("RtmptNotifyPlayBackOverForTimeOut", null);
        }
    }

    /**
     * 清除定时器
     */
    @Override
    public synchronized void stopSeekTime() {
        // Cancels and clears both the play timer and the stream end timer, so isPlaying turns
        // false and a later page load may call startPlayData.
        ClearnTimerTask(playBackTimer);
        playBackTimer = null;
        ClearnTimerTask(currentVideoPlayEndFlag);
        currentVideoPlayEndFlag = null;
        checkResult = BasePlayBlackClassParams.checkseek_NoStatus;
    }

    /**
     * Config file path inside the class folder under the download path.
     */
    private String getConfigFilePath() {
        return dowloadPath + "/" + classId + "/" + "20127.new.xml";
    }

    /**
     * Path of a stream file inside the class folder under the download path.
     */
    private String getStreamFilePath(String streamName) {
        return dowloadPath + "/" + classId + "/" + streamName;
    }

    /**
     * 通知Activiny 链接失败
     *
     * @param msg 失败信息
     */
    public void LoginError(String msg) {
        // Sends the failure message to the activity as the only argument of
        // RtmptNotifyRTMPConnError.
        Object[] obj = {msg,};
        sendClientMsg("RtmptNotifyRTMPConnError", obj);
    }

    /**
     * Every notice goes through here; with no server set it is dropped.
     */
    private void sendClientMsg(String invokeMethod, Object[] params) {
        if (this.appRtmptServer != null) {
            appRtmptServer.NotifyActivity(params, invokeMethod);
        }
    }

    /**
     * True only while the global play flag is set and a play timer exists; a running end timer
     * alone does not count.
     */
    private boolean isPlaying() {
        return (BaseClassParams.vodIsPlay && playBackTimer != null);
    }

    /**
     * 取消定时器任务
     *
     * @param timer
     */
    public void ClearnTimerTask(Timer timer) {
        // Cancels but does not clear the field; callers set it to null so the null checks
        // elsewhere show the stopped state.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 判断时间是否被剪切
     *
     * @param time
     * @return
     */
    private boolean isAvaiableTime(long time) {
        // A second strictly inside a cut is rejected: with a cut from 100 to 120, 110 fails while
        // 100 and 120 pass. With no cuts every second passes. When cuts exist and none covers the
        // second, the result is true only if a stream is current, and that stream's remaining time
        // is refreshed from videoCurrentTime as a side effect.
        boolean isAvaiable = false;
        if (mediaCutVoList == null || mediaCutVoList.size() == 0) {
            return true;
        }
        for (MediaCutVo mediaCut : mediaCutVoList) {
            if (mediaCut != null) {
                if (time >= mediaCut.getEndTime() || time <= mediaCut.getStartTime()) {
                    continue;
                }
                return isAvaiable;
            }
        }
        if (currentVideoStreamOperationVo != null) {
            videoDurTime = (Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime())
                    + Integer.parseInt(currentVideoStreamOperationVo.getPlayTotalTime())
                    - Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime()) - videoCurrentTime) * 1000;
            isAvaiable = true;
        }
        return isAvaiable;
    }

    /**
     * 跳过被剪切的时间段，返回可用时间
     *
     * @param time
     * @return
     */
    private long getAvailableTime(long time) {
        // Pushes the time past each cut that strictly contains it, taking cuts in list order: with
        // cuts 100 to 120 and 115 to 140 and time 110, the first gives 121 and the second then
        // gives 141. A cut earlier in the list is not checked again after a later one has moved
        // the time.
        if (mediaCutVoList == null || mediaCutVoList.size() == 0) {
            return time;
        }
        for (MediaCutVo mediaCut : mediaCutVoList) {
            if (mediaCut != null) {
                if (time >= mediaCut.getEndTime() || time <= mediaCut.getStartTime()) {
                    continue;
                }
                time = mediaCut.getEndTime() + 1;
            }
        }
        return time;
    }
}
