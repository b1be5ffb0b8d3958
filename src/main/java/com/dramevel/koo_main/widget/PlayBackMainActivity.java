/*
 * Runs the playback screen for a recorded class: it plays the recorded video next to a whiteboard
 * that redraws the lesson's shapes, and shows chat, notices and danmaku on top. Startup runs in
 * order: initView binds the views, initData reads the RoomParams extra into ParamModule and
 * ClassModule, and initServer opens either an online PlayBackConnectClient or a LocalCacheClient.
 * The client's callbacks pass record length, page data and shape data to PlayBackDriver, which
 * sets the timeline and asks back for media, pages and shapes through its listener. Many boolean
 * flags shared by the network, lifecycle, alarm and connection callbacks decide when playback may
 * start again. Layout code swaps the whiteboard and the video between the big container and the
 * draggable small window, and sizes both from the screen size, the orientation and the full-screen
 * state.
 */
package com.dramevel.koo_main.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.whiteboard.view.WhiteBoardView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.chat.BarrageModule.view.BarrageView;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_common.loadingviewmodule.LoadingView;
import com.dramevel.koo_common.viewtabmodule.ViewTab;
import com.dramevel.koo_common.wechartmodule.DragFloatActionButton;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.KooVersion;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.cache.CacheData;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.Configurater;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.config.LoadConfig;
import com.dramevel.koo_main.constant.MediaStatus;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.dialog.EvaluteViewDialog;
import com.dramevel.koo_main.driver.PlayBackDriver;
import com.dramevel.koo_main.fragment.chat.ChatFragment;
import com.dramevel.koo_main.fragment.notice.NoticeFragment;
import com.dramevel.koo_main.fragment.product.ProductionFragment;
import com.dramevel.koo_main.handler.PlayBackServerHandler;
import com.dramevel.koo_main.handler.PlayTypeHandler;
import com.dramevel.koo_main.handler.SetConfigHandler;
import com.dramevel.koo_main.inter.OnDanMuEvent;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.ParamModule;
import com.dramevel.koo_main.receiver.GKReceiver;
import com.dramevel.koo_main.report.ReportConfig;
import com.dramevel.koo_main.report.UserVodReport;
import com.dramevel.koo_main.utils.ButtonUtils;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.ToastUtil;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.convert.SpeedConvertUtil;
import com.dramevel.koo_main.utils.data.PlayDataUtils;
import com.dramevel.koo_main.utils.linecontrol.HeadSetUtils;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
import com.dramevel.koo_main.utils.screen.ScreenUtils;
import com.dramevel.koo_main.utils.time.TimeDelay;
import com.dramevel.koo_main.utils.time.TimeUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.DragFrameLayout;
import com.dramevel.koo_main.view.DragFrameListener;
import com.dramevel.koo_main.view.ErrorView;
import com.dramevel.koo_main.view.GuidePageView;
import com.dramevel.koo_main.view.PlayBackControllerView;
import com.dramevel.koo_main.view.SeekDetailView;
import com.dramevel.koo_main.view.SpeedControlView;
import com.dramevel.koo_main.view.VodVideoView;
import com.dramevel.koo_main.view.topbar.VodTopBar;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.LocalCacheClient;
import com.dramevel.koo_rtmpt.PlayBackConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectPlayBackMsg;
import com.dramevel.koo_rtmpt.callback.ILocalCacheMsg;
import com.onething.xyvod.XYVodSDK;
import com.widget.Interface.RoomParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import unnamed.AlarmReceiverManager;
import unnamed.ChatConstants;
import unnamed.FloatingAdManager;
import unnamed.LogUtils;
import unnamed.NetworkListener;
import unnamed.NetworkMonitor;
import unnamed.PipeParamUtils;
import unnamed.PlaybackSettingsPopup;
import unnamed.StateCallback;
import unnamed.StringDecoder;
import unnamed.StringHelper;
import unnamed.WindowHelper;

import net.dramevel.receiver.InternalReceivers;

/**
 * Works in two regions that share its fields: the layout region (mCurLayout, isFullScreen,
 * mWhiteboardScale and the containers) and the playback region (mPlayBackDriver, mVodVideoView and
 * the pause flags).
 */
public class PlayBackMainActivity extends BaseActivity {
    private ClassModule mClassModule = null;
    /**
     * Only one of the two clients is built: initServer creates this online client through
     * startConnect, or the local client below through startLocalConnect, depending on isLocal().
     */
    private PlayBackConnectClient mPlayBackConnectClient = null;
    private LocalCacheClient mLocalCacheClient = null;
    /**
     * Sent as the "RC" connect parameter. It stays empty for the first connection and becomes "RC"
     * once playBackInfo has arrived, so each later reconnect sends a non-empty value.
     */
    private String rc = "";
    /**
     * Speed value handed to the driver each time playback is restarted through PreSeekPlay. It is
     * converted with getRealSpeedValue from the value the speed panel shows.
     */
    private float mCurSpeedValue = 1.0f;
    /**
     * Aspect of the current whiteboard page: onImageSizeChange sets it to 1.25 for a page taller
     * than it is wide and to 0.75 otherwise. Values above 1.0 switch off the orientation listener
     * and drive the full-screen rules.
     */
    private double mWhiteboardScale = 0.75;
    /**
     * Height-to-width ratio used to size the small video box. getVideoScale always resets it to
     * 0.75.
     */
    private double mVideoScale = 0.75;
    private boolean isSwitchLayout = false;

    private String mRoomTitle;
    /**
     * Bound to the main looper, so runnables posted from connection, driver or network callbacks
     * can touch views.
     */
    private Handler mainUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Retry counter for the online connection. Each scheduled retry increments it after calling
     * startConnect, initRecord resets it to 0 after a good connection, and error handlers give up
     * once it is above SysConstant.MAX_CONNECT.
     */
    private int mainCurConnectIndex = 0;
    private boolean isVideoDoubleClick = false;
    private boolean isWhiteDoubleClick = false;
    /**
     * Start of the current media segment on the recording timeline, set in onStartMedia. It is
     * added to buffer progress, so a segment starting at 600 that has buffered 30 reports 630.
     */
    private long playTimeForVideoStartTime = 0L;
    private boolean isFullScreen = false;
    /**
     * Set when the alarm callback paused running playback. onFinished and onResume use it to
     * resume from the driver's current time.
     */
    private boolean isInterruptByOther = false;

    public MessageReceiver mMessageReceiver;

    /**
     * The orientation listener stays off while the lock button is selected, and while a portrait
     * page (scale above 1.0) is shown in whiteboard layout. In every other case it is switched on.
     */
    private void updateOrientationListener() {
        if (mLockButton.isSelected()) {
            enableOrientationListener(false);
        } else {
            if (mWhiteboardScale > 1.0) {
                if (isWBLayout()) {
                    enableOrientationListener(false);
                } else {
                    enableOrientationListener(true);
                }
            } else {
                enableOrientationListener(true);
            }
        }
    }

    /**
     * Hook called by BaseActivity. In landscape it first calls setHandToRotate(true), the same
     * call onBackPressed uses to leave landscape, and then always disables the orientation
     * listener.
     */
    @Override
    protected void forbidRotation() {
        if (!isVerticalScreen) {
            setHandToRotate(true);
        }
        enableOrientationListener(false);
    }

    /**
     * Re-enables rotation only where the lock and whiteboard-scale rules allow it.
     */
    @Override
    protected void freeRotation() {
        updateOrientationListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playback;
    }

    @Override
    protected void initView() {
        // isActivityStop starts as true in the field. Clearing it here lets danmaku and media
        // start before the first onResume.
        isActivityStop = false;
        mViewTab = (ViewTab) findViewById(R.id.viewtab);//底部标签栏
        mVodVideoView = (VodVideoView) findViewById(R.id.vodvideo_view);//视频vodvideoview,播放画面
        mWhiteBoardView = (WhiteBoardView) findViewById(R.id.whiteboard_view);//白板，文档
        mWhiteBoardView.setScanScroll(false);
        mWhiteBoardView.setClickable(false);
        mPlayBackControllerView = (PlayBackControllerView) findViewById(R.id.controllerview);//底部控制条
        mVodTopBar = (VodTopBar) findViewById(R.id.vodtopbar_view);//顶部bar
        bigContainer = (RelativeLayout) findViewById(R.id.big_container);//视频、白板展示容器
        minContainer = (RelativeLayout) findViewById(R.id.min_container);
        mDragFrameLayout = (DragFrameLayout) findViewById(R.id.dragFrame_layout);//视频小窗口
        sideSlipPopView = new PlaybackSettingsPopup(this, bigContainer);//侧滑弹出层
        mSettingImageView = (AppCompatImageView) findViewById(R.id.iv_topsettings);//topbar
        topContainer = (RelativeLayout) findViewById(R.id.container_top);

        switchScreenBtn = (AppCompatButton) findViewById(R.id.switchscreenbtn);
        dragFloatActionButton = (DragFloatActionButton) findViewById(R.id.btn_dragfloat);//可拖动的悬浮按钮
        // Keeps the floating button above the containers declared after it in the layout.
        dragFloatActionButton.bringToFront();
        dragFloatActionButton.setX(unnamed.ScreenUtils.dip2px(this, 50));
        dragFloatActionButton.setX(unnamed.ScreenUtils.dip2px(this, 200));
        minlayout = (RelativeLayout) findViewById(R.id.rl_minlayout);
        barrageView = (BarrageView) findViewById(R.id.barrage_View);//弹幕
        // Stays hidden until updateDanmuView shows it, which happens only in landscape or full
        // screen with danmaku on.
        barrageView.setVisibility(View.INVISIBLE);
        barrageView.setSpeed(4);

        mLockButton = (ImageView) bindViewId(R.id.lock_btn);//全屏锁按钮
        // The lock state is read from isSelected() throughout the class, so it must start
        // unselected.
        mLockButton.setSelected(false);

        mPreparePlayButton = (ImageView) bindViewId(R.id.prepare_play_btn);//播放按钮
        // The big play button is shown only after a stop. Its visibility doubles as the
        // paused-by-user signal in onMobileNetwork and onStartMedia.
        UIUtils.setInVisable(mPreparePlayButton);

        contolerView = (ContolerView) bindViewId(R.id.biglayoutcontrollerview);
        errorView = (ErrorView) bindViewId(R.id.errorView);//错误提示页面
        errorView.setVisibility(View.INVISIBLE);
        guidePageView = (GuidePageView) bindViewId(R.id.guidepageview);//引导页
        guidePageView.setVisibility(View.GONE);

        loadingView = (LoadingView) bindViewId(R.id.loadView);
        mSeekDetailView = (SeekDetailView) bindViewId(R.id.seekDetailView);//拖动显示时间

        // Applies the window settings and leaves the status bar visible for the initial portrait
        // layout.
        updateTopStatusLayout();
    }


