/*
 * Full-screen on-demand playback screen. It reads its start and end labels, seek range, current
 * and cached progress and loading flag from the launching intent's extras, and moves a new SDL
 * render surface into its own container. The control buttons, the seek bar listener and the
 * lifecycle callbacks all read and write the static BaseClassParams.vodIsPlay flag and steer the
 * playback service held by KooData. Broadcasts with action "action.videofullscreen" carry an
 * "sType" value that updates the seek bar, labels, video size, loading overlay or surface, or
 * closes the screen. tempVodPlayStatus ties onBackPressed, onStop, onResume and refreashSDLVideo
 * together.
 */
package com.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.hardware.Sensor;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gkdemo.gksdk.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.media.VideoPlayer;
import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.BasePlayBlackClassParams;
import com.utils.LogUtil;
import com.utils.ToolsUtils;
import com.utils.UIUtils;
import com.utils.WaterMarkAnimatorUtils;

import org.libsdl.app.SDLAdapterJni;
import org.libsdl.app.SDLSurface;
import org.libsdl.app.SurfaceMediaPlayFactory;

import net.dramevel.receiver.InternalReceivers;

public class KooVodVideoFullSActivity  extends Activity implements View.OnClickListener {

	private KooData app;
	private Button leftBtn = null;
	private Button playBtn = null;
	private Button rightBtn = null;
	private TextView labStartTime = null;
	private TextView labEndTime = null;
	private SeekBar SeekBarId = null;
	private RelativeLayout layVideoCtrl = null;
	private ImageView ImgVideo = null;
	private VideoPlayer videoTeacher = null;
	private ImageView topTools_changeVideo = null;
	private VodVideoFullReceiver videofullReceiver=null;
	/**
	 * Non-null until the first back press, which sets it to null, so the body of onBackPressed
	 * runs at most once.
	 */
	private Intent intentReturn=new Intent();
	private View view_video_loading=null;
	/**
	 * Seek bar maximum taken from the "seekMax" extra. The near-end checks (5 and 60 units)
	 * measure against it.
	 */
	private int seekMax=0;
	private RelativeLayout id_forbid_bg=null;
	/**
	 * Set true by onBackPressed so onStop skips pausing. Otherwise onStop stores the play state
	 * here so onResume knows whether to seek and play again. refreashSDLVideo clears it.
	 */
	private boolean tempVodPlayStatus=false;
	private SDLSurface sdlSurface=null;
	private LinearLayout sdlVideoPlayerId = null;
	private RelativeLayout shuiyinbk_layout=null;
	private View shuiyinLayout=null;
	private WaterMarkAnimatorUtils  animatorUtils=new WaterMarkAnimatorUtils();
	/**
	 * Shared handler used by refreashSDLVideo for the delayed native resume.
	 */
	private Handler handler = new Handler();
	private ImageView switchLineIV=null;
	private ImageView switchAVButton=null;
	private RelativeLayout koologo_id=null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vodvideo_layout_);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		app = KooData.getInstance(); 
		// A fresh surface is published through the static SDLAdapterJni.mSurface so native
		// rendering targets this screen.
		sdlSurface=new SDLSurface(this.getApplicationContext());
		
		SDLAdapterJni.mSurface=sdlSurface;
		sdlSurface.enableSensor(Sensor.TYPE_ACCELEROMETER, true);
		ImgVideo = (ImageView) this.findViewById(R.id.ImgView_Video);
		ImgVideo.setImageResource(R.drawable.audioonly);
		videoTeacher = (VideoPlayer) this.findViewById(R.id.VideoPlayerId);
		topTools_changeVideo=(ImageView) this.findViewById(R.id.topTools_full_changeVideo);
		
		ImgVideo.setVisibility(View.INVISIBLE);
		videoTeacher.setVisibility(View.VISIBLE);		
		topTools_changeVideo.setVisibility(View.VISIBLE);
		
		layVideoCtrl = (RelativeLayout) findViewById(R.id.layVideoVodCtrl);
		layVideoCtrl.setBackgroundColor(0x997F7F7F);
		leftBtn = (Button) layVideoCtrl.findViewById(R.id.left_btn);
		playBtn = (Button) layVideoCtrl.findViewById(R.id.play_btn);
		rightBtn = (Button) layVideoCtrl.findViewById(R.id.right_btn);
		labStartTime = (TextView) layVideoCtrl.findViewById(R.id.labStartTime);
		labEndTime = (TextView) layVideoCtrl.findViewById(R.id.labEndTime);
		SeekBarId = (SeekBar) layVideoCtrl.findViewById(R.id.barSeekCtrl);
		SeekBarId.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
		sdlVideoPlayerId=(LinearLayout)findViewById(R.id.SDLVideoPlayerId);
		
		// Pauses native playback while the surface changes containers. For playType 2 it is
		// resumed after a delay further down.
		if(BaseClassParams.vodIsPlay){
			SDLAdapterJni.handlePause(); 	
		}
		
		// Empties the container KooData still holds before this screen's surface is added here.
		if(app.getSdlVideoPlayerId()!=null){
			app.getSdlVideoPlayerId().removeAllViews();
		}
		sdlVideoPlayerId.addView(sdlSurface);	
		id_forbid_bg=(RelativeLayout)layVideoCtrl.findViewById(R.id.id_forbid_bg);
		id_forbid_bg.setVisibility(View.GONE);
		view_video_loading=this.findViewById(R.id.id_include_video);		
		view_video_loading.setVisibility(View.INVISIBLE);
		shuiyinbk_layout=(RelativeLayout)findViewById(R.id.shuiyinbkVideo_layout);
		LayoutInflater inflater = getLayoutInflater();		
		// The watermark starts fully transparent. animatorUtils drives its visibility from here
		// on.
		shuiyinLayout=inflater.inflate(R.layout.shuiyin_layout_,null);
		shuiyinLayout.setAlpha(0.0f);
		shuiyinbk_layout.addView(shuiyinLayout);		
		layVideoCtrl.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		playBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		videoTeacher.setOnClickListener(this);
		topTools_changeVideo.setOnClickListener(this);
		ImgVideo.setOnClickListener(this);
		
		switchLineIV=(ImageView)this.findViewById(R.id.switchLinefullVideoVod_btn);
		switchLineIV.setOnClickListener(this);
		// Line switching and audio/video switching are hidden for local or MP4 playback, and the
		// same rule is applied again when the controls are re-shown in onClick.
		if(ToolsUtils.isLocalPlay()||ToolsUtils.isPlayMP4()){
			switchLineIV.setVisibility(View.INVISIBLE);
		}else{
			switchLineIV.setVisibility(View.VISIBLE);
		}
		
		switchAVButton=(ImageView)this.findViewById(R.id.switchAVfullVideoVod_btn);
		switchAVButton.setOnClickListener(this);
		if(ToolsUtils.isLocalPlay()||ToolsUtils.isPlayMP4()){
			switchAVButton.setVisibility(View.INVISIBLE);
		}else{
			switchAVButton.setVisibility(View.VISIBLE);
		}
		
		if(BasePlayBlackClassParams.isOnlyAudio){
			switchAVButton.setImageResource(R.drawable.audioicon);
		}else{
			switchAVButton.setImageResource(R.drawable.videoicon);
		}
		
		koologo_id=(RelativeLayout)findViewById(R.id.koologo_id);
		setLogoVisable(View.INVISIBLE);
		videofullReceiver = new VodVideoFullReceiver();	
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.videofullscreen");
		InternalReceivers.register(this, videofullReceiver, filter);
		// Points the AV JNI layer at this screen's player view. The "setVideo" broadcast repeats
		// this pair of steps.
		if(app.getAvJni() != null)
			app.getAvJni().ReplaceVideoPlayer(videoTeacher);		
		videoTeacher.isDraw=false;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);		
		// Width below height selects the vertical-screen mode, otherwise the horizontal one.
		if(dm.widthPixels<dm.heightPixels){
			UIUtils.SetActivityVerticalScreen(this,true);
		}else{
			UIUtils.SetActivityVerticalScreen(this,false);
		}
		topTools_changeVideo.setImageResource(R.drawable.tosmall);
		Intent intent = this.getIntent();
		// Extras from the launching screen. Missing int keys read as 0 and a missing boolean as
		// false, so an absent "visable" hides the loading overlay.
		Bundle bundle = intent.getExtras();
		String startTime = bundle.getString("startTime");
		String endTime = bundle.getString("endTime");
		seekMax=bundle.getInt("seekMax");
		labStartTime.setText(startTime);
		labEndTime.setText(endTime);
		SeekBarId.setMax(seekMax);
		boolean setVisable=bundle.getBoolean("visable");		
		setLoadingVisable(setVisable);		
		int curSeek=bundle.getInt("curSeek");
		SeekBarId.setProgress(curSeek);
		int cacheProgress=bundle.getInt("cacheprogress");
		SeekBarId.setSecondaryProgress(cacheProgress);
		if(BaseClassParams.vodIsPlay){
			playBtn.setBackgroundResource(R.drawable.pause_btn);
		}else{
			playBtn.setBackgroundResource(R.drawable.play_btn);
		}
		
		// For playType 2, native playback resumes after delaySDLtime, but only if it is still
		// marked as playing when the delay ends. The surface is sized to the video dimensions the
		// native side last reported.
		if(BaseClassParams.playType==2){
			Handler handler = new Handler(); 
			handler.postDelayed(new Runnable() { 
				public void run() { 
					if(BaseClassParams.vodIsPlay){
						SDLAdapterJni.handleResume(); 
					}
			    }   
			}, BasePlayBlackClassParams.delaySDLtime);
			
			setVideWH(SDLAdapterJni.videoWidth,SDLAdapterJni.videoHeight);
		}
		
		// Screen size, user name and user id go to the watermark animator, but only when a service
		// and local user exist.
		Point pt = new Point();
		android.view.WindowManager wm = this.getWindowManager();
		(wm.getDefaultDisplay()).getSize(pt);
		if(app.getVodService()!=null){
			if(app.getVodService().GetLocalUser()!=null){
				animatorUtils.ListenerView(shuiyinLayout,this,pt, app.getVodService().GetLocalUser().getUserName(),app.getVodService().GetLocalUser().getUserDBId());
			}
		}
		
		// Restarts the watermark animation if it was running before this screen opened.
		if(BaseClassParams.isPlayShuiyin){		
			animatorUtils.restoreAnim();			
		}
	}
	
	/**
	 * Fits the surface to the screen while keeping the video's aspect ratio. Example: a 1080x1920
	 * screen gives a ratio of 1.78 and a 1280x720 video gives 0.5625, so the surface becomes
	 * 1080x607. A 1920x1080 screen (0.5625) with a 640x480 video (0.75) takes the else branch and
	 * becomes 1440x1080.
	 */
	private void setVideWH(int w,int h){
	
		LogUtil.i(sdlSurface.getWidth()+"");
		int sdlw,sdlh;
		sdlw=sdlSurface.getWidth();
		sdlh=sdlSurface.getHeight();
		
		ViewGroup.LayoutParams layoutParams = sdlSurface.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;
        double screenRatio=(screenHeigh*1.0)/(screenWidth*1.0);        
        double videoRatio=(h*1.0)/(w*1.0);        
        if(screenRatio>videoRatio){
            layoutParams.width = screenWidth;
            layoutParams.height = (int)(screenWidth*videoRatio);            
            sdlSurface.setLayoutParams(layoutParams);
            
        }else{
            layoutParams.height = screenHeigh;
            layoutParams.width = (int)(screenHeigh*(1.0/videoRatio));           
            sdlSurface.setLayoutParams(layoutParams);
        }
        // A zero dimension means there is no picture: the video views are hidden and the
        // audio-only image is shown. The logo follows the container's visibility.
        if(w == 0 || h == 0){
			videoTeacher.setVisibility(View.INVISIBLE);
			sdlVideoPlayerId.setVisibility(View.INVISIBLE);
			setLogoVisable(sdlVideoPlayerId.getVisibility());
			ImgVideo.setVisibility(View.VISIBLE);
		}else{
			videoTeacher.setVisibility(View.VISIBLE);
			sdlVideoPlayerId.setVisibility(View.VISIBLE);
			setLogoVisable(sdlVideoPlayerId.getVisibility());
			ImgVideo.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Result code -1 is Activity.RESULT_OK. The surface container is handed back through KooData
	 * so the caller can reclaim it.
	 */
	public void onBackPressed() {				
		if (intentReturn != null) {			
			// Set before finish so the onStop that follows does not pause playback.
			tempVodPlayStatus=true;			
			setResult(-1, intentReturn);
			intentReturn=null;
			app.setSdlVideoPlayerId(sdlVideoPlayerId);
			if(animatorUtils!=null){
				animatorUtils.finishAnim();			
			}
			this.finish();
		}
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		unregisterReceiver(videofullReceiver);
	}
	
	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		int viewid=view.getId();
		// Leaving is blocked while the loading overlay is active, including the one-second grace
		// period after it hides.
		if(viewid==R.id.topTools_full_changeVideo){
			if(!isLoading()){
				onBackPressed();
			}
		}else if (viewid==R.id.left_btn) {// 后退			
			// Steps back 60 units, floored at 0. Progress 45 gives 0, and progress 200 gives 140.
			int start = SeekBarId.getProgress()>60 ? (SeekBarId.getProgress() - 60): 0;
			SeekBarId.setProgress(start);
			if(app.getVodService()!=null){
				app.getVodService().SeekPlay(start);
			}
			BaseClassParams.vodIsPlay=true;
			playBtn.setBackgroundResource(R.drawable.pause_btn);
		} else  if (viewid==R.id.play_btn) {//播放	
			if (!BaseClassParams.vodIsPlay) {// 弹起				
				// Resumes only when at least 5 units remain. With seekMax 600, a progress of 597
				// leaves the button unchanged.
				if(seekMax-SeekBarId.getProgress()>=5){					
					// In this branch vodIsPlay was false, so the toggle makes it true.
					BaseClassParams.vodIsPlay=BaseClassParams.vodIsPlay ? false : true;
					playBtn.setBackgroundResource(R.drawable.pause_btn);					
					if(app.getVodService()!=null){
						app.getVodService().SeekPlay(SeekBarId.getProgress());
						// Local playback shows the loading overlay until a "loadingVisableChange"
						// broadcast hides it.
						if(ToolsUtils.isLocalPlay()){
							setLoadingVisable(true);
						}
					}				
				}
			} else {// 按下去					
				BaseClassParams.vodIsPlay=BaseClassParams.vodIsPlay ? false : true;
				playBtn.setBackgroundResource(R.drawable.play_btn);
				if(app.getVodService()!=null){
					app.getVodService().pauseBackPlay();
				}
			}						
		}  else  if (viewid==R.id.right_btn) {//快入					
			// Steps forward 60 units, capped at the seek bar maximum. With max 600, progress 570
			// gives 600.
			int start=(SeekBarId.getProgress()+60<SeekBarId.getMax())? (SeekBarId.getProgress() + 60): SeekBarId.getMax();			
			SeekBarId.setProgress(start);
			if(app.getVodService()!=null){
				app.getVodService().SeekPlay(start);
			}
			BaseClassParams.vodIsPlay=true;
			playBtn.setBackgroundResource(R.drawable.pause_btn);			
		} else  if (viewid==R.id.switchLinefullVideoVod_btn) {		
			UIUtils.showSwitchDialogForVod(this);					
		}  else if (viewid==R.id.layVideoVodCtrl) {
			
		}else if(viewid==R.id.switchAVfullVideoVod_btn){			
			// The overlay is shown before the switch. Within 5 units of the end, isSwitchAVIng is
			// cleared right away.
			setLoadingVisable(true);
			UIUtils.swtichAVVodFun(this);
			if(seekMax-SeekBarId.getProgress()<=5){
				BasePlayBlackClassParams.isSwitchAVIng=false;
			}
			
			if(app.getVodService() != null){
				app.getVodService().SeekPlay(SeekBarId.getProgress());	
				playBtn.setBackgroundResource(R.drawable.pause_btn);
				BaseClassParams.vodIsPlay=true;
				
				// The icon and toast read isOnlyAudio after swtichAVVodFun has run, so they show
				// the mode just switched to.
				if(BasePlayBlackClassParams.isOnlyAudio){
					switchAVButton.setImageResource(R.drawable.audioicon);
                    UIUtils.showToastMessage(this,KooData.getString(this,R.string.switchaudiook),Toast.LENGTH_LONG);
				}else{
					switchAVButton.setImageResource(R.drawable.videoicon);	
					UIUtils.showToastMessage(this,KooData.getString(this,R.string.switchvideook),Toast.LENGTH_LONG);
				}				
			}
				
		}else if(UIUtils.IsDoubleEnterInTimeForFull("KooVodVideoFullSActivityVideo",300,true)){
			if(!isLoading()&&!BaseClassParams.isInvokeFullEvent){
				ToolsUtils.setFullTrue();
				onBackPressed();
			}
		}else{
			// Any other video tap toggles the control bar and top buttons. When shown again they
			// are brought to the front so the video views do not cover them.
			if(layVideoCtrl.getVisibility()==View.VISIBLE){
				layVideoCtrl.setVisibility(View.GONE);
				topTools_changeVideo.setVisibility(View.GONE);
				switchLineIV.setVisibility(View.GONE);
				switchAVButton.setVisibility(View.GONE);
			}else{
				layVideoCtrl.setVisibility(View.VISIBLE);
				topTools_changeVideo.setVisibility(View.VISIBLE);
				if(!ToolsUtils.isLocalPlay()&&!ToolsUtils.isPlayMP4()){
					switchLineIV.setVisibility(View.VISIBLE);
				}
				if(!ToolsUtils.isLocalPlay()&&!ToolsUtils.isPlayMP4()){
					switchAVButton.setVisibility(View.VISIBLE);
				}else{
					switchAVButton.setVisibility(View.INVISIBLE);
				}
				layVideoCtrl.bringToFront();
				topTools_changeVideo.bringToFront();
			}
		}
	}
	
	private boolean isLoadingVideo=false;
	/**
	 * Hiding clears isLoadingVideo only after 1000 ms, so taps just after loading ends are still
	 * ignored by the exit paths.
	 */
	private void setLoadingVisable(boolean visable){
		if(visable){
			view_video_loading.setVisibility(View.VISIBLE);
			id_forbid_bg.setVisibility(View.VISIBLE);
			isLoadingVideo=true;
		}else{
			view_video_loading.setVisibility(View.INVISIBLE);
			id_forbid_bg.setVisibility(View.GONE);
			new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLoadingVideo=false;
                }
            }, 1000);
		}
	}
	
	private void setLogoVisable(int visable){
		// Only the "koo" customer can show the logo. For any other customer it stays invisible
		// whatever value is passed.
		if(!"koo".equals(BaseClassParams.CUSTOMER)){
			koologo_id.setVisibility(View.INVISIBLE);
		}else{
			koologo_id.setVisibility(visable);
		}
	}
	
	private boolean isLoading(){
		return isLoadingVideo;
	}
	/**
	 * Keeps the step buttons and play state in step with the seek position, and turns a drag
	 * release into either a seek or a stop at the end.
	 */
	private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Back is disabled below 60 units because a step there would only clamp to 0.
			if (progress < 60){	
				leftBtn.setEnabled(false);
				leftBtn.setBackgroundResource(R.drawable.left_btn2);
			} else{
				leftBtn.setEnabled(true);
				leftBtn.setBackgroundResource(R.drawable.left_btn);
			}
			// Forward is disabled within 60 units of the end. Within 5 units, playback is marked
			// stopped and the play icon is shown.
			if(seekMax-progress<60){
				rightBtn.setEnabled(false);
				rightBtn.setBackgroundResource(R.drawable.right_btn2);
			} else{
				rightBtn.setEnabled(true);
				rightBtn.setBackgroundResource(R.drawable.right_btn);
			}
			
			if(seekMax-progress<5){				
				playBtn.setBackgroundResource(R.drawable.play_btn);
				BaseClassParams.vodIsPlay=false;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {			
			// Stops the service's time updates while the user drags, so they do not move the
			// thumb.
			if(app.getVodService()!=null){
				app.getVodService().stopSeekTime();
			}
			
		}
		@Override
		@Instrumented
		public void onStopTrackingTouch(SeekBar seekBar) {
			VdsAgent.onStopTrackingTouch(this, seekBar);
			// Releasing at least 5 units before the end seeks there and plays.
			if(seekMax-seekBar.getProgress()>=5){				
				if(app.getVodService()!=null){
					app.getVodService().SeekPlay(seekBar.getProgress());
				}
				playBtn.setBackgroundResource(R.drawable.pause_btn);
				BaseClassParams.vodIsPlay=true;
			}else{
				// Releasing within 5 units of the end stops playback: native media for playType 2,
				// the surface player otherwise. The bar then snaps to the end and the start label
				// copies the end label.
				if(app.getVodService()!=null){
					app.getVodService().stopSeekTime();
				}
				
				if(BaseClassParams.playType==2){
					SDLAdapterJni.StopVodMedia("");
				}else{
					SurfaceMediaPlayFactory.getInstance().pausePlay();
				}
				seekBar.setProgress(seekMax);
				labStartTime.setText(labEndTime.getText());
			}
		}
	}
	
	/**
	 * Dispatches on the "sType" extra. Broadcasts without extras are ignored.
	 */
	public class VodVideoFullReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {			
			Bundle bundle = intent.getExtras();
			if (bundle != null) {				
				String strType=bundle.getString("sType");
				if(strType.equals("exit")){
					// A remote close goes through the same single-run exit as the back key.
					onBackPressed();
				}else if(strType.equals("updateSeek")){
					labEndTime.setText(bundle.getString("end"));
					labStartTime.setText(bundle.getString("time"));

					int curPos=bundle.getInt("progress");
					SeekBarId.setProgress(curPos);
				}else if("setVideo".equals(strType)){
					if(app.getAvJni() != null)
						app.getAvJni().ReplaceVideoPlayer(videoTeacher);		
					videoTeacher.isDraw=false;
				}else if("PlayBackOver".equals(strType)){
		            // At the end of playback the video is hidden, the audio-only image is shown,
		            // and the controls are forced visible.
		            sdlVideoPlayerId.setVisibility(View.INVISIBLE);	            
		            ImgVideo.setVisibility(View.VISIBLE);
		    		layVideoCtrl.setVisibility(View.VISIBLE);
		    		topTools_changeVideo.setVisibility(View.VISIBLE);
				}else if("changeVideoWH".equals(strType)){
					int w=bundle.getInt("w");
					int h=bundle.getInt("h");		
					setVideWH(w,h);
				}else if("loadingVisableChange".equals(strType)){
					boolean setVisable=bundle.getBoolean("visable");
					setLoadingVisable(setVisable);
				}else if("refreashSDLVideo".equals(strType)){					
					// "refreashSDLVideo" forces a native pause/resume cycle. "ResumePlayMedia"
					// runs one only when the surface has left its container or a refresh is
					// pending.
					refreashSDLVideo(true);
				}else if("ResumePlayMedia".equals(strType)){
					refreashSDLVideo(false);
				}else if("RtmptNotifyStartSwitchLine".equals(strType)){				
					// Shows the blocking overlay while a line switch runs. It is cleared when
					// loading is next hidden.
					id_forbid_bg.setVisibility(View.VISIBLE);
				}else if("cacheprogress".equals(strType)){
					int cacheProgress=bundle.getInt("progress");					
					SeekBarId.setSecondaryProgress(cacheProgress);
				}
			}
		}
	}
	
	@Override
	protected void onStop() {		
		super.onStop();
		// Skipped after a back press. Otherwise it records the play state and pauses the service.
		// vodIsPlay itself is left as it was, so onResume can restore it.
		if(!tempVodPlayStatus){		
			tempVodPlayStatus=BaseClassParams.vodIsPlay;
			if(BaseClassParams.vodIsPlay){			
				playBtn.setBackgroundResource(R.drawable.play_btn);
				if(app.getVodService()!=null){
					app.getVodService().pauseBackPlay();
				}
			}
		}
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
		// After returning from the background in a playing state, this seeks to the current
		// position. Play is marked only if at least 1 unit remains. The flag stays set until
		// refreashSDLVideo clears it.
		if(tempVodPlayStatus){
			if(app.getVodService()!=null){
				app.getVodService().SeekPlay(SeekBarId.getProgress());
			}
			if(seekMax-SeekBarId.getProgress()>=1){	
				playBtn.setBackgroundResource(R.drawable.pause_btn);
				BaseClassParams.vodIsPlay=true;
			}
		}
	}
	
	private void refreashSDLVideo(Boolean isForce){
		// A pending restore from onStop forces a refresh and is consumed here.
		if(tempVodPlayStatus){
			isForce=true;
			tempVodPlayStatus=false;
		}
		// The refresh runs when the surface is no longer in this screen's container or when
		// forced. Only playType 2 does anything: it pauses natively, then calls nativeResume after
		// delaySDLtime.
		if((sdlSurface.getParent() != sdlVideoPlayerId)||isForce){
			tempVodPlayStatus=false;
			if(BaseClassParams.playType==2){
				SDLAdapterJni.handlePause(); 
				handler.postDelayed(new Runnable() { 
					public void run() { 
						SDLAdapterJni.nativeResume();
				    }   
				}, BasePlayBlackClassParams.delaySDLtime);
			}
		}
	}
}
