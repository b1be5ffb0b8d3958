/*
 * Runs a full-screen classroom view where a whiteboard page and the live video surface share the
 * screen: one pane fills it and the other sits in a small draggable window. Page data comes from
 * KooData and from WbFullReceiver, which routes each broadcast by its sType extra to the update
 * methods for pages, laser pen, barrage, class status and video size. Two ratios drive most
 * decisions. whiteBoardScale (page height over width) picks the orientation and which pane may be
 * large, and videoScale (video height over width) sizes the surface. Layout changes go through
 * switchLayoutTo, which moves the panes and then sizes them with updateWhiteBoard and
 * updateVideoLayout. Much of the state is in static BaseClassParams fields, and every exit path
 * fills intentReturn once and then nulls it.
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

import com.raltaria.VideoAnimal;
import com.raltaria.VideoAnimalListener;
import com.lanmelia.ad.AdvertisView;
import com.lanmelia.draggroup.DragFrameLayout;
import com.lanmelia.draggroup.DragFrameListener;
import com.dramevel.koo_main.view.TouchView;
import com.lanmelia.draggroup.TouchViewListener;
import com.lanmelia.style.StatusBarCompat;
import com.melmenix.WhiteBoard.RectInfo;
import com.melmenix.WhiteBoard.WBImageView;
import com.dramevel.koo_main.advert.AdvertInfo;
import com.core.advertInfo.AdvertRequest;
import com.gkdemo.gksdk.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.CUser;
import com.dorraro.LiveStatus;
import com.utils.ImageLoaderUtils;
import com.utils.LogUtil;
import com.utils.ToolsUtils;
import com.utils.UIUtils;
import com.utils.WaterMarkAnimatorUtils;

import java.util.LinkedList;
import java.util.Queue;

import net.dramevel.Manifest;

import org.libsdl.app.SDLAdapterJni;
import org.libsdl.app.SDLSurface;

/**
 * Handles clicks on its own views through onClick, and handles taps and flings on the TouchView
 * through the TouchViewListener callbacks at the end of the class.
 */
