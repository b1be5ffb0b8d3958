/*
 * Keeps one shared registry of per-user media records and drives a native decoder and encoder
 * through JNI to pull remote streams onto a VideoPlayer and to push the local user's stream.
 * Callers first register a user with AddMediaPlayer or AddVODMediaPlayer, which build the stream
 * URLs from the global media server address. They then call StartPlayMedia or StartPlayVodMedia,
 * which stop decoder slots 0 and 1 before decoding into the adapter's videoPlayer. When a decode
 * or encode fails, switchMG, mgFail and the mgEncodeAFail methods take the next server from
 * ServerListManage and overwrite BaseClassParams.mediaIp and mediaPort, which every later URL
 * uses. They then rebuild the URL and retry. userMediaList is static, so all instances share one
 * registry, and most lookups lock on it.
 */
package com.media;

import android.os.Handler;
import android.util.Log;

import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.CUser;
import com.renlania.BaseClass.CUserList;
import com.renlania.BaseClass.ServerListManage;
import com.renlania.BaseClass.UserLocalInfo;
import com.utils.LogUtil;
import com.utils.ToolsUtils;
import com.utils.VodToolsUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.apache.commons.lang.StringUtils;

public class AdapterJni {

	/**
	 * Surface that decoded frames are drawn to. It is set when a type 1 record is registered, or
	 * swapped by ReplaceVideoPlayer, and it must be set before StartPlayMedia or flushVideoData
	 * runs, since both call it directly.
	 */
	public VideoPlayer videoPlayer = null;

	/**
	 * Holds a single permit, so only one VOD start at a time runs the stop, clean and decode
	 * sequence; each return after the acquire releases it.
	 */
	final Semaphore sempPlayVod = new Semaphore(1);
	
	/**
	 * Static, so every AdapterJni instance sees the same records; removeAVMediaAll swaps in a new
	 * empty pool rather than emptying this one.
	 */
	public static AVPools userMediaList = new AVPools();

	/**
	 * The record whose uid matches the local user; it is set at registration and cleared by
	 * removeAVMediaAll.
	 */
	public AVUserMedia localAVMedia;
	//0:speaker mic is closed 
	//1:speaker mic is open
	public int speakermic_status = 0;

	/**
	 * Callers treat a return of 0 as success and any other value as failure; the Integer arguments
	 * come straight from the record and its player size.
	 */
	public native int startDecode(String sURL, Integer iVideoIdx, Integer iWidth, Integer iHeight, Integer iAudioSamplesPerSec, Integer iAudioChannels);
	/**
	 * Same as startDecode plus a type argument, which StartPlayVodMedia always passes as 0.
	 */
	public native int startVodDecode(String sURL, Integer iVideoIdx, Integer iWidth, Integer iHeight, Integer iAudioSamplesPerSec, Integer iAudioChannels,int type);	

	public native int startDecodeA(String sURL, Integer iAudioIdx, Integer iAudioSamplesPerSec, Integer iAudioChannels);
	/**
	 * Static so that the static mgEncodeAFail can push without an instance; callers treat 0 as
	 * success.
	 */
	public static native int startEncode(String sBroadIP);
	public native int stopEncode();
	/**
	 * Called with a record's own decoder index, or with the fixed slots 0 and 1.
	 */
	public native void stopDecode(int iIdx);
	public native void stopVodDecode(int iIdx);
	/**
	 * Moves the decoder at videoidx to the given server time; NotifyJNISeekMedia sets play state 1
	 * first.
	 */
	public native int seekPos(int videoidx,int timefromserver);
	/**
	 * Callers pass 0 to pause and 1 to resume.
	 */
	public native int setPlayState(int videoidx,int state);
	
	private boolean isDraw = false;
	
