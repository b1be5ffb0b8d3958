/*
 * Shows recorded class playback full screen, with a whiteboard page and an SDL video surface where
 * one fills the screen and the other sits in a draggable mini frame. onCreate reads the launch
 * extras (times, seek range, cache progress, class state, page ratio), creates a new SDLSurface,
 * hands it to SDLAdapterJni and lays out both panes. After that, broadcasts with the action
 * "action.wbfull.pageturn" reach WbFullReceiver and drive page, laser pen, shape, seek, loading
 * and class-state updates. Playback state is shared with other screens through static
 * BaseClassParams fields and the KooData singleton. Leaving runs once through gotoNormalView,
 * which returns orientation flags as the activity result and stores the video container in
 * KooData.
 */
package com.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaria.VideoAnimal;
import com.raltaria.VideoAnimalListener;
import com.lanmelia.draggroup.DragFrameLayout;
import com.lanmelia.draggroup.DragFrameListener;
import com.dramevel.koo_main.view.TouchView;
import com.lanmelia.draggroup.TouchViewListener;
import com.melmenix.WhiteBoard.RectInfo;
import com.melmenix.WhiteBoard.WBImageView;
import com.gkdemo.gksdk.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.BasePlayBlackClassParams;
import com.utils.ImageLoaderUtils;
import com.utils.LogUtil;
import com.utils.ToolsUtils;
import com.utils.ToolsUtils.ClassState;
import com.utils.UIUtils;
import com.utils.WaterMarkAnimatorUtils;

import net.dramevel.Manifest;

import org.libsdl.app.SDLAdapterJni;
import org.libsdl.app.SDLSurface;

/**
 * Handles every button click through onClick, and receives single taps and left or right flings
 * from touchView through TouchViewListener.
 */