    /**
     * 初始化或者加载数据
     */
    @Override
    protected void initData() {
        //注册广播接收者
        registerMessageReceiver();
        // The order matters: the receivers, the orientation listener and a cleared configuration
        // come first, and initParams must fill ParamModule and mClassModule before anything below
        // reads them.
        HeadSetUtils.init(getApplicationContext());
        startOrientationListener();
        GK.getConfigurater();
        Configurater.cleanConfigurater();
        try {
            // A failure is only logged. initParams has already cleared ParamModule in that case,
            // so the null check below ends initData early.
            initParams();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        AppManager.init(getApplicationContext());
        // No resume is pending at startup. The alarm, onStop and onResume paths set or clear this
        // flag later.
        MediaStatus.isNeedPlay = false;
        mGKReceiver = new GKReceiver(this);
        mNetWorkUtils = new NetworkMonitor(this);
        mPlayBackDriver = new PlayBackDriver();//driver
        // Without a ParamModule from the intent's RoomParams, nothing below runs: no server
        // connection or fragments are created.
        if (AppManager.getParamModule() == null) {
            return;
        }
        // Everything from here on assumes mClassModule was built, which initParams does only when
        // the p parameter is non-empty.
        LoadConfig.loadRawConfig();
        String logurl = String.valueOf(GK.getConfiguration(ConfigType.logurl.name()));
        ReportLogUtils.init(getApplicationContext(), logurl);
        ReportLogUtils.initParams(mClassModule.getWebId(), mClassModule.getClassId(), mClassModule.getUserName());
        // Restores the saved speed, progress and back-play settings that the lines below read
        // through CacheData.
        CacheData.getInstance().loadCacheData(mClassModule.getClassId());
        String cacheSpeed = CacheData.getInstance().getSpeedName();
        mPlayBackControllerView.setSpeedName(cacheSpeed);//底部控制条上的显示的速度倍率文字
        // The controller shows the cached speed name, while the driver runs at the converted real
        // value. For example, a name that maps to 1.5 in the panel is passed through
        // getRealSpeedValue before it is stored in mCurSpeedValue.
        mCurSpeedValue = SpeedConvertUtil.getRealSpeedValue(SpeedConvertUtil.getSpeedValue(cacheSpeed));
        // Starts the online server lookup or the local cache client. Its callbacks arrive later
        // and use the driver and views set up below.
        initServer();
        float realSpeed = SpeedConvertUtil.getSpeedValue(cacheSpeed);
        LogUtils.log("load cache speed:" + realSpeed);
        sideSlipPopView.selectSpeed(realSpeed);//设置侧滑菜单选择
        mPlayBackDriver.playSpeed = realSpeed;
        mPlayBackDriver.setMinVideTime(5);
        // This is only a provisional start point: initRecord later resets it to 0 if the cached
        // progress is too close to the recording's end.
        mPlayBackDriver.setVideoCurrentTime(CacheData.getInstance().getProgress());//设置播放进度
        mPlayBackControllerView.setStyleType(PlayBackControllerView.STYLE_TYPE_WHITE);
        initFloatWidget();
        boolean cacheNotSupportBackPlay = CacheData.getInstance().isNotSupportBackPlay();
        LogUtils.log("load cache isNotSupportBackPlay:" + cacheNotSupportBackPlay);

        // The cache stores the negated flag, so the panel shows back-play as enabled when the
        // cache does not mark it unsupported.
        sideSlipPopView.selectBackwork(!cacheNotSupportBackPlay);

        AppManager.netWorkType = mNetWorkUtils.getNetworkType();
        playTimeForVideoStartTime = 0;
        // checkNet runs only for online playback. It may show the free-play toast, and its result
        // is ignored here.
        if (!StatusUtils.isLocalPlay()) {
            AppManager.netWorkType = mNetWorkUtils.getNetworkType();
            checkNet();
        }
        initReportStatus();

        // The alarm callback pauses running playback when its interruption starts and resumes it
        // when the interruption finishes. isInterruptByOther ties the two together, so playback
        // the user had already paused is never restarted.
        AlarmReceiverManager.start(this, new StateCallback() {
            @Override
            public void onStart() {
                // The pause happens only if the video is really playing, so a stopped session is
                // left alone.
                if (mVodVideoView.isPlaying()) {
                    MediaStatus.isNeedPlay = true;
                    mPlayBackDriver.stopSeekTime();
                    mVodVideoView.pause();
                    UIUtils.setVisable(mPreparePlayButton);
                    mPlayBackControllerView.setPause();
                    isInterruptByOther = true;
                }
            }

            @Override
            public void onFinished() {
                // The inner isInterruptByOther check repeats the outer one. The actual condition
                // for resuming is MediaStatus.isNeedPlay.
                if (isInterruptByOther) {
                    mPlayBackDriver.playSpeed = mCurSpeedValue;
                    if (MediaStatus.isNeedPlay) {
                        if (isInterruptByOther) {
                            mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
                        }
                    }
                    MediaStatus.isNeedPlay = false;
                    isInterruptByOther = false;
                }
            }
        });

        // Chat messages arrive through this callback and are turned into danmaku only while
        // danmaku is on and the activity is not stopped.
        onDanMuEvent = new OnDanMuEvent() {
            @Override
            public void onChatShow(ChatWebModle chatModule) {
                if (isOpenDanmu && !isActivityStop) {
                    // Uses the same visibility rule as updateDanmuView: no danmaku in portrait
                    // unless the screen is in full screen.
                    if (!isVerticalScreen || isFullScreen) {
                        barrageView.addMessage(chatModule, ChatConstants.DEFAULT_BARRAGE_TYPE);
                    }
                }
            }
        };

        SetConfigHandler.loadSetConfig();
        // The class id must parse as a decimal int, otherwise Integer.parseInt throws here and
        // initData aborts.
        chatFragment = ChatFragment.create(Integer.parseInt(mClassModule.getClassId()));
        noticeFragment = NoticeFragment.create(Integer.parseInt(mClassModule.getClassId()));
        productionFragment = new ProductionFragment();
        mViewTab.addTab("聊天", chatFragment).addTab("公告", noticeFragment).build();
        chatFragment.setOnDanMuEvent(onDanMuEvent);
        // Sizes the containers for the initial layout, which is whiteboard layout (mCurLayout
        // default) in the current orientation.
        updateLayout();
        startTimeDelay();

        // The play-type handler decides which stream source getPlayUrl and the video error handler
        // use.
        playTypeHandler = new PlayTypeHandler();
        if (AppManager.getParamModule() != null) {
            playTypeHandler.start(AppManager.getParamModule().getClassid());
        }
        if (StatusUtils.isCustomerKoo()) {
            // These branches only pick branding: a logo for the isCustomerKoo case, and loading
            // view type 1 otherwise.
            mVodVideoView.showLogo(true);
        }
        if (!StatusUtils.isCustomerKoo()) {
            loadingView.setViewType(1);
        }
        mWhiteBoardView.setIsKoo(StatusUtils.isCustomerKoo());
        mVodVideoView.updateBkImage();
    }

    /**
     * Creates the floating widget over the root view, and only when StatusUtils.isCustomerKoo() is
     * true. Otherwise floatingWidget stays null.
     */
    private void initFloatWidget() {
        if (StatusUtils.isCustomerKoo()) {
            View rootView = findViewById(R.id.vod_root_view);
            String userName = mClassModule.getUserName();
            String classId = mClassModule.getWebId();
            floatingWidget = new FloatingAdManager(this, (ViewGroup) rootView, userName, classId);
        }
    }

    /**
     * Returns early without setting ParamModule when there are no extras or no RoomParams, and
     * initData then stops at its null check. Any exception while building the modules clears
     * ParamModule and is rethrown to initData.
     */
    private void initParams() throws Exception {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        RoomParams roomParams = (RoomParams) extras.getSerializable("RoomParams");
        if (roomParams == null) {
            return;
        }
        // An exception from here on clears the ParamModule again and is passed on, so initData
        // stops before it uses mClassModule.
        try {
            // ParamModule is set first, because StatusUtils.isLocalPlay() and getCustomer() below
            // read it back from AppManager.
            AppManager.setParamModule(new ParamModule(roomParams.isLocal, roomParams.makeUrl,
                    roomParams.isDebug, roomParams.url, roomParams.isOnlyWifiPlay,
                    roomParams.loaclPlayPath, roomParams.customer, roomParams.classId,
                    roomParams.exparam, roomParams.playMode, roomParams.sep, roomParams.evaluteObj,
                    roomParams.proDataInterval, roomParams.netWorkType, roomParams.isForeEnter,
                    roomParams.isSupportEvaluate, roomParams.p, roomParams.proObj));
            // 本地播放且没有用户参数时使用默认参数
            if (StatusUtils.isLocalPlay() && StringHelper.isEmpty(roomParams.p)) {
                roomParams.p = "0|0|0|stu|0";
            }
            // An empty p leaves mClassModule null even though ParamModule is set, and initData
            // then fails at the first mClassModule access.
            if (roomParams.p != null && !roomParams.p.equals("")) {
                mClassModule = new ClassModule();
                mClassModule.setWebId(PipeParamUtils.getThirdPart(roomParams.p));
                mClassModule.setClassId(StringDecoder.decodeValue(roomParams.classId));
                mClassModule.setClassKey(PipeParamUtils.getFirstPart(roomParams.p));
                mClassModule.setUserName(PipeParamUtils.getFourthPart(roomParams.p));
                mClassModule.setTimeStamp(PipeParamUtils.getSecondPart(roomParams.p));
                // The key joins five fields with "|": class key, customer, timestamp, web id and
                // the raw classId (not the decoded one). For example "k", "c", "t", "w" and "X"
                // give "k|c|t|w|X". It is sent as UserInfo when connecting.
                String encryKey = mClassModule.getClassKey() + "|" + AppManager.getParamModule().getCustomer() + "|"
                        + mClassModule.getTimeStamp() + "|" + mClassModule.getWebId() + "|"
                        + roomParams.classId;
                mClassModule.setEncryKey(encryKey);
                printRoomLog();
            }
        } catch (Exception e) {
            AppManager.setParamModule(null);
            throw e;
        }
    }

    /**
     * Creates the window helper lazily, because setTopStatusVisable may run first from a
     * configuration change.
     */
    private void updateTopStatusLayout() {
        if (statusBarUtils == null) {
            statusBarUtils = new WindowHelper(this);
        }
        statusBarUtils.applyWindowSettings();
        statusBarUtils.setFullscreen(false);
    }

    /**
     * Hides the status bar when visable is false, by putting the window in full screen.
     */
    private void setTopStatusVisable(boolean visable) {
        if (statusBarUtils == null) {
            statusBarUtils = new WindowHelper(this);
        }
        statusBarUtils.setFullscreen(!visable);
    }


    private FloatingAdManager floatingWidget;

    private RelativeLayout minContainer;
    private RelativeLayout topContainer;
    private RelativeLayout bigContainer;
    private DragFloatActionButton dragFloatActionButton;
    private RelativeLayout minlayout;
    private ImageView mLockButton;//锁
    private ImageView mPreparePlayButton;//开始播放按钮
    private DragFrameLayout mDragFrameLayout;//视频的框框
    private PlaybackSettingsPopup sideSlipPopView;//侧滑弹出层
    private AppCompatImageView mSettingImageView;//topbar右侧的设置按钮
    private WindowHelper statusBarUtils;
    private AppCompatButton switchScreenBtn;
    private BarrageView barrageView;
    private ChatFragment chatFragment;
    private NoticeFragment noticeFragment;
    private ProductionFragment productionFragment;
    private LoadingView loadingView;
    private OnDanMuEvent onDanMuEvent;
    private SeekDetailView mSeekDetailView;
    private ContolerView contolerView;
    private ErrorView errorView;
    private GuidePageView guidePageView;

    private ViewTab mViewTab;
    private VodVideoView mVodVideoView;
    private WhiteBoardView mWhiteBoardView;
    private PlayBackControllerView mPlayBackControllerView;
    private VodTopBar mVodTopBar;

    private ContolerView mFullScreenBigLayoutView;
    private RelativeLayout mFullScreenMinlayoutView;
    private RelativeLayout mFullscreenContainerView;
    private RelativeLayout mNormalScreenControlContainerView;
    private ContolerView mNormalScreenVideolayoutContainerView;
    private ContolerView mNormalScreenWhiteboardContainerView;
    private LinearLayout mNormalscreenContainerView;
    private SpeedControlView mSpeedControlView;
    private RelativeLayout mSpeedLabelFullContainerView;
    private RelativeLayout mSpeedLabelFullDocContainerView;
    private RelativeLayout mSpeedLabelNormalContainerView;

    /**
     * Which view sits in the big container: WBLAYOUT puts the whiteboard there and the video in
     * the small window, VIDELLAYOUT does the opposite.
     */
    private int mCurLayout = SysConstant.WBLAYOUT;
    private boolean isOpenDanmu = false;
    private boolean isHidenAllView = false;
    private boolean isScrollerView = false;
    private boolean isOnlyWB = false;
    private boolean isHasShapes = false;
    private GKReceiver mGKReceiver;
    private NetworkMonitor mNetWorkUtils;
    /**
     * Timestamp used only by onWifiNetwork for free-play users: the first event stores it, and a
     * second event within 1000 ms clears it.
     */
    private Date downTime = null;
    /**
     * True while an online connection is active or being retried. The reload button skips
     * startConnect while it is set, and the connection error handler clears it once retries run
     * out.
     */
    private boolean isReconnect = false;
    private PlayBackServerHandler mServerHandler;
    private TimeDelay mTimeDelay;
    /**
     * Set when the network dropped during playback. Nothing in this class reads it back.
     */
    private boolean isStopForNet = false;
    /**
     * Remembers that an error view hid the small window, so hideErrorView shows it again only in
     * that case.
     */
    private boolean isHidenForNet = false;
    private PlayBackDriver mPlayBackDriver;
    /**
     * Whether the small window currently shows the compact audio-only box. It is set by
     * setMinViewSizeAndPos and setMinViewSize and differs from the isAudioPlay() method.
     */
    private boolean isAudioPlay = true;
    private PlayTypeHandler playTypeHandler;
    private long mTotalTime;
    /**
     * Becomes true after the first initRecord. Before that, progress is not cached and the play
     * button is not shown at the end of playback.
     */
    private boolean isInitRecord = false;
    /**
     * Set by the kickOut callback so that startConnect and the error handler stop reconnecting.
     */
    private boolean isKickOut = false;
    /**
     * True from onStop until onResume. onStartMedia uses it to hold back media when back play is
     * not supported.
     */
    private boolean isActivityStop = true;
    /**
     * Marks a stop forced by a connection error while in the background. onStartMedia skips
     * starting media while the app is still in the background or paused.
     */
    private boolean isStopByBackNetError = false;
    private boolean isActivityPause = false;
    /**
     * Playback paused because mobile data is not allowed. onWifiNetwork restarts playback only
     * when this is set.
     */
    private boolean isPauseForNet = false;
    /**
     * The user had already paused when the network changed, so onStartMedia must not restart
     * playback.
     */
    private boolean isPauseForUser = false;
    /**
     * Guard that makes releaseAll run once, because both onPause (when finishing) and onDestroy
     * call it.
     */
    private boolean isDestory = false;

    /**
     * Re-sizes the video and the small window without touching topContainer or the drag bounds. It
     * is used after a layout swap or when media starts. The four branches cover whiteboard or
     * video in the big area, crossed with portrait or landscape and full-screen state.
     */
    private void updateLayoutForMedia() {
        if (isWBLayout()) {
            if (isVerticalScreen && !isFullScreen) {
                int screenWidth = unnamed.ScreenUtils.getScreenWidth(this);
                int screenHeight = unnamed.ScreenUtils.getScreenHeight(this);
                // Portrait, normal screen: the whiteboard is 4:3 across the full width. For a
                // width of 1080 that gives a whiteboard height of 810, a video width of 1080/3 =
                // 360 and a video height of 360 × 0.75 = 270.
                int whiteHeight = (int) (screenWidth * 0.75);
                mVideoScale = getVideoScale();
                int videoWidth = screenWidth / 3;
                int videoHeight = (int) (videoWidth * mVideoScale);
                setVideoViewSize(videoWidth, videoHeight);
                setMinViewSize(screenWidth, whiteHeight, videoWidth, videoHeight);
            } else {
                switchScreenBtn.setSelected(true);
                int screenWidth = unnamed.ScreenUtils.getScreenWidth(this);
                int screenHeight = unnamed.ScreenUtils.getScreenHeight(this);
                // Landscape or full screen: the small video takes a quarter of the width, or a
                // third in full screen. For example 1920/4 = 480 wide and 360 high.
                int scale = 4;
                if (isFullScreen) {
                    scale = 3;
                }
                mVideoScale = getVideoScale();
                int videoWidth = screenWidth / scale;
                int videoHeight = (int) (videoWidth * mVideoScale);
                setVideoViewSize(videoWidth, videoHeight);
                setMinViewSize(screenWidth, screenHeight, videoWidth, videoHeight);
            }
        } else {
            if (isVerticalScreen) {
                switchScreenBtn.setSelected(false);
                mVideoScale = getVideoScale();
                int screenWidth = unnamed.ScreenUtils.getScreenWidth(this);
                int screenHeight = unnamed.ScreenUtils.getScreenHeight(this);
                int videoHeight = (int) (screenWidth * mVideoScale);
                setVideoViewSize(screenWidth, videoHeight);
                int videoWidth = screenWidth / 3;
                int whiteHeight = (int) (videoWidth * 0.75);
                setMinViewSize(screenWidth, videoHeight, videoWidth, whiteHeight);
            } else {
                mVideoScale = getVideoScale();
                int screenWidth = unnamed.ScreenUtils.getScreenWidth(this);
                int screenHeight = unnamed.ScreenUtils.getScreenHeight(this);
                int videoHeight = (int) (1.0 * screenHeight / getRealVideoScale());
                // In landscape video layout the video fills the screen. setVideoViewSize then
                // letterboxes it to the stream's aspect ratio.
                setVideoViewSize(screenWidth, screenHeight);
                setViewSize(screenWidth, screenHeight, topContainer);
                int whiteWidth = screenWidth / 4;
                int whiteHeight = (int) (whiteWidth * 0.75);
                setMinViewSize(screenWidth, screenHeight, whiteWidth, whiteHeight);
            }
        }
    }

    /**
     * Puts the whiteboard in the big container and the video in the small one, and does nothing if
     * the whiteboard is already there. removeAllViews on both containers comes first, because a
     * view can have only one parent.
     */
    private void switchWBLayout() {
        if (isWBLayout()) {
        } else {
            mCurLayout = SysConstant.WBLAYOUT;
            bigContainer.removeAllViews();
            minContainer.removeAllViews();
            bigContainer.addView(mWhiteBoardView);
            minContainer.addView(mVodVideoView);
            // A portrait page in landscape is shown as full screen by calling
            // setHandToRotate(true) instead of re-measuring. The new sizes then come from
            // updateLayout, which onConfigurationChanged runs.
            if (!isVerticalScreen && mWhiteboardScale > 1.0) {
                isFullScreen = true;
                setHandToRotate(true);
            } else {
                updateLayoutForMedia();
            }
            // A portrait page always keeps the orientation listener off. For other pages the lock
            // decides.
            if (mWhiteboardScale > 1.0) {
                enableOrientationListener(false);
            } else {
                if (mLockButton.isSelected()) {
                    enableOrientationListener(false);
                } else {
                    enableOrientationListener(true);
                }
            }
        }
    }

    /**
     * The reverse swap: video to the big container, whiteboard to the small one. Whiteboard full
     * screen does not apply to video layout, so it is left through setHandToRotate(false) instead
     * of re-measuring.
     */
    private void switchVideoLayout() {
        if (isWBLayout()) {
            mCurLayout = SysConstant.VIDELLAYOUT;
            bigContainer.removeAllViews();
            minContainer.removeAllViews();
            minContainer.addView(mWhiteBoardView);
            bigContainer.addView(mVodVideoView);
            if (isFullScreen) {
                isFullScreen = false;
                setHandToRotate(false);
            } else {
                updateLayoutForMedia();
            }
        } else {
        }
        if (mLockButton.isSelected()) {
            enableOrientationListener(false);
        } else {
            enableOrientationListener(true);
        }
    }


    private boolean isWBLayout() {
        return mCurLayout == SysConstant.WBLAYOUT;
    }

    /**
     * Always 3:4 (0.75), whatever the stream is. It also overwrites mVideoScale.
     */
    private double getVideoScale() {
        mVideoScale = 3 / 4.0;
        return mVideoScale;
    }

    /**
     * Falls back to 0.75 when the video view reports NaN, for example before any frame size is
     * known, so setVideoViewSize never divides with a NaN ratio.
     */
    private double getRealVideoScale() {
        double scale = mVodVideoView.getVideoScale();
        if (Double.isNaN(scale)) {
            scale = 3 / 4.0;
        }
        return scale;
    }

    /**
     * Audio-only means playing with a zero video width or height. A paused video counts as not
     * audio, so the small window stays clickable.
     */
    private boolean isAudioPlay() {
        return mVodVideoView.isPlaying() && ((mVodVideoView.getVideoWidth() == 0 || mVodVideoView.getVideoHeight() == 0));
    }

    /**
     * Full layout pass run at startup, on rotation and when leaving full screen. Unlike
     * updateLayoutForMedia, it also sizes topContainer and minContainer, resets the drag bounds
     * and updates the controller and top bar for the orientation. pauseForChange runs first,
     * presumably so the surface is not drawn while it is resized.
     */
    private void updateLayout() {
        mVodVideoView.pauseForChange();
        if (isWBLayout()) {
            if (isVerticalScreen && !isFullScreen) {
                switchScreenBtn.setSelected(false);
                int screenWidth = unnamed.ScreenUtils.getScreenWidth(this);
                int screenHeight = unnamed.ScreenUtils.getScreenHeight(this);
                int whiteHeight = (int) (screenWidth * 0.75);
                mVideoScale = getVideoScale();
                int videoWidth = screenWidth / 3;
                int videoHeight = (int) (videoWidth * mVideoScale);
                setVideoViewSize(videoWidth, videoHeight);
                setViewSize(screenWidth, whiteHeight, topContainer);
                FrameLayout.LayoutParams minlayoutParams = (FrameLayout.LayoutParams) minContainer.getLayoutParams();
                minlayoutParams.width = videoWidth;
                minlayoutParams.height = videoHeight;
                minContainer.setLayoutParams(minlayoutParams);
                // The drag bounds must be set before setMinViewSizeAndPos places the small window
                // inside them.
                mDragFrameLayout.updateCanDranPos(screenWidth, screenHeight);
                setMinViewSizeAndPos(screenWidth, whiteHeight, videoWidth, videoHeight);
                mDragFrameLayout.setVisibility(View.VISIBLE);
            } else {
                switchScreenBtn.setSelected(true);
                int screenWidth = unnamed.ScreenUtils.getScreenWidth(this);
                int screenHeight = unnamed.ScreenUtils.getScreenHeight(this);
                float scale = 4.0f;
                if (isFullScreen) {
                    // In whiteboard full screen the video is 1/2.9 of the width. For 1080 that is
                    // (int)(1080/2.9) = 372 wide and (int)(372 × 0.75) = 279 high, against 1/4 in
                    // normal landscape.
                    scale = 2.9f;
                }
                mVideoScale = getVideoScale();
                int videoWidth = (int) (screenWidth / scale);
                int videoHeight = (int) (videoWidth * mVideoScale);
                setVideoViewSize(videoWidth, videoHeight);
                setViewSize(screenWidth, screenHeight, topContainer);
                FrameLayout.LayoutParams minlayoutParams = (FrameLayout.LayoutParams) minContainer.getLayoutParams();
                minlayoutParams.width = videoWidth;
                minlayoutParams.height = videoHeight;
                minContainer.setLayoutParams(minlayoutParams);
                mDragFrameLayout.updateCanDranPos(screenWidth, screenHeight);
                setMinViewSizeAndPos(screenWidth, screenHeight, videoWidth, videoHeight);
            }
        } else {
            if (isVerticalScreen) {
                switchScreenBtn.setSelected(false);
                mVideoScale = getVideoScale();
                int screenWidth = unnamed.ScreenUtils.getScreenWidth(this);
                int screenHeight = unnamed.ScreenUtils.getScreenHeight(this);
                int videoHeight = (int) (screenWidth * mVideoScale);
                setVideoViewSize(screenWidth, videoHeight);
                setViewSize(screenWidth, videoHeight, topContainer);
                int whiteWidth = screenWidth / 3;
                int whiteHeight = (int) (whiteWidth * 0.75);
                FrameLayout.LayoutParams minlayoutParams = (FrameLayout.LayoutParams) minContainer.getLayoutParams();
                minlayoutParams.width = whiteWidth;
                minlayoutParams.height = whiteHeight;
                minContainer.setLayoutParams(minlayoutParams);
                mDragFrameLayout.updateCanDranPos(screenWidth, screenHeight);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                // Pins the small whiteboard at the right edge, 60 dp above the bottom of the video
                // area. setMinViewSizeAndPos then overwrites these margins, with a 20 dp right
                // inset when there is video.
                lp.setMargins(screenWidth - whiteWidth, videoHeight - (whiteHeight) - unnamed.ScreenUtils.dip2px(this, 60), 0, 0);
                lp.width = whiteWidth;
                lp.height = whiteHeight;
                mDragFrameLayout.setLayoutParams(lp);
                setMinViewSizeAndPos(screenWidth, videoHeight, whiteWidth, whiteHeight);
                mDragFrameLayout.setVisibility(View.VISIBLE);
            } else {
                switchScreenBtn.setSelected(true);
                mVideoScale = getVideoScale();
                int screenWidth = unnamed.ScreenUtils.getScreenWidth(this);
                int screenHeight = unnamed.ScreenUtils.getScreenHeight(this);
                int videoHeight = (int) (1.0 * screenHeight / getRealVideoScale());
                setVideoViewSize(screenWidth, screenHeight);
                setViewSize(screenWidth, screenHeight, topContainer);
                int whiteWidth = screenWidth / 4;
                int whiteHeight = (int) (whiteWidth * 0.75);
                FrameLayout.LayoutParams minlayoutParams = (FrameLayout.LayoutParams) minContainer.getLayoutParams();
                minlayoutParams.width = whiteWidth;
                minlayoutParams.height = whiteHeight;
                minContainer.setLayoutParams(minlayoutParams);
                mDragFrameLayout.updateCanDranPos(screenWidth, screenHeight);
                setMinViewSizeAndPos(screenWidth, screenHeight, whiteWidth, whiteHeight);
            }
        }
        // The controller and top bar follow the orientation, not isFullScreen, so portrait full
        // screen keeps their portrait style.
        if (!isVerticalScreen) {
            mPlayBackControllerView.updateView(true);
            mVodTopBar.isFullScreen(true);
        } else {
            mPlayBackControllerView.updateView(false);
            mVodTopBar.isFullScreen(false);
        }
        updateDanmuView();
    }

    /**
     * Resets the small window's position. With video it sits at the bottom right, inset 20 dp from
     * the right and 60 dp from the bottom of the root area, at the given size. Without video it
     * shrinks to a transparent 50 dp square inset 20 dp right and 40 dp bottom. It also records
     * which case applies in isAudioPlay.
     */
    private void setMinViewSizeAndPos(int rootWidth, int rootHeight, int whiteWidth, int whiteHeight) {
        LogUtils.log("test surface ... setMinViewSizeAndPos start");
        if (mVodVideoView.hasVideo()) {
            isAudioPlay = false;
            minContainer.setBackgroundColor(Color.BLACK);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
            lp.setMargins(rootWidth - whiteWidth - unnamed.ScreenUtils.dip2px(this, 20), rootHeight - (whiteHeight) - unnamed.ScreenUtils.dip2px(this, 60), 0, 0);
            lp.width = whiteWidth;
            lp.height = whiteHeight;
            mDragFrameLayout.setLayoutParams(lp);
        } else {
            isAudioPlay = true;
            minContainer.setBackgroundColor(Color.parseColor("#00000000"));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
            lp.setMargins(rootWidth - unnamed.ScreenUtils.dip2px(this, 50) - unnamed.ScreenUtils.dip2px(this, 20), rootHeight - unnamed.ScreenUtils.dip2px(this, 50) - unnamed.ScreenUtils.dip2px(this, 40), 0, 0);
            lp.width = unnamed.ScreenUtils.dip2px(this, 50);
            lp.height = unnamed.ScreenUtils.dip2px(this, 50);
            mDragFrameLayout.setLayoutParams(lp);
        }

        LogUtils.log("test surface ... setMinViewSizeAndPos end");
    }

    /**
     * Like setMinViewSizeAndPos, but a video window keeps its current margins, so a window the
     * user dragged stays put and only its size changes. When the previous state was audio-only,
     * the video is placed again from scratch.
     */
    private void setMinViewSize(int rootWidth, int rootHeight, int whiteWidth, int whiteHeight) {
        LogUtils.log("test surface ... setMinViewSize start ");
        if (mVodVideoView.hasVideo()) {
            if (isAudioPlay) {
                isAudioPlay = false;
                setMinViewSizeAndPos(rootWidth, rootHeight, whiteWidth, whiteHeight);
                return;
            } else {
                minContainer.setBackgroundColor(Color.BLACK);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                // Writes the current margins back unchanged, so the only change is width and
                // height.
                lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
                lp.width = whiteWidth;
                lp.height = whiteHeight;
                mDragFrameLayout.setLayoutParams(lp);
            }
        } else {
            isAudioPlay = true;
            minContainer.setBackgroundColor(Color.parseColor("#00000000"));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
            lp.setMargins(rootWidth - unnamed.ScreenUtils.dip2px(this, 50) - unnamed.ScreenUtils.dip2px(this, 20), rootHeight - unnamed.ScreenUtils.dip2px(this, 50) - unnamed.ScreenUtils.dip2px(this, 40), 0, 0);
            lp.width = unnamed.ScreenUtils.dip2px(this, 50);
            lp.height = unnamed.ScreenUtils.dip2px(this, 50);
            mDragFrameLayout.setLayoutParams(lp);
        }
        LogUtils.log("test surface ... setMinViewSize end");
    }

    /**
     * Fits the video inside root while keeping the stream's aspect ratio. With a scale of 0.75
     * (ratio 4:3) and a 1920×1080 root, 1.78 > 1.33, so the height stays 1080 and the width
     * becomes 1440. A 360×270 root is not wider than 4:3, so it keeps width 360 and height 270.
     */
    private void setVideoViewSize(int rootWidth, int rootHeight) {
        double videoScale = 1.0 / getRealVideoScale();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVodVideoView.getLayoutParams();
        if ((rootWidth * 1.0 / (rootHeight * 1.0)) > videoScale) {
            lp.width = (int) (rootHeight * videoScale);
            lp.height = rootHeight;
        } else {
            lp.width = rootWidth;
            lp.height = (int) (rootWidth / videoScale);
        }
        mVodVideoView.setLayoutParams(lp);
    }

    /**
     * The target must be a child of a LinearLayout, otherwise the cast throws.
     */
    private void setViewSize(int width, int height, ViewGroup view) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }


