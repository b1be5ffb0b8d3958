/*
 * Checks microphone and camera permission in two steps, with type 1 meaning audio and 2 meaning
 * camera throughout. checkPermission stores the callback in a static field and asks the OS whether
 * the permission is granted. If it is, the method opens the real device to confirm access; if not,
 * it reports openPermission. requestPermission shows the system prompt, and the host activity must
 * forward the answer to onRequestResult, which reports through the stored callback, so
 * checkPermission must run first.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Android 对硬件的权限申请,
 * 包括麦克风权限,摄像头权限
 */
public class PermissionUtils {
    /**
     * Last answers from the system prompt; they are only written and logged, and stay true until a
     * prompt is denied.
     */
    private static boolean audioGranted = true;
    private static boolean cameraGranted = true;
    private static PermissionCallback callback;

    /**
     * 检查权限
     * @param context
     * @param type             testType :  AUDIO = 1 ,VIDEO = 2 ;
     */
    public static void checkPermission(Context context, int type, PermissionCallback permissionCallback) {
         // Stored first so that onRequestResult and testAudio, which use the static field, reach
         // this callback.
         callback = permissionCallback;
        if (hasPermission(context, type)) {
            if (type == 1) {
                testAudio(permissionCallback);//测试麦克风是否打开权限成功
            } else if (type == 2) {
                testCamera(permissionCallback);//测试相机是否打开权限成功
            }
        } else {
          callback.openPermission(type);//未打开权限
        }
    }

    /**
     * 判断子权限是否打开
     * @param context
     * @param testType
     * @return
     */
    public static boolean hasPermission(Context context, int testType) {
        String testPermission = "";
        if (testType == 2) {
            testPermission = Manifest.permission.CAMERA;
        } else if (testType==1){
            testPermission = Manifest.permission.RECORD_AUDIO;
        }
        int checkSelfPermission = ContextCompat.checkSelfPermission(context, testPermission);
        return checkSelfPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 如果未打开系统权限,则 跳转到询问 --和设置里面申请权限一样
     * @param activity
     * @param testType
     */
    public static void requestPermission(Activity activity, int testType) {
        // Runtime prompts exist from API 23 on. Below that the stored callback gets error instead,
        // and nothing happens if no callback is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (testType == 1) {
                // Both types use request code 1; onRequestResult tells them apart by the
                // permission name, not by the code.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        1);
            } else if (testType == 2) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CAMERA},
                        1);
            }
        } else {
            if (callback != null) callback.error("打开权限失败");
        }
    }

    /**
     * 跳转到设置权限界面
     * @param activity
     * @param testType
     */
    public static void openSettings(Context activity, int testType) {
        PermissionRequester.openSettings(activity,testType);
    }

    private static void testCamera(PermissionCallback permissionCallback) { //初始化相机启动权限授权
        boolean hasPermission = true;
        Camera camera = null;
        try {
            // Opening the default camera and writing its parameters back makes a real access. Any
            // exception here, such as no camera or access refused, is reported as
            // openPermission(2).
            camera = Camera.open();
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
            hasPermission = hasCameraPermission(camera);
            if (!hasPermission) {
                permissionCallback.showSetting(2);
                return;
            }
        } catch (Exception e) {
            permissionCallback.openPermission(2);
            return;
        } finally {
            // Runs on every path, including both early returns, so the camera is released even
            // after a callback has been made.
            if (camera != null) {
                camera.release();
            }
        }
        permissionCallback.hasPermision(2);

    }

    public static void onRequestResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty array, as when the prompt is interrupted, returns without any callback.
        // Otherwise only the first permission and its result are read.
        if (permissions.length == 0) {
            return;
        }
        if (permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                audioGranted = true; //允许访问
                // Uses the static callback without a null check, so checkPermission must have set
                // it before the prompt.
                callback.hasPermision(1);
            } else {
                callback.showSetting(1);
                audioGranted = false; //拒绝访问
            }
            Log.i("dasgsgsg", "isHasAudioPermission  = " + audioGranted);

        } else if (permissions[0].equals(Manifest.permission.CAMERA)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraGranted = true; //允许访问
                callback.hasPermision(2);
            } else {
                cameraGranted = false; //拒绝访问
                callback.showSetting(2);
            }
            Log.i("dasgsgsg", "isHasCameraPermission  = " + cameraGranted);
        }
    }

    private static Boolean hasCameraPermission(Camera camera) { //判斷是否獲取相機授權
        Boolean cameraGranted = true;
        try {
            Class cl = camera.getClass();
            // Reads a private field of the Camera object by reflection. When the field is absent
            // or unreadable, the catch treats access as granted.
            Field field = cl.getDeclaredField("mHasPermission");
            field.setAccessible(true);
            cameraGranted = (boolean) field.get(camera);
        } catch (Exception e) {
            cameraGranted = true;
        }

        return cameraGranted;
    }

    private static void testAudio(PermissionCallback permissionCallback) {
        // Probes with 44.1 kHz stereo 16-bit PCM at the smallest buffer the device allows.
        int minBuf = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);//16位--2字节
        int channelConfig = AudioFormat.CHANNEL_IN_STEREO;//录制通道
        int sampleRateInHz =  44100;//录制频率
        AudioRecord mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, minBuf);

        try {
            // startRecording throws IllegalStateException when the recorder failed to initialise,
            // and that is read as permission not granted.
            mRecorder.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mRecorder.release();
            permissionCallback.openPermission(1); //未打开麦克风权限
            return;
        }

        // A recorder that starts but isn't in the recording state sends the user to settings; both
        // branches stop and release it.
        boolean recording = (mRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING);
        if (!recording) {
            permissionCallback.showSetting(1); //需要手动到设置里面去开启麦克风权限
            mRecorder.stop();
            mRecorder.release(); //不要占用系统通途
        } else {
            mRecorder.stop();
            mRecorder.release();
            // Goes through the static callback, which checkPermission set to the same object that
            // was passed in.
            callback.hasPermision(1);
        }
    }
}