@SuppressWarnings("deprecation")
public class KooVodWhiteBFullSActivity extends Activity implements OnClickListener,TouchViewListener {
	private WBImageView Img_WhiteBoard;
	private SDLSurface sdlSurface;
	private LinearLayout sdlVideoPlayerId;
	private ImageView Img_LightPen;
	private Button playBtn;
	private TextView labStartTime;
	private TextView labEndTime;
	private TextView kuaijing_starttime;
	private TextView kuaijing_endtime;
    private SeekBar SeekBarId;
	/**
	 * Upper bound of the seek bar and the detail progress bar; positions within 5 of it are
	 * treated as the end of playback.
	 */
	private int seekMax;
	private RelativeLayout layVideoCtrl;
	private RelativeLayout progressdetail;
	private ProgressBar progressdetailpb;
    private RelativeLayout id_forbid_bg; 
    private View shuiyinLayout;
    private View view_video_loading;
    private RelativeLayout shuiyinbk_layout;
    private WbFullReceiver wbfullReceiver;
    /**
     * Last laser pen position on screen, used as the start point of the next pen translate
     * animation.
     */
    private Point prePt = new Point();
    private KooData app;
    /**
     * Result intent for the exit; set to null after the first exit so gotoNormalView acts only
     * once.
     */
    private Intent intentReturn = new Intent();
    /**
     * False until the first page update; pen and shape broadcasts are ignored while it is false.
     */
    private boolean isShowShape = false;
    /**
     * True while the loading overlay is shown and for one second after it is hidden; the exit
     * button and the double-tap exit are ignored meanwhile.
     */
    private boolean isLoadingVideo = false;
    /**
     * onStop sets it to whether playback was running, so onResume can restart it; gotoNormalView
     * sets it to true so onStop does not pause playback on the way out.
     */
    private boolean tempVodPlayStatus = false; // 退出时的播放状态
	private WaterMarkAnimatorUtils animatorUtils = new WaterMarkAnimatorUtils();
	private ClassState curClassState;
	/**
	 * Scale type taken from the layout, restored for page bitmaps after a blank whiteboard has
	 * switched the view to FIT_XY.
	 */
	private ImageView.ScaleType wb_saletype;
	/**
	 * Video height divided by width; the default 0.75 is a 4:3 picture.
	 */
	private double videoScale = 3.0/4;
	/**
	 * Progress seen in the previous change event, compared with the new one to choose the rewind
	 * or forward icon.
	 */
	private int oldProgress = 0;
	private Rect oldRect = new Rect();
	private Rect newRect = new Rect();
    OrientationEventListener mOrientationListener; //屏幕方向改变监听器
	/**
	 * From the launch extras. When false, setActivityScreenSENSOR does nothing, and a portrait
	 * configuration change forces landscape once instead of leaving.
	 */
	private boolean isRotate = true;
	private int videoH = 0;
	private int videoW = 0;
    private ImageView logovideoid;
    private RelativeLayout koologo_id;
	private LinearLayout speedlayout;
	private TextView speedlabel;
	/**
	 * Above 1 means a portrait page. It decides whether the layout switch button is shown, how the
	 * whiteboard pane is sized and how rotation is handled.
	 */
	private double whiteBoardScale; //高宽的比例
	private ImageView kuaijingicon;
	private ImageView ImgVideo; // 头像
	/**
	 * Last angle in degrees reported by the orientation listener, read at exit to fill the
	 * isVertical result.
	 */
	private int curOrientation = 0;
	private TextView speed08;
	private TextView speed1;
	private TextView speed125;
	private TextView speed15;
	private TextView speed2;
	private Button new_full_switchLayout;
	private FrameLayout new_full_biglayout;
	private FrameLayout new_full_video_layout_fl;
	private FrameLayout videolayout;
	private Toolbar id_full_toolbar;
	private TextView new_full_title;
	private Button new_full_exit;
	private DragFrameLayout new_full_minlayout;
	private FrameLayout whiteboardlayout;
	private String title = "";
	/**
	 * Compared with the new whiteBoardScale in updateWBPage to detect when a page crosses from
	 * landscape to portrait or back.
	 */
	private double oldScale = 3.0/4; //上一次的比例 ----（init默认横屏）
	private Button tominvideo;
	private ImageView minimage;
	/**
	 * Mini frame position saved by the tominvideo click, used as the target when the minimage
	 * click brings the video back.
	 */
	private Point originPos;
	/**
	 * Main-thread handler for the delayed page refresh in onWindowFocusChanged and the delayed
	 * layout refit in updateWBPage.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	private TouchView touchView;
	private VideoAnimal videoAnimal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the surface must be attached to SDLAdapterJni and to its container
        // before the layout is sized, and playback resumes only after a delay once the surface is
        // in place.
        super.onCreate(savedInstanceState);
		isShowShape = false;
		setContentView(R.layout.new_vodfull_layout_);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ImageLoaderUtils.getInstance().initConfig(this);
		app = KooData.getInstance();
	    // A fresh SDLSurface is created for this screen and set as the native adapter's surface,
	    // so video frames are drawn here while this activity runs.
	    sdlSurface = new SDLSurface(getApplicationContext());
	    SDLAdapterJni.mSurface = sdlSurface;
	    sdlSurface.enableSensor(Sensor.TYPE_ACCELEROMETER, true);
	    Img_LightPen = (ImageView) findViewById(R.id.Img_LightPen);
	    Img_WhiteBoard = (WBImageView) findViewById(R.id.Img_whiteboard);
		// Gives the whiteboard view the text view it uses for the page number.
		Img_WhiteBoard.wbshuye = (TextView)findViewById(R.id.wb_shuye);
	    layVideoCtrl = (RelativeLayout) findViewById(R.id.layWBVodCtrl);
	    playBtn = (Button) layVideoCtrl.findViewById(R.id.play_btn);
	    playBtn.setSelected(true);
	    labStartTime = (TextView) layVideoCtrl.findViewById(R.id.labStartTime);
	    labEndTime = (TextView) layVideoCtrl.findViewById(R.id.labEndTime);
	    SeekBarId = (SeekBar) layVideoCtrl.findViewById(R.id.barSeekCtrl);


	    id_forbid_bg = (RelativeLayout) layVideoCtrl.findViewById(R.id.id_forbid_bg);
	    id_forbid_bg.setVisibility(View.GONE);
	    SeekBarId.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
	    view_video_loading = findViewById(R.id.id_include_wb);
	    view_video_loading.setVisibility(View.INVISIBLE);

		shuiyinbk_layout = (RelativeLayout) findViewById(R.id.shuiyinbkWB_layout);
		
		LayoutInflater inflater = this.getLayoutInflater();
		if (ToolsUtils.isDuoNa()) {
			shuiyinLayout = inflater.inflate(R.layout.shuiyin_duona_layout_, null);
		}else {
			shuiyinLayout = inflater.inflate(R.layout.shuiyin_layout_, null);
		}
		// The watermark starts fully transparent; animatorUtils animates it after it is added to
		// its holder.
		shuiyinLayout.setAlpha(0.0f);
		shuiyinbk_layout.addView(shuiyinLayout);
	    layVideoCtrl.setOnClickListener(this);
	    playBtn.setOnClickListener(this);
	    Img_WhiteBoard.rectInfo().SetAutoLandscape(true);
		
		wb_saletype = Img_WhiteBoard.getScaleType();

	    logovideoid = (ImageView) findViewById(R.id.videologo);
		if (ToolsUtils.isDuoNa()) {
            UIUtils.loadDrawableImage(R.drawable.duonalogovideo, logovideoid);
		}
	    if (logovideoid.getBackground() != null)
	    	logovideoid.getBackground().setAlpha(120);
	    if(!ToolsUtils.isKOO() && !ToolsUtils.isDuoNa()){
	    	logovideoid.setVisibility(View.INVISIBLE);
	    }
        sdlVideoPlayerId = (LinearLayout) findViewById(R.id.SDLVideoPlayerId);
		// Playback is paused while the surface moves. The container that an earlier exit left in
		// KooData is emptied and the reference cleared before the new surface is added here.
		if (BaseClassParams.vodIsPlay)
			SDLAdapterJni.handlePause();
		if (app.getSdlVideoPlayerId() != null) {
			app.getSdlVideoPlayerId().removeAllViews();
			app.setSdlVideoPlayerId(null);
		}
	    sdlVideoPlayerId.addView(sdlSurface);

		speedlabel = (TextView) findViewById(R.id.speed_label);
		speedlabel.setOnClickListener(this);
		speedlayout = (LinearLayout) findViewById(R.id.speed_layout);
		speed08 = (TextView) findViewById(R.id.speed_0_8);
		speed1  = (TextView) findViewById(R.id.speed_1_0);
		speed125 = (TextView) findViewById(R.id.speed_1_25);
		speed15 = (TextView) findViewById(R.id.speed_1_5);
		speed2 = (TextView) findViewById(R.id.speed_2_0);
		speed08.setOnClickListener(this);
		speed1.setOnClickListener(this);
		speed125.setOnClickListener(this);
		speed15.setOnClickListener(this);
		speed2.setOnClickListener(this);
        progressdetail = (RelativeLayout) findViewById(R.id.progressdetail);
        progressdetail.setVisibility(View.INVISIBLE);
        kuaijing_starttime = (TextView) findViewById(R.id.kuaijing_starttime);
        kuaijing_endtime = (TextView) findViewById(R.id.kuaijing_endtime);
        progressdetailpb = (ProgressBar) findViewById(R.id.progressdetailpb);
        
        new_full_video_layout_fl = (FrameLayout) findViewById(R.id.new_full_video_layout_fl);
        new_full_biglayout = (FrameLayout) findViewById(R.id.new_full_biglayout);
        new_full_biglayout.setOnClickListener(this);
        videolayout = (FrameLayout) findViewById(R.id.video_layout);
        whiteboardlayout = (FrameLayout) findViewById(R.id.new_full_vodwhiteboard_layout);
		switchLayoutBtn = (Button) findViewById(R.id.new_full_switchLayout);
		switchLayoutBtn.setOnClickListener(this);
		kuaijingicon = (ImageView) findViewById(R.id.kuaijingicon);
		kuaijingicon.setSelected(false);
		new_full_title = (TextView) findViewById(R.id.new_full_title);

		// The launch intent must carry extras: b is used without a null check, and every value
		// below comes from it.
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		String startTime = b.getString("startTime");
		String endTime = b.getString("endTime");
		seekMax = b.getInt("seekMax");
		int curSeek = b.getInt("curSeek");
		curClassState = (ClassState) b.getSerializable("curClassState");
		title = b.getString("title");
		new_full_title.setText(title);
		labStartTime.setText(startTime);
		labEndTime.setText(endTime);
		kuaijing_endtime.setText(endTime);
        kuaijing_starttime.setText(startTime);
        SeekBarId.setMax(seekMax);
        SeekBarId.setProgress(curSeek);
        // The detail bar shown while dragging starts full; seek events later set it to the current
        // position.
        progressdetailpb.setMax(seekMax);
        progressdetailpb.setProgress(seekMax);
        int cacheProgress = b.getInt("cacheprogress");
        SeekBarId.setSecondaryProgress(cacheProgress);
        progressdetailpb.setSecondaryProgress(cacheProgress);
        
        boolean setVisable = b.getBoolean("visable");

        new_full_exit = (Button) findViewById(R.id.new_full_exit);
        new_full_exit.setOnClickListener(this);
        
        new_full_minlayout = (DragFrameLayout) findViewById(R.id.new_full_minlayout);
        // On devices where ToolsUtils.isExceed_7() is true, in whiteboard layout the surface is
        // hidden while the mini frame is dragged and re-added to its container when the drag ends.
        if(ToolsUtils.isExceed_7()){
	        new_full_minlayout.setDragFrameListener(new DragFrameListener(){
				@Override
				public void dragMoving() {
					if(ToolsUtils.isWBLayout()){
						sdlSurface.setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public void dragMoveEnd() {
					if(ToolsUtils.isWBLayout()){
						sdlSurface.setVisibility(View.VISIBLE);
						sdlVideoPlayerId.removeAllViews();
					    sdlVideoPlayerId.addView(sdlSurface);
					}
				}
	        });
        }
        setLoadingVisable(setVisable);
		whiteBoardScale = b.getDouble("whiteBoardScale");
		// oldScale starts on the other side of 1 from the incoming ratio. For example,
		// whiteBoardScale 1.5 gives oldScale 0.75, so a first page that is still portrait counts
		// as a crossing in updateWBPage and schedules a layout refit.
		if(whiteBoardScale > 1){ //whiteBoardScale 竖屏、横屏
			oldScale = 3.0/4;//横屏
		}else{ //false 横屏
			oldScale = 1.4; //竖屏
		}
		isRotate = b.getBoolean("isRotate"); //是否记住之前方向
	    ImgVideo = (ImageView) findViewById(R.id.new_videouser);

	    if(BaseClassParams.vodIsPlay)
	    	playBtn.setSelected(true);
	    else
	    	playBtn.setSelected(false);
	    
		Point pt = new Point();
		getWindowManager().getDefaultDisplay().getSize(pt);
		// whiteSize_type 1 locks landscape with the sensor off. Any other value allows landscape
		// rotation by sensor, but only when isRotate is true.
		if(BaseClassParams.whiteSize_type == 1){ //强制横屏、 课件横屏，不能切换成竖屏
			UIUtils.SetActivityVerticalScreen(this, false);
			UIUtils.setActivityScreenNOSENSORN(this);
		}else{
			UIUtils.SetActivityVerticalScreen(this, false);
			setActivityScreenSENSOR(this);
		}
	    // The watermark gets the user name and id only when the playback service and its local
	    // user exist.
	    if(app.getVodService()!=null && app.getVodService().GetLocalUser()!=null){
			animatorUtils.ListenerView(shuiyinLayout,this,pt,app.getVodService().GetLocalUser().getUserName(),app.getVodService().GetLocalUser().getUserDBId());
		}
		if(BaseClassParams.isPlayShuiyin && animatorUtils != null){
			animatorUtils.restoreAnim();
		}
		// This local handler resumes native playback after BasePlayBlackClassParams.delaySDLtime,
		// once the new surface is attached, and later hides the toolbar.
		Handler handler = new Handler();
	    handler.postDelayed(new Runnable() {
			public void run() {
				// 执行代码---刷新
				if (BaseClassParams.vodIsPlay)
					SDLAdapterJni.handleResume();
			}

		}, BasePlayBlackClassParams.delaySDLtime);
		koologo_id = (RelativeLayout) findViewById(R.id.koologo_id);
		setLogoVisable(View.INVISIBLE);
		id_full_toolbar = (Toolbar) findViewById(R.id.id_full_toolbar);
		initData();
		// The ratio is taken from the native video size when both sides are known, for example
		// 1280x720 gives 0.5625. changeVideoWH below computes it again from the same values.
		if(SDLAdapterJni.videoHeight != 0 && SDLAdapterJni.videoWidth != 0){
			videoScale = SDLAdapterJni.videoHeight*1.0 / (SDLAdapterJni.videoWidth*1.0);
		}else{
			videoScale = 3.0/4;
		}
		switchLayoutTo(BaseClassParams.WbandVideoLayouttYPE);
		changeVideoWH(SDLAdapterJni.videoWidth,SDLAdapterJni.videoHeight);
		// Records the mini frame bounds as they are at this point in onCreate.
		oldRect.left = new_full_minlayout.getLeft();
		oldRect.riht = new_full_minlayout.getRight();
		oldRect.top = new_full_minlayout.getTop();
		oldRect.bottom = new_full_minlayout.getBottom();
		updateClassState(curClassState); // 显示默认头像
		id_full_toolbar.setVisibility(View.VISIBLE);
		layVideoCtrl.setVisibility(View.VISIBLE);
		initTool();
		initOrientation(); //检测横竖屏
		setToolViewVisable(true);
		handler.postDelayed(new Runnable() {
			public void run() {
				setToolViewVisable(false);
			}

		}, 3000); //三秒后自动隐藏
		// The flag is read before setSelectSpeedTextView writes a label such as "1.0X", so that
		// text can be replaced by the string resource when the flag was set.
		Boolean isShowBeishu = BaseClassParams.isShowBeishu;
		initSpeedTextView();
		setSelectSpeedTextView(BaseClassParams.playSpeed);
		// 重复进来之后，设置一下speedlabel
		if(isShowBeishu){
			BaseClassParams.isShowBeishu = true;
			speedlabel.setText(KooData.getString(this, R.string.speedlabel));
		}
		tominvideo = (Button)findViewById(R.id.tominvideo);
		tominvideo.setOnClickListener(this);
		minimage = (ImageView) findViewById(R.id.minimage);
		minimage.setOnClickListener(this);
		// Animates the mini frame between its position and the minimage icon. On the same devices
		// as the drag listener, the surface is hidden during the move and re-added when it ends.
		videoAnimal = new VideoAnimal(new_full_minlayout, minimage);
		if(ToolsUtils.isExceed_7()){
			videoAnimal.setVideoAnimalListener(new VideoAnimalListener() {
				
				@Override
				public void moving() {
					if(ToolsUtils.isWBLayout()){
						sdlSurface.setVisibility(View.INVISIBLE);
					}
				}
				
				@Override
				public void moveEnd() {
					if(ToolsUtils.isWBLayout()){
						sdlSurface.setVisibility(View.VISIBLE);
						sdlVideoPlayerId.removeAllViews();
					    sdlVideoPlayerId.addView(sdlSurface);
					}
				}
			});
		}
		
        // Single taps and flings on this view arrive at onSingleTapUp, onFlingToLeft and
        // onFlingToRight.
        touchView = (TouchView) findViewById(R.id.touchView);
        touchView.addListener(this);
    }
    
    /**
     * Each reported angle is stored. When the device is held sideways and the page is landscape
     * (ratio strictly below 1), isRotate is set again and sensor rotation is turned back on. A
     * ratio of exactly 1 does not qualify.
     */
    private void initOrientation() {
    	curOrientation = 0;
		mOrientationListener = new OrientationEventListener(this,SensorManager.SENSOR_DELAY_NORMAL){
			@Override
			public void onOrientationChanged(int orientation) {
				curOrientation = orientation;
				if(UIUtils.isHorizScreen(curOrientation) && whiteBoardScale < 1){//横屏且为横屏课件时恢复按传感器旋转
					isRotate = true; //isRotate的默认值是true.
					UIUtils.setActivityScreenSENSOR(KooVodWhiteBFullSActivity.this);
				}
			}
		};
		UIUtils.setOrientationListener(mOrientationListener,true);
    }

