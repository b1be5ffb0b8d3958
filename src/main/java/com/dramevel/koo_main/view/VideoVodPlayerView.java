/*
 * Plays a video-on-demand stream through a Vitamio MediaPlayer that draws onto a SurfaceView
 * inflated from the view's layout. Each start call throws away any previous player, builds a new
 * one with its listeners, and prepares it asynchronously. The prepared callback then starts
 * playback, jumps to the stored seek position, and reapplies speed, buffer size and display. The
 * surface callbacks and the ForChange pair share the isTempPause flag, so a pause the view made
 * itself is undone once, 100 ms after a resume is asked for. Progress and state go to a single
 * IVideoPlayerListener.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.util.HashMap;
import java.util.Map;

import unnamed.LogUtils;

public class VideoVodPlayerView extends RelativeLayout implements SurfaceHolder.Callback {
    private Context mContext;
    /**
     * Non-zero selects chroma mode 1 and zero selects mode 0 in createMediaPlayer; this field is
     * only assigned here, so mode 1 is used.
     */
    private int mVideoChroma = 1;
    private SurfaceView mSurfaceView;
    private MediaPlayer mediaPlayer;
    /**
     * Start position in seconds, held until onPrepared so the seek runs after preparation.
     */
    private long mCurSeek = 0;
    private float mCurSpeed = 1.0f;
    /**
     * Length in milliseconds from the prepared player, or -1 while a new source is loading.
     */
    private long duration = -1;
    private IVideoPlayerListener mIVideoPlayerListener;
    private Handler handler;
    /**
     * Set from outside; while true, surfaceDestroyed does not pause playback.
     */
    private boolean isPauseActivity = false;
    /**
     * True only while playback is paused by surfaceDestroyed or pauseForChange and is waiting for
     * surfaceChanged or startForChange to resume it.
     */
    private boolean isTempPause = false;
    public void setIVideoPlayerListener(IVideoPlayerListener l) {
        this.mIVideoPlayerListener = l;
    }

    /**
     * Passed to setBufferSize when the player is created and again after preparation.
     */
    private long cacheSize = 10;

    public VideoVodPlayerView(Context context) {
        super(context);
        init(context);
    }

    public VideoVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoVodPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Must run before any playback, because it creates the main-thread Handler used for delayed
     * resumes and registers this view for surface callbacks.
     */
    public void init(Context context) {
        this.mContext = context;
        handler = new Handler(mContext.getMainLooper());
        Vitamio.isInitialized(mContext);
        LayoutInflater.from(mContext).inflate(R.layout.view_videoplayer, this);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        mSurfaceView.getHolder().addCallback(this);
    }

    /**
     * The new player is stored in the field before initEvent, because every listener installed
     * there reads mediaPlayer directly.
     */
    private MediaPlayer createMediaPlayer() {
        mediaPlayer = new MediaPlayer(mContext, false);
        mediaPlayer.setVideoChroma(mVideoChroma != 0 ? 1 : 0);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setBufferSize(cacheSize);
        initEvent();
        return mediaPlayer;
    }

    private void initEvent() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Captured first so that buffering updates can turn a percentage into seconds.
                duration = mp.getDuration();
                mediaPlayer.start();
                // The seek is applied after start; a stored value of 90 seconds becomes 90000 ms.
                mediaPlayer.seekTo(mCurSeek * 1000);
                mediaPlayer.setPlaybackSpeed(mCurSpeed);
                mediaPlayer.setBufferSize(cacheSize);
                // The display is attached here as well as in surfaceChanged, which covers a
                // surface that already exists when preparation ends.
                mediaPlayer.setDisplay(mSurfaceView.getHolder());
                if (mIVideoPlayerListener != null) {
                    mIVideoPlayerListener.onSuccess();
                }
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mIVideoPlayerListener != null) {
                    // Only the what code reaches the listener; extra is dropped and the literal
                    // text error fills the path argument.
                    mIVideoPlayerListener.onError(what, "error");
                }
                return false;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Example: a duration of 90000 ms at 50 percent gives 90 * 50 / 100 = 45; before
                // preparation the duration is -1, which divides down to 0.
                if (mp != null) {
                    // buffered position in seconds
                    int bufferTime = (int) (duration / 1000) * percent / 100;
                    LogUtils.debug("bufferTime:" + bufferTime);
                    if (mIVideoPlayerListener != null) {
                        mIVideoPlayerListener.onBufferListener(bufferTime);
                    }
                }

            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Asks for a 32-bit surface format with unused alpha before playback draws to it.
        mSurfaceView.getHolder().setFormat(PixelFormat.RGBX_8888);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        }
        mSurfaceView.setFocusable(true);
        mSurfaceView.setFocusableInTouchMode(true);
        mSurfaceView.requestFocus();
        LogUtils.debug("test surface ... surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mediaPlayer != null) {
            // Rebinds the player each time the surface is recreated or resized.
            mediaPlayer.setDisplay(holder);
        }
        LogUtils.debug("test surface ... surfaceChanged");
        // Resumes only a pause this view made itself, and clears the flag first so a second
        // surfaceChanged does not schedule another start. The start runs 100 ms later on the
        // main-thread handler and checks the player again, since releaseAll may have cleared it.
        if (isTempPause && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            isTempPause = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug("test surface ... surfaceChanged start");
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
            }, 100);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Pauses only when the app is not flagged as paused and the screen is still on. With the
        // screen off or pauseActivity set, playback is left alone.
        if (mediaPlayer != null && !isPauseActivity && !isActivityLock()) {
            LogUtils.debug("test surface ... surfaceDestroyed");
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isTempPause = true;
            }
        }
    }

    /**
     * Pauses a playing player and marks the pause as temporary, so startForChange or
     * surfaceChanged can resume it. Does nothing when the player is not playing.
     */
    public void pauseForChange() {
        LogUtils.debug("test surface ... pauseForChange pre");
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            LogUtils.debug("test surface ... pauseForChange ok");
            mediaPlayer.pause();
            isTempPause = true;
        }
    }

    public void startForChange() {
        LogUtils.debug("test surface ... startForChange");
        // Same guard as surfaceChanged: only a temporary pause is resumed, once, after 100 ms.
        if (isTempPause && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            isTempPause = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug("test surface ... startForChange start");
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
            }, 100);
        }
    }

    /**
     * A screen that is off counts as locked; a missing PowerManager counts as unlocked.
     */
    private boolean isActivityLock() {
        PowerManager pm = (PowerManager) mContext.getApplicationContext()
                .getSystemService(Context.POWER_SERVICE);
        return pm == null ? false : !pm.isScreenOn();
    }

    /**
     * Both short overloads end in the three-argument start with speed 1.0; this one also uses a
     * seek of 0.
     */
    public void start(String path) throws Exception {
        mCurSpeed = 1.0f;
        start(path, 0);
    }

    public void start(String path, long seek) throws Exception {
        mCurSpeed = 1.0f;
        start(path, seek, 1.0f);
    }

    /**
     * Sends onLoading, releases the old player, resets duration and prepares a new player;
     * playback begins in onPrepared. If setDataSource throws, the old player has already been
     * released by then.
     */
    public void start(String path, long curSeek, float speed) throws Exception {
        if (mIVideoPlayerListener != null) {
            mIVideoPlayerListener.onLoading();
        }
        if (mediaPlayer != null) {
            releaseMediaPlayer(mediaPlayer);
        }
        duration = -1;
        mediaPlayer = createMediaPlayer();
        mCurSeek = curSeek;
        // Speed is set now and set again in onPrepared from mCurSpeed.
        mediaPlayer.setPlaybackSpeed(speed);
        mCurSpeed = speed;
        Map<String, String> headers = new HashMap<>();
        headers.put("user_agent", "android");
        mediaPlayer.setDataSource(AppManager.getContext(), Uri.parse(path), headers);
        mediaPlayer.prepareAsync();
    }

    /**
     * Stops, resets and releases the given player, then detaches its prepared, seek, completion,
     * error and info listeners.
     */
    private void releaseMediaPlayer(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnInfoListener(null);
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * The position is in seconds, so 12 becomes 12000 ms; the call is ignored when there is no
     * player.
     */
    public void seekTo(long curSeek) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(curSeek * 1000);
        }
    }

    public void seekToAndStart(long curSeek) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(curSeek * 1000);
            mediaPlayer.start();
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    /**
     * True only once the player reports a non-zero width and height, so audio-only media or an
     * unprepared player give false.
     */
    public boolean hasVideo() {
        return mediaPlayer != null && mediaPlayer.getVideoWidth() != 0
                && mediaPlayer.getVideoHeight() != 0;
    }

    public int getVideoWidth() {
        return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
    }

    /**
     * The speed is remembered only when a player exists.
     */
    public void setSpeed(float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setPlaybackSpeed(speed);
            mCurSpeed = speed;
        }
    }

    /**
     * Unlike releaseMediaPlayer, this clears the field, so later calls do nothing until the next
     * start.
     */
    public void releaseAll() {
        if (mediaPlayer != null) {
            stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * onLoading fires before preparation and onSuccess after it; onBufferListener receives whole
     * seconds.
     */
    public interface IVideoPlayerListener {
        void onError(int whatError, String path);

        void onSuccess();

        void onLoading();

        void onBufferListener(int second);
    }

    /**
     * Set by the host while its activity is paused, so that surfaceDestroyed skips its own pause.
     */
    public void setPauseActivity(boolean pauseActivity) {
        isPauseActivity = pauseActivity;
    }
}
