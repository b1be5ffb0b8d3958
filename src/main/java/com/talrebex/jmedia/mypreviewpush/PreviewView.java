/*
 * Custom layout that shows a camera preview in a SurfaceView and pushes microphone and camera data
 * to an RTMP sender. The constructors build the sender, the audio encoder, a recording thread and
 * the video encoder; surface callbacks open the front camera through a processor passed to
 * SopCastUtils.processNotUI and release it on destroy. Audio buffers and preview frames reach the
 * encoders only while the matching push flag is set and the sender has reported connected. The
 * recording thread ends when the view leaves the window and is restarted, after the old one
 * finishes, when it is attached again.
 */
package com.talrebex.jmedia.mypreviewpush;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.talrebex.jmedia.laifeng.stream.sender.rtmp.RtmpSender;
import com.talrebex.jmedia.laifeng.utils.SopCastUtils;
import com.talrebex.jmedia.mypreviewpush.utils.AudioUtils;
import com.talrebex.jmedia.mypreviewpush.utils.CameraUtils;
import com.talrebex.jmedia.mypreviewpush.utils.VideoEncoder;

import unnamed.R;

/**
 * 真正进行 编码推流的类
 */
public class PreviewView extends RelativeLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private Context context;

    private Camera mCamera;
    private SurfaceView surfaceView;

    // 1、发送音视频模块
    private AudioUtils audioUtils;
    private VideoEncoder avcEncoder;
    private RtmpSender mRtmpSender;

    // 2、地址
    private String uploadUrl;

    // 3、是否在推流
    private boolean isPushAudio = false;
    private boolean isPushVideo = false;

    // 录音线程，离开窗口时置空使其结束，重新挂上窗口时再启动
    private volatile Thread audioThread;
    /**
     * The thread cleared at detach, which the next recording thread joins before opening the
     * microphone.
     */
    private Thread stoppedAudioThread;

    /**
     * Outside listener, may be null; mSenderListener forwards sender events to it.
     */
    private RtmpSender.OnSenderListener senderListener;

    public PreviewView(Context context) {
        super(context);
        init(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // 初始化
    private void init(final Context context) {
        this.context = context;
        // Runs before inflation, so the sender and both encoders exist before any surface callback
        // can use them.
        initRtmpSender();
        LayoutInflater.from(context).inflate(R.layout.layout_camera_preview, this, true);
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().addCallback(this);
        // Hands this view, as a Camera.PreviewCallback, to CameraUtils so its onPreviewFrame can
        // receive frames.
        CameraUtils.initPreviewCallback(this);
    }

    /**
     * 初始化推流信息
     */
    private void initRtmpSender() {
        mRtmpSender = new RtmpSender();
        mRtmpSender.setVideoParams(320, 240);  // 设置视频编码参数
        // 44100 Hz and 16 bits match the AudioRecord settings used by the recording thread.
        mRtmpSender.setAudioParams(44100, 16, false);
        mRtmpSender.setSenderListener(mSenderListener);

        initAudio();
        initVideo();
    }

    /**
     * 初始化音频相关信息
     */
    private void initAudio() {
        audioUtils = new AudioUtils(mRtmpSender);
        audioUtils.prepareEncoder();
        // Started already during construction, so the first onAttachedToWindow finds audioThread
        // non-null and does not start a second one.
        startAudioThread();
    }

    private void startAudioThread() {
        // Captured in a final local so the new thread joins exactly the thread stopped at detach
        // time, even if stoppedAudioThread changes later.
        final Thread previous = stoppedAudioThread;
        audioThread = new Thread() {
            @Override
            public void run() {
                // 等上一个录音线程释放话筒
                if (previous != null) {
                    try {
                        // Waits until the old thread has stopped and released its AudioRecord; if
                        // interrupted, the new thread returns without recording.
                        previous.join();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // 配置AudioRecord
                int audioSource = MediaRecorder.AudioSource.MIC; //声音来源话筒
                int sampleRateInHz = 44100;  // 采样频率
                int channelConfig = AudioFormat.CHANNEL_IN_MONO; //设置话筒的模式
                int audioFormat = AudioFormat.ENCODING_PCM_16BIT; // 设置采样16为的two bytes格式
                int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
                AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
                audioRecord.startRecording();
                int len;
                // Recording continues only while this thread is still the current audioThread;
                // detach sets the field to null, ending the loop once the pending read returns,
                // and volatile makes that change visible here.
                while (audioThread == this) {
                    // A fresh 2048-byte array per read, so a buffer already handed to offerEncoder
                    // is never overwritten by the next read; 2048 bytes of 16-bit mono is 1024
                    // samples, about 23 ms at 44100 Hz.
                    byte[] buffer = new byte[2048];
                    len = audioRecord.read(buffer, 0, buffer.length);
                    if (len > 0) {
                        // The microphone keeps being read while not pushing or not connected;
                        // those buffers are simply dropped.
                        if (isPushAudio && isonConnected) {
                            // 1、获取PCM数据
                            // 2、把PCM数据传递给编码器进行编码
                            audioUtils.offerEncoder(buffer);
                        }
                    }
                }
                // Releasing here frees the microphone for the next thread, which is blocked in
                // join until this run method returns.
                audioRecord.stop();
                audioRecord.release();
            }
        };
        audioThread.start();
    }

    /**
     * 初始化视频相关信息
     */
    private void initVideo() {
        avcEncoder = new VideoEncoder(mRtmpSender);

    }

    /**
     * 设置是否推流音频
     *
     * @param pushAudio
     */
    public void isPushAudio(boolean pushAudio) {
        this.isPushAudio = pushAudio;
    }


    /**
     * 设置是否推流视频
     *
     * @param pushVideo
     */
    public void isPushVideo(boolean pushVideo) {
        this.isPushVideo = pushVideo;
    }

    // 提供一些方法给外面的调用者 UI逻辑使用
    public boolean isPushAudio() {
        return isPushAudio;
    }

    public boolean isPushVideo() {
        return isPushVideo;

    }

    /**
     * 外面把上传地址设置进来，并把该地址设置给推流对象
     *
     * @param uploadUrl
     */
    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
        mRtmpSender.setAddress(uploadUrl);
    }

    /**
     * 连接上传的地址（服务器）
     */
    public void connect() {
        mRtmpSender.start();
        mRtmpSender.connect();
    }

    /**
     * 停止推送
     */
    public void stop() {
        // Does not clear isonConnected itself; that flag changes only through the sender's
        // onDisConnected callback.
        mRtmpSender.stop();
    }

    public void setSenderListener(RtmpSender.OnSenderListener senderListener) {
        this.senderListener = senderListener;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        isMainThread();
        // Frames are dropped unless video push is on and the sender has reported connected.
        if (isPushVideo && isonConnected) {
            // 2、把视频数据传递给编码器进行编码
            avcEncoder.fireVideo(data);
        }

    }

    /**
     * 判断是否为UI线程（主线程）
     */
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 预览窗口创建时调用
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) {

        // Runs on every size change rather than in surfaceCreated, so each change repeats the
        // camera open and startPreviewDisplay calls.
        SopCastUtils.processNotUI(new SopCastUtils.INotUIProcessor() {
            @Override
            public void process() {
                // 预览窗口大小变化是调用
                CameraUtils.openFrontalCamera(30, avcEncoder);
                CameraUtils.startPreviewDisplay(holder);
            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 预览窗口销毁时调用
        CameraUtils.releaseCamera();
    }

    public void setZOrderMediaOverlay(boolean move) {
        if (null != surfaceView) {
            surfaceView.setZOrderOnTop(move);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (audioThread == null) {
            startAudioThread();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Moves the running thread into stoppedAudioThread for the next thread to join; nulling
        // audioThread ends its loop without interrupting it.
        stoppedAudioThread = audioThread;
        audioThread = null;
    }

    /**
     * Written by the sender callbacks and read by the recording thread and preview callbacks;
     * starts false, so nothing is encoded before the first onConnected.
     */
    private volatile boolean isonConnected = false;

    /**
     * Instance field initializers run before the constructor bodies call init, so this listener
     * already exists when initRtmpSender registers it.
     */
    private RtmpSender.OnSenderListener mSenderListener = new RtmpSender.OnSenderListener() {
        @Override
        public void onConnecting() {
            if (senderListener != null) {
                senderListener.onConnecting();
            }
        }

        @Override
        public void onConnected() {
            isonConnected = true;
            if (senderListener != null) {
                senderListener.onConnected();
            }
        }

        @Override
        public void onDisConnected() {
            isonConnected = false;
            if (senderListener != null) {
                senderListener.onDisConnected();
            }
        }

        @Override
        public void onPublishFail() {
            if (senderListener != null) {
                senderListener.onPublishFail();
            }
        }

        // Network quality events are neither handled nor forwarded to senderListener.
        @Override
        public void onNetGood() {

        }

        @Override
        public void onNetBad() {

        }
    };


    /**
     * 视频采集数据的回调
     */
    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            isMainThread();
            if (isPushVideo && isonConnected) {
                avcEncoder.fireVideo(data);
            }
        }
    };
}