	/**
	 * Sensor rotation is granted only while isRotate is true, so a screen that must stay landscape
	 * is not unlocked here.
	 */
	private void setActivityScreenSENSOR(Activity activity){
		if(isRotate)
			UIUtils.setActivityScreenSENSOR(activity);
	}

    /**
     * Sets the 4:3 default; onCreate replaces it right after from the native video size.
     */
    private void initData() {
    	videoScale = 3.0/4;
	}

	/**
	 * In video layout the surface fills the screen by aspect ratio. With a 1920x1080 screen (ratio
	 * 0.5625) and videoScale 0.75 the screen ratio is not larger, so the height is 1080 and the
	 * width is 1080/0.75 = 1440. With videoScale 0.5 the width is 1920 and the height 960. In
	 * whiteboard layout the video is a quarter of the screen width, for example 480x360. In any
	 * other state the current params are applied again unchanged.
	 */
	private void updateVideoLayout(){
		ViewGroup.LayoutParams lp = sdlSurface.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;

		if(ToolsUtils.isVideoLayout()){
			double sc = screenHeigh*1.0/(screenWidth*1.0);
			if(sc > videoScale){
				lp.width = screenWidth;
				lp.height = (int) (screenWidth * videoScale);
				sdlSurface.setLayoutParams(lp);
			}else{
				lp.height = screenHeigh;
				lp.width = (int) (screenHeigh * (1/videoScale));
				sdlSurface.setLayoutParams(lp);
			}
		}else if(ToolsUtils.isWBLayout()){
			lp.width = screenWidth/4;
			lp.height =(int) (lp.width * videoScale);
		}
		sdlSurface.setLayoutParams(lp);
	}

