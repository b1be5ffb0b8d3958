/*
 * Static bridge between the app and the native libraries "sdl" and "vod", built around one shared
 * AVUserMedia record. AddLiveMediaPlayer or AddVODMediaPlayer fill that record and build its
 * stream URL from the current server line. StartPlayMedia or StartPlayVodMedia then pass the URL
 * to nativeStartMedia and copy the reported size into videoWidth and videoHeight. When a live
 * start fails, retries are counted in BaseClassParams.mediaconnect_count and go through
 * playerAgain and switchMG, which move to the next line, rebuild the URL and try again. Results
 * and failures are posted as messages to KooData's main handler. mSurface must be set before
 * initSDMMain, handlePause or handleResume, since each enables or disables the accelerometer on
 * it.
 */
package org.libsdl.app;

import android.content.Context;
import android.hardware.Sensor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.Surface;
import android.widget.LinearLayout;

import com.lanmelia.switchline.LineEntity;
import com.lanmelia.switchline.LineManagerUitls;
import com.gkdemo.gksdk.R;
import com.media.AVUserMedia;
import com.media.VideoPlayer;
import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.BasePlayBlackClassParams;
import com.dorraro.LiveStatus;
import com.utils.LogUtil;
import com.utils.ToolsUtils;
import com.utils.VodToolsUtils;
import com.widget.KooData;

import java.util.Arrays;
import java.util.concurrent.Semaphore;

/**
 * Bridge between the native SDL media player and the app.
 */
public class SDLAdapterJni {

    // Load the .so
    static {
        // Runs once, when the class is initialized, so both libraries are loaded before any native
        // method declared here can be called.
        System.loadLibrary("sdl");
        System.loadLibrary("vod");
    }

    // Setup
    public static boolean setActivityTitle(String title) { return true; }
    /**
     * These setup hooks and getContext just return constants: true for the boolean ones and null
     * for the context, with no side effects.
     */
    public static boolean sendMessage(int command, int param) { return true; }
    public static Context getContext() {return null;}
    public static boolean showTextInput(int x, int y, int w, int h) { return true; }

    // Video
    public static int videoWidth= 400;
	/**
	 * Together with videoWidth (default 400), this holds the frame size. Both are overwritten on a
	 * successful start from the Integer objects passed to nativeStartMedia, so before any start
	 * they read 400x300.
	 */
	public static int videoHeight= 300;
    /**
     * Set to 0 by AddLiveMediaPlayer and to 1 by AddVODMediaPlayer. switchMG uses it to choose
     * between the live and the VOD retry path.
     */
    public static int mediaType = 0;
    public static boolean isPlaying = false;

    public static final int SDLREADY = 1118210;

    public static final int PPTLOADING = 1118467;

    public static final int VIDEO_CACHE_PROGRESS = android.R.bool.config_perDisplayFocusEnabled;

    /**
     * Replaced with the handler passed on every Add...MediaPlayer call; the messages this class
     * posts go to KooData's main handler instead.
     */
    public static Handler mHandler;
    /**
     * One shared record reused by every Add call and cleared by clean. StartPlayMedia returns
     * false when it is null, but StartPlayVodMedia, switchMG and getLiveUrl read it directly, so
     * an Add call must come first.
     */
    private static AVUserMedia userMedia= null;
    public static LinearLayout relativeLayout= null;

    /**
     * Fills the shared record for on-demand playback and always returns true. userName and
     * userRole are not stored. When vodPlayType is 2 the URL is built with an empty host and port
     * 100; otherwise it uses the current line's address.
     */
    public static boolean AddVODMediaPlayer(String uid, String userName, int userRole, int micStatus, int macStatus,String mediaIndex,VideoPlayer videoPlayer, String mediaName, boolean isDownMedia, int deskShareStatus, int liveTime,
                                            Handler handler) {
        mHandler= handler;

        SDLAdapterJni.mediaType = 1;
        // A null name falls back to "liveV" so the URL builders always receive a name.
        if (mediaName == null) {
            mediaName = "liveV";
        }

        // An existing record is reused, so fields not assigned below keep their earlier values;
        // for example, videoUrlForFree still holds whatever a previous live setup stored.
        if(userMedia == null){
            userMedia= new AVUserMedia();
        }

        userMedia.micStatus= micStatus;
        userMedia.macStatus= macStatus;
        userMedia.mediaIndex= mediaIndex;
        userMedia.videoPlayer = videoPlayer;
        userMedia.mediaName = mediaName;
        userMedia.isDownMedia = isDownMedia;
        userMedia.deskShareStatus = deskShareStatus;
        userMedia.liveTime = liveTime;
        userMedia.uid = uid;

        if(BasePlayBlackClassParams.vodPlayType == 2){
            userMedia.videoUrl = VodToolsUtils.GetVODMediaUrl("", 100, userMedia.uid, userMedia.mediaIndex, mediaName, liveTime,ToolsUtils.getAVVodStreamParams());
        }else {
            // getCurLine must return a line here, because its ip and port are read without a null
            // check.
            LineEntity line = LineManagerUitls.getInstance().getCurLine();
            String ip = line.getIp();
            int port = line.getIntPort();
            userMedia.videoUrl = VodToolsUtils.GetVODMediaUrl(ip, port, userMedia.uid, userMedia.mediaIndex, mediaName, liveTime,ToolsUtils.getAVVodStreamParams());
        }

        return true;
    }