	/**
	 *
	 * @param type		manage[0] , teacher[1] , student[2]
	 * @param micStatus 	关闭[0],开启[1] 
	 * @param camStatus		关闭[0],开启[1]
	 */
	public boolean AddVODMediaPlayer(String userId, String userName, int type,int micStatus, int camStatus,String sStrMediaIndex,VideoPlayer swSurfaceView,String mediaName,boolean isDownMedia ,int deskShareStatus,int liveTime)
	{
		// A downstream record needs a surface to draw to, so registration is refused without one;
		// an upstream-only record may have a null player.
		if(swSurfaceView == null && isDownMedia){
			return false;
		}
		if(userMediaList == null){
			userMediaList = new AVPools();
		}
		AVUserMedia targetMedia = null;
		// A null name falls back to "liveV", the same default that AVUserMedia uses.
		if(mediaName == null){
			mediaName = "liveV";
		}
			// An existing record for the user is updated in place, which keeps its uid, name, type
			// and decoder indices; only the first match is changed.
			for(AVUserMedia media:userMediaList){
				if(media != null)
					if(media.uid.equals(userId)){
						targetMedia = media;
						targetMedia.micStatus = micStatus;     
						targetMedia.macStatus = camStatus;
						targetMedia.mediaIndex = sStrMediaIndex;
						targetMedia.videoPlayer = swSurfaceView;     
						targetMedia.mediaName = mediaName;     
						targetMedia.isDownMedia = isDownMedia;
						targetMedia.deskShareStatus = deskShareStatus;	
						targetMedia.liveTime = liveTime;
						// Type 1 (teacher, per the javadoc) also makes this surface the
						// adapter-wide videoPlayer used for drawing.
						if(type == 1){
							videoPlayer = swSurfaceView;
						}
						// The video and audio URLs are built from identical arguments, so both
						// name one stream; the VOD form adds liveTime and the VOD stream
						// parameters.
						targetMedia.videoUrl = VodToolsUtils.GetVODMediaUrl(BaseClassParams.mediaIp, BaseClassParams.mediaPort, targetMedia.uid, targetMedia.mediaIndex, mediaName,liveTime,ToolsUtils.getAVVodStreamParams());
						targetMedia.audioUrl = VodToolsUtils.GetVODMediaUrl(BaseClassParams.mediaIp, BaseClassParams.mediaPort, targetMedia.uid, targetMedia.mediaIndex, mediaName,liveTime,ToolsUtils.getAVVodStreamParams());
						break;
					}
			}		
		// A new record starts with both decoder indices at -1, which the rest of the class reads
		// as no decoder running.
		if(targetMedia == null){
			AVUserMedia avUserData = new AVUserMedia();
			avUserData.uid = userId;
			avUserData.type = type;
			avUserData.videoIdx = new Integer(-1);
			avUserData.audioIdx = new Integer(-1);
			avUserData.name = userName;
			avUserData.micStatus = micStatus;     
			avUserData.macStatus = camStatus;
			avUserData.mediaIndex = sStrMediaIndex;
			avUserData.videoPlayer = swSurfaceView;     
			avUserData.mediaName = mediaName;     
			avUserData.isDownMedia = isDownMedia;
			avUserData.deskShareStatus = deskShareStatus;		
			avUserData.liveTime = liveTime;
			if(type == 1){
				videoPlayer = swSurfaceView;
			}
			// if (value) is local user , 
			if(CUserList.getInstance().getLocalUser()!=null)
				if(CUserList.getInstance().getLocalUser().getUserId().equals(avUserData.uid)){
					localAVMedia = avUserData;
				}
			avUserData.videoUrl = VodToolsUtils.GetVODMediaUrl(BaseClassParams.mediaIp, BaseClassParams.mediaPort, avUserData.uid, avUserData.mediaIndex, mediaName,liveTime,ToolsUtils.getAVVodStreamParams());
			avUserData.audioUrl = VodToolsUtils.GetVODMediaUrl(BaseClassParams.mediaIp, BaseClassParams.mediaPort, avUserData.uid, avUserData.mediaIndex, mediaName,liveTime,ToolsUtils.getAVVodStreamParams());
			// Any new user is added here, local or not, and the method returns true.
			userMediaList.add(avUserData);
		}
		return true;
	}
	
