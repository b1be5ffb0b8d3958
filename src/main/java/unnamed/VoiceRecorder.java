/*
 * Captures 44100 Hz mono 16-bit microphone audio and hands it to an Mp3EncodeThread that writes
 * outputFile. startRecording configures AudioRecord, LAME and the encoder, then starts a capture
 * thread. That thread reads while the volatile flag is set, queues each chunk and updates a volume
 * estimate. stopRecording only clears the flag; the capture thread then releases the recorder and
 * asks the encoder to stop. Completion therefore arrives later, through RecordFinishedListener on
 * the encoder thread. The no-argument constructor leaves outputFile null, and startRecording then
 * fails.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.Process;

import com.dramevel.chat.voicemodule.lame.LameUtil;
import com.dramevel.chat.voicemodule.lame.PCMFormat;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {

    // 16bit
    private static final PCMFormat pcmFormat = PCMFormat.PCM_16BIT;

    private AudioRecord audioRecord = null;
    private short[] buffer;
    private int bufferSize;
    /**
     * Volatile because it is written by the calling thread and read by the capture thread.
     */
    private volatile boolean recording = false;
    private Mp3EncodeThread encoder;

    private File outputFile;

    private int volume;

    public VoiceRecorder() {
    }

    public VoiceRecorder(File file) {
        this.outputFile = file;
    }

    public void startRecording() throws IOException {

        // A call made while already recording does nothing.
        if (!recording) {
            this.recording = true;
            try {
                prepareRecorder();
                audioRecord.startRecording();
            } catch (IOException | RuntimeException e) {
                // Resetting the flag and releasing the recorder lets a later call retry. The
                // original exception is rethrown.
                this.recording = false;
                if (audioRecord != null) {
                    audioRecord.release();
                    audioRecord = null;
                }
                throw e;
            }
            new Thread() {

                @Override
                public void run() {
                    // 设置线程优先级
                    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

                    int read = 0;
                    while (recording) {
                        // 录音
                        read = audioRecord.read(buffer, 0, bufferSize);

                        if (read > 0) {
                            // 具体的是对 buffer 进行处理，这里我是进行编码
                            encoder.queueSamples(buffer, read);
                            // 计算音量大小
                            computeVolume(buffer, read);
                        }
                    }

                    // 录音结束
                    audioRecord.stop();
                    audioRecord.release();
                    audioRecord = null;
                    // Runs only after the loop ends, so the encoder receives its stop request
                    // after the last chunk is queued.
                    encoder.requestStop();
                }

                // Root-mean-square amplitude. For example, samples 300 and -400 give (90000 +
                // 160000) / 2 = 125000, and sqrt gives 353.
                private void computeVolume(short[] samples, int read) {

                    double v = 0;
                    for (int i = 0; i < read; i++) {
                        v += samples[i] * samples[i];
                    }
                    if (read > 0) {
                        final double amplitude = v / (double) read;
                        volume = (int) Math.sqrt(amplitude);
                    }
                }
            }.start();
        }
    }

    // 音量转化
    public float getVolume() {
        // Capped at the getMaxVolume value, so volume / max stays within 0 to 1.
        if (volume >= 2000) {
            return 2000f;
        }
        return volume;
    }

    public float getMaxVolume() {
        return 2000f;
    }

    // 结束录音
    public void stopRecording() {

        // Returns immediately, and the capture thread stops after its current read.
        recording = false;
    }

    // 生成录音机配置
    private void prepareRecorder() throws IOException {

        // 初始化缓存大小
        int frequency = 44100;
        int channel = AudioFormat.CHANNEL_IN_MONO;

        // For example, a 3528-byte minimum gives 1764 frames, which round up to 1920 frames, so
        // bufferSize becomes 3840 bytes.
        bufferSize = AudioRecord.getMinBufferSize(frequency,
                channel, pcmFormat.getAudioFormat());
        int bytesPerFrame = pcmFormat.getBytesPerFrame();
        // 防止bufferSize剩余数据
        int frameSize = bufferSize / bytesPerFrame;
        // 160的倍数
        if (frameSize % 160 != 0) {
            // Rounds the frame count up to a multiple of 160, the notification period set below.
            frameSize = frameSize + (160 - frameSize % 160);
            // 字节数
            bufferSize = frameSize * bytesPerFrame;
        }

        audioRecord = new AudioRecord(AudioSource.MIC, frequency, channel, pcmFormat.getAudioFormat(), bufferSize);
        buffer = new short[bufferSize];
        // 初始化 LAME
        LameUtil.init(frequency, 1, frequency, 32, 7);
        encoder = new Mp3EncodeThread(outputFile, bufferSize);
        // The encoder must be started here, because getHandler throws before start.
        encoder.start();
        // Notifications arrive on the encoder's handler, so encoding runs on the encoder thread.
        // At 160 frames, about 276 notifications per second, which outpaces the rate at which
        // chunks are queued.
        audioRecord.setRecordPositionUpdateListener(encoder, encoder.getHandler());
        // 当录音的数据达到读取的数据时，调用onMarker回调，或者 onPeriodic回调
        audioRecord.setPositionNotificationPeriod(160); // 每160帧，回调一次 onPeriod，1秒钟有44100次。。。

        // Mp3EncodeThread了 编码完成的监听
        encoder.setListener(new Mp3EncodeThread.EncodeListener() {
            @Override
            public void onEncodingFinished() {
                // The field is read only when encoding finishes, so a listener set after
                // startRecording is still called.
                if (finishedListener != null)
                    finishedListener.onFinished();
            }
        });

    }

    public void deleteOutputFile() {

        if (outputFile != null)
            outputFile.delete();
    }

    /**
     * Returns the bytes written to the file so far, or 0 when there is no file.
     */
    public long getFileSize() {

        long size = 0;
        if (outputFile != null) {
            size = outputFile.length();
        }
        return size;
    }

    public interface RecordFinishedListener {
        void onFinished();
    }

    private RecordFinishedListener finishedListener;

    public void setFinishedListener(RecordFinishedListener listener) {
        this.finishedListener = listener;
    }
}
