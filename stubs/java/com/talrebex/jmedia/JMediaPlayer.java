// Stand-in for the vendor's live RTMP player (a native decoder): it decodes and draws nothing, but keeps the
// player's states and calls its listeners as the live video view expects (prepared after prepareAsync, stop
// complete after stop), so the live screens run.
package com.talrebex.jmedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public class JMediaPlayer {
    public interface OnPreparedListener {
        void onPrepared(JMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(JMediaPlayer player);
    }

    public interface OnErrorListener {
        boolean onError(JMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(JMediaPlayer mp, int arg1, int arg2);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(JMediaPlayer player);
    }

    public interface OnStopCompleteListener {
        void onStopComplete();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnStopCompleteListener onStopCompleteListener;
    private String source;
    private boolean preparing;
    private boolean playing;
    private boolean frozen;

    public JMediaPlayer(Context context) {
    }

    public void setDataSource(String url) {
        source = url;
    }

    public void isDlayTime(int delay) {
    }

    public void prepareAsync() {
        preparing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!preparing) {
                    return;
                }
                preparing = false;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(JMediaPlayer.this);
                }
            }
        });
    }

    public boolean isPreparing() {
        return preparing;
    }

    public void start() {
        if (source != null) {
            playing = true;
        }
    }

    public void stop() {
        preparing = false;
        playing = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onStopCompleteListener != null) {
                    onStopCompleteListener.onStopComplete();
                }
            }
        });
    }

    public void seekTo(long msec) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(JMediaPlayer.this);
                }
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Whether the stream is marked frozen (no frames since the last check).
     */
    public boolean monitorFrozen() {
        return frozen;
    }

    public void setFrozenState(boolean frozen) {
        this.frozen = frozen;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void setPlaybackSpeed(float speed) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnStopCompleteListener(OnStopCompleteListener listener) {
        onStopCompleteListener = listener;
    }
}
