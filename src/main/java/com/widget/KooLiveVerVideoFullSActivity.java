/*
 * Shows a live class full screen, splitting the whiteboard page and the native video surface
 * between a large pane and a small draggable pane, with barrage text, a laser-pen marker, a
 * watermark and toolbars layered on top. onCreate builds the views from the launching intent's
 * extras and from shared state in BaseClassParams and KooData, then lays them out again after
 * short delays. Once the window gains focus, an inner receiver takes page-turn broadcasts and
 * routes each by its sType field to the update methods. Leaving by back, exit or rotation to
 * portrait hands the video container back to KooData and returns a result to the caller; stopping
 * without that path asks the server to quit the class.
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
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmelia.draggroup.DragFrameLayout;
import com.dramevel.koo_main.view.TouchView;
import com.lanmelia.draggroup.TouchViewListener;
import com.lanmelia.style.StatusBarCompat;
import com.melmenix.WhiteBoard.RectInfo;
import com.melmenix.WhiteBoard.WBImageView;
import com.gkdemo.gksdk.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.CUser;
import com.utils.LogUtil;
import com.utils.ToolsUtils;
import com.utils.UIUtils;
import com.utils.WaterMarkAnimatorUtils;

import java.util.LinkedList;
import java.util.Queue;

import net.dramevel.Manifest;

import org.libsdl.app.SDLAdapterJni;
import org.libsdl.app.SDLSurface;

public class KooLiveVerVideoFullSActivity extends AppCompatActivity implements View.OnClickListener,TouchViewListener {

	/**
	 * Native video surface built in onCreate; it is also published through SDLAdapterJni.mSurface
	 * and resized by updateVideoLayout.
	 */
	private SDLSurface sdlSurface;
	/**
	 * Where the last laser-pen animation ended; the next one starts from here, so the marker
	 * slides on from its previous spot instead of jumping from the origin.
	 */
	private Point prePt = new Point();
	private LinearLayout sdlVideoPlayerId; // 直播显示视频画面ViewGroup容器
	/**
	 * Result sent back to the caller; it is set to null once used, so onBackPressed and
	 * onBackPressedByRotate run their exit steps only once even if several triggers fire.
	 */
	private Intent intentReturn = new Intent(); // 用于跳转页面参数添加
	/**
	 * Set true just before finishing on a return path; onStop reads it so a normal return does not
	 * quit the class on the server.
	 */
	private boolean isBackMainActivity = false; // 是否回到主界面
	private KooData app;
	private Toolbar tools_Whiteboard; //title
    private WBImageView Img_WhiteBoard;
	private ImageButton WBFullScreenBtn;
    /**
     * Barrage views in the order they were added; each delayed removal polls the head. Every
     * message runs for the same 25 s, so the head is always the one whose animation has just
     * ended. Set to null in onDestroy, after which pending removals do nothing.
     */
    private Queue<TextView> textViewQueue = null;
	OrientationEventListener mOrientationListener;
	public Handler m_handler;
	private LinearLayout barrage_layout;
	private TextView classLive_type;
	private TextView online_num;// 在线人数
    private ImageView  Img_LightPen;//激光笔
	private RelativeLayout shuiyinbk_layout;
	private View shuiyinLayout;
	private WaterMarkAnimatorUtils animatorUtils = new WaterMarkAnimatorUtils();
	private Button switchLineBtn;//切换线路
	private Button switchAV;//切换模式
	private Button switchLayoutBtn;//切换布局
	/**
	 * Set by updateWBPage: true only for a page bitmap that is taller than wide while desk sharing
	 * is off.
	 */
	private boolean isVertical = false;//是否白板竖屏
	private View view_video_loading;//loading
	private TextView bottombtn_switchav_name;
	/**
	 * Latest angle reported by the orientation listener; onBackPressed turns it into the
	 * "isVertical" result.
	 */
	private int curOrientation = 0;

	private FrameLayout new_full_video_layout_fl;
	private FrameLayout new_full_biglayout;
	private FrameLayout videolayout;
	private FrameLayout whiteboardlayout;
	/**
	 * Scale type the whiteboard view had at creation; page bitmaps go back to it after a blank
	 * whiteboard switched the view to FIT_XY.
	 */
	private ImageView.ScaleType wb_saletype;
	private RelativeLayout fullbottom_toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, so this call stays ahead of
		// it.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.whitebroad_layout_);
		// Keeps the display awake for as long as this window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		barrage_layout=(LinearLayout)findViewById(R.id.wBarrage_layout);
        textViewQueue = new LinkedList<>();
		app = KooData.getInstance();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // 获取SDLSurface
        sdlSurface = new SDLSurface(this.getApplicationContext());
        SDLAdapterJni.mSurface = sdlSurface;
        sdlSurface.enableSensor(Sensor.TYPE_ACCELEROMETER, true);
        // 父容器
		sdlVideoPlayerId = (LinearLayout) findViewById(R.id.SDLVideoPlayerId);
		sdlVideoPlayerId.addView(sdlSurface);
		//初始化控件
        Img_LightPen=(ImageView)findViewById(R.id.Img_LightPen);
        Img_WhiteBoard=(WBImageView)findViewById(R.id.Img_whiteboard);
		WBFullScreenBtn=(ImageButton)findViewById(R.id.new_full_exit);
		tools_Whiteboard=(Toolbar)findViewById(R.id.id_full_toolbar);
		classLive_type = (TextView) findViewById(R.id.new_fullbottom_classtype);
		online_num = (TextView) findViewById(R.id.new_fullbottom_usernum_tv);
		// The whiteboard view is handed the wb_shuye text view to use directly.
		Img_WhiteBoard.wbshuye=(TextView)findViewById(R.id.wb_shuye);
		view_video_loading = findViewById(R.id.id_wbinclude_video);
		view_video_loading.setVisibility(View.INVISIBLE);

		shuiyinbk_layout = (RelativeLayout) findViewById(R.id.shuiyinbkWB_layout);

		LayoutInflater mInflater = this.getLayoutInflater();
		// The watermark starts fully transparent and is added to its own background layout;
		// showing and moving it is left to the watermark animator.
		shuiyinLayout = mInflater.inflate(R.layout.shuiyin_layout_, null);
		shuiyinLayout.setAlpha(0f);
		shuiyinbk_layout.addView(shuiyinLayout);

		switchLineBtn = (Button) findViewById(R.id.bottombtn_switchline_icon);
		switchAV= (Button) findViewById(R.id.bottombtn_switchav__icon);

        Img_WhiteBoard.setOnClickListener(this);
		WBFullScreenBtn.setOnClickListener(this);
		tools_Whiteboard.setOnClickListener(this);
		switchAV.setOnClickListener(this);
		switchLineBtn.setOnClickListener(this);
        Img_WhiteBoard.rectInfo().SetAutoLandscape(true);
		wb_saletype = Img_WhiteBoard.getScaleType();
		// Label, a space, the shared online count and the unit string; the "online_num" broadcast
		// later rebuilds the text the same way with a fresh count.
		online_num.setText(KooData.getString(this, R.string.GetPersonNum) + " " + BaseClassParams.online_num + KooData.getString(this, R.string.people));
		Point pt = new Point();
		this.getWindowManager().getDefaultDisplay().getSize(pt);//屏幕尺寸
		// The watermark is bound to the screen size and the local user's name and id only when a
		// server and a local user both exist.
		if(app.getLiveVerServer()!=null&& app.getLiveVerServer().GetLocalUser()!=null) {
			CUser user = app.getLiveVerServer().GetLocalUser();
			String tUserName = null, userDB = null;
			if (user != null) {
				tUserName = user.getUserName();
				userDB = user.getUserDBId();
			}
			animatorUtils.ListenerView(shuiyinLayout, this, pt, tUserName, userDB);
		}
		if(BaseClassParams.isPlayShuiyin){
			animatorUtils.restoreAnim();
		}
		// The launching intent must carry extras: "visable", "isRotate", "whiteBoardScale",
		// "classTitle" and "state" are all read from this bundle.
		boolean setVisable = bundle.getBoolean("visable");
		setLoadingVisable(  setVisable );
		isRotate = bundle.getBoolean("isRotate");

        // Page height divided by width: above 1 means a portrait page, for example 1920/1080 =
        // 1.78, and 1 or below means landscape.
        whiteBoardScale=bundle.getDouble("whiteBoardScale");
		// This ratio does not last: initData resets videoScale to 0.75, and changeVideoWH below
		// sets it again from the same video size.
		videoScale = (SDLAdapterJni.videoHeight *1.0) / (SDLAdapterJni.videoWidth * 1.0);

        fullbottom_toolbar = (RelativeLayout) findViewById(R.id.fullbottom_toolbar);
		switchLayoutBtn =(Button)findViewById(R.id.new_full_switchLayout);
		new_full_video_layout_fl = (FrameLayout)findViewById(R.id.new_full_video_layout_fl);
		new_full_biglayout=(FrameLayout)findViewById(R.id.new_full_biglayout);
		videolayout = (FrameLayout)findViewById(R.id.video_layout);
		whiteboardlayout =(FrameLayout)findViewById(R.id.new_full_whiteboard_layout);
		switchLayoutBtn.setOnClickListener(this);
		videolayout.setOnClickListener(this);
		new_full_danmu = (Button)findViewById(R.id.new_full_danmu);
		new_full_danmu.setOnClickListener(this);
		new_full_danmu.setSelected(BaseClassParams.isDanMu);
		new_full_switchav_ll = (LinearLayout)findViewById(R.id.new_full_switchav_ll);
		new_full_minlayout = (DragFrameLayout)findViewById(R.id.new_full_minlayout);
		bottombtn_switchav_name = (TextView) findViewById(R.id.bottombtn_switchav_name);
		new_full_title = (TextView) findViewById(R.id.new_full_title);
		new_full_title.setText(bundle.getString("classTitle"));
		new_videomusic = findViewById(R.id.new_videomusic);
		new_videoaudo = findViewById(R.id.new_videoaudo);
		new_videopause = findViewById(R.id.new_videopause);
		new_videouser = findViewById(R.id.new_videouser);
		ImgMusic = (ImageView) findViewById(R.id.ImgView_Music);
		curClassState = (ToolsUtils.ClassState) bundle.getSerializable("state");
		liveicon = (ImageView) findViewById(R.id.livefullicon);
		audio_wave_anim_iv = (ImageView) findViewById(R.id.audio_wave_anim_iv);
		logovideoid = (ImageView) findViewById(R.id.videologo);
		if (logovideoid.getBackground() != null) {
			logovideoid.getBackground().setAlpha(120);
		}
		// The video logo stays visible only when ToolsUtils.isKOO() is true.
		if(!ToolsUtils.isKOO()) {
			logovideoid.setVisibility(View.INVISIBLE);
		}
		touchView = (TouchView)findViewById(R.id.touchView);
		// Taps on the touch view come back through onSingleTapUp and the other TouchViewListener
		// methods at the end of this class.
		touchView.addListener(this);
		initData();
		// Empties the container that KooData keeps; on exit this activity's own sdlVideoPlayerId
		// is handed back to KooData through setSdlVideoPlayerId.
		app.getSdlVideoPlayerId().removeAllViews();
        // Restores the layout last chosen, as stored in BaseClassParams, before the class type,
        // video size and overlay states are applied on top of it.
        switchLayoutTo(BaseClassParams.WbandVideoLayouttYPE);
        updateClassType(BaseClassParams.classType);
		changeVideoWH(SDLAdapterJni.videoWidth,SDLAdapterJni.videoHeight);

		updateView();
		updateMusicView();
		updateVideoView();
		updateClassStatus(BaseClassParams.classMode);
        initTool();
        // Baseline for updateWBPage, which re-lays out only when a later page crosses the
        // portrait/landscape line relative to this value.
        oldScale = whiteBoardScale;
        if (ToolsUtils.isShareDesk()) {
            new_videoaudo.setVisibility(View.INVISIBLE);
        }
		// A portrait page (scale above 1) without desk sharing locks the screen to portrait. After
		// 100 ms the whiteboard is made the big pane and the video pane is moved to the
		// bottom-right corner. Otherwise the screen is landscape, and sensor rotation is allowed
		// only when isRotate is set.
		if (!(whiteBoardScale <= 1) && !ToolsUtils.isShareDesk()) {
			UIUtils.SetActivityVerticalScreen(this,true);
			UIUtils.setActivityScreenNOSENSORN(this);
			// The re-layout is posted 100 ms later rather than run now, so it follows the
			// orientation request made just above.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(whiteBoardScale >1 ){
						switchLayoutTo(1);
					}
					changeVideoWH(SDLAdapterJni.videoWidth,SDLAdapterJni.videoHeight);
					new_full_minlayout.updateCanDranPos(0);
					resetVideoPos();
				}
			}, 100);
		} else {
			UIUtils.SetActivityVerticalScreen(this, false);
			setActivityScreenSENSOR(this);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					switchLayoutTo(BaseClassParams.WbandVideoLayouttYPE);
					changeVideoWH(SDLAdapterJni.videoWidth,SDLAdapterJni.videoHeight);
					new_full_minlayout.updateCanDranPos(0);
				}
			}, 100);
		}
        initOrientation();
		// Toolbars and system bars are shown first and hidden again 3 s later; a tap toggles them
		// afterwards.
		setToolViewVisable(true);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setToolViewVisable(false);
			}
		},3000);
		initLoadImage();
    }

    /**
     * Loads the three background images. new_videopause is looked up again and cast, so the layout
     * must declare that view as an ImageView.
     */
    private void  initLoadImage(){
		videonormalbk = (ImageView) findViewById(R.id.videonormalbk);
		new_videopause =(ImageView) findViewById(R.id.new_videopause);
		UIUtils.loadDrawableImage(R.drawable.videonormalbk,videonormalbk);
		UIUtils.loadDrawableImage(R.drawable.musicplay,ImgMusic);
		UIUtils.loadDrawableImage(R.drawable.videopausebk,(ImageView) new_videopause);
    }

    /**
     * Tracks the device angle for onBackPressed. When the device turns sideways while the page is
     * landscape (scale below 1), sensor rotation is turned back on. A scale of exactly 1 does not
     * match here, while the layout methods count 1 as landscape.
     */
    private void initOrientation(){
        curOrientation = 0;
        mOrientationListener = new OrientationEventListener(this,SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int rotation) {
                curOrientation = rotation;
                if(UIUtils.isHorizScreen(curOrientation)&& whiteBoardScale <1) {
                    UIUtils.setActivityScreenSENSOR(KooLiveVerVideoFullSActivity.this);
                }
            }
        };
        UIUtils.setOrientationListener(mOrientationListener, true);
    }
    /**
     * Sensor rotation goes through only when isRotate is true; that flag comes from the launching
     * extras and is set true again by onConfigurationChanged.
     */
    private void setActivityScreenSENSOR(Activity activity){
		if(isRotate) {
			UIUtils.setActivityScreenSENSOR(activity);
		}
	}

	/**
	 * Used only to post delayed runnables on the thread that built the activity; plain messages
	 * get no extra handling.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";

	/**
	 * Looks up the platform "status_bar_height" dimension by name; if the lookup finds no such
	 * resource (id 0), the result is 0 pixels.
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier(STATUS_BAR_HEIGHT_RES_NAME, "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * On API 19 and later, makes the status bar translucent and lets content draw under it. A
	 * first child whose height equals the status bar height is removed as a placeholder. The real
	 * child then loses one status-bar height from its top margin, for example 72 px becomes 0.
	 * Because setSystemUIVisible(true) calls this again, the margin is cut only while it is still
	 * at least that height.
	 */
	private void initTool(){
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			ViewGroup contentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
			View childView = contentView.getChildAt(0);
			if (childView != null) {
				ViewCompat.setFitsSystemWindows(childView, false);
			}

			int statusBarHeight = getStatusBarHeight(this);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			if (childView != null && childView.getLayoutParams() != null
					&& childView.getLayoutParams().height == statusBarHeight) {
				//移除假的 View
				contentView.removeView(childView);
				childView = contentView.getChildAt(0);
			}
			if (childView != null) {
				// The content view's children carry FrameLayout parameters, so this cast expects
				// the first child to be sized by a FrameLayout.
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)childView.getLayoutParams();
				if (lp != null && lp.topMargin >= statusBarHeight) {
					//不预留系统空间
					lp.topMargin -= statusBarHeight;
					childView.setLayoutParams(lp);
				}
			}
		}
		UIUtils.setStatusStyleNoColor(this);
	}
	Toolbar toolbar;
	private boolean isRotate = true;
	private double videoScale = 0.75;
	private double whiteBoardScale;
	private  TouchView touchView;
	/**
	 * Resets the video aspect to the 4:3 default (height/width 0.75) used until a real video size
	 * arrives.
	 */
	private void initData(){
		videoScale = 0.75;
	}
	/**
	 * Installs id_toolbar as the action bar, tints the status bar and clears the title.
	 */
	private void setTopStyle(){
		toolbar = (Toolbar) this.findViewById(R.id.id_toolbar);
		this.setSupportActionBar(toolbar);
		StatusBarCompat.compat(this, getResources().getColor(R.color.status_bar_color));
		setTitle("");
	}
	private WbFullReceiver wbfullReceiver;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			if(wbfullReceiver==null){
				wbfullReceiver = new WbFullReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction("action.wbfull.pageturn");
				// From API 33 a registration must state its export mode, so this branch passes the
				// not-exported flag; before it the app's signature permission keeps other apps out.
				if (Build.VERSION.SDK_INT >= 33) {
					registerReceiver(wbfullReceiver, filter, 0x00000004);    //Context.RECEIVER_NOT_EXPORTED
				} else {
					registerReceiver(wbfullReceiver, filter, Manifest.permission.INTERNAL_BROADCAST, null);
				}
			}
			updateWBPage(app.getWbBmp(), app.getWbPageID(),app.getbWhiteBoard());
		}
	}

    @Override
    public void onBackPressed() {
        if (intentReturn != null) {
            isBackMainActivity = true;
			boolean isVer = UIUtils.isVerticalScreen(curOrientation);//是否是竖屏
			BaseClassParams.isVertical = isVer;
			intentReturn.putExtra("isRotate", false);
			intentReturn.putExtra("isVertical", isVer);
            // 返回结果
            setResult(Activity.RESULT_OK, intentReturn);
            intentReturn = null;
            app.setSdlVideoPlayerId(sdlVideoPlayerId);
			if(animatorUtils!=null){
				animatorUtils.finishAnim();
			}
            // 结束当前Activity
            finish();
        }
    }
	/**
	 * Same exit as onBackPressed, but taken when the device turns to portrait: it always reports
	 * isRotate true and stores isVertical as true.
	 */
	public void  onBackPressedByRotate(){
		if (intentReturn != null) {
			isBackMainActivity = true;
			intentReturn.putExtra("isRotate", true);
			setResult(Activity.RESULT_OK, intentReturn);
			BaseClassParams.isVertical = true;
			intentReturn = null;
			app.setSdlVideoPlayerId(sdlVideoPlayerId);
			if(animatorUtils!=null){
				animatorUtils.finishAnim();
			}
			finish();
		}
	}
	private double oldScale = 0.75;
	/**
	 * A null bitmap keeps the previous whiteboardScale; for example, a 1920x1080 bitmap gives
	 * 0.5625. A blank whiteboard shows the built-in drawable stretched in landscape. A page bitmap
	 * picks portrait only when it is taller than wide and desk sharing is off, and a missing
	 * bitmap shows the load-failed image. Shapes for the page are then requested, and the layout
	 * is redone only when the scale crosses 1.
	 */
	private void updateWBPage(final Bitmap wbBmp,final String sPageID,final boolean bWhiteBoard) {
		if (wbBmp != null) {//图片尺寸
			whiteBoardScale = (wbBmp.getHeight() * 1.0) / (wbBmp.getWidth() * 1.0);
		}
		// Hides the pen on every page change so a marker from the previous page is not left on the
		// new one.
		Img_LightPen.clearAnimation();
		Img_LightPen.setVisibility(View.INVISIBLE);
        if (bWhiteBoard) {//是否显示白板
			UIUtils.SetActivityVerticalScreen(this,false);
            isVertical = false;
            Img_WhiteBoard.setPageBitmap(null,sPageID);
            Img_WhiteBoard.setImageResource(R.drawable.whiteboard);
            Img_WhiteBoard.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
			Img_WhiteBoard.setScaleType(wb_saletype);
            if (wbBmp != null) {
				if (wbBmp.getHeight() > wbBmp.getWidth() && !ToolsUtils.isShareDesk()) {
                    UIUtils.SetActivityVerticalScreen(this,true);
                    isVertical = true;
                } else {
					UIUtils.SetActivityVerticalScreen(this,false);
                    isVertical = false;
                }
				// The drag area is refreshed 500 ms later, after the orientation request above.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						new_full_minlayout.updateCanDranPos(0);
					}
				},500);
                Img_WhiteBoard.setPageBitmap(wbBmp,sPageID);
            } else {
                Img_WhiteBoard.setImageResource(R.drawable.loadfailed);
            }
        }
        if (app != null && app.getLiveVerServer() != null) {
            app.getLiveVerServer().ClientInvokeGetShapesRQFun(sPageID);//获取形状资源
        }
		Point pt = new Point();
		this.getWindowManager().getDefaultDisplay().getSize(pt);//屏幕尺寸
		animatorUtils.setBound(pt);//水印按屏幕边界移动
		//白板横竖方向变化时延时重新布局
		if( (oldScale <=1 && whiteBoardScale >1 )
				||(oldScale >1 && whiteBoardScale <=1) ){
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ToolsUtils.resumePlayer();
					new_full_minlayout.updateCanDranPos(fullbottom_toolbar.getHeight());
					switchLayoutTo(1);
					resetVideoPos();
				}
			},100);
		}
		// Updated only after the comparison, so the next page is compared against this one.
		oldScale = whiteBoardScale;
	}


	/**
	 * dOrgX and dOrgY are fractions of the original page size, mapped into view pixels through the
	 * whiteboard's scale and offset. Example: xOff 40, original width 1000, dOrgX 0.5 and width
	 * scale 0.8 give 40 + 500 × 0.8 = 440. The view itself is not moved; a 500 ms translate that
	 * keeps its end state slides the marker from prePt to the new point.
	 */
	public  void updateOnLaserPen(boolean bShow, double dOrgX, double dOrgY) {
		if (bShow) {
			Img_LightPen.setVisibility(View.VISIBLE);
            RectInfo rt = Img_WhiteBoard.rectInfo();
			int nToX = (int) (rt.getXOff() + (rt.getOrgWidth() * dOrgX) * rt.getfWidthScale());
			int nToY = (int) (rt.getYOff() + (rt.getOrgHeight() * dOrgY) * rt.getfHeightScale());
			TranslateAnimation penAnim = new TranslateAnimation(prePt.x,nToX,prePt.y,nToY);
			prePt.set(nToX,nToY);
			penAnim.setFillAfter(true);
			penAnim.setDuration(500);
			Img_LightPen.clearAnimation();
			Img_LightPen.startAnimation(penAnim);
		} else {
			Img_LightPen.clearAnimation();
			Img_LightPen.setVisibility(View.INVISIBLE);
		}

	}
    /**
     * Each message gets its own white, shadowed text view that crosses the layout from its right
     * edge to one width past its left edge at a fixed row, over 25 s. The 25 s removal drops the
     * oldest queued view. The type argument does not change how the message is drawn.
     */
    public void addBarrageMsg(String msg,int type){
        if(barrage_layout==null){
            return;
        }
        final TextView barrageText = new TextView(this);
        barrageText.setShadowLayer(2, 2, 5, Color.BLACK);
		barrageText.setText(msg);
		barrageText.setTextColor(Color.WHITE);
		barrageText.setTextSize(15);
		barrage_layout.addView(barrageText);
		if(textViewQueue!=null){
			textViewQueue.offer(barrageText);
		}
		AnimationSet animaionSet = new AnimationSet(true);
		int bartop = getBarrageTop();
		TranslateAnimation myTranslate = new TranslateAnimation(barrage_layout.getWidth(),-barrage_layout.getWidth(),bartop,bartop);
		myTranslate.setDuration(25000);
		animaionSet.addAnimation(myTranslate);
		barrageText.startAnimation(animaionSet);
		// 动画结束后移除最早的弹幕
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(textViewQueue!=null){
					TextView tv = textViewQueue.poll();
					if(tv!=null) {
						barrage_layout.removeView(tv);
						tv.setVisibility(View.INVISIBLE);
					}
				}
			}
		},25000);
    }

	private int curBarrageTop = 20;
	/**
	 * Rows cycle in dp steps of 15 from 20. Example: a layout 200 dp high returns 35, 50, … up to
	 * 170; the next call finds 170 ≥ 200 − 30 and restarts at 5. The value is converted back to
	 * pixels.
	 */
	private   int getBarrageTop(){
		int winHeight = UIUtils.px2dip(this,barrage_layout.getHeight());
		if(curBarrageTop>=winHeight-30){
			curBarrageTop = 5;
		}else{
			curBarrageTop +=15;
		}
		return  UIUtils.dip2px(this,curBarrageTop);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!isBackMainActivity) {
			if(app.getLiveVerServer()!=null){
				app.getLiveVerServer().ClientInvokeClassQuite();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(wbfullReceiver!=null){
			unregisterReceiver(wbfullReceiver);
		}
		textViewQueue = null;
        UIUtils.setOrientationListener(mOrientationListener,false);
	}
    /**
     * Dispatches on the bundle's "sType" string; unknown types are only logged. Broadcasts without
     * extras are ignored.
     */
    public class WbFullReceiver extends BroadcastReceiver {//广播
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String strType = bundle.getString("sType");//广播消息的类型
                    if (strType.equals("updatePen")) {//激光笔

						updateOnLaserPen(bundle.getBoolean("bShow"),bundle.getDouble("x"),bundle.getDouble("y"));
                    } else if (strType.equals("updateShape")) {//更新形状
                        Img_WhiteBoard.flushShapeID(bundle.getString("sShapeID"),bundle.getString("sShapeType"));
                    } else if (strType.equals("Barrage")) {
                        String msg=bundle.getString("msg");
                        int type=bundle.getInt("btype");
                        addBarrageMsg(msg,type);
                    }else if (strType.equals("exit")) {
						onBackPressed();
                    }else if(strType.equals("addCurPageShape")){
                        String pageId=bundle.getString("pageId");
                        Img_WhiteBoard.addCurPageShape(pageId);
                    }else if(strType.equals("classLive_mode")){
                        // The mode arrives as a string, so it must be a decimal integer or
                        // parseInt throws.
                        int classStatus = Integer.parseInt(bundle.getString("classLive_mode"));
                        updateClassStatus(classStatus);
                    }else if(strType.equals("classLive_type")){
                        int classtype = bundle.getInt("classLive_type");
                        updateClassType(classtype);
						ToolsUtils. resumePlayer();
						// Audio-only playback or class type 1 forces the whiteboard into the big
						// pane. Otherwise a landscape page or desk sharing allows sensor rotation
						// and, after 100 ms, puts video big when desk sharing and the whiteboard
						// big otherwise. A portrait page locks portrait with the whiteboard big.
						// In both delayed cases the page is refreshed afterwards.
						if(BaseClassParams.isOnlyAudio  || classtype==1) {
							BaseClassParams.WbandVideoLayouttYPE = BaseClassParams.WBLAYOUT;
							switchLayoutTo(1);
                        }else{
							if(ToolsUtils.isShareDesk()||whiteBoardScale <=1) {
								UIUtils.SetActivityVerticalScreen(KooLiveVerVideoFullSActivity.this, false);
                                setActivityScreenSENSOR(KooLiveVerVideoFullSActivity.this);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ToolsUtils.isShareDesk()) {
                                            switchLayoutTo(2);
                                        } else {
                                            switchLayoutTo(1);
                                        }
                                        updateWBPage(app.getWbBmp(),app.getWbPageID(),app.getbWhiteBoard());
                                    }
                                },100);
							}
                            else{
								UIUtils.SetActivityVerticalScreen(KooLiveVerVideoFullSActivity.this,true);
								UIUtils.setActivityScreenNOSENSORN(KooLiveVerVideoFullSActivity.this);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        switchLayoutTo(1);
                                        updateWBPage(app.getWbBmp(),app.getWbPageID(),app.getbWhiteBoard());
                                    }
                                },100);
                            }
                        }
                    }else if(strType.equals("online_num")){
                        online_num.setText(KooData.getString(KooLiveVerVideoFullSActivity.this,R.string.GetPersonNum) + " " + bundle.getString("online_num")+ KooData.getString(KooLiveVerVideoFullSActivity.this,R.string.people));
                    }else if ("updatePage".equals(strType)) {
                        updateWBPage(app.getWbBmp(),app.getWbPageID(),app.getbWhiteBoard());
                    }else if (strType.equals("ClearShapesBC")) {
						Img_WhiteBoard.clearAllShapeData();
					}else if("loadingVisableChange".equals(strType)){
						boolean setVisable = bundle.getBoolean("visable");
						setLoadingVisable(  setVisable );
					}else if("changeVideoWH".equals(strType)){
						int w = bundle.getInt("w");
						int h = bundle.getInt("h");
						changeVideoWH(w,h);
						updateWhiteBoard();
					}else if("pptloading".equals(strType)){
						// 全屏界面不处理课件加载状态
					}else if("switchavok".equals(strType)){
						updateView();

					}else if("updateVideoView".equals(strType)){
						// Stores the new class state from the broadcast; in audio-only mode
						// without desk sharing, the whiteboard takes the big pane before the
						// overlays are redrawn.
						curClassState = (ToolsUtils.ClassState) bundle.getSerializable("state");
						if(BaseClassParams.isOnlyAudio && !ToolsUtils.isShareDesk()){
							BaseClassParams.WbandVideoLayouttYPE = BaseClassParams.WBLAYOUT;
							switchLayoutTo(1);
						}
						updateVideoView();
					}else if("playMusic".equals(strType)){
						updateMusicView();
					} else {
                        LogUtil.i("WbFullReceiver type error:" + strType);
                    }
                }
            }
        }
    }

	/**
	 * Types 0, 1 and 2 show the small draggable pane, and any other value hides it. Type 1
	 * disables the audio/video switch and shows the video label; other types let the label follow
	 * isOnlyAudio.
	 */
	public void updateClassType(int classType) {
		if (classType == 1 || classType == 2 || classType == 0) {
			new_full_minlayout.setVisibility(View.VISIBLE);
		} else {
			new_full_minlayout.setVisibility(View.INVISIBLE);
		}
		if (classType == 1) {
			bottombtn_switchav_name.setText(R.string.videobtn);
			switchAV.setEnabled(false);

		} else {
			switchAV.setEnabled(true);
			if (BaseClassParams.isOnlyAudio) {
				bottombtn_switchav_name.setText(R.string.audiobtn);
				switchAV.setSelected(true);
			} else {
				bottombtn_switchav_name.setText(R.string.videobtn);
				switchAV.setSelected(false);
			}
		}

	}
	/**
	 * Stores the mode in BaseClassParams. Values 0 to 3 pick the not started, live, over and
	 * paused texts; only 1 shows the live icon. Any other value hides the icon and leaves the text
	 * as it was.
	 */
	public void updateClassStatus(int classStatus) {
		BaseClassParams.classMode = classStatus;
		liveicon.setVisibility(View.INVISIBLE);
		switch (classStatus) {
			case  0:
				classLive_type.setText(R.string.classstatusnostart);
				break;
			case  1:
				classLive_type.setText(R.string.classstatusliving);
				liveicon.setVisibility(View.VISIBLE);
				break;
			case 2:
				classLive_type.setText(R.string.classstatusover);
				break;
			case 3:
				classLive_type.setText(R.string.classstatuspasue);
				break;
			default:
				break;
		}
	}


	private  AnimationDrawable audioanim;
	private ImageView audio_wave_anim_iv;
	/**
	 * The wave view's background must be an AnimationDrawable, since it is fetched and cast on
	 * first use. A start happens only when enable is true and the animation is idle; otherwise a
	 * running animation is stopped.
	 */
	private  void isShowAudioWare(boolean enable){
		if(audioanim==null) {
			audioanim = (AnimationDrawable) audio_wave_anim_iv.getBackground();
		}
		if(enable&&!audioanim.isRunning()) {
			audioanim.setOneShot(false);
			audioanim.start();
		}else if(audioanim.isRunning()){
			audioanim.stop();
		}
	}
	private ToolsUtils.ClassState curClassState ;
	/**
	 * @param toLayout 1: 白板大屏、视频小窗; 2: 视频大屏、白板小窗
	 */
	private void switchLayoutTo(int toLayout){
	    if(toLayout==2){
	        BaseClassParams.WbandVideoLayouttYPE = BaseClassParams.VIDELLAYOUT;
	        new_full_video_layout_fl.removeAllViews();
		    new_full_biglayout.removeAllViews();
			whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams( 120,90));
		    videolayout.setLayoutParams(new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
	        new_full_biglayout.addView(videolayout);
	        new_full_video_layout_fl.addView(whiteboardlayout);
	    }else if(toLayout==1){
			BaseClassParams.WbandVideoLayouttYPE = BaseClassParams.WBLAYOUT;
	        new_full_biglayout.removeAllViews();
	        new_full_video_layout_fl.removeAllViews();
			videolayout.setLayoutParams(new FrameLayout.LayoutParams(120,120));
			whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
	        new_full_biglayout.addView(whiteboardlayout);
	        new_full_video_layout_fl.addView(videolayout);
	    }
		updateWhiteBoard();
		updateVideoLayout();
	}
	private LinearLayout new_full_switchav_ll;

	private Button  new_full_danmu;//弹幕
	private DragFrameLayout  new_full_minlayout;
	private TextView new_full_title;
	private View new_videomusic;
	private View new_videoaudo;
	private View new_videopause;
	private View new_videouser;
	private ImageView ImgMusic;
	private  RotateAnimation rotateAnimation ;//旋转动画
	private ImageView liveicon;
    private ImageView  logovideoid;//视频logo
	private ImageView videonormalbk;
	/**
	 * In video layout the surface keeps the video's aspect inside the screen. Example: a 1920x1080
	 * screen gives 0.5625, below 0.75, so the height is 1080 and the width 1440; a 1080x1920
	 * screen gives width 1080 and height 810. In whiteboard layout the surface takes a quarter of
	 * the width (landscape page) or a third (portrait page), for example 480x360 on a 1920-wide
	 * screen.
	 */
	private void updateVideoLayout(){
		ViewGroup.LayoutParams lp = sdlSurface.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;
		if(ToolsUtils.isVideoLayout()) {
			double sc = (screenHeigh * 1.0) / (screenWidth * 1.0);
			if (sc > videoScale) {
				lp.width = screenWidth;
				lp.height = (int) (screenWidth * videoScale);
				sdlSurface.setLayoutParams(lp);
			} else {
				lp.height = screenHeigh;
				lp.width = (int) (screenHeigh * (1 / videoScale));
				sdlSurface.setLayoutParams(lp);
			}
		}else if(ToolsUtils.isWBLayout()) {
			if (whiteBoardScale <= 1) {//横屏白板
				lp.width = screenWidth / 4;
			} else {//竖屏白板
				lp.width =  screenWidth / 3;
			}
			lp.height =(int)( lp.width * videoScale);
		}
		sdlSurface.setLayoutParams(lp);
	}
	private  int videoH=0,videoW=0;
	/**
	 * The layout switch button appears only for landscape pages. With video big, the video pane
	 * fills the screen and the whiteboard thumbnail is a quarter of the width, at 0.75 of that
	 * width for landscape pages or 0.6 of a quarter of the screen height for portrait ones; videoW
	 * and videoH are zeroed so resetVideoPos leaves the pane alone. With the whiteboard big, the
	 * video pane takes a third (portrait page, locked) or a quarter of the width.
	 */
	private void updateWhiteBoard(){
        if(whiteBoardScale <=1){
            switchLayoutBtn.setVisibility(View.VISIBLE);
        }else{
            switchLayoutBtn.setVisibility(View.INVISIBLE);
        }
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;
		int minScaleValue = 4;
		if(ToolsUtils.isVideoLayout()) {//视频全屏
			Img_WhiteBoard.setClickable(false);
			videolayout.setClickable(true);
			videoW = 0;
			videoH = 0;
			videolayout.setLayoutParams(new FrameLayout.LayoutParams( screenWidth,screenHeigh));
			int h =(int)( screenHeigh  * 0.75);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ImgMusic.getLayoutParams();
			params.width=h/3;
			params.height=h/3;
			ImgMusic.setLayoutParams(params);
			if(ToolsUtils.isShareDesk()){
				setActivityScreenSENSOR(this);
				UIUtils.SetActivityVerticalScreen(this, false);
			}
			if(whiteBoardScale <=1) {
				whiteboardlayout.setBackgroundColor(Color.BLACK);
				whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / minScaleValue,(int)((screenWidth / minScaleValue)*0.75)));
			}else{
				whiteboardlayout.setBackgroundColor(Color.WHITE);
				whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / minScaleValue,(int)((screenHeigh / minScaleValue)*0.60)));
			}
		}else{//白板全屏
			Img_WhiteBoard.setClickable(true);
			videolayout.setClickable(false);
			if(!(whiteBoardScale<=1) && !ToolsUtils. isShareDesk()){
				minScaleValue =3;
				whiteboardlayout.setBackgroundColor(Color.WHITE);
				UIUtils.setActivityScreenNOSENSORN(this);
				UIUtils.SetActivityVerticalScreen(this, true);
				whiteboardlayout.setLayoutParams( new FrameLayout.LayoutParams( screenWidth, screenHeigh));
			}else{
				whiteboardlayout.setBackgroundColor(Color.BLACK);
				setActivityScreenSENSOR(this);
				UIUtils.SetActivityVerticalScreen(this, false);
				whiteboardlayout.setLayoutParams( new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// Example: a 1080-wide screen, a portrait page and videoScale 0.75 give a 360x270
			// video pane and a 90-pixel music icon (a third of 270).
			videoW = screenWidth / minScaleValue;
			videoH = (int)(screenWidth / minScaleValue*videoScale);
			videolayout.setLayoutParams(new FrameLayout.LayoutParams( videoW,videoH));
			int h =(int)( (screenWidth / minScaleValue)  * videoScale);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ImgMusic.getLayoutParams();
			params.width=h/3;
			params.height=h/3;
			ImgMusic.setLayoutParams(params);

		}

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// The click is reported to VdsAgent before any branch runs.
		VdsAgent.onClick(this, v);
		int viewId = v.getId();
		if (viewId == R.id.wb_FullScreenBtn) {//退出监听事件
			onBackPressed();
		} else if(viewId == R.id.bottombtn_switchline_icon){
			UIUtils.showSwitchDialog(this);
		}else if(viewId == R.id.bottombtn_switchav__icon){
			UIUtils.swtichAVFun(this);
		}else if(viewId == R.id.new_full_switchLayout){

			ToolsUtils. resumePlayer();
            if(BaseClassParams.WbandVideoLayouttYPE==BaseClassParams.VIDELLAYOUT) {
                switchLayoutTo(1);
            }else{
                switchLayoutTo(2);
            }
            updateWBPage(app.getWbBmp(),app.getWbPageID(),app.getbWhiteBoard());
			updateMusicView();
		} else if(viewId == R.id.new_full_danmu){
			BaseClassParams.isDanMu = BaseClassParams.isDanMu?false:true;
			new_full_danmu.setSelected(BaseClassParams.isDanMu);

		}else if (viewId == R.id.new_full_exit) {//退出监听事件
			onBackPressed();
		}else if(UIUtils. IsDoubleEnterInTimeForFull("new_full_biglayout", 300, true)){
			onBackPressed();
		}else {
			int  isVisable = tools_Whiteboard.getVisibility();
			if(isVisable == View.VISIBLE){
				setToolViewVisable(false);
			}else{
				setToolViewVisable(true);
			}
		}

	}

	/**
	 * The top toolbar, line button, bottom bar and system bars are shown or hidden together;
	 * INVISIBLE keeps their space in the layout.
	 */
	private  void  setToolViewVisable(boolean visable){
		if(visable) {
			tools_Whiteboard.setVisibility(View.VISIBLE);
			switchLineBtn.setVisibility(View.VISIBLE);
			fullbottom_toolbar.setVisibility(View.VISIBLE);
			setSystemUIVisible(true);
		}else{
			tools_Whiteboard.setVisibility(View.INVISIBLE);
			switchLineBtn.setVisibility(View.INVISIBLE);
			fullbottom_toolbar.setVisibility(View.INVISIBLE);
			setSystemUIVisible(false);
		}
	}
	/**
	 * 隐藏/显示虚拟按键，并且全屏/不全屏
	 * @param show
	 */
	private void setSystemUIVisible(boolean show) {
		if (show) {
			int  uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			uiFlags |= 0x00001000;    //SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			getWindow().getDecorView().setSystemUiVisibility(uiFlags);
			initTool();
		} else {
			int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN ;
			uiFlags |= 0x00001000;    //SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			getWindow().getDecorView().setSystemUiVisibility(uiFlags);
		}
	}
	private  void setLoadingVisable(boolean visable){
		if(visable){
			view_video_loading.setVisibility(View.VISIBLE);
		}else{
			view_video_loading.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Sizes up to 4 by 3 count as no video: the container is hidden and the aspect falls back to
	 * 0.75. Example: 640x360 gives 0.5625, and the player resumes. updateVideoView runs last and
	 * may hide the container again, depending on the class state.
	 */
	private  void changeVideoWH(int w,int h){
		if( (w<=4 && h<=3)){//无有效视频尺寸
			sdlVideoPlayerId.setVisibility(View.INVISIBLE);
			videoScale = 0.75;
			updateVideoLayout();
		}else{
			sdlVideoPlayerId.setVisibility(View.VISIBLE);
			videoScale = (h*1.0)/(w*1.0);
			ToolsUtils. resumePlayer();
			updateVideoLayout();
		}
		updateVideoView();
	}

	private void updateView(){
		if(BaseClassParams.isOnlyAudio){
			bottombtn_switchav_name.setText(R.string.audiobtn);
			switchAV.setSelected(true);
		}else{
			bottombtn_switchav_name.setText(R.string.videobtn);
			switchAV.setSelected(false);
		}
	}
	/**
	 * Every overlay and the video container are hidden first, then at most one is shown for the
	 * class state. Music playback overrides them all with the music overlay. The audio state
	 * without desk sharing also hides the layout switch button and uses the audio background.
	 */
	private void updateVideoView() {
		new_videomusic.setVisibility(View.INVISIBLE);
		new_videoaudo.setVisibility(View.INVISIBLE);
		new_videopause.setVisibility(View.INVISIBLE);
		new_videouser.setVisibility(View.INVISIBLE);
		sdlVideoPlayerId.setVisibility(View.INVISIBLE);
		isShowAudioWare(false);
		videolayout.setBackgroundColor(getResources().getColor(R.color.videobg));
		if(whiteBoardScale<=1){
			switchLayoutBtn.setVisibility(View.VISIBLE);
		}else{
			switchLayoutBtn.setVisibility(View.INVISIBLE);
		}
		if(curClassState == ToolsUtils.ClassState.NOLIVING){
			new_videouser.setVisibility(View.VISIBLE);
		}else if(curClassState == ToolsUtils.ClassState.NOTEACHER){
			new_videouser.setVisibility(View.VISIBLE);
		}else if(curClassState == ToolsUtils.ClassState.AUDIO) {
			if (ToolsUtils.isShareDesk()){
				new_videouser.setVisibility(View.VISIBLE);
			}
			else {
				new_videoaudo.setVisibility(View.VISIBLE);
				isShowAudioWare(true);
				switchLayoutBtn.setVisibility(View.INVISIBLE);
				videolayout.setBackgroundColor(getResources().getColor(R.color.audiobg));
			}
		}
		else if(curClassState == ToolsUtils.ClassState.AVIDEO){
			if(BaseClassParams.isOnlyAudio){
				new_videouser.setVisibility(View.VISIBLE);
			}
			else{
				sdlVideoPlayerId.setVisibility(View.VISIBLE);
			}
		}
		if(BaseClassParams.isPlayMusic){
			new_videomusic.setVisibility(View.INVISIBLE);
			new_videoaudo.setVisibility(View.INVISIBLE);
			new_videopause.setVisibility(View.INVISIBLE);
			new_videouser.setVisibility(View.INVISIBLE);
			new_videomusic.setVisibility(View.VISIBLE);

		}else{
			new_videomusic.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (BaseClassParams.isRotate) {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				if(whiteBoardScale > 1 && !ToolsUtils.isShareDesk()){
					return;
				}
				if(!isRotate){
					isRotate = true;
					return;
				}
				onBackPressedByRotate();

			}
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			}
		}
	}
	/**
	 * Pins the small pane to the bottom-right corner with margins. Example: a 1080x1920 screen and
	 * a 360x270 pane give left 720 and top 1650. Nothing moves while videoW or videoH is 0, as in
	 * video layout.
	 */
	private void resetVideoPos(){
		if(videoH==0 || videoW==0){
			return;
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		int left = screenWidth - videoW;
		int top = screenHeight - videoH;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)new_full_minlayout.getLayoutParams();
		params.leftMargin = left;
		params.topMargin = top;
		new_full_minlayout.setLayoutParams(params);
	}
	/**
	 * The spin is built once: one full turn every 3 s around the icon's centre, repeating forever.
	 * It is cleared before every restart so it always begins from the start.
	 */
	private void updateMusicView(){
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0f, +360f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setStartOffset(0);
            rotateAnimation.setDuration(3000);
            rotateAnimation.setFillAfter(true); // 防止回中
            rotateAnimation.setRepeatCount(Animation.INFINITE); // 无限循环
        }
        // 开始播放动画
        if (BaseClassParams.isPlayMusic) {
            ImgMusic.clearAnimation();
            ImgMusic.startAnimation(rotateAnimation);
        } else {
            ImgMusic.clearAnimation();
        }
	}


	/**
	 * Single taps from the touch view: a second tap within 300 ms on the same key exits, otherwise
	 * the toolbars toggle.
	 */
	private void bigVideoOrWhiteClick(){
		if (UIUtils. IsDoubleEnterInTimeForFull("new_full_biglayout", 300, true)) {//双击
			onBackPressed();
		} else {
			int  isVisable = tools_Whiteboard.getVisibility();
			if(isVisable == View.VISIBLE){
				setToolViewVisable(false);
			}else{
				setToolViewVisable(true);
			}
		}
	}
	@Override
	public boolean onSingleTapUp(MotionEvent  e) {


		bigVideoOrWhiteClick();
		return false;
	}

	/**
	 * Long presses and left or right flings reported by the touch view are ignored on this screen.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
	}


	@Override
	public void onFlingToLeft() {
	}

	@Override
	public void onFlingToRight() {

	}


}