    /**
     * Fills the shared record for live playback and always returns true. It builds two URLs from
     * the current line's ip and port: videoUrl, and videoUrlForFree for users who qualify for
     * free-flow playback. getLiveUrl later picks one of them.
     */
    public static boolean AddLiveMediaPlayer(String uid, String userName, int userRole, int micStatus, int macStatus,String mediaIndex,VideoPlayer videoPlayer,
                                             String mediaName, boolean isDownMedia, int deskShareStatus, int liveTime,
                                             Handler handler) {
        SDLAdapterJni.mediaType = 0;
        mHandler= handler;
        if (mediaName == null) {
            mediaName = "liveV";
        }

        if(userMedia == null){
            userMedia= new AVUserMedia();
        }

        userMedia.micStatus= micStatus;
        userMedia.macStatus= macStatus;
        userMedia.mediaIndex= mediaIndex;
        userMedia.videoPlayer = videoPlayer;
        userMedia.mediaName = mediaName;
        userMedia.isDownMedia = isDownMedia;
        userMedia.deskShareStatus = deskShareStatus;
        userMedia.liveTime = liveTime;
        userMedia.uid = uid;

        LineEntity line= LineManagerUitls.getInstance().getCurLine();
        String ip= line.getIp();
        int port= line.getIntPort();
        userMedia.videoUrl = ToolsUtils.GetMediaUrl(ip, port, userMedia.uid, userMedia.mediaIndex, mediaName, ToolsUtils.getAVStreamParams());
        userMedia.videoUrlForFree = ToolsUtils.GetMediaUrlForFree(ip,port,userMedia.uid,userMedia.mediaIndex,mediaName,ToolsUtils.getAVStreamParams());
        return true;
    }

    // C functions we call
    public static native void nativeInit();
    public static native void nativeQuit();
    public static native void nativePause();
    public static native void nativeResume();
    public static native void onNativeResize(int x, int y, int format);
    public static native int onNativePadDown(int device_id, int keycode);
    public static native int onNativePadUp(int device_id, int keycode);
    public static native void onNativeKeyDown(int keycode);
    public static native void onNativeKeyUp(int keycode);
    public static native void onNativeKeyboardFocusLost();
    public static native void onNativeTouch(int touchDevId, int pointerFingerId,
                                            int action, float x,
                                            float y, float p);
    public static native void onNativeAccel(float x, float y, float z);
    public static native void onNativeSurfaceChanged();
    public static native void onNativeSurfaceDestroyed();
    public static native void nativeFlipBuffers();
    public static native void nativeLowMemory();
    public static native void onNativeHat(int device_id, int hat_id, int x, int y);
    public static native void onNativeJoy(int device_id, int axis,
                                          float value);
    public static native int nativeAddJoystick(int device_id, String name,
                                               int is_accelerometer, int nbuttons,
                                               int naxes, int nhats, int nballs);
    public static native void  nativeCommitText(String text,int newCursorPosition);
    public static native void   nativeSetComposingText(String text,int newCursorPosition);
    public static native int nativeRemoveJoystick(int device_id);

    public static native void nativeStopMedia();
    /**
     * Returns 0 on success, which every caller here checks. Callers read the two Integer arguments
     * back afterwards as the frame width and height.
     */
    public static native int nativeStartMedia(String path,int liveTime,Integer w,Integer h);
    public static native void nativeSeekPos(int nowTime);
    public static native void nativePauseMedia();
    public static native void nativeResumeMedia();