    /**
     * 点击事件
     */
    @Override
    protected void initEvent() {
        // Error-view buttons: reload reconnects online sessions, continue resumes playback once
        // the network is back, and back and full-screen use the same rules as the top bar.
        errorView.setOnReloadViewListener(new ErrorView.OnReloadViewListener() {

            @Override
            public void onReloadBtnClick() {
                if (!StatusUtils.isLocalPlay()) {
                    if (StatusUtils.isNetOk()) {
                        // Avoids starting a second connection chain while retries are already
                        // running.
                        if (!isReconnect) {
                            startConnect();
                        }
                        hideErrorView();
                    }
                }
            }

            @Override
            public void onContinuePlayClick() {
                if (StatusUtils.isNetOk()) {
                    hideErrorView();
                    startPlayEvent();
                }
            }

            @Override
            public void onBackBtn() {
                // Back first leaves landscape, then portrait full screen, and only then closes the
                // activity.
                if (!isVerticalScreen) {
                    setHandToRotate(true);
                    return;
                }
                if (isFullScreen) {
                    isFullScreen = false;
                    updateLayout();
                    updateScreenView();
                    return;
                }
                finish();
            }

            @Override
            public void onSwitchFullScreen() {
                switchFullScreen();
            }
        });

        // Network changes drive the only-wifi rule. On mobile data the playback may be stopped
        // with an error view, on wifi a network-caused pause is resumed, and on disconnect
        // playback pauses with an error view 3 s later.
        mNetWorkUtils.addListener(new NetworkListener() {
            @Override
            public void onMobileNetwork() {
                LogUtils.log("test for wifito4G onMobileNetwork ");
                AppManager.netWorkType = 0;
                if (noticeFragment != null)
                    noticeFragment.requestNotices();
                if (!StatusUtils.isLocalPlay()) {
                    // 开启回放控制
                    mPlayBackControllerView.enable();
                    // A visible play button means the user had already paused, so wifi recovery
                    // must not restart playback on its own.
                    if (mPreparePlayButton.getVisibility() == View.VISIBLE) {
                        isPauseForUser = true;
                        LogUtils.log("test for wifito4G isPauseForNet = true");
                    }

                    /**
                     * 优化体验 延时500ms
                     */
                    mainUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Stops only when the user is not a free-play user and the session
                            // only allows wifi. Playback that was running is flagged
                            // isPauseForNet, so a later wifi event can restart it.
                            if (!StatusUtils.isFreePlayUser() && StatusUtils.isOnlyWifiPlay()) {
                                LogUtils.log("test for wifito4G onMobileNetwork isFree=" +
                                        StatusUtils.isFreePlayUser() + " isOnyWify=" +  StatusUtils.isOnlyWifiPlay());
                                // 播放中被切到移动网络时，标记为因网络暂停
                                if (mPreparePlayButton.getVisibility() == View.INVISIBLE) {
                                    isPauseForNet = true;
                                    LogUtils.log("test for wifito4G isPauseForNet = true");
                                }
                                stopPlayEvent();
                                showErrorViewFor4G();
                                return;
                            }
                            if (isReconnect) {
                                hideErrorView();
                            }
                            // Saves the position on each network switch once the record is known,
                            // so a restart resumes from here.
                            if (isInitRecord) {
                                CacheData.getInstance().addProgressCacheData(mPlayBackDriver.getVideoCurrentTime());
                            }
                        }
                    }, 500);
                }
            }