	/**
	 *
	 * @param type		manage[0] , teacher[1] , student[2]
	 * @param micStatus 	关闭[0],开启[1] 
	 * @param camStatus		关闭[0],开启[1]
	 */
	public boolean AddMediaPlayer(String userId, String userName, int type,int micStatus, int camStatus,String sStrMediaIndex,VideoPlayer swSurfaceView,String mediaName,boolean isDownMedia,int deskShareStatus)
	{
		if(swSurfaceView == null && isDownMedia){
			return false;
		}
		if(userMediaList == null){
			userMediaList = new AVPools();
		}
		AVUserMedia targetMedia = null;
		if(mediaName==null){
			mediaName = "liveV";
		}
			for(AVUserMedia media:userMediaList){
				if(media != null)
					
					if(media.uid!=null&&media.uid.equals(userId)){
						targetMedia = media;
						targetMedia.micStatus = micStatus;     
						targetMedia.macStatus = camStatus;
						targetMedia.mediaIndex = sStrMediaIndex;
						targetMedia.videoPlayer = swSurfaceView;     
						targetMedia.mediaName = mediaName;     
						targetMedia.isDownMedia = isDownMedia;   
						targetMedia.deskShareStatus = deskShareStatus;
						if(type == 1){
							videoPlayer = swSurfaceView;
						}
						// Live URLs pass an empty string as the last parameter where the VOD form
						// passes liveTime.
						targetMedia.videoUrl = ToolsUtils.GetMediaUrl(BaseClassParams.mediaIp, BaseClassParams.mediaPort, targetMedia.uid, targetMedia.mediaIndex, mediaName,String.valueOf(""));
						targetMedia.audioUrl = ToolsUtils.GetMediaUrl(BaseClassParams.mediaIp, BaseClassParams.mediaPort, targetMedia.uid, targetMedia.mediaIndex, mediaName,String.valueOf(""));
						break;
					}
			}			
		// For a new user, only the local user's record gets URLs and is stored. For example, if
		// the local user is u1, registering a new u2 returns false and leaves the pool unchanged,
		// whereas updating an existing u2 returns true.
		if(targetMedia == null){
			AVUserMedia avUserData = new AVUserMedia();
			avUserData.uid = userId;
			avUserData.type = type;
			avUserData.videoIdx = new Integer(-1);
			avUserData.audioIdx = new Integer(-1);
			avUserData.name = userName;
			avUserData.micStatus = micStatus;     
			avUserData.macStatus = camStatus;
			avUserData.mediaIndex = sStrMediaIndex;
			avUserData.videoPlayer = swSurfaceView;     			
			avUserData.mediaName = mediaName;     
			avUserData.isDownMedia = isDownMedia;
			avUserData.deskShareStatus = deskShareStatus;
			if(type == 1){
				videoPlayer = swSurfaceView;
			}
			// if (value) is local user , 
			if(CUserList.getInstance().getLocalUser()!=null&&CUserList.getInstance().getLocalUser().getUserId()!=null)
				if(CUserList.getInstance().getLocalUser().getUserId().equals(avUserData.uid)){
					localAVMedia = avUserData;
					avUserData.videoUrl = ToolsUtils.GetMediaUrl(BaseClassParams.mediaIp, BaseClassParams.mediaPort, avUserData.uid, avUserData.mediaIndex, mediaName,String.valueOf(""));
					avUserData.audioUrl = ToolsUtils.GetMediaUrl(BaseClassParams.mediaIp, BaseClassParams.mediaPort, avUserData.uid, avUserData.mediaIndex, mediaName,String.valueOf(""));
	          		userMediaList.add(avUserData);
					return true;
				}
			return false;
		}
		return true;
	}

	/**
	 * The play result is discarded.
	 */
	public void PlayMedia(String userId) {
		StartPlayMedia(userId);
	}

