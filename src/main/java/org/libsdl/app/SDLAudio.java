/*
 * Streams PCM audio to Android through one shared static AudioTrack. audioInit creates the track
 * and starts it in streaming mode. The write methods push sample arrays into that same track.
 * audioQuit stops and releases it, so the next audioInit builds a fresh one. Because every method
 * works on mAudioTrack, the write methods need a successful audioInit before them.
 */
package org.libsdl.app;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class SDLAudio {
    protected static AudioTrack mAudioTrack;

    public static int audioInit(int sampleRate, boolean is16Bit, boolean isStereo, int desiredFrames) {
        int channelConfig = isStereo ? AudioFormat.CHANNEL_CONFIGURATION_STEREO : AudioFormat.CHANNEL_CONFIGURATION_MONO;
        int audioFormat = is16Bit ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        // Bytes per frame, which converts between the frame counts used here and the byte sizes
        // AudioTrack expects; for example, 16-bit stereo is 2 * 2 = 4 bytes.
        int frameSize = (isStereo ? 2 : 1) * (is16Bit ? 2 : 1);

        Log.v("SDL", "SDL audio: wanted " + (isStereo ? "stereo" : "mono") + " " + (is16Bit ? "16-bit" : "8-bit") + " " + ((float) sampleRate / 1000f) + "kHz, " + desiredFrames + " frames buffer");

        // Let the user pick a larger buffer if they really want -- but ye
        // gods they probably shouldn't, the minimums are horrifyingly high
        // latency already
        desiredFrames = Math.max(desiredFrames, (AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat) + frameSize - 1) / frameSize);

        // An existing track is kept as it is, so the new rate and format are ignored, and the
        // "got" log below reports the existing track's real format.
        if (mAudioTrack == null) {
            // The buffer size is given in bytes, for example 1024 frames * 4 bytes = 4096.
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat, desiredFrames * frameSize, AudioTrack.MODE_STREAM);

            // On a failed init the reference is dropped, so a later audioInit retries instead of
            // reusing a broken track.
            if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                Log.e("SDL", "Failed during initialization of Audio Track");
                mAudioTrack = null;
                return -1;
            }

            mAudioTrack.play();
        }

        Log.v("SDL", "SDL audio: got " + ((mAudioTrack.getChannelCount() >= 2) ? "stereo" : "mono") + " " + ((mAudioTrack.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT) ? "16-bit" : "8-bit") + " " + ((float) mAudioTrack.getSampleRate() / 1000f) + "kHz, " + desiredFrames + " frames buffer");

        return 0;
    }

    public static void audioWriteShortBuffer(short[] buffer) {
        // Any exception thrown while writing, such as when no track exists yet, ends the call and
        // drops the rest of the buffer.
        try {
            // In stream mode write may take fewer samples than offered, so i moves forward by the
            // count accepted and the rest is offered again.
            for (int i = 0; i < buffer.length; ) {
                int result = mAudioTrack.write(buffer, i, buffer.length - i);
                if (result > 0) {
                    i += result;
                } else if (result == 0) {
                    // Zero means nothing was accepted; wait 1 ms and retry from the same offset.
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                    }
                } else {
                    // A negative return is an error code; the unwritten rest of the buffer is
                    // dropped.
                    Log.w("SDL", "SDL audio: error return from write(short)");

                    return;
                }
            }
        } catch (Exception e) {
            /* Some buffer doesn't exist, cannot process */
            return;
        }
    }

    /**
     * Same write loop as the short version, but without the outer catch, so exceptions reach the
     * caller.
     */
    public static void audioWriteByteBuffer(byte[] buffer) {
        for (int i = 0; i < buffer.length; ) {
            int result = mAudioTrack.write(buffer, i, buffer.length - i);
            if (result > 0) {
                i += result;
            } else if (result == 0) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                }
            } else {
                Log.w("SDL", "SDL audio: error return from write(byte)");

                return;
            }
        }
    }

    public static void audioQuit() {
        if (mAudioTrack != null) {
            // The track is stopped before release, and the reference is cleared so audioInit will
            // create a new track.
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }
}
