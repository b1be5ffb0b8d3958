/*
 * A background HandlerThread that MP3-encodes PCM chunks. VoiceRecorder's capture thread queues
 * copies through queueSamples. AudioRecord's periodic notification, delivered on this thread's
 * handler, encodes one queued chunk per call with LameUtil and appends the bytes to the file.
 * requestStop drains the queue, flushes LAME, closes the file, releases LAME, notifies the
 * EncodeListener and quits the looper. start must run before getHandler or requestStop.
 */
package unnamed;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dramevel.chat.voicemodule.lame.LameUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Mp3EncodeThread extends HandlerThread implements AudioRecord.OnRecordPositionUpdateListener {

    private FileOutputStream outputStream;
    private byte[] mp3Buffer;
    private EncodeHandler handler;

    /**
     * Synchronized because the capture thread adds chunks while this thread removes them.
     */
    private List<PcmBuffer> pendingBuffers = Collections
            .synchronizedList(new ArrayList<PcmBuffer>());

    class PcmBuffer {
        private short[] samples;
        private int length;

        public PcmBuffer(short[] samples, int length) {
            // Copied because the recorder reuses one array for every read.
            this.samples = samples.clone();
            this.length = length;
        }

        public short[] getSamples() {
            return samples;
        }

        public int getLength() {
            return length;
        }
    }

    public Mp3EncodeThread(File file, int bufferSize) throws FileNotFoundException {
        super("DataEncodeThread");
        outputStream = new FileOutputStream(file);
        // For example, a bufferSize of 3840 gives 7200 + 9600 = 16800 bytes.
        mp3Buffer = new byte[(int) (7200 + (bufferSize * 2 * 1.25))];
    }

    @Override
    public synchronized void start() {
        super.start();
        // getLooper blocks until the new thread's looper exists, so the handler can only be
        // created after super.start().
        handler = new EncodeHandler(getLooper(), this);
    }

    private void checkStarted() {
        if (handler == null) {
            throw new IllegalStateException();
        }
    }

    /**
     * 请求停止，停止后会把还没有编码到编码队列里面的数据编码完成
     */
    public void requestStop() {
        checkStarted();
        handler.sendEmptyMessage(EncodeHandler.MSG_REQUEST_STOP);
    }

    public Handler getHandler() {
        checkStarted();
        return handler;
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    /**
     * 定时回调，编码
     */
    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        encodeNextBuffer();
    }

    /**
     * Encodes at most one chunk. It returns that chunk's sample count, or 0 when the queue is
     * empty, which ends the drain loop in EncodeHandler.
     */
    private int encodeNextBuffer() {

        int length = 0;
        if (pendingBuffers.size() > 0) {
            PcmBuffer buffer = pendingBuffers.remove(0);
            short[] samples = buffer.getSamples();
            length = buffer.getLength();
            // The same samples are passed as both channels. On a write error the chunk's output is
            // dropped after printing.
            int encodedSize = LameUtil.encode(samples, samples, length, mp3Buffer);
            if (encodedSize > 0) {
                try {
                    outputStream.write(mp3Buffer, 0, encodedSize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return length;
    }

    private void flushAndClose() {

        // Writes out whatever frames LAME still buffers before the file is closed.
        final int flushResult = LameUtil.flush(mp3Buffer);
        {

            try {
                if (flushResult > 0) {
                    outputStream.write(mp3Buffer, 0, flushResult);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // 释放资源
                LameUtil.close();

                // 释放之后回调
                if (listener != null) {
                    // Called on this encoder thread, after LAME is released.
                    listener.onEncodingFinished();
                }
            }
        }
    }

    /**
     * Send a buffer of audio samples to be encoded
     */
    public void queueSamples(short[] audioSamples, int length) {
        pendingBuffers.add(new PcmBuffer(audioSamples, length));
    }

    static class EncodeHandler extends Handler {

        private static final int MSG_REQUEST_STOP = 1;

        private Mp3EncodeThread encoder;

        public EncodeHandler(Looper looper, Mp3EncodeThread encoder) {
            super(looper);
            this.encoder = encoder;
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_REQUEST_STOP:
                    // 停止之前，调用编码器编码尽可能多的数据
                    while (encoder.encodeNextBuffer() > 0);

                    // 过滤所有的编码消息，包含 msg_stop_request
                    removeCallbacksAndMessages(null);
                    encoder.flushAndClose();

                    // Ends the thread, so this object cannot be restarted.
                    getLooper().quit();
                    break;
            }
        }
    }

    // 编码完成的监听器
    public interface EncodeListener {
        void onEncodingFinished();
    }

    /**
     * May be set after start, because it is only read when encoding finishes.
     */
    private EncodeListener listener;

    public void setListener(EncodeListener listener) {
        this.listener = listener;
    }
}