    public static void flipBuffers() {
        SDLAdapterJni.nativeFlipBuffers();
    }

    // Surface
    public static SDLSurface mSurface;

    // Called from native code to get the drawing surface
    public static Surface getNativeSurface() {
        // Until mSurface is assigned, native code gets null instead of a surface.
        if (mSurface != null) {
            return mSurface.getNativeSurface();
        } else {
            return null;
        }
    }

    // Audio
    public static int audioInit(int sampleRate, boolean is16Bit, boolean isStereo, int desiredFrames){
        LogUtil.i("audioInit");
        // The initialization is done by SDLAudio, and its result is returned unchanged.
        return SDLAudio.audioInit(sampleRate, is16Bit, isStereo, desiredFrames);
    }

    public static void audioWriteShortBuffer(short[] buffer) {
        SDLAudio.audioWriteShortBuffer(buffer);
    }

    public static void audioWriteByteBuffer(byte[] buffer) {
        SDLAudio.audioWriteByteBuffer(buffer);
    }

    public static void audioQuit() {
        SDLAudio.audioQuit();
    }

    // Input

    public static int[] inputGetInputDeviceIds(int sources) {
        // Keeps only the devices whose source bits overlap the requested mask. Example: ids
        // [3,5,7] where only device 5 matches give filtered [5,0,0] with used=1, and copyOf trims
        // this to [5].
        int[] ids = InputDevice.getDeviceIds();
        int[] filtered = new int[ids.length];
        int used = 0;
        for (int i = 0; i < ids.length; ++i) {
            InputDevice device = InputDevice.getDevice(ids[i]);
            // getDevice can return null for an id that is no longer present, and such ids are
            // skipped.
            if (device != null && (device.getSources() & sources) != 0) {
                filtered[used++] = device.getId();
            }
        }
        return Arrays.copyOf(filtered, used);
    }

    public static boolean handleJoystickMotionEvent(MotionEvent event) {
        // Every motion event is reported as handled without being passed to native code.
        return true;
    }

    /**
     * Simple runnable that starts the SDL application
     */
    static class SDLMain implements Runnable {
        @Override
        public void run() {
            // nativeInit runs on the dedicated thread. The log line is reached only after
            // nativeInit returns.
            SDLAdapterJni.nativeInit();

            Log.v("SDL", "SDL thread terminated...");
        }
    }


    public static void pollInputDevices(){

    }

    // Events
    public static void handlePause() {
        // Pauses the native side first and then turns the accelerometer off; mSurface must be
        // non-null here.
        SDLAdapterJni.nativePause();
        mSurface.enableSensor(Sensor.TYPE_ACCELEROMETER, false);
    }

    public static void handleResume() {
        SDLAdapterJni.nativeResume();
        mSurface.enableSensor(Sensor.TYPE_ACCELEROMETER, true);
    }

    /**
     * Non-null once initSDMMain has started the native thread. The destroy methods clear it, and
     * the stop, pause and resize methods act only while it is set.
     */
    public static Thread mSDLThread;

