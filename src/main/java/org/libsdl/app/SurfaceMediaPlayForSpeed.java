/*
 * Plays a media URL through a Vitamio MediaPlayer that draws onto an SDLSurface, at the speed held
 * in BaseClassParams.playSpeed. playMedia either resumes the current player when the same URL is
 * paused or started, or tears the player down and prepares a new one asynchronously. Playback then
 * starts in onPrepared or surfaceCreated, whichever runs once both a prepared player and a surface
 * exist. Two state records are kept: playStatus is the coarse stop/pause/start view used by the
 * public calls, and mCurrentState/mTargetState track the player lifecycle checked by start and
 * pause. Video size is shared through static fields of SDLAdapterJni and posted to the main-thread
 * handler as an SDLREADY message, and player errors retry playMedia a bounded number of times.
 */
package org.libsdl.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.renlania.BaseClass.BaseClassParams;
import com.utils.ToolsUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.Log;

import java.util.HashMap;
import java.util.Map;

public class SurfaceMediaPlayForSpeed implements ISurfaceMediaPlay {
	
	
	private static final String TAG = "SurfaceMediaPlayer";
	private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_SUSPEND = 6;
    private static final int STATE_RESUME = 7;
    private static final int STATE_SUSPEND_UNSUPPORTED = 8;
    private static final int STATE_ERROR = -1;
	
	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	public static final int VIDEO_LAYOUT_SCALE = 1;
	public static final int VIDEO_LAYOUT_STRETCH = 2;
	public static final int VIDEO_LAYOUT_ZOOM = 3;
	public static final int VIDEO_LAYOUT_FIT_PARENT = 4;

	
	/**
	 * Values for playStatus; they are public static but not final, so other code can reassign
	 * them.
	 */
	public static int PLAY_STATIC_STOP = 0;
	public static int PLAY_STATIC_PAUSE = 1;
	public static int PLAY_STATIC_STARTED = 2;
	
	public static final int MAX_CONNECT = 2;
	

	/**
	 * 上下文
	 */
	private Context mContext;
		
	/**
	 * Set when prepareAsync starts and cleared only when playback actually starts or an error
	 * arrives; while true, playMedia and pausePlayForTemp do nothing.
	 */
	private boolean isLoading = false; //是否正在加载
	/**
	 * Set by pausePlayForTemp and consumed by changeSurfaceView, which decides whether to resume
	 * once a new surface is attached.
	 */
	private boolean isTempPause = false; //是否进行页面切换导致的暂停
	private Handler handler;
	

	/**
	 * Besides the Vitamio check, makes the hardware volume keys of an Activity control the music
	 * stream.
	 */
	@Override
	public void isInitialized(Context ctx) {
		Vitamio.isInitialized(ctx);
		if(ctx instanceof Activity){
			((Activity)ctx).setVolumeControlStream(AudioManager.STREAM_MUSIC);

		}
	}
	