public class KooWhiteBFullSActivity extends
    AppCompatActivity implements View.OnClickListener, TouchViewListener {
    /**
     * Shows the current page. Its rectInfo supplies the offsets and scales that updateOnLaserPen
     * uses to map page coordinates to screen pixels.
     */
    private WBImageView Img_WhiteBoard;
    /**
     * Created in onCreate and also published to SDLAdapterJni.mSurface. The drag and animation
     * listeners detach it and re-add it to sdlVideoPlayerId.
     */
    private SDLSurface sdlSurface;
    private LinearLayout sdlVideoPlayerId;
    private ImageView Img_LightPen;
    /**
     * Last laser pen target in pixels, starting at (0,0). Each new pen animation starts from here,
     * so the pen slides from its previous spot.
     */
    private Point prePt = new Point();
    private ImageButton WBFullScreenBtn;
    private Toolbar tools_Whiteboard;
    private TextView classLive_type;
    private ImageView liveicon;
    private ImageView videonormalbk, logovideoid;
    /**
     * KooData singleton. It supplies the page bitmap, page id and service, and receives
     * sdlVideoPlayerId when the screen closes.
     */
    private KooData app;
    /**
     * Result returned to the caller. onBackPressed, onBackPressedByRotate and the ad click each
     * check it for null, fill it, and then set it to null, so a second exit request does nothing.
     */
    private Intent intentReturn = new Intent();
    private boolean isBackMainActivity = false;
    private TextView  online_num;
    private RelativeLayout shuiyinbk_layout;
    private View shuiyinLayout;
    private WbFullReceiver wbfullReceiver;

    private LinearLayout barrage_layout;
    private TextView bottombtn_switchav_name;
    /**
     * FIFO of barrage views still on screen. Each entry is polled 25 s after it is added.
     * onDestroy sets it to null so removal runnables still pending skip their work.
     */
    private Queue<TextView> textViewQueue = null;
    private Button switchLineBtn;
    private Button switchAV;
    /**
     * Class state taken from the launch intent and from "updateVideoView" broadcasts.
     * updateVideoView uses it to choose which placeholder, if any, replaces the video.
     */
    private ToolsUtils.ClassState curClassState;
    private View new_videomusic;
    private View new_videoaudo;
    private View new_videopause;
    private View new_videouser;
    private FrameLayout new_full_biglayout;
    private FrameLayout new_full_video_layout_fl;
    private DragFrameLayout new_full_minlayout;
    private LinearLayout new_full_switchav_ll;
    private RelativeLayout fullbottom_toolbar;
    private RotateAnimation rotateAnimation;
    private TextView new_full_title;
    private Button switchLayoutBtn;
    private Button new_full_danmu;
    private FrameLayout videolayout;
    private FrameLayout whiteboardlayout;
    private ImageView ImgMusic;
    private WaterMarkAnimatorUtils animatorUtils = new WaterMarkAnimatorUtils();
    private boolean isVertical = false;
    /**
     * Video height over width, defaulting to 0.75 (4:3). It sets the surface height from its
     * width, or the width from its height.
     */
    private double videoScale = 0.75;
    /**
     * Comes from the launch intent. setActivityScreenSENSOR acts only while it is true.
     * onConfigurationChanged sets it on the first portrait turn and exits on a later one.
     */
    private boolean isRotate = true;
    /**
     * Pixel size of the small video window, set by updateWhiteBoard when the whiteboard is large.
     * Both are reset to 0 in the video-large layout, and resetVideoPos skips while either is 0.
     */
    private int videoH = 0,  videoW = 0 ;
    /**
     * Scale type the whiteboard view had at creation. Real pages restore it after the blank board
     * has switched the view to FIT_XY.
     */
    private ImageView.ScaleType wb_saletype;
    private View view_video_loading;
    /**
     * Latest device angle in degrees from the orientation listener, 0 until the first reading.
     * Exit paths pass it to UIUtils.isVerticalScreen to report the orientation back.
     */
    private int curOrientation = 0;
    Toolbar toolbar ;
    private AdvertisView mAdvertisView;
    private AdvertInfo advertInfo = null;
    /**
     * whiteBoardScale of the previously shown page. updateWBPage compares it with the new value to
     * detect a page crossing the 1.0 boundary between landscape and portrait.
     */
    private double oldScale = 0.75;
    OrientationEventListener mOrientationListener;
    /**
     * Name of the platform dimen resource that getStatusBarHeight looks up in the "android"
     * package.
     */
    private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";
    /**
     * Passed as the flags argument of registerReceiver on API 33 and later.
     */
    private static final int RECEIVER_FLAG_NOT_EXPORTED = 0x4;
    private TouchView touchView;
    /**
     * Created on the main thread while the activity is built. It is used for postDelayed
     * runnables, and its handleMessage adds nothing beyond the default.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };
    /**
     * Vertical position, in dp, of the last barrage row handed out. getBarrageTop steps it and
     * wraps it.
     */
    private int curBarrageTop = 20;
    private VideoAnimal videoAnimal;
    public Handler m_handler;
    private ImageView audio_wave_anim_iv;
    /**
     * Filled lazily from the background of audio_wave_anim_iv by isShowAudioWare.
     */
    private AnimationDrawable audioanim;
    private Button tominvideo,minimage;

    /**
     * Builds every view, reads the launch extras, puts the video surface in place, and then, if
     * KooData holds a previous player container, applies layout, orientation, toolbar timing, ads
     * and the mini-window animation.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.whitebroad_layout_);
        // Keeps the display awake for as long as this window is shown, so playback is not
        // interrupted by screen timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ImageLoaderUtils.getInstance().initConfig(this);


        barrage_layout = (LinearLayout)findViewById(R.id.wBarrage_layout);
        // The queue has to exist before any barrage broadcast can arrive, because addBarrageMsg
        // offers every new view to it.
        textViewQueue = new LinkedList<>();
        app = KooData.getInstance();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // The surface is built on the application context and published through SDLAdapterJni's
        // static field before it is added to the layout container.
        sdlSurface = new SDLSurface(getApplicationContext());
        SDLAdapterJni.mSurface = sdlSurface;
        sdlSurface.enableSensor(Sensor.TYPE_ACCELEROMETER, true);
        sdlVideoPlayerId = (LinearLayout) findViewById(R.id.SDLVideoPlayerId);
        sdlVideoPlayerId.addView(sdlSurface);

        Img_LightPen = (ImageView) findViewById(R.id.Img_LightPen);
        Img_WhiteBoard = (WBImageView) findViewById(R.id.Img_whiteboard);

        WBFullScreenBtn = (ImageButton) findViewById(R.id.new_full_exit);
        tools_Whiteboard = (Toolbar) findViewById(R.id.id_full_toolbar);

        classLive_type = (TextView) findViewById(R.id.new_fullbottom_classtype);
        online_num = (TextView) findViewById(R.id.new_fullbottom_usernum_tv);
        // Hands the page-counter TextView to the whiteboard view, which keeps it in its public
        // wbshuye field.
        Img_WhiteBoard.wbshuye = (TextView) findViewById(R.id.wb_shuye);

        view_video_loading = findViewById(R.id.id_wbinclude_video);
        view_video_loading.setVisibility(View.INVISIBLE);

        shuiyinbk_layout = (RelativeLayout) findViewById(R.id.shuiyinbkWB_layout);
        LayoutInflater inflater = getLayoutInflater();
        // Chooses between two watermark layouts. Either one starts fully transparent and is placed
        // inside shuiyinbk_layout.
        if(ToolsUtils.isDuoNa()){
            shuiyinLayout = inflater.inflate(R.layout.shuiyin_duona_layout_, null);
        }else{
            shuiyinLayout = inflater.inflate(R.layout.shuiyin_layout_, null);
        }

        shuiyinLayout.setAlpha(0f);
        shuiyinbk_layout.addView(shuiyinLayout);

        switchLineBtn = (Button) findViewById(R.id.bottombtn_switchline_icon);
        switchAV = (Button) findViewById(R.id.bottombtn_switchav__icon);

        Img_WhiteBoard.setOnClickListener(this);
        WBFullScreenBtn.setOnClickListener(this);
        tools_Whiteboard.setOnClickListener(this);

        switchAV.setOnClickListener(this);
        switchLineBtn.setOnClickListener(this);

        // Turns on the auto-landscape setting in the rect info that later maps laser pen
        // coordinates.
        Img_WhiteBoard.rectInfo().SetAutoLandscape(true);
        wb_saletype = Img_WhiteBoard.getScaleType();

        touchView = (TouchView)findViewById(R.id.touchView);
        touchView.addListener(this);


        // The online count starts from the static BaseClassParams value. "online_num" broadcasts
        // replace it later.
        online_num.setText(KooData.getString(this, R.string.GetPersonNum) + " " +
            BaseClassParams.online_num + KooData.getString(this, R.string.people));

        //获取屏幕大小
        Point pt = new Point();
        // Screen size in pixels, given to the watermark animator along with the local user's name
        // and id.
        getWindowManager().getDefaultDisplay().getSize(pt);


        // The watermark is attached to the view only when the service reports a local user.
        if (app.getService()!=null && app.getService().GetLocalUser() != null) {
            CUser user = app.getService().GetLocalUser();
            String userName = null;
            String webId = null;
            if (user != null) {
                userName = user.getUserName();
                webId = user.getUserDBId();
            }
            animatorUtils.ListenerView(shuiyinLayout, this, pt, userName, webId);
        }
        if (BaseClassParams.isPlayShuiyin) {
            animatorUtils.restoreAnim();
        }


        // The launch intent must carry extras, because the bundle is read here without a null
        // check. A missing "visable" key reads as false and hides the loading view.
        boolean setVisable = bundle.getBoolean("visable");
        setLoadingVisable( setVisable );

        isRotate = bundle.getBoolean("isRotate");

        // A missing key gives 0, which the code treats like a landscape page (≤ 1.0).
        whiteBoardScale = bundle.getDouble("whiteBoardScale");

        // initData below overwrites this ratio with 0.75, and changeVideoWH later sets it from the
        // real dimensions.
        videoScale = (SDLAdapterJni.videoHeight*1.0)/(SDLAdapterJni.videoWidth*1.0);

        fullbottom_toolbar = (RelativeLayout) findViewById(R.id.fullbottom_toolbar);
        switchLayoutBtn = (Button)findViewById(R.id.new_full_switchLayout);
        new_full_video_layout_fl = (FrameLayout)findViewById(R.id.new_full_video_layout_fl);
        new_full_biglayout = (FrameLayout)findViewById(R.id.new_full_biglayout);
        videolayout = (FrameLayout)findViewById(R.id.video_layout);
        whiteboardlayout = (FrameLayout)findViewById(R.id.new_full_whiteboard_layout);

        switchLayoutBtn.setOnClickListener(this);
        videolayout.setOnClickListener(this);

        new_full_danmu = (Button)findViewById(R.id.new_full_danmu);
        new_full_danmu.setOnClickListener(this);
        new_full_danmu.setSelected(BaseClassParams.isDanMu);
        new_full_switchav_ll = (LinearLayout) findViewById(R.id.new_full_switchav_ll);

        new_full_minlayout = (DragFrameLayout)findViewById(R.id.new_full_minlayout);

        // On isExceed_7 devices, while the whiteboard is large, the surface is hidden during a
        // drag of the mini window. When the drag ends the surface is shown, re-added to its
        // container, and the player is resumed with an argument of 100.
        if(ToolsUtils.isExceed_7()){
            new_full_minlayout.setDragFrameListener(new DragFrameListener() {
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
                        ToolsUtils.resumePlayer(100);
                    }
                }
            });
        }

        bottombtn_switchav_name = (TextView) findViewById(R.id.bottombtn_switchav_name);

        new_full_title = (TextView)findViewById(R.id.new_full_title);
        new_full_title.setText( bundle.getString("classTitle"));

        new_videomusic = findViewById(R.id.new_videomusic);
        new_videoaudo = findViewById(R.id.new_videoaudo);
        new_videopause = findViewById(R.id.new_videopause);
        new_videouser = findViewById(R.id.new_videouser);
        ImgMusic = (ImageView) findViewById(R.id.ImgView_Music);

        // The "state" extra must hold a ToolsUtils.ClassState or be absent. A null value makes
        // updateVideoView show no placeholder.
        curClassState = (ToolsUtils.ClassState) bundle.getSerializable("state");

        liveicon = (ImageView) findViewById(R.id.livefullicon);

        audio_wave_anim_iv = (ImageView) findViewById(R.id.audio_wave_anim_iv);

        logovideoid = (ImageView) findViewById(R.id.videologo);
        if(ToolsUtils.isDuoNa()){
            UIUtils.loadDrawableImage(R.drawable.duonalogovideo, logovideoid);
        }


        if(logovideoid.getBackground() != null){
            // Drawable alpha runs from 0 to 255, so 120 makes the logo background a little under
            // half opaque.
            logovideoid.getBackground().setAlpha(120);
        }
        // The logo is shown only for the isKOO and isDuoNa builds.
        if(!ToolsUtils.isKOO() && (!ToolsUtils.isDuoNa())){
            logovideoid.setVisibility(View.INVISIBLE);
        }


        initData();

        // Everything below depends on KooData holding a player container. The container is emptied
        // first, then layout, class type, video size and placeholders are applied in an order
        // where changeVideoWH replaces the 0.75 ratio that switchLayoutTo just used.
        if(app != null && app.getSdlVideoPlayerId()!=null){
            app.getSdlVideoPlayerId().removeAllViews();

            switchLayoutTo(BaseClassParams.WbandVideoLayouttYPE);
            updateClassType(BaseClassParams.classType);
            changeVideoWH(SDLAdapterJni.videoWidth,SDLAdapterJni.videoHeight);
            updateView();
            updateMusicView();
            updateVideoView();

            updateClassStatus(BaseClassParams.classMode);

            // 获取状态栏高度
            initTool();

            // Records the starting page ratio, so the first updateWBPage call relayouts only if
            // the page really switches between landscape and portrait.
            oldScale = whiteBoardScale;

            if(ToolsUtils.isShareDesk()){
                new_videoaudo.setVisibility(View.INVISIBLE);
            }

            // Portrait pages (scale above 1.0), when not sharing a desktop, lock the screen
            // vertical with no sensor. After 100 ms the code makes the whiteboard large, resizes
            // the video and moves the mini window to the bottom right corner.
            if(!(whiteBoardScale<=1.0) && !ToolsUtils.isShareDesk()){
                UIUtils.SetActivityVerticalScreen(this, true);
                UIUtils.setActivityScreenNOSENSORN(this);
                // The 100 ms delay means the sizing code runs after the orientation request has
                // been made, so the display metrics it reads belong to the requested orientation.
                handler.postDelayed(new Runnable() {

                    @Override public void run() {
                        if(whiteBoardScale>1.0){
                            switchLayoutTo(1);
                        }

                        changeVideoWH(SDLAdapterJni.videoWidth,SDLAdapterJni.videoHeight);

                        new_full_minlayout.updateCanDranPos(0);
                        resetVideoPos();
                    }
                }, 100);

            }else{
                // Landscape pages allow sensor rotation when isRotate is set, and after 100 ms
                // they restore the layout type saved in BaseClassParams.
                UIUtils.SetActivityVerticalScreen(this, false);

                setActivityScreenSENSOR(this);
                handler.postDelayed(new Runnable() {

                    @Override public void run() {
                        switchLayoutTo(BaseClassParams.WbandVideoLayouttYPE);
                        changeVideoWH(SDLAdapterJni.videoWidth,SDLAdapterJni.videoHeight);
                        new_full_minlayout.updateCanDranPos(0);
                    }
                }, 100);
            }

            initOrientation();

            // Toolbars show on entry and hide again after 3000 ms. A tap later toggles them
            // through bigVideoOrWhiteClick.
            setToolViewVisable(true);
            handler.postDelayed(new Runnable() {

                @Override public void run() {
                    setToolViewVisable(false);
                }
            }, 3000);

            initLoadImage();

            tominvideo = (Button) findViewById(R.id.tominvideo);
            tominvideo.setOnClickListener(this);

            minimage = (Button) findViewById(R.id.minimage);
            minimage.setOnClickListener(this);

            // The mini-window animation moves new_full_minlayout, using minimage as its other
            // anchor point. onClick drives it in both directions.
            videoAnimal =new VideoAnimal(new_full_minlayout,minimage);
            mAdvertisView = (AdvertisView) findViewById(R.id.advertis_View);
            // The ad stays hidden until updateWhiteBoardAD checks the class status and whether the
            // view has data.
            mAdvertisView.setVisibility(View.GONE);
            AdvertInfo advertInfo = AdvertRequest.getInstance().getWhiteBoardAD();
            if(advertInfo!=null){
                mAdvertisView.setData(advertInfo.getImgUrl(),advertInfo.getAdUrl(),advertInfo.getTips());
            }

            updateWhiteBoardAD();

            // Same surface hide, re-add and resume sequence as the drag listener above, applied to
            // the animated move of the mini window.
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
                            ToolsUtils.resumePlayer(100);
                        }
                    }
                });
            }

            // Runs last because it attaches the listener to mAdvertisView, which is looked up just
            // above.
            initEvent();
        }


    }

    /**
     * Sets the ad callbacks. Close hides the view. A click leaves this screen like onBackPressed
     * does, with an extra "isAdClick" flag in the result.
     */
    private void initEvent() {
        mAdvertisView.onSetOnAdvertisViewListener(new AdvertisView.OnAdvertisViewListener() {
            @Override
            public void onClose() {
                mAdvertisView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(String url,String title) {
                // The null check means that once any exit path has used the result intent, an ad
                // click does nothing more.
                if (intentReturn != null) {
                    UIUtils.SetActivityVerticalScreen(KooWhiteBFullSActivity.this, true);
                    isBackMainActivity = true;

                    boolean isVer = UIUtils.isVerticalScreen(curOrientation);
                    BaseClassParams.isVertical = isVer;

                    intentReturn.putExtra("isRotate", false);
                    intentReturn.putExtra("isVertical", isVer);
                    intentReturn.putExtra("isAdClick", true);
                    setResult(RESULT_OK, intentReturn);
                    intentReturn = null;

                    // Stores this screen's player container in KooData before finishing, the same
                    // as the other exit paths do.
                    app.setSdlVideoPlayerId(sdlVideoPlayerId);

                    if(animatorUtils !=null){
                        animatorUtils.finishAnim();
                    }

                    finish();

                }

            }
        });
    }

    /**
     * Loads the background images for the placeholders. new_videopause and new_videouser are cast
     * to ImageView, so the layout must declare them as ImageViews.
     */
    private void initLoadImage() {
        videonormalbk = (ImageView)findViewById(R.id.videonormalbk);
        new_videopause = (ImageView) findViewById(R.id.new_videopause);

        UIUtils.loadDrawableImage(R.drawable.videonormalbk, videonormalbk);
        UIUtils.loadDrawableImage(R.drawable.musicplay, ImgMusic);
        UIUtils.loadDrawableImage(R.drawable.videopausebk, (ImageView)new_videopause);
        UIUtils.loadDrawableImage(R.drawable.videouserbk, (ImageView)new_videouser);
    }

    /**
     * Starts listening to device angle. Each reading is kept in curOrientation. When the device is
     * held horizontally and the page is strictly landscape (scale below 1.0), isRotate is set and
     * sensor rotation is turned on. A square page with scale exactly 1.0 does not trigger this.
     */
    private void initOrientation(){
        curOrientation = 0;
        mOrientationListener = new OrientationEventListener(KooWhiteBFullSActivity.this ,
                SensorManager.SENSOR_DELAY_NORMAL ) {
            @Override
            public void onOrientationChanged(int orientation) {
                curOrientation = orientation;
                if(UIUtils.isHorizScreen(curOrientation)){
                    if(whiteBoardScale<1.0){
                        isRotate = true;
                        UIUtils.setActivityScreenSENSOR(KooWhiteBFullSActivity.this);
                    }
                }
            }
        };
        // Enabled here through UIUtils and disabled again in onDestroy.
        UIUtils.setOrientationListener(mOrientationListener, true);
    }


    /**
     * Turns on sensor-driven orientation only while isRotate is true. Otherwise the current
     * orientation request is left as it is.
     */
    private void setActivityScreenSENSOR(Activity activity){
        if(isRotate){
            UIUtils.setActivityScreenSENSOR(activity);
        }
    }

    /**
     * Looks up the platform's status bar height in pixels. getIdentifier returns 0 when the
     * resource does not exist, and then the method returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier(STATUS_BAR_HEIGHT_RES_NAME,
            "dimen", "android"); if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * On API 19 and later, makes the status bar translucent and lets the content draw under it. A
     * first child whose height equals the status bar height is removed. A top margin at least that
     * tall is reduced by it, so for example a status bar of 72 px turns a 100 px margin into 28 px
     * and leaves a 50 px margin alone.
     */
    private void initTool(){
        if (Build.VERSION.SDK_INT >= 19) {

            Window window = getWindow();
            ViewGroup contentView = (ViewGroup)findViewById(Window.ID_ANDROID_CONTENT);
            View childView = contentView.getChildAt(0);
            if(childView != null){
                ViewCompat.setFitsSystemWindows(childView, false);
            }
            int statusBarHeight = getStatusBarHeight(this);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if(childView != null){
                //childView 是否预留了系统空间
                if(childView.getLayoutParams()!=null && childView.getLayoutParams().height == statusBarHeight){
                    //移除假状态栏
                    contentView.removeView(childView);
                    childView = contentView.getChildAt(0);
                }
            }
            if(childView != null){
                // Children of the content frame carry FrameLayout params, which is why this cast
                // is used.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) childView.getLayoutParams();
                if(lp != null && lp.topMargin >= statusBarHeight){
                    lp.topMargin -= statusBarHeight;
                    childView.setLayoutParams(lp);
                }
            }
        }

        // Applies the status bar style through UIUtils on every API level. setSystemUIVisible also
        // calls this method each time the bars are shown.
        UIUtils.setStatusStyleNoColor(this);
    }

    private void initData(){
        videoScale = 	0.75;
    }

    /**
     * Uses id_toolbar as the action bar, colours the status bar from R.color.status_bar_color, and
     * clears the title.
     */
    private void setTopStyle(){

        toolbar = (Toolbar)findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);

        StatusBarCompat.compat(this,getResources().getColor(R.color.status_bar_color));
        setTitle("");
    }

    /**
     * Registers the page broadcast receiver the first time the window gains focus and keeps it
     * until onDestroy. Every later gain of focus also redraws the page KooData currently holds.
     */
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(hasFocus){
            if(wbfullReceiver == null){
                wbfullReceiver = new WbFullReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("action.wbfull.pageturn");
                // From API 33 a receiver flag is required; this one is registered as not exported.
                // Before it the app's signature permission keeps other apps' broadcasts out.
                if (Build.VERSION.SDK_INT >= 33) {
                    registerReceiver(wbfullReceiver, filter, RECEIVER_FLAG_NOT_EXPORTED);
                } else {
                    registerReceiver(wbfullReceiver, filter, Manifest.permission.INTERNAL_BROADCAST, null);
                }
            }

            updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());
        }

    }


    /**
     * Sets the result once and finishes. Before finishing it requests a vertical screen, records
     * the orientation in the extras and in BaseClassParams.isVertical, stores the player container
     * in KooData and stops the watermark animation. After the first call intentReturn is null, so
     * repeated presses do nothing.
     */
    @Override
    public void onBackPressed() {
        if(intentReturn != null){
            UIUtils.SetActivityVerticalScreen(this, true);
            isBackMainActivity = true;

            boolean isVer = UIUtils.isVerticalScreen(curOrientation);
            BaseClassParams.isVertical = isVer;

            intentReturn.putExtra("isRotate", false);
            intentReturn.putExtra("isVertical", isVer);
            setResult(RESULT_OK,intentReturn);
            intentReturn = null;

            app.setSdlVideoPlayerId(sdlVideoPlayerId);

            if(animatorUtils !=null){
                animatorUtils.finishAnim();
            }

            finish();
        }
    }


    /**
     * Exit used when a device rotation should return to the caller. Unlike onBackPressed it
     * reports isRotate true, sets isVertical to true without reading the sensor angle, and makes
     * no orientation request.
     */
    public void onBackPressedByRotate() {
        if(intentReturn != null){
            isBackMainActivity = true;

            intentReturn.putExtra("isRotate", true);
            setResult(RESULT_OK, intentReturn);
            BaseClassParams.isVertical = true;
            intentReturn = null;
            app.setSdlVideoPlayerId(sdlVideoPlayerId);

            if(animatorUtils !=null){
                animatorUtils.finishAnim();
            }

            finish();
        }
    }

    /**
     * Current page height over width. Above 1.0 means a portrait page: a 1080×1920 bitmap gives
     * about 1.78 and a 1920×1080 one gives 0.5625. A null bitmap leaves the previous value.
     */
    private double whiteBoardScale = 0;
    /**
     * Shows a page. The blank board uses a built-in drawable in landscape. Other pages set the
     * orientation from their shape. The method then requests the page's shapes, updates the
     * watermark bounds, and relayouts when the page ratio crosses 1.0.
     */
    private void updateWBPage(Bitmap wbBmp, String sPageID, boolean bWhiteBoard)
    {
        if(wbBmp!=null){
            whiteBoardScale = (wbBmp.getHeight()*1.0)/(wbBmp.getWidth()*1.0);
        }

        // The laser pen is hidden on every page change. A later updatePen broadcast shows it
        // again.
        Img_LightPen.clearAnimation();
        Img_LightPen.setVisibility(View.INVISIBLE);
        if (bWhiteBoard)
        {
            UIUtils.SetActivityVerticalScreen(this, false);
            isVertical = false;
            Img_WhiteBoard.setPageBitmap(null, sPageID);
            UIUtils.loadDrawableImage(R.drawable.whiteboard, Img_WhiteBoard);
            Img_WhiteBoard.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        else{
            Img_WhiteBoard.setScaleType(wb_saletype);
            if (wbBmp != null)
            {
                // Taller-than-wide pages lock vertical unless a desktop is being shared, which
                // keeps its landscape screen.
                if(wbBmp.getHeight()> wbBmp.getWidth() && !ToolsUtils.isShareDesk()){
                    UIUtils.SetActivityVerticalScreen(this, true);
                    isVertical = true;
                }else{
                    UIUtils.SetActivityVerticalScreen(this, false);
                    isVertical = false;
                }

                handler.postDelayed(new Runnable() {

                    @Override public void run() {
                        new_full_minlayout.updateCanDranPos(0);
                    }
                }, 500);

                Img_WhiteBoard.setPageBitmap(wbBmp, sPageID);
            }else{
                // A real page with no bitmap shows the loadfailed drawable in place of page
                // content.
                UIUtils.loadDrawableImage(R.drawable.loadfailed, Img_WhiteBoard);
            }
        }

        // Asks the service for the shapes of the page just shown, using its page id.
        if(app!=null && app.getService()!=null){
            app.getService().ClientInvokeGetShapesRQFun(sPageID);
        }

        //浮水印
        Point pt = new Point();
        // Screen size is read again because the orientation may have just changed, and the
        // watermark bounds have to follow it.
        getWindowManager().getDefaultDisplay().getSize(pt);
        animatorUtils.setBound(pt);

        // Relayout happens only when the page moves across 1.0. For example, oldScale 0.75
        // followed by a page of 1.41 triggers it, while 0.75 followed by 0.56 does not. After 100
        // ms the player resumes and the whiteboard becomes the large pane.
        if((oldScale <= 1.0 && whiteBoardScale > 1.0) || (oldScale > 1.0 && whiteBoardScale <= 1.0)){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToolsUtils.resumePlayer();
                    new_full_minlayout.updateCanDranPos(fullbottom_toolbar.getHeight());
                    switchLayoutTo(1);
                    resetVideoPos();
                }
            }, 100);

        }
        // Updated on every call, including calls with a null bitmap, where both values stay the
        // same.
        oldScale = whiteBoardScale;
    }

    //!<收到激光笔状态就进行处理
    public void updateOnLaserPen(boolean bShow, double dOrgX, double dOrgY)
    {
        if (bShow)
        {
            Img_LightPen.setVisibility(View.VISIBLE);
            RectInfo rt = Img_WhiteBoard.rectInfo();

            // Maps fractional page coordinates to view pixels. With xOff 40, orgWidth 1000, dOrgX
            // 0.5 and a width scale of 0.8, the pen target x is 40 + 400 = 440.
            int nToX = (int) (rt.getXOff() + rt.getOrgWidth() * dOrgX * rt.getfWidthScale());
            int nToY = (int) (rt.getYOff() + rt.getOrgHeight() * dOrgY * rt.getfHeightScale());

            // The deltas are absolute offsets from the pen view's own position. fillAfter keeps it
            // at the target, and prePt makes the next move start from there.
            Animation penAnim = new TranslateAnimation(prePt.x, nToX, prePt.y, nToY);
            prePt.set(nToX, nToY);
            penAnim.setFillAfter(true);
            penAnim.setDuration(500);
            Img_LightPen.clearAnimation();
            Img_LightPen.startAnimation(penAnim);
        }
        else
        {
            Img_LightPen.clearAnimation();
            Img_LightPen.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds a scrolling barrage line. The TextView moves from the layout's right edge to its
     * negative width over 25 s, at the row getBarrageTop picks. After 25 s the oldest queued view
     * is polled and removed. All entries share the same delay and run in posting order, so the
     * polled view is the one this call added.
     */
    public void addBarrageMsg(String msg, int type) {
        if(barrage_layout!=null){
            final TextView barrageText = new TextView(this);
            // The shadow has radius 2, offset 2 right and 5 down, and is opaque black, so white
            // text stays readable over the video or page.
            barrageText.setShadowLayer(2, 2, 5, 0xff000000);
            barrageText.setText(msg);
            barrageText.setTextColor(Color.WHITE);
            barrageText.setTextSize(15);
            barrage_layout.addView(barrageText);

            if(textViewQueue!=null){
                textViewQueue.offer(barrageText);
            }

            AnimationSet animaionSet = new AnimationSet(true);
            int bartop = getBarrageTop();
            // With a layout 1080 px wide, the text moves from x 1080 to x −1080 while staying on
            // one row.
            TranslateAnimation myTranslate = new TranslateAnimation(barrage_layout.getWidth(), -barrage_layout.getWidth(), bartop, bartop);
            myTranslate.setDuration(25000);
            animaionSet.addAnimation(myTranslate);
            barrageText.startAnimation(animaionSet);

            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    if(textViewQueue!=null){
                        TextView tv = textViewQueue.poll();
                        if (tv != null) {
                            barrage_layout.removeView(tv);
                            tv.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }, 25000);
        }
    }

    /**
     * Hands out barrage rows in dp and returns them in pixels. From 20 each call adds 15 until the
     * value reaches the layout height minus 30, then wraps to 5. For a 200 dp layout that gives
     * 35, 50 … 170, then 5, 20, 35. Before layout the height is 0, so every call returns 5.
     */
    private int getBarrageTop(){
        int winHeight = UIUtils.px2dip(this,barrage_layout.getHeight());

        if(curBarrageTop>=winHeight-30){
            curBarrageTop = 5;
        }else{
            curBarrageTop = curBarrageTop + 15;
        }

        return UIUtils.dip2px(this, curBarrageTop);
    }

    /**
     * Stops playback through SDLAdapterJni and marks the app as running in the background, but
     * only when the main activity is not the one resumed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!LiveStatus.isMainActivityResume) {
            SDLAdapterJni.StopVodMediaForOnStop("");
            LiveStatus.isRunBack = true;

        }

    }

    /**
     * Clears the background flag. When LiveStatus asks for playback, it shows the loading view
     * and, after 100 ms, starts the media on a new thread so the native call does not run on the
     * main thread.
     */
    @Override protected void onResume() {
        super.onResume();
        LiveStatus.isRunBack = false;
        if (LiveStatus.isNeedPlay) {

            ToolsUtils.changePlayStatus(BaseClassParams.PLAY_STATUS_LOADING);
            setLoadingVisable(true);

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    new Thread() {
                        @Override public void run() {
                            SDLAdapterJni.StartPlayMedia("");
                        }
                    }.start();
                }
            }, 100);
        }
    }

    /**
     * Unregisters the receiver if it was ever registered, drops the barrage queue so pending
     * removals do nothing, and turns off the orientation listener.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (wbfullReceiver != null) {
            unregisterReceiver(wbfullReceiver);
        }

        textViewQueue = null;

        UIUtils.setOrientationListener(mOrientationListener, false);
    }

    /**
     * Class types 0, 1 and 2 show the mini window, and any other value hides it. Type 1 disables
     * the audio/video switch with a video label. The other types enable it and label it from
     * BaseClassParams.isOnlyAudio.
     */
    public void updateClassType(int classType) {

        if( (classType == 1) || (classType ==2) || (classType ==0) ){
            new_full_minlayout.setVisibility(View.VISIBLE);
        }else{
            new_full_minlayout.setVisibility(View.INVISIBLE);
        }

        if (classType == 1) {
            bottombtn_switchav_name.setText(R.string.videobtn);
            switchAV.setEnabled(false);
        }
        else {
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

    /*
     * 公告直播状态,0-未开始,1-正在直播,2-结束,3-暂停
     */
    public void updateClassStatus(int classStatus) {
        BaseClassParams.classMode = classStatus;
        liveicon.setVisibility(View.INVISIBLE);
        switch (classStatus) {
            case 0:
                classLive_type.setText(R.string.classstatusnostart);
                break;
            case 1:
                classLive_type.setText(R.string.classstatusliving);
                liveicon.setVisibility(View.VISIBLE);
                break;
            case 2:
                classLive_type.setText(R.string.classstatusover);
                break;
            case 3:
                classLive_type.setText(R.string.classstatuspasue);
                break;
        }
    }

    /**
     * Registered without a Handler, so onReceive runs on the main thread and can touch views
     * directly. Intents without extras or without sType are ignored, and unknown types are logged.
     */
    public class WbFullReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            if (intent != null)
            {
                Bundle bundle = intent.getExtras();

                if (bundle != null)
                {
                    String strType = bundle.getString("sType");
                    if (strType == null)
                    {
                        return;
                    }
                    if (strType.equals("updatePen"))
                    {
                        boolean bShow = bundle.getBoolean("bShow");
                        double x = bundle.getDouble("x");
                        double y = bundle.getDouble("y");
                        updateOnLaserPen(bShow, x, y);
                    }
                    else if (strType.equals("updateShape"))
                    {
                        String sShapeID = bundle.getString("sShapeID");
                        String sShapeType = bundle.getString("sShapeType");
                        Img_WhiteBoard.flushShapeID(sShapeID, sShapeType);
                    }
                    else if (strType.equals("Barrage"))
                    {
                        String msg = bundle.getString("msg");
                        int type = bundle.getInt("btype");
                        addBarrageMsg(msg, type);
                    }
                    else if (strType.equals("exit"))
                    {
                        onBackPressed();
                    }
                    else if (strType.equals("addCurPageShape"))
                    {
                        String pageId = bundle.getString("pageId");

                        Img_WhiteBoard.addCurPageShape(pageId);
                    }
                    else if (strType.equals("classLive_mode")){
                        // This value arrives as a string and is parsed here. Text that is not a
                        // number throws NumberFormatException inside onReceive.
                        int classStatus = Integer.parseInt(bundle.getString("classLive_mode"));
                        updateClassStatus(classStatus);

                        updateWhiteBoardAD();

                    }else if (strType.equals("classLive_type")){

                        int classtype =  bundle.getInt("classLive_type");
                        updateClassType(classtype);
                        ToolsUtils.resumePlayer();

                        // Audio-only and type 1 force the whiteboard to be large. Otherwise the
                        // page ratio picks the orientation, and after a 100 ms delay the layout is
                        // set and the page redrawn. Shared desktops make the video large.
                        if(BaseClassParams.isOnlyAudio || (classtype==1)){
                            BaseClassParams.WbandVideoLayouttYPE = BaseClassParams.WBLAYOUT;
                            switchLayoutTo(1);
                        }else{
                            if(!ToolsUtils.isShareDesk() && whiteBoardScale>1.0){
                                UIUtils.SetActivityVerticalScreen(KooWhiteBFullSActivity.this, true);
                                UIUtils.setActivityScreenNOSENSORN(KooWhiteBFullSActivity.this);

                                handler.postDelayed(new Runnable() {
                                    @Override public void run() {
                                        switchLayoutTo(1);
                                        updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());
                                    }
                                }, 100);

                            }else if(whiteBoardScale<=1.0 || ToolsUtils.isShareDesk()){
                                UIUtils.SetActivityVerticalScreen(KooWhiteBFullSActivity.this, false);
                                setActivityScreenSENSOR(KooWhiteBFullSActivity.this);

                                handler.postDelayed(new Runnable() {
                                    @Override public void run() {

                                        if(!ToolsUtils.isShareDesk()){
                                            switchLayoutTo(1);
                                        }else{
                                            switchLayoutTo(2);
                                        }

                                        updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());
                                    }
                                }, 100);

                            }
                        }

                    }
                    else if (strType.equals("online_num"))
                    {
                        // Unlike the launch value, the count in this broadcast comes as a string
                        // extra.
                        online_num.setText(KooData.getString(KooWhiteBFullSActivity.this, R.string.GetPersonNum) + " " +
                            bundle.getString("online_num") + KooData.getString(KooWhiteBFullSActivity.this, R.string.people));
                    }else if("updatePage".equals(strType)){
                        updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());
                    }else if (strType.equals("ClearShapesBC"))
                    {
                        Img_WhiteBoard.clearAllShapeData();
                    }else if("loadingVisableChange".equals(strType)){
                        boolean setVisable = bundle.getBoolean("visable");
                        setLoadingVisable( setVisable );
                    }else if("changeVideoWH".equals(strType)){
                        int w = bundle.getInt("w");
                        int h = bundle.getInt("h");
                        // After the surface is resized, both panes are resized again so the small
                        // window follows the new video ratio.
                        changeVideoWH( w,h );
                        updateWhiteBoard();
                    }else if("pptloading".equals(strType)){

                    }else if("switchavok".equals(strType)){
                        updateView();
                    }else if("updateVideoView".equals(strType)){
                        // A new class state replaces the old one. When audio-only is active, the
                        // whiteboard becomes large before the placeholders are refreshed.
                        curClassState = (ToolsUtils.ClassState) bundle.getSerializable("state");
                        if(BaseClassParams.isOnlyAudio){
                            BaseClassParams.WbandVideoLayouttYPE = BaseClassParams.WBLAYOUT;
                            switchLayoutTo(1);
                        }
                        updateVideoView();
                    }else if("playMusic".equals(strType)){
                        updateMusicView();
                    }else{
                        LogUtil.i("WbFullReceiver type error:"+ strType);
                    }
                }
            }
        }
    }

    /**
     * Drives the audio wave. The first call casts the ImageView's background to AnimationDrawable,
     * so the layout must give it one. When enabled and not running, the wave starts as a loop.
     * When disabled and running, it stops.
     */
    private void isShowAudioWare(boolean enable){
        if(audioanim==null){
            audioanim = (AnimationDrawable)audio_wave_anim_iv.getBackground();
        }

        if(enable && !audioanim.isRunning()){
            audioanim.setOneShot(false);
            audioanim.start();
        }else if(audioanim.isRunning()){
            audioanim.stop();
        }
    }
    /**
     * 2：视频大 ，1 白板大
     */
    private void switchLayoutTo(int toLayout){
        // 2 means the video is large and 1 means the whiteboard is large. Any other value leaves
        // the views in place but still recomputes sizes.
        if(toLayout==2){
            // Saved globally, because onClick, the fling handlers and the classLive_type branch
            // read this layout type.
            BaseClassParams.WbandVideoLayouttYPE = BaseClassParams.VIDELLAYOUT;

            // Both containers are emptied before the panes swap, because a view that still has a
            // parent cannot be added to another one.
            new_full_video_layout_fl.removeAllViews();
            new_full_biglayout.removeAllViews();

            // Temporary pane sizes. Both branches of updateWhiteBoard below replace them with
            // sizes based on the screen.
            whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(120, 90));
            videolayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            new_full_biglayout.addView(videolayout);
            new_full_video_layout_fl.addView(whiteboardlayout);

            // The logo is drawn at 300×80 px over the large video and at 120×30 px when the video
            // is small.
            RelativeLayout.LayoutParams  params =(RelativeLayout.LayoutParams) logovideoid.getLayoutParams();
            params.height = 80;
            params.width = 300;
            logovideoid.setLayoutParams(params);
        }else if(toLayout==1){
            BaseClassParams.WbandVideoLayouttYPE = BaseClassParams.WBLAYOUT;
            new_full_biglayout.removeAllViews();
            new_full_video_layout_fl.removeAllViews();

            videolayout.setLayoutParams(new FrameLayout.LayoutParams(120, 120));
            whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            new_full_biglayout.addView(whiteboardlayout);
            new_full_video_layout_fl.addView(videolayout);

            RelativeLayout.LayoutParams  params =(RelativeLayout.LayoutParams) logovideoid.getLayoutParams();
            params.height = 30;
            params.width = 120;
            logovideoid.setLayoutParams(params);
        }

        // Runs for every value, including values other than 1 and 2, so sizes always match the
        // current screen.
        updateWhiteBoard();

        updateVideoLayout();
    }

    /**
     * Sizes the video surface. When the video is large, it fits inside the screen at videoScale.
     * When the whiteboard is large, the surface is a quarter of the screen width for landscape
     * pages and a third for portrait pages.
     */
    private void updateVideoLayout(){
        ViewGroup.LayoutParams lp = sdlSurface.getLayoutParams();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;

        if(ToolsUtils.isVideoLayout()){
            // Screen height over width compared with the video ratio. On a 1920×1080 screen, sc is
            // 0.5625, which is below 0.75, so the height fills at 1080 and the width becomes 1440.
            double sc = (screenHeigh*1.0)/(screenWidth*1.0);

            if(sc>videoScale){
                lp.width = screenWidth;
                lp.height = (int)(screenWidth*videoScale);

                sdlSurface.setLayoutParams(lp);

            }else{
                lp.height = screenHeigh;
                lp.width = (int)(screenHeigh*(1.0/videoScale));

                sdlSurface.setLayoutParams(lp);
            }
        }else if(ToolsUtils.isWBLayout()){
            if(whiteBoardScale<=1.0){
                lp.width = (screenWidth/4);
            }else{
                lp.width = (screenWidth/3);
            }
            // For example, a 1080 px wide screen with a portrait page gives a width of 360 and, at
            // 0.75, a height of 270.
            lp.height = (int)(lp.width*videoScale);
        }

        sdlSurface.setLayoutParams(lp);
    }

    /**
     * Sizes both panes and the music icon. The swap button is shown only for landscape pages, and
     * each layout also sets the orientation it needs.
     */
    private void updateWhiteBoard()
    {
        if(whiteBoardScale <= 1.0){
            switchLayoutBtn.setVisibility(View.VISIBLE);
        }else{
            switchLayoutBtn.setVisibility(View.INVISIBLE);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;

        if(ToolsUtils.isVideoLayout()){
            // With the video large, only the video pane takes clicks, which send it through
            // onClick to bigVideoOrWhiteClick.
            Img_WhiteBoard.setClickable(false);
            videolayout.setClickable(true);

            // Zeroing these makes resetVideoPos leave the mini window where it is while the video
            // fills the screen.
            videoW = 0;
            videoH = 0;

            videolayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenHeigh));

            // The music icon is a third of 75% of the screen height. For 1080 px that is 810 / 3 =
            // 270 px square.
            int h = (int)(screenHeigh*0.75);

            RelativeLayout.LayoutParams  params =(RelativeLayout.LayoutParams) ImgMusic.getLayoutParams();
            params.width = h/3;
            params.height = h/3;
            ImgMusic.setLayoutParams(params);

            if(ToolsUtils.isShareDesk()){
                setActivityScreenSENSOR(KooWhiteBFullSActivity.this);
                UIUtils.SetActivityVerticalScreen(KooWhiteBFullSActivity.this, false);
            }

            // The whiteboard thumbnail is a quarter of the screen width. Landscape pages get a
            // black background at a 0.75 ratio, which is 480×360 on a 1920 px wide screen.
            // Portrait pages get a white background and a height of 0.6 of a quarter of the screen
            // height.
            if(whiteBoardScale <= 1.0){
                whiteboardlayout.setBackgroundColor(0xff000000);
                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth/4, (int)((screenWidth/4)*0.75)));
            }else{
                whiteboardlayout.setBackgroundColor(0xffffffff);
                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth/4, (int)((screenHeigh/4)*0.6)));
            }

        }else{
            Img_WhiteBoard.setClickable(true);
            videolayout.setClickable(false);

            // Divisor for the mini video width: 4 for landscape pages and shared desktops, 3 for
            // portrait pages, which also lock the screen vertical.
            int minScaleValue = 4;
            if(whiteBoardScale <= 1.0 || ToolsUtils.isShareDesk()){
                minScaleValue = 4;
                whiteboardlayout.setBackgroundColor(0xff000000);

                setActivityScreenSENSOR(KooWhiteBFullSActivity.this);
                UIUtils.SetActivityVerticalScreen(KooWhiteBFullSActivity.this, false);

                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            }else{
                minScaleValue = 3;
                whiteboardlayout.setBackgroundColor( 0xffffffff );

                UIUtils.setActivityScreenNOSENSORN(KooWhiteBFullSActivity.this);
                UIUtils.SetActivityVerticalScreen(KooWhiteBFullSActivity.this, true);

                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenHeigh));
            }

            // For example, a 1080 px wide portrait screen with video at 0.5625 gives 360×202. The
            // music icon is then a third of that height, 67 px.
            videoW = (screenWidth/minScaleValue);
            videoH = (int)((screenWidth/minScaleValue)*videoScale);
            videolayout.setLayoutParams(new FrameLayout.LayoutParams(videoW, videoH));

            int h = (int)((screenWidth/minScaleValue)*videoScale);
            RelativeLayout.LayoutParams  params =(RelativeLayout.LayoutParams) ImgMusic.getLayoutParams();
            params.width = h/3;
            params.height = h/3;
            ImgMusic.setLayoutParams(params);
        }
    }

    /**
     * Reports the click to VdsAgent first, then acts on the view id. Any id not listed, such as
     * the whiteboard image, the toolbar or the video pane, falls through to the tap handling in
     * bigVideoOrWhiteClick.
     */
    @Override
    @Instrumented
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.wb_FullScreenBtn) {
            onBackPressed();
        } else if (id == R.id.bottombtn_switchline_icon) {
            UIUtils.showSwitchDialog(this);
        } else if (id == R.id.bottombtn_switchav__icon) {
            UIUtils.swtichAVFun(this);
        } else if (id == R.id.new_full_switchLayout) {
            // Swapping panes resumes the player, flips between whiteboard-large and video-large,
            // and redraws the page and the music icon for the new sizes.
            ToolsUtils.resumePlayer();

            if( BaseClassParams.WbandVideoLayouttYPE==BaseClassParams.VIDELLAYOUT){
                switchLayoutTo(1);
            }else{
                switchLayoutTo(2);
            }
            updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());

            updateMusicView();
        } else if (id == R.id.new_full_danmu) {
            // Only flips the stored barrage flag and the button's selected state.
            BaseClassParams.isDanMu = !BaseClassParams.isDanMu;
            new_full_danmu.setSelected(BaseClassParams.isDanMu);
        } else if (id == R.id.new_full_exit) {
            onBackPressed();
        } else if (id == R.id.tominvideo) {
            // Animates the mini window from where it sits now to minimage's left edge, 80 px above
            // minimage's top.
            Point start_Point = new Point();
            start_Point.x = new_full_minlayout.getLeft() ;
            start_Point.y = new_full_minlayout.getTop() ;

            Point start_Point2 = new Point(start_Point);

            Point end_Point = new Point();
            end_Point.x =  minimage.getLeft() ;
            end_Point.y =  minimage.getTop() - 80 ;

            videoAnimal.PlayAnimal(this,start_Point,end_Point,true);
        } else if (id == R.id.minimage) {
            // Reverse animation from minimage's position toward the point (0,0).
            Point start_Point = new Point();
            start_Point.x = minimage.getLeft() ;
            start_Point.y = minimage.getTop() ;

            Point end_Point = new Point();

            videoAnimal.PlayAnimal(this,start_Point,end_Point,false);
        } else {
            bigVideoOrWhiteClick();
        }
    }


    /**
     * A repeat tap that UIUtils reports within 300 ms for this key closes the screen. Any other
     * tap toggles the toolbars and the system bars.
     */
    private void bigVideoOrWhiteClick(){
        if(UIUtils.IsDoubleEnterInTimeForFull("new_full_biglayout", 300, true)){
            onBackPressed();
        }else{
            // 设置整个toolbar可见
            int isVisable = tools_Whiteboard.getVisibility();
            if (isVisable == View.VISIBLE) {
                setToolViewVisable(false);
            } else {
                setToolViewVisable(true);
            }
        }
    }

    //!<设置分享窗口的按钮可见性或不可见
    private void setToolViewVisable(boolean visable)
    {
        if (visable)
        {
            tools_Whiteboard.setVisibility(View.VISIBLE);
            switchLineBtn.setVisibility(View.VISIBLE);
            fullbottom_toolbar.setVisibility(View.VISIBLE);

            setSystemUIVisible(true);
        }

        else
        {
            tools_Whiteboard.setVisibility(View.INVISIBLE);
            switchLineBtn.setVisibility(View.INVISIBLE);
            fullbottom_toolbar.setVisibility(View.INVISIBLE);
            setSystemUIVisible(false);
        }
    }

    /**
     * Both states keep SYSTEM_UI_FLAG_LAYOUT_STABLE and add the same extra flag. Hiding also turns
     * on fullscreen and hides the navigation bar. Showing applies initTool again to restore the
     * translucent status bar.
     */
    private void setSystemUIVisible(boolean show) {
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (show) {
            uiFlags |= 0x00001000;
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            initTool();
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiFlags |= 0x00001000;
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        }
    }

    //!<设置视频区域的加载样式可见或不可见
    private void setLoadingVisable(boolean visable)
    {
        if (visable)
        {
            view_video_loading.setVisibility(View.VISIBLE);
        }
        else
        {
            view_video_loading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Treats dimensions up to 4×3 as no video, hiding the container and falling back to 0.75. Real
     * dimensions set the ratio, so 640×360 gives 0.5625, and resume the player. updateVideoView
     * then decides whether the container stays visible.
     */
    private void changeVideoWH(int w, int h){
        if(w<=4 && h<=3){
            sdlVideoPlayerId.setVisibility(View.INVISIBLE);
            videoScale = 0.75;
            updateVideoLayout();
        }else{
            sdlVideoPlayerId.setVisibility(View.VISIBLE);
            videoScale = (h*1.0)/(w*1.0)	;
            ToolsUtils.resumePlayer();
            updateVideoLayout();
        }

        updateVideoView();
    }

    /**
     * Copies the audio-only flag to the switch button's label and selected state.
     */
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
     * Resets every placeholder, hides the video container, stops the wave and restores the default
     * background, then shows what the class state needs. Only AVIDEO without audio-only shows the
     * video itself, and a null state shows nothing.
     */
    private void updateVideoView(){

        new_videomusic.setVisibility(View.INVISIBLE);
        new_videoaudo.setVisibility(View.INVISIBLE);
        new_videopause.setVisibility(View.INVISIBLE);
        new_videouser.setVisibility(View.INVISIBLE);

        sdlVideoPlayerId.setVisibility(View.INVISIBLE);
        isShowAudioWare(false);

        videolayout.setBackgroundColor(getResources().getColor(R.color.videobg));

        if(whiteBoardScale <= 1.0){
            switchLayoutBtn.setVisibility(View.VISIBLE);
        }else{
            switchLayoutBtn.setVisibility(View.INVISIBLE);
        }


        if(curClassState ==ToolsUtils.ClassState.NOLIVING){
            new_videouser.setVisibility(View.VISIBLE);
        }else if(curClassState ==ToolsUtils.ClassState.NOTEACHER){
            new_videouser.setVisibility(View.VISIBLE);
        }else if(curClassState ==ToolsUtils.ClassState.AUDIO){
            if(ToolsUtils.isShareDesk()){
                new_videouser.setVisibility(View.VISIBLE);
            }else{
                new_videoaudo.setVisibility(View.VISIBLE);
                isShowAudioWare(true);
                switchLayoutBtn.setVisibility(View.INVISIBLE);
                videolayout.setBackgroundColor(getResources().getColor(R.color.audiobg));
            }
        }else if(curClassState ==ToolsUtils.ClassState.AVIDEO){
            if(BaseClassParams.isOnlyAudio){
                new_videouser.setVisibility(View.VISIBLE);
            }else{
                sdlVideoPlayerId.setVisibility(View.VISIBLE);
            }

        }

        // Playing music overrides the placeholders, leaving only the music view of the four shown.
        // The video container keeps the visibility chosen above.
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

    /**
     * Acts only while BaseClassParams.isRotate is set, and only on a turn to portrait with a
     * landscape page or a shared desktop. The first such turn sets isRotate and requests
     * landscape, and a later one leaves through onBackPressedByRotate.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 以下代码用来判断当前是横屏还是竖屏，且仅作旋转、不改变屏幕方向的场合用到
        if (BaseClassParams.isRotate) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if((whiteBoardScale<=1) || ToolsUtils.isShareDesk())
                {
                    if(!isRotate){
                        isRotate = true;
                        UIUtils.SetActivityVerticalScreen(this, false);
                    }else{
                        onBackPressedByRotate();
                    }
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            }
        }
    }

    /**
     * Moves the mini window to the bottom right corner using margins. On a 1080×1920 screen with a
     * 360×202 window that is left 720, top 1718. The parent must be a RelativeLayout, because its
     * params are cast.
     */
    private void resetVideoPos(){
        if(videoH!=0 && videoW!=0){
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            int left = (screenWidth-videoW);
            int top = (screenHeight - videoH);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) new_full_minlayout.getLayoutParams();
            params.leftMargin = left;
            params.topMargin = top;
            new_full_minlayout.setLayoutParams(params);
        }
    }

    /**
     * Builds the spin animation once, a linear 0 to 360 degree turn around the centre every 3 s,
     * repeated forever. Clearing before starting makes it restart each time music is on.
     */
    private void updateMusicView(){

        if(rotateAnimation == null){
            rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f ,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lir = new LinearInterpolator();
            rotateAnimation.setInterpolator(lir);
            rotateAnimation.setStartOffset(0);
            rotateAnimation.setDuration(3000);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }

        if(BaseClassParams.isPlayMusic){
            ImgMusic.clearAnimation();
            ImgMusic.startAnimation(rotateAnimation);
        }else {
            ImgMusic.clearAnimation();
        }
    }

    /**
     * A single tap on the TouchView acts like a click on the panes. Returning false leaves the
     * event unconsumed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        bigVideoOrWhiteClick();
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * A left fling turns the page with true and a right fling with false, and both work only while
     * the whiteboard is the large pane.
     */
    @Override
    public void onFlingToLeft() {
        if(BaseClassParams.WbandVideoLayouttYPE!=BaseClassParams.VIDELLAYOUT){
            Img_WhiteBoard.flipTurnPageNew(true);
        }
    }

    @Override
    public void onFlingToRight() {
        if(BaseClassParams.WbandVideoLayouttYPE!=BaseClassParams.VIDELLAYOUT){
            Img_WhiteBoard.flipTurnPageNew(false);
        }
    }

    /**
     * The ad is shown only while ToolsUtils reports no class living and the view has data. It runs
     * at creation and again after each class status broadcast.
     */
    private void updateWhiteBoardAD(){
        if(!ToolsUtils.isClassLiving() && mAdvertisView.isHasData() ){
            mAdvertisView.setVisibility(View.VISIBLE);
        }else{
            mAdvertisView.setVisibility(View.GONE);
        }
    }
}