	private void changeVideoWH(int w, int h) {
		// Sizes of at most 4x3 (including 0x0 before the video is known) fall back to 4:3 without
		// touching the player. Any larger size, for example 1920x1080, sets the ratio to 0.5625
		// and resumes the player before resizing.
		if(w <= 4 && h <= 3){
			videoScale = 3.0/4;
			updateVideoLayout();
		}else{
			videoScale = h*1.0/(w*1.0);
			ToolsUtils.resumePlayer();
			updateVideoLayout();
		}
	}
	private Button switchLayoutBtn;
	/**
	 * 2 puts the video large and the whiteboard small; 1 does the reverse; any other value only
	 * refreshes the sizes. Both containers are emptied first because a view can be added to only
	 * one parent at a time. The choice is stored in the shared BaseClassParams field, which
	 * onCreate and the switch button read back. The fixed sizes set here are replaced by
	 * updateWhiteBoard and updateVideoLayout.
	 */
	private void switchLayoutTo(int toLayout) {
		if(toLayout == 2){
			BaseClassParams.WbandVideoLayouttYPE = BaseClassParams.VIDELLAYOUT;
			new_full_video_layout_fl.removeAllViews();
			new_full_biglayout.removeAllViews();
			whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(120, 90));
			videolayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			new_full_biglayout.addView(videolayout);
			new_full_video_layout_fl.addView(whiteboardlayout);
			setLogoVisable(View.VISIBLE);
			android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) logovideoid.getLayoutParams();
			params.height = 80; params.width = 300;
			logovideoid.setLayoutParams(params);
		}else if(toLayout == 1){
			BaseClassParams.WbandVideoLayouttYPE = BaseClassParams.WBLAYOUT;
			new_full_biglayout.removeAllViews();
			new_full_video_layout_fl.removeAllViews();
			videolayout.setLayoutParams(new FrameLayout.LayoutParams(120, 120));
			whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			new_full_biglayout.addView(whiteboardlayout);
			new_full_video_layout_fl.addView(videolayout);
			setLogoVisable(View.VISIBLE);
			android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) logovideoid.getLayoutParams();
			params.height = 30; params.width = 120;
			logovideoid.setLayoutParams(params);
		}
		updateWhiteBoard();
		updateVideoLayout();
	}

	/**
	 * The switch button is offered only for landscape pages (ratio at most 1). With a 1920x1080
	 * screen and the video in the background, a landscape page gets a 480x360 pane, and a portrait
	 * page gets 480 by (1080/4)*0.6 = 162. With the page in the background, a landscape page fills
	 * the screen with landscape orientation, while a portrait page turns the sensor off, switches
	 * to vertical and takes the full screen size. The video then becomes a quarter of the width at
	 * videoScale.
	 */
	private void updateWhiteBoard() {
		if (whiteBoardScale <= 1){
			switchLayoutBtn.setVisibility(View.VISIBLE);
		} else {
			switchLayoutBtn.setVisibility(View.INVISIBLE);
		}
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;

		if(ToolsUtils.isVideoLayout()){ //视频在背景
			videolayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenHeigh));
			int videoHeight = (int)(screenHeigh*(3.0/4));

			if (whiteBoardScale <= 1){//横屏课件
				whiteboardlayout.setBackgroundColor(Color.BLACK);
				whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth/4, (int)((screenWidth/4)*(3.0/4))));
			}else{//竖屏课件
				whiteboardlayout.setBackgroundColor(Color.WHITE);
				whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth/4, (int)((screenHeigh/4)*0.6)));
			}
		}else{ //课件在背景
            if (whiteBoardScale <= 1){
                whiteboardlayout.setBackgroundColor(Color.BLACK);
                setActivityScreenSENSOR(this); //之前定义的方向
				UIUtils.SetActivityVerticalScreen(this, false);
				whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }else{
            	whiteboardlayout.setBackgroundColor(Color.WHITE);
				UIUtils.setActivityScreenNOSENSORN(this);
				UIUtils.SetActivityVerticalScreen(this, true);
            	whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenHeigh));
            }
			videolayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth/4, (int)((screenWidth/4)*videoScale)));
		}
	}

	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The receiver is registered once, on the first gained focus, and unregistered in
        // onDestroy. Delivery is limited to broadcasts from this app: by RECEIVER_NOT_EXPORTED from
        // API 33, by the app's signature permission before it.
        if(hasFocus){
			if(wbfullReceiver == null){
				wbfullReceiver = new WbFullReceiver();
	            IntentFilter filter = new IntentFilter();
	            filter.addAction("action.wbfull.pageturn");
			    if (Build.VERSION.SDK_INT >= 33) {
			        registerReceiver(wbfullReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			    } else {
			        registerReceiver(wbfullReceiver, filter, Manifest.permission.INTERNAL_BROADCAST, null);
			    }
			}

		    handler.postDelayed(new Runnable() {
				public void run() {
					// 执行代码---刷新
					if(app == null){ 
						app = KooData.getInstance();
					}
				    updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());
					Img_WhiteBoard.addCurPageShape(app.getWbPageID());
				}

			}, 500);
		    if(app == null){
		    	app = KooData.getInstance();
		    }
        }
    }

	@Override
	public void onBackPressed() {
		gotoNormalView(false);
	}

	/**
	 * Called when a portrait configuration change needs this screen to close; the result then
	 * reports landscape.
	 */
	public void onBackPressedByRotate() {
		gotoNormalView(true);
	}

	/**
	 * intentReturn works as a once-only guard. The isRotate parameter hides the field. When true,
	 * isVertical is reported as false whatever the angle; otherwise it comes from curOrientation.
	 * The video container is stored in KooData so the next screen that takes the surface can empty
	 * it.
	 */
	private void gotoNormalView(boolean isRotate){
		if (intentReturn != null) {
				ToolsUtils.setFullTrue();
				tempVodPlayStatus = true;
				boolean isVer = UIUtils.isVerticalScreen(curOrientation); //点击退出时 传递此变量给竖屏界面
				if(isRotate)
					isVer = false; //isRotate传递的是横屏,把isVer置为横屏。
				intentReturn.putExtra("isRotate", isRotate);
				intentReturn.putExtra("isVertical", isVer);
				setResult(Activity.RESULT_OK, intentReturn);
				//把sdlvideoplyaer放入Ap变量中。
				app.setSdlVideoPlayerId(sdlVideoPlayerId);
				intentReturn = null;
				if(animatorUtils != null)
					animatorUtils.finishAnim();
				finish();
			}
	}

	/**
	 * The ratio comes from the bitmap, for example 1080 wide by 1920 high gives about 1.78
	 * (portrait); no bitmap gives 0.75. A blank whiteboard shows a stretched drawable with no page
	 * bitmap. A page bitmap keeps the layout scale type and sets vertical screen only when it is
	 * taller than wide. A missing bitmap shows the load-failed drawable. Shapes are requested from
	 * the service after isShowShape is set.
	 */
	private void updateWBPage(Bitmap wbBmp, String sPageID, boolean bWhiteBoard) {
		if(wbBmp != null){
			whiteBoardScale = wbBmp.getHeight()*1.0 / (wbBmp.getWidth()*1.0);
		}else{
			whiteBoardScale = 3.0/4;
		}
        Img_LightPen.clearAnimation();
        Img_LightPen.setVisibility(View.INVISIBLE);
        if(bWhiteBoard){
			UIUtils.SetActivityVerticalScreen(this, false);
        	Img_WhiteBoard.setPageBitmap(null, sPageID);
            UIUtils.loadDrawableImage(R.drawable.whiteboard, Img_WhiteBoard);
        	Img_WhiteBoard.setScaleType(ScaleType.FIT_XY);
        }else{
			Img_WhiteBoard.setScaleType(wb_saletype);
        	if(wbBmp != null){
				if(wbBmp.getHeight() > wbBmp.getWidth())
					UIUtils.SetActivityVerticalScreen(this, true);
				else
					UIUtils.SetActivityVerticalScreen(this, false);
            	Img_WhiteBoard.setPageBitmap(wbBmp, sPageID);
        	}else{
                UIUtils.loadDrawableImage(R.drawable.loadfailed, Img_WhiteBoard);
        	}
        }
        isShowShape = true;
        if(app.getVodService() != null)
        	app.getVodService().ClientInvokeGetShapesRQFun(sPageID);
		//初始化水印单元坐标点(静态)
		Point pt = new Point();
		getWindowManager().getDefaultDisplay().getSize(pt);
		animatorUtils.setBound(pt);
			// Only a crossing of ratio 1 triggers the refit, and exactly 1 counts as landscape.
			// For example, going from 0.75 to 1.33 waits 200 ms so the page is fitted first, then
			// forces whiteboard layout for the portrait page and repositions the mini frame.
			// oldScale is updated afterwards so the next page is compared with this one.
			if((oldScale <= 1 && whiteBoardScale > 1) || 
					(oldScale > 1 && whiteBoardScale <= 1)){
				handler.postDelayed(new Runnable() { //先适配课件，然后再微调视频
					@Override
					public void run() {
						new_full_minlayout.updateCanDranPos(0);  /** 0 种类型----适配类型，主屏设置成适应 */
						if(whiteBoardScale > 1){
							switchLayoutTo(1);
						}else{
							switchLayoutTo(BaseClassParams.WbandVideoLayouttYPE);
						}
						resetVideoPos(); //重置位置
					}
				}, 200);
			}
		oldScale = whiteBoardScale;
        
    }

	/**
	 * The pen position arrives as fractions of the original page. It is mapped through the
	 * whiteboard's offset and scale, for example offset 40, width 1000, x 0.5 and scale 0.8 give
	 * 40 + 500*0.8 = 440. The animation runs from the previous point over 500 ms and stays at its
	 * end. prePt is updated before the animation starts, so the next move begins here.
	 */
	public void updateOnLaserPen(boolean bShow, double dOrgX, double dOrgY) {
        if(bShow) {
            Img_LightPen.setVisibility(View.VISIBLE);
            RectInfo rt = Img_WhiteBoard.rectInfo();
            int nToX = (int) (rt.getXOff() + (rt.getOrgWidth() * dOrgX) * rt.getfWidthScale());
            int nToY = (int) (rt.getYOff() + (rt.getOrgHeight() * dOrgY) * rt.getfHeightScale());
            Animation penAnim = new TranslateAnimation(prePt.x, nToX, prePt.y, nToY);
            prePt.set(nToX, nToY);
            penAnim.setFillAfter(true);
            penAnim.setDuration(500);
            Img_LightPen.clearAnimation();
            Img_LightPen.startAnimation(penAnim);
        } else {
            Img_LightPen.clearAnimation();
            Img_LightPen.setVisibility(View.INVISIBLE);
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(wbfullReceiver != null)
			unregisterReceiver(wbfullReceiver);
		UIUtils.setOrientationListener(mOrientationListener,false);
	}


	private boolean isLoading() {
		return isLoadingVideo;
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
        if(view.getId() == R.id.new_full_exit){   //退出
            if(!isLoading()){
                onBackPressed();
            }
        }else if (view.getId() == R.id.play_btn) {// 播放
			if (app.getVodService() != null) {
				// From a paused state, playback restarts at the current position when at least one
				// unit remains before seekMax, and at 0 otherwise. The ternary flips vodIsPlay.
				// Local playback also shows the loading overlay.
				if (!BaseClassParams.vodIsPlay) {
					if((seekMax - SeekBarId.getProgress() >= 1)){
						BaseClassParams.vodIsPlay = BaseClassParams.vodIsPlay ? false
								: true;
						playBtn.setSelected(true);
						app.getVodService().SeekPlay(SeekBarId.getProgress());
						if(ToolsUtils.isLocalPlay()){
							setLoadingVisable(true);
						}
					}else{
						BaseClassParams.vodIsPlay = BaseClassParams.vodIsPlay ? false
								: true;
						playBtn.setSelected(true);
						app.getVodService().SeekPlay(0);
						if(ToolsUtils.isLocalPlay()){
							setLoadingVisable(true);
						}
					}
				} else {
					BaseClassParams.vodIsPlay = BaseClassParams.vodIsPlay ? false
							: true;
					playBtn.setSelected(false);
					app.getVodService().pauseBackPlay();
				}
			}
		}else if(view.getId() == R.id.new_full_switchLayout){
			// Clicks closer together than TIME_INTERVAL_BTN are ignored. After switching, the page
			// is redrawn so its rotation and sizing are applied again.
			if (!UIUtils.IsFrequentlyEnterOutTime("new_full_switchLayout", BaseClassParams.TIME_INTERVAL_BTN)) {
				ToolsUtils.resumePlayer();
				if(BaseClassParams.WbandVideoLayouttYPE == BaseClassParams.VIDELLAYOUT){
					switchLayoutTo(1);
				}else{
					switchLayoutTo(2);
				}
				updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());
			}
		}else if(view.getId() == R.id.new_full_biglayout){
			
		}else if(view.getId() == R.id.speed_label){

			if(speedlayout.getVisibility() == View.VISIBLE){
				speedlayout.setVisibility(View.INVISIBLE);
			}else{
				speedlayout.setVisibility(View.VISIBLE);
			}
			
		}else if(view.getId() == R.id.speed_0_8){
			// Each speed button stores the shared speed, makes only its own label highlighted,
			// updates the menu label and re-seeks to the current position.
			BaseClassParams.playSpeed = 0.8f;
			initSpeedTextView();
			selectSpeedTextView(speed08);
			reStartPlay();
			setSelectSpeedBtn(BaseClassParams.playSpeed);
			LogUtil.postInfoLog("0.8", "SpeedBtn[OnClick]");
		}else if(view.getId() == R.id.speed_1_0){
			BaseClassParams.playSpeed = 1.0f;
			initSpeedTextView();
			selectSpeedTextView(speed1);
			setSelectSpeedBtn(BaseClassParams.playSpeed);
			reStartPlay();
			LogUtil.postInfoLog("1.0", "SpeedBtn[OnClick]");
		}else if(view.getId() == R.id.speed_1_25){
			BaseClassParams.playSpeed = 1.25f;
			initSpeedTextView();
			selectSpeedTextView(speed125);
			setSelectSpeedBtn(BaseClassParams.playSpeed);
			reStartPlay();
			LogUtil.postInfoLog("1.25", "SpeedBtn[OnClick]");
		}else if(view.getId() == R.id.speed_1_5){
			BaseClassParams.playSpeed = 1.5f;
			initSpeedTextView();
			selectSpeedTextView(speed15);
			setSelectSpeedBtn(BaseClassParams.playSpeed);
			reStartPlay();
			LogUtil.postInfoLog("1.5", "SpeedBtn[OnClick]");
		}else if(view.getId() == R.id.speed_2_0){
			BaseClassParams.playSpeed = 2.0f;
			initSpeedTextView();
			selectSpeedTextView(speed2);
			setSelectSpeedBtn(BaseClassParams.playSpeed);
			reStartPlay();
			LogUtil.postInfoLog("2.0", "SpeedBtn[OnClick]");
		}else if(view.getId() == R.id.tominvideo){
			// Saves where the mini frame was so the minimage click can restore it, then animates
			// the frame to 80 px above the icon.
			Point startPos = new Point();
			startPos.x = new_full_minlayout.getLeft();
			startPos.y = new_full_minlayout.getTop();
			originPos = new Point(startPos);
			Point endPos = new Point();
			endPos.x = minimage.getLeft();
			endPos.y = minimage.getTop()-80;
			videoAnimal.PlayAnimal(this, startPos, endPos, true);
		}else if(view.getId() == R.id.minimage){
			// Restoring is ignored while the speed menu is open.
			if(speedlayout.getVisibility() != View.VISIBLE){
				Point startPos = new Point();
				startPos.x = minimage.getLeft();
				startPos.y = minimage.getTop();
				Point endPos = new Point(originPos);
				videoAnimal.PlayAnimal(this, startPos, endPos, false);
			}
		}
    }

	private void selectSpeedTextView(TextView t){
		t.setTextColor(Color.parseColor("#28bbff"));
	}

	/**
	 * Resets all five speed labels to white before one is highlighted.
	 */
	private void initSpeedTextView(){
		speed08.setTextColor(Color.parseColor("#FFFFFF"));
		speed1.setTextColor(Color.parseColor("#FFFFFF"));
		speed125.setTextColor(Color.parseColor("#FFFFFF"));
		speed15.setTextColor(Color.parseColor("#FFFFFF"));
		speed2.setTextColor(Color.parseColor("#FFFFFF"));
	}

	/**
	 * Uses exact float comparison. A speed other than the five offered highlights nothing, but the
	 * menu label is still set.
	 */
	private  void setSelectSpeedTextView(float f){
		if(f == 0.8f){
			selectSpeedTextView(speed08);
		}else if(f == 1.0f){
			selectSpeedTextView(speed1);
		}else if(f == 1.25f){
			selectSpeedTextView(speed125);
		}else if(f == 1.5f){
			selectSpeedTextView(speed15);
		}else if(f == 2.0f){
			selectSpeedTextView(speed2);
		}
        setSelectSpeedBtn(f);
	}

	/**
	 * Closes the speed menu and writes the speed with an X suffix, for example 1.25f gives "1.25X"
	 * and 1.0f gives "1.0X".
	 */
	private void setSelectSpeedBtn(float f){
		speedlayout.setVisibility(View.INVISIBLE);
		speedlabel.setText(f+"X");
	}

	/**
	 * Re-seeks to the current position and shows the blocking overlay, which
	 * setLoadingVisable(false) removes. Nothing happens without a playback service.
	 */
	private void reStartPlay(){
		if (app.getVodService() != null) {
			int pos  = SeekBarId.getProgress();
			SeekBarId.setProgress(pos);
			app.getVodService().SeekPlay(pos);
			id_forbid_bg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hiding also closes the speed menu but keeps the speed label visible; the system bars follow
	 * the toolbar.
	 */
	private void setToolViewVisable(boolean visable){
		if(visable){
			id_full_toolbar.setVisibility(View.VISIBLE);
        	layVideoCtrl.setVisibility(View.VISIBLE);
        	setSystemUIVisible(true);
        }else{
        	id_full_toolbar.setVisibility(View.INVISIBLE);
        	layVideoCtrl.setVisibility(View.INVISIBLE);
        	speedlayout.setVisibility(View.INVISIBLE);
			speedlabel.setVisibility(View.VISIBLE);
        	setSystemUIVisible(false);
        }
	}
	
	/**
	 * Showing sets isLoadingVideo at once. Hiding clears it only one second later, so exit taps in
	 * that second are still ignored.
	 */
	private void setLoadingVisable(boolean visable){
		if(visable){
			view_video_loading.setVisibility(View.VISIBLE);
		    id_forbid_bg.setVisibility(View.VISIBLE);
			isLoadingVideo = true;
		}else{
			view_video_loading.setVisibility(View.INVISIBLE);
			id_forbid_bg.setVisibility(View.GONE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isLoadingVideo = false;
				}
			}, 1000);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(!tempVodPlayStatus){
			try {
				tempVodPlayStatus = BaseClassParams.vodIsPlay;
				if(BaseClassParams.vodIsPlay){
					if(playBtn != null)
						playBtn.setSelected(false);
					if(app.getVodService() != null)
						app.getVodService().pauseBackPlay();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(app.getVodService() != null && tempVodPlayStatus){
			app.getVodService().SeekPlay(SeekBarId.getProgress());
			if(seekMax - SeekBarId.getProgress() >= 1){
				playBtn.setSelected(true);
				BaseClassParams.vodIsPlay = true;
			}
			tempVodPlayStatus = false;
		}
	}
	
	private void setLogoVisable(int visibility){
	}

	/**
	 * Dispatches on the "sType" extra; intents without extras or without a type are ignored, and
	 * unknown types are logged. Pen and shape updates are dropped until the first page has been
	 * shown.
	 */
	public class WbFullReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null){
                Bundle b = intent.getExtras();
                if(b != null) {
                    String strType = b.getString("sType");
                    if (strType == null) {
                        return;
                    }
                    if (strType.equals("updatePen")) {
                    	if(isShowShape){
                    		updateOnLaserPen(b.getBoolean("bShow"), b.getDouble("x"), b.getDouble("y"));
                        }
                    } else if (strType.equals("updateShape")) {
                    	if(isShowShape){
                    		Img_WhiteBoard.flushShapeIDForPlayBack(b.getString("sShapeID"),b.getString("sShapeType"), b.getString("sPageId"));
                    	}
					} else if (strType.equals("exit")) {
                        onBackPressed();
                    } else if (strType.equals("addCurPageShape")) {
                        String pageId = b.getString("pageId");
						Img_WhiteBoard.addCurPageShape(pageId);
                    } else if (strType.equals("online_num")) {
                    }else if("updatePage".equals(strType)){
                    	updateWBPage(app.getWbBmp(), app.getWbPageID(),app.getbWhiteBoard());
                    }else if(strType.equals("updateSeek")){
                    	// Updating the seek bar also calls onProgressChanged, which updates the
                    	// same labels and icons.
                    	reflashVideo();
                		labEndTime.setText(b.getString("end"));
                		labStartTime.setText(b.getString("time"));
                        kuaijing_starttime.setText(b.getString("time"));
                		int curPos = b.getInt("progress");
                		SeekBarId.setProgress(curPos);
                        progressdetailpb.setProgress(curPos);
                    }else if(strType.equals("ClearShapesBC")){
                        Img_WhiteBoard.clearAllShapeData();
                    }else if("loadingVisableChange".equals(strType)){
                    	boolean setVisable = b.getBoolean("visable");
                        setLoadingVisable(setVisable);
                    }else if("pptloading".equals(strType)){
                    }else if("cacheprogress".equals(strType)){
                    	int cacheProgress = b.getInt("progress");
                    	SeekBarId.setSecondaryProgress(cacheProgress);
                        progressdetailpb.setSecondaryProgress(cacheProgress);
                    }else if("classstatechange".equals(strType)){
                    	curClassState = (ClassState) b.get("curClassState");
                    	updateClassState(curClassState);
                    }else{
                        LogUtil.i("WbFullReceiver type error:"+strType);
                    }
                }
            }
        }
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) { //运行过程中修改了配置文件（如横竖屏切换）也会调用该方法。
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				if(whiteBoardScale>1){ //竖屏课件只要是手机竖屏就行
					return;
				}
				if(!isRotate){ //之前的课件是横屏 任意角度都可以
					isRotate = true; //--- 横屏课件需要
					UIUtils.SetActivityVerticalScreen(this, false);//强制横屏
				}else{ //需要自适应
					onBackPressedByRotate();
				}
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
	}

	private void reflashVideo() {
	}

	/**
	 * Moves the mini frame to the bottom-right corner using margins. For example, a 1920x1080
	 * screen and a 480x360 frame give left 1440 and top 720. A zero width or height leaves the
	 * frame where it is.
	 */
	private void resetVideoPos(){
		if(videoH == 0 || videoW == 0)
			return ;
		DisplayMetrics dm = getResources().getDisplayMetrics();
        final int screenWidth  = dm.widthPixels;
        final int screenHeight = dm.heightPixels;
        int left = screenWidth - videoW;
        int top = screenHeight - videoH;
		RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams) new_full_minlayout.getLayoutParams();
		params.leftMargin = left;
		params.topMargin = top;
		new_full_minlayout.setLayoutParams(params);
	}
	
	/**
	 * Showing applies a smaller set of system UI flags and reapplies the status bar setup; hiding
	 * ORs in more flags.
	 */
	private void setSystemUIVisible(boolean show) { 
	    if (show) {  
	    	int uiOptions = 256;
	    	uiOptions |= 4096;
	        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	        initTool();
	    } else {  
	    	int uiOptions = 518;  
	        uiOptions |= 2;  
	        uiOptions |= 256;
	        uiOptions |= 1024;
	        uiOptions |= 4096;
	        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	    }    
	}
    
    /**
     * Runs from onCreate and each time the toolbar is shown. A first content child whose height
     * equals the status bar height is removed, and a top margin of at least that height is reduced
     * by it, for example 72 minus 72 gives 0. This keeps the layout under the translucent status
     * bar.
     */
    private void initTool() { //初始化状态栏 颜色--> systemui只起到隐藏 显示状态。
		if(Build.VERSION.SDK_INT >= 19) {

			Window window = getWindow();
		    ViewGroup contentView = (ViewGroup)findViewById(android.R.id.content);
		    View childView = contentView.getChildAt(0);
		    if (childView != null) {
		        ViewCompat.setFitsSystemWindows(childView, false);
		    }
			int statustbarHeight = getStatusBarHeight(this);
		    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		    if(childView != null && childView.getLayoutParams()!=null && childView.getLayoutParams().height==statustbarHeight){//防脏判断，移除我们后加的布局。
		    	contentView.removeView(childView);
		    	childView = contentView.getChildAt(0);
		    }
		    if (childView != null) { //去掉与状态栏等高的上边距
		        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) childView.getLayoutParams();
		        if(lp!=null && lp.topMargin >= statustbarHeight){
		        	lp.topMargin -= statustbarHeight;
		        	childView.setLayoutParams(lp);
		        }
		    }
		}
		UIUtils.setStatusStyleNoColor(this);
	}
    
    /**
     * Looks up the platform status_bar_height dimension; if the resource is not found the result
     * is 0.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
            int resourceId = context.getResources().getIdentifier(STATUS_BAR_HEIGHT_RES_NAME, "dimen", "android");
            if(resourceId > 0){
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        return statusBarHeight;
    }
    private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";

	private class OnSeekBarChangeListenerImp implements OnSeekBarChangeListener {
		@Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
			// A smaller value than before selects the rewind icon, for example 100 then 85; equal
			// or larger deselects it.
			if(oldProgress <= progress){
				kuaijingicon.setSelected(false);
			}else{
				kuaijingicon.setSelected(true);
			}
			oldProgress = progress;
			
            String startTime = ToolsUtils.getTimeByStartTimeAndSeconds(null, progress);
            labStartTime.setText(startTime);
            kuaijing_starttime.setText(startTime);
            progressdetailpb.setProgress(seekBar.getProgress());
			//跳到末尾 5s
			if (seekMax - progress < 5) {
				playBtn.setSelected(false);
				BaseClassParams.vodIsPlay = false;
                progressdetailpb.setProgress(seekBar.getProgress());
			}

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        	LogUtil.i("开始拖动,当前值:"+seekBar.getProgress());
			oldProgress = seekBar.getProgress();
			kuaijingicon.setSelected(false);
			progressdetail.setVisibility(View.VISIBLE);
			if (app.getVodService() != null) {
				app.getVodService().stopSeekTime();
			}
        }

        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar bar) {
        	VdsAgent.onStopTrackingTouch(this, bar);
        	LogUtil.i("停止拖动,当前值:"+bar.getProgress());
            progressdetail.setVisibility(View.INVISIBLE);
			oldProgress = 0;
			if (seekMax - bar.getProgress() >= 5) {
				Log.d("SDL", "" + bar.getProgress());
				if (app.getVodService() != null) {
					app.getVodService().SeekPlay(bar.getProgress());
				}
				playBtn.setSelected(true);
				BaseClassParams.vodIsPlay = true;
			} else {
				if(app.getVodService() != null){
					app.getVodService().stopSeekTime();
					app.getVodService().SeekPlay(seekMax);
				}
				SDLAdapterJni.StopVodMedia("");
				bar.setProgress(seekMax);
				labStartTime.setText(labEndTime.getText());
				kuaijing_starttime.setText(labEndTime.getText());
			}
        }
    }

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if(UIUtils.IsDoubleEnterInTimeForFull("KooVodWhiteBFullSActivityWhiteboard", 300, true)){
			if (BaseClassParams.isInvokeFullEvent || isLoading()) {
				return false;
			}
			onBackPressed();
		}else{
				int isVisable = id_full_toolbar.getVisibility();
				if(isVisable==View.VISIBLE){
					setToolViewVisable(false);
				}else{
					setToolViewVisable(true);
				}
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	
	@Override
	public void onFlingToLeft() { //快退
		if (app.getVodService() != null) {
			int seekTo = 0 ;
			if(SeekBarId.getProgress()>15)
			{
				seekTo = SeekBarId.getProgress()-15;
			}
			SeekBarId.setProgress(seekTo);
			app.getVodService().SeekPlay(seekTo);
			id_forbid_bg.setVisibility(View.VISIBLE);
			UIUtils.showToastMessage(this, KooData.getString(this, R.string.speedkuaitui), Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onFlingToRight() { //快进
		if (app.getVodService() != null) {
			int seekTo ;
			if((SeekBarId.getProgress()+15)<SeekBarId.getMax())
			{
				seekTo = SeekBarId.getProgress()+15;
			}else {
				seekTo = SeekBarId.getMax();
			}
			SeekBarId.setProgress(seekTo);
			app.getVodService().SeekPlay(seekTo);
			id_forbid_bg.setVisibility(View.VISIBLE);
			UIUtils.showToastMessage(this, KooData.getString(this, R.string.speedkuaijin), Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * Plain four-edge box whose equal compares all four fields and whose copy takes all four from
	 * another box.
	 */
	private class Rect{
		public int left;
		public int riht;
		public int top;
		public int bottom;
		public Rect() {
			left = 0;
			riht = 0;
			top = 0;
			bottom = 0;
		}
		public boolean equal(Rect rt){
			return left == rt.left && riht == rt.riht && top == rt.top && bottom == rt.bottom;
		}
		
		public void copy(Rect rt){
			left = rt.left;
			riht = rt.riht;
			top = rt.top;
			bottom = rt.bottom;
		}
	}

	/**
	 * The avatar starts hidden with the default image. It is shown for NOLIVING, NOTEACHER, MUSIC
	 * and AUDIO, with AUDIO switching to the audio-only image. AVIDEO and any other state leave it
	 * hidden. The state is then stored.
	 */
	public void updateClassState(ClassState curClassState_){ //控制头像显示隐藏
			ImgVideo.setVisibility(View.INVISIBLE);
            UIUtils.loadDrawableImage(R.drawable.videouserbk, ImgVideo);
			if(curClassState_ == ClassState.NOLIVING){
				ImgVideo.setVisibility(View.VISIBLE);
			}else if(curClassState_ == ClassState.NOTEACHER){
				ImgVideo.setVisibility(View.VISIBLE);
			}else if(curClassState_ == ClassState.MUSIC){
				ImgVideo.setVisibility(View.VISIBLE);
			}else if(curClassState_ == ClassState.AUDIO){
				ImgVideo.setVisibility(View.VISIBLE);
                UIUtils.loadDrawableImage(R.drawable.audioonly, ImgVideo);
			}else if(curClassState_ == ClassState.AVIDEO){
				ImgVideo.setVisibility(View.INVISIBLE);
			}
		curClassState = curClassState_;
	}
}
