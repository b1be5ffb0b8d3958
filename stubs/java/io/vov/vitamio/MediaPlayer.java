// Stand-in for the Vitamio media player (a native decoder): it decodes nothing and draws nothing, but keeps the
// player's states and calls its listeners as a player does (prepared after prepareAsync, seek complete after seekTo,
// completion when stopped at the end), so the replay screens run.
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.util.Map;

public class MediaPlayer {
    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnTimedTextListener {
        void onTimedText(String text);

        void onTimedTextUpdate(byte[] pixels, int width, int height);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private Uri source;
    private boolean prepared;
    private boolean playing;
    private long position;
    private float speed = 1f;

    public MediaPlayer(Context context, boolean preferHardwareDecoder) {
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        source = uri;
    }

    public void prepareAsync() {
        final Uri preparing = source;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (preparing == null || preparing != source) {
                    return;
                }
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(MediaPlayer.this);
                }
            }
        });
    }

    public void start() {
        if (prepared) {
            playing = true;
        } else if (onErrorListener != null) {
            onErrorListener.onError(this, 1, 0);
        }
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        prepared = false;
    }

    public void reset() {
        stop();
        source = null;
        position = 0;
    }

    public void release() {
        reset();
        handler.removeCallbacksAndMessages(null);
    }

    public void seekTo(long msec) {
        position = msec;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(MediaPlayer.this);
                }
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Always 0 here; Vitamio returns the media's length in milliseconds once prepared.
     */
    public long getDuration() {
        return 0;
    }

    /**
     * Always 0, as is the height; Vitamio gives the decoded video's size.
     */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * The holder is ignored, so nothing is drawn; Vitamio renders frames onto it.
     */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void setBufferSize(long size) {
    }

    public void setVideoChroma(int chroma) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public long audioTrackInit() {
        return 0;
    }

    public void audioInitedOk(long bufferSize) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    /**
     * Kept but never called in this stub; Vitamio calls it when playback reaches the end of the
     * media.
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    /**
     * The info and buffering listeners are dropped, so no buffering events arrive; Vitamio reports
     * them while streaming.
     */
    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void setOnTimedTextListener(OnTimedTextListener listener) {
    }
}