    public static void initSDMMain(){
        // A second call while the thread is recorded does nothing, so nativeInit is started at
        // most once per init/destroy cycle.
        if(mSDLThread == null){
            mSDLThread = new Thread(new SDLMain(), "SDLThread");
            // Enables the accelerometer before the thread starts, which throws if mSurface has not
            // been set yet.
            mSurface.enableSensor(Sensor.TYPE_ACCELEROMETER, true);
            mSDLThread.start();

            // Set up a listener thread to catch when the native thread ends
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Blocks until the native thread finishes; any exception from the join is
                    // swallowed and nothing else runs afterwards.
                    try {
                        mSDLThread.join();
                    }
                    catch(Exception e) {}
                }
            }).start();
        }
    }

    /**
     * Clears the field before calling native code, so concurrent checks already see the thread as
     * gone. It then stops the current media and quits the native side; the Thread object itself is
     * not joined.
     */
    public static void destorySDLMain(){
        if(mSDLThread != null){
            mSDLThread= null;
            nativeStopMedia();
            nativeQuit();
        }
    }


    /**
     * Same as destorySDLMain, but it quits the native side without first stopping media.
     */
    public static void destoryLiveSDLMain(){
        if(mSDLThread != null){
            mSDLThread= null;
            nativeQuit();
        }
    }

    public final static Semaphore sempPlayVod = new Semaphore(1);

    /**
     * synchronized on the class, so it cannot overlap StartPlayMedia, StopVodMedia or
     * StopVodMediaForOnStop. Returns false at once for a null or empty videoUrl, and otherwise
     * plays that URL as stored, whatever the uid argument is.
     */
    public synchronized static boolean StartPlayVodMedia(final String uid) {
        if (userMedia.videoUrl == null || userMedia.videoUrl.isEmpty()) {
            Log.i("java_ffmpeg",  "Start video failed, sVideoUrl is empty!");
            return false;
        }

        Integer w= new Integer(0);
        Integer h= new Integer(0);

        if(nativeStartMedia(userMedia.videoUrl,userMedia.liveTime,w,h) == 0){

            ToolsUtils.changePlayStatus(BaseClassParams.PLAY_STATUS_OPEN);
            // A zero width or height is only logged; the values are still copied into videoWidth
            // and videoHeight below.
            if(w == 0 || h == 0){
                LogUtil.i("w h is 0");
            }

            Log.v("AVTag",w+"  "+h+" time:"+userMedia.liveTime);

            userMedia.isPlayVideo=true;
            LogUtil.i(w+":"+h);
            videoWidth = w;
            videoHeight = h;

            LogUtil.i("Adapter [StartPlayMedia] play media success"+ userMedia.videoUrl);

            return true;
        }else{

            Log.v("AVTag", "nativeStartMedia error");

            // A failed VOD start never increments the counter here; switchMG does that. Only when
            // isVodSigin is set and the count has passed 20 (for example 21) is the failure status
            // set, a tip posted and the count reset to 0. Otherwise the method just returns false.
            if(BaseClassParams.isVodSigin){
                if(BaseClassParams.mediaconnect_count > 20){
                    BaseClassParams.play_status = BaseClassParams.PLAY_STATUS_FAIL;
                    Message msg= new Message();
                    msg.what = BaseClassParams.notifyTip;
                    Bundle bundle = new Bundle();
                    bundle.putInt("StringId", R.string.mediaconnecterror);
                    msg.setData(bundle);
                    if(KooData.getInstance().getHanderMain()!=null){
                        KooData.getInstance().getHanderMain().sendMessage(msg);
                    }
                    BaseClassParams.mediaconnect_count =0;
                }
            }
        }
        return false;
    }

    /**
     * Retries playback after a failure. It increments mediaconnect_count before each restart
     * attempt, so repeated calls push the count toward the failure thresholds checked in the start
     * methods.
     */
    public static void switchMG(){

        if(SDLAdapterJni.mediaType == 1){
            // In play model 2 the same VOD URL is retried; in any other model it moves to the next
            // line and rebuilds the URL first.
            if(BasePlayBlackClassParams.playModel == 2){
                BaseClassParams.mediaconnect_count ++;
                StartPlayVodMedia(userMedia.uid);
            }else{
                LineManagerUitls.getInstance().getNextLine();
                LineEntity line= LineManagerUitls.getInstance().getCurLine();
                String ip= line.getIp();
                int port= line.getIntPort();
                userMedia.videoUrl = VodToolsUtils.GetVODMediaUrl(ip,port,userMedia.uid,userMedia.mediaIndex,userMedia.mediaName,userMedia.liveTime,ToolsUtils.getAVVodStreamParams());
                BaseClassParams.mediaconnect_count ++;
                StartPlayVodMedia(userMedia.uid);
            }
        }else{
            // The live path retries only while ToolsUtils reports media playback; otherwise the
            // call does nothing.
            if(ToolsUtils.isPlayMedia()){

                LineManagerUitls.getInstance().getNextLine();
                LineEntity line= LineManagerUitls.getInstance().getCurLine();
                String ip= line.getIp();
                int port= line.getIntPort();
                userMedia.videoUrl = ToolsUtils.GetMediaUrl(ip, port, userMedia.uid, userMedia.mediaIndex, userMedia.mediaName, ToolsUtils.getAVStreamParams());
                userMedia.videoUrlForFree = ToolsUtils.GetMediaUrlForFree(ip, port, userMedia.uid, userMedia.mediaIndex, userMedia.mediaName, ToolsUtils.getAVStreamParams());
                BaseClassParams.mediaconnect_count ++;
                StartPlayMedia(userMedia.uid);
            }
        }
    }

    public static void mgFail(){
    }

    /**
     * Flips BaseClassParams.isOnlyAudio. When a class is live and media is playing, both branches
     * rebuild the URLs from the current line without advancing it and restart live playback.
     * SWITCHAVOVER is posted and true is returned in every case.
     */
    public static boolean startSwitchAVEvent(){

        if (BaseClassParams.isOnlyAudio == true){
            BaseClassParams.isOnlyAudio = false;
            if (ToolsUtils.isClassLiving()) {
                if (ToolsUtils.isPlayMedia()) {
                    LineEntity line= LineManagerUitls.getInstance().getCurLine();
                    String ip= line.getIp();
                    int port= line.getIntPort();
                    if(userMedia!=null){
                        userMedia.videoUrl = ToolsUtils.GetMediaUrl(ip, port, userMedia.uid, userMedia.mediaIndex, userMedia.mediaName, ToolsUtils.getAVStreamParams());
                        userMedia.videoUrlForFree = ToolsUtils.GetMediaUrlForFree(ip, port, userMedia.uid, userMedia.mediaIndex, userMedia.mediaName, ToolsUtils.getAVStreamParams());
                        StartPlayMedia(userMedia.uid);
                    }
                }
            }
        }else{
				BaseClassParams.isOnlyAudio = true;
				if (ToolsUtils.isClassLiving()) {
					if (ToolsUtils.isPlayMedia()) {
						LineEntity line= LineManagerUitls.getInstance().getCurLine();
						String ip= line.getIp();
						int port= line.getIntPort();
						if(userMedia!=null){
							userMedia.videoUrl = ToolsUtils.GetMediaUrl(ip, port, userMedia.uid, userMedia.mediaIndex, userMedia.mediaName, ToolsUtils.getAVStreamParams());
							userMedia.videoUrlForFree = ToolsUtils.GetMediaUrlForFree(ip, port, userMedia.uid, userMedia.mediaIndex, userMedia.mediaName, ToolsUtils.getAVStreamParams());
							StartPlayMedia(userMedia.uid);
						}
					}
				}
		}

        // Posted whether or not playback was restarted, so the listener always learns that the
        // switch attempt is over.
        Message msg= new Message();
        msg.what = BaseClassParams.SWITCHAVOVER;
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        if(KooData.getInstance().getHanderMain()!=null){
            KooData.getInstance().getHanderMain().sendMessage(msg);
        }


        return true;
    }

    /**
     * Tries at most as many lines as the manager holds, advancing before each check, so the line
     * that was current on entry is not checked first. It stops early when an empty ip is found. On
     * true, the line that supports audio only is left as the current line.
     */
    public static boolean switchToCanAudioUrl(){
        int initCount = LineManagerUitls.getInstance().getLineSize();

        for(int i=0; i<initCount; i++){

            LineManagerUitls.getInstance().getNextLine();
            LineEntity line= LineManagerUitls.getInstance().getCurLine();
            String ip= line.getIp();

            if(ToolsUtils.isStrEmpty(ip)){
                break;
            }

            if(ToolsUtils.isSupportOnlyAudio(ip)){
                return true;
            }
        }
        return false;
    }

    /**
     * Also synchronized on the class. It is reentrant, so the nested call made through playerAgain
     * and switchMG on the same thread does not block.
     */
    public synchronized static boolean StartPlayMedia(final String uid) {

        // While isRunBack is set, nothing is started: the request is recorded in isNeedPlay and
        // reported as success.
        if(LiveStatus.isRunBack){
            LiveStatus.isNeedPlay=true;
            return true;
        }else{
            LiveStatus.isNeedPlay=false;
        }

        if(userMedia == null) return false;

        LogUtil.i("BaseClassParams.mediaIndex"+BaseClassParams.mediaIndex+" userMedia.mediaIndex"+userMedia.mediaIndex);

        Integer w = new Integer(0);
        Integer h= new Integer(0);
        // The timing covers getLiveUrl and nativeStartMedia. Example: a start taking 7200 ms is
        // capped to 6000 in delayInvoke.
        long start_time = System.currentTimeMillis();
        String liveUrl = getLiveUrl();
        Log.d("SDLAdapterJni","log for test isfreeflow "+liveUrl);
        if(nativeStartMedia(liveUrl,userMedia.liveTime,w,h) == 0){

            ToolsUtils.changePlayStatus(BaseClassParams.PLAY_STATUS_OPEN);
            if(userMedia != null){
                userMedia.isPlayVideo=true;
            }
            videoWidth = w;
            videoHeight = h;

            long end_time = System.currentTimeMillis();
            BaseClassParams.delayInvoke = (int)(end_time-start_time);

            if(BaseClassParams.delayInvoke > 6000){
                BaseClassParams.delayInvoke = 6000;
            }

            LogUtil.i("BaseClassParams.delayInvoke:"+BaseClassParams.delayInvoke);

            LogUtil.i("Adapter [StartPlayMedia] play media success"+ userMedia.videoUrl);

            // The SDLREADY message carries the reported size as "w" and "h", so the receiver need
            // not read the static fields.
            Message msg= new Message();
            msg.what = SDLREADY;
            Bundle bundle = new Bundle();
            bundle.putInt("w", w);
            bundle.putInt("h", h);
            msg.setData(bundle);
            if(KooData.getInstance().getHanderMain()!=null){
                KooData.getInstance().getHanderMain().sendMessage(msg);
            }

            return true;
        }else {
        	// Without a sign-in, a failed start returns false with no retry or message.
        	if (!BaseClassParams.isSigin) {
            	return false;
            }
        	
            LogUtil.i("error:"+BaseClassParams.mediaconnect_count);

            // Both playMedia_Type branches apply the same rules: more than 200 attempts or file
            // playback gives a final failure tip. Without a service, 4 or more attempts also fail;
            // with fewer attempts, or when a service exists, playerAgain retries once more.
            if(BaseClassParams.playMedia_Type==0){
                if ((BaseClassParams.mediaconnect_count > 200)|| ToolsUtils.isFilePlay(BaseClassParams.mediaIndex)) {
                    BaseClassParams.play_status = BaseClassParams.PLAY_STATUS_FAIL;
                    Message msg = new Message();
                    msg.what = BaseClassParams.notifyTip;
                    Bundle bundle = new Bundle();
                    bundle.putInt("StringId", R.string.mediaconnecterror);
                    msg.setData(bundle);
                    if(KooData.getInstance().getHanderMain()!=null){
                        KooData.getInstance().getHanderMain().sendMessage(msg);
                    }
                    BaseClassParams.mediaconnect_count = 0;
                }else{
                    if(KooData.getInstance().getService() == null){
                        if(BaseClassParams.mediaconnect_count >= 4){
                            BaseClassParams.play_status = BaseClassParams.PLAY_STATUS_FAIL;
                            Message msg = new Message();
                            msg.what = BaseClassParams.notifyTip;
                            Bundle bundle = new Bundle();
                            bundle.putInt("StringId", R.string.mediaconnecterror);
                            msg.setData(bundle);
                            if(KooData.getInstance().getHanderMain()!=null){
                                KooData.getInstance().getHanderMain().sendMessage(msg);
                            }
                            BaseClassParams.mediaconnect_count = 0;
                        }else{
                            playerAgain();
                        }
                    }else{
                        playerAgain();
                        return false;
                    }
                }
            }else{
                if ((BaseClassParams.mediaconnect_count > 200)|| ToolsUtils.isFilePlay(BaseClassParams.mediaIndex)) {
                    BaseClassParams.play_status = BaseClassParams.PLAY_STATUS_FAIL;

                    Message msg = new Message();
                    msg.what = BaseClassParams.notifyTip;
                    Bundle bundle = new Bundle();
                    bundle.putInt("StringId", R.string.mediaconnecterror);
                    msg.setData(bundle);
                    if(KooData.getInstance().getHanderMain()!=null){
                        KooData.getInstance().getHanderMain().sendMessage(msg);
                    }
                    BaseClassParams.mediaconnect_count = 0;
                }else{
                    if(KooData.getInstance().getService() == null){
                        if(BaseClassParams.mediaconnect_count >= 4){

                            BaseClassParams.play_status = BaseClassParams.PLAY_STATUS_FAIL;

                            Message msg = new Message();
                            msg.what = BaseClassParams.notifyTip;
                            Bundle bundle = new Bundle();
                            bundle.putInt("StringId", R.string.mediaconnecterror);
                            msg.setData(bundle);
                            if(KooData.getInstance().getHanderMain()!=null){
                                KooData.getInstance().getHanderMain().sendMessage(msg);
                            }
                            BaseClassParams.mediaconnect_count = 0;
                        }else{
                            playerAgain();
                        }
                    }else{
                        playerAgain();
                    }
                }
            }
        }

        return false;
    }

    /**
     * Allows a single line switch while both live checks hold and the count is still 0. Example:
     * count 0 calls switchMG, which raises the count to 1 and restarts. If that nested start
     * fails, its own playerAgain sees count 1 and calls livePlayError, which resets the count to
     * 0. This function then increments it to 1 on return.
     */
    public static void playerAgain() {
        if(ToolsUtils.isPlayMediaLive() && ToolsUtils.isClassLiving()){
            if(BaseClassParams.mediaconnect_count < 1){
                switchMG();
                BaseClassParams.mediaconnect_count++;
                return;
            }
        }
        livePlayError();
    }

    /**
     * Unlike the tip messages in the start methods, this posts playError, after the count has been
     * zeroed and the status set to failed.
     */
    public static void livePlayError(){
        BaseClassParams.mediaconnect_count = 0;
        BaseClassParams.play_status = BaseClassParams.PLAY_STATUS_FAIL;

        Message msg = new Message();
        msg.what = BaseClassParams.playError;
        Bundle bundle = new Bundle();
        bundle.putInt("StringId", R.string.mediaconnecterror);
        msg.setData(bundle);
        if(KooData.getInstance().getHanderMain()!=null){
            KooData.getInstance().getHanderMain().sendMessage(msg);
        }

        BaseClassParams.mediaconnect_count = 0;
    }

	/**
	 * Marks playback as wanted again by setting isNeedPlay to true, whereas StopVodMedia clears
	 * it. The status is set to closed at once, but the native stop runs on a new thread, so it may
	 * finish after this returns. Nothing is stopped if no native thread is recorded.
	 */
	public synchronized static void StopVodMediaForOnStop(String uid) {
		
		ToolsUtils.changePlayStatus(BaseClassParams.PLAY_STATUS_CLOSE);
		
		LogUtil.i("StopVodMedia");
		LiveStatus.isNeedPlay=true;
		
		if(mSDLThread != null){
			new Thread() { 
				public void run() {
					SDLAdapterJni.nativeStopMedia();
				} 
			}.start();

		}
	}
	
	/**
	 * Same as StopVodMediaForOnStop except that it sets isNeedPlay to false.
	 */
	public synchronized static void StopVodMedia(String uid) {
		
		LiveStatus.isNeedPlay=false;
		
		ToolsUtils.changePlayStatus(BaseClassParams.PLAY_STATUS_CLOSE);
		
		LogUtil.i("StopVodMedia");
		
		if(mSDLThread != null){
			new Thread() { 
				public void run() {
					SDLAdapterJni.nativeStopMedia();
				} 
			}.start();
		}
	}

    /**
     * Quits the native side only when no native thread is recorded, the opposite condition to the
     * destroy methods.
     */
    public static void exitSDLMain(){

        if(mSDLThread == null){
            nativeQuit();
        }
    }

    /**
     * The status changes to paused immediately, while the native pause runs on its own thread, and
     * only once the native thread has started.
     */
    public static void pauseMedia(){
        ToolsUtils.changePlayStatus(BaseClassParams.PLAY_STATUS_PAUSE);

        if(mSDLThread != null){
            new Thread() {
                public void run() {
                    SDLAdapterJni.nativePauseMedia();
                }
            }.start();
        }
    }

    /**
     * Calls native code directly on the caller's thread, with no thread check and no status
     * change.
     */
    public static void resumeMedia(){
    	nativeResumeMedia();
    }


    public static void resumeVideoSize(){

        // Applies only after the native thread has started, and always reports a fixed 1440x1080
        // size.
        if(mSDLThread != null){
            // 0x15151002 is the SDL RGB565 pixel format
            onNativeResize(1440,1080,0x15151002);
        }
    }

    /**
     * After this, StartPlayMedia returns false until an Add...MediaPlayer call creates a new
     * record.
     */
    public static void clean(){
        userMedia = null;
    }

    /**
     * Returns videoUrlForFree for free-flow users and videoUrl otherwise. userMedia must be
     * non-null. For a record filled only by AddVODMediaPlayer, the free URL is never set.
     */
    public static String getLiveUrl()
    {
        if(ToolsUtils.isNeedPlayFreeFlowUser())
        {
            return userMedia.videoUrlForFree;
        }else{
            return userMedia.videoUrl;
        }
    }

}
