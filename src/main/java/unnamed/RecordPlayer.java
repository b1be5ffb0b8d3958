/*
 * Plays audio files from one directory through a single MediaPlayer that is created at
 * construction and reset before each play. play stops any current playback, loads the file
 * synchronously and then registers the listeners. Failures of the data source or of the player
 * state are printed and reported as a completion. stop halts playback and resets the player so the
 * next play can load again.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Reuses one MediaPlayer. target is appended to basePath without a separator, e.g. "/dir/" +
 * "a.mp3".
 */
public class RecordPlayer {

    private MediaPlayer mediaPlayer;
    private String basePath;

    public RecordPlayer(String path) {
        basePath = path;
        initPlayer();
    }

    private void initPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play(String target, final PlaybackListener listener) {
        try {
            // isPlaying is checked first because calling stop on an idle player is an error.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // reset returns the player to idle, which setDataSource requires.
            mediaPlayer.reset();
            // The target is joined to basePath exactly as given, so "/dir" and "a.mp3" give
            // "/dira.mp3".
            mediaPlayer.setDataSource(basePath + target);
            // prepare blocks until the file is loaded and throws IOException if it cannot be read.
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (listener != null) {
                        listener.onPrepared();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onCompletion();
                    }
                }
            });

        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
            // Every caught failure ends in onCompletion, the same callback as a clip that finished
            // playing.
            notifyFailure(listener);
        } catch (SecurityException e1) {
            e1.printStackTrace();
            notifyFailure(listener);
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
            notifyFailure(listener);
        } catch (IOException e1) {
            e1.printStackTrace();
            notifyFailure(listener);
        }
    }

    private void notifyFailure(PlaybackListener listener) {
        // A null listener is allowed; failures are then only printed.
        if (listener != null) {
            listener.onCompletion();
        }
    }

    public void stop() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // reset keeps the native player, unlike release, so play can reuse it after stop.
        mediaPlayer.reset();
    }

    /**
     * Both callbacks are skipped when play receives a null listener.
     */
    public interface PlaybackListener {
        void onPrepared();
        void onCompletion();
    }

}
