/*
 * Changes the music stream volume from a gesture and mirrors the level as a 0 to 100 value in a
 * dialog. show records the current volume as the starting ratio. Each adjustVolume call adds its
 * percent to that fixed start, not to the result of the last call, and before show the start is 0.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dramevel.koo_common.controlerView.DialogView;

/**
 * VolumeController
 *
 * @description 视频控件音量控制
 */
 public class VolumeController {
    private DialogView dialog;
    private AudioManager audioManager;
    private int maxVolume;
    private int currentVolume;
    private float startVolumeRatio;

    public VolumeController(Context context) {
        if (dialog == null)
            dialog = new DialogView(context, "0");
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = getMaxVolume();
    }

    public void adjustVolume(float percent) {
        // Example: a maximum of 15 and a current volume of 6 give a start of 0.4.
        // adjustVolume(0.3) then yields 0.7, shows 70 and sets (int)(15 × 0.7) = 10, truncated
        // from 10.5.
        float volumeRatio = startVolumeRatio;
        volumeRatio += percent;
        volumeRatio = volumeRatio > 1f ? 1f : volumeRatio;
        volumeRatio = volumeRatio < 0f ? 0f : volumeRatio;
        dialog.setVolume((int) (100 * volumeRatio));
        setVolume((int) (maxVolume * volumeRatio));
    }

    public void show() {
        currentVolume = getCurrentVolume();
        startVolumeRatio = (float) currentVolume / (float) maxVolume;
        if (!dialog.isShowing()) {
            dialog.show();
            VdsAgent.showDialog((Dialog) dialog);
            adjustVolume(0f);
        }
    }

    public void dismiss() {
        dialog.cancel();
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        // FLAG_PLAY_SOUND plays the system feedback sound on each change.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
    }

    public void setDialogSize(int width, int height) {
        dialog.setPosition(width, height);
    }
}
