/*
 * Hosts a live classroom screen: it reads room parameters from the launching Intent, chooses a
 * normal or big-class connection path, keeps a live proxy connection and a separate chat
 * connection, and drives the video player, whiteboard, chat, barrage, praise and ad views from
 * their callbacks. initData parses the parameters first. A class-mode request then starts either
 * initProxyServer → startConnect or initLiverProxyServer → startVerConnect, while initChatServer →
 * startConnectChat runs on its own. Server messages update shared fields such as mLiveStatus,
 * mLiveType, curStreamName and the chat flags, then call playLiveMedia, updateLayoutByLiveType,
 * updateChatView or updateReportStatus. updateLayout sizes the large and small panes from the
 * orientation, the full-screen flag and the two aspect ratios, and releaseAll tears everything
 * down once.
 */
package com.dramevel.koo_main.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.MotionEvent;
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
import com.dramevel.chat.adapter.ImContentAdapter;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.widget.ImChatSendView;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.KooVersion;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.advert.AdvertInfo;
import com.dramevel.koo_main.advert.AdvertRequest;
import com.dramevel.koo_main.anim.PraisePlusOneAnim;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.Configurater;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.config.LoadConfig;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.dialog.EvaluteViewDialog;
import com.dramevel.koo_main.dialog.SwitchLineDialog;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.handler.ChatServerHandler;
import com.dramevel.koo_main.handler.LiveServerHandler;
import com.dramevel.koo_main.handler.LiveVerServerHandler;
import com.dramevel.koo_main.handler.NewSetHandler;
import com.dramevel.koo_main.handler.SetConfigHandler;
import com.dramevel.koo_main.listener.OnDoubleClickListener;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.ModulePermisionData;
import com.dramevel.koo_main.module.ParamModule;
import com.dramevel.koo_main.module.SwitchLineModule;
import com.dramevel.koo_main.module.UserProfile;
import com.dramevel.koo_main.net.ClassModeRequest;
import com.dramevel.koo_main.receiver.GKReceiver;
import com.dramevel.koo_main.recordaudio.RecordAudioHandler;
import com.dramevel.koo_main.report.ReportConfig;
import com.dramevel.koo_main.report.UserLiveReport;
import com.dramevel.koo_main.utils.ButtonUtils;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.ToastUtil;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.convert.ConvertUtil;
import com.dramevel.koo_main.utils.convert.LineConvertUtil;
import com.dramevel.koo_main.utils.json.JsonUtils;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.DragFrameLayout;
import com.dramevel.koo_main.view.LiveDetailView;
import com.dramevel.koo_main.view.LiveToolsView;
import com.dramevel.koo_main.view.LiveVideoView;
import com.dramevel.koo_main.view.PraiseView;
import com.dramevel.koo_main.view.TopNewsView;
import com.dramevel.koo_main.view.ad.AdWebView;
import com.dramevel.koo_main.view.ad.AdvertisView;
import com.dramevel.koo_main.view.topbar.LiveTopBar;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.LiveConnectClient;
import com.dramevel.koo_rtmpt.LiveVerConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectLiveMsg;
import com.dramevel.koo_rtmpt.callback.IConnectLiveVerMsg;
import com.widget.Interface.RoomParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AlarmReceiverManager;
import unnamed.ChatConstants;
import unnamed.FloatingAdManager;
import unnamed.RestClient;
import unnamed.LogUtils;
import unnamed.Mp3XmlBuilder;
import unnamed.NetworkListener;
import unnamed.NetworkMonitor;
import unnamed.OnSendMsgListener;
import unnamed.OnShowViewClickListener;
import unnamed.PipeParamUtils;
import unnamed.RecordCallback;
import unnamed.ScreenUtils;
import unnamed.StateCallback;
import unnamed.StatusBarColorUtils;
import unnamed.StringDecoder;
import unnamed.StringHelper;
import unnamed.SuccessListener;
import unnamed.WindowHelper;

/**
 * 主界面
 */
public class LiveMainActivity extends BaseActivity {
    //视频显示类
    private LiveVideoView mLiveVideoView;
    //视频直播工具按钮
    private LiveToolsView mLiveToolsView;
    //班级模型
    private ClassModule mClassModule = null;
    //直播通信类
    private LiveConnectClient mLiveConnectClient = null;
    /**
     * Created by startVerConnect on the big-class path; the normal path uses mLiveConnectClient
     * instead, and several handlers use whichever one is non-null.
     */
    private LiveVerConnectClient mLiveVerConnectClient = null;
    //只播放音频
    private boolean mIsOnlyPlayAudio = false;
    //当前状态 0：初始化，1：登录成功，2：界面销毁
    private int mActivityStatus = 0;
    private LiveDetailView mLiveDetailView;
    private DragFrameLayout mDragFrameLayout;
    private ContolerView mBigLayoutView;
    private RelativeLayout mMinlayoutView;
    private LiveTopBar mLiveTopBar;
    private WhiteBoardView mWhiteBoardView;
    private BarrageView mBarrageView;
    private RelativeLayout markView;
    //当前布局显示模式 1：课件大窗，2：视频大窗
    private int mCurLayout = SysConstant.WBLAYOUT;
    WindowHelper statusBarUtils;
    /**
     * Height-to-width ratio of the whiteboard content: 0.75 for wide pages and 1.25 once
     * onImageSizeChange sees a page taller than it is wide. Values above 1.0 drive the full-screen
     * handling and the orientation lock.
     */
    private double mWhiteboardScale = 0.75;
    /**
     * Height-to-width ratio of the video, refreshed by getVideoScale on every layout pass; 0.75
     * while nothing is playing.
     */
    private double mVideoScale = 0.75;
    private boolean isDocType = false;
    /**
     * Main-looper handler used to post UI work, the delayed reconnect attempts and the delayed
     * whiteboard updates.
     */
    private Handler mainUIHandler = new Handler(Looper.getMainLooper());
    private boolean isTopStatusVisable = true;
    private int shapeIndex = 0;
    /**
     * Barrage messages are added only while this is true; turning it off also clears the barrage
     * view.
     */
    private boolean mBarrageisOpen = false;
    /**
     * Whether the large pane fills the screen. updateLayout's whiteboard branch and
     * switchFullScreen read it; the video-layout branch of updateLayout ignores it.
     */
    private boolean isFullScreen = false;
    /**
     * Last media URL handed to the player. It is stored even while the activity is stopped so
     * onResume can start it, and stopLiveMedia clears it.
     */
    private String curPlayUrl = null;
    /**
     * Background music URL from the server, restarted in onResume; null once music has been
     * stopped.
     */
    private String curMusicUrl = null;
    /**
     * Consecutive reconnect attempts for the proxy connection. classEnter or classStatusBc resets
     * it, and the activity finishes once it exceeds SysConstant.MAX_CONNECT.
     */
    private int mainCurConnectIndex = 0;
    /**
     * True while the server has chat disabled for the room. It starts true, so updateChatView
     * treats chat as closed until an enableChat(true) message arrives.
     */
    private Boolean isDisableChat = true;
    /**
     * True while this user alone is muted through disableOneChat; in updateChatView it overrides
     * every other flag.
     */
    private Boolean isForbidChat = false;
    private int mLiveModeType = SysConstant.LIVE_MODE_TYPE_NORMAL;
    private GKReceiver mGKReceiver;
    private UserProfile teacherProfile = null;
    /**
     * Whether voice messages are allowed. The teacher's openVoiceBc and closeVoiceBc set it, so
     * does the local button, and each classEnter resets it to false.
     */
    private boolean isOpenAudio = false;
    /**
     * True before the first onResume and from each onStop until the next onResume; play calls made
     * in that time only store their URL.
     */
    private boolean isActivityStop = true;

    /**
     * Compares the mode with the normal constant; the field starts as normal, so this returns true
     * until the class-mode request answers otherwise.
     */
    public boolean isNormalLiveMode() {
        return mLiveModeType == SysConstant.LIVE_MODE_TYPE_NORMAL;
    }

    /**
     * Stream name of the media that should play. playLiveMedia and rePlayLiveMedia do nothing
     * while it is empty, and stopLiveMedia clears it.
     */
    private String curStreamName;
    private NetworkMonitor mNetWorkUtils;
    /**
     * Starts true and becomes false only inside the reconnect runnables, so chat history and the
     * chat open and close notices behave differently on the first connection than after a
     * reconnect.
     */
    private boolean isFirstConnect = true;
    private PraisePlusOneAnim mPraisePlusOneAnim;
    private TopNewsView mTopNewsView;
    /**
     * Set by rePlayLiveMedia and cleared by the video view's onSuccess or onError; while it is
     * true the A/V and line switches refuse with a toast.
     */
    private boolean isRePlaying = false;
    /**
     * Set when a chat message arrives in landscape or in portrait full screen; the next portrait,
     * non-full-screen layout pass calls stopPlayback on the chat list and clears it.
     */
    private boolean isReceverMsgForFullScreen = false;
    private Date downTime = null;
    private AdvertisView mWhiteBoardADView;
    private AdvertisView mChatADView;
    private AdWebView mAdWebView;
    private RelativeLayout bottomTools;
    private ImChatSendView mImChatSendView;
    private ImChatShowView mImChatShowView;
    private RecordAudioHandler recordAudioHandler;
    private AppCompatButton openAudioBtn;
    private ImageView hidenMinVideoImageView;
    private ImageView showMinVideoImageView;
    private ImageView switchLayoutImageView;
    private RelativeLayout bottomBlack;
    private String mLocalIp;
    private AddrModule curAddrModule;
    private AddrModule curChatAddrModule;
    private ChatConnectClient mChatConnectClient;
    private PraiseView mPraiseView;
    /**
     * Makes releaseAll run only once, and stops the error handlers from scheduling new connection
     * attempts after teardown.
     */
    private boolean isDestory = false;
    private LiveTypeEnum mLiveType;
    /**
     * Raw stream name from the big-class server, kept before UrlUtils.getStreamName converts it,
     * so classStatusBc can pass it to publishStreamBC again when the class goes live.
     */
    private String mLiveVerStreamName;
    private LiveStatusEnum mLiveStatus;
    private SwitchLineDialog mSwitchLineDialog;
    private LiveServerHandler mServerHandler;
    private LiveVerServerHandler mVerServerHandler;
    private ChatServerHandler mChatServerHandler;
    private FloatingAdManager floatingWidget;

    /**
     * Besides returning the content layout, resets mActivityStatus to 0, the initializing state.
     */
    @Override
    protected int getLayoutId() {
        mActivityStatus = 0;
        return R.layout.activity_live;
    }