            @Override
            public void onWifiNetwork() {
                AppManager.netWorkType = 1;
                if (noticeFragment != null)
                    noticeFragment.requestNotices();
                if (!StatusUtils.isLocalPlay()) {
                    if (isReconnect) {
                        hideErrorView();
                        // Restarts only playback that was stopped for the network, not a pause the
                        // user chose.
                        if (mVodVideoView != null && !mVodVideoView.isPlaying() && isPauseForNet) {
                            startPlayEvent();
                        }
                    }

                    // 开启回放控制
                    mPlayBackControllerView.enable();
                    if (isInitRecord) {
                        CacheData.getInstance().addProgressCacheData(mPlayBackDriver.getVideoCurrentTime());
                        if (StatusUtils.isFreePlayUser()) {
                            // Free-play users only: the first wifi event stores the time, and a
                            // second one within 1000 ms clears it.
                            if (downTime != null) {
                                long nowTime = new Date(System.currentTimeMillis()).getTime();
                                if (nowTime - downTime.getTime() < 1000) {
                                    downTime = null;
                                }
                            } else {

                                downTime = new Date(System.currentTimeMillis());
                            }
                        }
                    }
                }
            }

            @Override
            public void onDisconnect() {
                /**网络断开*/
                AppManager.netWorkType = -1;
                // Local playback does not need the network, so only online sessions pause here.
                if (!StatusUtils.isLocalPlay()) {
                    if (mVodVideoView.isPlaying()) {
                        isStopForNet = true;
                    }
                    mPlayBackDriver.stopSeekTime();
                    mVodVideoView.pause();

                    // Waits 3 s, and showErrorViewForNoNetWork checks the network again, so a
                    // short drop does not show the error view.
                    mainUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showErrorViewForNoNetWork();
                        }
                    }, 3000);
                }
            }

        });

        mGKReceiver.setOnGKReceiverListener(new GKReceiver.OnGKReceiverListener() {
            @Override
            public void onNetWorkTypeListener(int netWorkType, boolean isOnlyWifiPlay) {
                LogUtils.log("test for wifito4G onNetWorkTypeListener netWorkType=" + netWorkType + " isOnlyWifiPlay=" + isOnlyWifiPlay);
                // Writes the new network rules into ParamModule before checkNet reads them through
                // StatusUtils.
                AppManager.getParamModule().setNetWorkType(netWorkType);
                AppManager.getParamModule().setOnlyWifyPlay(isOnlyWifiPlay);
                AppManager.netWorkType = mNetWorkUtils.getNetworkType();
                if (!checkNet()) {
                }
            }

            @Override
            public void onKickOutTypeListener() {
                showToast(R.string.loginvodother);
                // In landscape the activity first calls setHandToRotate(true) and closes 1 s
                // later. In portrait it closes at once.
                if (!isVerticalScreen) {
                    setHandToRotate(true);
                    mainUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    finish();
                }
            }
        });

        mWhiteBoardView.setOnWhiteBoardViewListener(new WhiteBoardView.OnWhiteBoardViewListener() {

            @Override
            public void onImageSizeChange(int width, int height) {
                // A portrait page disables the orientation listener in both layouts. A landscape
                // page re-enables it unless the screen is locked.
                if (height > width) {
                    mWhiteboardScale = 1.25;
                    if (isWBLayout()) {
                        enableOrientationListener(false);
                    } else {
                        enableOrientationListener(false);
                    }
                } else {
                    mWhiteboardScale = 0.75;
                    if (mLockButton.isSelected()) {
                        enableOrientationListener(false);
                    } else {
                        enableOrientationListener(true);
                    }
                }
                // The page shape also switches full screen: a portrait page in landscape
                // whiteboard layout becomes full screen through setHandToRotate(true), and a
                // landscape page ends full screen through setHandToRotate(false).
                if (mWhiteboardScale > 1.0) {
                    if (!isVerticalScreen) {
                        if (isWBLayout()) {
                            isFullScreen = true;
                            setHandToRotate(true);
                        }
                    }
                } else {
                    if (isFullScreen) {
                        isFullScreen = false;
                        setHandToRotate(false);
                    }
                }
            }

            @Override
            public void onPageIdGet(String pageId) {

            }

            @Override
            public void onPageClick() {
            }

            @Override
            public void onPageDoubleClick() {
                switchFullScreen();
            }
        });
        contolerView.setOnViewClickListene(new ContolerView.ViewClickListener() {

            @Override
            public void onViewClick() {
                // While locked, a tap only toggles the lock button. Unlocked, it toggles all
                // controls.
                if (mLockButton.isSelected()) {
                    if (mLockButton.getVisibility() == View.VISIBLE) {
                        mLockButton.setVisibility(View.INVISIBLE);
                    } else {
                        mLockButton.setVisibility(View.VISIBLE);
                        startTimeDelay();
                    }
                } else {
                    if (isHidenAllView) {
                        showAllView();
                    } else {
                        hideAllView();
                    }
                }
            }

            @Override
            public void onViewDoubleClick() {
                if (!mLockButton.isSelected()) {
                    // A double tap toggles play and pause based on the driver's isStop flag, not
                    // on the video view's state.
                    if (mPlayBackDriver.isStop) {
                        startPlayEvent();
                    } else {
                        stopPlayEvent();
                    }
                }
            }
        });

        contolerView.setSeekSecondListener(new ContolerView.SeekListener() {

            @Override
            public void onSeekSecond(int second) {
                // Clamps a gesture seek into 0..max: with a max of 3600, a second of 4000 becomes
                // 3600 and -3 becomes 0.
                if (second < 0) {
                    mPlayBackControllerView.setSeekProgress(0);
                } else if (second > mPlayBackControllerView.getMaxSeek()) {
                    mPlayBackControllerView.setSeekProgress(mPlayBackControllerView.getMaxSeek());
                } else {
                    mPlayBackControllerView.setSeekProgress(second);
                }
                String time = PlayDataUtils.getTimeByStartTimeAndSeconds(mPlayBackControllerView.getSeekValue());
                mPlayBackControllerView.setStartTime(time);
            }

            @Override
            public void onStart() {
                // Stops the auto-hide timer while the user drags, and sets isScrollerView so that
                // onPlayTime does not overwrite the seek bar.
                stopTimeDelay();
                isScrollerView = true;
                mPlayBackControllerView.startSeek();
            }

            @Override
            public void onSeekFinish() {
                int value = mPlayBackControllerView.getSeekValue();
                if (value < 0) {
                    mPlayBackControllerView.setSeekProgress(0);
                } else if (value > mPlayBackControllerView.getMaxSeek() - 5) {
                    mPlayBackControllerView.setSeekProgress(mPlayBackControllerView.getMaxSeek());
                    stopPlayEvent();
                } else {
                    // The controller stays disabled until the video reports onSuccess or onError,
                    // which prevents overlapping seeks.
                    mPlayBackControllerView.disable();
                    startTimeDelay();
                    mPlayBackDriver.playSpeed = mCurSpeedValue;
                    mPlayBackDriver.PreSeekPlay(mPlayBackControllerView.getSeekValue());
                    String time = PlayDataUtils.getTimeByStartTimeAndSeconds(mPlayBackControllerView.getSeekValue());
                    mPlayBackControllerView.setStartTime(time);
                }
                isScrollerView = false;
                mPlayBackControllerView.endSeek();
            }
        });

        mPreparePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Clears both pause flags so onStartMedia is allowed to start the media that
                // PreSeekPlay requests.
                mPlayBackDriver.isStop = false;
                isPauseForNet = false;
                isPauseForUser = false;
                UIUtils.setInVisable(mPreparePlayButton);
                // Within 5 of the end the position rewinds to 0 before playing, so pressing play
                // after the end replays from the start.
                if (mPlayBackControllerView.getSeekValue() >= mPlayBackControllerView.getMaxSeek()-5) {
                    mPlayBackControllerView.setSeekProgress(0);
                    contolerView.setCurrentTime(0);
                    mPlayBackDriver.setVideoCurrentTime(0);
                }
                mPlayBackDriver.playSpeed = mCurSpeedValue;
                mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
                mPlayBackControllerView.setPlay(true);
            }
        });

        mVodTopBar.setOnVodToolBarLinstener(new VodTopBar.OnVodToolBarLinstener() {

            @Override
            public void onPingJiaClick() {
                if (UIUtils.isNoNetWorkTip()) {
                    return;
                }
                // Evaluation needs the network and support in ParamModule. Only for isCustomerKoo
                // with an evaluate URL does it open the dialog; otherwise it sends the evaluate
                // broadcast.
                if (!AppManager.getParamModule().isSupportEvaluate()) {
                    return;
                }
                if (StatusUtils.isCustomerKoo()) {
                    if (StringHelper.isEmpty(AppManager.getParamModule().getEvaluateUrl())) {
                        notifyShowEvaluteView();
                    } else {
                        new EvaluteViewDialog(PlayBackMainActivity.this, AppManager.getParamModule().getEvaluateUrl()).show();
                    }
                } else {
                    notifyShowEvaluteView();
                }
            }

            @Override
            public void onLeftBtnClick() {
                if (!isVerticalScreen) {
                    setHandToRotate(true);
                    return;
                }
                if (isFullScreen) {
                    isFullScreen = false;
                    updateLayout();
                    return;
                }
                finish();
            }

            @Override
            public void onIsBackPlay(boolean sta) {
                // The top bar reports "back play on", and the cache stores the negation, "not
                // supported".
                CacheData.getInstance().setNotSupportBackPlay(!sta);
            }

            @Override
            public void onIsShowMinView(boolean sta) {
                if (sta) {
                    mDragFrameLayout.setVisibility(View.VISIBLE);
                } else {
                    mDragFrameLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFullScreenClick() {
                // While locked, the full-screen button only shows a toast. Otherwise it calls
                // setHandToRotate with the opposite of the current orientation flag.
                if (mLockButton.isSelected()) {
                    showToast(R.string.pressbackforlock);
                } else {
                    if (isVerticalScreen) {
                        setHandToRotate(false);
                    } else {
                        setHandToRotate(true);
                    }

                }
            }

            @Override
            public void onClick() {
                startTimeDelay();
            }

        });

        mLockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Locking disables rotation, hides the controls and blocks gestures on
                // contolerView. Unlocking undoes all three. The lock button itself stays visible
                // either way.
                mLockButton.setSelected(!mLockButton.isSelected());
                if (mLockButton.isSelected()) {
                    enableOrientationListener(false);
                    hideAllView();
                    contolerView.setCanControl(false);
                } else {
                    enableOrientationListener(true);
                    showAllView();
                    contolerView.setCanControl(true);
                }
                mLockButton.setVisibility(View.VISIBLE);
            }
        });

        sideSlipPopView.setSpeedListener(new PlaybackSettingsPopup.SpeedListener() {

            @Override
            public void onPlaySpeed(float speed, boolean fromUser) {
                // Caches the speed name for the next session, then restarts the driver at the
                // current time so the new speed applies at once.
                mPlayBackControllerView.setSpeedValue(speed);
                String speedName = SpeedConvertUtil.getSpeedName(speed);
                CacheData.getInstance().addSpeedCacheData(speedName);
                mCurSpeedValue = SpeedConvertUtil.getRealSpeedValue(speed);
                mPlayBackDriver.playSpeed = mCurSpeedValue;
                mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
                if (SetConfigHandler.isOpenPlaySpeedLog()) {
                    ReportLogUtils.reportLog("切换了" + speedName + "倍速");
                }
            }
        });

        sideSlipPopView.setBackworkListener(new PlaybackSettingsPopup.BackworkListener() {
            @Override
            public void onCanPlayBack(boolean sta, boolean auto) {
                // Stores the inverted switch value, matching how initData reads
                // isNotSupportBackPlay.
                CacheData.getInstance().setNotSupportBackPlay(!sta);
                if (sta) {
                    showToast(R.string.openbackplay);
                } else {
                    showToast(R.string.closebackplay);
                }
            }
        });

        sideSlipPopView.setSmallWindowListener(new PlaybackSettingsPopup.SmallWindowListener() {
            @Override
            public void onWindowOpen(boolean sta, boolean auto) {
                // The toast appears only when auto is true. The switch is applied either way.
                if (sta) {
                    minlayout.setVisibility(View.VISIBLE);
                    if (auto) {
                        showToast(R.string.openminview);
                    }
                } else {
                    minlayout.setVisibility(View.GONE);
                    if (auto) {
                        showToast(R.string.closeminview);
                    }
                }
            }
        });

        switchScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switchFullScreen();
            }
        });

        mSettingImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The settings panel takes 30% of the width in landscape and 50% in portrait.
                if (!isVerticalScreen) {
                    sideSlipPopView.setWidthRatio(0.3f);
                    sideSlipPopView.showControlPanel();
                } else {
                    sideSlipPopView.setWidthRatio(0.5f);
                    sideSlipPopView.showControlPanel();
                }
            }
        });

        mDragFrameLayout.setDragFrameListener(new DragFrameListener() {

            @Override
            public void onClick() {
                // Tapping the small window swaps the two views, except for audio-only playback or
                // a tap inside the isFastDoubleClick(2000) window.
                if (!isAudioPlay()) {
                    if (!ButtonUtils.isFastDoubleClick(2000)) {
                        if (isWBLayout()) {
                            switchVideoLayout();
                        } else {
                            switchWBLayout();
                        }
                    }
                    startTimeDelay();
                }
            }

            @Override
            public void dragMoving() {

            }

            @Override
            public void dragMoveEnd() {

            }
        });

        mVodVideoView.setIVodViewListener(new VodVideoView.IVodViewListener() {

            // Runs when media starts: the driver starts drawing the whiteboard and seeking is
            // re-enabled. Without document pages, video goes big and the small-window option is
            // switched off, while audio-only keeps the whiteboard big with the small window. With
            // pages, only the sizes are refreshed.
            @Override
            public void onSuccess() {
                mPlayBackDriver.beginBackPlayWB();
                mPlayBackControllerView.enable();
                if (!hasPPTShapes()) {
                    if (mVodVideoView.hasVideo()) {
                        switchVideoLayout();
                        minlayout.setVisibility(View.GONE);
                        sideSlipPopView.selectSmallWindow(false);
                        sideSlipPopView.setSmallWindowEnabled(false);
                    } else {
                        switchWBLayout();
                        minlayout.setVisibility(View.VISIBLE);
                        sideSlipPopView.selectSmallWindow(true);
                        sideSlipPopView.setSmallWindowEnabled(true);
                        updateLayout();
                    }
                } else {
                    // Audio-only media cannot be the big view, so video layout is switched back to
                    // the whiteboard.
                    if (!mVodVideoView.hasVideo() && !isWBLayout()) {
                        switchWBLayout();
                    } else {
                        mVodVideoView.pauseForChange();
                        updateLayoutForMedia();
                        mVodVideoView.startForChange();
                    }
                }
                loadingView.hide();
            }

            @Override
            public void onSuccessForCache() {
                mPlayBackDriver.beginBackPlayWB();
                mPlayBackControllerView.enable();
                loadingView.hide();
            }

            @Override
            public void onLoading() {
                mPlayBackControllerView.disable();
            }

            @Override
            public void onError(int what, String msg) {
                mPlayBackControllerView.enable();
                loadingView.hide();
                // Only the source that isXunLei() reports falls back: the handler switches source
                // and playback is restarted at the current time. Errors from other sources only
                // re-enable the controls.
                if (playTypeHandler != null && playTypeHandler.isXunLei()) {
                    if (SetConfigHandler.isOpenPlaySpeedLog()) {
                        ReportLogUtils.reportLog("vodplay|xunlei|baishan");
                    }
                    playTypeHandler.switchBaiShan();
                    playTypeHandler.switchNext();
                    stopPlayEvent();
                    startPlayEvent();
                }
            }

            @Override
            public void onBufferListener(int bufferProgress) {
                int progress = (int) (bufferProgress + playTimeForVideoStartTime);
                if (mPlayBackControllerView != null) {
                    mPlayBackControllerView.setBufferUpdate(progress);
                }
            }
        });


        mPlayBackControllerView.setOnPlayBackControllerListener(new PlayBackControllerView.OnPlayBackControllerListener() {
            // Seek-bar value when the drag started, used to pick the forward or backward icon.
            private int curTime = 0;

            @Override
            public void onPlayClick() {
                // Play, stop and speed taps are ignored while the loading view is up, so playback
                // cannot be restarted before the media has loaded.
                if (isLoadingView()) {
                    return;
                }
                startTimeDelay();
                startPlayEvent();
            }

            @Override
            public void onStopClick() {
                if (isLoadingView()) {
                    return;
                }
                startTimeDelay();
                stopPlayEvent();
            }

            @Override
            public void onEndSeek(int endSeek) {
                // Applies a seek-bar drop: the driver restarts at endSeek with the current speed,
                // and the time labels, gesture view and chat timeline follow.
                if (mSeekDetailView == null)
                    return;
                mPlayBackControllerView.disable();
                startTimeDelay();
                mPlayBackDriver.playSpeed = mCurSpeedValue;
                mPlayBackDriver.PreSeekPlay(endSeek);
                mSeekDetailView.setVisibility(View.INVISIBLE);
                String time = PlayDataUtils.getTimeByStartTimeAndSeconds(endSeek);
                mPlayBackControllerView.setStartTime(time);
                contolerView.setCurrentTime(endSeek);
                chatFragment.updateTimeView(endSeek);
            }

            @Override
            public void onStartSeek() {
                stopTimeDelay();
                if (mSeekDetailView == null)
                    return;
                // The driver's clock stops during the drag, so the bar is not moved under the
                // user's finger.
                curTime = mPlayBackControllerView.getSeekValue();
                mPlayBackDriver.stopSeekTime();
                mSeekDetailView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSeekChange(int progress) {
                String time = TimeUtils.getTimeByStartTimeAndSeconds(null, progress);

                if (mSeekDetailView != null) {
                    mSeekDetailView.setStartTime(time);
                    mSeekDetailView.setProgressBarValue(progress);
                    // A backward icon is shown when the drag is behind its starting point.
                    mSeekDetailView.setSeekIconType(curTime > progress);
                }
            }

            @Override
            public void onSpeedClick() {
                if (isLoadingView()) {
                    return;
                }
                startTimeDelay();
                // The speed panel is narrower than the settings panel: 20% of the width in
                // landscape and 30% in portrait.
                if (!isVerticalScreen) {
                    sideSlipPopView.setWidthRatio(0.2f);
                    sideSlipPopView.showSpeedPanel();
                } else {
                    sideSlipPopView.setWidthRatio(0.3f);
                    sideSlipPopView.showSpeedPanel();
                }
            }

            @Override
            public void onDanMuClick(boolean sta) {
                startTimeDelay();
                // Stores the choice and re-applies visibility. Orientation still hides danmaku in
                // portrait.
                isOpenDanmu = sta;
                if (sta) {
                    showToast(R.string.opendanmu);
                } else {
                    showToast(R.string.closedanmu);
                }
                updateDanmuView();
            }

            @Override
            public void onPinglunClick() {
                startTimeDelay();
                if (UIUtils.isNoNetWorkTip()) {
                    return;
                }
                if (!AppManager.getParamModule().isSupportEvaluate()) {
                    return;
                }
                if (StatusUtils.isCustomerKoo()) {
                    if (StringHelper.isEmpty(AppManager.getParamModule().getEvaluateUrl())) {
                        notifyShowEvaluteView();
                    } else {
                        new EvaluteViewDialog(PlayBackMainActivity.this, AppManager.getParamModule().getEvaluateUrl()).show();
                    }
                } else {
                    notifyShowEvaluteView();
                }
            }
        });

        mPlayBackDriver.setOnPlayBackDriverListener(new PlayBackDriver.OnPlayBackDriverListener() {
            @Override
            public void onPlayBackOver() {
                // Driver callbacks that touch views are moved to the main thread, either here or
                // through mainUIHandler.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVodVideoView.stop();
                        // The replay button appears only when a record is known, so a failed start
                        // does not offer a replay.
                        if (isInitRecord)
                            UIUtils.setVisable(mPreparePlayButton);
                        mPlayBackControllerView.setPlay(false);
                        mPlayBackControllerView.enable();
                    }
                });
            }

            @Override
            public void onPlayTime(final String startTime, final String endTime, final long totalTime) {
                // Skips updates during a gesture drag, so the driver does not fight the user's
                // finger.
                if (!isScrollerView) {
                    LogUtils.log("onPlayTime=" + totalTime);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPlayBackControllerView.setStartTime(startTime);
                            mPlayBackControllerView.setEndTime(endTime);
                            mSeekDetailView.setEndTime(endTime);
                            mPlayBackControllerView.setSeekProgress((int) totalTime);
                            contolerView.setCurrentTime((int) totalTime);
                            chatFragment.updateTimeView((int) totalTime);
                        }
                    });
                }
            }

            @Override
            public void onStopPlay() {
                /**点击停止播放*/
            }

            @Override
            public void onShapesRq(String pageId) {
                // The page's shapes are requested from whichever client exists, online first.
                if (mPlayBackConnectClient != null) {
                    mPlayBackConnectClient.getShapeByPage(pageId);
                } else if (mLocalCacheClient != null) {
                    mLocalCacheClient.getShapeByPage(pageId);
                }
            }

            @Override
            public void onStopMedia() {
                mVodVideoView.pause();
            }

            @Override
            public void onStartMedia(final String streamName, final long totalTime, final long playTime) {
                // Builds the URL and decides whether media may start. It is held back when the
                // activity is stopped and back play is not supported, when a background network
                // error is pending, or when the error view or a pause flag is up.
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        final String playUrl = getPlayUrl(streamName);
                        playTimeForVideoStartTime = playTime;
                        // isNeedPlay records that playback should start again, so onResume can
                        // restart it later.
                        if (isActivityStop && CacheData.getInstance().isNotSupportBackPlay()) {
                            MediaStatus.isNeedPlay = true;
                            mPlayBackDriver.stopSeekTime();
                            LogUtils.log("test for wifito4G onStartMedia 不播放 不支持 isPauseForNet=" + isPauseForNet);
                        } else if (isStopByBackNetError
                                && (ScreenUtils.isBackground(AppManager.getContext()) || isActivityPause)) {
                            LogUtils.log("test for wifito4G onStartMedia 不播放 后台 isPauseForNet=" + isPauseForNet);
                        } else if (!isPauseForNet && errorView.getVisibility() != View.VISIBLE && !isPauseForUser) {
                            // The start itself is in a try block, so a failing player start is
                            // only logged and the loop stays alive.
                            try {
                                LogUtils.log("test for wifito4G onStartMedia 开始播放 isPauseForNet=" + isPauseForNet);
                                isPauseForNet = false;
                                isPauseForUser = false;
                                loadingView.show();
                                mVodVideoView.start(playUrl, totalTime, mCurSpeedValue);
                                mPlayBackControllerView.setPlay(true);
                                UIUtils.setInVisable(mPreparePlayButton);
                            } catch (Exception e) {
                                LogUtils.error(e.getMessage());
                            }
                        } else {
                            LogUtils.log("test for wifito4G onStartMedia 不播放 isPauseForNet=" + isPauseForNet);
                        }
                        // The background error flag is cleared only while the app is still in the
                        // background. The next onStartMedia after returning will then play.
                        if (isStopByBackNetError) {
                            if (ScreenUtils.isBackground(AppManager.getContext())) {
                                isStopByBackNetError = false;
                            }
                        }
                    }
                });
            }

            @Override
            public void onShapeUpdate(final Map<String, Object> dataBean) {
                // Each whiteboard update is posted to the main thread in the order it arrives,
                // because the driver may call in from elsewhere.
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWhiteBoardView.setPaintData(dataBean);
                    }
                });
            }

            @Override
            public void onShowPage(final String pageId) {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWhiteBoardView.openPageById(pageId);
                    }
                });
            }

            @Override
            public void onClearShape(final String pageId) {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWhiteBoardView.clearPage(pageId);
                    }
                });
            }

            @Override
            public void onLaserPen(final Map<String, Object> dataBean) {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWhiteBoardView.setLaserPenData(dataBean);
                    }
                });
            }

            @Override
            public void onClearAllDocShape() {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWhiteBoardView.clearPaintDrawings();
                    }
                });
            }
        });
    }

    /**
     * Logs the session fields. The key and p are masked. In internal mode (isNeibu) it also toasts
     * the version and class id.
     */
    private void printRoomLog() {
        LogUtils.log("version:" + KooVersion.getFullVersion());
        LogUtils.log("classId:" + mClassModule.getClassId());
        LogUtils.log("username:" + mClassModule.getUserName());
        LogUtils.log("userType:" + mClassModule.getUserType());
        LogUtils.log("customer:" + AppManager.getParamModule().getCustomer());
        // 密钥和用户参数不写入日志
        LogUtils.log("key:***");
        LogUtils.log("p:***");
        LogUtils.log("sep:" + AppManager.getParamModule().getSep());
        if (AppManager.getParamModule().isNeibu()) {
            showToast(KooVersion.getFullVersion() + " " + mClassModule.getClassId());
        }
    }


    /**
     * Common start path: clears the pause flags, rewinds to 0 when within 5 of the end, and
     * restarts the driver at its current time. The media itself starts later through onStartMedia.
     */
    private void startPlayEvent() {
        LogUtils.log("test for wifito4G startPlayEvent");
        isPauseForNet = false;
        isPauseForUser = false;
        mPlayBackDriver.isStop = false;
        startTimeDelay();
        // Uses the same end rule as the play button. For example, with a max of 3600 a value of
        // 3595 rewinds to 0.
        if (mPlayBackControllerView.getSeekValue() >= mPlayBackControllerView.getMaxSeek()-5) {
            mPlayBackControllerView.setSeekProgress(0);
            contolerView.setCurrentTime(0);
            mPlayBackDriver.setVideoCurrentTime(0);
        }
        mPlayBackDriver.playSpeed = mCurSpeedValue;
        mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
        mPlayBackControllerView.setPlay(true);
    }

    /**
     * Marks the driver as stopped before pausing its clock and the video. Double tap reads isStop
     * to decide the next toggle.
     */
    private void stopPlayEvent() {
        LogUtils.log("test for wifito4G stopPlayEvent");
        mPlayBackDriver.isStop = true;
        startTimeDelay();
        mPlayBackDriver.stopSeekTime();
        mVodVideoView.pause();
        UIUtils.setVisable(mPreparePlayButton);
        mPlayBackControllerView.setPlay(false);
    }

    /**
     * Back is swallowed while locked in landscape or full screen. Otherwise it steps out of
     * landscape, then out of full screen, and only then pauses and closes.
     */
    @Override
    public void onBackPressed() {
        if (!isVerticalScreen && mLockButton.isSelected()) {
            ToastUtil.showShort(this,R.string.pressbackforlock);
            return;
        }
        if (isFullScreen && mLockButton.isSelected()) {
            ToastUtil.showShort(this,R.string.pressbackforlock);
            return;
        }
        if (!isVerticalScreen) {
            setHandToRotate(true);
            return;
        }
        if (isFullScreen) {
            isFullScreen = false;
            updateLayout();
            updateScreenView();
            return;
        }
        mPlayBackDriver.stopSeekTime();
        mVodVideoView.pause();
        finish();

    }

    /**
     * Resumes a session that onStop or the alarm callback held, unless the network check blocks
     * online playback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActivityPause = false;
        mVodVideoView.setPauseActivity(false);

        // After a stop, an online session that fails checkNet is not resumed. Only the stop flag
        // is cleared.
        if (isActivityStop && !checkNet() && !StatusUtils.isLocalPlay()) {
            isActivityStop = false;
            return;
        }
        // Only these two cases paused media on their own. Ordinary background play was never
        // stopped, so it needs no resume.
        if (CacheData.getInstance().isNotSupportBackPlay() || isInterruptByOther) {
            mPlayBackDriver.playSpeed = mCurSpeedValue;
            if (MediaStatus.isNeedPlay) {
                mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
            }
            MediaStatus.isNeedPlay = false;
        }
        isActivityStop = false;
    }

    /**
     * Pauses media when leaving the foreground only if back play is not supported. isNeedPlay
     * records whether it was playing so that onResume can restart it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isActivityStop = true;
        if (CacheData.getInstance().isNotSupportBackPlay()) {
            if (mVodVideoView.isPlaying()) {
                MediaStatus.isNeedPlay = true;
            }
            mPlayBackDriver.stopSeekTime();
            mVodVideoView.pause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityPause = true;
        mVodVideoView.setPauseActivity(true);
        // When finishing, everything is released here already instead of waiting for onDestroy,
        // and the isDestory guard makes the later call a no-op.
        if (isFinishing()) {
            releaseAll();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared so that late callbacks do not treat a destroyed activity as stopped.
        isActivityStop = false;
        releaseAll();
        super.onDestroy();
    }

    /**
     * Tears down the clients, driver, views, receivers and timers once. It saves the position so
     * the next initData can resume there, reports the progress percentage and broadcasts the quit
     * event.
     */
    private void releaseAll() {
        if (!isDestory) {
            isDestory = true;
            mPlayBackDriver.stopSeekTime();
            mVodVideoView.pause();
            if (chatFragment != null) {
                chatFragment.stopAudio();
            }

            if (mPlayBackConnectClient != null) {
                mPlayBackConnectClient.release();
            }
            if (mLocalCacheClient != null) {
                mLocalCacheClient.release();
            }
            if (mPlayBackDriver != null) {
                mPlayBackDriver.release();
            }
            if (mVodVideoView != null) {
                mVodVideoView.release();
            }
            if (mWhiteBoardView != null) {
                mWhiteBoardView.release();
            }
            if (mNetWorkUtils != null) {
                mNetWorkUtils.unregister();
            }
            MediaStatus.isNeedPlay = false;
            // Progress is taken from the driver, so the next session's loadCacheData and
            // getProgress start from this point.
            CacheData.getInstance().addProgressCacheData(mPlayBackDriver.getVideoCurrentTime());
            reportPro();
            if (mNetWorkUtils != null) {
                mNetWorkUtils.unregister();
            }
            mGKReceiver.onDestory(this);
            quiteBroadcast();
            AlarmReceiverManager.stop();
            unregisterReceiver(mMessageReceiver);
            stopTimeDelay();
        }
    }

    /**
     * Online mode first asks the server handler for addresses and connects when it is done. Any
     * handler error shows a message and closes. Local mode connects to the cache directly.
     */
    private void initServer() {
        if (!isLocal()) {
            mServerHandler = new PlayBackServerHandler();
            mServerHandler.setIServerHandlerListener(new PlayBackServerHandler.IServerHandlerListener() {
                @Override
                public void onHandlerOver() {
                    startConnect();
                }

                @Override
                public void onHandlerError(int type, String err) {
                    LogUtils.log(type + err);
                    // Types 0, 1 and 2 have their own messages. Any other type shows the raw code
                    // and text.
                    if (type == 0) {
                        showToast(R.string.recodernostart);
                    } else if (type == 1) {
                        showToast(R.string.classoverdue);
                    } else if (type == 2) {
                        showToast(R.string.classrecoding);
                    } else {
                        showToast("code=" + type + " err=" + err);
                    }
                    finish();
                }
            });
            mServerHandler.initServer(mClassModule.getClassId());
        } else {
            initLocalServer();
        }

    }

    private void initLocalServer() {
        startLocalConnect();
    }

    private void startConnect() {
        // No reconnection after release or a kick-out, because the error handler might otherwise
        // loop after the activity is gone.
        if (isDestory || isKickOut)
            return;
        isReconnect = true;
        // Each call takes the next proxy address. Once the list is exhausted the call returns
        // quietly, and isReconnect stays set.
        AddrModule addrModule = mServerHandler.getmProxyAddrListManager().getNextAddr();
        if (addrModule == null)
            return;
        // The handshake identity comes from mClassModule and ParamModule. UserInfo carries the key
        // built in initParams, and RC carries rc, which is empty until playBackInfo has arrived
        // once.
        mPlayBackConnectClient = (PlayBackConnectClient) PlayBackConnectClient.builder()
                .address(addrModule.getIp(), addrModule.getPort(), SysConstant.VODAPPNAME)
                .param("ClassID", mClassModule.getClassId())
                .param("UserDBID", mClassModule.getWebId())
                .param("userType", mClassModule.getUserType())
                .param("ClientType", "3")
                .param("UserInfo", mClassModule.getEncryKey())
                .param("UserName", mClassModule.getUserName())
                .param("SysInfo", "android")
                .param("sysVer", "android " + android.os.Build.VERSION.RELEASE)
                .param("browserInfo", "")
                .param("customer", AppManager.getParamModule().getCustomer())
                .param("localIp", "")
                .param("appType", "app")
                .param("devInfo", android.os.Build.MODEL)
                .param("RC", rc)
                .param("UserInfoSEx", AppManager.getParamModule().getSep())
                .encrypted(false)
                .connectMsg(new IConnectPlayBackMsg() {

                    @Override
                    public void initRecord(long recordTime, String recordUrl) {
                        // The record length arrives on each connect. The counter reset marks a
                        // good connection, so later failures get the full retry budget again.
                        contolerView.setTotalTime((int) recordTime);
                        mainCurConnectIndex = 0;
                        LogUtils.log("" + recordTime);
                        mTotalTime = recordTime;
                        // Cached progress is restored only on the first connect. A reconnect keeps
                        // the position already reached. Progress within PlayBackDriver.MinVideTime
                        // of the end restarts at 0.
                        if (!isInitRecord) {
                            if (CacheData.getInstance().getProgress() > (recordTime - PlayBackDriver.MinVideTime)) {
                                mPlayBackDriver.setVideoCurrentTime(0);
                                mPlayBackControllerView.setSeekProgress(0);
                                contolerView.setCurrentTime(0);
                            } else {
                                mPlayBackDriver.setVideoCurrentTime(CacheData.getInstance().getProgress());
                                mPlayBackControllerView.setSeekProgress((int)CacheData.getInstance().getProgress());
                                contolerView.setCurrentTime((int) CacheData.getInstance().getProgress());
                            }
                            String time = PlayDataUtils.getTimeByStartTimeAndSeconds(mPlayBackDriver.getVideoCurrentTime());
                            mPlayBackControllerView.setStartTime(time);
                        }

                        // Total and max seek are set on each connect, so the seek bar matches the
                        // record length the server reports.
                        mPlayBackDriver.setTotalTime(recordTime);
                        mPlayBackControllerView.setMaxSeek((int) recordTime);
                        mSeekDetailView.setData((int) recordTime);
                        isInitRecord = true;
                        mVodVideoView.pause();
                        mPlayBackDriver.release();

                    }

                    @Override
                    public void roomInfo(String roomTitle) {
                        LogUtils.log("" + roomTitle);
                        mRoomTitle = roomTitle;
                        mVodTopBar.setTitle(roomTitle);
                    }

                    @Override
                    public void getDocsAll(ArrayList shapes) {
                        // A null list or exactly one entry counts as whiteboard only. hasPPTShapes
                        // combines this with the shape index.
                        if (shapes != null && shapes.size() != 1) {
                            isOnlyWB = false;
                        } else {
                            isOnlyWB = true;
                        }
                        mWhiteBoardView.setMainData(shapes);
                    }

                    @Override
                    public void playError(int code, String msg) {
                        // Retry rule: above MAX_CONNECT the counter resets and retries stop.
                        // Otherwise the client is released and startConnect runs again after
                        // DELAY_CONNECT_TIME, and the counter is incremented after that call.
                        if (mainCurConnectIndex > SysConstant.MAX_CONNECT) {
                            mainCurConnectIndex = 0;
                            mPlayBackConnectClient.release();
                            mainUIHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        } else {
                            mPlayBackConnectClient.release();
                            mainUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startConnect();
                                    mainCurConnectIndex++;
                                }
                            }, SysConstant.DELAY_CONNECT_TIME);
                        }

                    }

                    @Override
                    public void shapeIndex(ArrayList<Object> array) {
                        // An empty or null index means no drawings. It is kept for hasPPTShapes.
                        if (array != null && array.size() > 0) {
                            isHasShapes = true;
                        } else {
                            isHasShapes = false;
                        }
                        mPlayBackDriver.setShapePageIndexDict(PlayDataUtils.Array2Map(array));
                    }

                    @Override
                    public void onShapeRs(String pageId, ArrayList<Object> array) {
                        LogUtils.log("onShapeRs online...");
                        mPlayBackDriver.onShapeRs(pageId, array);
                    }

                    @Override
                    public void kickOut() {
                        showToast(R.string.loginvodother);
                        isKickOut = true;
                        finish();
                    }

                    @Override
                    public void playBackInfo(ArrayList arrayList) {
                        mPlayBackDriver.playBackInfo(arrayList);
                        // From now on reconnects tell the server that playback info was already
                        // received.
                        rc="RC";
                        updateNoHashTTPShapes();
                    }

                    @Override
                    public void playbackCutData(String cutData) {
                        mPlayBackDriver.playbackCutData(cutData);
                    }
                })
                .error(new IConnectError() {
                    @Override
                    public void onError(int code, String msg) {
                        if (isKickOut || isDestory) {
                            return;
                        }
                        // A failure while in the background or paused stops playback and sets a
                        // flag that onStartMedia checks, so media is not started again in the
                        // background.
                        if (ScreenUtils.isBackground(AppManager.getContext()) || isActivityPause) {
                            stopPlayEvent();
                            isStopByBackNetError = true;
                        }
                        // When retries run out, isReconnect is cleared on the main thread so the
                        // reload button can start a new chain.
                        if (mainCurConnectIndex > SysConstant.MAX_CONNECT) {
                            mainCurConnectIndex = 0;
                            mPlayBackConnectClient.release();
                            mainUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    isReconnect = false;
                                }
                            });
                        } else {
                            mPlayBackConnectClient.release();
                            mainUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startConnect();
                                    mainCurConnectIndex++;
                                }
                            }, SysConstant.DELAY_CONNECT_TIME);
                        }
                    }
                })
                .failure(new IConnectFailure() {
                    @Override
                    public void onFailure() {
                    }
                }).build();
        mPlayBackConnectClient.connect();

    }

    private void startLocalConnect() {
        // Resolves the local room folder once and stores it in SysConstant, where getPlayUrl also
        // builds file paths.
        SysConstant.localCacheFileRoomPath = UrlUtils.getFilePath(
                PlayBackMainActivity.this, AppManager.getParamModule().getLocalPlayPath());
        mLocalCacheClient = (LocalCacheClient) LocalCacheClient.builder()
                .param("ClassId", mClassModule.getClassId())
                .param("Localpath", SysConstant.localCacheFileRoomPath)
                .connectMsg(new ILocalCacheMsg() {
                    @Override
                    public void initRecord(long recordTime, String recordUrl) {
                        LogUtils.log("" + recordTime);
                        mTotalTime = recordTime;
                        mPlayBackDriver.setTotalTime(recordTime);
                        mPlayBackControllerView.setMaxSeek((int) recordTime);
                        contolerView.setTotalTime((int) recordTime);
                        mTotalTime = recordTime;
                        // Uses the same end rule as online mode, but it is applied on each
                        // initRecord because the local record is read once.
                        if (CacheData.getInstance().getProgress() > (recordTime - PlayBackDriver.MinVideTime)) {
                            mPlayBackDriver.setVideoCurrentTime(0);
                            contolerView.setCurrentTime(0);
                        } else {
                            mPlayBackDriver.setVideoCurrentTime(CacheData.getInstance().getProgress());
                            contolerView.setCurrentTime((int) CacheData.getInstance().getProgress());
                        }
                        isInitRecord = true;
                    }

                    @Override
                    public void roomInfo(String roomTitle) {
                        LogUtils.log("" + roomTitle);
                        mRoomTitle = roomTitle;
                        mVodTopBar.setTitle(mRoomTitle);
                    }

                    @Override
                    public void getDocsAll(ArrayList shapes) {
                        if (shapes != null && shapes.size() != 1) {
                            isOnlyWB = false;
                        } else {
                            isOnlyWB = true;
                        }
                        mWhiteBoardView.setMainData(shapes);
                    }

                    @Override
                    public void playError(int code, String msg) {
                        // A local read failure cannot be retried, so the activity shows a toast
                        // and closes on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(R.string.localPlayerror);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void shapeIndex(ArrayList<Object> array) {
                        if (array != null && array.size() > 0) {
                            isHasShapes = true;
                        } else {
                            isHasShapes = false;
                        }
                        mPlayBackDriver.setShapePageIndexDict(PlayDataUtils.Array2Map(array));
                    }

                    @Override
                    public void onShapeRs(String pageId, ArrayList<Object> array) {
                        LogUtils.log("onShapeRs local...");
                        mPlayBackDriver.onShapeRs(pageId, array);
                    }

                    @Override
                    public void kickOut() {
                    }

                    @Override
                    public void playBackInfo(ArrayList arrayList) {
                        mPlayBackDriver.playBackInfo(arrayList);
                        updateNoHashTTPShapes();
                    }

                    @Override
                    public void playbackCutData(String cutData) {
                        mPlayBackDriver.playbackCutData(cutData);
                    }
                })
                .error(new IConnectError() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                }).build();
        mLocalCacheClient.connect();
    }

    /**
     * Decided by ParamModule's play mode, which is separate from StatusUtils.isLocalPlay().
     */
    private boolean isLocal() {
        return AppManager.getParamModule().getPlayMode() == SysConstant.PLAY_MODE_LOCAL;
    }


    /**
     * Online: base path from the server handler + "/" + name + ".mp4", with https turned into http
     * and, depending on the user's mode, a free-play host prefix or the SDK conversion for the
     * isXunLei source. Local: room folder + class id + "/" + name + ".mp4".
     */
    private String getPlayUrl(String videoName) {
        String playUrl = "";
        if (!isLocal()) {
            playUrl = UrlUtils.getMp4PlayPath(mClassModule.getClassId(), mServerHandler.getPlayUrl(), isLocal()) + "/" + videoName + ".mp4";
            playUrl = playUrl.replace("https://", "http://");
            // A free-play user's URL gets a fixed host in front of the original host, unless that
            // host is already present.
            if (StatusUtils.isNeedFreePlay()) {
                if (playUrl.startsWith("http://") && !playUrl.contains("cdngslb.17wo.cn")) {
                    playUrl = playUrl.replace("http://", "http://cdngslb.17wo.cn/");
                } else if (playUrl.startsWith("https://") && !playUrl.contains("cdngslb.17wo.cn")) {
                    playUrl = playUrl.replace("https://", "http://cdngslb.17wo.cn/");
                }
            } else {
                if (playTypeHandler != null && playTypeHandler.isXunLei()) {
                    playUrl = XYVodSDK.a(playUrl, 1);
                }
            }
        } else {
            // ensureTrailingSlash joins the folder and the class id with a slash, so a folder "/a"
            // with class "7" and name "v" gives "/a/7/v.mp4".
            String dir = StringHelper.ensureTrailingSlash(SysConstant.localCacheFileRoomPath) + mClassModule.getClassId() ;
            playUrl = dir + "/" + videoName + ".mp4";

        }
        return playUrl;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (sideSlipPopView != null)
            sideSlipPopView.dismissPanel();

        // Re-runs the full layout for the new orientation. The panel is dismissed first, because
        // its width ratio depends on the orientation.
        updateLayout();
        updateWhiteView();
        guidePageView.isFullScreen(!isVerticalScreen);
        // Back in portrait outside full screen, the status bar is shown again.
        if (isVerticalScreen && !isFullScreen) {
            setTopStatusVisable(true);
        }
        updateErrorView();
        updateScreenView();
    }

    /**
     * Hiding and then showing re-applies visibility for the new orientation while keeping the
     * user's hidden or shown state. When hidden, the lock button stays reachable in landscape and
     * full screen.
     */
    private void updateScreenView() {
        if (!isHidenAllView) {
            hideAllView();
            showAllView();
        } else {
            showAllView();
            hideAllView();
            if (!isVerticalScreen || isFullScreen) {
                mLockButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The status bar shows only in portrait outside full screen. The error view uses full-screen
     * style in every other case.
     */
    private void updateErrorView() {
        if (isVerticalScreen && !isFullScreen) {
            setTopStatusVisable(true);
            errorView.isFullScreen(false);
        } else {
            errorView.isFullScreen(true);
        }
    }


    /**
     * In portrait, a landscape page or video layout enters full screen through
     * setHandToRotate(false), while a portrait page in whiteboard layout becomes full screen
     * without rotating. In landscape, a full-screen state is left first, otherwise
     * setHandToRotate(true).
     */
    private void switchFullScreen() {
        if (isVerticalScreen) {
            if (isFullScreen) {
                isFullScreen = false;
                updateLayout();
            } else {
                if (mWhiteboardScale <= 1.0) {
                    setHandToRotate(false);
                } else {
                    if (isWBLayout()) {
                        isFullScreen = true;
                        updateLayout();
                    }else{
                        setHandToRotate(false);
                    }
                }
            }
        } else {
            if (isFullScreen) {
                isFullScreen = false;
                updateLayout();
            } else {
                setHandToRotate(true);
            }
        }
        updateErrorView();
    }

    /**
     * Showing the controls also restarts the 6-second auto-hide timer and brings back the status
     * bar.
     */
    private void showAllView() {
        isHidenAllView = false;
        mVodTopBar.setVisibility(View.VISIBLE);
        mVodTopBar.showView();
        mLockButton.setVisibility(View.VISIBLE);
        mPlayBackControllerView.setVisibility(View.VISIBLE);
        startTimeDelay();
        setTopStatusVisable(true);
    }

    /**
     * In portrait the top bar uses its own hiddenView instead of being made invisible. The status
     * bar is hidden only in landscape or full screen.
     */
    private void hideAllView() {
        isHidenAllView = true;
        if (isVerticalScreen && !isFullScreen) {
            mVodTopBar.hiddenView();
        } else {
            mVodTopBar.setVisibility(View.INVISIBLE);
        }
        mLockButton.setVisibility(View.INVISIBLE);
        mPlayBackControllerView.setVisibility(View.INVISIBLE);
        if (!isVerticalScreen || isFullScreen) {
            setTopStatusVisable(false);
        }
    }

    /**
     * Passes the progress object and class identity to the report singleton that reportPro uses on
     * release.
     */
    private void initReportStatus() {
        ParamModule txModule = AppManager.getParamModule();
        UserVodReport.getInstance().initData(
                this,
                txModule.getProObj(),
                mClassModule.getClassId(),
                mClassModule.getWebId(),
                txModule.getSep());
    }

    /**
     * Reports the percentage watched: a seek value of 300 with a max of 1200 gives (int)(300 × 100
     * / 1200) = 25. A max of 0 (no record) skips the report.
     */
    private void reportPro() {
        if (mPlayBackControllerView.getMaxSeek() != 0) {
            int pro = (int) (mPlayBackControllerView.getSeekValue() * 1.0 * 100 / (mPlayBackControllerView.getMaxSeek() * 1.0));
            long playTime = mPlayBackControllerView.getSeekValue();
            UserVodReport.getInstance().report(pro, playTime);
        }
    }

    /**
     * Restarts the auto-hide countdown. The old timer is stopped first, so only one is ever
     * pending. After 6000 ms the controls and the lock button hide on the main thread.
     */
    private void startTimeDelay() {
        stopTimeDelay();
        mTimeDelay = new TimeDelay();
        mTimeDelay.startTimeDelay(6 * 1000, new TimeDelay.OnTimeDelayListener() {
            @Override
            public void onTimeOn() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.setInVisable(mLockButton);
                        hideAllView();
                        // Drops the spent timer, so stopTimeDelay does not stop it again.
                        mTimeDelay = null;
                    }
                });

            }
        });
    }

    private void stopTimeDelay() {
        if (mTimeDelay != null)
            mTimeDelay.stopTimeDelay();
        mTimeDelay = null;
    }

    /**
     * Type 1 is the mobile-data error. The small window is hidden under it and restored by
     * hideErrorView.
     */
    private void showErrorViewFor4G() {
        errorView.setErrorType(1);
        errorView.setVisibility(View.VISIBLE);
        if (minlayout.getVisibility() == View.VISIBLE) {
            minlayout.setVisibility(View.INVISIBLE);
            isHidenForNet = true;
        }
    }

    /**
     * Shows the no-network error only if the network is still down when the delayed check runs.
     */
    private void showErrorViewForNoNetWork() {
        if (!StatusUtils.isNetOk()) {
            errorView.setErrorType(0);
            errorView.setVisibility(View.VISIBLE);
            if (minlayout.getVisibility() == View.VISIBLE) {
                minlayout.setVisibility(View.INVISIBLE);
                isHidenForNet = true;
            }
        }
    }

    private void hideErrorView() {
        errorView.setVisibility(View.INVISIBLE);
        if (isHidenForNet) {
            minlayout.setVisibility(View.VISIBLE);
            isHidenForNet = false;
        }
    }


    /**
     * Toasts go through AppManager's context, not the activity's.
     */
    private void showToast(String msg) {
        ToastUtil.showShort(AppManager.mContext,msg);
    }

    private void showToast(int msgId) {
        ToastUtil.showShort(AppManager.mContext,msgId);
    }

    /**
     * Always returns false for local play. Online play returns true when free play is needed
     * (after a toast), when 4G play is allowed, or when entry is forced.
     */
    private boolean checkNet() {
        boolean sta = false;
        if (!StatusUtils.isLocalPlay()) {
            if (StatusUtils.isNeedFreePlay()) {
                showToast(R.string.tipfreeplay);
                sta = true;
            } else {
                if (StatusUtils.isCan4GPlay() || AppManager.getParamModule().isForeEnter()) {
                    sta = true;
                    if (StatusUtils.is4G()) {
                    }
                }
            }
        }
        return sta;
    }

    private void exitPlay() {
        finish();
    }

    /**
     * Document pages count as present unless the docs were whiteboard only and the shape index was
     * empty.
     */
    private boolean hasPPTShapes() {
        return !isOnlyWB || isHasShapes;
    }

    /**
     * Without document pages, the whiteboard gets its default background.
     */
    private void updateNoHashTTPShapes() {
        if (!hasPPTShapes()) {
            mWhiteBoardView.setWhitedDefaultBack();
        }
    }

    /**
     * Without document pages, the whiteboard redraws its current page for the new orientation.
     */
    private void updateWhiteView() {
        if (!hasPPTShapes()) {
            if (isVerticalScreen) {
                mWhiteBoardView.refreshCurrentFragment(false);
            } else {
                mWhiteBoardView.refreshCurrentFragment(true);
            }
        }
    }

    /**
     * Danmaku shows only in landscape or full screen, and only while it is switched on.
     */
    private void updateDanmuView() {
        if (isVerticalScreen && !isFullScreen) {
            barrageView.setVisibility(View.GONE);
        } else {
            if (isOpenDanmu) {
                barrageView.setVisibility(View.VISIBLE);
            } else {
                barrageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tells listeners that the room was left, with type 1 and the progress object from the report
     * singleton.
     */
    private void quiteBroadcast() {
        Intent intent = new Intent();
        intent.setAction(ReportConfig.liveQuiteClassRoomReceiver);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putSerializable("proObj", (Serializable) UserVodReport.getInstance().getProObj());
        intent.putExtras(bundle);
        sendBroadcast(intent, null);
    }


    //注册广播接收者
    public void registerMessageReceiver() {
        // Listens for the line-control broadcast. releaseAll unregisters this receiver.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReportConfig.lineControlReceiver);
        InternalReceivers.register(this, mMessageReceiver, filter);
    }

    /**
     * Inner class so it can reach the activity's play controls.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // Each broadcast toggles playback, based on whether the video view is playing at that
            // moment.
            if (intent.getAction().equals(ReportConfig.lineControlReceiver)) {
                if (mVodVideoView.isPlaying()) {
                    stopPlayEvent();
                } else {
                    startPlayEvent();
                }
            }
        }
    }

    /**
     * Play, stop and speed taps use this to ignore input while media is loading.
     */
    private boolean isLoadingView() {
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    /**
     * Checks evaluation support again before sending the evaluate object, with type 1, as a
     * broadcast.
     */
    private void notifyShowEvaluteView() {
        if (AppManager.getParamModule().isSupportEvaluate()) {
            Intent intent = new Intent();
            intent.setAction("com.ixleria.android.receiver.livevaluate");
            Bundle bundle = new Bundle();
            bundle.putSerializable("obj", (Serializable) AppManager.getParamModule().getEvaluteObj());
            bundle.putInt("type", 1);
            intent.putExtras(bundle);
            sendBroadcast(intent, null);
        }
    }


}
