/*
 * Wraps Android MediaPlayer as a singleton that plays a URL onto an SDLSurface and reports to a
 * caller-supplied Handler. playMedia either restarts the player (reset, setDataSource,
 * prepareAsync) or, when the same URL is already loaded and sized, seeks and resumes. onPrepared
 * starts playback at the stored position. If no surface exists yet, it sets onPreparing instead,
 * and delayPrepared finishes the start once changeSurfaceView supplies a surface. The fields
 * playStatus, isLoading, isPlayerError and isSizeZero carry state between these calls and the
 * listener callbacks, which the object registers on itself. Video size travels through static
 * fields on SDLAdapterJni.
 */
package org.libsdl.app;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.renlania.BaseClass.BaseClassParams;
import com.utils.ToolsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 播放器
 */
public class SurfaceMediaPlay extends MediaPlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnBufferingUpdateListener, ISurfaceMediaPlay {

    private static final String TAG = "SurfaceMediaPlayer";

    private static SurfaceMediaPlay instance;
    private boolean isSurfaceViewCreate = false;
    private SDLSurface surfaceView;
    public static int PLAY_STATIC_STOP = 0;
    public static int PLAY_STATIC_PAUSE = 1;
    public static int PLAY_STATIC_STARTED = 2;
    private Context mContext;
    /**
     * Holds one of PLAY_STATIC_STOP, PAUSE or STARTED; stopPlay, pausePlay and playMedia check it
     * before calling into MediaPlayer.
     */
    private int playStatus = PLAY_STATIC_STOP;    // 当前播放状态

    /**
     * Reset to 0 each time playback actually starts.
     */
    private int curConnect = 0;

    /**
     * Set only by pausePlayForTemp; changeSurfaceView uses it to resend SDLREADY and resume, then
     * clears it.
     */
    private boolean isTempPause = false;

    private String mediaUrl; // 当前播放的url

    public static final int MAX_CONNECT = 5;

    /**
     * Duration in milliseconds from onPrepared; -1 until then, which makes onBufferingUpdate skip
     * its work.
     */
    private long duration = -1;

    /**
     * Start position in seconds; each seekTo multiplies it by 1000.
     */
    private int position;    //头位置

    /**
     * True from prepareAsync until onPrepared or onError; while set, playMedia returns -1 and both
     * pause methods do nothing.
     */
    private boolean isLoading = false; //是否已在loading状态

    private boolean isPlayerError = false;    // whether the player executes error

    /**
     * The last video width from onVideoSizeChanged, or 0 after stopPlay; 0 forces playMedia to
     * reopen the source instead of resuming.
     */
    private int isSizeZero = 0; // 记录视频宽度

    private String classId = null;

    /**
     * When true, playMedia hands the URL to HttRequestThread on the executor instead of opening it
     * directly.
     */
    public static boolean isPlayBysign = false;

    public static final int HTTPPOST_SIGN = 268435985;

    /**
     * Request parameters built by initData; HttRequestThread adds a "file" entry to this same map.
     */
    private Map<String, String> paramsMap;

    private Handler handler;

    /**
     * Set when onPrepared fires with no surface; delayPrepared consumes it.
     */
    private Boolean onPreparing = false;

    /**
     * Runs on the looper of the thread that created the player. For HTTPPOST_SIGN it takes
     * "signature" from the JSON in "reson" and opens the url with it through startPlayMedia.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case HTTPPOST_SIGN:
                    String reson = bundle.getString("reson");
                    String url = bundle.getString("url");
                    String sign = ToolsUtils.getValueByJsonKey("signature", reson);
                    startPlayMedia(sign, url);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates the player on the first call and returns that same object until releaseAll clears
     * the reference.
     */
    public static SurfaceMediaPlay getInstance() {
        if (instance == null) {
            instance = new SurfaceMediaPlay();
        }
        return instance;
    }

    public void isInitialized(Context context) {

    }

    /**
     * Registers this object as every listener, so all player callbacks land in this class.
     */
    public SurfaceMediaPlay() {
        setOnCompletionListener(this);
        setOnErrorListener(this);
        setOnInfoListener(this);
        setOnPreparedListener(this);
        setOnSeekCompleteListener(this);
        setOnVideoSizeChangedListener(this);
        setOnBufferingUpdateListener(this);
    }

