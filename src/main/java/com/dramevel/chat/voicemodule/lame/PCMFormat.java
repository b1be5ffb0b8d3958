/*
 * Pairs each supported PCM sample width with its Android AudioFormat encoding constant.
 */
package com.dramevel.chat.voicemodule.lame;

import android.media.AudioFormat;

/**
 * 录音的 PCM 采样格式：每帧字节数与 AudioRecord 的格式常量
 */
public enum PCMFormat {
    PCM_8BIT(1, AudioFormat.ENCODING_PCM_8BIT),
    PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);

    /**
     * One byte for PCM_8BIT and two for PCM_16BIT, so 1024 frames of PCM_16BIT take 2048 bytes.
     */
    private final int bytesPerFrame;
    private final int audioFormat;

    PCMFormat(int bytesPerFrame, int audioFormat) {
        this.bytesPerFrame = bytesPerFrame;
        this.audioFormat = audioFormat;
    }

    public int getBytesPerFrame() {
        return bytesPerFrame;
    }

    public int getAudioFormat() {
        return audioFormat;
    }
}