    /**
     * Start-up sequence. initParams must succeed first, because almost every later step reads
     * mClassModule or AppManager.getParamModule(); if it throws, the message is toasted and the
     * rest is skipped, which leaves the screen without connections. The proxy connection starts
     * only from a class-mode callback, while chat, ads, reporting and the recorder are set up
     * straight away.
     */
    @Override
    protected void initData() {
        verifyStoragePermissions(LiveMainActivity.this);//权限添加
        startOrientationListener();


        GK.getConfigurater();
        Configurater.cleanConfigurater();
        AppManager.init(getApplicationContext());
        mGKReceiver = new GKReceiver(this);
        mNetWorkUtils = new NetworkMonitor(this);
        try {
            initParams();
        } catch (Exception e) {
            showToast(e.getMessage());
            return;
        }

        if ((!StatusUtils.isCustomerKoo()) && (!AppManager.getParamModule().isSupportEvaluate())) {
            mLiveToolsView.loadTools(false);
        }
        // The raw config is loaded before the log URL is read; String.valueOf turns a null lookup
        // result into the text "null" instead of throwing.
        LoadConfig.loadRawConfig();
        String logUrl = String.valueOf(GK.getConfiguration(ConfigType.logurl.name()));
        ReportLogUtils.init(getApplicationContext(), logUrl);
        ReportLogUtils.initParams(mClassModule.getWebId(), mClassModule.getClassId(), mClassModule.getUserName());


        //根据班级加载配置
        ClassModeRequest.requestClassModel(AppManager.getParamModule().getClassid(), new ClassModeRequest.OnClassModeRequestListener() {
            @Override
            public void bigclassModel() {
                mLiveModeType = SysConstant.LIVE_MODE_TYPE_BIGCLASS;
                // Big class: the versioned proxy path starts and the praise button is hidden. The
                // hide is posted to mainUIHandler so it runs on the main thread, whichever thread
                // calls this callback.
                initLiverProxyServer();
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPraiseView.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void normalClassModel() {
                mLiveModeType = SysConstant.LIVE_MODE_TYPE_NORMAL;
                initProxyServer();

            }

            @Override
            public void error() {
                // A failed class-mode request falls back to the normal path, the same as
                // normalClassModel.
                mLiveModeType = SysConstant.LIVE_MODE_TYPE_NORMAL;
                initProxyServer();
            }
        });


        // The chat connection does not wait for the class-mode answer. It uses the class id from
        // the parameter module, while the proxy handlers use mClassModule.getClassId().
        initChatServer();
        // The send view is set up with a single option, ChatConstants.DEFAULT_OPTION.
        String[] ss = new String[1];
        ss[0] = ChatConstants.DEFAULT_OPTION;
        mImChatSendView.setup(this, 1, ss);
        isTopStatusVisable = true;
        updateTopStatusLayout();
        initReportStatus();
        initAd();
        initFloatWidget();
        AppManager.netWorkType = mNetWorkUtils.getNetworkType();

        mLiveVideoView.showLogo(StatusUtils.isCustomerKoo());


        if (mImChatSendView != null) {
            mImChatSendView.setIsNetBreak(!StatusUtils.isNetOk());
        }
        checkNet();
        mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
        mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
        mImChatSendView.setMaxChars(150);

        // The recorder takes the encryption key built in initParams together with the sep and exp
        // parameters, so it has to be created after initParams.
        recordAudioHandler = RecordAudioHandler.create(getApplicationContext(), mClassModule.getEncryKey(), AppManager.getParamModule().getSep(), AppManager.getParamModule().getExp());
        // Voice files go under the external cache directory, in a folder named after the class id;
        // the chat list and the send view share that folder.
        String cachePath = getExternalCacheDir().getPath() + "/" + mClassModule.getClassId();
        LogUtils.info("cachePath;" + cachePath);
        mImChatShowView.setMediaPlayPath(cachePath);
        mImChatSendView.setFilePath(cachePath);
        // Recording gets a limit of 60. Sending voice starts disabled until the teacher's
        // openVoiceBc or the local button allows it.
        mImChatSendView.setMaxRecordTime(60);
        mImChatSendView.setUserCanSendRecord(false);
        // Each start reported by the alarm manager empties the chat list; onFinished needs no
        // action.
        AlarmReceiverManager.start(this, new StateCallback() {
            @Override
            public void onStart() {
                if (mImChatShowView != null) {
                    mImChatShowView.clearMessages();
                }
            }

            @Override
            public void onFinished() {

            }
        });

        // The handler's onShowNum answer decides whether the detail view shows the online count.
        new NewSetHandler(mClassModule.getClassId(), new NewSetHandler.OnNewSetHandlerListener() {
            @Override
            public void onShowNum(boolean is) {
                mLiveDetailView.isShowNum(is);
            }
        });
        SetConfigHandler.loadSetConfig();

        if (StatusUtils.isCustomerKoo()) {
            mLiveVideoView.showLogo(true);
        }
        mLiveVideoView.isPlayDelayTime(true);

        // The top bar and detail view start visible.
        showToolsView();

        mWhiteBoardView.setIsKoo(StatusUtils.isCustomerKoo());

    }

    /**
     * Only when isCustomerKoo() is true is a floating widget attached to the root view, with the
     * user's name and web id; otherwise floatingWidget stays null.
     */
    private void initFloatWidget() {

        if(StatusUtils.isCustomerKoo()){
            View rootView = findViewById(R.id.live_root_view);
            String stuId = AppManager.getUserProfile().getName();
            String classId =AppManager.getUserProfile().getWebId();
            floatingWidget = new FloatingAdManager(this,(ViewGroup)rootView,stuId,classId);
        }
    }


    private void setStatusNoColor() {
        StatusBarColorUtils.setTransparent(this);
    }

    private void setStatusGrayColor() {
        StatusBarColorUtils.setColor(this, R.color.primary_dark);
    }

    /**
     * Binds every view and sets the starting visibility: the ads, top news, show-video button and
     * black bottom bar start hidden, and the top bar and detail view start invisible. The closing
     * updateLayout sizes the panes before anything plays, so getVideoScale returns its 0.75
     * default.
     */
    @Override
    protected void initView() {
        mLiveVideoView = bindViewId(R.id.livevideo_view);
        mImChatSendView = bindViewId(R.id.ImChatSendView_view);
        mImChatShowView = bindViewId(R.id.ImChatShowView_view);
        mLiveToolsView = bindViewId(R.id.livetools_view);
        mPraiseView = bindViewId(R.id.praise_view);
        mPraisePlusOneAnim = bindViewId(R.id.praisePlusOne_anim);
        mTopNewsView = bindViewId(R.id.topnews_view);
        mTopNewsView.setVisibility(View.GONE);

        mBigLayoutView = bindViewId(R.id.bigLayout_rl);
        mBigLayoutView.setStyle(false);
        mMinlayoutView = bindViewId(R.id.minlayout_rl);
        mWhiteBoardView = bindViewId(R.id.whiteboard_view);
        mWhiteBoardView.setBoardFlag(true);
        mDragFrameLayout = bindViewId(R.id.dragFrame_layout);
        mLiveDetailView = bindViewId(R.id.liveDetail_view);
        mLiveTopBar = bindViewId(R.id.livetopbar_view);
        mLiveDetailView.setVisibility(View.INVISIBLE);
        mLiveTopBar.setVisibility(View.INVISIBLE);

        mBarrageView = bindViewId(R.id.barrage_View);
        markView = bindViewId(R.id.mark_view);


        mWhiteBoardADView = (AdvertisView) findViewById(R.id.advertis_View);
        mWhiteBoardADView.setVisibility(View.GONE);
        mChatADView = (AdvertisView) findViewById(R.id.advertis_chat_View);
        mChatADView.setVisibility(View.GONE);
        mAdWebView = (AdWebView) findViewById(R.id.ad_webview);
        mAdWebView.setVisibility(View.GONE);

        hidenMinVideoImageView = (ImageView) findViewById(R.id.hidenMinVideo_ImageView);
        showMinVideoImageView = (ImageView) findViewById(R.id.showMinVideo_ImageView);
        showMinVideoImageView.setVisibility(View.GONE);

        switchLayoutImageView = (ImageView) findViewById(R.id.switch_layout_ImageView);

        bottomBlack = (RelativeLayout) findViewById(R.id.bottom_black);
        bottomBlack.setVisibility(View.GONE);
        // The black bar shown under full screen consumes every touch, so taps do not reach the
        // views behind it.
        bottomBlack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //拦截事件
                return true;
            }
        });
        openAudioBtn = (AppCompatButton) findViewById(R.id.btn_openAudio);

        bottomTools = (RelativeLayout) findViewById(R.id.bottom_tools);
        bottomTools.setVisibility(View.VISIBLE);

        updateLayout();
    }

    /**
     * Creates the window helper lazily, reapplies its settings and leaves full screen.
     * showToolsView and hidenToolsView use statusBarUtils without a null check, so this must have
     * run before them.
     */
    private void updateTopStatusLayout() {
        if (statusBarUtils == null) {
            statusBarUtils = new WindowHelper(this);
        }
        statusBarUtils.applyWindowSettings();
        statusBarUtils.setFullscreen(false);
    }

    private void showToolsView() {
        mLiveTopBar.setVisibility(View.VISIBLE);
        mLiveDetailView.setVisibility(View.VISIBLE);
        statusBarUtils.setFullscreen(false);

    }

    /**
     * Hides the bars. In landscape the window also goes full screen; in portrait it stays out of
     * full screen.
     */
    private void hidenToolsView() {
        mLiveTopBar.setVisibility(View.INVISIBLE);
        mLiveDetailView.setVisibility(View.INVISIBLE);
        if (isVerticalScreen) {
            statusBarUtils.setFullscreen(false);
        } else {
            statusBarUtils.setFullscreen(true);
        }
    }


    /**
     * Wires all user and system listeners. Many handlers repeat the same guards (no network,
     * module permission, class state) before they touch a connection client.
     */
    @Override
    protected void initEvent() {

        // Toggles voice sending locally and flips the button label. updateChatView then reapplies
        // the mute and chat-disable rules, so a muted user still cannot record.
        openAudioBtn.setOnClickListener(new View.OnClickListener() {//设置音频点击


            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!isOpenAudio) {
                    mImChatSendView.setUserCanSendRecord(true);
                    isOpenAudio = true;
                    openAudioBtn.setText("关闭语音");

                } else {
                    mImChatSendView.setUserCanSendRecord(false);
                    isOpenAudio = false;
                    openAudioBtn.setText("打开语音");
                }
                updateChatView();
            }
        });


        mImChatSendView.setVoiceListener(new RecordCallback() {
            @Override
            public void onStartRecord() {
                // Rotation is locked while recording and unlocked again in onStopRecord; the chat
                // list is cleared when recording begins.
                setCanRotation(false);
                mImChatShowView.clearMessages();
            }

            @Override
            public void onStopRecord(long spendTime, String filePath, String recordId) {
                setCanRotation(true);
                // A local copy of the voice message (source 1, own name) is shown before upload;
                // startUpLoadMp3 then works on the same entry through recordId.
                ChatWebModle modle = new ChatWebModle();
                modle.setName(mClassModule.getUserName());
                modle.setMsgSource(1);
                modle.setTime(0);
                modle.setType(0);
                modle.setAccountType(0);
                ChatWebModle.RecordData audioData = new ChatWebModle.RecordData(String.valueOf(spendTime),
                        recordId, filePath);
                modle.setRecordData(audioData);
                mImChatShowView.postWebMessage(modle);
                startUpLoadMp3(spendTime, filePath, recordId);
            }

            @Override
            public void onTeacherStop() {

            }
        });

        // Swaps which content fills the large pane. ButtonUtils.isFastDoubleClick(2000) drops
        // clicks that come within 2000 of the previous one.
        switchLayoutImageView.setOnClickListener(new View.OnClickListener() {//切换视频课件
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (!ButtonUtils.isFastDoubleClick(2000)) {
                    if (isWBLayout()) {
                        switchVideoLayout();
                    } else {
                        switchWBLayout();
                    }
                }
            }
        });
        showMinVideoImageView.setOnClickListener(new View.OnClickListener() {//打开视频小窗
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mDragFrameLayout.setVisibility(View.VISIBLE);
                showMinVideoImageView.setVisibility(View.GONE);
            }
        });
        hidenMinVideoImageView.setOnClickListener(new View.OnClickListener() {//关闭视频小窗
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mDragFrameLayout.setVisibility(View.GONE);
                showMinVideoImageView.setVisibility(View.VISIBLE);
            }
        });

        // The network callbacks keep AppManager.netWorkType at 0 for mobile, 1 for Wi-Fi and -1
        // when disconnected, and tell the send view whether the network is down.
        mNetWorkUtils.addListener(new NetworkListener() {
            @Override
            public void onMobileNetwork() {
                AppManager.netWorkType = 0;
                if (mImChatSendView != null) {
                    mImChatSendView.setIsNetBreak(false);
                }
            }

            @Override
            public void onWifiNetwork() {
                AppManager.netWorkType = 1;
                if (mImChatSendView != null) {
                    mImChatSendView.setIsNetBreak(false);
                }
                if (!(StatusUtils.isLocalPlay()) && StatusUtils.isFreePlayUser()) {
                    if (downTime != null) {
                        Date nowDate = new Date(System.currentTimeMillis());
                        if (nowDate.getTime() - downTime.getTime() < 1000) {
                            downTime = null;
                        }

                    } else {
                        downTime = new Date(System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onDisconnect() {
                AppManager.netWorkType = -1;
                if (mImChatSendView != null) {
                    mImChatSendView.setIsNetBreak(true);
                }
            }
        });


        // A network-type change stores the new type and the Wi-Fi-only flag. If checkNet then
        // allows play and StatusUtils.isNeedFreePlay() is true, video mode is forced back on in
        // both views.
        mGKReceiver.setOnGKReceiverListener(new GKReceiver.OnGKReceiverListener() {
            @Override
            public void onNetWorkTypeListener(int type, boolean isOnlyWifi) {
                AppManager.getParamModule().setNetWorkType(type);
                AppManager.getParamModule().setOnlyWifyPlay(isOnlyWifi);
                AppManager.netWorkType = 0;
                if (checkNet()) {
                    if (StatusUtils.isNeedFreePlay()) {
                        mIsOnlyPlayAudio = false;
                        mLiveDetailView.setAVSelect(false);
                        mLiveToolsView.setAVSelect(false);
                    }
                }
            }

            @Override
            public void onKickOutTypeListener() {
                // Being logged in elsewhere shows a toast and closes the screen.
                showToast(R.string.loginother);
                LiveMainActivity.this.finish();
            }
        });


        // A single tap on the large pane toggles the bars; a double tap goes through
        // switchFullScreen.
        mBigLayoutView.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                switchFullScreen();
            }

            @Override
            public void onClick() {
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    hidenToolsView();
                } else {
                    showToolsView();
                }
            }
        }));

        mLiveTopBar.setOnLiveTopBarListener(new LiveTopBar.OnLiveTopBarListener() {
            @Override
            public void onLeftClick() {
                // The top-bar back button acts like onBackPressed but does not stop playback:
                // landscape rotates, portrait full screen is left, and otherwise the activity
                // finishes.
                if (!isVerticalScreen) {
                    setHandToRotate(true);
                } else {
                    if (isFullScreen) {
                        isFullScreen = false;
                        updateLayout();
                    } else {
                        LiveMainActivity.this.finish();
                    }
                }
            }

            @Override
            public void onDanMuClick(boolean isOpen) {
                mBarrageisOpen = isOpen;
                if (!isOpen) {
                    mBarrageView.clear();
                }
            }

            @Override
            public void onFullScreenClick() {
                switchFullScreen();
            }
        });


        markView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    hidenToolsView();
                } else {
                    showToolsView();
                }
                updateTopStatusLayout();
            }
        });


        mWhiteBoardView.setOnWhiteBoardViewListener(new WhiteBoardView.OnWhiteBoardViewListener() {
            @Override
            public void onImageSizeChange(int w, int h) {
                // A page taller than wide is treated as a document: the board ratio becomes 1.25
                // and rotation is locked unless the class is a desk share. Example: a 1000×1400
                // image has h > w, so on a 1080-wide portrait screen updateLayout makes the board
                // 1350 high.
                if (h > w) {
                    isDocType = true;
                    mWhiteboardScale = 1.25;
                    if (!StatusUtils.isShareDeskType(mLiveType)) {
                        enableOrientationListener(false);
                    } else {
                        enableOrientationListener(true);
                    }
                } else {
                    isDocType = false;
                    mWhiteboardScale = 0.75;
                    enableOrientationListener(true);
                }

                // In landscape, a tall page shown in the large pane switches on full screen and
                // calls setHandToRotate(true). When the page is wide again, full screen is dropped
                // with setHandToRotate(false).
                if (mWhiteboardScale > 1.0) {
                    if (!isVerticalScreen) {//横屏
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
                updateLayout();
            }

            @Override
            public void onPageIdGet(String pageId) {
                // Shapes for a newly opened page are requested from the normal proxy client; they
                // come back through getShapesRS.
                mLiveConnectClient.ClientInvokeGetShapesRQFun(pageId);
            }

            @Override
            public void onPageClick() {
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    hidenToolsView();
                } else {
                    showToolsView();
                }
                updateTopStatusLayout();
            }

            @Override
            public void onPageDoubleClick() {
                switchFullScreen();
            }
        });

        // The video view reports how each start went. Success and error both end the replaying
        // state, and success also runs a layout pass, because getVideoScale reads the real ratio
        // only while the player is playing.
        mLiveVideoView.setILiveViewListener(new LiveVideoView.ILiveViewListener() {
            @Override
            public void onSuccess() {
                isRePlaying = false;
                updateLayout();
            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onError(int e, String des) {
                isRePlaying = false;
            }
        });

        mImChatSendView.setOnSendMsgListener(new OnSendMsgListener() {
            @Override
            public void sendMessage(String msg) {

                // A message is dropped when there is no network, or when the permission check for
                // CHAT_MODULE returns true.
                if (UIUtils.isNoNetWorkTip()) {
                    return;
                }

                if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) {
                    return;
                }

                // The separate chat connection is used when it is connected; otherwise the text
                // goes through the live proxy client with a 0 argument.
                if (mChatConnectClient != null && mChatConnectClient.isConnected()) {
                    mChatConnectClient.ClientInvokeSend(msg, AppManager.getUserProfile().getUserId(), AppManager.getUserProfile().getName(), AppManager.getUserProfile().getUserType(), AppManager.getUserProfile().getAccountType());
                } else {
                    if (mLiveConnectClient != null) {
                        mLiveConnectClient.ClientInvokeSend(msg, 0);
                    }
                }

                // After sending, the input is hidden and the bottom tools come back.
                mImChatSendView.setVisibility(View.INVISIBLE);
                bottomTools.setVisibility(View.VISIBLE);
            }

            @Override
            public void sendError(int errorType) {
                if (UIUtils.isNoNetWorkTip()) {
                    return;
                }
                // Over-long and empty messages each get their own toast; other error types are
                // ignored.
                if (errorType == ChatConstants.ERROR_TOO_LONG) {
                    showToast(R.string.sendmoremsg);
                } else if (errorType == ChatConstants.ERROR_EMPTY) {
                    showToast(R.string.sendnullmsg);
                }
            }
        });

        mImChatShowView.setOnShowViewClickListener(new OnShowViewClickListener() {
            @Override
            public void onShowViewClick() {
                hideChatView();
            }
        });

        mLiveToolsView.setOnItemClickListener(new LiveToolsView.OnItemClickListener() {
            @Override
            public void onClickAVBtn() {
                // Toggles audio-only playback. Unlike the detail view's switch, this one checks
                // isCanOper before the network, and it refuses during a replay only for free-play
                // users.
                if (!isCanOper()) {
                    return;
                }
                if (UIUtils.isNoNetWorkTip()) {
                    return;
                }
                if (UIUtils.isFreeUserOperSwitchAV()) {
                    return;
                }

                if (StatusUtils.isAudioType(mLiveType)) {
                    showToast(R.string.nosupportswitchvideo);
                    return;
                }

                if (StatusUtils.isFreePlayUser() && isRePlaying) {
                    showToast(R.string.switchMediaing);
                    return;
                }
                if (!mIsOnlyPlayAudio) {
                    showToast(R.string.switchaudiook);
                } else {
                    showToast(R.string.switchvideook);
                }
                // The flag is flipped before rePlayLiveMedia, which adds
                // SysConstant.DEFAULTONLYAUDIO to the URL when audio-only is on.
                mIsOnlyPlayAudio = !mIsOnlyPlayAudio;
                mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
                mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
                rePlayLiveMedia();
            }

            @Override
            public void onClickLineBtn() {
                // The line switch is ignored while the send view is visible, outside a live big
                // class, and on the last plan.
                if (UIUtils.isVisable(mImChatSendView)) {
                    return;
                }
                if (!isCanOper()) {
                    return;
                }
                if (isLastPlan()) {
                    return;
                }
                showSwitchLineDialog();
            }

            @Override
            public void onClickChatBtn() {
                // The chat button swaps the bottom tools for the input view; sending or
                // hideChatView swaps them back.
                mImChatSendView.setVisibility(View.VISIBLE);
                bottomTools.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onClickEvalute() {
                popEvaluteViewDialog();
            }
        });

        mPraiseView.setOnPariseClickListener(new PraiseView.OnPariseClickListener() {
            @Override
            public void onPariseClick() {
                if (UIUtils.isNoNetWorkTip()) {
                    return;
                }

                if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) {
                    return;
                }

                if (StatusUtils.isOverClassLive(mLiveStatus)) {
                    showToast(R.string.cannotzanforover);
                    return;
                }
                if (teacherProfile == null) {
                    showToast(R.string.noTeacherNoPraise);
                    return;
                }
                if (mLiveConnectClient != null) {
                    mLiveConnectClient.ClientInvokeSendPraiseFun(teacherProfile.getWebId());
                }

            }
        });

        mTopNewsView.setOnTopNewsClick(new TopNewsView.OnTopNewsClick() {
            @Override
            public void onCloseBtnClick() {
                mTopNewsView.cleanMsg();
            }

            @Override
            public void onLinkedClick(String url) {
                // A link in the top news opens in the same web dialog that is used for evaluation.
                EvaluteViewDialog dialog = new EvaluteViewDialog(LiveMainActivity.this, url);
                dialog.show();
            }
        });

        mLiveDetailView.setOnLiveDetailListener(new LiveDetailView.OnLiveDetailListener() {
            @Override
            public void onSwitchLineClick() {
                if (!isCanOper()) {
                    return;
                }
                if (isLastPlan()) {
                    return;
                }
                showSwitchLineDialog();
            }

            @Override
            public void onSwitchAVClick() {
                if (UIUtils.isNoNetWorkTip()) {
                    return;
                }
                if (!isCanOper()) {
                    return;
                }
                if (UIUtils.isFreeUserOperSwitchAV()) {
                    return;
                }

                if (StatusUtils.isAudioType(mLiveType)) {
                    showToast(R.string.nosupportswitchvideo);
                    return;
                }
                // Here any replay in progress blocks the switch, not only for free-play users.
                if (isRePlaying) {
                    showToast(R.string.switchMediaing);
                    return;
                }
                if (!mIsOnlyPlayAudio) {
                    showToast(R.string.switchaudiook);
                } else {
                    showToast(R.string.switchvideook);
                }
                mIsOnlyPlayAudio = !mIsOnlyPlayAudio;
                mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
                mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
                rePlayLiveMedia();
            }
        });
    }

    /**
     * Evaluation entry. After the network, permission and support checks, the isCustomerKoo() case
     * opens the evaluation URL in a dialog when one is set; every other case goes to
     * notifyShowEvaluteView.
     */
    private void popEvaluteViewDialog() {
        if (UIUtils.isNoNetWorkTip()) {
            return;
        }
        if (StatusUtils.isPermisionModule(ModulePermisionData.EVALUATION_MODULE)) {
            return;
        }
        if (!AppManager.getParamModule().isSupportEvaluate()) {
            return;
        }
        if (StatusUtils.isCustomerKoo()) {
            if (!StringHelper.isEmpty(AppManager.getParamModule().getEvaluateUrl())) {
                EvaluteViewDialog dialog = new EvaluteViewDialog(LiveMainActivity.this, AppManager.getParamModule().getEvaluateUrl());
                dialog.show();
            } else {
                notifyShowEvaluteView();
            }
        } else {
            notifyShowEvaluteView();
        }

    }

    /**
     * Broadcasts the parameter module's evaluation object under the key "obj". Before class has
     * started only a toast is shown. The cast to Serializable throws if the object does not
     * implement it.
     */
    private void notifyShowEvaluteView() {
        if (!AppManager.getParamModule().isSupportEvaluate()) {
            return;
        }
        if (StatusUtils.isNoStartClassLive(mLiveStatus)) {
            showToast(R.string.pingjiadisable);
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.ixleria.android.receiver.livevaluate");
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("obj", (Serializable) AppManager.getParamModule().getEvaluteObj());
        intent.putExtras(mBundle);
        sendBroadcast(intent, null);
    }

    /**
     * The dialog and its row list are built on first use and reused after that. The list is a
     * snapshot from that first call; later selection changes go through the dialog. A null list
     * means no media manager exists yet, and nothing opens.
     */
    private void showSwitchLineDialog() {
        if (UIUtils.isFreeUserOperSwitchLine()) {
            return;
        }

        if (mSwitchLineDialog == null) {
            final List<SwitchLineModule> list = getLineList();
            if (list == null) {
                return;
            }
            mSwitchLineDialog = new SwitchLineDialog(LiveMainActivity.this, list);

            mSwitchLineDialog.setOnSwitchLineItemClickListener(new SwitchLineDialog.OnSwitchLineItemClickListener() {
                @Override
                public void onLineItemClick(int index) {
                    if (UIUtils.isNoNetWorkTip()) {
                        mSwitchLineDialog.dismiss();
                        return;
                    }
                    // While a replay is running the click is refused and show() is called again so
                    // the dialog stays open.
                    if (isRePlaying) {
                        showToast(R.string.switchMediaing);
                        mSwitchLineDialog.show();
                        return;
                    }
                    SwitchLineModule module = list.get(index);

                    if (module != null) {
                        if (!module.isSelect()) {
                            // Both names are read before setSelectLine so the report can say which
                            // line was left. Example: moving from index 0 to 2 logs a message
                            // built from getLineName(0) and getLineName(2), if the class is live
                            // and line logging is on.
                            String curLineName = LineConvertUtil.getLineName(mSwitchLineDialog.getSelectIndex());
                            String newLineName = LineConvertUtil.getLineName(index);
                            showToast(LineConvertUtil.getLineName(index) + getString(R.string.switchlineok));
                            mSwitchLineDialog.setSelectLine(index);
                            // The chosen index goes to the media list of the active handler, so
                            // getCurAddr returns the new line when rePlayLiveMedia rebuilds the
                            // URL.
                            if (isBigClass()) {
                                mVerServerHandler.getMediaListManager().setIndex(index);
                            } else {
                                mServerHandler.getMediaListManager().setIndex(index);
                            }

                            rePlayLiveMedia();
                            mSwitchLineDialog.dismiss();

                            if (StatusUtils.isClassLive(mLiveStatus)) {
                                if (SetConfigHandler.isOpenSwitchLineLog()) {
                                    String reportMsg = "从" + curLineName + "切换到" + newLineName;
                                    ReportLogUtils.reportLog(reportMsg);
                                }
                            }

                        } else {
                            showToast(R.string.switchCurLine);
                            mSwitchLineDialog.dismiss();
                        }
                    }
                }
            });

        }

        mSwitchLineDialog.show();


    }

    /**
     * Landscape rotates instead of leaving, and portrait full screen is left first. Only from
     * plain portrait are video and music stopped and the activity finished.
     */
    @Override
    public void onBackPressed() {

        if (!isVerticalScreen) {
            setHandToRotate(true);
        } else {
            if (isFullScreen) {
                isFullScreen = false;
                updateLayout();
            } else {
                if (mLiveVideoView.isPlaying()) {
                    mLiveVideoView.stopPlay();
                }
                if (mLiveVideoView.isMusicPlay()) {
                    mLiveVideoView.stopPlayMusic();
                }
                this.finish();
            }
        }

    }

    /**
     * Restarts playback after a stop. If the activity was not stopped, both inner checks skip
     * their start, and because of the short-circuit checkNet and its toasts run only when
     * isActivityStop is true. On the first resume isActivityStop is still true, so any URL stored
     * during start-up is started here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isActivityStop || checkNet()) {
            try {
                if (!StringHelper.isEmpty(curPlayUrl) && isActivityStop) {
                    mLiveVideoView.startPlay(curPlayUrl);
                }
                if (!StringHelper.isEmpty(curMusicUrl) && isActivityStop) {
                    mLiveVideoView.startPlayMusic(curMusicUrl);
                }
            } catch (Exception e) {
                LogUtils.error(e.getMessage());
            }
        }
        // Cleared after the restart so later play calls start the player directly.
        isActivityStop = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing when finishing, not only in onDestroy, stops connections and playback early;
        // isDestory turns the second call into a no-op.
        if (isFinishing()) {
            releaseAll();
        }
    }

    /**
     * Video is stopped but music only paused. Both URLs stay stored so onResume can start them
     * again, and until then play calls only record their URL.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mLiveVideoView.isPlaying()) {
            mLiveVideoView.stopPlay();
        }
        if (mLiveVideoView.isMusicPlay()) {
            mLiveVideoView.pausePlayMusic();
        }
        isActivityStop = true;
    }

    @Override
    protected void onDestroy() {
        releaseAll();
        super.onDestroy();
    }

    /**
     * Teardown in order: players, the three connection clients, the whiteboard, status 2, the stop
     * report, receivers, the chat list, the quit broadcast and the alarm manager.
     */
    private void releaseAll() {
        if (isDestory) {
            return;
        }
        isDestory = true;
        if (mLiveVideoView.isPlaying()) {
            mLiveVideoView.stopPlay();
        }
        if (mLiveVideoView.isMusicPlay()) {
            mLiveVideoView.stopPlayMusic();
        }
        if (mLiveConnectClient != null) {
            mLiveConnectClient.release();
        }
        if (mLiveVerConnectClient != null) {
            mLiveVerConnectClient.release();
        }
        if (mChatConnectClient != null) {
            mChatConnectClient.release();
        }
        if (mLiveVideoView != null) {
            stopLiveMedia();
            mLiveVideoView.release();
        }


        if (mWhiteBoardView != null) {
            mWhiteBoardView.release();
        }

        // Status 2 makes startConnect, startVerConnect and startConnectChat return at once if a
        // delayed retry fires after teardown.
        mActivityStatus = 2;
        leaveForReport();

        if (mGKReceiver != null) {
            mGKReceiver.onDestory(this);
        }
        if (mNetWorkUtils != null) {
            mNetWorkUtils.unregister();
        }
        if (mImChatShowView != null) {
            mImChatShowView.clearMessages();
        }
        quiteBroadcast();
        AlarmReceiverManager.stop();
    }

    /**
     * After a rotation the panes are resized, the window settings are reapplied and the chat input
     * is closed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
        updateTopStatusLayout();
        hideChatView();
    }

    /**
     * Puts the whiteboard in the large pane and the video in the small one. Both panes are emptied
     * before re-adding because a view can have only one parent, and the detail view is added last
     * so it draws above the board.
     */
    private void switchWBLayout() {
        if (isWBLayout()) {
            return;
        }
        mCurLayout = SysConstant.WBLAYOUT;
        mBigLayoutView.removeAllViews();
        mMinlayoutView.removeAllViews();
        mBigLayoutView.addView(mWhiteBoardView);
        mMinlayoutView.addView(mLiveVideoView);
        mBigLayoutView.addView(mLiveDetailView);


        // In landscape a tall page goes straight to full screen, the same rule as
        // onImageSizeChange.
        if (!isVerticalScreen && mWhiteboardScale > 1.0) {
            isFullScreen = true;
            setHandToRotate(true);
            updateLayout();
        } else {
            updateLayout();
        }
        // The board images are refreshed shortly after the move; see reloadWBImageData.
        reloadWBImageData();

    }


    /**
     * Mirror of switchWBLayout with the video in the large pane. Full screen is cleared because
     * the video branch of updateLayout never reads it.
     */
    private void switchVideoLayout() {
        if (!isWBLayout()) {
            return;
        }
        mCurLayout = SysConstant.VIDELLAYOUT;
        mBigLayoutView.removeAllViews();
        mMinlayoutView.removeAllViews();
        mBigLayoutView.addView(mLiveVideoView);
        mMinlayoutView.addView(mWhiteBoardView);
        mBigLayoutView.addView(mLiveDetailView);


        if (isFullScreen) {
            isFullScreen = false;
            setHandToRotate(false);
            updateLayout();
        } else {
            updateLayout();
        }


    }

    /**
     * Sizes the large pane, the small pane and the draggable frame for four cases: board or video
     * layout, each either in portrait outside full screen or in the landscape/full-screen form.
     * The large pane's params are cast to LinearLayout, the small pane's to FrameLayout and the
     * frame's to RelativeLayout params, so the layout file must keep those parents. The frame is
     * placed through its left and top margins at the bottom-right of the large pane.
     */
    private void updateLayout() {
        // bottomBlack is bound in initView, so a null here means the views are not ready and the
        // call is ignored.
        if (bottomBlack == null) {
            return;
        }
        bottomBlack.setVisibility(View.GONE);
        hidenMinVideoImageView.setVisibility(View.VISIBLE);
        if (isWBLayout()) {
            mWhiteBoardView.setBoardFlag(true);
            mWhiteBoardView.setScanScroll(true);
            if (isVerticalScreen && !isFullScreen) {


                mLiveDetailView.updateLayout(true);

                mBarrageView.setVisibility(View.INVISIBLE);

                int sw = ScreenUtils.getScreenWidth(this);

                int sh = ScreenUtils.getScreenHeight(this);
                int bw = sw;
                // Portrait board: the large pane takes the full width and gets its height from the
                // board ratio. Example: width 1080 at ratio 0.75 gives 810; a tall page at 1.25
                // gives 1350.
                int bh = (int) (sw * mWhiteboardScale);

                LinearLayout.LayoutParams wbParams = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                wbParams.width = bw;
                wbParams.height = bh;
                mBigLayoutView.setLayoutParams(wbParams);


                mVideoScale = getVideoScale();
                // The small video is a third of the width. With 1080 and a 0.75 video ratio that
                // is 360×270, placed at margins (720, 540) so its corner meets the board's
                // bottom-right.
                int vw = sw / 3;
                int vh = (int) (vw * mVideoScale);
                FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                videoParams.width = vw;
                videoParams.height = vh;
                mMinlayoutView.setLayoutParams(videoParams);
                mDragFrameLayout.updateCanDranPos(sw, sh);

                if (mLiveVideoView != null) {
                    mLiveVideoView.onWHChange(vw, vh);
                }

                RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                Params.setMargins(sw - vw, bh - vh, 0, 0);
                Params.width = vw;
                Params.height = vh;
                mDragFrameLayout.setLayoutParams(Params);
                mDragFrameLayout.setVisibility(View.VISIBLE);
                showMinVideoImageView.setVisibility(View.GONE);
                hidenMinVideoImageView.setVisibility(View.GONE);

                // On returning to the portrait chat view after messages arrived in another mode,
                // chat playback is stopped and the flag cleared.
                if (isReceverMsgForFullScreen) {
                    mImChatShowView.stopPlayback();
                }
                isReceverMsgForFullScreen = false;

            } else {

                mLiveDetailView.updateLayout(false);

                mBarrageView.setVisibility(View.VISIBLE);

                int sw = ScreenUtils.getScreenWidth(this);

                int sh = ScreenUtils.getScreenHeight(this);

                int bw = sw;
                int bh = sh;


                LinearLayout.LayoutParams wbParams = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                wbParams.width = bw;
                wbParams.height = bh;
                mBigLayoutView.setLayoutParams(wbParams);

                // Landscape or full screen: the large pane fills the screen, and the small video
                // takes a fifth of the width, or a quarter in full screen, where the black bottom
                // bar also appears. Example: 1920 wide in full screen gives a 480-wide, 360-high
                // video at 0.75.
                int pW = 5;
                if (isFullScreen) {
                    bottomBlack.setVisibility(View.VISIBLE);
                    pW = 4;
                }
                mVideoScale = getVideoScale();
                int vw = sw / pW;
                int vh = (int) (vw * mVideoScale);


                FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                videoParams.width = vw;
                videoParams.height = vh;
                mMinlayoutView.setLayoutParams(videoParams);

                mDragFrameLayout.updateCanDranPos(sw, sh);

                if (mLiveVideoView != null) {
                    mLiveVideoView.onWHChange(vw, vh);
                }

                RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                // Bottom-right corner of the whole screen, at margins (sw - vw, sh - vh).
                Params.setMargins(sw - vw, sh - vh, 0, 0);
                Params.width = vw;
                Params.height = vh;
                mDragFrameLayout.setLayoutParams(Params);

            }
        } else {
            mWhiteBoardView.setBoardFlag(false);
            mWhiteBoardView.setScanScroll(false);
            // Portrait video layout: the large pane's height comes from the video ratio and the
            // small board's from the board ratio, and the video view is given the large pane's
            // size instead of the small one.
            if (isVerticalScreen) {

                mLiveDetailView.updateLayout(true);

                mBarrageView.setVisibility(View.INVISIBLE);

                mVideoScale = getVideoScale();
                int sw = ScreenUtils.getScreenWidth(this);

                int sh = ScreenUtils.getScreenHeight(this);

                int bw = sw;
                int bh = (int) (sw * mVideoScale);


                LinearLayout.LayoutParams wbParams = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                wbParams.width = bw;
                wbParams.height = bh;
                mBigLayoutView.setLayoutParams(wbParams);

                int vw = sw / 3;
                int vh = (int) (vw * mWhiteboardScale);

                FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                videoParams.width = vw;
                videoParams.height = vh;
                mMinlayoutView.setLayoutParams(videoParams);
                if (mLiveVideoView != null) {
                    mLiveVideoView.onWHChange(sw, bh);
                }
                mDragFrameLayout.updateCanDranPos(sw, sh);

                RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                Params.setMargins(sw - vw, bh - vh, 0, 0);
                Params.width = vw;
                Params.height = vh;
                mDragFrameLayout.setLayoutParams(Params);
                mDragFrameLayout.setVisibility(View.VISIBLE);
                showMinVideoImageView.setVisibility(View.GONE);
                hidenMinVideoImageView.setVisibility(View.GONE);
                if (isReceverMsgForFullScreen) {
                    mImChatShowView.stopPlayback();
                }
                isReceverMsgForFullScreen = false;
            } else {

                mLiveDetailView.updateLayout(false);
                mBarrageView.setVisibility(View.VISIBLE);

                mVideoScale = getVideoScale();
                int sw = ScreenUtils.getScreenWidth(this);

                int sh = ScreenUtils.getScreenHeight(this);

                int bw = sw;
                int bh = sh;


                LinearLayout.LayoutParams wbParams = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                wbParams.width = bw;
                wbParams.height = bh;
                mBigLayoutView.setLayoutParams(wbParams);


                // Landscape video layout: the small board takes a fifth of the width, for example
                // 384×288 on a 1920-wide screen at ratio 0.75, and full screen is not applied.
                int vw = sw / 5;
                int vh = (int) (vw * mWhiteboardScale);


                FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                videoParams.width = vw;
                videoParams.height = vh;
                mMinlayoutView.setLayoutParams(videoParams);
                if (mLiveVideoView != null) {
                    mLiveVideoView.onWHChange(sw, sh);
                }
                mDragFrameLayout.updateCanDranPos(sw, sh);

                RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                Params.setMargins(sw - vw, sh - vh, 0, 0);
                Params.width = vw;
                Params.height = vh;
                mDragFrameLayout.setLayoutParams(Params);
            }

        }

        // Frame visibility by live type is applied last, so for a desk share it overrides the
        // VISIBLE set in the portrait branches.
        updateMinLayout();


        // The top bar uses its portrait form only in portrait outside full screen.
        if (isVerticalScreen && !isFullScreen) {
            mLiveTopBar.updateView(true);
        } else {
            mLiveTopBar.updateView(false);
        }

    }


    private boolean isWBLayout() {
        return mCurLayout == SysConstant.WBLAYOUT;
    }

    /**
     * Takes the ratio from the player while it plays, else 0.75. A NaN from the player also falls
     * back to 0.75, because casting NaN to int gives 0 and would collapse the pane heights.
     */
    private double getVideoScale() {
        if (mLiveVideoView.isPlaying()) {
            mVideoScale = mLiveVideoView.getVideoScale();
        } else {
            mVideoScale = 0.75;
        }
        if (Double.isNaN(mVideoScale)) {
            mVideoScale = 0.75;
        }


        return mVideoScale;
    }

    /**
     * Video and audio classes put the board in the large pane and show the small frame; a desk
     * share hides the frame and puts the video in the large pane. Any other type leaves the layout
     * as it is.
     */
    private void updateLayoutByLiveType() {
        if (StatusUtils.isVideoType(mLiveType)) {
            mDragFrameLayout.setVisibility(View.VISIBLE);
            switchWBLayout();
        } else if (StatusUtils.isAudioType(mLiveType)) {
            mDragFrameLayout.setVisibility(View.VISIBLE);
            switchWBLayout();
        } else if (StatusUtils.isShareDeskType(mLiveType)) {
            mDragFrameLayout.setVisibility(View.INVISIBLE);

            switchVideoLayout();
        }
    }

    /**
     * Reapplies only the frame-visibility rule of updateLayoutByLiveType, without moving any
     * views.
     */
    private void updateMinLayout() {
        if (StatusUtils.isVideoType(mLiveType)) {
            mDragFrameLayout.setVisibility(View.VISIBLE);

        } else if (StatusUtils.isAudioType(mLiveType)) {
            mDragFrameLayout.setVisibility(View.VISIBLE);

        } else if (StatusUtils.isShareDeskType(mLiveType)) {
            mDragFrameLayout.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Rotation stays enabled except for a tall page outside desk share, the same rule
     * onImageSizeChange applies.
     */
    private void updateOrientationListener() {
        if (mWhiteboardScale > 1.0) {
            if (!StatusUtils.isShareDeskType(mLiveType)) {
                enableOrientationListener(false);
            } else {
                enableOrientationListener(true);
            }
        } else {
            enableOrientationListener(true);
        }
    }


    /**
     * Reads RoomParams from the Intent extras, stores a ParamModule built from it, and fills
     * mClassModule and the shared user profile. A missing bundle or missing RoomParams returns
     * quietly and leaves mClassModule null. Any failure inside, including an empty p, is rethrown
     * with the prefix "room params error:", which initData shows as a toast.
     */
    private void initParams() throws Exception {


        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            RoomParams params = (RoomParams) bundle.getSerializable("RoomParams");
            if (params != null) {
                try {

                    ParamModule paramModule = new ParamModule(params.isLocal,
                            params.makeUrl, params.isDebug,
                            params.url, params.isOnlyWifiPlay,
                            params.loaclPlayPath,
                            params.customer, params.classId,
                            params.exparam, params.playMode,
                            params.sep, params.evaluteObj,
                            params.proDataInterval, params.netWorkType,
                            params.isForeEnter, params.isSupportEvaluate,params.p,params.proObj);
                    // The ParamModule is stored before p is checked, so it stays set even when the
                    // check below throws.
                    AppManager.setParamModule(paramModule);

                    if (params.p == null || params.p.equals("")) {
                        throw new Exception("room params error:p is null");
                    }


                    mClassModule = new ClassModule();

                    // p is split by PipeParamUtils: the first part becomes the class key, the
                    // second the timestamp, the third the web id, the fourth the user name and the
                    // fifth the web type. The class id comes from StringDecoder.decodeValue
                    // instead.
                    mClassModule.setWebId(PipeParamUtils.getThirdPart(params.p));
                    mClassModule.setClassId(StringDecoder.decodeValue(params.classId));//解码classid
                    mClassModule.setClassKey(PipeParamUtils.getFirstPart(params.p));
                    mClassModule.setUserName(PipeParamUtils.getFourthPart(params.p));
                    mClassModule.setTimeStamp(PipeParamUtils.getSecondPart(params.p));
                    mClassModule.setWebType(PipeParamUtils.getFifthPart(params.p));

                    AppManager.getUserProfile().setWebId(PipeParamUtils.getThirdPart(params.p));
                    AppManager.getUserProfile().setUserType(0);
                    AppManager.getUserProfile().setName(PipeParamUtils.getFourthPart(params.p));


                    // The UserInfo value joins the class key, customer, timestamp, web id and raw
                    // params.classId with '|'; for example K, C, T, W and X give "K|C|T|W|X". It
                    // uses the raw class id, not the decoded one.
                    String encryKey = mClassModule.getClassKey() + "|"
                            + AppManager.getParamModule().getCustomer() + "|"
                            + mClassModule.getTimeStamp() + "|"
                            + mClassModule.getWebId() + "|"
                            + params.classId;

                    mClassModule.setEncryKey(encryKey);

                    // exparam is parsed into AppManager.modulePermisionDic.
                    AppManager.modulePermisionDic = StringHelper.parseKeyValueMap(params.exparam);

                    printRoomLog();

                } catch (Exception e) {
                    throw new Exception("room params error:" + e.getMessage());
                }
            }
        }

    }

    /**
     * Logs version, class, user name and type, and also toasts version and class when isNeibu() is
     * true.
     */
    private void printRoomLog() {

        LogUtils.info("version:" + KooVersion.getFullVersion());
        LogUtils.info("classId:" + mClassModule.getClassId());
        LogUtils.info("username:" + mClassModule.getUserName());
        LogUtils.info("userType:" + mClassModule.getUserType());
        if (AppManager.getParamModule().isNeibu()) {
            showToast(KooVersion.getFullVersion() + " " + mClassModule.getClassId());
        }
    }


    /**
     * Big-class path. When the handler finishes, the versioned proxy connects; handler errors are
     * ignored. On onLastPlan the UI thread sets up the same state as loginSuccess plus LIVING
     * status and plays the handler's stream directly.
     */
    private void initLiverProxyServer() {
        mVerServerHandler = new LiveVerServerHandler();
        mVerServerHandler.setIServerHandlerListener(new LiveVerServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerOver() {
                startVerConnect();
            }

            @Override
            public void onHandlerError(int e, String msg) {

            }

            @Override
            public void onLastPlan() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppManager.getUserProfile().setUserId(AppManager.getUserProfile().getWebId());
                        mLiveType = StatusUtils.getLiveType(3);
                        mLiveVideoView.setLiveType(mLiveType);
                        mActivityStatus = 1;
                        mLiveStatus = LiveStatusEnum.LIVING;
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        updateLayoutByLiveType();
                        // The raw name is kept for later replays, and the converted name is used
                        // to build the URL.
                        curStreamName = mVerServerHandler.getStreamName();
                        mLiveVerStreamName = curStreamName;
                        curStreamName = UrlUtils.getStreamName(curStreamName);
                        playLiveMedia();
                    }
                });
            }
        });
        mVerServerHandler.initServer(mClassModule.getClassId());
    }

    /**
     * Normal path: once the handler is ready, startConnect opens the proxy. Errors are only
     * logged, so in that case no connection is attempted.
     */
    private void initProxyServer() {
        mServerHandler = new LiveServerHandler();
        mServerHandler.setIServerHandlerListener(new LiveServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerOver() {
                startConnect();
            }


            @Override
            public void onHandlerError(int e, String msg) {
                LogUtils.info(msg);
            }
        });
        mServerHandler.initServer(mClassModule.getClassId());
    }

    /**
     * Chat path: once the handler is ready, startConnectChat runs; errors are only logged.
     */
    private void initChatServer() {
        mChatServerHandler = new ChatServerHandler();
        mChatServerHandler.setIServerHandlerListener(new ChatServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerOver() {
                startConnectChat();
            }

            @Override
            public void onHandlerError(int e, String msg) {
                LogUtils.info(msg);
            }
        });
        mChatServerHandler.initServer(AppManager.getParamModule().getClassid());
    }

    /**
     * Opens the big-class proxy connection to the next proxy address. It returns without
     * connecting after teardown or when getNextAddr yields null. Errors retry through the same
     * counter and limit that startConnect uses.
     */
    private void startVerConnect() {
        if (mActivityStatus == 2) {
            return;
        }

        final AddrModule module = mVerServerHandler.getProxyAddrListManager().getNextAddr();
        if (module == null) {
            return;
        }


        final String sysVer = "android " + android.os.Build.VERSION.RELEASE;

        mLiveVerConnectClient = (LiveVerConnectClient) LiveVerConnectClient.builder()
                .address(module.getIp(), module.getPort(), SysConstant.PROXYAPPNAME)
                .param("UserName", mClassModule.getUserName())
                .param("UserType", mClassModule.getUserType())
                .param("ClientType", "3")
                .param("AType", "0")
                .param("UserInfo", mClassModule.getEncryKey())
                .param("UserInfoEx", AppManager.getParamModule().getExp())
                .param("UserInfoSEx", AppManager.getParamModule().getSep())
                .param("sysVer", sysVer)
                .param("browserinfo", "")
                .param("customer", AppManager.getParamModule().getCustomer())
                .param("apptype", "app")
                .param("devinfo", Build.MODEL)
                .param("useridentity", mClassModule.getWebId())
                .encrypted(false)
                .connectMsg(new IConnectLiveVerMsg() {
                    @Override
                    public void classStatusBc(int classStatus) {
                        // A class status broadcast counts as a healthy connection and resets the
                        // retry counter. When the class is not live the media stops; when it is,
                        // the saved raw stream name goes through publishStreamBC again. The room
                        // title is then fetched over HTTP.
                        mainCurConnectIndex = 0;

                        mLiveStatus = StatusUtils.getLiveStatus(classStatus);
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mActivityStatus = 1;
                        mLiveDetailView.setClassType(mLiveStatus);

                        if (!StatusUtils.isClassLive(mLiveStatus)) {
                            stopLiveMedia();
                        } else {
                            if (!StringHelper.isEmpty(mLiveVerStreamName)) {
                                publishStreamBC(mLiveVerStreamName);
                            }
                        }

                        updateReportStatus();
                        getRoomInfo();

                    }

                    @Override
                    public void loginSuccess() {

                        // The user id is set to the web id. Every big-class login uses live type
                        // 3.
                        AppManager.getUserProfile().setUserId(AppManager.getUserProfile().getWebId());
                        mLiveType = StatusUtils.getLiveType(3);
                        mLiveVideoView.setLiveType(mLiveType);
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mActivityStatus = 1;
                        updateLayoutByLiveType();
                    }

                    @Override
                    public void loginError(int eType, String eMsg) {
                        // A login failure is final: the code and message are toasted and the
                        // activity closes with no retry.
                        showToast(getString(R.string.loginerr3) + " code=" + eType + " msg=" + eMsg);
                        LiveMainActivity.this.finish();
                    }


                    @Override
                    public void userNum(int num) {
                        LogUtils.info(num + "");
                        mLiveDetailView.setUserNum(num);
                    }

                    @Override
                    public void publishStreamBC(String streamName) {
                        // The stream plays only while the class is live; otherwise the name is
                        // kept for classStatusBc.
                        curStreamName = streamName;
                        mLiveVerStreamName = streamName;
                        curStreamName = UrlUtils.getStreamName(curStreamName);
                        if (StatusUtils.isClassLive(mLiveStatus)) {
                            playLiveMedia();
                        }
                    }

                    @Override
                    public void repeatLogin() {
                        showToast(R.string.loginother);
                        LiveMainActivity.this.finish();
                    }

                    @Override
                    public void chatMsg(String nickName, String fromId, String msgType, String msgTxt, int accountType, String ext) {
                        LogUtils.info("chatMsg...");

                        ChatWebModle modle = new ChatWebModle();
                        modle.setAccountType(accountType);
                        modle.setMsg(msgTxt);
                        modle.setMsgSource(0);

                        // Messages from this user's web id or user id are marked as their own,
                        // source 1.
                        if (fromId.equals(AppManager.getUserProfile().getWebId()) || fromId.equals(AppManager.getUserProfile().getUserId())) {
                            modle.setMsgSource(1);
                        }

                        modle.setName(nickName);
                        modle.setTime(0);
                        // msgType has to be numeric; otherwise parseInt throws
                        // NumberFormatException.
                        modle.setType(Integer.parseInt(msgType));
                        mImChatShowView.postWebMessage(modle);

                        int type = Integer.parseInt(msgType);

                        // In portrait outside full screen the message goes only to the chat list,
                        // not the barrage.
                        if (isVerticalScreen) {
                            if (!isFullScreen) {
                                return;
                            }
                        }

                        if (mBarrageisOpen) {
                            // With barrage on, types 1 and 2 and the user's own messages are
                            // highlighted; everything else uses the normal style.
                            if (type == 1 || type == 2 || fromId.equals(AppManager.getUserProfile().getWebId()) || fromId.equals(AppManager.getUserProfile().getUserId())) {
                                mBarrageView.addMessage(modle, ChatConstants.BARRAGE_HIGHLIGHT);
                            } else {
                                mBarrageView.addMessage(modle, ChatConstants.BARRAGE_NORMAL);
                            }
                        }

                    }

                    @Override
                    public void enableChat(boolean isEnable) {
                        // A notice is posted on the first connection, or whenever the state
                        // actually changes; a repeat of the current state after a reconnect only
                        // updates the flag. Example: with isDisableChat false and isFirstConnect
                        // false, enableChat(true) posts nothing, while enableChat(false) posts the
                        // close notice.
                        if (!isFirstConnect && isDisableChat == !isEnable) {
                            isDisableChat = !isEnable;
                        } else {
                            isDisableChat = !isEnable;
                            String chatMsg;
                            if (isDisableChat) {
                                chatMsg = getString(R.string.closecaht);
                            } else {
                                chatMsg = getString(R.string.opancaht);
                            }
                            ChatWebModle modle = createSysChatMsg(chatMsg);
                            mImChatShowView.postWebMessage(modle);
                        }
                        updateChatView();
                    }

                    @Override
                    public void publishNotice(String status, String type, String content, String url) {
                        if (mTopNewsView != null) {
                            if ("1".equals(type)) {
                                mTopNewsView.showMsg(content, status, url);
                            } else {
                                mTopNewsView.cleanMsg();
                            }
                        }
                    }

                    @Override
                    public void playMusic(String url) {
                        if (!isDestory) {
                            mLiveVideoView.startPlayMusic(url);
                        }
                        // The URL is stored regardless so that onResume can start the music again.
                        curMusicUrl = url;
                    }

                    @Override
                    public void stopMusic() {
                        mLiveVideoView.stopPlayMusic();
                        curMusicUrl = null;
                    }


                }).error(new IConnectError() {
                    @Override
                    public void onError(int eType, String eMsg) {
                        if (!isDestory) {
                            // Once more than SysConstant.MAX_CONNECT retries have run, the counter
                            // resets and the activity finishes. Otherwise the client is released,
                            // and after SysConstant.DELAY_CONNECT_TIME the video stops and a new
                            // client connects to the next address. The counter rises after each
                            // scheduled attempt, so with a limit of 3 the fifth straight error
                            // finishes.
                            if (mainCurConnectIndex > SysConstant.MAX_CONNECT) {
                                mainCurConnectIndex = 0;
                                mainUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LiveMainActivity.this.finish();
                                    }
                                });
                            } else {
                                if (mLiveVerConnectClient != null) {
                                    mLiveVerConnectClient.release();
                                }
                                mainUIHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLiveVideoView.stopPlay();
                                        isFirstConnect = false;
                                        startVerConnect();
                                        mainCurConnectIndex++;
                                    }
                                }, SysConstant.DELAY_CONNECT_TIME);
                            }
                        }
                    }
                }).build();
        mLiveVerConnectClient.connect();


    }

    /**
     * Opens the normal proxy connection to the next proxy address and records it in curAddrModule
     * for the diagnostics reply. It returns after teardown, or when the address list yields null;
     * in that case no further retry is scheduled.
     */
    private void startConnect() {

        if (mActivityStatus == 2) {
            return;
        }

        AddrModule addrModule = mServerHandler.getProxyAddrListManager().getNextAddr();
        curAddrModule = addrModule;
        if (addrModule == null) {
            return;
        }


        // This client is built with encryption on, unlike the versioned and chat clients, and also
        // sends ClassID and UserDBID.
        mLiveConnectClient = (LiveConnectClient) LiveConnectClient.builder()
                .address(addrModule.getIp(), addrModule.getPort(), SysConstant.PROXYAPPNAME)
                .param("ClassID", mClassModule.getClassId())
                .param("UserDBID", mClassModule.getWebId())
                .param("UserType", mClassModule.getUserType())
                .param("ClientType", "3")
                .param("UserInfoEx", AppManager.getParamModule().getExp())
                .param("UserInfoSEx", AppManager.getParamModule().getSep())
                .param("UserInfo", mClassModule.getEncryKey())
                .param("UserName", mClassModule.getUserName())
                .encrypted(true)
                .connectMsg(new IConnectLiveMsg() {
                    @Override
                    public void userNum(int num) {
                        LogUtils.info(num + "");
                        mLiveDetailView.setUserNum(num);
                    }

                    @Override
                    public void roomInfo(String title) {
                        LogUtils.info(title);

                        mLiveTopBar.setTitle(title);
                    }

                    @Override
                    public void userInfo(String userId, String ip) {
                        LogUtils.info(userId);
                        AppManager.getUserProfile().setUserId(userId);
                        mLocalIp = ip;
                        ReportLogUtils.setIp(ip);
                    }

                    @Override
                    public void userIn(String streamName, String userId, String nickName, String webId, int mediaType, int status, int userType) {//进入人员的信息
                        // mediaType 1 starts that user's live stream, and any other value stops
                        // the media. A teacher entry also saves teacherProfile, which sending
                        // praise requires.
                        if (mediaType == 1) {
                            curStreamName = UrlUtils.GetStreamName(userId, streamName, "liveV", "");
                            playLiveMedia();
                        } else {
                            stopLiveMedia();
                        }

                        if (userType == SysConstant.USER_TYPE_TEACHER) {
                            teacherProfile = new UserProfile();
                            teacherProfile.setName(nickName);
                            teacherProfile.setUserId(userId);
                            teacherProfile.setUserType(userType);
                            teacherProfile.setWebId(webId);
                        }

                    }

                    @Override
                    public void classEnter(int livestatus, int mediaType) {
                        // Entering the class resets voice permission and the board, resets the
                        // retry counter, applies the type and status, relayouts, and then sends
                        // device details.
                        isOpenAudio=false;
                        mWhiteBoardView.clearAll();

                        mainCurConnectIndex = 0;

                        mLiveType = StatusUtils.getLiveType(mediaType);
                        mLiveVideoView.setLiveType(mLiveType);
                        mLiveStatus = StatusUtils.getLiveStatus(livestatus);
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mActivityStatus = 1;
                        mLiveDetailView.setClassType(mLiveStatus);
                        updateAVBtnView();
                        updateLayoutByLiveType();
                        updateReportStatus();

                        Map<String, Object> map = new HashMap<>();
                        map.put("sysVer", "android " + Build.VERSION.RELEASE);
                        map.put("browserInfo", "");
                        map.put("customer", AppManager.getParamModule().getCustomer());
                        // mLocalIp holds whatever an earlier userInfo message set, or null if none
                        // came first.
                        map.put("localIp", mLocalIp);
                        map.put("appType", "app");
                        map.put("userType", mClassModule.getWebType());
                        map.put("devInfo", Build.MODEL);
                        mLiveConnectClient.ClientInvokeNotifySendDeviceInfo(map);
                    }

                    @Override
                    public void enableChat(boolean isEnable) {

                        if (!isFirstConnect && isDisableChat == !isEnable) {
                            isDisableChat = !isEnable;
                        } else {
                            isDisableChat = !isEnable;
                            String chatMsg;
                            if (isDisableChat) {
                                chatMsg = getString(R.string.closecaht);
                            } else {
                                chatMsg = getString(R.string.opancaht);
                            }
                            ChatWebModle modle = createSysChatMsg(chatMsg);
                            mImChatShowView.postWebMessage(modle);
                        }

                        updateChatView();
                    }

                    @Override
                    public void showPage(final String pageId) {
                        LogUtils.info("aaaaaa showPage");
                        // Page changes, shapes, laser pen and clears are all posted with the
                        // player's current delay, so the board follows the video's delay instead
                        // of the server's event time.
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.openPageById(pageId);
                            }
                        }, mLiveVideoView.getPlayDelayTime());
                    }

                    @Override
                    public void chatMsg(String nickName, String fromId, String msgType, String msgTxt, int accountType, String ext) {
                        LogUtils.info("chatMsg...");
                        // A message arriving outside the portrait chat view marks that chat
                        // playback must stop on the next return to it.
                        if (isVerticalScreen) {
                            if (!isFullScreen) {
                                isReceverMsgForFullScreen = true;
                            }
                        } else {
                            isReceverMsgForFullScreen = true;
                        }
                        ChatWebModle modle = new ChatWebModle();
                        modle.setAccountType(accountType);
                        modle.setMsg(msgTxt);
                        modle.setMsgSource(0);

                        if (fromId.equals(AppManager.getUserProfile().getWebId()) || fromId.equals(AppManager.getUserProfile().getUserId())) {
                            modle.setMsgSource(1);
                        }

                        modle.setName(nickName);
                        modle.setTime(0);
                        modle.setType(Integer.parseInt(msgType));
                        mImChatShowView.postWebMessage(modle);

                        int type = Integer.parseInt(msgType);

                        if (isVerticalScreen) {
                            if (!isFullScreen) {
                                return;
                            }
                        }

                        if (mBarrageisOpen) {
                            if (type == 1 || type == 2 || fromId.equals(AppManager.getUserProfile().getWebId()) || fromId.equals(AppManager.getUserProfile().getUserId())) {
                                mBarrageView.addMessage(modle, ChatConstants.BARRAGE_HIGHLIGHT);
                            } else {
                                mBarrageView.addMessage(modle, ChatConstants.BARRAGE_NORMAL);
                            }
                        }

                    }

                    @Override
                    public void chatHistoryMsg(String nickName, String fromId, String msgType, String msgTxt, int accountType, String ext) {
                        // History goes through chatMsg only on the first connection, so a
                        // reconnect does not add the old messages twice.
                        if (isFirstConnect) {
                            chatMsg(nickName, fromId, msgType, msgTxt, accountType, ext);
                        }

                    }

                    @Override
                    public void userKickedOut(String userId, String reason) {
                        showToast(ConvertUtil.getStrByResId(R.string.kickout));
                        LiveMainActivity.this.finish();
                    }

                    @Override
                    public void userOut(final String userId) {
                        // Only the saved teacher leaving clears teacherProfile and stops the
                        // media; other users leaving change nothing.
                        if (teacherProfile != null && userId != null && userId.equals(teacherProfile.getUserId())) {
                            teacherProfile = null;
                            stopLiveMedia();
                        }

                    }

                    @Override
                    public void shapeUpdate(final Map<String, Object> shapes) {
                        LogUtils.info("shapeUpdate...");

                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.setPaintData(shapes);

                            }
                        }, mLiveVideoView.getPlayDelayTime());

                    }

                    @Override
                    public void loginblock(String reason) {
                        // Reason codes 1 to 5 select a login error string, and any other code
                        // toasts an empty text. The activity always finishes.
                        String reasonDesc = "";
                        if ("1".equals(reason)) {
                            reasonDesc = ConvertUtil.getStrByResId(R.string.loginerrkickout);
                        } else if ("2".equals(reason)) {
                            reasonDesc = ConvertUtil.getStrByResId(R.string.loginerrnopower);
                        } else if ("3".equals(reason)) {
                            reasonDesc = ConvertUtil.getStrByResId(R.string.loginerrmaxnum);
                        } else if ("4".equals(reason)) {
                            reasonDesc = ConvertUtil.getStrByResId(R.string.loginerrtourist);
                        } else if ("5".equals(reason)) {
                            reasonDesc = ConvertUtil.getStrByResId(R.string.loginerrtypeerr);
                        }
                        showToast(reasonDesc);
                        LiveMainActivity.this.finish();
                    }

                    @Override
                    public void praseCount(String userId, String num) {

                        if (mPraiseView != null) {
                            // num has to be numeric; otherwise parseInt throws
                            // NumberFormatException.
                            mPraiseView.setPariseNum(Integer.parseInt(num));
                        }
                    }

                    @Override
                    public void sendPraseRs(String result) {

                        // A result of "0" means the praise was refused; anything else plays the +1
                        // animation.
                        if ("0".equals(result)) {
                            showToast(R.string.sendzanfrequent);
                        } else {
                            if (mPraisePlusOneAnim != null) {
                                mPraisePlusOneAnim.playAnim();

                            }
                        }
                    }

                    @Override
                    public void playMusic(String userId, String url, int status) {

                        // Status 1 starts the music unless the activity is stopped, and stores the
                        // URL in both cases; any other status stops it.
                        if (status == 1) {
                            if (!isActivityStop) {
                                mLiveVideoView.startPlayMusic(url);
                            }
                            curMusicUrl = url;
                        } else {
                            mLiveVideoView.stopPlayMusic();
                            curMusicUrl = null;
                        }
                    }

                    @Override
                    public void playVideoStatus(String userId, String userDBId, int mediaType, String streamName, int archiveNum, int operate) {

                    }

                    @Override
                    public void playAudioStatus(String userId, String userDBId, int mediaType, String streamName, int playStatus, int operate) {
                        // playStatus 1 builds the stream name from the user id and plays it; other
                        // values stop the media.
                        if (playStatus == 1) {
                            curStreamName = UrlUtils.GetStreamName(userId, streamName, "liveV", "");
                            playLiveMedia();
                        } else {
                            stopLiveMedia();
                        }
                    }

                    @Override
                    public void playAVMediaChange(String userId, String streamName) {
                        // A media change rebuilds the stream name and goes through
                        // rePlayLiveMedia, so the player stops before the new URL starts.
                        curStreamName = UrlUtils.GetStreamName(userId, streamName, "liveV", "");
                        rePlayLiveMedia();
                    }

                    @Override
                    public void laserPenInfo(final Map<String, Object> laserInfo) {

                        LogUtils.info("laserPenInfo");
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.setLaserPenData(laserInfo);

                            }
                        }, mLiveVideoView.getPlayDelayTime());

                    }

                    @Override
                    public void clearShapes(final String pageId) {

                        LogUtils.info("clearShapes");
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.clearPage(pageId);
                            }
                        }, mLiveVideoView.getPlayDelayTime());

                    }

                    @Override
                    public void updateDoc(Map<Object, Object> docInfo) {

                        LogUtils.info("updateDoc");

                    }

                    @Override
                    public void getDocsAll(ArrayList docs) {


                        LogUtils.info("getDocsAll");
                        mWhiteBoardView.setMainData(docs);
                    }

                    @Override
                    public void getShapesRS(ArrayList<Object> shapeArray, String pageId) {


                        LogUtils.info("getShapesRS");
                        List<Map> list = new ArrayList<>();
                        // Each element must be a Map, or the cast throws ClassCastException.
                        for (int i = 0; i < shapeArray.size(); i++) {
                            Map<String, Object> map = (Map<String, Object>) shapeArray.get(i);
                            list.add(map);
                        }
                        mWhiteBoardView.setPaintDataList(list);
                    }

                    @Override
                    public void pageListForHasShapes(ArrayList<Object> pageArray) {

                    }


                    @Override
                    public void startQuestion(String questionId) {

                    }

                    @Override
                    public void stopQuestion(String questionId) {

                    }

                    @Override
                    public void questionInfo(String questionAnswer, String dateLimit, String questionType) {

                    }

                    @Override
                    public void deleteDocs(ArrayList<Object> docs) {

                    }

                    @Override
                    public void classMediaTypeChange(int mediaType) {
                        // A media-type change relayouts, rechecks the orientation rule for the
                        // current page and refreshes the A/V buttons.
                        mLiveType = StatusUtils.getLiveType(mediaType);
                        mLiveVideoView.setLiveType(mLiveType);
                        updateLayoutByLiveType();
                        updateOrientationListener();
                        updateAVBtnView();
                    }

                    @Override
                    public void classStatusPauseOrGoOnChange(int pauseStatus) {
                        // pauseStatus 0 resumes (LIVING) and drops the music; any other value
                        // means PAUSE. updateWhiteBoardAD then shows or hides the board ad from
                        // the new status.
                        if (pauseStatus == 0) {
                            mLiveStatus = LiveStatusEnum.LIVING;
                            if(mLiveVideoView!=null){
                                mLiveVideoView.stopPlayMusic();
                            }
                            curMusicUrl = null;
                        } else {
                            mLiveStatus = LiveStatusEnum.PAUSE;
                        }
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mLiveDetailView.setClassType(mLiveStatus);
                        updateReportStatus();
                        updateWhiteBoardAD();
                    }

                    @Override
                    public void startClass() {
                        mLiveStatus = LiveStatusEnum.LIVING;
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mLiveDetailView.setClassType(mLiveStatus);
                        updateReportStatus();
                        updateWhiteBoardAD();
                        if (mLiveVideoView != null) {
                            mLiveVideoView.stopPlayMusic();
                        }
                        curMusicUrl = null;
                    }

                    @Override
                    public void endClass() {
                        // The end of class also opens the evaluation flow.
                        mLiveStatus = LiveStatusEnum.OVER;
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mLiveDetailView.setClassType(mLiveStatus);
                        updateReportStatus();
                        updateWhiteBoardAD();
                        popEvaluteViewDialog();
                    }

                    @Override
                    public void openDeskShare(String streamName) {
                        // Desk-share names are converted with UrlUtils.getStreamName, not built
                        // from a user id as userIn does.
                        curStreamName = streamName;
                        curStreamName = UrlUtils.getStreamName(curStreamName);
                        playLiveMedia();
                    }

                    @Override
                    public void closeDeskShare() {
                        stopLiveMedia();
                    }

                    @Override
                    public void disableOneChat(int paramInt) {
                        String msg = "";

                        // 0 lifts this user's mute and anything else mutes. As with enableChat, a
                        // notice appears on the first connection or on a real change.
                        if (paramInt == 0) {
                            if (isFirstConnect || isForbidChat) {
                                msg = getString(R.string.chatopen);
                            }
                            isForbidChat = false;
                        } else {
                            if (isFirstConnect || !isForbidChat) {
                                msg = getString(R.string.chatclose);
                            }
                            isForbidChat = true;
                        }
                        if (!StringHelper.isEmpty(msg)) {
                            ChatWebModle modle = createSysChatMsg(msg);
                            mImChatShowView.postWebMessage(modle);
                        }
                        updateChatView();
                    }


                    @Override
                    public void loginOutByOhter() {
                        showToast(R.string.loginother);
                        LiveMainActivity.this.finish();
                    }

                    @Override
                    public void publishNotice(String title, String type, String content, String url) {
                        if (mTopNewsView != null) {
                            if ("1".equals(type)) {
                                mTopNewsView.showMsg(content, title, url);
                            } else {
                                mTopNewsView.cleanMsg();
                            }
                        }
                    }

                    @Override
                    public void wbAddPage(int pageCount) {
                        LogUtils.info("wbAddPage");
                        // The page count is passed to the board as text.
                        mWhiteBoardView.ensurePageCount(pageCount + "");
                    }

                    @Override
                    public void userAllNum(int studentNum, int teacherNum) {
                        // The displayed count is students plus teachers.
                        mLiveDetailView.setUserNum(studentNum + teacherNum);
                    }

                    @Override
                    public void userIdType(int accountType) {

                        AppManager.getUserProfile().setAccountType(accountType);
                    }

                    @Override
                    public void userBaseInfo(final double requestId) {
                        // Builds a diagnostic text, one item per line, with the proxy and chat
                        // addresses (or an unconnected note), the media URL, the device model and
                        // the Android release, and returns it with the request id.
                        String userInfo = "" + "android " + "vVMain2019031302\n";
                        if (curAddrModule != null) {
                            userInfo += "Proxy:" + curAddrModule.getAddress() + "\n";
                        } else {
                            userInfo += "Proxy:未连接" + "\n";
                        }
                        if (curChatAddrModule != null) {
                            userInfo += "chat:" + curChatAddrModule.getAddress() + "\n";
                        } else {
                            userInfo += "chat:未连接" + "\n";
                        }
                        userInfo += "media:" + curPlayUrl + "\n";
                        userInfo += "phone type:" + android.os.Build.MODEL + "\n";
                        userInfo += "system type:" + android.os.Build.VERSION.RELEASE + "\n";
                        mLiveConnectClient.ClientInvokeNotifyUserBaseInfoRs(requestId, userInfo);
                    }

                    @Override
                    public void openVoiceBc() {

                        // The notice is posted only on a real change; the flag is set in both
                        // cases before updateChatView.
                        if (!isOpenAudio) {
                            String msg = getString(R.string.opanvoicechat);
                            ChatWebModle modle = createSysChatMsg(msg);
                            mImChatShowView.postWebMessage(modle);
                        }

                        isOpenAudio = true;

                        updateChatView();
                    }

                    @Override
                    public void closeVoiceBc() {
                        if (isOpenAudio) {
                            String msg = getString(R.string.closevoicechat);
                            ChatWebModle modle = createSysChatMsg(msg);
                            mImChatShowView.postWebMessage(modle);
                        }
                        isOpenAudio = false;

                        updateChatView();
                    }

                })
                .error(new IConnectError() {
                    @Override
                    public void onError(int eType, String eMsg) {
                        if (!isDestory) {
                            // Same retry scheme as the versioned client; the failure callback does
                            // nothing.
                            if (mainCurConnectIndex > SysConstant.MAX_CONNECT) {
                                mainCurConnectIndex = 0;
                                mainUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LiveMainActivity.this.finish();
                                    }
                                });
                            } else {
                                mLiveConnectClient.release();
                                mainUIHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLiveVideoView.stopPlay();
                                        isFirstConnect = false;
                                        startConnect();
                                        mainCurConnectIndex++;
                                    }
                                }, SysConstant.DELAY_CONNECT_TIME);
                            }
                        }
                    }
                }).failure(new IConnectFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .build();
        mLiveConnectClient.connect();

    }


    /**
     * Opens the chat connection to the next chat address and records it in curChatAddrModule.
     * Errors retry after SysConstant.DELAY_CONNECT_TIME with no attempt limit; the attempts stop
     * only after teardown or when the address list yields null.
     */
    private void startConnectChat() {
        if (mActivityStatus == 2) {
            return;
        }
        if (mChatServerHandler.getChatAddrListManager() == null) {
            return;
        }
        AddrModule addrModule = mChatServerHandler.getChatAddrListManager().getNextAddr();
        curChatAddrModule = addrModule;
        if (addrModule == null) {
            return;
        }

        final String sysVer = "android " + android.os.Build.VERSION.RELEASE;

        mChatConnectClient = (ChatConnectClient) ChatConnectClient.builder()
                .address(addrModule.getIp(), addrModule.getPort(), SysConstant.CHATAPPNAME)
                .param("UserName", mClassModule.getUserName())
                .param("UserType", mClassModule.getUserType())
                .param("ClientType", "3")
                .param("AType", "0")
                .param("UserInfo", mClassModule.getEncryKey())
                .param("UserInfoEx", AppManager.getParamModule().getExp())
                .param("UserInfoSEx", AppManager.getParamModule().getSep())
                .param("sysVer", sysVer)
                .param("browserinfo", "")
                .param("customer", AppManager.getParamModule().getCustomer())
                .param("apptype", "app")
                .param("devinfo", Build.MODEL)
                .param("useridentity", mClassModule.getWebId())
                .encrypted(false)
                .connectMsg(new IConnectChatMsg() {
                    @Override
                    public void chatMsg(String nickName, String fromId, String msgType, String msgTxt, int accountType, String ext) {

                        // A message arriving outside the portrait chat view marks that chat
                        // playback must stop on the next return to it.
                        if (isVerticalScreen) {
                            if (!isFullScreen) {
                                isReceverMsgForFullScreen = true;
                            }
                        } else {
                            isReceverMsgForFullScreen = true;
                        }

                        LogUtils.info("chatMsg...");
                        LogUtils.info(nickName + ":" + msgTxt);

                        ChatWebModle modle = new ChatWebModle();
                        modle.setAccountType(accountType);
                        modle.setMsg(msgTxt);
                        modle.setMsgSource(0);

                        if (fromId.equals(AppManager.getUserProfile().getWebId()) || fromId.equals(AppManager.getUserProfile().getUserId())) {
                            modle.setMsgSource(1);
                        }

                        modle.setName(nickName);
                        modle.setTime(0);
                        modle.setType(Integer.parseInt(msgType));
                        mImChatShowView.postWebMessage(modle);

                        int type = Integer.parseInt(msgType);

                        if (isVerticalScreen) {
                            if (!isFullScreen) {
                                return;
                            }
                        }

                        if (mBarrageisOpen) {
                            if (type == 1 || type == 2 || fromId.equals(AppManager.getUserProfile().getWebId()) || fromId.equals(AppManager.getUserProfile().getUserId())) {
                                mBarrageView.addMessage(modle, ChatConstants.BARRAGE_HIGHLIGHT);
                            } else {
                                mBarrageView.addMessage(modle, ChatConstants.BARRAGE_NORMAL);
                            }
                        }
                    }

                    @Override
                    public void chatLoginSuccess() {
                        // Chat login results are only logged; a chat error falls through to the
                        // retry below.
                        LogUtils.info("chatLoginSuccess");
                    }

                    @Override
                    public void chatLoginError() {
                        LogUtils.error("char error");
                    }

                })
                .error(new IConnectError() {
                    @Override
                    public void onError(int eType, String eMsg) {
                        if (!isDestory) {
                            mainUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startConnectChat();
                                }
                            }, SysConstant.DELAY_CONNECT_TIME);
                        }
                    }
                })
                .build();
        mChatConnectClient.connect();
    }

    /**
     * Builds the media URL from the active handler's current media address and curStreamName,
     * adding the audio-only suffix when needed. While stopped, only curPlayUrl is stored and
     * onResume starts it. An exception from the player is logged and leaves curPlayUrl unchanged.
     */
    private void playLiveMedia() {
        if (StringHelper.isEmpty(curStreamName)) {
            return;
        }
        AddrModule liveAddrMoudle = getCurAddr();
        if (liveAddrMoudle == null) {
            return;
        }
        String mediaUrl = UrlUtils.GetMediaUrl(liveAddrMoudle.getIp(), liveAddrMoudle.getPort(), curStreamName);
        if (mIsOnlyPlayAudio) {
            mediaUrl += SysConstant.DEFAULTONLYAUDIO;
        }


        try {
            if (!isActivityStop) {
                mLiveVideoView.startPlay(mediaUrl);
            }
            curPlayUrl = mediaUrl;
        } catch (Exception e) {
            LogUtils.error("play media err " + e.getMessage());
        }

    }

    /**
     * Clearing curStreamName stops later replays, and clearing curPlayUrl stops onResume from
     * restarting the stream.
     */
    private void stopLiveMedia() {
        curStreamName = null;
        mLiveVideoView.stopPlay();
        curPlayUrl = null;

    }

    /**
     * Builds the same URL as playLiveMedia, but stops the player first and sets isRePlaying, which
     * the line and A/V switches check.
     */
    private void rePlayLiveMedia() {
        if (StringHelper.isEmpty(curStreamName)) {
            return;
        }
        isRePlaying = true;
        mLiveVideoView.stopPlay();
        AddrModule liveAddrMoudle = getCurAddr();
        if (liveAddrMoudle == null) {
            return;
        }
        String mediaUrl = UrlUtils.GetMediaUrl(liveAddrMoudle.getIp(), liveAddrMoudle.getPort(), curStreamName);
        if (mIsOnlyPlayAudio) {
            mediaUrl += SysConstant.DEFAULTONLYAUDIO;
        }


        try {
            if (!isActivityStop) {
                mLiveVideoView.startPlay(mediaUrl);
            }
            curPlayUrl = mediaUrl;
        } catch (Exception e) {
            LogUtils.error("play media err " + e.getMessage());
        }

    }

    /**
     * Closes the keyboard, resets the input and brings back the bottom tools.
     */
    private void hideChatView() {
        if (mImChatSendView != null) {
            mImChatSendView.setVisibility(View.INVISIBLE);
            mImChatSendView.hideKeyboard();
            mImChatSendView.resetInput();
            bottomTools.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only write access is checked. When it is missing, all four permissions in
     * PERMISSIONS_STORAGE are requested with REQUEST_EXTERNAL_STORAGE as the request code.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // 检测是否有写的权限
        int permission = ActivityCompat.checkSelfPermission(activity,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
        }
    }



    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" ,
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO"
    };






    /**
     * Toasts use AppManager.mContext, not the activity.
     */
    private void showToast(String msg) {
        ToastUtil.showShort(AppManager.mContext, msg);
    }

    private void showToast(int res) {
        ToastUtil.showShort(AppManager.mContext, res);
    }

    /**
     * Recomputes input rights from three flags. If muted, or chat is disabled while voice is
     * closed: no text, no voice, praise off, chat button marked. Otherwise text follows
     * isDisableChat, voice follows isOpenAudio, and praise is on only while chat is enabled.
     * Example: disabled chat with voice open allows voice only.
     */
    private void updateChatView() {
        if (isForbidChat || (isDisableChat && !isOpenAudio)) {
            mImChatSendView.setUserCanSendMsg(false);
            mImChatSendView.setUserCanSendRecord(false);
            mPraiseView.disable();
            mLiveToolsView.setChatSelect(true);
        } else {
            mLiveToolsView.setChatSelect(false);
            if (isDisableChat) {
                mPraiseView.disable();
            } else {
                mPraiseView.enable();
            }
            if (isDisableChat) {
                mImChatSendView.setUserCanSendMsg(false);
            } else {
                mImChatSendView.setUserCanSendMsg(true);
            }


            if (isOpenAudio) {
                mImChatSendView.setUserCanSendRecord(true);
            } else {
                mImChatSendView.setUserCanSendRecord(false);
            }


        }
    }

    /**
     * Reporting is set up with the report object, class id, web id, sep and interval;
     * updateReportStatus later starts or stops it by class status.
     */
    private void initReportStatus() {
        ParamModule paramModule = AppManager.getParamModule();
        UserLiveReport.getInstance().initData(this, paramModule.getProObj(), mClassModule.getClassId(), mClassModule.getWebId(), paramModule.getSep(), paramModule.getProDataInterval());
    }

    /**
     * Reporting runs only while the class is live; any other status sends the class-stop report
     * and stops it.
     */
    private void updateReportStatus() {
        if (StatusUtils.isClassLive(mLiveStatus)) {
            UserLiveReport.getInstance().start();
        } else {
            UserLiveReport.getInstance().reportProForClassStop();
            UserLiveReport.getInstance().stop();
        }
    }

    //离开教室上报信息
    private void leaveForReport() {
        // Sends the same final report as a non-live status; releaseAll calls it.
        UserLiveReport.getInstance().reportProForClassStop();
        UserLiveReport.getInstance().stop();
    }

    /**
     * Requests the board and chat ads for the class. Results are applied on the UI thread: the
     * board ad then follows updateWhiteBoardAD, and the chat ad appears at once. A click on either
     * ad opens its URL in the in-app web view.
     */
    private void initAd() {
        AdvertRequest.getInstance().setOnAdverRequestListener(new AdvertRequest.OnAdverRequestListener() {
            @Override
            public void onSuccess(final AdvertInfo wIA, final AdvertInfo cIA) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (wIA != null) {
                            mWhiteBoardADView.setData(wIA.getImgUrl(), wIA.getAdUrl(), wIA.getTips());
                            updateWhiteBoardAD();
                        }
                        if (cIA != null) {
                            mChatADView.setData(cIA.getImgUrl(), cIA.getAdUrl(), cIA.getTips());
                            mChatADView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        AdvertRequest.getInstance().requestAd(mClassModule.getClassId());

        mWhiteBoardADView.onSetOnAdvertisViewListener(new AdvertisView.OnAdvertisViewListener() {
            @Override
            public void onClose() {
                mWhiteBoardADView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(String url, String title) {
                if (mAdWebView != null) {
                    setADWebViewUrl(url);
                }
            }
        });

        mChatADView.onSetOnAdvertisViewListener(new AdvertisView.OnAdvertisViewListener() {
            @Override
            public void onClose() {
                mChatADView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(String url, String title) {
                if (mAdWebView != null) {
                    setADWebViewUrl(url);
                }
            }
        });

        mAdWebView.setOnAdWebViewListener(new AdWebView.OnAdWebViewListener() {
            @Override
            public void exit() {
                mAdWebView.setVisibility(View.GONE);
            }
        });

    }

    private void setADWebViewUrl(String url) {
        if (url != null) {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            mAdWebView.showWeb(url);
            mAdWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The board ad is visible only outside a live class, and only once data has been set.
     */
    private void updateWhiteBoardAD() {
        if (StatusUtils.isClassLive(mLiveStatus) || !mWhiteBoardADView.isHasData()) {
            mWhiteBoardADView.setVisibility(View.GONE);
        } else {
            mWhiteBoardADView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the current media address from the handler of the active mode.
     */
    private AddrModule getCurAddr() {
        AddrModule addrModule;
        if (isLiverVerClass()) {
            addrModule = mVerServerHandler.getMediaListManager().getCurAddr();
        } else {
            addrModule = mServerHandler.getMediaListManager().getCurAddr();
        }
        return addrModule;
    }

    /**
     * Converts the active handler's server list and index into dialog rows; returns null while
     * that handler or its media manager does not exist.
     */
    private List<SwitchLineModule> getLineList() {
        List<SwitchLineModule> list = null;
        if (isLiverVerClass()) {
            if (mVerServerHandler != null && mVerServerHandler.getMediaListManager() != null) {
                list = LineConvertUtil.convertToSwitchLine(mVerServerHandler.getMediaListManager().getServerlist(), mVerServerHandler.getMediaListManager().getIndex());
            }
        } else {
            if (mServerHandler != null && mServerHandler.getMediaListManager() != null) {
                list = LineConvertUtil.convertToSwitchLine(mServerHandler.getMediaListManager().getServerlist(), mServerHandler.getMediaListManager().getIndex());
            }
        }

        return list;
    }

    /**
     * Same test as isBigClass.
     */
    private boolean isLiverVerClass() {
        return mLiveModeType == SysConstant.LIVE_MODE_TYPE_BIGCLASS;
    }


    /**
     * Decides whether playback may start and toasts the reason. Checked in order: free play needed
     * gives a tip and allows play; mobile play not permitted, no forced entry and online shows a
     * toast, finishes and refuses; online but not on Wi-Fi warns about data and allows; offline
     * refuses silently.
     */
    private boolean checkNet() {
        boolean isCanPlay = true;
        if (StatusUtils.isNeedFreePlay()) {
            showToast(R.string.tipfreeplay);
        } else if (!StatusUtils.isCan4GPlay() &&
                !AppManager.getParamModule().isForeEnter() &&
                StatusUtils.isNetOk()) {
            showToast(R.string.onlywifiplay);
            exitPlay();
            isCanPlay = false;
        } else if (!StatusUtils.isWifi() && StatusUtils.isNetOk()) {
            showToast(R.string.useupflow);
        } else if (!StatusUtils.isNetOk()) {
            isCanPlay = false;
        }
        return isCanPlay;
    }

    private void exitPlay() {
        LiveMainActivity.this.finish();
    }


    /**
     * System notices are wrapped in <p><span> markup and tagged with source 2 and type -2.
     */
    private ChatWebModle createSysChatMsg(String msg) {
        ChatWebModle modle = new ChatWebModle();
        msg = "<p><span>" + msg + "</span></p>";
        modle.setMsg(msg);
        modle.setMsgSource(2);
        modle.setTime(0);
        modle.setType(-2);
        return modle;
    }

    /**
     * Closes the chat input first. Portrait full screen is left. Portrait with a tall page in
     * board layout enters full screen without rotating, and other portrait cases call
     * setHandToRotate(false). Landscape full screen is left, and other landscape cases call
     * setHandToRotate(true).
     */
    private void switchFullScreen() {
        hideChatView();
        if (isVerticalScreen) {
            if (isFullScreen) {
                isFullScreen = false;
                updateLayout();
            } else {
                if (!(mWhiteboardScale <= 1.0)) {
                    if (isWBLayout()) {
                        isFullScreen = true;
                        updateLayout();
                    } else {
                        setHandToRotate(false);
                    }
                } else {
                    setHandToRotate(false);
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

    }

    /**
     * In landscape setHandToRotate(true) runs first, then the orientation listener is turned off.
     */
    @Override
    protected void forbidRotation() {
        if (!isVerticalScreen) {
            setHandToRotate(true);
        }
        enableOrientationListener(false);
    }

    /**
     * Turning rotation back on goes through updateOrientationListener, so a tall page still keeps
     * rotation locked.
     */
    @Override
    protected void freeRotation() {
        updateOrientationListener();
    }

    /**
     * Audio-only classes always show the audio selection; other types show the user's own choice.
     */
    private void updateAVBtnView() {
        if (StatusUtils.isAudioType(mLiveType)) {
            mLiveToolsView.setAVSelect(true);
            mLiveDetailView.setAVSelect(true);
        } else {
            mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
            mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
        }
    }

    private boolean isBigClass() {
        return mLiveModeType == SysConstant.LIVE_MODE_TYPE_BIGCLASS;
    }

    /**
     * In a big class, operations are refused with a toast unless the class is live.
     */
    private boolean isCanOper() {
        if (isBigClass() && !StatusUtils.isClassLive(mLiveStatus)) {
            showToast(R.string.diableoper);
            return false;
        }
        return true;
    }

    /**
     * Only the big-class handler has a last plan; while it is active, line switching is refused
     * with a toast.
     */
    private boolean isLastPlan() {
        if (isBigClass()) {
            if (mVerServerHandler != null) {
                if (mVerServerHandler.isLastPlan()) {
                    showToast(R.string.diableoperforlastplan);
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Fetches the room from the configured roominfourl with the class id as the id query and puts
     * the parsed title on the top bar.
     */
    private void getRoomInfo() {
        RestClient.newBuilder().setContext(getApplication())
                .setUrl(GK.getConfiguration(ConfigType.roominfourl.name()) + "?id=" + AppManager.getParamModule().getClassid())
                .setSuccessListener(new SuccessListener() {
                    @Override
                    public void onSuccess(String result) {
                        String title = JsonUtils.getTitle(result);
                        mLiveTopBar.setTitle(title);
                    }
                })
                .build().get();
    }


    /**
     * Uploads a recorded voice file and then sends it to chat. It is refused when voice is closed
     * or the user is muted. On success the message is built by Mp3XmlBuilder and sent over chat if
     * connected, otherwise over the live client. On error the chat entry gets a retry listener
     * that calls this method again with the same id.
     */
    private void startUpLoadMp3(final long spendTime, final String filePath, final String id) {


        if (!isOpenAudio || isForbidChat) {
            showToast(R.string.closevoicechat);
            return;
        }


        // With no network only a toast is shown; the upload is still attempted.
        if (!StatusUtils.isNetOk()) {
            showToast(R.string.nonetworktip);
        }
        mImChatShowView.removeMessage(id);


        LogUtils.info("startUpLoadMp3:" + filePath);

        recordAudioHandler.uploadLoad(filePath, spendTime, id, new RecordAudioHandler.OnRecordAudioHandlerListener() {
            @Override
            public void onSuccess(final String path, long duration, final String id) {

                // Upload results are posted to the main handler before any view is touched.
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mImChatShowView.updateMessage(id);


                        // The network and permission checks are repeated because either may have
                        // changed during the upload.
                        if (UIUtils.isNoNetWorkTip()) {
                            return;
                        }

                        if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) {
                            return;
                        }

                        String sendmessage = Mp3XmlBuilder.buildAndCache(spendTime, path, id);


                        if (mChatConnectClient != null && mChatConnectClient.isConnected()) {
                            mChatConnectClient.ClientInvokeVoiceSend(sendmessage, AppManager.getUserProfile().getUserId(), AppManager.getUserProfile().getName(), AppManager.getUserProfile().getUserType(), AppManager.getUserProfile().getAccountType());
                        } else if (mLiveConnectClient != null) {
                            mLiveConnectClient.ClientInvokeSendChatVoice(sendmessage, 0);

                        }

                        mImChatSendView.setVisibility(View.INVISIBLE);
                        bottomTools.setVisibility(View.VISIBLE);

                    }

                });

            }

            @Override
            public void onError(final String id, Exception e) {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The failed entry gets a listener that starts the upload again with its
                        // time, path and id.
                        mImChatShowView.loadMessages(id, new ImContentAdapter.UploadFailedListener() {
                            @Override
                            public void onUpLoadFailed(final long spendTime, String url, final String id) {
                                startUpLoadMp3(spendTime, url, id);
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Announces leaving the classroom with type 0 and the report object; the Serializable cast
     * throws if that object does not implement it.
     */
    private void quiteBroadcast() {
        Intent intent = new Intent();
        intent.setAction(ReportConfig.liveQuiteClassRoomReceiver);
        Bundle mBundle = new Bundle();
        mBundle.putInt("type", 0);
        mBundle.putSerializable("proObj", (Serializable) UserLiveReport.getInstance().getProObj());
        intent.putExtras(mBundle);
        sendBroadcast(intent, null);
    }

    /**
     * 重新加载白板图片数据
     */
    private void reloadWBImageData(){
        // Deferred by 10 ms on the main handler, so the refresh runs after the pane switch and
        // relayout that switchWBLayout has just done.
        mainUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mWhiteBoardView!=null){
                    mWhiteBoardView.refreshAdjacentPages();
                }
            }
        },10);
    }

}