	/**
	 * 
	 * 开始播放拉地址
	 * @param userId
	 * @return
	 */
	public synchronized boolean StartPlayVodMedia(String userId) {
		// The record and the adapter's player are checked before the permit is taken, so these
		// early returns need no release.
		AVUserMedia avUserMedia = AdapterJni.getAVUserMedia(userId);
		if(avUserMedia == null || videoPlayer == null)
			return false;
		try{
		// On interruption the stack trace is printed and the start sequence carries on.
		sempPlayVod.acquire();
		}catch(InterruptedException e){
			e.printStackTrace();
		}
		// Both fixed decoder slots are stopped before the new stream starts, so it never decodes
		// alongside whatever ran in slots 0 and 1.
		stopVodDecode(new Integer(0));
		stopVodDecode(new Integer(1));
		videoPlayer.cleanSutface();
		// The index is reset to -1 before the native call, and this Integer object is passed to
		// startVodDecode.
		avUserMedia.videoIdx = new Integer(-1);
		if (avUserMedia.videoUrl == null || avUserMedia.videoUrl.isEmpty()) {
			Log.i("java_ffmpeg", "Start video failed, sVideoUrl is empty!");
			sempPlayVod.release();
			return false;
		}
		videoPlayer.cleanSutface();		   
		UserLocalInfo.getInstance().setCurConnectMedia(BaseClassParams.mediaIp + ":" + BaseClassParams.mediaPort);
		// The width and height are read from the record's videoPlayer, whereas the surface cleared
		// above is the adapter's videoPlayer.
		if (startVodDecode(avUserMedia.videoUrl, avUserMedia.videoIdx, avUserMedia.videoPlayer.width, avUserMedia.videoPlayer.height, avUserMedia.audioRate, avUserMedia.audioChannel,0) == 0) {
			avUserMedia.isPlayVideo = true;
		} else {
			LogUtil.e("error");
			sempPlayVod.release();
			return false;
		}
		LogUtil.i("Adapter [StartPlayMedia] play media success" + avUserMedia.videoUrl);
		sempPlayVod.release();
		return true;
	}
	
	
	/**
	 * 开始播放,并返回播放状态
	 * 
	 * @param userId
	 * @return
	 */
	public synchronized boolean StartPlayMedia(String userId) {
		AVUserMedia avUserMedia = AdapterJni.getAVUserMedia(userId);
		if(avUserMedia == null)
			return false;
		// If the class state does not call for playback, any decoder the record holds is stopped
		// and its index reset to -1.
		if(!wantPlayMedia(avUserMedia)){
			if(avUserMedia.videoIdx != -1){
				this.stopDecode(avUserMedia.videoIdx);
				avUserMedia.videoIdx = new Integer(-1);
				
			}
			return false;
		}
		stopDecode(new Integer(0));
		stopDecode(new Integer(1));
		videoPlayer.cleanSutface();
		
		avUserMedia.videoIdx = new Integer(-1);
		if (avUserMedia.videoUrl == null || avUserMedia.videoUrl.isEmpty()) {
			Log.i("java_ffmpeg", "Start video failed, sVideoUrl is empty!");
			return false;
		}
		videoPlayer.cleanSutface();		 
		// Records the server now in use, as host:port, before decoding starts.
		UserLocalInfo.getInstance().setCurConnectMedia(BaseClassParams.mediaIp + ":" + BaseClassParams.mediaPort);
       if (startDecode(avUserMedia.videoUrl, avUserMedia.videoIdx, avUserMedia.videoPlayer.width, avUserMedia.videoPlayer.height, avUserMedia.audioRate, avUserMedia.audioChannel) == 0) {
			avUserMedia.isPlayVideo = true;
		} else {
			// A failure switches server only while playback is still wanted. switchMG retries on a
			// new thread with the first type 1 record, not necessarily this user's, and calls back
			// into this method, so repeated failures keep cycling through the server list while
			// conditions hold.
			if(wantPlayMedia(avUserMedia)){
				LogUtil.i("Adapter [StartPlayMedia] play media error and start switch mg. err url is:" + avUserMedia.videoUrl);
				this.switchMG(avUserMedia.uid);
			}
			return false;
		}
		LogUtil.i("Adapter [StartPlayMedia] play media success" + avUserMedia.videoUrl);
		return true;
	}
	
	
	
