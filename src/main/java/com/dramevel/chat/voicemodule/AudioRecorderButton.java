/*
 * Hold-to-talk button that records a voice message while pressed. A long click starts recording.
 * While the size dialog shows, finger movement switches between a keep state and a cancel state.
 * Releasing the finger, or reaching the maximum time on the timer, ends the take. startRecording
 * and stopRecording own the VoiceRecorder and its file. A handler on the constructing thread, a
 * background ticker thread and a java.util.Timer feed messages that drive dialog display, volume
 * level and elapsed time. recording, dialogShowing, voiceTime and state are shared flags that
 * reset() clears together. A kept take reaches the RecordCallback through onStopRecord on the main
 * looper, once the recorder reports it has finished.
 */
package com.dramevel.chat.voicemodule;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import net.dramevel.R;
import unnamed.LowerCaseMd5;
import unnamed.Mp3XmlBuilder;
import unnamed.PreferenceStore;
import unnamed.RecordCallback;
import unnamed.VoiceRecorder;

public class AudioRecorderButton extends Button {

    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;

    /**
     * Drives both the button text and the dialog tip. It changes only through changeState, so the
     * UI always follows it.
     */
    private int state = STATE_NORMAL;
    private VoiceSizeDialog voiceSizeDialog;

    private VoiceRecorder recorder;
    private boolean recording;
    /**
     * Estimated seconds, built from ticker messages at 0.1 per tick. finishRecording treats
     * anything under 0.6 as too short.
     */
    private float voiceTime;
    /**
     * Marked volatile because the ticker thread reads it to know when to stop looping.
     */
    private volatile boolean dialogShowing = false;
    /**
     * The ticker loop exits once this points to a newer thread, so at most one loop keeps posting.
     */
    private volatile Thread timeThread;
    /**
     * When false, a long click refuses to start, and a release discards the take instead of
     * sending it.
     */
    private boolean canSendRecord = true;

    private RecordCallback voiceListener;
    private File audioFile;
    /**
     * Directory ending in a slash. While it is empty, startRecording creates a default folder on
     * external storage on first use.
     */
    private String filePath = "";
    private String fileName;
    private Context context;
    private Mp3XmlBuilder recorderHelper;
    /**
     * Whole seconds, never below 1, set in stopRecording.
     */
    private long recordDuration;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds. The timer compares its count to this by equality, so only a positive value ever
     * ends a take.
     */
    private int maxRecordTime = 60;//默认是 60s

