/*
 * Plays a media URL through a JMediaPlayer drawn on a SurfaceView and reports loading, success and
 * errors to one IVideoPlayerListener. start(url, seek, speed) stores the wanted position and speed
 * and prepares asynchronously; onPrepared then starts, seeks and sets the speed. A start that
 * arrives while a preparation is running is queued in the lastMedia fields. isPreParePlay replays
 * it when that preparation is prepared, fails or its stop completes, and the replay replaces the
 * prepared stream. curUrl makes repeated starts of the current URL do nothing until stop clears
 * it. A MonitorMedia callback, started on success, drives the stream-loss logging.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.talrebex.jmedia.JMediaPlayer;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.handler.SetConfigHandler;
import com.dramevel.koo_main.monitor.MonitorMedia;
import com.dramevel.koo_main.utils.log.ReportLogUtils;

import unnamed.LogUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 播放器
 *
 */
public class VideoPlayerView extends RelativeLayout implements
        SurfaceHolder.Callback {

    private JMediaPlayer mediaPlayer;
    private Context mContext;
    private IVideoPlayerListener mIVideoPlayerListener;
    private SurfaceView mSurfaceView;
    /**
     * Position and speed that onPrepared applies; start sets them before preparing.
     */
    private long mCurSeek = 0; //上次播放的位置
    private float mCurSpeed = 1.0f;
    /**
     * Raw URL, without the live suffix, of a start that arrived during preparation; non-null means
     * a replay is pending.
     */
    private String lastMediaName = null;
    private long lastMediaSeek = 0;
    private float lastMediaSpeed = 1.0f;
    public final int PLAY_STATUS_STOP = 0;
    public final int PLAY_STATUS_PREPARE = 1;
    public final int PLAY_STATUS_PLAYING = 2;
    public final int PLAY_STATUS_PAUSE = 3;
    /**
     * Set to PREPARE by start, PLAYING by onPrepared, and STOP by onError and stop.
     */
    private int playStatus = PLAY_STATUS_STOP;
    private MonitorMedia monitorMedia;
    /**
     * Arms the stream-loss log: while true, the next loss seen with logging on is reported.
     */
    private boolean lastHasStream = true;
    /**
     * Passed to isDlayTime before each prepare; isPlayDelayTime sets it to 0 or 1.
     */
    private int isDelayTime = 0;
    private Handler mainUIHandler = new Handler(Looper.getMainLooper());
    private String curUrl = null;

    public interface IVideoPlayerListener {
        void onSuccess();
        void onError(int code, String msg);
        void onLoading();
    }

    public void setIVideoPlayerListener(IVideoPlayerListener iVideoPlayerListener){
        mIVideoPlayerListener = iVideoPlayerListener;
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPlayerView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        this.mContext = context;

        // Inflating first makes surface_view exist for findViewById.
        LayoutInflater.from(mContext).inflate(R.layout.view_videoplayer, this);

        mediaPlayer = new JMediaPlayer(context);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        // The player gets its display holder from these surface callbacks.
        mSurfaceView.getHolder().addCallback(this);
        monitorMedia = new MonitorMedia();
        monitorMedia.setOnMonitorMediaUpdate(new MonitorMedia.onMonitorMediaUpdate() {
            @Override
            public void onUpdateInfo() {
                // The first update only sets the frozen state. After that the stream-loss log is
                // sent once per loss while the config flag is on, and recovery or switching the
                // flag off re-arms it.
                if(!mediaPlayer.monitorFrozen()){
                    mediaPlayer.setFrozenState(true);
                    lastHasStream = true;
                }else{
                    boolean isOpenNotMediaLog = SetConfigHandler.isOpenNotMediaLog();
                    if(isOpenNotMediaLog){
                        if(lastHasStream){
                            ReportLogUtils.reportLog("网络抖动，数据异常");
                            lastHasStream = false;
                        }
                    }else{
                        lastHasStream = true;
                    }

                }
            }
        });

        initEvent();
    }

    private void initEvent() {
        mediaPlayer.setOnPreparedListener(new JMediaPlayer.OnPreparedListener() {

            public void onPrepared(JMediaPlayer mp) {

                // If another start was queued during preparation, that one starts instead, and
                // this prepared stream is neither started nor reported.
                if (isPreParePlay()) return;

                playStatus = PLAY_STATUS_PLAYING;
                mediaPlayer.start();
                // Seek and speed are applied after start, using the values stored by start or
                // setSpeed.
                mediaPlayer.seekTo(mCurSeek);
                mediaPlayer.setPlaybackSpeed(mCurSpeed);

                if (mIVideoPlayerListener != null) {
                    mIVideoPlayerListener.onSuccess();
                }

                monitorMedia.start();

            }
        });

        mediaPlayer.setOnSeekCompleteListener(new JMediaPlayer.OnSeekCompleteListener() {

            public void onSeekComplete(JMediaPlayer player) {

            }
        });

        mediaPlayer.setOnCompletionListener(new JMediaPlayer.OnCompletionListener() {

            public void onCompletion(JMediaPlayer player) {
            }
        });

        mediaPlayer.setOnErrorListener(new JMediaPlayer.OnErrorListener() {

            public boolean onError(JMediaPlayer mp, int what, int extra) {

                monitorMedia.stop();

                // A queued start hides this error: the listener is not told, and playStatus is
                // left to the new start.
                if (isPreParePlay()) return false;



                if (mIVideoPlayerListener != null) {
                    mIVideoPlayerListener.onError(what, "error");
                }

                playStatus = PLAY_STATUS_STOP;
                return false;
            }
        });

        mediaPlayer.setOnInfoListener(new JMediaPlayer.OnInfoListener() {

            public boolean onInfo(JMediaPlayer mp, int what, int extra) {

                return false;
            }
        });

        mediaPlayer.setOnStopCompleteListener(new JMediaPlayer.OnStopCompleteListener() {
            public void onStopComplete() {
                monitorMedia.stop();
                // The result is ignored; a completed stop only serves to launch a queued start.
                isPreParePlay();
            }
        });

    }

    public void setZOrderMediaOverlay(boolean isOnTop){
        if(mSurfaceView != null){
            mSurfaceView.setZOrderOnTop(isOnTop);
        }
    }

    /**
     * 若有等待播放的地址则开始播放，返回是否已开始
     */
    private boolean isPreParePlay() {
        try {
            // Clears the queue only when start returns normally. If start throws, the queued
            // values stay and false is returned; with nothing queued it also returns false.
            if (lastMediaName != null) {
                try {
                    start(lastMediaName, lastMediaSeek, lastMediaSpeed);
                    lastMediaName = null;
                    return true;
                } catch (Exception e) {
                    LogUtils.logError(e.getMessage());
                    return false;
                }
            }
        } catch (Throwable ignored) {
            // 其他错误忽略
        }
        return false;
    }

    /**
     * Both the created and the changed callbacks pass the holder, so the player always has the
     * current one.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        mediaPlayer.setDisplay(holder);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Resets the speed to 1, and the seek defaults to 0.
     */
    public void start(String url) throws Exception {
        if (mediaPlayer == null) throw new Exception();
        mCurSpeed = 1.0f;
        start(url, 0);
    }

    public void start(String url, long seek) throws Exception {
        mCurSpeed = 1.0f;
        start(url, seek, 1.0f);
    }

    public void start(String url, long seek, float speed) throws Exception {

        String rawUrl = url;
        // The suffix is added only to the URL given to the player and stored in curUrl. The queue
        // keeps the raw URL, so a replay does not add the suffix twice.
        url = url + " live=1";

        // The monitor stops on every call, including calls then ignored as duplicates.
        monitorMedia.stop();

        if (mediaPlayer == null) throw new Exception();

        // Example: starting the same URL twice yields the same suffixed string as curUrl, so the
        // second call does nothing; stop clears curUrl so it can start again.
        if(StringUtils.isEmpty(curUrl) || !curUrl.equals(url)){
            if (mediaPlayer.isPreparing()) {
                // 如果处于准备中状态，则记下该地址，准备结束后再播放
                lastMediaName = rawUrl;
                lastMediaSeek = seek;
                lastMediaSpeed = speed;

                if (mIVideoPlayerListener != null) {
                    mIVideoPlayerListener.onLoading();
                }

                return;
            }

            mCurSeek = seek;
            mCurSpeed = speed;

            mediaPlayer.setDataSource(url);
            mediaPlayer.isDlayTime(isDelayTime);
            LogUtils.logInfo("mediaStart:"+url);
            mediaPlayer.prepareAsync();
            playStatus = PLAY_STATUS_PREPARE;
            if (mIVideoPlayerListener != null) {
                mIVideoPlayerListener.onLoading();
            }

            // Set only after prepareAsync, so a queued start leaves curUrl at the URL being
            // prepared.
            curUrl = url;

        }

    }

    public void stop() {
        // Clearing curUrl and the queue lets the same URL start again, and stops onStopComplete
        // from launching a queued one.
        curUrl = null;
        lastMediaName = null;
        mediaPlayer.stop();
        playStatus = PLAY_STATUS_STOP;

        monitorMedia.stop();

    }

    public void seekTo(long msec) {
        mediaPlayer.seekTo(msec);
    }

    public void seekToAndStart(long msec) {

        mediaPlayer.seekTo(msec);
        mediaPlayer.start();
    }

    public void start() {
        mediaPlayer.start();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * True only when both dimensions are non-zero.
     */
    public boolean hasVideo() {
        return mediaPlayer.getVideoWidth() != 0
                && mediaPlayer.getVideoHeight() != 0;

    }

    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    /**
     * Also stores the speed, which onPrepared applies if a preparation is still running; a later
     * start overwrites it.
     */
    public void setSpeed(float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setPlaybackSpeed(speed);
            mCurSpeed = speed;
        }
    }

    /**
     * true stores 0 and false stores 1, and the value takes effect on the next start that
     * prepares.
     */
    public void isPlayDelayTime(boolean is){
        if(is){
            isDelayTime = 0;
        }else{
            isDelayTime = 1;
        }
    }


}