	/**
	 * 单例：使用时生成实例
	 */
	private static SurfaceMediaPlay instance = null;
	
	
	/**
	 * Copies the new dimensions into SDLAdapterJni's static fields, which setVideoLayout later
	 * reads when a seek completes or a surface changes.
	 */
	MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new 	MediaPlayer.OnVideoSizeChangedListener() {
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			Log.d("onVideoSizeChanged: (%dx%d)", width, height);
			SDLAdapterJni.videoWidth = mp.getVideoWidth();
			SDLAdapterJni.videoHeight = mp.getVideoHeight();

		}
	};

	/**
	 * 视图对象
	 */
	private SDLSurface surfaceView;
	
	/**
	 * 主媒体播放器
	 */
	private MediaPlayer mMediaPlayer;

	/**
	 * 构造函数
	 */
	public SurfaceMediaPlayForSpeed() {
		mCurrentState = STATE_IDLE;
		mTargetState = STATE_IDLE;
	}

	/**
	 * Lazily creates one shared SurfaceMediaPlay in the static field; releaseAll nulls that field,
	 * so the next call builds a fresh one.
	 */
	public static SurfaceMediaPlay getInstance(){
		if(instance == null){
			instance = new SurfaceMediaPlay();
		}
		return instance;
	}
	
	/**
	 * mContext must already be set, since the player is built from it; playMedia assigns it first.
	 * The new player is stored in mMediaPlayer as well as returned.
	 */
	private MediaPlayer createPlayer(){
		mMediaPlayer = new MediaPlayer(mContext,false);
		mMediaPlayer.setOnPreparedListener(mPreparedListener);
		mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
		mMediaPlayer.setOnCompletionListener(mCompletionListener);
		mMediaPlayer.setOnErrorListener(mErrorListener);
		mMediaPlayer.setOnInfoListener(mInfoListener);
		mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
		mMediaPlayer.setOnTimedTextListener(mTimedTextListener);
		mMediaPlayer.setBufferSize(0);
		return mMediaPlayer;
	}
	

	/**
	 * Stops, resets and releases the player, then drops it and returns both lifecycle states to
	 * IDLE; the static instance is cleared even when no player exists.
	 */
	@Override
	public void releaseAll() {
		if(null != mMediaPlayer){
			stopPlay();
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer.setOnPreparedListener(mPreparedListener);
			mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
			mMediaPlayer.setOnCompletionListener(mCompletionListener);
			mMediaPlayer.setOnErrorListener(mErrorListener);
			mMediaPlayer.setOnInfoListener(mInfoListener);
			mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
			mMediaPlayer.setOnTimedTextListener(mTimedTextListener);
			mMediaPlayer = null;			
			mCurrentState = STATE_IDLE;
			mTargetState  = STATE_IDLE;
		}
		
		instance = null;
	}
	
	/**
	 * 解析服务器参数
	 */
	public void initData(String classIdOrg,String classid, String customer, String p,
			String method, String service){
		// The map's "classid" entry comes from classIdOrg, while the separate classId field keeps
		// the classid argument.
		paramsMap = new HashMap<String, String>();
		paramsMap.put("classid", classIdOrg);
		paramsMap.put("customer", customer);
		paramsMap.put("p", p);
		paramsMap.put("method", method);
		paramsMap.put("service", service);
		this.classId = classid;
	}
	
	/**
	 * 设置主线程的handler
	 * @param handler
	 */
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	@Override
	public void setSurfaceView(SDLSurface surfaceView) {
	}
	
	/**
	 * Packs the size into a Bundle under "w" and "h"; with no handler set, the message is simply
	 * dropped.
	 */
	private void setVideoLayout(int w,int h){
    	Message msg = new Message();
    	msg.what = SDLAdapterJni.SDLREADY;
		Bundle data = new Bundle();
		data.putInt("w", w);
		data.putInt("h", h);
		msg.setData(data);
    	if(handler != null){
    		handler.sendMessage(msg);
    	}
	}

	/**
	 * Does nothing until a player exists. The new surface's holder becomes the player's display.
	 */
	@Override
	public void changeSurfaceView(SDLSurface sdlSurface) {
		if(null != mMediaPlayer){
			surfaceView = sdlSurface;
			mMediaPlayer.setDisplay(sdlSurface.getHolder());
			surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			if(isTempPause){
				setVideoLayout(SDLAdapterJni.videoWidth,SDLAdapterJni.videoHeight);
			}
			// After a temporary pause the flag is always cleared, but playback resumes only when
			// BaseClassParams.vodIsPlay is true.
			if(isTempPause){
				isTempPause = false;
				if(BaseClassParams.vodIsPlay){
					start();
				}
			}
		}
	}
	
	/**
	 * Takes milliseconds and stores seconds, so 90500 becomes position 90 for a later reload; the
	 * seek itself uses the raw millisecond value.
	 */
	public void seekPlay(int postion){
		this.position = postion / 1000;
		if(mMediaPlayer != null){
			mMediaPlayer.seekTo(postion);
		}
	}
	
	
	
	/**
	 * The player's stop is called only when playStatus is not already STOP, but the status and
	 * both lifecycle states are reset in every case.
	 */
	@Override
	public void stopPlay() {
		if(null != mMediaPlayer && playStatus != PLAY_STATIC_STOP) {//状态为空或正在播放时可以停止播放
			mMediaPlayer.stop();
		}
		
		playStatus = PLAY_STATIC_STOP;
		
		mCurrentState = STATE_IDLE;
		mTargetState  = STATE_IDLE;
	}

	/**
	 * Acts only when not stopped and a player exists; unlike pause(), it changes playStatus but
	 * leaves mCurrentState as it was.
	 */
	@Override
	public void pausePlay() {
		if(playStatus != PLAY_STATIC_STOP && mMediaPlayer!=null){
			
		}else return;
		android.util.Log.d(TAG, "media play  call pausePlay");

		if(mMediaPlayer.isPlaying()){
			mMediaPlayer.pause();
			playStatus = PLAY_STATIC_PAUSE;
		}
	}
	

	
	/**
	 * 播放媒体
	 */
	public int playMedia(int position,String filePath,Context context){
		// position is in seconds. Returns -1 for a null or empty path, while a load is in
		// progress, or when setup throws; otherwise it returns 0.
		int ret = -1;
		if(filePath==null || filePath.equals("")){
            return ret;
        }
		
		String urlPath = filePath;
		String testurlPath = filePath.replace("https://", "https://");

		if (ToolsUtils.isLocalPlay() == false && ToolsUtils.isNeedPlayFreeFlowUser()){//免流用户
			if (urlPath.startsWith("http://") && !urlPath.contains("cdngslb.17wo.cn")) {
				urlPath = urlPath.replace("http://", "http://cdngslb.17wo.cn/");
			} else if (urlPath.startsWith("https://") && !testurlPath.contains("cdngslb.17wo.cn")) {
				urlPath = testurlPath.replace("https://", "http://cdngslb.17wo.cn/");			
			}
		}
		
		if(isLoading){
			return ret;
		}
		
		android.util.Log.d(TAG, "log for test isfreeflow "+urlPath);

		android.util.Log.d(TAG, "media play "+urlPath+" pos "+position);
		
		try {
			
			if(mMediaPlayer != null){
				//暂停的情况，先手动切歌
				if((playStatus == PLAY_STATIC_PAUSE || playStatus == PLAY_STATIC_STARTED) && mediaUrl != null && mediaUrl.equals(urlPath)){
					mMediaPlayer.setPlaybackSpeed(BaseClassParams.playSpeed);
					mMediaPlayer.seekTo(position * 1000);
					mMediaPlayer.start();
					mediaUrl = urlPath;
					playStatus = PLAY_STATIC_STARTED;
					ret = 0;
					return ret;
				}
			}
				
			// A different URL, or a stopped player, takes the full path: the old player is
			// discarded before a new one is created.
			mContext = context;
			mediaUrl = urlPath;
			this.position = position;
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}		
			
			//通知应用尝试停止音乐播放
			Intent intent = new Intent("com.android.music.musicservicecommand");
		    // Broadcasts a pause command to the music service so that other audio playback stops
		    // before this player starts.
		    intent.putExtra("command", "pause"); 
		    mContext.sendBroadcast(intent);	
		    
		    mMediaPlayer = createPlayer();

			Map<String,String> header = new HashMap<String,String>();
			header.put("user_agent", "android");
			mMediaPlayer.setDataSource(mContext,Uri.parse(mediaUrl),header);
			
			// mVideoChroma is initialised to 1, so this passes 1 unless the field is changed.
			mMediaPlayer.setVideoChroma(mVideoChroma == 0 ? 0 : 1);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.prepareAsync();
	
			mCurrentState = STATE_PREPARING;
			// Blocks further playMedia calls until onPrepared or surfaceCreated starts playback or
			// onError clears the flag.
			isLoading = true;
			// Zeroed so that stale dimensions from the previous media are not used before the new
			// size is reported.
			SDLAdapterJni.videoWidth = 0;
			SDLAdapterJni.videoHeight = 0;
			
			ret = 0;
		} catch (Exception e) {
			// Only the lifecycle states record the failure; no retry is made from here.
			mCurrentState = STATE_ERROR;
			mTargetState  = STATE_ERROR;
			e.printStackTrace();
		}
		return ret;
	}
	
	private String mediaUrl = null;
	private int playStatus = SurfaceMediaPlayForSpeed.PLAY_STATIC_STOP;
	/**
	 *简单实现播放链接 
	 */
	private int curConnect = 0;
	private String classId = null;

	private int mVideoChroma = 1;
	
	@Override
	public void clean() {
		mCurrentState = STATE_IDLE;
		mTargetState  = STATE_IDLE;
	}

	/**
	 * Besides setting the pixel format and taking key focus, this covers a player that was
	 * prepared before any surface existed: it attaches the display and starts playback here.
	 */
	@Override
	public void surfaceCreated(SDLSurface sdlSurface) {
		android.util.Log.d(TAG, "media play onPrepared");
		sdlSurface.getHolder().setFormat(PixelFormat.RGBA_8888);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
        }
        // make sure we get key events
        sdlSurface.setFocusable(true);
        sdlSurface.setFocusableInTouchMode(true);
        sdlSurface.requestFocus();
        
        surfaceView = sdlSurface;
        
        if(null != mMediaPlayer) {
        	mMediaPlayer.setDisplay(sdlSurface.getHolder());
            // mCurrentState is set to PLAYING just before the inner check, so that check always
            // passes and start() is called.
            if(surfaceView != null && mCurrentState == STATE_PREPARED) {
            	mCurrentState = STATE_PLAYING;
            	if(mCurrentState == STATE_PLAYING) {
					start();
					isLoading = false;
            	}

				playStatus = PLAY_STATIC_STARTED;
            }
        }
	}

	@Override
	public void surfaceDestroyed() {
		surfaceView = null;
	}

	/**
	 * Ignored while stopped or loading; uses pause(), so mCurrentState also becomes PAUSED, and
	 * marks the pause as temporary for changeSurfaceView.
	 */
	@Override
	public void pausePlayForTemp() {
		if(playStatus == PLAY_STATIC_STOP || isLoading)
			return;
		playStatus = PLAY_STATIC_PAUSE;
		android.util.Log.d(TAG, "media play  call pausePlay");
		pause();
		isTempPause = true;
	}
	
	private Map<String, String> paramsMap;
	private Map<String,VideoInfo> videoMap;
	

    /**
     * Lifecycle state that start() and pause() read through isInPlaybackState; mTargetState
     * records the requested state.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState  = STATE_IDLE;

    
    /** 将要播放的位置，以s为单位 */
    private int position = 0;
    
    /**
     * 播放完成监听器
     */
    private MediaPlayer.OnCompletionListener mCompletionListener =
    	new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
        	Log.d("onCompletion");
    		android.util.Log.d(TAG, "media play mCompletionListener");

            // Completion changes only the lifecycle states; playStatus stays as it was.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
        }
    };
    
    /**
     * 播放错误监听器，出错时重新连接
     */
    private MediaPlayer.OnErrorListener mErrorListener =
        new MediaPlayer.OnErrorListener() {
        // Clears isLoading and sets playStatus to STOP before retrying, so the retried playMedia
        // is neither blocked nor taken down the same-URL resume path, and a new player is built.
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
    		android.util.Log.d(TAG, "media play error");

            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            isLoading = false;
			playStatus = PLAY_STATIC_STOP;

            // playMedia runs before the counter is incremented, so with MAX_CONNECT at 2 the
            // counter values 0, 1 and 2 each allow a retry, three in all; onPrepared resets the
            // counter to 0.
            if(curConnect<=MAX_CONNECT){
            	playMedia(position,mediaUrl,mContext);
            	++curConnect;
            }

            return false;
        }
    };
    
    
    private MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(MediaPlayer mp) {
			Log.d("onSeekComplete");
			android.util.Log.d(TAG, "media play mSeekCompleteListener");
			// Re-posts the current dimensions, so the layout is refreshed after each seek,
			// including the one made in onPrepared.
			setVideoLayout(SDLAdapterJni.videoWidth, SDLAdapterJni.videoHeight);
		}
	};
	
	/**
	 * Code 704 triggers audio output setup on the player; any externally set mOnInfoListener
	 * receives every event, and the method always returns true.
	 */
	private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			Log.d("onInfo: (%d, %d)", what, extra);
			if(1001 == what){
				Log.e(" VITAMIO--TYPE_CHECK  stype  not include  onInfo mediaplayer unknow type ");
			}
			if (704 == what) {
				// 初始化音频输出
				long buffersize =mMediaPlayer.audioTrackInit();
				mMediaPlayer.audioInitedOk(buffersize);
			}
			Log.d("onInfo: (%d, %d)", what, extra);
			if (mOnInfoListener != null) {
				mOnInfoListener.onInfo(mp, what, extra);
			} else if (mMediaPlayer != null) {
				if(what == 701){
                    //show progress
				}else if(what == 702){
                    //hide progress
				}
			}
			return true;
		}
	};
	
	private MediaPlayer.OnTimedTextListener mTimedTextListener = new MediaPlayer.OnTimedTextListener() {
		@Override
		public void onTimedTextUpdate(byte[] pixels, int width, int height) {
			Log.i("onSubtitleUpdate: bitmap subtitle, %dx%d", width, height);
		}

		@Override
		public void onTimedText(String text) {
			Log.i("onSubtitleUpdate: %s", text);
			
		}
	};
    
    /**
     * 播放准备监听器
     */
    MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        // Clears the retry counter and reapplies speed and buffer size to the new player. A
        // nonzero position in seconds is seeked as milliseconds, so 15 becomes 15000.
        public void onPrepared(MediaPlayer mp) {
    		android.util.Log.d(TAG, "media play onPrepared");
            mCurrentState = STATE_PREPARED;
            curConnect = 0;
            //重新设置播放速度
            mMediaPlayer.setPlaybackSpeed(BaseClassParams.playSpeed);
            mMediaPlayer.setBufferSize(0);
            if (position != 0) {
                mMediaPlayer.seekTo(position*1000);
            }

            // Without a surface, playback waits for surfaceCreated, and isLoading stays set until
            // then.
            if(surfaceView != null && mCurrentState == STATE_PREPARED) {
            	mMediaPlayer.setDisplay(surfaceView.getHolder());
            	mCurrentState = STATE_PLAYING;
            	if(mCurrentState == STATE_PLAYING) {
					start();
					SDLAdapterJni.videoWidth = mp.getVideoWidth();
					SDLAdapterJni.videoHeight = mp.getVideoHeight();
					setVideoLayout(SDLAdapterJni.videoWidth,SDLAdapterJni.videoHeight);
					isLoading = false;
            	}

				playStatus = PLAY_STATIC_STARTED;
            }
            
        }
    };

	private MediaPlayer.OnInfoListener mOnInfoListener;
    
    /**
     * 缓冲更新监听器
     */
    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener =
        new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
		}
    };
	
	
	/**
	 * The player is paused only when it is actually playing, but both state fields end as PAUSED
	 * in every case.
	 */
	public void pause() {
        if (isInPlaybackState() && mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
        mCurrentState = STATE_PAUSED;
	}
	
	/**
	 * The player is started only in a playback state; otherwise only the requested state is
	 * recorded as PLAYING.
	 */
	public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
	}
	
    /**
     * True for PREPARED, PLAYING, PAUSED, PLAYBACK_COMPLETED and any other non-error state once a
     * player exists and preparation has finished.
     */
    protected boolean isInPlaybackState() {
        return (mMediaPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }
	
}