    public AudioRecorderButton(Context context) {
        super(context);
        init(context);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        setBackgroundResource(R.drawable.background_btn_back);
        this.context = context;
        // The cast throws ClassCastException unless the button is created with an Activity
        // context. The Activity is needed for the permission check and request.
        final Activity activity = (Activity) context;
        PreferenceStore.init(context);
        recorderHelper = new Mp3XmlBuilder();
        changeState(STATE_NORMAL);
        voiceSizeDialog = new VoiceSizeDialog(context);

        setText("按住 说话");
        setPadding(0, 0, 0, 0);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (canSendRecord) {
                    // Without RECORD_AUDIO it requests the permission with request code 1 and
                    // starts nothing. The user must long-press again after granting.
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, permissions, 1);
                        Toast toast = Toast.makeText(context, "没有录音权限", Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast((Toast) toast);
                    } else {
                        voiceSizeDialog.show();
                        VdsAgent.showDialog((Dialog) voiceSizeDialog);
                        // dialogShowing is still false here, so changeState only sets the text.
                        // The swipe-up tip comes later from MSG_AUDIO_PREPARED.
                        startRecording();
                        changeState(STATE_RECORDING);
                    }
                } else {
                    Toast toast = Toast.makeText(context, R.string.closeRecord, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast((Toast) toast);
                }
                return false;
            }
        });
    }

    private static String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * 正在录音的时候，根据坐标变幻状态
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Slide detection waits until MSG_AUDIO_PREPARED has set dialogShowing, so moves
                // made before then are ignored.
                if (dialogShowing) {
                    if (isOutOfBounds(x, y)) {
                        changeState(STATE_WANT_TO_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // recording is false in three cases: startRecording failed, no long press
                // happened, or the timer already ended the take. In each case the release only
                // resets.
                if (!recording) {
                    reset();
                    return super.onTouchEvent(event);
                }
                finishRecording();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 录音结束后，取消还是发送的逻辑
     */
    private void finishRecording() {
        if (canSendRecord) {

            // The take also counts as too short if the ticker never ran. Example: releasing after
            // about 0.4 s leaves voiceTime near 0.4. The take is deleted, the tip stays for 800
            // ms, then MSG_CANCEL hides the dialog and resets.
            if (!dialogShowing || voiceTime < 0.6f) { // 录音小于 限制值 秒, 取消
                stopRecording(false);
                voiceSizeDialog.showTooShortTip();
                handler.sendEmptyMessageDelayed(MSG_CANCEL, 800);// 延长时间
            } else if (state == STATE_RECORDING) { // 正常录制结束
                voiceSizeDialog.cancel();
                stopRecording(true);
                reset();
            } else if (state == STATE_WANT_TO_CANCEL) {// 取消
                voiceSizeDialog.cancel();
                stopRecording(false);
                reset();
            }
        } else {
            // This branch runs when sending was disabled during the take. The file is discarded,
            // and onTeacherStop tells the listener.
            voiceSizeDialog.cancel();
            stopRecording(false);
            if (voiceListener != null) {//通知老师端停止发言
                voiceListener.onTeacherStop();
            }
            reset();
            Toast toast = Toast.makeText(context, R.string.closeRecord, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast((Toast) toast);
        }
    }

    /**
     * 设置样式
     *
     * @param state 按钮状态
     */
    private void changeState(int state) {
        // Calls with the current state are ignored, so frequent ACTION_MOVE events do not redo the
        // text or tips.
        if (this.state != state) {
            this.state = state;
            switch (state) {
                case STATE_NORMAL:
                    setText("按住 说话");
                    break;
                case STATE_RECORDING:
                    setText("松开 结束");
                    if (dialogShowing) {
                        voiceSizeDialog.showSwipeUpTip();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    setText("松开手指，取消发送");
                    voiceSizeDialog.showReleaseTip();
                    break;
            }
        }
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // A pending MSG_CANCEL belongs to an earlier too-short take. Removing it stops that
        // delayed reset from clearing this new recording; reset runs now instead.
        if (handler.hasMessages(MSG_CANCEL)) {
            handler.removeMessages(MSG_CANCEL);
            reset();
        }
        try {
            if (filePath.equals("")) {
                filePath = Environment.getExternalStorageDirectory() + "/recorder_audios/";
                File path = new File(filePath);
                if (!path.exists() && !path.isDirectory()) {
                    path.mkdirs();
                }
            }
            // The name is the current millisecond time passed through LowerCaseMd5.md5. No
            // extension is added.
            fileName = LowerCaseMd5.md5(String.valueOf(System.currentTimeMillis()));
            audioFile = new File(filePath, fileName);
            recorder = new VoiceRecorder(audioFile);
            recording = true;
            recorder.startRecording();
            // Showing the dialog and starting the ticker are posted to the handler rather than
            // done here.
            handler.sendEmptyMessage(MSG_AUDIO_PREPARED);
            // stopRecording subtracts this to compute recordDuration.
            startTime = System.currentTimeMillis();
            startTimer();
            if (voiceListener != null) {
                voiceListener.onStartRecord();
            }
        } catch (IOException e) {
            // recording is cleared so that the coming release only resets, and no listener is
            // notified.
            e.printStackTrace();
            recording = false;
            recorder = null;
            voiceSizeDialog.cancel();
        }
    }

    private long startTime;

    /**
     * 停止录音
     *
     * @param send 是否保存
     */
    private void stopRecording(boolean send) {
        if (recorder != null) {
            try {
                long stopTime = System.currentTimeMillis();
                recordDuration = 0;
                // Integer division floors the value. Example: 2700 ms gives 2, and 400 ms gives 0,
                // which is raised to 1 below.
                recordDuration = (stopTime - startTime) / 1000;//返回的值是秒
                if (recordDuration < 1) {
                    recordDuration = 0 + 1;//小于1 按照 1秒 计算
                }
                cancelTimer();
                recorder.stopRecording();
                if (send) {
                    if (voiceListener != null) {// 发送
                        // An empty file returns before the finished listener is attached, so
                        // onStopRecord is never called for it.
                        if (recorder.getFileSize() == 0) {//文件大小为 0 ，取消发送
                            return;
                        }
                        PreferenceStore.putValue(fileName, fileName);
                        // These are copies because the next startRecording overwrites the fields,
                        // possibly before the finished callback runs.
                        final long duration = recordDuration;
                        final String path = filePath + fileName;
                        final String name = fileName;
                        recorder.setFinishedListener(new VoiceRecorder.RecordFinishedListener() {
                            @Override
                            public void onFinished() {
                                if (voiceListener != null) {
                                    // Posting to the main looper delivers onStopRecord on the UI
                                    // thread, whatever thread onFinished runs on.
                                    Handler mainHandler = new Handler(Looper.getMainLooper());
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            voiceListener.onStopRecord(duration, path, name);
                                        }
                                    });
                                }
                            }
                        });

                    }
                } else {//取消发送时删除录音文件
                    // A discarded take deletes its output file. A kept take with no listener stays
                    // on disk.
                    recorder.deleteOutputFile();
                }
                // Cleared so that a second stopRecording call does nothing. If an exception is
                // caught above, recorder stays set.
                recorder = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化数据
     */
    private void reset() {
        // Clearing dialogShowing also ends the ticker loop.
        dialogShowing = false;
        recording = false;
        changeState(STATE_NORMAL);
        voiceTime = 0;
    }

    /**
     * Message codes for the handler; the values only need to be distinct.
     */
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGED = 0x111;
    private static final int MSG_CANCEL = 0x112;

    /**
     * 在UI 线程接收更新 音量大小
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    voiceSizeDialog.showSwipeUpTip();
                    voiceSizeDialog.show();
                    VdsAgent.showDialog((Dialog) voiceSizeDialog);
                    dialogShowing = true;
                    timeThread = new Thread(timeUpdater);
                    timeThread.start();
                    break;
                case MSG_VOICE_CHANGED:
                    if (dialogShowing) {
                        voiceTime += 0.1;
                    }
                    if (dialogShowing && recorder != null && voiceSizeDialog != null) {
                        float volume = recorder.getMaxVolume();
                        // Example: volume 3000 against a maximum of 6000 gives 3.5, truncated to
                        // 3. Results are clamped to 1..7 to match the level images.
                        int voiceLevel = (int) ((recorder.getVolume() / volume) * 7);
                        if (voiceLevel > 7) {
                            voiceLevel = 7;
                        } else if (voiceLevel < 1) {
                            voiceLevel = 1;
                        }
                        voiceSizeDialog.setVoiceLevel(voiceLevel);
                    }
                    break;
                case MSG_CANCEL:
                    voiceSizeDialog.cancel();
                    reset();
                    break;
            }
        }
    };


    private Runnable timeUpdater = new Runnable() {
        public void run() {
            // Runs on a background thread, posting a tick every 100 ms while the dialog shows;
            // each tick adds 0.1 to voiceTime. voiceTime therefore only approximates elapsed seconds.
            while (dialogShowing && Thread.currentThread() == timeThread) {
                try {
                    Thread.sleep(100);
                    handler.sendEmptyMessage(MSG_VOICE_CHANGED);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 是否移出了按钮范围
     */
    private boolean isOutOfBounds(int x, int y) {
        // x must stay within the width, but y allows 80 px of slack above and below. Sliding more
        // than 80 px above the top enters the cancel state.
        if (x < 0 || x > getWidth() || y < -80 || y > getHeight() + 80) {
            return true;
        }

        return false;
    }

    public void setfilePath(String path) {
        // The trailing slash matters because stopRecording builds the reported path as filePath +
        // fileName. A non-empty value also skips the default folder.
        if (path.endsWith("/")) {
            filePath = path;
        } else {
            filePath = path + "/";
        }
        File dir = new File(filePath);
        if (!dir.exists() && !dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    public void setVoiceListener(RecordCallback voiceListener) {
        this.voiceListener = voiceListener;
    }

    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    public void setUserCanSendRecord(boolean canSendRecord) {
        // Read at long click and again at release, so turning it off during a take makes the
        // release discard it.
        this.canSendRecord = canSendRecord;
    }

    private int elapsedSeconds = 0;

    /**
     * 启动计时器
     */

    private void startTimer() {
        // The counter restarts for each take and is incremented on the Timer thread.
        elapsedSeconds = 0;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                elapsedSeconds++;
                //录制到最大限制时间，停止录制
                if (elapsedSeconds == maxRecordTime) {
                    // finishRecording touches views and the handler, so it is posted rather than
                    // run on the Timer thread. Example: with 60, the 60th tick, about 60 s after
                    // start, ends the take as a release would.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            finishRecording();
                            timer.cancel();// 停止计时器
                        }
                    });
                }

            }
        };
        // The first tick comes after 1 s, then one each second.
        timer.schedule(timerTask, 1000, 1000);// 一秒执行一次任务
    }

    /**
     * 关闭计时器
     */
    private void cancelTimer() {
        // Reached from stopRecording. It needs the timer created by startTimer.
        timer.cancel();
    }
}
