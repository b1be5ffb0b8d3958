// Stand-in for the LaiFeng SopCast camera preview view (camera + encoder): a plain SurfaceView that keeps which of
// camera and mic are being pushed.
package com.talrebex.jmedia.laifeng.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CameraLivingView extends SurfaceView {
    boolean pushVideo;
    boolean pushAudio;
    boolean paused;

    public CameraLivingView(Context context) {
        super(context);
    }

    public CameraLivingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPushVideo() {
        return pushVideo;
    }

    public boolean isPushAudio() {
        return pushAudio;
    }

    public void setPushState(boolean video, boolean audio) {
        pushVideo = video;
        pushAudio = audio;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        pushVideo = false;
        pushAudio = false;
    }

    public void updateSurface() {
    }
}
