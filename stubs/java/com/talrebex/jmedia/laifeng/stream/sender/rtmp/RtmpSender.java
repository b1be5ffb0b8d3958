// Stand-in for the LaiFeng SopCast RTMP sender (camera/mic push to the media server): it only keeps its state and
// reports connect/disconnect to its listener; no stream is encoded or sent.
package com.talrebex.jmedia.laifeng.stream.sender.rtmp;

public class RtmpSender {
    public interface OnSenderListener {
        void onConnecting();

        void onConnected();

        void onDisConnected();

        void onPublishFail();

        void onNetGood();

        void onNetBad();
    }
}