    /**
     * Stops playback before release, because a released MediaPlayer cannot be used; clearing
     * instance makes getInstance build a new player.
     */
    public void releaseAll() {
        videoMap.clear();
        stopPlay();
        release();
        instance = null;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private Map<String, VideoInfo> videoMap = new HashMap<>();

    /**
     * orgClassId is sent as "classid", while classId is kept in its own field.
     */
    public void initData(String orgClassId, String classId, String customer, String p,
                         String method, String service) {
        paramsMap = new HashMap<String, String>();
        paramsMap.put("classid", orgClassId);
        paramsMap.put("customer", customer);
        paramsMap.put("p", p);
        paramsMap.put("method", method);
        paramsMap.put("service", service);
        this.classId = classId;
    }

    /**
     * Only marks the surface as available; the display is attached later by changeSurfaceView or
     * delayPrepared.
     */
    public void setSurfaceView(SDLSurface surfaceView) {
        this.surfaceView = surfaceView;
        isSurfaceViewCreate = true;
        if (surfaceView != null) {
            surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void surfaceCreated(SDLSurface sdlSurface) {
        // onPrepared and delayPrepared read this flag to decide whether playback can start now.
        isSurfaceViewCreate = true;
    }

    @Override
    public void surfaceDestroyed() {
        isSurfaceViewCreate = false;
    }

    /**
     * Attaches the new holder, then runs delayPrepared so a prepare that finished with no surface
     * can start. After a temporary pause it also posts SDLREADY with the current size and resumes
     * playback.
     */
    public void changeSurfaceView(SDLSurface sdlSurface) {
        if (sdlSurface != null) {
            surfaceView = sdlSurface;
            isSurfaceViewCreate = true;
            setDisplay(sdlSurface.getHolder());
            surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            delayPrepared();
            if (isTempPause) {
                Message msg = new Message();
                msg.what = SDLAdapterJni.SDLREADY;
                Bundle bundle = new Bundle();
                bundle.putInt("w", SDLAdapterJni.videoWidth);
                bundle.putInt("h", SDLAdapterJni.videoHeight);
                msg.setData(bundle);
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
            if (isTempPause) {
                isTempPause = false;
                start();
            }
        }
    }

    // 播放seek
    public void seekPlay(int postion) {
        // position is kept in seconds while seekTo takes milliseconds; for example, 90500 stores
        // 90 and seeks to 90500.
        this.position = postion / 1000;
        seekTo(postion);
    }

    public void stopPlay() {
        // Acts only from the started or paused state; clearing isSizeZero makes the next playMedia
        // reopen the source.
        if (playStatus != PLAY_STATIC_STOP) {
            Log.d(TAG, "media play  call stopPlay");
            if (isPlaying() || playStatus == PLAY_STATIC_STARTED || playStatus == PLAY_STATIC_PAUSE) {
                stop();
                playStatus = PLAY_STATIC_STOP;
                isSizeZero = 0;
            }
        }
    }

    /**
     * Same as pausePlay, but it also sets isTempPause, which lets changeSurfaceView resume
     * playback automatically.
     */
    public void pausePlayForTemp() {// 只是临时暂停
        if (playStatus != PLAY_STATIC_STOP && !isLoading) {
            Log.d(TAG, "media play  call pausePlay");
            if (isPlaying() || playStatus == PLAY_STATIC_STARTED) {
                pause();
                playStatus = PLAY_STATIC_PAUSE;
                isTempPause = true;
            }
        }
    }

    public void pausePlay() {
        if (playStatus != PLAY_STATIC_STOP && !isLoading) {
            Log.d(TAG, "media play  call pausePlay");
            if (isPlaying() || playStatus == PLAY_STATIC_STARTED) {
                pause();
                playStatus = PLAY_STATIC_PAUSE;
            }
        }
    }

    // 播放
    public int playMedia(int position, String url, Context context) {
        // position is in seconds. The method returns -1 for an empty url, a missing surface or a
        // load in progress, 0 when it opens or resumes, and PLAY_MEDIA_CODE on an exception.
        if (url != null && !url.equals("") && surfaceView != null) {
            url = url.replace("https://", "https://");
            if (BaseClassParams.netWorkType == 1) {//联通网络下改走运营商域名
                String unicomDomain = "203.0.113.10";
                if (url.startsWith("http://")) {
                    url = url.replace("http://", "http://" + unicomDomain + "/");
                } else if (url.startsWith("https://")) {
                    url = url.replace("https://", "https://" + unicomDomain + "/");
                }
            }
            if (!isLoading) {
                Log.d(TAG, "media play " + url + " pos " + position);
                try {
                    // The source is reopened after an error, when no width is known yet, when the
                    // player is neither paused nor started, or when the url differs. Otherwise
                    // playback resumes; for example, the same url while paused with width 1280
                    // only seeks and starts.
                    if (isPlayerError || isSizeZero <= 0 || playStatus != PLAY_STATIC_PAUSE && playStatus != PLAY_STATIC_STARTED
                            || mediaUrl == null || !mediaUrl.equals(url))
                    {
                        Log.d(TAG, "media play  call restart");
                        mContext = context;// 存储context
                        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                        // Requests focus on the music stream without a focus-change listener.
                        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        this.position = position;
                        if (isPlayBysign) {
                            // 网络获取播放资源
                            sExecutorService.execute(new HttRequestThread(paramsMap, url));
                        } else {
                            this.mediaUrl = url;
                            duration = -1;
                            // reset returns the player to idle, which setDataSource requires.
                            reset();
                            setAudioStreamType(AudioManager.STREAM_MUSIC);
                            setDataSource(url);
                            setAudioStreamType(AudioManager.STREAM_MUSIC);
                            prepareAsync();
                            // Cleared again by onPrepared or onError.
                            isLoading = true;
                            isPlayerError = false;
                            // The size stays 0 until onVideoSizeChanged reports the new stream's
                            // size.
                            SDLAdapterJni.videoWidth = 0;
                            SDLAdapterJni.videoHeight = 0;
                        }
                    } else {// repeatSetUrl
                        Log.d(TAG, "media play  call go on");
                        seekTo(position * 1000);
                        start();
                        this.mediaUrl = url;
                        playStatus = PLAY_STATIC_STARTED;
                    }
                    return 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing the url makes the next call reopen the source instead of resuming.
                    mediaUrl = null;
                    return BaseClassParams.PLAY_MEDIA_CODE;
                }
            }
        }
        return -1;
    }

    /**
     * Its constructor writes the url, without the fixed prefix, into the shared params map as
     * "file".
     */
    class HttRequestThread extends Thread {
        private Map<String, String> params;

        private String url = null;

        public HttRequestThread(Map<String, String> params, String url) {
            this.params = params;
            String regex = "http://v.example";
            String newUrl = url.replace(regex, "");
            params.put("file", newUrl);
            this.url = url;
        }

        public void run() {

        }
    }

    /**
     * A static pool of three threads, shared by every player object.
     */
    public static ExecutorService sExecutorService = Executors.newFixedThreadPool(3);

    /**
     * Same open sequence as playMedia, but the signature is appended as a query parameter and the
     * video size is not reset. It returns 1 or -1, and mHandler ignores that value.
     */
    private int startPlayMedia(String sign, String url) {
        try {
            mediaUrl = url;
            duration = -1;
            reset();
            setAudioStreamType(AudioManager.STREAM_MUSIC);
            setDataSource(url + "?sign=" + sign);
            setAudioStreamType(AudioManager.STREAM_MUSIC);
            prepareAsync();
            isLoading = true;
            isPlayerError = false;
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    // 视频播放完成
    public void onCompletion(MediaPlayer mp) {
        // Only logs; playStatus keeps its value.
        Log.d(TAG, "media play completion");
    }

    /**
     * <br>功能简述: 播放错误监听
     * <br>功能详细描述:
     * <br>注意:
     *
     * @param mp    MediaPlayer
     * @param what  错误类型码
     * @param extra 特定错误代码
     * @return boolean
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "media play error extra=" + extra + " what=" + what);
        // Sets the error flag so the next playMedia reopens the source rather than resuming.
        isLoading = false;
        isPlayerError = true;
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Log.d(TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.d(TAG, "MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Log.d(TAG, "MEDIA_ERROR_UNSUPPORTED");
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                Log.d(TAG, "MEDIA_ERROR_IO");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.d(TAG, "MEDIA_ERROR_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Log.d(TAG, "MEDIA_ERROR_MALFORMED");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Log.d(TAG, "MEDIA_ERROR_TIMED_OUT");
                break;
            default:
                break;
        }
        // The extra code is only logged.
        switch (extra) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Log.d(TAG, "MEDIA_INFO_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Log.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.d(TAG, "MEDIA_INFO_BUFFERING_END");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Log.d(TAG, "MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            default:
                break;
        }
        // Returning true tells MediaPlayer the error was handled, so OnCompletion is not called.
        return true;
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "media play info");
        // Returning false leaves the info event unhandled.
        return false;
    }

    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "media play onPrepared");
        duration = mp.getDuration();
        // With no surface yet, the start is deferred to delayPrepared.
        if (!isSurfaceViewCreate) {
            onPreparing = true;
            return;
        }
        // Playback starts first and then seeks to the stored position, converted from seconds to
        // milliseconds.
        start();
        seekTo(position * 1000);
        setAudioStreamType(AudioManager.STREAM_MUSIC);
        playStatus = PLAY_STATIC_STARTED;
        curConnect = 0;
        isLoading = false;

        // If the app is in the background or vodIsPlay is false, the player is paused right after
        // starting.
        if (ToolsUtils.isBackground(mContext) || !BaseClassParams.vodIsPlay) {
            pausePlay();
            return;
        }
    }

    public void delayPrepared() {
        // Does its work only once for each deferred prepare, because the flag is cleared before
        // the surface check.
        if (onPreparing) {
            onPreparing = false;
        } else {
            return;
        }
        if (!isSurfaceViewCreate) {
            return;
        }
        // In the background, or when playback is not allowed, the player is marked paused and is
        // not started.
        if (ToolsUtils.isBackground(mContext) || !BaseClassParams.vodIsPlay) {
            isLoading = false;
            playStatus = PLAY_STATIC_PAUSE;
            pausePlay();
        } else {
            Log.d(TAG, "media play delayPrepared");
            // The holder is attached before start so video has a target.
            setDisplay(surfaceView.getHolder());
            start();
            seekTo(position * 1000);
            setAudioStreamType(AudioManager.STREAM_MUSIC);
            playStatus = PLAY_STATIC_STARTED;
            curConnect = 0;
            isLoading = false;
            if (ToolsUtils.isBackground(mContext) || !BaseClassParams.vodIsPlay) {
                pausePlay();
                return;
            }
        }
    }

    public void onSeekComplete(MediaPlayer mp) {
        Log.d(TAG, "media play onSeekComplete " + mp.getCurrentPosition());
        // SDLREADY carries the current size, and it is sent only when ToolsUtils reports playing.
        if (ToolsUtils.isPlaying()) {
            if (null != handler) {
                Message msg = new Message();
                msg.what = SDLAdapterJni.SDLREADY;
                Bundle bundle = new Bundle();
                bundle.putInt("w", SDLAdapterJni.videoWidth);
                bundle.putInt("h", SDLAdapterJni.videoHeight);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.d(TAG, "media play onVideoSizeChanged " + width + " " + height);
        // A nonzero width lets a later playMedia with the same url resume instead of reopening.
        isSizeZero = width;
        SDLAdapterJni.videoWidth = width;
        SDLAdapterJni.videoHeight = height;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Skipped when stopped, when the duration is unknown or when the app is in the background.
        if (playStatus == PLAY_STATIC_STOP || mp == null || duration < 0 || ToolsUtils.isBackground(mContext)) {
            return;
        }
        try {
            // Converts the buffered percent to seconds; for example, 120000 ms at 50% gives
            // allTime 120 and bufferTime 60. A null handler throws inside the try and is only
            // logged.
            int allTime = (int) (duration / 1000);
            int bufferTime = (allTime * percent) / 100;
            Message msg = new Message();
            msg.what = SDLAdapterJni.VIDEO_CACHE_PROGRESS;
            Bundle bundle = new Bundle();
            bundle.putInt("cacheprogress", bufferTime);
            msg.setData(bundle);
            handler.sendMessage(msg);
        } catch (Exception e) {
            Log.d(TAG, "media play onBufferingUpdate error" + e.getMessage());
        }
    }

    public void clean() {
        // Releases the player first, then drops the context, surface and handler references.
        releaseAll();
        mContext = null;
        surfaceView = null;
        handler = null;
    }
}
