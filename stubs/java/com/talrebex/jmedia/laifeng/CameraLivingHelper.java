// Stand-in for the LaiFeng SopCast live helper that pushes the student's camera and mic to an RTMP address: it keeps
// the address and what is pushed, and reports connected/disconnected to the sender listener; nothing is encoded.
package com.talrebex.jmedia.laifeng;

import android.content.Context;

import com.talrebex.jmedia.laifeng.stream.sender.rtmp.RtmpSender;
import com.talrebex.jmedia.laifeng.ui.CameraLivingView;

public class CameraLivingHelper {
    private final CameraLivingView livingView;
    private RtmpSender.OnSenderListener senderListener;
    private String url;
    private boolean push;
    private boolean video;
    private boolean audio;
    private boolean started;

    private CameraLivingHelper(CameraLivingView livingView) {
        this.livingView = livingView;
    }

    public static class Builder {
        private CameraLivingView livingView;

        public Builder with(Context context) {
            return this;
        }

        public Builder livingView(CameraLivingView livingView) {
            this.livingView = livingView;
            return this;
        }

        public CameraLivingHelper build() {
            return new CameraLivingHelper(livingView);
        }
    }

    /**
     * Nothing is connected here: a null address reports onPublishFail at once, and any other
     * address, even an empty one, reports onConnecting then onConnected on the calling thread
     * before start returns.
     */
    public void switchCamera(boolean front) {
    }

    public void setSenderListener(RtmpSender.OnSenderListener listener) {
        senderListener = listener;
    }

    public void isPush(boolean push) {
        this.push = push;
    }

    public void setLivingUrl(String url) {
        this.url = url;
    }

    public void setVideoState(boolean open) {
        video = open;
        livingView.setPushState(video, audio);
    }

    public void setAudioState(boolean open) {
        audio = open;
        livingView.setPushState(video, audio);
    }

    public boolean isPushVideo() {
        return started && video;
    }

    public boolean isPushAudio() {
        return started && audio;
    }

    public void start() {
        if (url == null) {
            if (senderListener != null) {
                senderListener.onPublishFail();
            }
            return;
        }
        started = true;
        if (senderListener != null) {
            senderListener.onConnecting();
            senderListener.onConnected();
        }
    }

    public void stop() {
        if (started && senderListener != null) {
            senderListener.onDisConnected();
        }
        started = false;
    }
}
