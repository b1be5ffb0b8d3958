/*
 * Drives timed replay of recorded classroom data: events are grouped by second in playBackDicData,
 * and a one-second java.util.Timer ticks through them and forwards each one to an
 * OnPlayBackDriverListener. playBackInfo loads the events. startPreLoadShape asks the listener for
 * shape data of the pages needed in the next RANGETIME seconds, and onShapeRs merges the replies.
 * Once no requests are pending, SeekPlay finds the media stream that covers the current time and
 * rebuilds the whiteboard. beginBackPlayWB starts the per-second ticker and the stream-end timer,
 * and the timer threads run stopCurAndSeekNext whenever a stream ends or playback enters a cut
 * range.
 */
package com.dramevel.koo_main.driver;

import android.util.Log;

import com.dramevel.koo_main.cache.CacheData;
import com.dramevel.koo_main.constant.SysConstant;
import com.rtmpt.playbackdata.PlayBackDataVo;
import com.rtmpt.playbackdata.ClearShapesVo;
import com.rtmpt.playbackdata.LaserPenOperationVo;
import com.rtmpt.playbackdata.MediaCutVo;
import com.rtmpt.playbackdata.PlayStreamOperationVo;
import com.rtmpt.playbackdata.ShapesChangeOperationVo;
import com.rtmpt.playbackdata.ShowPageOperationVo;
import com.dramevel.koo_main.utils.CopyUtils;
import com.dramevel.koo_main.utils.data.PlayDataUtils;
import com.dramevel.koo_main.utils.xml.XMLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PlayBackDriver {

    /**
     * Stream event most recently started by playTeacherVideo; startVideoTime uses it to time the
     * end of the stream, and stopCurAndSeekNext clears it.
     */
    private PlayStreamOperationVo currentVideoStreamOperationVo;

    /**
     * Per-second ticker started by startPlayBackTime; while it is non-null isPlaying reports true,
     * which changes how startPreLoadShape and onShapeRs behave.
     */
    private Timer playBackTimer;

    /**
     * Length of the recording in seconds; every scan and clamp in this class stops at this value.
     */
    private long totalTime;

    /**
     * Playback position in whole seconds; it is also the key into playBackDicData after conversion
     * with String.valueOf.
     */
    private long videoCurrentTime;

    private OnPlayBackDriverListener mOnPlayBackDriverListener;

    /**
     * Callbacks that are fired either on the caller's thread or on a java.util.Timer background
     * thread, so an implementation that touches UI must switch threads itself.
     */
    public interface OnPlayBackDriverListener {

        public void onPlayTime(String playTimeStr, String totalTimeStr, long currentTime);

        /**
         * offsetTime is the number of seconds already elapsed in the stream, that is the current
         * time minus (StreamStartTime + PlayBeginTime); allTime carries that sum itself.
         */
        public void onStartMedia(String mediaName, long offsetTime, long allTime);

        public void onLaserPen(Map<String, Object> laserPenObj);

        public void onShowPage(String pageID);

        public void onClearShape(String pageID);

        public void onClearAllDocShape();

        public void onShapeUpdate(Map<String, Object> msgObj);

        public void onStopMedia();

        /**
         * The reply is expected through onShapeRs with the same pageId, because playback start
         * waits for it when the ticker is not running.
         */
        public void onShapesRq(String pageId);

        public void onPlayBackOver();

        /**
         * Sent by PreSeekPlay before it reloads shapes for a new position.
         */
        public void onStopPlay();

    }

    public void setOnPlayBackDriverListener(OnPlayBackDriverListener onPlayBackDriverListener) {
        mOnPlayBackDriverListener = onPlayBackDriverListener;
    }

    /**
     * findLeftSeekInfoMedia returns only notCurStream or outStream, findRightSeekInfoMedia returns
     * only hasStream or hasNoStream, and checkSeek returns hasNoStream without searching when the
     * time equals totalTime.
     */
    public static final int checkseek_inStream_isCurStream = 0;//seek time lies in the current stream

    public static final int checkseek_inStream_notCurStream = 1;//seek time lies in another stream

    public static final int checkseek_outStream = 2;//seek time lies outside the stream found before it

    public static final int checkseek_hasStream = 3;//a later stream was found

    public static final int checkseek_hasNoStream = 4;//no stream up to the end

    public static final int checkseek_NoStatus = 5;//not checked

    /**
     * Result of the last checkSeek; stopSeekTime resets it to checkseek_NoStatus.
     */
    private int checkResult = checkseek_NoStatus;

    public static final int RANGETIME = 10;//seconds ahead to preload shapes for

    /**
     * Static field, so setMinVideTime on any instance changes the threshold for every driver.
     */
    public static int MinVideTime = 5;//seconds before the end treated as the end

    /**
     * Cleared by SeekPlay when a seek from second 0 ends at the end of the recording without
     * starting a stream.
     */
    public boolean vodHasMedia = true;

    public boolean isSuportCut = true;//whether cut ranges are skipped

    private List<MediaCutVo> mediaCutVoList = null;//cut ranges

    private String endTime = null;//formatted total time

    /**
     * One-shot timer that fires currentVideoPlayEndFun when the current stream's remaining time
     * has passed at the current playSpeed.
     */
    private Timer currentVideoPlayEndFlag;

    /**
     * Remaining stream time in milliseconds, computed by playTeacherVideo and startVideoTime;
     * startVideoTime sets it back to 0 after scheduling.
     */
    private long videoDurTime = 0;

    /**
     * Read by onShapeRs; when true, arriving shape replies do not start playback.
     */
    public boolean isStop = false;

    public void setVideoCurrentTime(long videoCurrentTime) {

        this.videoCurrentTime = videoCurrentTime;

    }

    public long getVideoCurrentTime() {

        return this.videoCurrentTime;

    }

    public void setMinVideTime(int time) {

        this.MinVideTime = time;

    }

    /**
     * Also caches the formatted total, which every onPlayTime call sends as totalTimeStr; until
     * this is called endTime is null.
     */
    public void setTotalTime(long time) {

        this.totalTime = time;

        this.endTime = PlayDataUtils.getTimeByStartTimeAndSeconds(time);

    }

    /**
     * Static, so the this-qualified assignment in the setter replaces the map shared by all
     * instances; getShapeByPage removes each page once its shapes have been requested.
     */
    private static Map<Object, Object> shapePageIndexDict = new HashMap<Object, Object>();


    /**
     * A null argument is replaced with an empty map, so the other methods can query the dictionary
     * without meeting a null.
     */
    public void setShapePageIndexDict(Map<Object, Object> shapePageIndexDict) {

        this.shapePageIndexDict = shapePageIndexDict;

        if (this.shapePageIndexDict == null) {

            this.shapePageIndexDict = new HashMap();

        }

    }

    /**
     * Pages whose shape replies must arrive before playback can start while the ticker is stopped;
     * onShapeRs removes each page as it answers.
     */
    private HashMap<String, String> curShapePageMap = new HashMap<>();

    /**
     * Every page set chosen for loading is merged in here and passed back to
     * getNeedLoadshapePageIdByRangeTime on each later preload.
     */
    private HashMap<String, String> loadShapePageMap = new HashMap<>();

    /**
     * Reply path for onShapesRq: the new events are merged into the per-second data first, so that
     * the seek started below can already see them.
     */
    public void onShapeRs(String pageId, ArrayList<Object> result) {

        if (result != null) {

            HashMap<String, ArrayList<PlayBackDataVo>> resultMap = PlayDataUtils.formatPlayBackData(result);

            if (resultMap != null) {

                playBackDicData = PlayDataUtils.mergeMap(playBackDicData, resultMap);

            }

        }

        // The page is removed even when result is null, so a failed reply still releases the wait.
        if (curShapePageMap != null && curShapePageMap.containsKey(pageId)) {

            curShapePageMap.remove(pageId);

        }

        // Starts playback only after the last pending page has answered, and only while no ticker
        // is running and isStop is false; this stops a late reply from restarting playback that is
        // already under way.
        if ((null == curShapePageMap || curShapePageMap.size() == 0) && playBackTimer == null && !isStop) {

            startPlayData();

        }


    }

    /**
     * Events keyed by their second as a decimal string, e.g. "42"; each list is replayed in its
     * stored order.
     */
    private HashMap<String, ArrayList<PlayBackDataVo>> playBackDicData = new HashMap<>();

    /**
     * Replaces all loaded events and rebuilds the page-time map before the preload, because the
     * preload and the later seek read both.
     */
    public void playBackInfo(ArrayList<Object> result) {

        PlayBackPageTimeMap.initData();

        playBackDicData = PlayDataUtils.formatPlayBackData(result);

        PlayBackPageTimeMap.formateOtherData(totalTime);

        startPreLoadShape();

    }

    /**
     * Cut ranges parsed here are used by isAvaiableTime and getAvailableTime while isSuportCut is
     * true.
     */
    public void playbackCutData(String infoXmlStr) {

        mediaCutVoList = XMLUtils.resolveMediaCutInfo(infoXmlStr);

    }

    /**
     * Cancels both timers and forgets loaded and pending pages; because shapePageIndexDict is
     * static, clearing it affects every instance.
     */
    public void release() {

        stopSeekTime();

        if (null != loadShapePageMap) {

            loadShapePageMap.clear();

        }

        if (null != curShapePageMap) {

            curShapePageMap.clear();

        }

        if (shapePageIndexDict != null) {

            shapePageIndexDict.clear();

        }

    }

    private void startPlayData() {

        SeekPlay(videoCurrentTime);

    }

    /**
     * Divides both the tick period and the stream-end delay; 2f gives a 500 ms tick.
     */
    public float playSpeed = 1f;

    /**
     * Positions playback at seekTime by starting the media stream that covers it, or the next one,
     * and then redraws the whiteboard; the ticker is not started here, as only beginBackPlayWB
     * starts it in this class.
     */
    private void SeekPlay(long seekTime) {

        // With totalTime 600 and MinVideTime 5, any seek past 595 snaps to 600, which checkSeek
        // treats as having no stream.
        if (seekTime > totalTime - MinVideTime) {

            seekTime = totalTime;

            String str = "";

        }

        // Timers are cancelled before the search, because the search may start a new stream and
        // move videoCurrentTime.
        stopSeekTime();

        checkResult = checkSeek(seekTime);

        if (checkResult == checkseek_inStream_isCurStream) {

            videoCurrentTime = seekTime;

        } else if (checkResult == checkseek_inStream_notCurStream) {

            videoCurrentTime = seekTime;

        } else if (checkResult == checkseek_hasStream) {

            // findRightSeekInfoMedia has already moved videoCurrentTime one second past the next
            // stream's event, so only the time display is updated here.
            String playStr = PlayDataUtils.getTimeByStartTimeAndSeconds(videoCurrentTime);

            if (mOnPlayBackDriverListener != null) {

                mOnPlayBackDriverListener.onPlayTime(playStr, endTime, videoCurrentTime);

            }

        } else {//no stream left to play: jump to the end

            // No stream is left to play: the position jumps to the end, the ticker and media are
            // stopped, and the whiteboard is rebuilt in its final state.
            videoCurrentTime = totalTime;

            String playStr = PlayDataUtils.getTimeByStartTimeAndSeconds(videoCurrentTime);

            if (mOnPlayBackDriverListener != null) {

                mOnPlayBackDriverListener.onPlayTime(playStr, endTime, videoCurrentTime);

            }

            ClearnTimerTask(playBackTimer);

            playBackTimer = null;

            stopTeacherVideo(false);

            if (mOnPlayBackDriverListener != null) {

                mOnPlayBackDriverListener.onPlayBackOver();

            }

            playWhiteBoard(totalTime, true);

            // A seek from 0 that lands here found no stream event to start, so the recording is
            // marked as having no media.
            if (0 == seekTime && videoCurrentTime == totalTime) {

                vodHasMedia = false;

            }

            return;

        }

        // A position inside a cut range goes through PreSeekPlay, which moves it past the cut and
        // reloads shapes; otherwise the whiteboard is rebuilt up to the position.
        boolean isAvaiable = isAvaiableTime(videoCurrentTime);

        if (!isAvaiable) {

            PreSeekPlay(videoCurrentTime);

        } else {

            playWhiteBoard(videoCurrentTime, true);

        }

    }

    /**
     * Rebuilds the board from scratch: clears all shapes, then replays every non-stream event from
     * second 0 through allTime inclusive, so the cost grows with allTime.
     */
    private void playWhiteBoard(long allTime, boolean isSeek) {

        if (mOnPlayBackDriverListener != null) {

            mOnPlayBackDriverListener.onClearAllDocShape();

        }

        for (long i = 0; i <= allTime; i++) {

            ArrayList<PlayBackDataVo> playBackList = playBackDicData.get(String.valueOf(i));

            if (null != playBackList) {

                if (null != playBackList) {

                    if (playBackList.size() > 0) {

                        for (int j = 0; j < playBackList.size(); j++) {

                            PlayBackDataVo vo = playBackList.get(j);

                            // Stream events (types 4, 3 and 8) are left out, because starting
                            // media is handled by the seek search instead.
                            if (vo.getDataType() != 4) {

                                if (vo.getDataType() != 3) {

                                    if (vo.getDataType() != 8) {

                                        executionOpertionByData(vo, isSeek);

                                    }

                                }

                            }

                        }

                    }

                }

            }
        }

    }

    /**
     * Playing means only that the ticker exists; a stream-end timer alone does not count.
     */
    private boolean isPlaying() {

        boolean play = false;

        if (playBackTimer != null) {

            play = true;

        }

        return play;

    }

    /**
     * Looks for a stream that covers adjustTime first; if none does, it looks forward for the next
     * stream, and either search may start that stream.
     */
    private int checkSeek(long adjustTime) {

        int checkResult = checkseek_NoStatus;

        if (adjustTime == totalTime) {

            checkResult = checkseek_hasNoStream;

        } else {

            // The left search never returns isCurStream, so in practice checkResult becomes
            // notCurStream, hasStream or hasNoStream.
            int targetStatus = findLeftSeekInfoMedia(adjustTime);

            if (targetStatus == checkseek_inStream_isCurStream) {

                checkResult = targetStatus;

            } else if (targetStatus == checkseek_inStream_notCurStream) {

                checkResult = targetStatus;

            } else if (targetStatus == checkseek_outStream) {

                targetStatus = findRightSeekInfoMedia(adjustTime);

                if (targetStatus == checkseek_hasStream) {

                    checkResult = targetStatus;

                } else if (targetStatus == checkseek_hasNoStream) {

                    checkResult = targetStatus;

                }

            }

        }

        return checkResult;

    }

    /**
     * Walks back from adjustTime to second 0; the first stream event met decides the result, and
     * earlier streams are never examined.
     */
    private int findLeftSeekInfoMedia(long adjustTime) {

        int targetStatus = checkseek_NoStatus;

        long sTime = adjustTime;

        for (long i = sTime; i >= 0; i--) {

            boolean stop = false;

            ArrayList<PlayBackDataVo> playBackList = playBackDicData.get(String.valueOf(i));

            if (null != playBackList) {

                if (null != playBackList) {

                    if (playBackList.size() > 0) {

                        for (int j = 0; j < playBackList.size(); j++) {

                            PlayBackDataVo vo = playBackList.get(j);

                            if (vo.getDataType() == 4
                                    || vo.getDataType() == 3
                                    || vo.getDataType() == 8) {

                                PlayStreamOperationVo playStreamOperationVo = (PlayStreamOperationVo) vo.getDataObj();

                                // Stream covers the open interval (StreamStartTime +
                                // PlayBeginTime, that + PlayTotalTime). With start 100, begin 0
                                // and total 60, a seek to 130 starts the stream at offset 30,
                                // while a seek to 100 or to 160 returns outStream.
                                if (adjustTime < Integer.parseInt(playStreamOperationVo.getStreamStartTime())

                                        + Integer.parseInt(playStreamOperationVo.getPlayBeginTime())

                                        + Integer.parseInt(playStreamOperationVo.getPlayTotalTime())) {

                                    if (adjustTime > (Integer.parseInt(playStreamOperationVo.getStreamStartTime())

                                            + Integer.parseInt(playStreamOperationVo.getPlayBeginTime()))) {

                                        stop = true;

                                        long playTimes = adjustTime - (Long.parseLong(playStreamOperationVo.getStreamStartTime())

                                                + Long.parseLong(playStreamOperationVo.getPlayBeginTime()));

                                        videoCurrentTime = adjustTime;

                                        // Any media already playing is stopped before the covering
                                        // stream starts, and videoCurrentTime is set first so that
                                        // playTeacherVideo computes its offset from the seek time.
                                        stopTeacherVideo(false);

                                        executionOpertionByData(vo, false);

                                        targetStatus = checkseek_inStream_notCurStream;

                                        break;

                                    } else {

                                        // Returns at once: the nearest earlier stream does not
                                        // cover the time, so checkSeek goes on with the forward
                                        // search.
                                        targetStatus = checkseek_outStream;

                                        return targetStatus;

                                    }

                                } else {

                                    targetStatus = checkseek_outStream;

                                    return targetStatus;

                                }

                            }

                        }

                    }

                }

            }

            if (stop) {

                break;

            }

        }

        // Also the result when no stream event exists at or before adjustTime.
        if (targetStatus == checkseek_NoStatus) {

            targetStatus = checkseek_outStream;

        }

        return targetStatus;

    }

    /**
     * Dispatches by type code: 1 shows a page, 2 updates shapes, 9 clears one page, 5 moves the
     * laser pen, and 3, 4 and 8 start a stream. Other codes are ignored.
     */
    private void executionOpertionByData(PlayBackDataVo curDataObj, Boolean isSeek) {

        switch (curDataObj.getDataType()) {

            case 1:

                ShowPageOperationVo showPageOperationVo = (ShowPageOperationVo) curDataObj.getDataObj();

                String showPage = showPageOperationVo.getPageID();
                // Page that PlayBackPageTimeMap assigns to the current second; during a replay,
                // page switches that disagree with it are skipped, so the rebuilt board ends on
                // the correct page.
                String nowPageId = PlayBackPageTimeMap.getPageId(videoCurrentTime + "");

                if (isSeek && nowPageId != null && !showPage.equals(nowPageId)) {

                    break;

                }

                if (mOnPlayBackDriverListener != null) {

                    mOnPlayBackDriverListener.onShowPage(showPage);

                }
                break;
            case 2:

                ShapesChangeOperationVo shapesChangeOperationVo = (ShapesChangeOperationVo) curDataObj.getDataObj();

                Map<String, Object> modifyShape = (Map) shapesChangeOperationVo.getShapesObj();

                if (mOnPlayBackDriverListener != null) {

                    mOnPlayBackDriverListener.onShapeUpdate(modifyShape);

                }

                break;

            case 9:

                ClearShapesVo clearShapesVo = (ClearShapesVo) curDataObj.getDataObj();

                Map<String, Object> clearShpaesObj = (Map) clearShapesVo.getClearShpaesObj();

                // Expects the clear-shapes map to carry a "PageID" entry; its string form is the
                // page that is cleared.
                String pageDocID = clearShpaesObj.get("PageID").toString();

                if (mOnPlayBackDriverListener != null) {

                    mOnPlayBackDriverListener.onClearShape(pageDocID);

                }

                break;

            case 5:

                LaserPenOperationVo laserPenOperationVo = (LaserPenOperationVo) curDataObj.getDataObj();

                Map<String, Object> laserPenObj = (Map) laserPenOperationVo.getLaserPenInfo();

                if (mOnPlayBackDriverListener != null) {

                    mOnPlayBackDriverListener.onLaserPen(laserPenObj);

                }

                break;


            case 3:

                // While replaying for a seek, stream events start nothing; they start only when
                // they are reached live or by a seek search.
                if (isSeek) {

                } else {

                    PlayStreamOperationVo playStreamOperationVo = (PlayStreamOperationVo) curDataObj.getDataObj();

                    // Only teacher streams with a positive PlayTotalTime are started; other users'
                    // streams are ignored.
                    if (playStreamOperationVo.getUserType() == SysConstant.USER_TYPE_TEACHER && Double.parseDouble(playStreamOperationVo.getPlayTotalTime()) > 0) {

                        playTeacherVideo(playStreamOperationVo, Long.parseLong(playStreamOperationVo.getPlayBeginTime()), false);

                    }

                }
                break;

            case 4:

                if (isSeek) {

                } else {

                    PlayStreamOperationVo playStreamOperationVo = (PlayStreamOperationVo) curDataObj.getDataObj();

                    if (playStreamOperationVo.getUserType() == SysConstant.USER_TYPE_TEACHER && Double.parseDouble(playStreamOperationVo.getPlayTotalTime()) > 0) {

                        playTeacherVideo(playStreamOperationVo, Long.parseLong(playStreamOperationVo.getPlayBeginTime()), false);

                    }

                }
                break;


            case 8:

                if (isSeek) {

                } else {

                    PlayStreamOperationVo playStreamOperationVo = (PlayStreamOperationVo) curDataObj.getDataObj();

                    if (playStreamOperationVo.getUserType() == SysConstant.USER_TYPE_TEACHER && Float.parseFloat(playStreamOperationVo.getPlayTotalTime()) > 0) {

                        playTeacherVideo(playStreamOperationVo, Long.parseLong(playStreamOperationVo.getPlayBeginTime()), false);

                    }

                }
                break;


        }

    }

    /**
     * Scans forward from adjustTime through totalTime and starts the first stream event it finds.
     */
    private int findRightSeekInfoMedia(long adjustTime) {

        int targetStatus = checkseek_NoStatus;

        long sTime = adjustTime;

        long eTime = totalTime;

        for (long i = sTime; i <= eTime; i++) {

            boolean stop = false;

            ArrayList<PlayBackDataVo> playBackList = playBackDicData.get(String.valueOf(i));

            if (null != playBackList) {

                if (null != playBackList) {

                    if (playBackList.size() > 0) {

                        for (int j = 0; j < playBackList.size(); j++) {

                            PlayBackDataVo vo = playBackList.get(j);

                            if (vo.getDataType() == 4
                                    || vo.getDataType() == 3
                                    || vo.getDataType() == 8) {

                                // The position is set to the event's second first, so the stream
                                // starts at offset i - (StreamStartTime + PlayBeginTime), which is
                                // 0 when the two match.
                                videoCurrentTime = i;

                                stopTeacherVideo(false);

                                executionOpertionByData(vo, false);

                                // Leaves the position one second past the event; with start 80 and
                                // begin 0, a later left search from 81 satisfies the strict 81 >
                                // 80 test.
                                videoCurrentTime = i + 1;

                                targetStatus = checkseek_hasStream;

                                stop = true;

                                break;

                            }

                        }

                    }

                }

            }

            if (stop) {

                break;

            }

        }

        if (targetStatus == checkseek_NoStatus) {

            targetStatus = checkseek_hasNoStream;

        }

        return targetStatus;

    }


    /**
     * Relocates to seekTime without playing: it moves out of cut ranges, stops timers and reloads
     * shapes, and playback resumes through onShapeRs or startPreLoadShape once the pages are
     * ready.
     */
    public void PreSeekPlay(long seekTime) {

        // A time inside a cut range is moved to just after it first, so the end-of-recording check
        // applies to the final position.
        seekTime = getAvailableTime(seekTime);

        boolean isLast = false;

        // Unlike SeekPlay this test uses >=; with totalTime 600 and MinVideTime 5, a seek to 595
        // already ends playback.
        if (seekTime >= totalTime - MinVideTime) {

            seekTime = totalTime;

            isLast = true;

        }

        videoCurrentTime = seekTime > totalTime ? totalTime : seekTime;

        // Records the new position in the shared CacheData progress store before anything else
        // runs.
        CacheData.getInstance().addProgressCacheData(videoCurrentTime);

        stopSeekTime();

        String bfUpdteInfo = "?????????????????????" + isLast;

        if (mOnPlayBackDriverListener != null) {

            mOnPlayBackDriverListener.onStopPlay();

        }

        // When the position is not at the end, startPreLoadShape leads to startPlayData, which
        // runs SeekPlay on the new position.
        if (isLast == false) {

            startPreLoadShape();

        } else {

            String playStr = PlayDataUtils.getTimeByStartTimeAndSeconds(videoCurrentTime);

            bfUpdteInfo = "?????????????????????\t" + videoCurrentTime + "--->" + totalTime;

            if (mOnPlayBackDriverListener != null) {

                mOnPlayBackDriverListener.onPlayTime(playStr, endTime, totalTime);

                mOnPlayBackDriverListener.onPlayBackOver();

            }


        }

    }

    /**
     * Returns false when the time lies inside a cut range.
     */

    private boolean isAvaiableTime(long seekTime) {

        boolean isOK = true;

        if (!isSuportCut) {

            return isOK;

        }

        if (mediaCutVoList == null || mediaCutVoList.size() == 0) {

            return isOK;

        }

        for (MediaCutVo cut : mediaCutVoList) {

            // Both bounds are exclusive: with a cut from 100 to 200, the times 100 and 200 count
            // as playable and 150 does not.
            if (cut != null && seekTime < cut.getEndTime() && seekTime > cut.getStartTime()) {

                isOK = false;

                break;

            }

        }

        return isOK;

    }

    /**
     * Moves a time that lies inside a cut range to just after that range.
     */

    private long getAvailableTime(long time) {

        if (!isSuportCut) {

            return time;

        }

        if (mediaCutVoList == null || mediaCutVoList.size() == 0) {

            return time;

        }

        for (MediaCutVo cut : mediaCutVoList) {

            if (cut != null && time < cut.getEndTime() && time > cut.getStartTime()) {

                // With a cut from 100 to 200, time 150 becomes 201; a later cut in the list that
                // contains 201 moves it again, but a cut earlier in the list is not checked a
                // second time.
                time = cut.getEndTime() + 1;

            }

        }

        return time;

    }

    /**
     * Requests the shapes of the pages needed from the current second through RANGETIME seconds
     * later, capped at totalTime.
     */
    private void startPreLoadShape() {

        long sTime = videoCurrentTime;

        long eTime = (videoCurrentTime + RANGETIME);

        if (eTime > totalTime) {

            eTime = totalTime;

        }

        // While the ticker runs, the requests are only prefetches: nothing is recorded as pending,
        // and playback does not wait for the replies.
        if (isPlaying()) {

            HashMap<String, String> tempResult = PlayDataUtils.getNeedLoadshapePageIdByRangeTime(loadShapePageMap, playBackDicData, shapePageIndexDict, sTime, eTime);

            PlayDataUtils.mergeLoadShapeMap(loadShapePageMap, tempResult);

            if (null == tempResult || tempResult.isEmpty()) {

            } else {

                for (Object key : tempResult.keySet()) {

                    getShapeByPage((String) key);

                }

            }

        } else {

            // While stopped, the needed pages become the pending set that onShapeRs drains before
            // it starts playback.
            curShapePageMap = PlayDataUtils.getNeedLoadshapePageIdByRangeTime(loadShapePageMap, playBackDicData, shapePageIndexDict, sTime, eTime);

            PlayDataUtils.mergeLoadShapeMap(loadShapePageMap, curShapePageMap);

            // Loops over a copy, so that a listener which answers onShapesRq synchronously can
            // remove entries from curShapePageMap during the loop.
            HashMap<String, String> tempPageMap = CopyUtils.copy(curShapePageMap);

            if (null == tempPageMap || tempPageMap.isEmpty()) {

                // Nothing needs loading, so playback starts at once unless the ticker is already
                // running.
                if (playBackTimer == null) {

                    startPlayData();

                }

            } else {

                for (Object key : tempPageMap.keySet()) {

                    getShapeByPage((String) key);

                }

            }

        }

    }

    /**
     * Asks the listener for a page's shapes only while the dictionary holds a non-null entry for
     * it; the entry is then removed, so each page is requested at most once until the dictionary
     * is replaced.
     */
    public void getShapeByPage(String sessionId) {

        boolean containSID = shapePageIndexDict != null && shapePageIndexDict.containsKey(sessionId);

        if (shapePageIndexDict != null && containSID && shapePageIndexDict.get(sessionId) != null) {

            if (mOnPlayBackDriverListener != null) {

                mOnPlayBackDriverListener.onShapesRq(sessionId);

            }

            shapePageIndexDict.remove(sessionId);

        }

    }

    public void ClearnTimerTask(Timer mTimer) {

        if (mTimer != null) {

            mTimer.cancel();

        }

    }

    /**
     * Cancels the ticker and the stream-end timer and resets the seek status; the listener is not
     * notified.
     */
    public void stopSeekTime() {

        ClearnTimerTask(playBackTimer);

        playBackTimer = null;

        ClearnTimerTask(currentVideoPlayEndFlag);

        currentVideoPlayEndFlag = null;

        checkResult = checkseek_NoStatus;

    }

    /**
     * Starts the per-second ticker at videoCurrentTime and arms the stream-end timer for the
     * current stream, if there is one.
     */
    public void beginBackPlayWB() {

        ClearnTimerTask(playBackTimer);

        playBackTimer = null;

        startPlayBackTime(videoCurrentTime);

        startVideoTime();

    }

    private void startVideoTime() {

        if (currentVideoStreamOperationVo != null) {

            // With start 100, total 60, begin 0 and current 130, the result is 30000 ms remaining;
            // a value of zero or less schedules nothing.
            videoDurTime = (Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime())

                    + Integer.parseInt(currentVideoStreamOperationVo.getPlayTotalTime())

                    + Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime())

                    - videoCurrentTime)//remaining seconds

                    * 1000;//in milliseconds

            if (videoDurTime > 0) {

                ClearnTimerTask(currentVideoPlayEndFlag);

                currentVideoPlayEndFlag = null;

                currentVideoPlayEndFlag = new Timer();

                // Real time is shortened by the speed: 30000 ms at speed 1.5 gives a 20000 ms
                // delay.
                int delay = (int) (videoDurTime / playSpeed);

                currentVideoPlayEndFlag.schedule(new currentVideoPlayEndFun(), delay);

                videoDurTime = 0;

            }

        }

    }

    /**
     * Records the stream as current, reports its start to the listener and works out its remaining
     * time; the end timer is armed later by startVideoTime. A parse failure or null value is
     * caught and only printed.
     */
    private void playTeacherVideo(PlayStreamOperationVo playStreamOperationVo, Long startTime, Boolean isPlay) {

        try {

            if (!isPlay) {

                currentVideoStreamOperationVo = playStreamOperationVo;

                // Media name is the stream name up to its first dot, e.g. "lesson.flv" gives
                // "lesson".
                String mediaName = String.valueOf(playStreamOperationVo.getStreamName().split("\\.")[0]);

                String userName = String.valueOf(playStreamOperationVo.getUserName());

                if (currentVideoStreamOperationVo == null) {

                    return;

                }

                int allTime = Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime())

                        + Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime());

                // Seconds already elapsed in the stream; with start 100, begin 0 and current 130
                // this is 30.
                int offsetTime = (int) (videoCurrentTime - (Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime())

                        + Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime())));

                Object[] logStr = {mediaName, userName, "", 1, 1, 1, 1, 1, offsetTime, allTime};

                if (mOnPlayBackDriverListener != null) {

                    mOnPlayBackDriverListener.onStartMedia(mediaName, offsetTime, allTime);

                }

            }

            // Any pending end timer belonged to the previous stream, so it is cancelled.
            ClearnTimerTask(currentVideoPlayEndFlag);

            currentVideoPlayEndFlag = null;

            videoDurTime = (Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime())

                    + Integer.parseInt(currentVideoStreamOperationVo.getPlayTotalTime())

                    + Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime())

                    - videoCurrentTime)//remaining seconds

                    * 1000;//in milliseconds

            Log.d("AVTag", "playTeacherVideo " + videoDurTime

                    + "  startTime:" + playStreamOperationVo.getStreamStartTime()

                    + "  totalTime:" + playStreamOperationVo.getPlayTotalTime()

                    + " beginTime:" + playStreamOperationVo.getPlayBeginTime()

                    + "  curTime:" + videoCurrentTime);

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    private void stopTeacherVideo(Boolean isStop) {

        if (mOnPlayBackDriverListener != null) {

            mOnPlayBackDriverListener.onStopMedia();

        }

    }

    /**
     * Ends the current stream and moves to the next one: near the end it finishes playback;
     * otherwise it jumps one second past the next stream event and relocates there through
     * PreSeekPlay.
     */
    public void stopCurAndSeekNext() {

        currentVideoStreamOperationVo = null;

        stopTeacherVideo(false);

        stopSeekTime();

        // Uses the same near-end threshold as SeekPlay, so a stream that ends in the last
        // MinVideTime seconds finishes the whole playback.
        if (videoCurrentTime > totalTime - MinVideTime) {

            videoCurrentTime = totalTime;

            String playStr = PlayDataUtils.getTimeByStartTimeAndSeconds(videoCurrentTime);

            if (mOnPlayBackDriverListener != null) {

                mOnPlayBackDriverListener.onPlayTime(playStr, endTime, totalTime);

                mOnPlayBackDriverListener.onPlayBackOver();

            }

        } else {

            seekNextVideoOrAudioPlay();

            // One past the stream event's second, so that the later left search finds the stream
            // strictly after its start; if no later stream exists, this is simply the next second.
            videoCurrentTime += 1;

            PreSeekPlay(videoCurrentTime);

        }

    }

    /**
     * Moves videoCurrentTime to the first second, from the current one up to but not including
     * totalTime, that holds a stream event; if there is none, the position does not change.
     */
    private void seekNextVideoOrAudioPlay() {

        for (int i = (int) videoCurrentTime; i < totalTime; i++) {

            ArrayList<PlayBackDataVo> playBackList = playBackDicData.get(String.valueOf(i));

            if (null != playBackList) {

                if (null != playBackList) {

                    if (playBackList.size() > 0) {

                        for (int j = 0; j < playBackList.size(); j++) {

                            PlayBackDataVo vo = playBackList.get(j);

                            if ((vo.getDataType() == 3)

                                    || (vo.getDataType() == 4)

                                    || (vo.getDataType() == 8)) {

                                videoCurrentTime = i;

                                return;

                            }

                        }

                    }

                }

            }

        }

    }

    /**
     * Period and first delay are both 1000 / playSpeed ms, so the first tick comes one period
     * after the start, not at once.
     */
    private void startPlayBackTime(long seekTime) {

        videoCurrentTime = seekTime;

        ClearnTimerTask(playBackTimer);

        playBackTimer = null;

        playBackTimer = new Timer();

        int time = (int) ((1d / playSpeed) * 1000);

        playBackTimer.schedule(new playBackTimerFun(), time, time);

    }

    /**
     * Each run handles one second of events; it holds the driver's monitor, so ticks and
     * stream-end callbacks never run at the same time.
     */
    public class playBackTimerFun extends TimerTask {

        public void run() {
          synchronized (PlayBackDriver.this) {

            // Runs through totalTime inclusive, so the last second's events play before the over
            // callback fires.
            if (videoCurrentTime <= totalTime) {

                boolean isAvaiable = isAvaiableTime(videoCurrentTime);

                if (!isAvaiable) {

                    // A cut range was reached: the current stream is ended and playback jumps past
                    // the cut and relocates.
                    stopCurAndSeekNext();

                } else {

                    playBackData(videoCurrentTime);

                    // The position advances before the preload, so shape prefetching looks ahead
                    // from the next second.
                    videoCurrentTime++;

                    startPreLoadShape();

                }

            } else {

                // The ticker cancels itself from its own thread; the current run finishes, and
                // later runs are not scheduled.
                ClearnTimerTask(playBackTimer);

                playBackTimer = null;

                stopTeacherVideo(false);

                if (mOnPlayBackDriverListener != null) {

                    mOnPlayBackDriverListener.onPlayBackOver();

                }

            }

          }

        }

    }

    /**
     * Fired once by the stream-end timer when the current stream's remaining time has passed.
     */
    public class currentVideoPlayEndFun extends TimerTask {

        public void run() {

            synchronized (PlayBackDriver.this) {

                stopCurAndSeekNext();

            }

        }

    }
    
    /**
     * The parameter hides the field, but the tick passes the field's own value, so the formatted
     * time and the reported seconds agree.
     */
    private void playBackData(long videoCurrentTime) {

        String playStr = PlayDataUtils.getTimeByStartTimeAndSeconds(videoCurrentTime);

        if (mOnPlayBackDriverListener != null) {

            mOnPlayBackDriverListener.onPlayTime(playStr, endTime, this.videoCurrentTime);

        }

        if (null != playBackDicData) {

            ArrayList<PlayBackDataVo> playBackList = playBackDicData.get(String.valueOf(videoCurrentTime));

            if (null != playBackList) {

                if (null != playBackList) {

                    if (playBackList.size() > 0) {

                        for (int i = 0; i < playBackList.size(); i++) {

                            PlayBackDataVo vo = playBackList.get(i);

                            executionOpertionByData(vo, false);

                        }

                    }

                }

            }

        }

    }

}
