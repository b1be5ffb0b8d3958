/*
 * Wraps one MediaPlayer at a time plus a pause flag. Player replaces any current player, prepares
 * the new one asynchronously and starts it once ready; stop releases the player and clears the
 * flag.
 */
package com.dramevel.koo_main.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 课堂背景音乐播放：Player 开始播放一个地址，pause/goon 暂停与继续，stop 释放
 */
public class AudioPlayer {
    private MediaPlayer mediaPlayer;
    private boolean isPause = false;

    public void Player(String url) {
        stop();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Sound starts only after asynchronous preparation, so isPlay already returns
                    // true while the player is still preparing.
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
            isPause = false;
        } catch (Exception e) {
            // A bad URL or other setup error releases the partly built player, leaving the state
            // as it is after stop.
            stop();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPause = true;
        }
    }

    public void goon() {
        // Resumes only after pause; after stop or a failed start there is nothing to resume.
        if (mediaPlayer != null && isPause) {
            mediaPlayer.start();
            isPause = false;
        }
    }

    public boolean isPlay() {
        return mediaPlayer != null && !isPause;
    }

    public boolean isPause() {
        return mediaPlayer != null && isPause;
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPause = false;
    }
}
