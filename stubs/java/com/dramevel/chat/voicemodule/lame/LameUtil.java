// Stand-in for the native LAME MP3 encoder (liblame JNI): it keeps the settings given to init and writes the PCM
// samples through unchanged (16-bit little endian, left channel), so recordings are saved and uploaded, though as
// raw PCM rather than MP3.
package com.dramevel.chat.voicemodule.lame;

public class LameUtil {
    private static boolean initialized;

    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality) {
        initialized = true;
    }

    /**
     * Copies the samples into mp3buf and returns the bytes written (0 when not initialised or when it does not fit).
     */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        if (!initialized || samples * 2 > mp3buf.length) {
            return 0;
        }
        for (int i = 0; i < samples; i++) {
            mp3buf[2 * i] = (byte) bufferLeft[i];
            mp3buf[2 * i + 1] = (byte) (bufferLeft[i] >> 8);
        }
        return samples * 2;
    }

    public static int flush(byte[] mp3buf) {
        return 0;
    }

    public static void close() {
        initialized = false;
    }
}