	/**
	 * The record is removed from the pool before slots 0 and 1 are stopped. With no adapter
	 * player, nothing is stopped or removed, but the index is still reset.
	 */
	public void StopVodMedia(String userId) {
		AVUserMedia avUserMedia = AdapterJni.getAVUserMedia(userId);
		if(avUserMedia == null)
			return;
		if (videoPlayer != null) {
			videoPlayer.isDraw = false;
			avUserMedia.isPlayVideo = false;
			videoPlayer.cleanSutface();			 
			deleteAVMedia(avUserMedia.uid);
			stopVodDecode(0);
			stopVodDecode(1);
			LogUtil.i("StopPlayMedia success ");
		}
		avUserMedia.videoIdx = new Integer(-1);
	}

	/**
	 * Stops only the decoder at the record's own index, where StopVodMedia stops slots 0 and 1.
	 */
	public void StopMedia(String userId) {
		AVUserMedia avUserMedia = AdapterJni.getAVUserMedia(userId);
		if(avUserMedia == null)
			return;
		if (videoPlayer != null) {
			videoPlayer.isDraw = false;
			avUserMedia.isPlayVideo = false;
			videoPlayer.cleanSutface();			 
			deleteAVMedia(avUserMedia.uid);
			this.stopDecode(avUserMedia.videoIdx);
			LogUtil.i("StopPlayMedia success ");
		}
		avUserMedia.videoIdx = new Integer(-1);
	}
	
	
	/**
	 * 停止本地 Mic
	 * @param userId
	 */
	public void StopLocalMic(String userId) {
		// Clears the adapter-wide mic flag.
		speakermic_status = 0;
		for(AVUserMedia media:userMediaList){ 
			  if(media != null)
					if(media.uid.equals(userId)){
					}
		}
	}

	/**
     * 开启本地 Mic
     */
	public boolean StartLocalMic(String userId) {
		// The flag is set before any check, so it stays 1 even when the push fails.
		speakermic_status = 1;
		AVUserMedia avUserMedia = AdapterJni.getAVUserMedia(userId);
		if(avUserMedia == null)
			return false;
		if (avUserMedia.videoUrl == null || avUserMedia.videoUrl.isEmpty()) {
			LogUtil.i("startLocalMic failed, public url  is empty!");
			return false;
		}
		// The local push reuses the record's videoUrl as its target; on failure,
		// mgEncodeAFailForJava moves to the next server and tries once more.
		if (startEncode(avUserMedia.videoUrl) == 0) {
			LogUtil.i("startLocalMic success mic url :" + avUserMedia.videoUrl);
			return true;
		} else {
			mgEncodeAFailForJava();
			LogUtil.e("startLocalMic failed, mic url:" + avUserMedia.videoUrl);
			return false;
		}
	}

	/**
	 * Frames are dropped while a surface swap is pending or while BaseClassParams.isTouchMove is
	 * set; otherwise they go to the current videoPlayer.
	 */
	public void flushVideoData(byte[] buffer) {
		if(isChangeVideo){
			return;
		}
		if(BaseClassParams.isTouchMove){
			return;
		}
		videoPlayer.flushVideoData(buffer);
	}

	/**
	 * True from a ReplaceVideoPlayer call until the delayed task clears it about one second later.
	 */
	public boolean isChangeVideo = false;
	 
	/**
	 * The new surface inherits the old width and height, so decoding keeps its size. Drawing
	 * stops, and flushes are skipped until the task posted for 1000 ms later clears isChangeVideo.
	 */
	public void ReplaceVideoPlayer(VideoPlayer vipSurfaceView) {
		if (videoPlayer == null||vipSurfaceView ==null) {
			return;
		}
		isChangeVideo = true;
		videoPlayer.isDraw = false;
		vipSurfaceView.width = videoPlayer.width;
		vipSurfaceView.height = videoPlayer.height;
		videoPlayer = vipSurfaceView;
		hander.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Locks on whichever player is current when the task runs, which is the new one
				// unless it has been replaced again.
				synchronized(videoPlayer){
					videoPlayer.isDraw = false;
					isChangeVideo = false;
				}

			}
		}, 1000);
	}

	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs the adapter.
	 */
	private Handler hander = new Handler();

	public void NotifyJNIPauseMedia( String userId) {
		LogUtil.i("NotifyJNIPauseMedia....");
		AVUserMedia avUserMedia = AdapterJni.getAVUserMedia(userId);
		// The record must exist, since its videoIdx is read with no check.
		setPlayState(avUserMedia.videoIdx,0);
	}
	
	
	public void NotifyJNISeekMedia(String userId,int timefromserver){
		LogUtil.i("NotifyJNISeekMedia:"+timefromserver);
		AVUserMedia avUserMedia = AdapterJni.getAVUserMedia(userId);
		// Resumes with state 1 before seeking, in that order.
		setPlayState(avUserMedia.videoIdx, 1);
		seekPos(avUserMedia.videoIdx,timefromserver);
	}
	
	
	/**
	 * Looks the record up by decoder index and retries only for a playing type 1 record, while a
	 * teacher exists, classMode is 1 and playback is wanted.
	 */
	public void mgFail(final int idx){
    	/**
    	 * 失败的时候，同时进行向其它的MEDIA 服务器请求。
    	 */
    	synchronized(userMediaList){
    		CUser teacher = CUserList.getInstance().getTeacher();
    		if(teacher == null ){
    			return;
    		}
    		/** Not classing **/
    		if(BaseClassParams.classMode != 1){
    			return;
    		}
    		LogUtil.e("mgFial  classStatus:"+BaseClassParams.classMode + " cam:"+teacher.getCamerStatus() + "mic:"+teacher.getMicStatus());
    		Integer tmpIdx = new Integer(idx);
    		// The server switch and retry run on a new thread, so the lock on userMediaList covers
    		// only the checks and the thread start.
    		Thread th = new Thread(){
        		public void run() {
        			AVUserMedia avUserMedia = getAVUserMedia(idx);
        			if(avUserMedia == null ){
        				return ;
        			} 
        			if(!wantPlayMedia(avUserMedia)){
        				return ;
        			}
        			if(avUserMedia == null ){
        				return ;
        			}
        			if(avUserMedia.type != 1){
        				return;
        			}
        			if(!avUserMedia.isPlayVideo){
        				return;
        			}
        			// Advances the global media server, which every later URL built from
        			// BaseClassParams uses, then rebuilds only the video URL and restarts
        			// playback.
        			Map<String ,String> meidaObj = ServerListManage.getNextMedaList();
        			BaseClassParams.mediaIp =  String.valueOf(meidaObj.get("ip"));
        			BaseClassParams.mediaPort = Integer.parseInt(String.valueOf(meidaObj.get("port")));
        			avUserMedia.videoUrl = ToolsUtils.GetMediaUrl(BaseClassParams.mediaIp, BaseClassParams.mediaPort, avUserMedia.uid, avUserMedia.mediaIndex, avUserMedia.mediaName,String.valueOf(""));
        			StartPlayMedia(avUserMedia.uid);
        		}
        	};
        	th.start();
 
    	}
    }
	
	/**
	 * mg failed  
	 */
    public void switchMG(final String userId){
    	// userId is only logged here; the retry always targets getTeacherMedia's record.
    	LogUtil.i("初始化切换MG操作 "+userId);
    	/**
    	 * 失败的时候，同时进行向其它的MEDIA 服务器请求。
    	 */
    	CUser teacher = CUserList.getInstance().getTeacher();
		if(teacher == null ){
			return;
		}
		/** Not classing **/
		if(BaseClassParams.classMode != 1){
			return;
		}
    	Thread th = new Thread(){
    		public void run() {
    			AVUserMedia avUserMedia = getTeacherMedia();
    			if(avUserMedia == null ){
    				return ;
    			} 
    			if(!wantPlayMedia(avUserMedia)){
    				return ;
    			}
    			if(avUserMedia == null ){
    				return ;
    			}
    			// Same server advance and video URL rebuild as in mgFail, followed by a fresh
    			// StartPlayMedia.
    			Map<String ,String> meidaObj = ServerListManage.getNextMedaList();
    			BaseClassParams.mediaIp =  String.valueOf(meidaObj.get("ip"));
    			BaseClassParams.mediaPort = Integer.parseInt(String.valueOf(meidaObj.get("port")));
    			avUserMedia.videoUrl = ToolsUtils.GetMediaUrl(BaseClassParams.mediaIp, BaseClassParams.mediaPort, avUserMedia.uid, avUserMedia.mediaIndex, avUserMedia.mediaName,String.valueOf(""));
    			StartPlayMedia(avUserMedia.uid);
    		}
    	};
    	th.start();
    	
    }
    
    /**
     * 本地推流失败时,切换到下一个媒体服务器并重新推流
     */
    public void mgEncodeAFailForJava(){
    	// Stops the current push first, then tries the next server once; the result is only
    	// logged.
    	stopEncode();
    	AVUserMedia avUserMedia = AdapterJni.getLocalUserMedia();
    	if(avUserMedia == null){
    		return;
    	}
		Map<String ,String> meidaObj = ServerListManage.getNextMedaList();
		BaseClassParams.mediaIp =  String.valueOf(meidaObj.get("ip"));
		BaseClassParams.mediaPort = Integer.parseInt(String.valueOf(meidaObj.get("port")));
		avUserMedia.videoUrl = ToolsUtils.GetMediaUrl(BaseClassParams.mediaIp, BaseClassParams.mediaPort, avUserMedia.uid, avUserMedia.mediaIndex, avUserMedia.mediaName,String.valueOf(""));
	    if (startEncode(avUserMedia.videoUrl) == 0) {
			LogUtil.i("switch audioUp mg  success url "+avUserMedia.videoUrl);
		} else {
			LogUtil.i("startLocalMic failed  url:"+avUserMedia.videoUrl);
		}
    }
	/**
	 * Static counterpart that advances the server and pushes again without first calling
	 * stopEncode.
	 */
	public static void mgEncodeAFail() {
    	AVUserMedia avUserMedia = AdapterJni.getLocalUserMedia();
    	if(avUserMedia == null){
    		return;
    	}
		Map<String ,String> meidaObj = ServerListManage.getNextMedaList();
		BaseClassParams.mediaIp =  String.valueOf(meidaObj.get("ip"));
		BaseClassParams.mediaPort = Integer.parseInt(String.valueOf(meidaObj.get("port")));
		avUserMedia.videoUrl = ToolsUtils.GetMediaUrl(BaseClassParams.mediaIp, BaseClassParams.mediaPort, avUserMedia.uid, avUserMedia.mediaIndex, avUserMedia.mediaName,String.valueOf(""));
        if (startEncode(avUserMedia.videoUrl) == 0) {
    		LogUtil.i("switch audioUp mg  success url "+avUserMedia.videoUrl);
    	} else {
    		LogUtil.i("startLocalMic failed  url:"+avUserMedia.videoUrl);
    	}
	}
	  
	public void ReleaseJni() {
		LogUtil.i("ReleaseJni...");
		// Stops all running decoders and empties the registry.
		removeAVMediaAll();
	}
	 
	public void removeAVMedia(String uid){
		AVUserMedia avUserMedia = AdapterJni.getAVUserMedia(uid);
		if(avUserMedia == null){
			return;
		}
		// Stops the video and audio decoders if their indices are set, without resetting the
		// indices, and then removes the record.
		if(avUserMedia.videoIdx != -1){
			this.stopDecode(avUserMedia.videoIdx);
		}
		if(avUserMedia.audioIdx != -1){
			this.stopDecode(avUserMedia.audioIdx);
		} 
		userMediaList.remove(avUserMedia);
	}
	
	/**
	 * Stops each running video decoder and marks both indices -1, then replaces the pool and
	 * clears localAVMedia. The lock is held on the old pool object, which is then discarded.
	 */
	public void removeAVMediaAll(){
		synchronized(userMediaList){ 
			for(AVUserMedia media:userMediaList){
				  if(media != null)
						if(media.videoIdx != -1){
							this.stopDecode(media.videoIdx);
							media.videoIdx = new Integer(-1);
							media.audioIdx = new Integer(-1);
						} 
			}	 
			userMediaList = new AVPools();
			localAVMedia = null;
		}
	}

	
	/**
	 * Returns the first record of type 1, or null.
	 */
	public AVUserMedia getTeacherMedia(){
			Iterator< AVUserMedia> it = userMediaList.iterator();
			while(it.hasNext()){
				AVUserMedia media = it.next();
				if(media != null )
					if(media.type == 1){
						return media;
					}
				}
				return null;
	}
	
	/**
	 * In class type 3 only the record's desk-share status matters. Otherwise playback is wanted
	 * whenever a teacher exists with the camera or mic open, whatever the record; for example,
	 * with classType 2, camera closed and mic open, the result is true.
	 */
	private boolean wantPlayMedia(AVUserMedia avUserMedia){
		boolean wantPlay = false;
		// 课程类型 3 只看桌面共享状态
		if(BaseClassParams.classType == 3){
			if(avUserMedia.deskShareStatus == BaseClassParams.DeskShareStatus_OK)
				return true;
			else
				return false;
		}
		//Is teacher 
		CUser teacher = CUserList.getInstance().getTeacher();
		if(teacher == null){
			return wantPlay;
		}
		/** 老师开启摄像头或麦克风时收看**/
		if( teacher.getCamerStatus() == BaseClassParams.cameraStatus_Open  ||
				teacher.getMicStatus() == BaseClassParams.micStatus_Open){
			wantPlay  = true;
		}
		return wantPlay;
	}
	
    /**
     * Linear search by uid under the pool lock; it returns the first match, or null.
     */
    public static AVUserMedia getAVUserMedia(String userId) {
			synchronized(userMediaList){
				Iterator< AVUserMedia> it = userMediaList.iterator();
				while(it.hasNext()){
					AVUserMedia userMediaObj = it.next();
					if(userMediaObj != null ){
						if((userMediaObj.uid).equals(userId))
							return userMediaObj;
					}
				}
				return null;
			}
    }
    
    
	/**
	 * Integer.equals on the autoboxed int compares values, so passing -1 returns the first record
	 * with no running decoder.
	 */
	public AVUserMedia getAVUserMedia(int idx) {
			synchronized(userMediaList){
			Iterator< AVUserMedia> it = userMediaList.iterator();
			while(it.hasNext()){
				AVUserMedia userMediaObj = it.next();
				if(userMediaObj != null ){
					if((userMediaObj.videoIdx).equals(idx))
						return userMediaObj;
				}
			}
			return null;
			}
	}
	 
	/**
	 * Returns null when there is no local user, or when that user has no record.
	 */
	public static AVUserMedia getLocalUserMedia(){
		CUser localUser = CUserList.getInstance().getLocalUser();
		if(localUser == null){
			return null;
		}
		return getAVUserMedia(localUser.getUserId());
	}
 
	/**
	 * True only when a record exists for the user and the given mediaIndex, which must be
	 * non-null, equals the record's index.
	 */
	public boolean isExitAVMeidaForUserIdAndIndex(String userId,String mediaIndex) {
		AVUserMedia avUserMedia = AdapterJni.getAVUserMedia(userId);
		if (avUserMedia != null) {
			String index = avUserMedia.mediaIndex;
			if (mediaIndex.equals(index)) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * An empty or null userId is ignored; the first matching record is removed and the loop stops
	 * right after the removal.
	 */
	public void deleteAVMedia(String userId){
		if(StringUtils.isEmpty(userId))
			return;
		synchronized(userMediaList){
			Iterator< AVUserMedia> it = userMediaList.iterator();
			while(it.hasNext()){
				AVUserMedia media  = it.next();
				if(userId.equals(media.uid)){
					userMediaList.remove(media);
					break;
				}
			}
		}
	}
}
