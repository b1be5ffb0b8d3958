/*
 * Runs a student's seat in a live class. Room parameters from the launching intent become a class
 * record and a server handler resolves proxy and media addresses; a proxy connection then drives
 * the screen through its message callbacks. Those callbacks set the shared live type and status,
 * feed the whiteboard and chat, start or stop the teacher stream in the video view, and open or
 * close the local camera and microphone push. Views move between the big container, the overlap
 * stack and hidden parking containers, and updateLayout resizes them for orientation and full
 * screen. initData needs the views bound by initView, and releaseAll tears everything down once.
 */
package com.dramevel.koo_main.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.whiteboard.view.WhiteBoardView;
import com.talrebex.jmedia.laifeng.CameraLivingHelper;
import com.talrebex.jmedia.laifeng.stream.sender.rtmp.RtmpSender;
import com.talrebex.jmedia.laifeng.ui.CameraLivingView;
import com.dramevel.chat.BarrageModule.view.BarrageView;
import com.dramevel.chat.adapter.ImContentAdapter;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.widget.ImChatSendView;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_common.controlerView.CameraChooseDialog;
import com.dramevel.koo_common.countdownview.CountDownView;
import com.dramevel.koo_common.overlapview.OverLapLayoutView;
import com.dramevel.koo_common.systemmessages.SystemNoticeView;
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
import com.dramevel.koo_main.handler.LiveVerServerHandler;
import com.dramevel.koo_main.handler.MiniLiveServerHandler;
import com.dramevel.koo_main.handler.NewSetHandler;
import com.dramevel.koo_main.handler.ProxyTestSpeed;
import com.dramevel.koo_main.handler.SetConfigHandler;
import com.dramevel.koo_main.listener.OnDoubleClickListener;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.ModulePermisionData;
import com.dramevel.koo_main.module.ParamModule;
import com.dramevel.koo_main.module.SwitchLineModule;
import com.dramevel.koo_main.module.UserProfile;
import com.dramevel.koo_main.receiver.GKReceiver;
import com.dramevel.koo_main.recordaudio.RecordAudioHandler;
import com.dramevel.koo_main.report.ReportConfig;
import com.dramevel.koo_main.report.UserLiveReport;
import com.dramevel.koo_main.utils.ButtonUtils;
import com.dramevel.koo_main.utils.KooStringUtils;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.ToastUtil;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.convert.ConvertUtil;
import com.dramevel.koo_main.utils.convert.LineConvertUtil;
import com.dramevel.koo_main.utils.json.JsonUtils;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.AudioView;
import com.dramevel.koo_main.view.DragFrameLayout;
import com.dramevel.koo_main.view.LiveToolsView;
import com.dramevel.koo_main.view.LiveVideoView;
import com.dramevel.koo_main.view.MiniLiveDetailView;
import com.dramevel.koo_main.view.PraiseView;
import com.dramevel.koo_main.view.TopNewsView;
import com.dramevel.koo_main.view.ad.AdWebView;
import com.dramevel.koo_main.view.ad.AdvertisView;
import com.dramevel.koo_main.view.topbar.MiniLiveTopBar;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.LiveVerConnectClient;
import com.dramevel.koo_rtmpt.MiniLiveConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectMiniLiveMsg;
import com.widget.Interface.RoomParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AlarmReceiverManager;
import unnamed.ChatConstants;
import unnamed.OverLapLayoutListener;
import unnamed.FloatingAdManager;
import unnamed.RestClient;
import com.bumptech.glide.Glide;
import unnamed.LineItemData;
import unnamed.LiveLinePopView;
import unnamed.LogUtils;
import unnamed.Mp3XmlBuilder;
import unnamed.NetworkListener;
import unnamed.NetworkMonitor;
import unnamed.OnSendMsgListener;
import unnamed.OnShowViewClickListener;
import unnamed.PermissionCallback;
import unnamed.PermissionResultListener;
import unnamed.PermissionUtils;
import unnamed.PipeParamUtils;
import unnamed.RecordCallback;
import unnamed.ScreenUtils;
import unnamed.StatusBarColorUtils;
import unnamed.StateCallback;
import unnamed.StringDecoder;
import unnamed.StringHelper;
import unnamed.SuccessListener;
import unnamed.WindowHelper;

/**
 * Overrides BaseActivity hooks: initView binds views, initData parses parameters and starts the
 * server lookup, and initEvent wires user input. Most state below is read and written by view and
 * connection callbacks. A few callbacks hand work to the UI thread through mainUIHandler or
 * runOnUiThread.
 */
public class MiniLiveMainActivity extends BaseActivity {
    /**
     * Plays the teacher stream and background music. It moves between the big container, the
     * overlap stack and hiden_teacher_view.
     */
    private LiveVideoView mLiveVideoView;
    private LiveToolsView mLiveToolsView;
    /**
     * Small container that updateLayout sizes to a third of the screen width in portrait and a
     * fifth (a quarter in full screen) in landscape.
     */
    private RelativeLayout mMinlayoutView;
    private PraiseView mPraiseView;
    private PraisePlusOneAnim mPraisePlusOneAnim;
    /**
     * Draggable frame whose margins updateLayout resets to the bottom-right corner of the big
     * container on every layout pass.
     */
    private DragFrameLayout mDragFrameLayout;
    private BarrageView mBarrageView;
    private RelativeLayout markView;
    private ImChatShowView mImChatShowView;
    private ImChatSendView mImChatSendView;

    private MiniLiveTopBar mLiveTopBar;
    /**
     * Big container. Its child at index 0 decides getBigContainerType, and each placement in this
     * class re-adds mLiveDetailView right after that child so the detail overlay stays on top.
     */
    private ContolerView mBigLayoutView;
    private WhiteBoardView mWhiteBoardView;
    private TopNewsView mTopNewsView;
    private MiniLiveDetailView mLiveDetailView;
    /**
     * The whiteboard ad shows only outside class time (see updateWhiteBoardAD). The chat ad shows
     * as soon as its data arrives.
     */
    private AdvertisView mWhiteBoardADView, mChatADView;
    private AdWebView mAdWebView;
    private ImageView hidenMinVideoImageView;
    private ImageView showMinVideoImageView;
    private ImageView switchLayoutImageView;
    /**
     * Black strip that is shown only in the landscape or full-screen whiteboard layout when
     * isFullScreen is set; it swallows touches.
     */
    private RelativeLayout bottomBlack;
    private AppCompatButton openAudioBtn;
    /**
     * Input tool bar. Every send path and hideChatView set it back to invisible.
     */
    private RelativeLayout bottomTools;
    /**
     * Local camera preview and pusher. It is parked in hiden_student_view while it is in neither
     * the overlap stack nor the big container.
     */
    private CameraLivingView cameraLivingView;
    /**
     * Stack of small views keyed by type: 0 whiteboard, 1 teacher video, 2 student camera, the
     * same codes getBigContainerType returns.
     */
    private OverLapLayoutView overLapLayoutView;
    private AudioView audioView;

    /**
     * Shows the countdown, not-started, paused or over tip, chosen by compareTime and the class
     * status callbacks.
     */
    private CountDownView classStatusTipsView;
    /**
     * Placeholder whiteboard image, shown until the first showPage message.
     */
    private AppCompatImageView defalutImageView;
    private LiveLinePopView liveLinePopView;
    private RecordAudioHandler recordAudioHandler;

    /**
     * Built in initParams from the p parameter. It stays null when the intent carries no
     * RoomParams.
     */
    private ClassModule mClassModule = null;
    /**
     * Resolves the proxy and media server lists for the class. Its proxy list feeds startConnect,
     * and outside big-class mode its media list feeds every playback and push URL.
     */
    private MiniLiveServerHandler mServerHandler;
    /**
     * Replaced by each startConnect call. The error handler releases it before a retry, and
     * releaseAll releases it at the end.
     */
    private MiniLiveConnectClient mLiveConnectClient = null;
    private GKReceiver mGKReceiver;
    private NetworkMonitor mNetWorkUtils;
    private ChatServerHandler mChatServerHandler;
    /**
     * Separate chat connection. When it is connected, text and voice messages go through it
     * instead of the live connection.
     */
    private ChatConnectClient mChatConnectClient;
    private LiveVerServerHandler mVerServerHandler;
    /**
     * Used in place of mServerHandler whenever mLiveModeType is big-class; see getCurAddr,
     * getLineList and isLastPlan.
     */
    private LiveVerConnectClient mLiveVerConnectClient = null;
    /**
     * When true, playLiveMedia and rePlayLiveMedia append SysConstant.DEFAULTONLYAUDIO to the
     * stream URL. The audio/video buttons flip it.
     */
    private boolean mIsOnlyPlayAudio = false;
    /**
     * Both fields are set only from server messages (classEnter, startClass, endClass,
     * pause/resume, media type change), so they are null before the first classEnter. Most checks
     * hand them to StatusUtils.
     */
    private LiveStatusEnum mLiveStatus;
    private LiveTypeEnum mLiveType;
    private SwitchLineDialog mSwitchLineDialog;
    /**
     * startConnect and startConnectChat return at once after releaseAll sets this to 2, so a retry
     * that is already queued cannot reconnect a finished screen.
     */
    private int mActivityStatus = 0;//0start,1connected,2finished
    /**
     * Only WBLAYOUT means the whiteboard is big. Teacher video and student camera both count as
     * VIDELLAYOUT.
     */
    private int mCurLayout = SysConstant.WBLAYOUT;//1whiteboard,2video
    /**
     * Height-to-width ratios, where 0.75 is 4:3. mWhiteboardScale changes only in
     * onImageSizeChange, while getVideoScale puts mVideoScale back to 0.75 on every call.
     */
    private double mWhiteboardScale = 0.75, mVideoScale = 0.75;
    private boolean isDocType = false;
    private String mLocalIp, mLiveVerStreamName;
    /**
     * Bound to the main looper, so delayed whiteboard updates, surface refreshes, push restarts
     * and reconnect attempts all run on the UI thread.
     */
    private Handler mainUIHandler = new Handler(Looper.getMainLooper());
    private boolean isTopStatusVisable = true;
    private SystemNoticeView noticeSystemView;
    private int shapeIndex = 0;

    private boolean mBarrageisOpen = false;
    private boolean isFullScreen = false;
    private String curPlayUrl = null;
    private String curMusicUrl = null;

    /**
     * Counts consecutive proxy reconnect attempts. classEnter resets it to 0, and the error
     * handler finishes the activity once it exceeds SysConstant.MAX_CONNECT.
     */
    private int mainCurConnectIndex = 0;
    /**
     * Room-wide chat switch. It is true until the first enableChat message, so sending starts out
     * blocked.
     */
    private Boolean isDisableChat = true;
    /**
     * Per-user ban set by disableOneChat. In updateChatView it blocks text, voice and praise
     * whatever the other flags say.
     */
    private Boolean isForbidChat = false;
    private int mLiveModeType = SysConstant.LIVE_MODE_TYPE_NORMAL;
    private String teacherId;

    private UserProfile teacherProfile = null;
    /**
     * Whether voice messages may be sent. openAudioBtn and openVoiceBc/closeVoiceBc toggle it, and
     * classEnter resets it to false.
     */
    private boolean isOpenAudio = false;
    /**
     * Starts true, so the first onResume also runs checkNet. While it is true, playback and music
     * calls only store their URLs and do not start the player.
     */
    private boolean isActivityStop = true;
    /**
     * Stays true until the first reconnect. Only while it holds is chat history replayed and a
     * chat on/off notice posted even when the state has not changed.
     */
    private boolean isFirstConnect = true;
    /**
     * rePlayLiveMedia sets it and the video view's success or error callback clears it. While it
     * is set, line and audio/video switches are refused with a toast.
     */
    private boolean isRePlaying = false;
    /**
     * Set when a chat message arrives in landscape or full screen. The next portrait layout pass
     * stops chat playback once and clears it.
     */
    private boolean isReceverMsgForFullScreen = false;

    //摄像头
    private CameraLivingHelper liveHelper;
    /**
     * Starts at -1. startLiveStream increments it first, so the first push uses index 0 and every
     * restart gets a different stream name.
     */
    private int mediaIndex = -1;
    /**
     * Line popup items. Item i describes media server i, and updateLiveLineView matches them by
     * position.
     */
    private List<LineItemData> addrModules = null;

    /**
     * Server timestamps that compareTime subtracts and divides by 1000. A value of 0 means not yet
     * received, and compareTime waits until both have arrived.
     */
    private long beginTime = 0;
    private long sysTime = 0;
    /**
     * Set when a line is picked in the popup. It suppresses updateSysMsg and makes the next
     * successful playback or push show the line-switched toast.
     */
    private boolean isSwitchLine = false;

    private boolean isAllowMic = true;
    private boolean isAllowCamera = true;
    /**
     * Set by openLocalMic(false) so updateSysMsg shows the teacher-closed-mic notice. Reopening
     * the mic or pausing the class clears it.
     */
    private boolean isCloseMicByTea = false;
    /**
     * curAddrModule is the proxy last handed out by startConnect and is reported in userBaseInfo;
     * curChatAddrModule is the same for the chat connection.
     */
    private AddrModule curAddrModule, curChatAddrModule;//代理地址
    private boolean openCameraReq = false;
    private boolean openMicReq = false;

    /**
     * Name of this student's own pushed stream, rebuilt by each startLiveStream call.
     */
    private String curLiveStreamName = null;
    /**
     * The teacher stream. Null means there is nothing to play, and playLiveMedia and
     * rePlayLiveMedia then return early.
     */
    private String curStreamName;//直播流名称

    /**
     * At most one chooser dialog exists at a time. Every creator checks for null, and every answer
     * or closeCameraTipDialog clears the field.
     */
    private CameraChooseDialog mCameraChooseDialog = null;
    private Date downTime = null;

    /**
     * Lets releaseAll run only once even though onPause (when finishing) and onDestroy both call
     * it. It also stops both connection error handlers from scheduling retries.
     */
    private boolean isDestory = false;
    /**
     * False until the first classEnter asks for the camera and microphone. Later entries restore
     * the saved push state instead of asking again.
     */
    private boolean isRequestedMedia = false;
    /**
     * Push state saved by stopLocalCameraAndMicForErr when the proxy connection fails. Reconnect
     * and resume read it to reopen the same devices.
     */
    private boolean isOldVideoOpen = false;
    private boolean isOldAudioOpen = false;

    /**
     * These parking containers hold views that are in neither the big container nor the overlap
     * stack, so the views keep a parent.
     */
    private RelativeLayout hiden_teacher_view;
    private RelativeLayout hiden_student_view;
    private RelativeLayout hide_wb_view;

    /**
     * Created only for the customer variant in initFloatWidget; otherwise it stays null.
     */
    private FloatingAdManager floatingWidget;

    /**
     * True while mLiveModeType is the normal mode. initData sets the normal mode before any server
     * work.
     */
    public boolean isNormalLiveMode() {
        return mLiveModeType == SysConstant.LIVE_MODE_TYPE_NORMAL;
    }

    /**
     * Resets mActivityStatus, so a freshly laid-out screen starts in the not-connected state.
     */
    @Override
    protected int getLayoutId() {
        mActivityStatus = 0;
        return R.layout.activity_minilive;
    }

    /**
     * Request code for the storage request. onRequestPermissionsResult reacts only when the first
     * permission is camera or microphone, so the storage answer changes no flags here.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Asks for read and write storage together, but only when write access is missing. The request
     * is asynchronous, so the caller carries on at once.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * Order matters here. Parameters must parse before anything reads mClassModule. The normal
     * mode must be set before initProxyServer so address lookups use mServerHandler.
     * updateTopStatusLayout must create statusBarUtils before showToolsView uses it.
     */
    @Override
    protected void initData() {
        verifyStoragePermissions(this);
        GK.getConfigurater();
        Configurater.cleanConfigurater();

        AppManager.init(getApplicationContext());
        mGKReceiver = new GKReceiver(this);
        mNetWorkUtils = new NetworkMonitor(this);

        // A parsing failure shows its message and abandons the rest of setup, so no proxy lookup
        // or connection is ever started.
        try {
            initParams();
        } catch (Exception err) {
            showToast(err.getMessage());
            return;
        }

        // Outside the customer variant, the evaluate tool is dropped when the room does not
        // support evaluation.
        if (!StatusUtils.isCustomerKoo()) {
            if (!AppManager.getParamModule().isSupportEvaluate()) {
                mLiveToolsView.loadTools(false);
            }
        }

        LoadConfig.loadRawConfig();

        // String.valueOf turns a missing setting into the text "null" rather than a null
        // reference.
        String logUrl = String.valueOf(GK.getConfiguration(ConfigType.logurl.name()));
        ReportLogUtils.init(getApplicationContext(), logUrl);
        ReportLogUtils.initParams(mClassModule.getWebId(), mClassModule.getClassId(), mClassModule.getUserName());


        mLiveModeType = SysConstant.LIVE_MODE_TYPE_NORMAL;
        initProxyServer();
        mImChatSendView.setup(this, 1, new String[]{ChatConstants.DEFAULT_EMOJI_GROUP});

        isTopStatusVisable = true;
        updateTopStatusLayout();

        initReportStatus();

        initAd();
        initFloatWidget();

        // Seeds the shared network type, which the network listener in initEvent then keeps up to
        // date.
        AppManager.netWorkType = mNetWorkUtils.getNetworkType();
        mLiveVideoView.showLogo(StatusUtils.isCustomerKoo());
        if (mImChatSendView != null) {
            mImChatSendView.setIsNetBreak(!StatusUtils.isNetOk());
        }
        // May finish the activity when playback is limited to Wi-Fi. The boolean result is not
        // needed at this point.
        checkNet();
        mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
        mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);

        // Caps text messages at 150 characters.
        mImChatSendView.setMaxChars(150);

        // The voice upload handler is keyed by the class encryption key plus the room's sep and
        // exp values.
        recordAudioHandler = RecordAudioHandler.create(getApplicationContext(), mClassModule.getEncryKey(), AppManager.getParamModule().getSep(), AppManager.getParamModule().getExp());
        // Voice files are recorded into and played from one external cache directory per class id.
        String path = getExternalCacheDir().getPath() + "/" + mClassModule.getClassId();
        LogUtils.print("cachePath;" + path);
        mImChatShowView.setMediaPlayPath(path);


        mImChatSendView.setFilePath(path);
        mImChatSendView.setMaxRecordTime(60);
        // Voice sending starts off. openVoiceBc or openAudioBtn turns it on, through
        // updateChatView.
        mImChatSendView.setUserCanSendRecord(false);

        // Each start callback clears the chat list. AlarmReceiverManager.stop in releaseAll ends
        // it.
        AlarmReceiverManager.start(MiniLiveMainActivity.this, new StateCallback() {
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

        // The handler instance is not kept; its only visible effect is the callback that shows or
        // hides the user count.
        new NewSetHandler(mClassModule.getClassId(), new NewSetHandler.OnNewSetHandlerListener() {
            @Override
            public void onShowNum(boolean showNum) {
                mLiveDetailView.isShowNum(showNum);
            }
        });

        //处理配置文件
        SetConfigHandler.loadSetConfig();

        if (StatusUtils.isCustomerKoo()) {
            mLiveVideoView.showLogo(true);
        }


        // The input starts disabled. Later calls such as updateChatView only change which kinds of
        // message may be sent.
        mImChatSendView.setInputEnabled(false);


        // Glide loads the placeholder board image, which stays until showPage hides it.
        Glide.with(this)
                .load(R.drawable.whitebroadback_half)
                .into(defalutImageView);

        defalutImageView.setVisibility(View.VISIBLE);

        mLiveVideoView.isPlayDelayTime(false);
        overLapLayoutView.setClickInterver(1000);


        // Uses statusBarUtils, which updateTopStatusLayout created above.
        showToolsView();

    }

    /**
     * Only the customer variant gets the floating ad, attached to the root view and given the
     * profile name and web id.
     */
    private void initFloatWidget() {
        if (StatusUtils.isCustomerKoo()) {
            View liveRoomView = findViewById(R.id.live_root_view);
            String classId = AppManager.getUserProfile().getName() ;
            String webId = AppManager.getUserProfile().getWebId();
            floatingWidget = new FloatingAdManager(MiniLiveMainActivity.this, (ViewGroup) liveRoomView,classId,webId);
        }
    }

    private void setStatusNoColor() {
        StatusBarColorUtils.setStatusBarColor(this);
    }

    private void setStatusGrayColor() {
        StatusBarColorUtils.setStatusBarColor(this, R.color.primary_dark);
    }

    /**
     * Binds every view that the later hooks use, hides the overlays that appear only once class
     * data arrives, and ends with a first layout pass.
     */
    @Override
    protected void initView() {
        // Rotation is locked right after the listener starts. The orientation paths later in this
        // class also pass false when they update it.
        startOrientationListener();
        forbidRotation();

        mLiveVideoView = (LiveVideoView) bindViewId(R.id.livevideo_view);
        mImChatSendView = (ImChatSendView) bindViewId(R.id.ImChatSendView_view);
        mImChatShowView = (ImChatShowView) bindViewId(R.id.ImChatShowView_view);
        mLiveToolsView = (LiveToolsView) bindViewId(R.id.livetools_view);
        mPraiseView = (PraiseView) bindViewId(R.id.praise_view);

        mPraisePlusOneAnim = (PraisePlusOneAnim) bindViewId(R.id.praisePlusOne_anim);

        mTopNewsView = (TopNewsView) bindViewId(R.id.topnews_view);
        mTopNewsView.setVisibility(View.GONE);

        mBigLayoutView = (ContolerView) bindViewId(R.id.bigLayout_rl);
        mBigLayoutView.setStyle(false);
        // The line popup is anchored to the big container.
        liveLinePopView = new LiveLinePopView(this, mBigLayoutView);

        mMinlayoutView = (RelativeLayout) bindViewId(R.id.minlayout_rl);
        mWhiteBoardView = (WhiteBoardView) bindViewId(R.id.whiteboard_view);
        mWhiteBoardView.setWhitedDefaultBack();
        // Turning the board flag on matches mCurLayout starting as WBLAYOUT; updateWBView keeps
        // the two in step afterwards.
        mWhiteBoardView.setBoardFlag(true);

        mDragFrameLayout = (DragFrameLayout) bindViewId(R.id.dragFrame_layout);
        mDragFrameLayout.setVisibility(View.INVISIBLE);

        mLiveDetailView = (MiniLiveDetailView) bindViewId(R.id.liveDetail_view);
        mLiveTopBar = (MiniLiveTopBar) bindViewId(R.id.livetopbar_view);
        // The top bar and detail view stay hidden until initData calls showToolsView.
        mLiveDetailView.setVisibility(View.INVISIBLE);
        mLiveTopBar.setVisibility(View.INVISIBLE);
        mBarrageView = (BarrageView) bindViewId(R.id.barrage_View);
        markView = (RelativeLayout) bindViewId(R.id.mark_view);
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

        // Consumes every touch, so nothing under the black strip reacts while it is shown in full
        // screen.
        bottomBlack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        openAudioBtn = (AppCompatButton) findViewById(R.id.btn_openAudio);
        bottomTools = (RelativeLayout) findViewById(R.id.bottom_tools);
        bottomTools.setVisibility(View.INVISIBLE);

        cameraLivingView = (CameraLivingView) findViewById(R.id.cameraliveing_view);

        hiden_teacher_view = (RelativeLayout) findViewById(R.id.hide_teacher_container_rl);
        hiden_student_view = (RelativeLayout) findViewById(R.id.hide_student_container_rl);
        hide_wb_view = (RelativeLayout) findViewById(R.id.hide_wb_container_rl);

        overLapLayoutView = (OverLapLayoutView) findViewById(R.id.overLapLayoutView);
        audioView = (AudioView) findViewById(R.id.audio_view);
        audioView.setVisibility(View.INVISIBLE);
        classStatusTipsView = (CountDownView) findViewById(R.id.classstatus_tips_view);
        classStatusTipsView.setVisibility(View.INVISIBLE);
        noticeSystemView = (SystemNoticeView) findViewById(R.id.notice_sys_view);
        noticeSystemView.setVisibility(View.GONE);
        defalutImageView = (AppCompatImageView) findViewById(R.id.default_wb_image);

        // Runs before initData, while mWhiteboardScale still holds its default of 0.75.
        updateLayout();
        // The margins here come from the screen width alone.
        setOverLayRightCenterPos(overLapLayoutView, 0, 0);
    }

    /**
     * Moves the teacher video from its parking container into the overlap stack as type 1, unless
     * it already fills the big container. The parking container is emptied first because a view
     * can have only one parent.
     */
    private void addTeacherToOverLap() {
        if (1 != getBigContainerType()) {
            hiden_teacher_view.removeAllViews();
            overLapLayoutView.addViewOfType(mLiveVideoView, 1);
        }
    }

    /**
     * Parks the teacher video in hiden_teacher_view with overlay off. If the teacher fills the big
     * container outside share-desk mode, switchBigAndSimlle first brings the overlap's top view
     * into the big container so that the big container is not left empty.
     */
    private void removeTeacherToOverLap() {

        if (1 == getBigContainerType()
                && !StatusUtils.isShareDeskType(mLiveType)) {//如果大图是老师，则自动切换
            switchBigAndSimlle();
        }

        hiden_teacher_view.removeAllViews();
        overLapLayoutView.removeViewOfType(1);
        mLiveVideoView.setZOrderMediaOverlay(false);
        hiden_teacher_view.addView(mLiveVideoView);
    }

    /**
     * Puts the camera preview into the overlap stack unless it already fills the big container,
     * pausing it around the move. In share-desk mode it gets overlay on so it draws over the
     * teacher surface; otherwise overlay is off and setBigLayoutZorderFalse re-adds the big
     * surface.
     */
    private void addStudentToOverLap() {
        if (getBigContainerType() != 2) {//如果大图是学生则不加，其他则加入小图
            cameraLivingView.pause();
            hiden_student_view.removeAllViews();
            if (StatusUtils.isShareDeskType(mLiveType)) {
                cameraLivingView.setZOrderMediaOverlay(true);
            } else {
                cameraLivingView.setZOrderMediaOverlay(false);
                setBigLayoutZorderFalse();
            }

            overLapLayoutView.addViewOfType(cameraLivingView, 2);
            cameraLivingView.resume();
        }
    }

    /**
     * Takes the camera preview out of sight. If it fills the big container, the whiteboard
     * (normal) or the teacher video (share-desk) goes back into the big container and mCurLayout
     * follows. Otherwise the preview just leaves the overlap stack. updateLayout resizes
     * everything afterwards.
     */
    private void removeStudentFromOverLap() {
        if (2 == getBigContainerType()) {//如果大图是学生，则取出来放到前面
            if (!StatusUtils.isShareDeskType(mLiveType)) {
                hiden_student_view.removeAllViews();
                mBigLayoutView.removeAllViews();
                overLapLayoutView.removeViewOfType(0);
                mBigLayoutView.addView(mWhiteBoardView);
                mBigLayoutView.addView(mLiveDetailView);

                // The whiteboard's adjacent pages are refreshed after it is re-added.
                reloadWBImageData();
                cameraLivingView.setZOrderMediaOverlay(false);
                hiden_student_view.addView(cameraLivingView);
                mCurLayout = SysConstant.WBLAYOUT;

            } else {
                mBigLayoutView.removeAllViews();
                overLapLayoutView.removeViewOfType(1);
                mLiveVideoView.setZOrderMediaOverlay(false);
                mBigLayoutView.addView(mLiveVideoView);
                mBigLayoutView.addView(mLiveDetailView);
                mCurLayout = SysConstant.VIDELLAYOUT;
            }
        } else {
            hiden_student_view.removeAllViews();
            overLapLayoutView.removeViewOfType(2);
            cameraLivingView.setZOrderMediaOverlay(false);
            hiden_student_view.addView(cameraLivingView);
        }

        updateLayout();
    }

    //供加入视频后调用初始化zorder为false
    private void setBigLayoutZorderFalse() {
        int type = getBigContainerType();
        if (type == 1) {
            mBigLayoutView.removeAllViews();
            mLiveVideoView.setZOrderMediaOverlay(false);
            mBigLayoutView.addView(mLiveVideoView);
            mBigLayoutView.addView(mLiveDetailView);
        } else if (type == 2) {
            mBigLayoutView.removeAllViews();
            cameraLivingView.setZOrderMediaOverlay(false);
            mBigLayoutView.addView(cameraLivingView);
            mBigLayoutView.addView(mLiveDetailView);
        }
    }

    /**
     * Swaps the big container's view with the top of the overlap stack. replaceTopView receives
     * the old big view and its type and returns the view that becomes big, which gets overlay off.
     * Example: whiteboard big with teacher on top gives teacher big, mCurLayout VIDELLAYOUT, the
     * whiteboard in the stack, and a lowerBelowChild call.
     */
    private void switchBigAndSimlle() {
        View bigView = mBigLayoutView.getChildAt(0);
        // A missing or unrecognised big view is treated as the whiteboard, type 0.
        int type = 0;
        if (bigView instanceof WhiteBoardView) {
            mBigLayoutView.removeAllViews();
            type = 0;
        } else if (bigView instanceof LiveVideoView) {
            mBigLayoutView.removeAllViews();
            mLiveVideoView.setZOrderMediaOverlay(true);
            type = 1;
        } else if (bigView instanceof CameraLivingView) {
            mBigLayoutView.removeAllViews();
            cameraLivingView.setZOrderMediaOverlay(true); //把大的zorder改为true 再切换到小图，再false
            type = 2;
        }

        View smallView = overLapLayoutView.replaceTopView(bigView, type);
        if (smallView != null) {
            if (smallView instanceof CameraLivingView) {
                cameraLivingView.setZOrderMediaOverlay(false);
                mCurLayout = SysConstant.VIDELLAYOUT;
            } else if (smallView instanceof LiveVideoView) {
                mLiveVideoView.setZOrderMediaOverlay(false);
                mCurLayout = SysConstant.VIDELLAYOUT;
            } else {
                mCurLayout = SysConstant.WBLAYOUT;
            }

            // updateWBView must see the new mCurLayout before updateLayout resizes.
            updateWBView();
            mBigLayoutView.addView(smallView);
            mBigLayoutView.addView(mLiveDetailView);

            updateLayout();

            // lowerBelowChild runs only when the whiteboard was the view sent into the stack.
            if (type == 0) {
                overLapLayoutView.lowerBelowChild();
            }

            if (mCurLayout == SysConstant.WBLAYOUT) {
                reloadWBImageData();
            }

        }
    }

    /**
     * Created lazily by updateTopStatusLayout. showToolsView and hidenToolsView use it without a
     * null check.
     */
    WindowHelper statusBarUtils;

    private void updateTopStatusLayout() {
        if (statusBarUtils == null) {
            statusBarUtils = new WindowHelper(this);
        }

        // Window settings are reapplied and full screen is cleared on every call, including after
        // taps and configuration changes.
        statusBarUtils.applyWindowSettings();
        statusBarUtils.setFullscreen(false);
    }

    private void showToolsView() {
        mLiveTopBar.setVisibility(View.VISIBLE);
        mLiveDetailView.setVisibility(View.VISIBLE);
        statusBarUtils.setFullscreen(false);

    }

    /**
     * Landscape also enters full-screen window mode; portrait keeps the status bar.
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
     * Only wires listeners. Nothing here runs until the user, the network or a connection acts.
     */
    @Override
    protected void initEvent() {

        // The notice buttons open system settings for permission code 1 (microphone) or 2
        // (camera), the same codes the permission checks use.
        noticeSystemView.setGoSettingListener(new SystemNoticeView.GoSettingListener() {
            @Override
            public void onSettingMicClick() {
                openMicPermissionDialog();
            }

            @Override
            public void onSettingCameraClick() {
                openCameraPermission();
            }
        });

        liveLinePopView.setOnRefreshListener(new LiveLinePopView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startTestSpeed();
            }
        });

        // Line ids are the list positions written by initLiveLineData, so parseInt yields the
        // media server index. Picking the current line, being offline or a replay in progress
        // changes nothing. Otherwise the index moves, the teacher stream and the local push
        // restart on the new server, and the popup refreshes.
        liveLinePopView.setOnLineIdCheckListener(new LiveLinePopView.OnLineIdCheckListener() {
            @Override
            public void onLineIdCheck(String lineId) {
                Integer id = Integer.parseInt(lineId);
                if (mServerHandler.getMediaListManager().getIndex() == id) {
                } else {
                    if (UIUtils.isNoNetWorkTip()) {

                    } else {
                        if (isRePlaying) {
                            showToast(R.string.switchMediaing);
                        } else {
                            isSwitchLine = true;
                            mServerHandler.getMediaListManager().setIndex(id);
                            rePlayLiveMedia();
                            reOpenLocalMedia();
                            updateLiveLineView();
                        }
                    }
                }
            }
        });

        overLapLayoutView.setDragFrameListener(new OverLapLayoutListener() {
            @Override
            public void dragMoving() {

            }

            @Override
            public void dragMoveEnd() {

            }

            // A click on the stack swaps its top view with the big container.
            @Override
            public void onClick() {
                switchBigAndSimlle();
            }

            // Only the two surface views have their z-order set here. Returning false leaves any
            // other view to the stack itself.
            @Override
            public boolean setZorder(View view, boolean overlay) {
                if (view instanceof LiveVideoView) {
                    mLiveVideoView.setZOrderMediaOverlay(overlay);
                    return true;
                } else if (view instanceof CameraLivingView) {
                    cameraLivingView.setZOrderMediaOverlay(overlay);
                    return true;
                }
                return false;
            }

            // When the whiteboard is next on top, the big container is rebuilt around the surface
            // that was not on top: the teacher video if the camera was on top, the camera if the
            // teacher was, both with overlay off. When a surface is next on top, only its overlay
            // flag is raised so it draws above the big surface.
            @Override
            public void onSwitchTop(View topView, View nextTopView) {
                if (nextTopView instanceof WhiteBoardView) {
                    if (topView instanceof CameraLivingView) {
                        cameraLivingView.setZOrderMediaOverlay(false);
                        mBigLayoutView.removeAllViews();
                        mLiveVideoView.setZOrderMediaOverlay(false);
                        mBigLayoutView.addView(mLiveVideoView);
                        mBigLayoutView.addView(mLiveDetailView);
                    } else if (topView instanceof LiveVideoView) {
                        mLiveVideoView.setZOrderMediaOverlay(false);
                        mBigLayoutView.removeAllViews();
                        cameraLivingView.setZOrderMediaOverlay(false);
                        mLiveVideoView.setZOrderMediaOverlay(false);
                        mBigLayoutView.addView(cameraLivingView);
                        mBigLayoutView.addView(mLiveDetailView);
                    }
                } else if (nextTopView instanceof CameraLivingView) {
                    cameraLivingView.setZOrderMediaOverlay(true);
                } else if (nextTopView instanceof LiveVideoView) {
                    mLiveVideoView.setZOrderMediaOverlay(true);
                }
            }
        });

        // Local voice toggle. The button text switches between "open voice" and "close voice", and
        // updateChatView then applies the combined chat rules, which may still block recording.
        openAudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOpenAudio) {//关闭
                    mImChatSendView.setUserCanSendRecord(false);
                    isOpenAudio = false;
                    openAudioBtn.setText("打开语音");
                } else {
                    mImChatSendView.setUserCanSendRecord(true);
                    isOpenAudio = true;
                    openAudioBtn.setText("关闭语音");
                }

                updateChatView();
            }
        });

        mImChatSendView.setVoiceListener(new RecordCallback() {
            @Override
            public void onStartRecord() {
                // Rotation stays locked while recording.
                setCanRotation(false);
                mImChatShowView.clearMessages();
            }


            @Override
            public void onStopRecord(long spendTimeRecord, String filePath, String recordName) {
                setCanRotation(false);
                ChatWebModle chatModle = new ChatWebModle();
                chatModle.setName(mClassModule.getUserName());
                chatModle.setMsgSource(1);
                chatModle.setTime(0);
                chatModle.setType(0);
                chatModle.setAccountType(0);
                ChatWebModle.RecordData recordData = new ChatWebModle.RecordData(String.valueOf(spendTimeRecord), recordName, filePath);

                chatModle.setRecordData(recordData);

                mImChatShowView.postWebMessage(chatModle);

                startUpLoadMp3(spendTimeRecord, filePath, recordName);
            }

            @Override
            public void onTeacherStop() {

            }
        });

        switchLayoutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click that falls inside ButtonUtils' 2000 window after the previous one is
                // ignored.
                if (!ButtonUtils.isFastDoubleClick(2000)) {
                    if (isWBLayout()) {
                        switchVideoLayout();
                    } else {
                        switchWBLayout();
                    }
                }
            }
        });

        showMinVideoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMinVideoImageView.setVisibility(View.GONE);
            }
        });

        hidenMinVideoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMinVideoImageView.setVisibility(View.VISIBLE);
            }
        });

        // Keeps AppManager.netWorkType at 0 for mobile, 1 for Wi-Fi and -1 when disconnected. The
        // value -1 stops push restarts and resume reopens elsewhere.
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
            }

            @Override
            public void onDisconnect() {
                AppManager.netWorkType = -1;
                if (mImChatSendView != null) {
                    mImChatSendView.setIsNetBreak(true);
                }
            }
        });

        // Stores the Wi-Fi-only setting and re-runs checkNet, which finishes the activity when
        // playback is no longer allowed. A kick-out broadcast shows a toast and finishes.
        mGKReceiver.setOnGKReceiverListener(new GKReceiver.OnGKReceiverListener() {
            @Override
            public void onNetWorkTypeListener(int netWorkType, boolean onlyWifiPlay) {
                AppManager.getParamModule().setOnlyWifyPlay(onlyWifiPlay);
                if (!checkNet()) {

                }
            }


            @Override
            public void onKickOutTypeListener() {
                showToast(R.string.loginother);
                finish();
            }
        });

        // A double tap toggles full screen; a single tap toggles the top bar and detail view.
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


        mLiveTopBar.setOnLiveTopBarListener(new MiniLiveTopBar.OnLiveTopBarListener() {
            @Override
            public void onLeftClick() {
                // In landscape the left button rotates back instead of leaving. In portrait it
                // first leaves full screen and only then finishes.
                if (!isVerticalScreen) {
                    setHandToRotate(true);
                } else {
                    if (isFullScreen) {
                        isFullScreen = false;
                        updateLayout();
                    } else {
                        finish();
                    }
                }
            }

            // Turning the barrage off also clears what is already on screen.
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

            @Override
            public void onSetClick() {
                // The line popup is blocked until class has started.
                if (StatusUtils.isNoStartClassLive(mLiveStatus)) {
                    showToast(R.string.diableoper);
                } else {
                    liveLinePopView.show();
                }
            }
        });

        // Tapping the mark view toggles the tool bars and reapplies window settings.
        markView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    hidenToolsView();

                } else {
                    showToolsView();

                }

                updateTopStatusLayout();
            }
        });

        mWhiteBoardView.setOnWhiteBoardViewListener(new WhiteBoardView.OnWhiteBoardViewListener() {
            // A page taller than it is wide counts as a document: its scale is 70% of the screen
            // height over the screen width, so a 1080×1920 screen gives 1344/1080 ≈ 1.24. Wider
            // pages use 0.75. A scale above 1 in landscape whiteboard layout enters full screen
            // and rotates; a smaller scale leaves full screen if it was on.
            @Override
            public void onImageSizeChange(final int width/*原始图片宽*/, final int height/*原始图片高*/) {
                if (liveLinePopView != null) {
                    liveLinePopView.hide();
                }
                if (height > width) {//doc
                    isDocType = true;

                    final int bigScreenWidth = ScreenUtils.getScreenWidth(MiniLiveMainActivity.this);//大的容器宽
                    final int bigScreenHeight = ScreenUtils.getScreenHeight(MiniLiveMainActivity.this);

                    int curWidth = bigScreenWidth;
                    int curHeight = (int) (bigScreenHeight * 0.7);

                    // Multiplying by 1.0 makes the division floating point instead of integer.
                    mWhiteboardScale = curHeight / (curWidth * 1.0);

                    if (!StatusUtils.isShareDeskType(mLiveType)) {//不是共享桌面
                        enableOrientationListener(false);
                    } else {
                        enableOrientationListener(false);
                    }

                } else {
                    isDocType = false;
                    mWhiteboardScale = 0.75;
                    enableOrientationListener(false);
                }

                if (mWhiteboardScale > 1) {
                    if (!isVerticalScreen && isWBLayout()) {
                        isFullScreen = true;
                        setHandToRotate(true);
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
                // Asks the server for the page's shapes; the answer arrives in getShapesRS.
                mLiveConnectClient.ClientInvokeGetShapesRQFun(pageId);
            }

            // A page tap also closes the keyboard and the input bar, besides toggling the tool
            // bars.
            @Override
            public void onPageClick() {
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    hidenToolsView();
                } else {
                    showToolsView();
                }
                updateTopStatusLayout();
                hideChatView();
            }

            @Override
            public void onPageDoubleClick() {
                switchFullScreen();
            }
        });

        // Success and error both clear isRePlaying and isSwitchLine. Only success shows the
        // line-switched toast.
        mLiveVideoView.setILiveViewListener(new LiveVideoView.ILiveViewListener() {
            @Override
            public void onSuccess() {
                isRePlaying = false;
                if (isSwitchLine) {
                    showToast(R.string.switchLineSuccess);
                }
                isSwitchLine = false;

                updateLayout();

                // A stream with video puts the teacher into the overlap stack unless the teacher
                // is already big. An audio-type class shows the audio indicator instead.
                if (mLiveVideoView.hasVideo()) {
                    View bigView = mBigLayoutView.getChildAt(0);
                    if (!(bigView instanceof LiveVideoView)) {
                        addTeacherToOverLap();
                    }
                } else if (StatusUtils.isAudioType(mLiveType)) {
                    audioView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onError(int err, String msg) {
                isRePlaying = false;
                isSwitchLine = false;
            }
        });

        // Text goes out only when online and when the chat module check returns false. The chat
        // connection is preferred; otherwise the live connection sends the text with a 0 argument.
        mImChatSendView.setOnSendMsgListener(new OnSendMsgListener() {
            @Override
            public void sendMessage(String msg) {

                if (UIUtils.isNoNetWorkTip()) {

                } else {
                    // A true result from isPermisionModule drops the message without sending it.
                    if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) {

                    } else {
                        if (mChatConnectClient != null && mChatConnectClient.isConnected()) {
                            mChatConnectClient.ClientInvokeSend(msg
                                    , AppManager.getUserProfile().getUserId()
                                    , AppManager.getUserProfile().getName()
                                    , AppManager.getUserProfile().getUserType()
                                    , AppManager.getUserProfile().getAccountType());
                        } else {
                            if (mLiveConnectClient != null) {
                                mLiveConnectClient.ClientInvokeSend(msg, 0);
                            }
                        }

                        bottomTools.setVisibility(View.INVISIBLE);

                    }
                }

            }

            @Override
            public void sendError(int errCode) {
                if (UIUtils.isNoNetWorkTip()) {

                } else {
                    // Only the too-many and empty send errors get toasts; other codes do nothing.
                    if (errCode == ChatConstants.SEND_TOO_MANY) {
                        showToast(R.string.sendmoremsg);
                    } else if (errCode == ChatConstants.SEND_EMPTY) {
                        showToast(R.string.sendnullmsg);
                    }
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
            // Switches between the full stream and audio only. The toast names the new mode: if
            // audio-only was on, switchvideook shows before the flag flips. Audio-type classes
            // cannot switch, and a replay in progress blocks it.
            @Override
            public void onClickAVBtn() {
                if (!isCanOper()) return;
                if (!UIUtils.isNoNetWorkTip()) {
                    if (UIUtils.isFreeUserOperSwitchAV()) {

                    } else {
                        if (StatusUtils.isAudioType(mLiveType)) {
                            showToast(R.string.nosupportswitchvideo);
                        } else {
                            if (isRePlaying) {
                                showToast(R.string.switchMediaing);
                            } else {
                                if (mIsOnlyPlayAudio) {
                                    showToast(R.string.switchvideook);
                                } else {
                                    showToast(R.string.switchaudiook);
                                }
                                mIsOnlyPlayAudio = !mIsOnlyPlayAudio;
                                mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
                                mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
                                rePlayLiveMedia();
                            }
                        }
                    }
                }
            }

            // Ignored while the send view is visible, before class in big-class mode, or on the
            // last plan.
            @Override
            public void onClickLineBtn() {
                if (UIUtils.isVisable(mImChatSendView)) {
                    return;
                } else if (!isCanOper()) {
                    return;
                } else {
                    if (isLastPlan()) {
                        return;
                    } else {
                        showSwitchLineDialog();
                    }
                }
            }

            @Override
            public void onClickChatBtn() {
                bottomTools.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onClickEvalute() {
                popEvaluteViewDialog();
            }
        });

        // Praise goes to the teacher's web id; the server answers through sendPraseRs and
        // praseCount. Nothing is sent before a teacher profile is known or after class ends.
        mPraiseView.setOnPariseClickListener(new PraiseView.OnPariseClickListener() {
            @Override
            public void onPariseClick() {
                if (!UIUtils.isNoNetWorkTip()) {
                    if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) {

                    } else {
                        if (StatusUtils.isOverClassLive(mLiveStatus)) {
                            showToast(R.string.cannotzanforover);
                        } else if (teacherProfile == null) {
                            showToast(R.string.noTeacherNoPraise);
                        } else {
                            if (mLiveConnectClient != null) {
                                mLiveConnectClient.ClientInvokeSendPraiseFun(teacherProfile.getWebId());
                            }
                        }

                    }
                }
            }
        });

        mTopNewsView.setOnTopNewsClick(new TopNewsView.OnTopNewsClick() {
            @Override
            public void onCloseBtnClick() {
                mTopNewsView.cleanMsg();
            }

            // A linked notice opens in the same dialog type as evaluations.
            @Override
            public void onLinkedClick(String url) {
                new EvaluteViewDialog(MiniLiveMainActivity.this, url).show();
            }
        });

        // Same checks as the tools view, except that the network check comes before isCanOper.
        mLiveDetailView.setOnLiveDetailListener(new MiniLiveDetailView.OnLiveDetailListener() {
            @Override
            public void onSwitchLineClick() {
                if (!isCanOper()) return;
                if (isLastPlan()) {
                    return;
                } else {
                    showSwitchLineDialog();
                }
            }

            @Override
            public void onSwitchAVClick() {
                if (UIUtils.isNoNetWorkTip()) {

                } else {
                    if (!isCanOper()) return;
                    if (UIUtils.isFreeUserOperSwitchAV()) {

                    } else {
                        if (StatusUtils.isAudioType(mLiveType)) {
                            showToast(R.string.nosupportswitchvideo);
                        } else {
                            if (isRePlaying) {
                                showToast(R.string.switchMediaing);
                            } else {

                                if (mIsOnlyPlayAudio) {
                                    showToast(R.string.switchvideook);
                                } else {
                                    showToast(R.string.switchaudiook);
                                }

                                mIsOnlyPlayAudio = !mIsOnlyPlayAudio;
                                mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
                                mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
                                rePlayLiveMedia();
                            }
                        }
                    }

                }

            }
        });
    }

    /**
     * Offline, or when the evaluation module check returns true, nothing happens. The customer
     * variant opens its evaluate URL in a dialog when one is set. Otherwise, if evaluation is
     * supported and class has started, the evaluate object is broadcast as a Serializable extra
     * named "obj". endClass calls this too.
     */
    private void popEvaluteViewDialog() {
        if (UIUtils.isNoNetWorkTip()) {

        } else {
            if (StatusUtils.isPermisionModule(ModulePermisionData.EVALUATION_MODULE)) {

            } else {
                if (StatusUtils.isCustomerKoo()) {
                    if (!StringHelper.isEmpty(AppManager.getParamModule().getEvaluateUrl())) {
                        new EvaluteViewDialog(MiniLiveMainActivity.this, AppManager.getParamModule().getEvaluateUrl()).show();
                    }
                } else {
                    if (AppManager.getParamModule().isSupportEvaluate()) {
                        if (StatusUtils.isNoStartClassLive(mLiveStatus)) {
                            showToast(R.string.pingjiadisable);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("com.ixleria.android.receiver.livevaluate");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("obj", (Serializable) AppManager.getParamModule().getEvaluteObj());

                            intent.putExtras(bundle);
                            // With a null permission, any registered receiver for the action gets
                            // the broadcast.
                            sendBroadcast(intent, null);
                        }
                    }
                }
            }

        }
    }

    /**
     * The dialog and its line list are built once and reused, so the list shows the servers as
     * they were at first opening. A null list means the media list is not ready; nothing is
     * cached, so the next call tries again.
     */
    private void showSwitchLineDialog() {
        if (UIUtils.isFreeUserOperSwitchLine()) {

        } else {
            if (mSwitchLineDialog == null) {
                final List<SwitchLineModule> switchLineModuleList = getLineList();
                if (switchLineModuleList == null) {
                    return;
                }

                mSwitchLineDialog = new SwitchLineDialog(MiniLiveMainActivity.this, switchLineModuleList);
                mSwitchLineDialog.setOnSwitchLineItemClickListener(new SwitchLineDialog.OnSwitchLineItemClickListener() {
                    @Override
                    public void onLineItemClick(int index) {
                        if (UIUtils.isNoNetWorkTip()) {
                            mSwitchLineDialog.dismiss();
                        } else {
                            // While a replay is running, the pick is refused and the dialog stays
                            // open.
                            if (isRePlaying) {
                                showToast(R.string.switchMediaing);
                                mSwitchLineDialog.show();
                            } else {
                                SwitchLineModule curItem = switchLineModuleList.get(index);
                                if (curItem != null) {
                                    if (curItem.isSelect()) {
                                        showToast(R.string.switchCurLine);
                                        mSwitchLineDialog.dismiss();
                                    } else {

                                        // The old line name is read before setSelectLine moves the
                                        // selection.
                                        String oldLineName = LineConvertUtil.getLineName(mSwitchLineDialog.getSelectIndex());
                                        String newLineName = LineConvertUtil.getLineName(index);

                                        showToast(LineConvertUtil.getLineName(index) + getString(R.string.switchlineok));
                                        mSwitchLineDialog.setSelectLine(index);
                                        // Big-class mode moves the index on mVerServerHandler,
                                        // matching the handler getCurAddr reads.
                                        if (isBigClass()) {
                                            mVerServerHandler.getMediaListManager().setIndex(index);
                                        } else {
                                            mServerHandler.getMediaListManager().setIndex(index);
                                        }
                                        rePlayLiveMedia();
                                        mSwitchLineDialog.dismiss();

                                        if (StatusUtils.isClassLive(mLiveStatus) && SetConfigHandler.isOpenSwitchLineLog()) {
                                            // The log text reads "from <old> switched to <new>".
                                            // It is sent only during class and only when the
                                            // config enables switch-line logging.
                                            String switchString = "从" + oldLineName + "切换到" + newLineName;
                                            ReportLogUtils.reportLog(switchString);
                                        }
                                    }
                                }
                            }

                        }
                    }
                });
            }

            mSwitchLineDialog.show();
        }


    }

    /**
     * Back unwinds one step at a time: landscape rotates back, full screen exits, and only then do
     * playback and music stop before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (!isVerticalScreen) {
            setHandToRotate(true);
            return;
        }

        if (isFullScreen) {
            isFullScreen = false;
            updateLayout();
            return;
        }

        if (mLiveVideoView.isPlaying()) {
            mLiveVideoView.stopPlay();
        }

        if (mLiveVideoView.isMusicPlay()) {
            mLiveVideoView.stopPlayMusic();
        }

        finish();
    }

    /**
     * Returning from onStop re-runs checkNet, which may finish the activity, then restarts the
     * teacher stream and music from the saved URLs and reopens local devices. If the activity was
     * not stopped, only the local device check runs. The first resume also passes through
     * checkNet, because isActivityStop starts true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (liveHelper != null) {
            liveHelper.isPush(true);
        }

        if (!isActivityStop || checkNet()) {
            try {

                // Saved URLs are replayed only after a stop, because onStop stopped the stream and
                // paused the music.
                if (!StringHelper.isEmpty(curPlayUrl) && isActivityStop) {
                    mLiveVideoView.startPlay(curPlayUrl);
                }

                if (!StringHelper.isEmpty(curMusicUrl) && isActivityStop) {
                    mLiveVideoView.startPlayMusic(curMusicUrl);
                }
            } catch (Exception err) {
                LogUtils.printError(err.getMessage());
            }
            isActivityStop = false;
            // Reopens the camera or microphone if permissions were granted in settings or the push
            // was interrupted.
            openLocalCameraAndMicForResume();
        } else {
            isActivityStop = false;
        }
    }

    /**
     * Releasing while finishing frees players and connections early; the later call from onDestroy
     * then returns at once.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            releaseAll();
        }
    }

    /**
     * The teacher stream is stopped, but curPlayUrl is kept so onResume can restart it; music is
     * only paused. A running local push is stopped and the preview parked.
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

        if (liveHelper != null) {
            liveHelper.isPush(false);
        }

        if (cameraLivingView != null && (cameraLivingView.isPushAudio() || cameraLivingView.isPushVideo())) {
            cameraLivingView.stop();
            // The preview leaves the overlap because its push has stopped.
            removeStudentFromOverLap();
        }
    }

    @Override
    protected void onDestroy() {
        releaseAll();
        super.onDestroy();
    }

    /**
     * Tears down in one pass: players, both connections, the whiteboard, reporting, the receiver,
     * the network monitor, the chat list, the push and the alarm. Setting mActivityStatus to 2
     * makes any queued startConnect return.
     */
    private void releaseAll() {
        if (isDestory) {
            return;
        }
        isDestory = true;
        mLiveVideoView.stopPlay();

        if (mLiveVideoView.isMusicPlay()) {
            mLiveVideoView.stopPlayMusic();
        }

        if (mLiveConnectClient != null) {
            mLiveConnectClient.release();
        }
        if (mChatConnectClient != null) {
            mChatConnectClient.release();
        }
        if (mLiveVideoView != null) {
            // stopLiveMedia clears curPlayUrl and curStreamName and parks the teacher view before
            // the player is released.
            stopLiveMedia();
            mLiveVideoView.release();
        }
        if (mWhiteBoardView != null) {
            mWhiteBoardView.release();
        }
        mActivityStatus = 2;

        leaveForReport();
        if (mGKReceiver != null) {
            // The receiver is given the activity so it can detach itself.
            mGKReceiver.onDestory(this);
        }

        if (mNetWorkUtils != null) {
            mNetWorkUtils.unregister();
        }

        if (mImChatShowView != null) {
            mImChatShowView.clearMessages();
        }

        if (liveHelper != null) {
            liveHelper.stop();
        }
        // Tells listeners the student has left, carrying the reporter's progress object.
        quiteBroadcast();
        AlarmReceiverManager.stop();
    }


    /**
     * Sizes depend on orientation, so every change reruns updateLayout and the window settings and
     * closes the input bar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
        updateTopStatusLayout();
        hideChatView();
    }


    private void switchWBLayout() {
    }

    private void switchVideoLayout() {
    }

    /**
     * Four cases. Whiteboard big in portrait: big is screen width × whiteboard scale, small is a
     * third of the width × 0.75. Whiteboard big in landscape or full screen: big fills the screen,
     * small is width/5 (width/4 in full screen). Video big in portrait: big is width × 0.75, small
     * is a third × whiteboard scale. Video big in landscape: big fills the screen, small is
     * width/5 × whiteboard scale.
     */
    private void updateLayout() {
        if (bottomBlack == null) {
            // Returns early when called before initView has bound the views.
            return;
        }
        bottomBlack.setVisibility(View.GONE);
        hidenMinVideoImageView.setVisibility(View.VISIBLE);
        if (isWBLayout()) {//布局点：电子白板
            mWhiteBoardView.setScanScroll(true);
            if (isVerticalScreen && !isFullScreen) {//活动页竖
                mLiveDetailView.updateLayout(true);
                mBarrageView.setVisibility(View.INVISIBLE);

                int bigScreenWidth = ScreenUtils.getScreenWidth(this);//大的容器宽
                int bigScreenHeight = ScreenUtils.getScreenHeight(this);//大的容器高

                ////big容器大小
                int bigContainerW = bigScreenWidth;
                // Example: 1080 wide at 0.75 gives a 1080×810 big container, a 360×270 small one,
                // and drag-frame margins of 720 and 540.
                int bigContainerH = (int) (bigContainerW * mWhiteboardScale);
                //更新容器宽高
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                layoutParams.width = bigContainerW;
                layoutParams.height = bigContainerH;
                mBigLayoutView.setLayoutParams(layoutParams);

                mVideoScale = getVideoScale();
                //小容器大小
                int smallContainerW = bigContainerW / 3;
                int smallContainerH = (int) (smallContainerW * mVideoScale);
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                frameParams.width = smallContainerW;
                frameParams.height = smallContainerH;
                mMinlayoutView.setLayoutParams(frameParams);//设置了视频的宽高

                //小容器可移动位置
                mDragFrameLayout.updateCanDranPos(bigScreenWidth, bigScreenHeight);

                if (mLiveVideoView != null) {
                    // In whiteboard layout the video view is given the small size; in video layout
                    // it gets the big size.
                    mLiveVideoView.onWHChange(smallContainerW, smallContainerH);
                }

                // The audio indicator sits 60dp in from the right and 50dp above the big
                // container's bottom.
                setAudioViewRightCenterPos(audioView, bigScreenWidth, bigContainerH);

                RelativeLayout.LayoutParams rlParamsDragFrame = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                rlParamsDragFrame.setMargins(bigContainerW - smallContainerW, bigContainerH - smallContainerH, 0, 0);
                rlParamsDragFrame.width = smallContainerW;
                rlParamsDragFrame.height = smallContainerH;
                mDragFrameLayout.setLayoutParams(rlParamsDragFrame);

                showMinVideoImageView.setVisibility(View.GONE);
                hidenMinVideoImageView.setVisibility(View.GONE);

                if (isReceverMsgForFullScreen) {
                    mImChatShowView.stopPlayback();
                }
                isReceverMsgForFullScreen = false;
            } else {//活动页横，或者竖屏全屏
                mLiveDetailView.updateLayout(false);
                mBarrageView.setVisibility(View.VISIBLE);
                int bigScreenWidth = ScreenUtils.getScreenWidth(this);//大的容器宽
                int bigScreenHeight = ScreenUtils.getScreenHeight(this);//大的容器高
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                layoutParams.width = bigScreenWidth;
                layoutParams.height = bigScreenHeight;
                mBigLayoutView.setLayoutParams(layoutParams);//设置整个UI宽高

                int factor = 5;
                if (isFullScreen) {
                    bottomBlack.setVisibility(View.VISIBLE);
                    // Full screen uses a larger small view (on a 1920-wide screen, 480×360 instead
                    // of 384×288), and the black strip covers the bottom.
                    factor = 4;
                }

                int smallContainerW = bigScreenWidth / factor;
                mVideoScale = getVideoScale();
                int smallContainerH = (int) (smallContainerW * mVideoScale);

                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                frameParams.width = smallContainerW;
                frameParams.height = smallContainerH;
                mMinlayoutView.setLayoutParams(frameParams);//设置了视频的宽高

                //小容器可移动位置
                mDragFrameLayout.updateCanDranPos(bigScreenWidth, bigScreenHeight);

                if (mLiveVideoView != null) {
                    mLiveVideoView.onWHChange(smallContainerW, smallContainerH);
                }

                RelativeLayout.LayoutParams rlParamsDragFrame = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                rlParamsDragFrame.setMargins(bigScreenWidth - smallContainerW, bigScreenHeight - smallContainerH, 0, 0);
                rlParamsDragFrame.width = smallContainerW;
                rlParamsDragFrame.height = smallContainerH;
                mDragFrameLayout.setLayoutParams(rlParamsDragFrame);
            }
        } else {
            mWhiteBoardView.setScanScroll(false);
            if (isVerticalScreen) {//视频竖屏
                mLiveDetailView.updateLayout(true);
                mBarrageView.setVisibility(View.INVISIBLE);
                mVideoScale = getVideoScale();
                int bigScreenWidth = ScreenUtils.getScreenWidth(this);//big容器宽
                int bigScreenHeight = ScreenUtils.getScreenHeight(this);//big容器高
                int bigW = bigScreenWidth;
                int bigH = (int) (bigW * mVideoScale);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                layoutParams.width = bigW;
                layoutParams.height = bigH;
                mBigLayoutView.setLayoutParams(layoutParams);//设置整个UI宽高


                int smallContainerW = bigScreenWidth / 3;
                // In video layout the small container holds the whiteboard, so it uses the
                // whiteboard scale; a document scale of about 1.24 on a 1080-wide screen gives
                // roughly 360×448.
                int smallContainerH = (int) (smallContainerW * mWhiteboardScale);
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                frameParams.width = smallContainerW;
                frameParams.height = smallContainerH;
                mMinlayoutView.setLayoutParams(frameParams);//设置了视频的宽高

                if (mLiveVideoView != null) {
                    mLiveVideoView.onWHChange(bigW, bigH);
                }

                //小容器可移动位置
                mDragFrameLayout.updateCanDranPos(bigScreenWidth, bigScreenHeight);

                setAudioViewRightCenterPos(audioView, bigScreenWidth, bigH);

                RelativeLayout.LayoutParams rlParamsDragFrame = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                rlParamsDragFrame.setMargins(bigScreenWidth - smallContainerW, bigH - smallContainerH, 0, 0);
                rlParamsDragFrame.width = smallContainerW;
                rlParamsDragFrame.height = smallContainerH;
                mDragFrameLayout.setLayoutParams(rlParamsDragFrame);

                showMinVideoImageView.setVisibility(View.GONE);
                hidenMinVideoImageView.setVisibility(View.GONE);
                if (isReceverMsgForFullScreen) {
                    mImChatShowView.stopPlayback();
                }
                isReceverMsgForFullScreen = false;

            } else {//视频横屏
                mLiveDetailView.updateLayout(false);
                mBarrageView.setVisibility(View.VISIBLE);
                mVideoScale = getVideoScale();
                int bigScreenWidth = ScreenUtils.getScreenWidth(this);//大的容器宽
                int bigScreenHeight = ScreenUtils.getScreenHeight(this);//大的容器高
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                layoutParams.width = bigScreenWidth;
                layoutParams.height = bigScreenHeight;
                mBigLayoutView.setLayoutParams(layoutParams);//设置整个UI宽高

                int smallContainerW = bigScreenWidth / 5;
                int smallContainerH = (int) (smallContainerW * mWhiteboardScale);
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                frameParams.width = smallContainerW;
                frameParams.height = smallContainerH;
                mMinlayoutView.setLayoutParams(frameParams);//设置了视频的宽高

                if (mLiveVideoView != null) {
                    mLiveVideoView.onWHChange(bigScreenWidth, bigScreenHeight);
                }

                //小容器可移动位置
                mDragFrameLayout.updateCanDranPos(bigScreenWidth, bigScreenHeight);

                RelativeLayout.LayoutParams rlParamsDragFrame = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                rlParamsDragFrame.setMargins(bigScreenWidth - smallContainerW, bigScreenHeight - smallContainerH, 0, 0);
                rlParamsDragFrame.width = smallContainerW;
                rlParamsDragFrame.height = smallContainerH;
                mDragFrameLayout.setLayoutParams(rlParamsDragFrame);
            }
        }

        updateMinLayout();

        // The top bar uses its portrait style only in portrait without full screen.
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
     * Always returns 0.75 and writes it into mVideoScale, so any other value left in that field is
     * overwritten on the next layout.
     */
    private double getVideoScale() {
        mVideoScale = 0.75;
        return mVideoScale;
    }

    /**
     * Video and audio classes put the whiteboard big, and audio classes also drop the teacher from
     * the stack. Share-desk classes put the teacher big. Any other type only gets the board-flag
     * refresh.
     */
    private void updateLayoutByLiveType() {
        audioView.setVisibility(View.INVISIBLE);

        if (StatusUtils.isVideoType(mLiveType)) {

            switchWBLayout();
            mCurLayout = SysConstant.WBLAYOUT;

            switchToBigPPT();

        } else if (StatusUtils.isAudioType(mLiveType)) {//语音，去掉老师，切换到大白板
            overLapLayoutView.removeViewOfType(1);
            switchWBLayout();
            mCurLayout = SysConstant.WBLAYOUT;

            switchToBigPPT();

        } else if (StatusUtils.isShareDeskType(mLiveType)) {//共享桌面 大的老师，小的白板
            switchVideoLayout();
            mCurLayout = SysConstant.VIDELLAYOUT;

            switchToBigTeacherVideo();

        }

        updateWBView();
    }

    /**
     * Puts the teacher video into the big container. When the camera preview is big, the container
     * is cleared first, so getBigContainerType reads the empty container as 0 and
     * addStudentToOverLap moves the preview into the stack. When the whiteboard is big, the
     * teacher leaves the stack for the big container. Nothing happens when the teacher is already
     * big.
     */
    private void switchToBigTeacherVideo() {
        if (2 == getBigContainerType()) {
            hiden_teacher_view.removeAllViews();
            hiden_student_view.removeAllViews();
            mBigLayoutView.removeAllViews();
            overLapLayoutView.removeViewOfType(0);
            addStudentToOverLap();
            mBigLayoutView.addView(mLiveVideoView);
            mBigLayoutView.addView(mLiveDetailView);
            mCurLayout = SysConstant.VIDELLAYOUT;

            updateWBView();
            updateLayout();

        } else if (1 != getBigContainerType()) {
            hiden_teacher_view.removeAllViews();
            if (getBigContainerType() == 0) {
                View child = mBigLayoutView.getChildAt(0);
                mBigLayoutView.removeAllViews();
            } else {
                mBigLayoutView.removeAllViews();
            }
            overLapLayoutView.removeViewOfType(1);
            mBigLayoutView.addView(mLiveVideoView);
            mBigLayoutView.addView(mLiveDetailView);
            mCurLayout = SysConstant.VIDELLAYOUT;

            updateWBView();
            updateLayout();

        }

    }

    /**
     * Puts the whiteboard back into the big container and sends the previous big surface into the
     * stack with overlay on. oldType is read before removeAllViews, because the empty container
     * would read as 0 afterwards.
     */
    private void switchToBigPPT() {
        if (getBigContainerType() != 0) {
            int oldType = getBigContainerType();
            mBigLayoutView.removeAllViews();
            hide_wb_view.removeAllViews();
            overLapLayoutView.removeViewOfType(0);

            mBigLayoutView.addView(mWhiteBoardView);
            mBigLayoutView.addView(mLiveDetailView);
            if (oldType == 1) {
                mLiveVideoView.setZOrderMediaOverlay(true);
                overLapLayoutView.addViewOfType(mLiveVideoView, 1);
            } else {
                cameraLivingView.setZOrderMediaOverlay(true);
                overLapLayoutView.addViewOfType(cameraLivingView, 2);
            }

            mCurLayout = SysConstant.WBLAYOUT;

            updateWBView();
            updateLayout();
            reloadWBImageData();
        }
    }


    private void updateMinLayout() {
        if (StatusUtils.isVideoType(mLiveType) || StatusUtils.isAudioType(mLiveType)) {

        } else {
            if (StatusUtils.isShareDeskType(mLiveType)) {

            } else {

            }
        }
    }


    //更新方向锁屏
    private void updateOrientationListener() {
        if (mWhiteboardScale > 1) {
            if (!StatusUtils.isShareDeskType(mLiveType)) {//不是共享桌面
                enableOrientationListener(false);
            } else {
                enableOrientationListener(false);
            }
        } else {
            enableOrientationListener(false);
        }
    }

    /**
     * 初始化参数
     */
    private void initParams() throws Exception {
        RoomParams roomParams = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            roomParams = ((RoomParams) bundle.getSerializable("RoomParams"));
            if (roomParams != null) {
                try {
                    ParamModule paramModule = new ParamModule(roomParams.isLocal, roomParams.makeUrl,
                            roomParams.isDebug, roomParams.url, roomParams.isOnlyWifiPlay, roomParams.loaclPlayPath,
                            roomParams.customer, roomParams.classId, roomParams.exparam, roomParams.playMode,
                            roomParams.sep, roomParams.evaluteObj, roomParams.proDataInterval, 0,
                            roomParams.isForeEnter, roomParams.isSupportEvaluate, roomParams.p, roomParams.proObj);

                    // The param module is stored before p is checked, so it stays set even when
                    // parsing fails.
                    AppManager.setParamModule(paramModule);

                    if (roomParams.p == null || roomParams.p.equals("")) {
                        throw new Exception("room params error:p is null");
                    }

                    mClassModule = new ClassModule();
                    mClassModule.setWebId(PipeParamUtils.getThirdPart(roomParams.p));
                    String classId = roomParams.classId;
                    // Only the stored class id is decoded; the encryption key below uses the raw
                    // value.
                    classId = StringDecoder.decodeValue(classId);
                    mClassModule.setClassId(classId);
                    mClassModule.setClassKey(PipeParamUtils.getFirstPart(roomParams.p));
                    mClassModule.setUserName(PipeParamUtils.getFourthPart(roomParams.p));
                    mClassModule.setTimeStamp(PipeParamUtils.getSecondPart(roomParams.p));
                    mClassModule.setWebType(PipeParamUtils.getFifthPart(roomParams.p));

                    AppManager.getUserProfile().setWebId(PipeParamUtils.getThirdPart(roomParams.p));
                    AppManager.getUserProfile().setUserType(0);
                    AppManager.getUserProfile().setName(PipeParamUtils.getFourthPart(roomParams.p));

                    String encryKey = mClassModule.getClassKey() + "|" + AppManager.getParamModule().getCustomer()
                            + "|" + mClassModule.getTimeStamp() + "|" + mClassModule.getWebId() + "|" + roomParams.classId;

                    mClassModule.setEncryKey(encryKey);

                    // exparam is parsed into the key-value map stored as
                    // AppManager.modulePermisionDic.
                    AppManager.modulePermisionDic = StringHelper.parseKeyValueMap(roomParams.exparam);

                    printRoomLog();
                } catch (Exception err) {
                    throw new Exception("room params error:" + err.getMessage());
                }
            }
        }
    }

    private void printRoomLog() {
        LogUtils.print("version:" + KooVersion.getFullVersion());
        LogUtils.print("classId:" + mClassModule.getClassId());
        LogUtils.print("username:" + mClassModule.getUserName());
        LogUtils.print("userType:" + mClassModule.getUserType());
        LogUtils.print("sep:" + AppManager.getParamModule().getSep());
        LogUtils.print("exp:" + AppManager.getParamModule().getExp());

        // When the param module's isNeibu flag is set, the version and class id are also shown as
        // a toast.
        if (AppManager.getParamModule().isNeibu()) {
            showToast(KooVersion.getFullVersion() + " " + mClassModule.getClassId());
        }
    }

    /**
     * When the handler is done, the proxy connection starts and the line list is built. A finished
     * media speed test refreshes the line popup. Errors are only logged.
     */
    private void initProxyServer() {
        mServerHandler = new MiniLiveServerHandler();
        mServerHandler.setIServerHandlerListener(new MiniLiveServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerOver() {
                startConnect();

                initLiveLineData();
            }

            @Override
            public void onAllMgTestSpeedOver() {
                updateLiveLineView();
            }

            @Override
            public void onHandlerError(int code, String msg) {
                LogUtils.print(msg);
            }
        });
        mServerHandler.initServer(mClassModule.getClassId());
    }

    /**
     * Completion triggers nothing here and errors are only logged; connecting is left to
     * startConnectChat.
     */
    private void initChatServer() {
        mChatServerHandler = new ChatServerHandler();
        mChatServerHandler.setIServerHandlerListener(new ChatServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerOver() {
            }

            @Override
            public void onHandlerError(int code, String msg) {
                LogUtils.print(msg);
            }
        });
        mChatServerHandler.initServer(AppManager.getParamModule().getClassid());
    }

    /**
     * Takes the next proxy address and builds an encrypted live connection carrying class, user
     * and encryption parameters. Each retry from the error handler calls this again and asks for
     * the next address. A null address connects nothing and leaves the previous client in the
     * field.
     */
    private void startConnect() {
        if (mActivityStatus == 2) {
            return;
        }

        AddrModule addrModule = mServerHandler.getProxyAddrListManager().getNextAddr();
        curAddrModule = addrModule;
        if (addrModule != null) {
            mLiveConnectClient = (MiniLiveConnectClient) MiniLiveConnectClient.builder()
                    .address(addrModule.getIp(), addrModule.getPort(), SysConstant.PROXYAPPNAME)
                    .param("ClassID", mClassModule.getClassId())
                    .param("UserDBID", mClassModule.getWebId())
                    .param("UserType", mClassModule.getUserType())
                    .param("ClientType", "80")
                    .param("UserInfoEx", AppManager.getParamModule().getExp())
                    .param("UserInfoSEx", AppManager.getParamModule().getSep())
                    .param("UserInfo", mClassModule.getEncryKey())
                    .param("UserName", mClassModule.getUserName())
                    .encrypted(true)
                    .connectMsg(new IConnectMiniLiveMsg() {
                        // Online count for the detail view.
                        @Override
                        public void userNum(int userNum) {
                            LogUtils.print(userNum + "");
                            mLiveDetailView.setUserNum(userNum);
                        }

                        @Override
                        public void roomInfo(String title) {
                            LogUtils.print(title);
                            mLiveTopBar.setTitle(title);
                        }

                        @Override
                        public void userInfo(String userId, String ip) {
                            LogUtils.print(userId);

                            // The server-assigned user id names the pushed stream, goes into
                            // device notices and identifies own chat messages. The local IP goes
                            // into logs and the device info.
                            AppManager.getUserProfile().setUserId(userId);
                            mLocalIp = ip;
                            ReportLogUtils.setIp(mLocalIp);
                        }

                        @Override
                        public void userIn(String userId, String webid, String userName, String param, int userFlag, int userStatus, int userType) {


                            // A teacher joining is remembered. If this student is pushing during
                            // class, the camera surface is refreshed 2000 ms later.
                            if (userType == SysConstant.USER_TYPE_TEACHER) {
                                teacherId = webid;
                            }
                            if (StatusUtils.isClassLive(mLiveStatus) && cameraLivingView != null && (cameraLivingView.isPushAudio() || cameraLivingView.isPushVideo())) {
                                mainUIHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cameraLivingView.updateSurface();
                                    }
                                }, 2000);
                            }
                        }

                        // Arrives on every entry, including after reconnects. It resets the board,
                        // the voice flag and the reconnect counter, derives the live type and
                        // status, and rearranges views only when the type is new or has changed.
                        // Device info goes to the server before local media is reopened.
                        @Override
                        public void classEnter(int status, int classRoomStyle) {
                            mWhiteBoardView.setNoWhitedDefaultBack();
                            isOpenAudio = false;

                            mWhiteBoardView.clearAll();

                            mainCurConnectIndex = 0;

                            LiveTypeEnum curLiveType = StatusUtils.getLiveType(classRoomStyle);
                            boolean isChange = false;
                            // A null live type means this is the first entry, which always counts
                            // as a change.
                            if (mLiveType == null || curLiveType != mLiveType) {
                                isChange = true;
                            }

                            mLiveType = curLiveType;

                            mLiveVideoView.setLiveType(mLiveType);
                            mLiveStatus = StatusUtils.getLiveStatus(status);

                            mLiveVideoView.setLiveStatus(mLiveStatus);
                            mActivityStatus = 1;

                            mLiveDetailView.setClassType(mLiveStatus);

                            updateAVBtnView();

                            if (isChange) {
                                updateLayoutByLiveType();
                            }

                            updateReportStatus();

                            Map sendParams = new HashMap<>();
                            sendParams.put("sysVer", "android " + Build.VERSION.RELEASE);
                            sendParams.put("browserInfo", "");
                            sendParams.put("customer", AppManager.getParamModule().getCustomer());
                            sendParams.put("localIp", mLocalIp);
                            sendParams.put("appType", "app");
                            sendParams.put("userType", mClassModule.getWebType());
                            sendParams.put("devInfo", android.os.Build.MODEL);
                            mLiveConnectClient.ClientInvokeNotifySendDeviceInfo(sendParams);

                            openLocalCameraAndMicRequestForEnter();
                        }

                        // Posts a chat on/off notice on the first connection, and later only when
                        // the state actually changes. Example: a reconnect with chat still enabled
                        // posts nothing, while a first connection with chat enabled posts the
                        // "open" notice.
                        @Override
                        public void enableChat(boolean isEnable) {
                            if (isFirstConnect == false && isDisableChat == !isEnable) {
                            } else {
                                isDisableChat = !isEnable;
                                String msg = "";
                                if (isDisableChat) {
                                    msg = getString(R.string.closecaht);
                                } else {
                                    msg = getString(R.string.opancaht);
                                }

                                ChatWebModle chatModle = createSysChatMsg(msg);
                                mImChatShowView.postWebMessage(chatModle);

                            }
                            updateChatView();
                        }

                        @Override
                        public void showPage(final String pageKey) {
                            // The placeholder hides now, and the page opens 1000 ms later.
                            defalutImageView.setVisibility(View.INVISIBLE);
                            LogUtils.print("aaaaaa showPage");

                            mainUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mWhiteBoardView.openPageById(pageKey);
                                }
                            }, 1000);
                        }

                        @Override
                        public void chatMsg(String name, String webid, String type, String msg, int accountType, String id) {

                            LogUtils.print("chatMsg...");

                            if (!isVerticalScreen || isFullScreen) {
                                isReceverMsgForFullScreen = true;
                            }

                            ChatWebModle chatModle = new ChatWebModle();
                            chatModle.setAccountType(accountType);
                            chatModle.setMsg(msg);
                            chatModle.setMsgSource(0);
                            // A message counts as the user's own when its sender id matches either
                            // the web id or the server user id.
                            if (webid.equals(AppManager.getUserProfile().getWebId())
                                    || webid.equals(AppManager.getUserProfile().getUserId())) {
                                chatModle.setMsgSource(1);
                            }
                            chatModle.setName(name);
                            chatModle.setTime(0);
                            // type must be numeric; parseInt throws NumberFormatException
                            // otherwise.
                            chatModle.setType(Integer.parseInt(type));

                            mImChatShowView.postWebMessage(chatModle);

                            int chatType = Integer.parseInt(type);
                            // The barrage shows only in landscape or full screen and only when it
                            // is switched on. Types 1 and 2 and own messages use the self style.
                            if ((!isVerticalScreen || isFullScreen) && mBarrageisOpen) {
                                if (chatType == 1 || chatType == 2 || webid.equals(AppManager.getUserProfile().getWebId()) || webid.equals(AppManager.getUserProfile().getUserId())) {
                                    mBarrageView.addMessage(chatModle, ChatConstants.BARRAGE_SELF);
                                } else {
                                    mBarrageView.addMessage(chatModle, ChatConstants.BARRAGE_OTHER);
                                }
                            }

                        }

                        @Override
                        public void chatHistoryMsg(String name, String webid, String type, String msg, int accountType, String id) {
                            // History is replayed only on the first connection, so a reconnect
                            // does not duplicate it.
                            if (isFirstConnect) {
                                chatMsg(name, webid, type, msg, accountType, id);
                            }
                        }

                        @Override
                        public void userKickedOut(String controllerWebId, String kickedOutWebId) {
                            showToast(ConvertUtil.getStrByResId(R.string.kickout));
                            finish();
                        }

                        @Override
                        public void userOut(String webid) {
                            // Only the current teacher leaving stops playback. In share-desk mode
                            // a big teacher view stays in place.
                            if (teacherId != null && teacherId.equals(webid)) {
                                stopLiveMedia();
                                if (!StatusUtils.isShareDeskType(mLiveType) || 1 != getBigContainerType()) {
                                    removeTeacherToOverLap();
                                }
                                teacherId = null;
                            }
                        }

                        @Override
                        public void shapeUpdate(final Map<String, Object> shapes) {
                            LogUtils.print("shapeUpdate...");
                            // Uses the same 1000 ms delay as showPage, so shapes sent right after
                            // a page change are applied after it opens, in the order they arrived.
                            mainUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mWhiteBoardView.setPaintData(shapes);
                                }
                            }, 1000);
                        }

                        @Override

                        public void loginblock(String result) {
                            String tip = "";
                            // Codes 1 to 5 pick the kick-out, no-power, max-users, tourist and
                            // type-error texts. Any other code shows an empty toast, and every
                            // code finishes the activity.
                            if ("1".equals(result)) {
                                tip = ConvertUtil.getStrByResId(R.string.loginerrkickout);
                            } else if ("2".equals(result)) {
                                tip = ConvertUtil.getStrByResId(R.string.loginerrnopower);
                            } else if ("3".equals(result)) {
                                tip = ConvertUtil.getStrByResId(R.string.loginerrmaxnum);
                            } else if ("4".equals(result)) {
                                tip = ConvertUtil.getStrByResId(R.string.loginerrtourist);
                            } else if ("5".equals(result)) {
                                tip = ConvertUtil.getStrByResId(R.string.loginerrtypeerr);
                            }

                            showToast(tip);
                            finish();
                        }

                        @Override
                        public void praseCount(String webid, String praiseCount) {
                            if (mPraiseView != null) {
                                mPraiseView.setPariseNum(Integer.parseInt(praiseCount));
                            }
                        }

                        @Override
                        public void sendPraseRs(String status) {
                            // "0" means praise is being sent too often; any other status plays the
                            // +1 animation.
                            if ("0".equals(status)) {
                                showToast(R.string.sendzanfrequent);
                            } else {
                                if (mPraisePlusOneAnim != null) {
                                    mPraisePlusOneAnim.playAnim();
                                }
                            }
                        }

                        @Override
                        public void playMusic(String webid, final String url, int status) {
                            // The URL is remembered even while stopped, so onResume can start the
                            // music later.
                            if (status == 1) {//播放音乐
                                if (!isActivityStop) {
                                    mLiveVideoView.startPlayMusic(url);
                                }

                                curMusicUrl = url;

                            } else {//停止播放
                                mLiveVideoView.stopPlayMusic();
                                curMusicUrl = null;
                            }
                        }

                        @Override
                        public void playVideoStatus(String webid, String url, int audioMode, String audioId, int speakStatus, int videoStatus) {

                        }

                        @Override
                        public void playAudioStatus(String webid, String url, int audioMode, String audioId, int speakStatus, int videoStatus) {
                            // Only mode 1 is handled. With speak status 1, a liveV stream name is
                            // built from the web id and audio id and played; any other status
                            // stops playback.
                            if (audioMode == 1) {//老师
                                teacherId = webid;
                                if (speakStatus == 1) {
                                    curStreamName = UrlUtils.GetStreamName(webid, audioId, "liveV", "");
                                    playLiveMedia();
                                } else {
                                    stopLiveMedia();
                                }
                            }
                        }

                        @Override
                        public void playAVMediaChange(String webId, String key) {
                            // Only a change for the current teacher triggers a replay.
                            if (webId != null && webId.equals(teacherId)) {
                                curStreamName = UrlUtils.GetStreamName(webId, key, "liveV", "");
                                rePlayLiveMedia();
                            }
                        }

                        @Override
                        public void laserPenInfo(final Map<String, Object> laserInfo) {
                            LogUtils.print("laserPenInfo");
                            mainUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mWhiteBoardView.setLaserPenData(laserInfo);
                                }
                            }, 1000);
                        }

                        @Override
                        public void clearShapes(final String pageId) {
                            LogUtils.print("clearShapes");
                            mainUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mWhiteBoardView.clearPage(pageId);
                                }
                            }, 1000);
                        }

                        @Override
                        public void updateDoc(Map<Object, Object> map) {
                            LogUtils.print("updateDoc");
                        }

                        @Override
                        public void getDocsAll(ArrayList array) {
                            LogUtils.print("getDocsAll");
                            mWhiteBoardView.setMainData(array);
                        }

                        @Override
                        public void getShapesRS(ArrayList<Object> shapeArray, String pageId) {
                            LogUtils.print("getShapesRS");

                            // Each element must be a Map; anything else throws ClassCastException.
                            List<Map> lists = new ArrayList<Map>();
                            for (int i = 0; i < shapeArray.size(); i++) {
                                Map map = (Map) shapeArray.get(i);
                                lists.add(map);
                            }
                            mWhiteBoardView.setPaintDataList(lists);
                        }

                        @Override
                        public void pageListForHasShapes(ArrayList<Object> array) {

                        }

                        @Override
                        public void startQuestion() {

                        }

                        @Override
                        public void stopQuestion() {
                        }

                        @Override
                        public void questionInfo(String question, String key, String name) {
                        }

                        @Override
                        public void deleteDocs(ArrayList<Object> objects) {
                        }

                        // Unlike classEnter, this always rearranges views, even when the type is
                        // unchanged.
                        @Override
                        public void classMediaTypeChange(int classRoomStyle) {
                            mLiveType = StatusUtils.getLiveType(classRoomStyle);
                            mLiveVideoView.setLiveType(mLiveType);
                            updateLayoutByLiveType();
                            updateOrientationListener();
                            updateAVBtnView();
                        }

                        @Override
                        public void classStatusPauseOrGoOnChange(int type) {
                            // Type 0 resumes the class: the push is requested again and music
                            // stops. Any other value pauses: a pending chooser closes, the pause
                            // tip shows, notices reset, and the push stops with a server notice.
                            if (type == 0) {
                                mLiveStatus = LiveStatusEnum.LIVING;

                                openLocalCameraAndMicRequest();

                                if (mLiveVideoView != null) {
                                    mLiveVideoView.stopPlayMusic();
                                }
                                curMusicUrl = null;

                            } else {
                                closeCameraTipDialog();
                                mLiveStatus = LiveStatusEnum.PAUSE;

                                showClassPause();
                                reSetHidenSysMsg();
                                stopLocalCameraAndMic();

                            }

                            mLiveVideoView.setLiveStatus(mLiveStatus);
                            mLiveDetailView.setClassType(mLiveStatus);

                            updateReportStatus();

                            updateWhiteBoardAD();
                        }

                        @Override
                        public void startClass() {
                            // Class start: reporting begins, the whiteboard ad hides, the push is
                            // requested and background music stops.
                            mLiveStatus = LiveStatusEnum.LIVING;

                            mLiveVideoView.setLiveStatus(mLiveStatus);
                            mLiveDetailView.setClassType(mLiveStatus);

                            updateReportStatus();
                            updateWhiteBoardAD();

                            openLocalCameraAndMicRequest();
                            hidenClassTips();
                            if (mLiveVideoView != null) {
                                mLiveVideoView.stopPlayMusic();
                            }
                            curMusicUrl = null;

                        }

                        @Override
                        public void endClass() {
                            // Class end: reporting stops, evaluation may pop up, the over tip
                            // shows and the push stops.
                            mLiveStatus = LiveStatusEnum.OVER;

                            mLiveVideoView.setLiveStatus(mLiveStatus);
                            mLiveDetailView.setClassType(mLiveStatus);

                            updateReportStatus();

                            updateWhiteBoardAD();
                            popEvaluteViewDialog();
                            showClassOver();
                            stopLocalCameraAndMic();
                        }

                        @Override
                        public void openDeskShare(String streamName) {
                            curStreamName = streamName;
                            // The raw name from the server is normalised by UrlUtils.getStreamName
                            // before playing.
                            curStreamName = UrlUtils.getStreamName(curStreamName);
                            playLiveMedia();
                        }

                        @Override
                        public void closeDeskShare() {
                            stopLiveMedia();
                        }

                        // Type 0 posts "chat open" on the first connection or when a ban is
                        // lifted. Type 1 posts "chat closed" unless a reconnect repeats an
                        // existing ban.
                        @Override
                        public void disableOneChat(int type) {//0，可以 1禁止
                            String msg = "";
                            if (type == 0) {//可以
                                if (isFirstConnect || isForbidChat) {
                                    msg = getString(R.string.chatopen);
                                }
                                isForbidChat = false;
                            } else {
                                if (!isFirstConnect && isForbidChat) {
                                } else {
                                    msg = getString(R.string.chatclose);
                                }
                                isForbidChat = true;
                            }

                            if (!StringHelper.isEmpty(msg)) {
                                ChatWebModle chatModle = createSysChatMsg(msg);
                                mImChatShowView.postWebMessage(chatModle);
                            }

                            updateChatView();

                        }

                        @Override
                        public void loginOutByOhter() {
                            showToast(R.string.loginother);
                            finish();
                        }

                        @Override
                        public void publishNotice(String userId, String type, String url, String startEnd) {
                            if (mTopNewsView == null) return;
                            if ("1".equals(type)) {
                                mTopNewsView.showMsg(url, userId, startEnd);
                            } else {
                                mTopNewsView.cleanMsg();
                            }
                        }

                        @Override
                        public void wbAddPage(int currPage) {
                            LogUtils.print("wbAddPage");
                            mWhiteBoardView.ensurePageCount(currPage + "");
                        }

                        @Override
                        public void userAllNum(int teacherNum, int studentNum) {
                            mLiveDetailView.setUserNum(teacherNum + studentNum);
                        }

                        @Override
                        public void userIdType(int idType) {
                            AppManager.getUserProfile().setAccountType(idType);
                        }

                        // The reply has one line each for client version, proxy address (or "not
                        // connected"), current media URL, phone model and OS release, and is sent
                        // back with the request index.
                        @Override
                        public void userBaseInfo(double nIndex) {


                            String userInfo = android.os.Build.VERSION.RELEASE;

                            String conn = "";


                            conn = conn + "android " + "vVMain2019031302" + "\n";
                            if (curAddrModule != null) {
                                conn = conn + "Proxy:" + curAddrModule.getAddress() + "\n";
                            } else {
                                conn = conn + "Proxy:未连接" + "\n";
                            }
                            conn = conn + "media:" + curPlayUrl + "\n";
                            conn = conn + "phone type:" + android.os.Build.MODEL + "\n";
                            conn = conn + "system type:" + userInfo + "\n";
                            mLiveConnectClient.ClientInvokeNotifyUserBaseInfoRs(nIndex, conn);
                        }

                        // A notice is posted only on a real change; isOpenAudio ends true either
                        // way.
                        @Override
                        public void openVoiceBc() {
                            if (isOpenAudio) {
                            } else {
                                String title = getString(R.string.opanvoicechat);
                                ChatWebModle chatModle = createSysChatMsg(title);
                                mImChatShowView.postWebMessage(chatModle);
                            }
                            isOpenAudio = true;

                            updateChatView();
                        }

                        @Override
                        public void closeVoiceBc() {
                            if (!isOpenAudio) {
                            } else {
                                String title = getString(R.string.closevoicechat);
                                ChatWebModle chatModle = createSysChatMsg(title);
                                mImChatShowView.postWebMessage(chatModle);
                            }
                            isOpenAudio = false;

                            updateChatView();
                        }

                        @Override
                        public void openCamera(boolean isOpen) {
                            // Teacher command. Opening the camera goes through the chooser dialog;
                            // every other case applies directly.
                            openLocalCameraRequest(isOpen, true);

                            if (isOpen) {
                                showChatSystemMsg(getString(R.string.tea_open_camera_tip));
                            } else {
                                showChatSystemMsg(getString(R.string.tea_close_camera_tip));
                            }
                        }

                        @Override
                        public void openMic(boolean isOpen) {
                            openLocalCameraRequest(isOpen, false);

                            if (isOpen) {
                                showChatSystemMsg(getString(R.string.tea_open_mic_tip));
                            } else {
                                showChatSystemMsg(getString(R.string.tea_close_mic_tip));
                            }
                        }

                        // Whichever of the two times arrives second triggers compareTime.
                        @Override
                        public void beiginTime(long begin) {
                            beginTime = begin;
                            if (sysTime != 0) {
                                compareTime();
                            }
                        }

                        @Override
                        public void sysTime(long sys) {
                            sysTime = sys;
                            if (beginTime != 0) {
                                compareTime();
                            }
                        }

                        @Override
                        public void getMgSpeedInfo(double nIndex) {
                            // Lists every media server as ip:port speed:N, marks the current index
                            // with "(selected)", and returns the text with the request index.
                            int curIndex = mServerHandler.getMediaListManager().getIndex();
                            String output = "mg speed test:\n";
                            for (int i = 0; i < mServerHandler.getMediaListManager().getServerlist().size(); i++) {
                                String curStr = "";
                                if (curIndex == i) {
                                    curStr = "(selected)";
                                }
                                AddrModule addrModule = mServerHandler.getMediaListManager().getServerlist().get(i);
                                output = output + addrModule.getIp() + ":"
                                        + addrModule.getPort() + " speed:"
                                        + addrModule.getSpeed() + curStr + "\n";
                            }

                            mLiveConnectClient.ClientInvokeMGTestSpeedInfoRq(nIndex, output);

                        }

                    })
                    .error(new IConnectError() {
                        @Override
                        public void onError(int type, String msg) {

                            // After release, errors are ignored, so no retry is scheduled.
                            if (isDestory) {
                                return;
                            }

                            // Saves the push state and stops pushing; the reconnect's classEnter
                            // restores it.
                            stopLocalCameraAndMicForErr();

                            // The counter rises only in a retry, so with a limit of N the activity
                            // finishes on the (N+2)th consecutive error; a limit of 3, for
                            // instance, would finish on the fifth.
                            if (mainCurConnectIndex > SysConstant.MAX_CONNECT) {//deadconnect
                                mainCurConnectIndex = 0;
                                mainUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                });
                                return;
                            }

                            // The failed client is released before the delayed retry builds a new
                            // one.
                            mLiveConnectClient.release();

                            mainUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mLiveVideoView.stopPlay();
                                    // Clearing the first-connect flag before reconnecting stops
                                    // history replay and repeated chat notices.
                                    isFirstConnect = false;
                                    startConnect();
                                    mainCurConnectIndex++;
                                }
                            }, SysConstant.DELAY_CONNECT_TIME);

                        }
                    })
                    .failure(new IConnectFailure() {

                        @Override
                        public void onFailure() {
                        }
                    })
                    .build();
            mLiveConnectClient.connect();

        }
    }

    /**
     * Chat counterpart of startConnect. It is unencrypted, sends its own parameter set, and on
     * error retries after the same delay with no limit.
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
        if (addrModule != null) {
            String sysVer = "android " + Build.VERSION.RELEASE;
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
                    .param("devinfo", android.os.Build.MODEL)
                    .param("useridentity", mClassModule.getWebId())
                    .encrypted(false)
                    .connectMsg(new IConnectChatMsg() {

                        @Override
                        public void chatMsg(String name, String webid, String type, String msg, int accountType, String id) {

                            if (!isVerticalScreen || isFullScreen) {
                                isReceverMsgForFullScreen = true;
                            }

                            LogUtils.print("chatMsg...");
                            LogUtils.print(name + ":" + msg);
                            ChatWebModle chatModle = new ChatWebModle();
                            chatModle.setAccountType(accountType);
                            chatModle.setMsg(msg);
                            chatModle.setMsgSource(0);
                            if (webid.equals(AppManager.getUserProfile().getWebId())
                                    || webid.equals(AppManager.getUserProfile().getUserId())) {
                                chatModle.setMsgSource(1);
                            }

                            chatModle.setName(name);
                            chatModle.setTime(0);

                            chatModle.setType(Integer.parseInt(type));

                            mImChatShowView.postWebMessage(chatModle);

                            int chatType = Integer.parseInt(type);
                            if ((!isVerticalScreen || isFullScreen) && mBarrageisOpen) {
                                if (chatType == 1 || chatType == 2 || webid.equals(AppManager.getUserProfile().getWebId()) || webid.equals(AppManager.getUserProfile().getUserId())) {
                                    mBarrageView.addMessage(chatModle, ChatConstants.BARRAGE_SELF);
                                } else {
                                    mBarrageView.addMessage(chatModle, ChatConstants.BARRAGE_OTHER);
                                }
                            }
                        }

                        @Override
                        public void chatLoginSuccess() {
                            LogUtils.print("chatLoginSuccess");
                        }

                        @Override
                        public void chatLoginError() {
                            LogUtils.printError("char error");
                        }


                    })
                    .error(new IConnectError() {
                        @Override
                        public void onError(int type, String msg) {
                            if (isDestory) {
                                return;
                            }

                            mainUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startConnectChat();
                                }
                            }, SysConstant.DELAY_CONNECT_TIME);

                        }
                    })
                    .build();
            mChatConnectClient.connect();
        }
    }


    /**
     * Builds the media URL from the current media server and the teacher stream name. In an audio
     * class the teacher view is parked first. While stopped, only curPlayUrl is stored for
     * onResume. Unlike rePlayLiveMedia, this does not set isRePlaying.
     */
    private void playLiveMedia() {

        if (StatusUtils.isAudioType(mLiveType)) {//语音，去掉老师，切换到大白板
            removeTeacherToOverLap();
        }

        if (StringHelper.isEmpty(curStreamName)) {
            return;
        }

        AddrModule addrModule = getCurAddr();
        if (addrModule != null) {
            String url = UrlUtils.GetMediaUrl(addrModule.getIp(), addrModule.getPort(), curStreamName);
            if (mIsOnlyPlayAudio) {
                url = url + SysConstant.DEFAULTONLYAUDIO;
            }
            try {
                if (!isActivityStop) {
                    mLiveVideoView.startPlay(url);
                }
                curPlayUrl = url;
            } catch (Exception err) {
                LogUtils.printError("play media err " + err.getMessage());
            }
        }
    }

    /**
     * Acts only when a URL is set. It clears the stream name and URL, so a later resume does not
     * restart the stream.
     */
    private void stopLiveMedia() {
        if (curPlayUrl != null) {
            audioView.setVisibility(View.INVISIBLE);

            // Share-desk mode keeps a big teacher view; otherwise the teacher is parked.
            if (!StatusUtils.isShareDeskType(mLiveType) || 1 != getBigContainerType()) {
                removeTeacherToOverLap();
            }

            curStreamName = null;
            mLiveVideoView.stopPlay();
            curPlayUrl = null;
        }
    }

    /**
     * Replays the current stream on the current media server after a line or audio/video switch.
     * isRePlaying is set first, and the video view's callbacks clear it.
     */
    private void rePlayLiveMedia() {

        if (StringHelper.isEmpty(curStreamName)) {
            return;
        }

        isRePlaying = true;
        AddrModule addrModule = getCurAddr();
        if (addrModule != null) {
            String url = UrlUtils.GetMediaUrl(addrModule.getIp(), addrModule.getPort(), curStreamName);
            if (mIsOnlyPlayAudio) {
                url = url + SysConstant.DEFAULTONLYAUDIO;
            }
            try {
                if (!isActivityStop) {
                    mLiveVideoView.startPlay(url);
                }

                curPlayUrl = url;
            } catch (Exception err) {
                LogUtils.printError("play media err " + err.getMessage());
            }
        }
    }

    //隐藏输入框toolsView
    private void hideChatView() {
        if (mImChatSendView != null) {
            mImChatSendView.hideKeyboard();
            mImChatSendView.resetInput();
            bottomTools.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Toasts use the application context, so they still show after the activity finishes.
     */
    private void showToast(String text) {
        ToastUtil.showShort(AppManager.mContext, text);
    }

    private void showToast(int id) {
        ToastUtil.showShort(AppManager.mContext, id);
    }

    /**
     * A ban, or room chat off with voice off, blocks text, voice and praise. Otherwise text
     * follows the room switch, voice follows isOpenAudio, and praise is enabled only when room
     * chat is on. Example: room chat off but voice open allows voice only, with praise disabled.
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
     * Sets up reporting once with the progress object, class id, web id, sep value and interval;
     * updateReportStatus then starts or stops it.
     */
    private void initReportStatus() {
        ParamModule paramModule = AppManager.getParamModule();
        UserLiveReport.getInstance().initData(this, paramModule.getProObj()
                , mClassModule.getClassId()
                , mClassModule.getWebId()
                , paramModule.getSep()
                , paramModule.getProDataInterval());
    }

    /**
     * A live class starts reporting; any other status sends a stop report and stops.
     */
    private void updateReportStatus() {
        if (StatusUtils.isClassLive(mLiveStatus)) {
            UserLiveReport.getInstance().start();
        } else {
            UserLiveReport.getInstance().reportProForClassStop();
            UserLiveReport.getInstance().stop();
        }
    }

    private void leaveForReport() {
        UserLiveReport.getInstance().reportProForClassStop();
        UserLiveReport.getInstance().stop();
    }

    /**
     * Ad results are applied on the UI thread. The whiteboard ad still goes through
     * updateWhiteBoardAD, so it stays hidden during class, while the chat ad appears at once.
     * Clicks on either ad open in mAdWebView, and each close button hides only its own ad.
     */
    private void initAd() {
        AdvertRequest.getInstance().setOnAdverRequestListener(new AdvertRequest.OnAdverRequestListener() {
            @Override
            public void onSuccess(final AdvertInfo whiteboardAdvert, final AdvertInfo chatAdvert) {
                MiniLiveMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (whiteboardAdvert != null) {
                            mWhiteBoardADView.setData(whiteboardAdvert.getImgUrl(), whiteboardAdvert.getAdUrl(), whiteboardAdvert.getTips());
                            updateWhiteBoardAD();
                        }
                        if (chatAdvert != null) {
                            mChatADView.setData(chatAdvert.getImgUrl(), chatAdvert.getAdUrl(), chatAdvert.getTips());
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
            public void onAdClick(String clickUrl, String tips) {
                if (mAdWebView != null) {
                    setADWebViewUrl(clickUrl);
                }
            }
        });

        mChatADView.onSetOnAdvertisViewListener(new AdvertisView.OnAdvertisViewListener() {
            @Override
            public void onClose() {
                mChatADView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(String clickUrl, String tips) {
                if (mAdWebView != null) {
                    setADWebViewUrl(clickUrl);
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
        if (url == null) return;

        String http = "http";
        if (!url.startsWith(http)) {
            url = "http://" + url;
        }

        mAdWebView.showWeb(url);
        mAdWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Hidden during class; otherwise visible only once ad data has arrived.
     */
    private void updateWhiteBoardAD() {
        if (StatusUtils.isClassLive(mLiveStatus)) {
            mWhiteBoardADView.setVisibility(View.GONE);
        } else if (mWhiteBoardADView.isHasData()) {
            mWhiteBoardADView.setVisibility(View.VISIBLE);
        } else {
            mWhiteBoardADView.setVisibility(View.GONE);
        }
    }

    /**
     * Big-class mode reads mVerServerHandler; otherwise mServerHandler.
     */
    private AddrModule getCurAddr() {
        if (isLiverVerClass()) {
            return mVerServerHandler.getMediaListManager().getCurAddr();
        } else {
            return mServerHandler.getMediaListManager().getCurAddr();
        }
    }

    /**
     * Returns null when the relevant handler or its media list manager is missing.
     */
    private List<SwitchLineModule> getLineList() {
        List<SwitchLineModule> list = null;
        if (isLiverVerClass()) {
            if (mVerServerHandler != null && mVerServerHandler.getMediaListManager() != null) {
                list = LineConvertUtil.convertToSwitchLine(mVerServerHandler.getMediaListManager().getServerlist()
                        , mVerServerHandler.getMediaListManager().getIndex());
            }
        } else {
            if (mServerHandler != null && mServerHandler.getMediaListManager() != null) {
                list = LineConvertUtil.convertToSwitchLine(mServerHandler.getMediaListManager().getServerlist()
                        , mServerHandler.getMediaListManager().getIndex());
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

    //检查网络，返回是否可以播放
    private boolean checkNet() {
        if (!StatusUtils.isCan4GPlay() && !AppManager.getParamModule().isForeEnter() && StatusUtils.isNetOk()) {
            showToast(R.string.onlywifiplay);
            exitPlay();
            return false;
        } else if (!StatusUtils.isWifi() && StatusUtils.isNetOk()) {
            showToast(R.string.useupflow);
            return true;
        } else if (StatusUtils.isNetOk()) {
            return true;
        }
        return false;
    }

    private void exitPlay() {
        finish();
    }

    /**
     * System notices are wrapped in a paragraph and span and marked as source 2, type -2.
     */
    private ChatWebModle createSysChatMsg(String msg) {
        ChatWebModle chatModle = new ChatWebModle();
        chatModle.setMsg("<p><span>" + msg + "</span></p>");
        chatModle.setMsgSource(2);
        chatModle.setTime(0);
        chatModle.setType(-2);
        return chatModle;
    }

    private void switchFullScreen() {
    }

    /**
     * In landscape the screen is rotated back first; the listener is then disabled.
     */
    @Override
    protected void forbidRotation() {
        if (!isVerticalScreen) {
            setHandToRotate(true);
        }
        enableOrientationListener(false);
    }

    /**
     * Calls updateOrientationListener, which also leaves the listener disabled.
     */
    @Override
    protected void freeRotation() {
        updateOrientationListener();
    }

    /**
     * Audio classes always show the audio-only state; other classes show the user's choice.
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
     * Only big-class mode outside a live class refuses, with a toast.
     */
    private boolean isCanOper() {
        if (isBigClass() && !StatusUtils.isClassLive(mLiveStatus)) {
            showToast(R.string.diableoper);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Only big-class mode can be on the last plan, as reported by mVerServerHandler.
     */
    private boolean isLastPlan() {
        if (isBigClass() && (mVerServerHandler != null && mVerServerHandler.isLastPlan())) {
            showToast(R.string.diableoperforlastplan);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends a GET with the class id as the id query; the title parsed from the result becomes the
     * top bar title.
     */
    private void getRoomInfo() {
        RestClient.newBuilder()
                .setContext(getApplication())
                .setUrl(GK.getConfiguration((ConfigType.roominfourl).name()) + "?id=" + AppManager.getParamModule().getClassid())
                .setSuccessListener(new SuccessListener() {
                    @Override
                    public void onSuccess(String result) {
                        String subject = JsonUtils.getTitle(result);
                        mLiveTopBar.setTitle(subject);
                    }
                })
                .build()
                .get();
    }

    /**
     * Refused with a toast unless voice is open and the user is not banned. Offline only warns and
     * still uploads. On success, on the main thread, the entry is updated and the MP3 XML goes out
     * through the chat or live connection. On failure the entry gets a retry listener that calls
     * this method again with the same values.
     */
    private void startUpLoadMp3(final long spendTimeRecord, final String filePath, final String tempId) {
        if (!isOpenAudio || isForbidChat) {
            showToast(R.string.closevoicechat);
            return;
        }

        if (!StatusUtils.isNetOk()) {
            showToast(R.string.nonetworktip);
        }

        // The temporary entry posted by onStopRecord is removed before uploading.
        mImChatShowView.removeMessage(tempId);

        LogUtils.print("startUpLoadMp3:" + filePath);

        recordAudioHandler.uploadLoad(filePath, spendTimeRecord, tempId, new RecordAudioHandler.OnRecordAudioHandlerListener() {
            @Override
            public void onSuccess(final String url, final long localSpendTime, final String localTempId) {

                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mImChatShowView.updateMessage(localTempId);

                        if (UIUtils.isNoNetWorkTip()) {

                        } else {
                            if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) {

                            } else {
                                String xml = Mp3XmlBuilder.buildAndCache(spendTimeRecord, url, localTempId);
                                if (mChatConnectClient != null && mChatConnectClient.isConnected()) {
                                    mChatConnectClient.ClientInvokeVoiceSend(xml
                                            , AppManager.getUserProfile().getUserId()
                                            , AppManager.getUserProfile().getName()
                                            , AppManager.getUserProfile().getUserType()
                                            , AppManager.getUserProfile().getAccountType());
                                } else {
                                    mLiveConnectClient.ClientInvokeSendChatVoice(xml, 0);
                                }

                                bottomTools.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(final String localTempId, Exception err) {


                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mImChatShowView.loadMessages(localTempId, new ImContentAdapter.UploadFailedListener() {
                            @Override
                            public void onUpLoadFailed(long spendTimeRecord, String filePath, String tempId) {
                                startUpLoadMp3(spendTimeRecord, filePath, tempId);
                            }
                        });
                    }
                });


            }
        });

    }

    /**
     * The quit broadcast carries type 0 and the reporter's progress object.
     */
    private void quiteBroadcast() {
        Intent intent = new Intent();
        intent.setAction(ReportConfig.liveQuiteClassRoomReceiver);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        bundle.putSerializable("proObj", (Serializable) UserLiveReport.getInstance().getProObj());
        intent.putExtras(bundle);
        sendBroadcast(intent, null);
    }


    /**
     * Creates the push helper once, bound to the camera preview. Its disconnect callback restarts
     * the push unless the activity is stopped, the network is down, or nothing is being pushed.
     */
    private void initCameraHelpe() {
        if (liveHelper == null) {
            liveHelper = new CameraLivingHelper.Builder().with(this).livingView(cameraLivingView).build();
            liveHelper.switchCamera(true);
            liveHelper.setSenderListener(new RtmpSender.OnSenderListener() {
                @Override
                public void onConnecting() {
                    LogUtils.print("test liveConnect onConnecting");
                }

                @Override
                public void onConnected() {
                    LogUtils.print("test liveConnect onConnected");
                }

                @Override
                public void onDisConnected() {
                    LogUtils.print("test liveConnect onDisConnected");
                    if (isActivityStop) {
                        return;
                    }

                    if (AppManager.netWorkType == -1) {
                        return;
                    }

                    if (cameraLivingView == null) {
                        return;
                    }

                    if (!cameraLivingView.isPushAudio() && !cameraLivingView.isPushVideo()) {
                        return;
                    }

                    reOpenLocalMedia();
                }

                @Override
                public void onPublishFail() {
                    LogUtils.print("test liveConnect onPublishFail");
                }

                @Override
                public void onNetGood() {
                    LogUtils.print("test liveConnect onNetGood");
                }

                @Override
                public void onNetBad() {
                    LogUtils.print("test liveConnect onNetBad");
                }
            });
        }
    }

    /**
     * The first class entry asks for devices normally. Later entries, such as after a reconnect,
     * restore the push state saved at the connection error. Nothing happens while stopped.
     */
    public void openLocalCameraAndMicRequestForEnter() {

        if (isActivityStop) {
            return;
        }
        if (isRequestedMedia) {
            nowOpenLocalCameraAndMic(isOldVideoOpen, isOldAudioOpen);
        } else {
            isRequestedMedia = true;
            openLocalCameraAndMicRequest();
        }
    }

    /**
     * Runs only during class. Non-video classes open the microphone only. Video classes show the
     * chooser, where allowing opens camera and mic and declining opens the mic only. An open
     * chooser is not replaced.
     */
    public void openLocalCameraAndMicRequest() {
        if (!StatusUtils.isClassLive(mLiveStatus)) {
            return;
        }

        if (!StatusUtils.isVideoType(mLiveType)) {
            openLocalMediaForClassLive();
        } else {
            if (mCameraChooseDialog == null) {
                mCameraChooseDialog = new CameraChooseDialog(this);
                mCameraChooseDialog.show();
                mCameraChooseDialog.setCallback(new CameraChooseDialog.PermissionCallback() {
                    @Override
                    public void onAllow() {
                        if (StatusUtils.isClassLive(mLiveStatus)) {
                            openLocalMediaForClassLive();
                        }

                        mCameraChooseDialog = null;
                    }

                    @Override
                    public void onNotAllow() {
                        if (StatusUtils.isClassLive(mLiveStatus)) {
                            openLocalCameraAndMic(false, true);
                        }
                        mCameraChooseDialog = null;
                    }
                });
            }
        }
    }


    /**
     * Only opening the camera goes through the chooser. Inside that branch isCamra is true, so
     * allowing opens the camera and declining changes nothing. Closing, and every mic change,
     * applies directly.
     */
    public void openLocalCameraRequest(final boolean isOpen, final boolean isCamra) {
        if (isOpen && isCamra) {
            if (mCameraChooseDialog == null) {
                mCameraChooseDialog = new CameraChooseDialog(this);
                mCameraChooseDialog.show();
                mCameraChooseDialog.setCallback(new CameraChooseDialog.PermissionCallback() {
                    @Override
                    public void onAllow() {
                        if (isCamra) {//切换camra
                            openLocalCamera(isOpen);
                        } else {//切换mic
                            openLocalMic(isOpen);
                        }
                        mCameraChooseDialog = null;
                    }

                    @Override
                    public void onNotAllow() {
                        mCameraChooseDialog = null;
                    }
                });
            }
        } else {
            if (isCamra) {//切换camra
                openLocalCamera(isOpen);
            } else {//切换mic
                openLocalMic(isOpen);
            }
        }
    }

    /**
     * Closing parks the preview first. The mic state is read before stopLocalCameraAndMicForStart
     * clears it; after 100 ms the push restarts with the new camera state and the old mic state.
     * Example: mic on and camera closed restarts with mic only; mic off and camera closed restarts
     * nothing.
     */
    public void openLocalCamera(final boolean isOpen) {
        if (!isOpen) {
            removeStudentFromOverLap();
        }
        final boolean isPushAudio = liveHelper != null && liveHelper.isPushAudio();

        stopLocalCameraAndMicForStart();

        if (isOpen || isPushAudio) {
            mainUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openLocalCameraAndMic(isOpen, isPushAudio);
                }
            }, 100);
        }
    }

    /**
     * Same shape as openLocalCamera, for the microphone. isPauseVideo holds whether video was
     * being pushed, and the teacher-closed flag drives the notice.
     */
    public void openLocalMic(final boolean isOpen) {
        if (!isOpen) {
            isCloseMicByTea = true;
        } else {
            isCloseMicByTea = false;
        }

        updateSysMsg();
        final boolean isPauseVideo = liveHelper != null && liveHelper.isPushVideo();
        stopLocalCameraAndMicForStart();

        if (isOpen || isPauseVideo) {
            mainUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openLocalCameraAndMic(isPauseVideo, isOpen);
                }
            }, 100);
        }
    }

    /**
     * Each call uses a new index, so the name built from user id, index and liveV differs on each
     * call; the URL points at the current media server. It expects liveHelper to exist, which
     * callers ensure through initCameraHelpe.
     */
    private void startLiveStream() {
        mediaIndex++;
        curLiveStreamName = UrlUtils.GetStreamName(AppManager.getUserProfile().getUserId()
                , KooStringUtils.int2Str(mediaIndex)
                , "liveV"
                , "");


        AddrModule addrModule = getCurAddr();
        if (addrModule != null) {
            String url = UrlUtils.GetMediaUrl(addrModule.getIp(), addrModule.getPort(), curLiveStreamName);
            liveHelper.setLivingUrl(url);
            liveHelper.start();
            LogUtils.print("test liveConnect startLiveStream " + url);
        }

    }

    /**
     * Runs the permission chain: camera first if asked, then microphone if asked. Each result
     * updates its allow flag and the notice, and nowOpenLocalCameraAndMic receives only what was
     * granted. Example: camera denied and mic granted gives (false, true).
     */
    private void openLocalCameraAndMic(final boolean isOpenCamera, final boolean isOpenMic) {
        this.openCameraReq = isOpenCamera;
        this.openMicReq = openMicReq;

        initCameraHelpe();

        if (isOpenCamera) {
            checkCameraPermission(new PermissionResultListener() {
                @Override
                public void onSuccess(List<String> successes) {
                    isAllowCamera = true;
                    updateSysMsg();
                    if (isOpenMic) {
                        checkMicPermission(new PermissionResultListener() {
                            @Override
                            public void onSuccess(List<String> successes) {
                                isAllowMic = true;
                                updateSysMsg();
                                nowOpenLocalCameraAndMic(true, true);

                            }

                            @Override
                            public void onFailed(List<String> failes) {
                                isAllowMic = false;
                                updateSysMsg();
                                nowOpenLocalCameraAndMic(true, false);
                            }
                        });
                    } else {
                        nowOpenLocalCameraAndMic(true, false);
                    }
                }

                @Override
                public void onFailed(List<String> failes) {
                    isAllowCamera = false;
                    updateSysMsg();
                    if (isOpenMic) {
                        checkMicPermission(new PermissionResultListener() {
                            @Override
                            public void onSuccess(List<String> successes) {
                                isAllowMic = true;
                                updateSysMsg();
                                nowOpenLocalCameraAndMic(false, true);

                            }

                            @Override
                            public void onFailed(List<String> failes) {
                                isAllowMic = false;
                                updateSysMsg();
                                nowOpenLocalCameraAndMic(false, false);
                            }
                        });
                    } else {
                        nowOpenLocalCameraAndMic(false, false);
                    }
                }
            });
        } else {
            if (isOpenMic) {
                checkMicPermission(new PermissionResultListener() {
                    @Override
                    public void onSuccess(List<String> successes) {
                        isAllowMic = true;
                        updateSysMsg();
                        nowOpenLocalCameraAndMic(false, true);

                    }

                    @Override
                    public void onFailed(List<String> failes) {
                        isAllowMic = false;
                        updateSysMsg();
                        nowOpenLocalCameraAndMic(false, false);
                    }
                });
            } else {
                nowOpenLocalCameraAndMic(false, false);
            }
        }
    }

    /**
     * Runs only during class; with both false it skips pushing but still settles the line-switch
     * toast. The change flags compare the request with the current push state before it changes.
     * startLiveStream runs before the notices so they carry the new media index. Notices go out
     * only on a change, so the status sent is 1.
     */
    private void nowOpenLocalCameraAndMic(boolean isOpenLocalVideo, boolean isOpenLocalMic) {
        if (!StatusUtils.isClassLive(mLiveStatus)) {
            return;
        }

        if (!isOpenLocalVideo && !isOpenLocalMic) {

        } else {
            boolean isSetAudioState = isOpenLocalMic != liveHelper.isPushAudio();
            boolean isSetVideoState = isOpenLocalVideo != liveHelper.isPushVideo();


            if (isOpenLocalVideo) {
                // The preview joins the stack, and its surface is refreshed 2000 ms later.
                addStudentToOverLap();


                mainUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cameraLivingView.updateSurface();
                    }
                }, 2000);
            }


            liveHelper.setVideoState(isOpenLocalVideo);
            liveHelper.setAudioState(isOpenLocalMic);

            startLiveStream();


            int videoDevStatus = isSetVideoState ? 1 : 0;
            int audioDevStatus = isSetAudioState ? 1 : 0;
            if (isSetVideoState) {//开关了视频
                notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_CAMERA, videoDevStatus);
            }

            if (isSetAudioState) {//开关音频
                notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_MIC, audioDevStatus);
            }


        }

        if (isSwitchLine) {
            showToast(R.string.switchLineSuccess);
        }
        isSwitchLine = false;
    }

    /**
     * Restart after a disconnect or line switch. The preview is already placed, so only its
     * surface is refreshed, and the notices send explicit open or close values.
     */
    private void reOpenLocalCameraAndMic(boolean isOpenLocalVideo, boolean isOpenLocalMic) {
        if (!StatusUtils.isClassLive(mLiveStatus)) {
            return;
        }

        initCameraHelpe();

        if (!isOpenLocalVideo && !isOpenLocalMic) {

        } else {
            if (isOpenLocalVideo) {
                mainUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cameraLivingView.updateSurface();
                    }
                }, 2000);
            }

            boolean isSetAudioState = isOpenLocalMic != liveHelper.isPushAudio();
            boolean isSetVideoState = isOpenLocalVideo != liveHelper.isPushVideo();

            liveHelper.setVideoState(isOpenLocalVideo);
            liveHelper.setAudioState(isOpenLocalMic);

            startLiveStream();


            if (isSetVideoState) {//开关了视频
                notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_CAMERA, isOpenLocalVideo ? SysConstant.LOCAL_DEV_STATUS_OPEN : SysConstant.LOCAL_DEV_STATUS_CLOSE);
            }

            if (isSetAudioState) {//开关音频
                notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_MIC, isOpenLocalMic ? SysConstant.LOCAL_DEV_STATUS_OPEN : SysConstant.LOCAL_DEV_STATUS_CLOSE);
            }


        }

        if (isSwitchLine) {
            showToast(R.string.switchLineSuccess);
        }
        isSwitchLine = false;
    }

    /**
     * Stops the push and tells the server each active device closed, but leaves the preview where
     * it is, because a restart follows.
     */
    private void stopLocalCameraAndMicForStart() {
        if (liveHelper != null) {
            if (liveHelper.isPushVideo()) {
                notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_CAMERA, SysConstant.LOCAL_DEV_STATUS_CLOSE);
            }

            if (liveHelper.isPushAudio()) {
                notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_MIC, SysConstant.LOCAL_DEV_STATUS_CLOSE);
            }

            liveHelper.setAudioState(false);
            liveHelper.setVideoState(false);
            liveHelper.stop();
            LogUtils.print("test liveConnect stopLocalCameraAndMicForStart ");
        }
    }

    /**
     * Full stop for pause and class end. It acts only if something is being pushed: it notifies,
     * stops, parks the preview and hides the audio indicator.
     */
    private void stopLocalCameraAndMic() {

        if (liveHelper != null && (liveHelper.isPushAudio() || liveHelper.isPushVideo())) {
            if (liveHelper.isPushVideo()) {
                notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_CAMERA, SysConstant.LOCAL_DEV_STATUS_CLOSE);
            }

            if (liveHelper.isPushAudio()) {
                notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_MIC, SysConstant.LOCAL_DEV_STATUS_CLOSE);
            }
            liveHelper.setAudioState(false);
            liveHelper.setVideoState(false);
            liveHelper.stop();
            LogUtils.print("test liveConnect stopLocalCameraAndMic ");
            removeStudentFromOverLap();
            audioView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Used when the proxy connection fails. It saves what was being pushed and stops without
     * notifying over the broken connection.
     */
    private void stopLocalCameraAndMicForErr() {
        if (liveHelper != null && (liveHelper.isPushAudio() || liveHelper.isPushVideo())) {
            isOldVideoOpen = liveHelper.isPushVideo();
            isOldAudioOpen = liveHelper.isPushAudio();
            liveHelper.setAudioState(false);
            liveHelper.setVideoState(false);
            liveHelper.stop();
            LogUtils.print("test liveConnect stopLocalCameraAndMic ");
            audioView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Video classes open camera and mic; other classes open only the mic.
     */
    private void openLocalMediaForClassLive() {
        if (!StatusUtils.isClassLive(mLiveStatus)) {
            return;
        }

        if (StatusUtils.isVideoType(mLiveType)) {
            openLocalCameraAndMic(true, true);
        } else {
            openLocalCameraAndMic(false, true);
        }
    }

    /**
     * Reads both states before stopping clears them, sends the close notices, stops, and reopens
     * the same devices after 300 ms on the current media server. If nothing is pushed, it does
     * nothing.
     */
    private void reOpenLocalMedia() {
        if (liveHelper != null) {
            final boolean isPushMic = liveHelper.isPushAudio();
            final boolean isPushCamera = liveHelper.isPushVideo();

            if (isPushMic || isPushCamera) {
                if (liveHelper.isPushVideo()) {
                    notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_CAMERA, SysConstant.LOCAL_DEV_STATUS_CLOSE);
                }
                if (liveHelper.isPushAudio()) {
                    notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_MIC, SysConstant.LOCAL_DEV_STATUS_CLOSE);
                }

                liveHelper.setAudioState(false);
                liveHelper.setVideoState(false);
                liveHelper.stop();
                mainUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reOpenLocalCameraAndMic(isPushCamera, isPushMic);
                    }
                }, 300);
            }

        }
    }

    //devType: 1麦克风，2摄像头
    private void notifyServerLocalDevStatus(int devType, int devStatus) {
        LogUtils.print("test liveConnect notify devType=" + devType + " devStatus=" + devStatus);
        if (devType == SysConstant.LOCAL_DEV_TYPE_MIC) {
            mLiveConnectClient.ClientInvokeNotifySpeakStatusRq(AppManager.getUserProfile().getUserId(), devStatus, KooStringUtils.int2Str(mediaIndex));
        } else if (devType == SysConstant.LOCAL_DEV_TYPE_CAMERA) {
            mLiveConnectClient.ClientInvokeNotifyOpenCameraRq(AppManager.getUserProfile().getUserId(), devStatus, 2, KooStringUtils.int2Str(mediaIndex));
        }
    }

    /**
     * Margins: left is the screen width minus 150dp, top is 0.75 × width minus 180dp. On a
     * 1080-wide screen at density 3 that gives 630 and 270.
     */
    private void setOverLayRightCenterPos(View view, int bigContainerW, int bigContainerH) {
        int bigScreenWidth = ScreenUtils.getScreenWidth(this);//大的容器宽
        int bigScreenHeight = ScreenUtils.getScreenHeight(this);
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        rlParams.setMargins(bigScreenWidth - ScreenUtils.dpToPx(this, 150.0F), (int) (bigScreenWidth * 0.75) - ScreenUtils.dpToPx(this, 180.0F), 0, 0);

        view.setLayoutParams(rlParams);

    }

    /**
     * Places the view 60dp in from the right edge and 50dp up from the bottom of the given size;
     * 1080×810 at density 3 gives 900 and 660.
     */
    private void setAudioViewRightCenterPos(View view, int bigContainerW, int bigContainerH) {
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        rlParams.setMargins(bigContainerW - ScreenUtils.dpToPx(this, 60.0F), bigContainerH - ScreenUtils.dpToPx(this, 50.0F), 0, 0);
        view.setLayoutParams(rlParams);
    }

    /**
     * Builds one item per media server with its index as id, a line name and a speed level,
     * selected when the server is the same object as the current address. The list reaches the
     * popup through the main handler.
     */
    private void initLiveLineData() {
        if (mServerHandler == null) return;
        if (mServerHandler.getMediaListManager() == null) return;
        addrModules = new ArrayList<LineItemData>();

        AddrModule curAddr = mServerHandler.getMediaListManager().getCurAddr();

        for (int i = 0; i < mServerHandler.getMediaListManager().getServerlist().size(); i++) {
            AddrModule module = mServerHandler.getMediaListManager().getServerlist().get(i);
            LineItemData item = new LineItemData();
            item.setLineName(LineConvertUtil.getLineName(i));
            item.setLineId(i + "");

            if (curAddr == module) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
            item.setSpeedLevel(ConvertUtil.getSpeedLevel(module.getSpeed()) + "");
            addrModules.add(item);
        }

        mainUIHandler.post(new Runnable() {
            @Override
            public void run() {
                liveLinePopView.setLineItems(addrModules);
            }
        });

    }

    /**
     * Refreshes selection and speed level in place, so an item i must exist for every server i. A
     * null list is still posted to the popup.
     */
    private void updateLiveLineView() {
        if (addrModules == null) {

        } else {
            AddrModule curAddr = mServerHandler.getMediaListManager().getCurAddr();

            for (int i = 0; i < mServerHandler.getMediaListManager().getServerlist().size(); i++) {
                AddrModule module = mServerHandler.getMediaListManager().getServerlist().get(i);
                LineItemData item = addrModules.get(i);

                if (curAddr == module) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }

                int level = ConvertUtil.getSpeedLevel(module.getSpeed());


                LogUtils.print("testspeed: ip=" + module.getIp() + ":" + module.getPort() + " speed=" + module.getSpeed());

                item.setSpeedLevel(level + "");
            }

        }

        mainUIHandler.post(new Runnable() {
            @Override
            public void run() {
                liveLinePopView.setLineItems(addrModules);
            }
        });
    }

    /**
     * Does nothing during class, and shows the over tip after class. Before the start, the gap
     * divided by 1000 (integer division) becomes the countdown, so 59,500 gives 59. Past the begin
     * time but not yet started, it shows the not-started tip.
     */
    private void compareTime() {
        if (StatusUtils.isClassLive(mLiveStatus)) {
            return;
        }

        if (StatusUtils.isOverClassLive(mLiveStatus)) {
            showClassOver();
            return;
        }

        if (sysTime < beginTime) {
            long sec = (beginTime - sysTime) / 1000;
            showStartClassTime(sec);
        } else if (StatusUtils.isNoStartClassLive(mLiveStatus)) {
            showClassNoStart();
        }
    }

    private void showClassNoStart() {
        classStatusTipsView.setContentText(getString(R.string.tip_classstatus_nostart));
        classStatusTipsView.setVisibility(View.VISIBLE);
    }

    private void showStartClassTime(long time) {
        classStatusTipsView.startCountdown((int) time);
        classStatusTipsView.setVisibility(View.VISIBLE);
    }

    private void showClassPause() {
        classStatusTipsView.setContentText(getString(R.string.tip_classstatus_pause));
        classStatusTipsView.setVisibility(View.VISIBLE);
    }

    private void showClassOver() {
        classStatusTipsView.setContentText(getString(R.string.tip_classstatus_over));
        classStatusTipsView.setVisibility(View.VISIBLE);
    }

    private void hidenClassTips() {
        classStatusTipsView.setVisibility(View.GONE);
    }

    /**
     * Re-tests the current media server list; once all tests finish, the line popup refreshes.
     */
    private void startTestSpeed() {

        LogUtils.print("开始测速...");

        ProxyTestSpeed proxyTestSpeed = new ProxyTestSpeed();
        proxyTestSpeed.setOnProxyTestSpeedListener(new ProxyTestSpeed.OnProxyTestSpeedListener() {
            @Override
            public void onTestSpeedResult() {

            }

            @Override
            public void onAllTestSpeedResult() {
                updateLiveLineView();
                LogUtils.print("刷新测速完成");
            }

        });
        proxyTestSpeed.beginTestSpeed(mServerHandler.getMediaListManager().getServerlist(), false, SysConstant.MGAPPNAME);
    }

    /**
     * Request code 1 is the microphone. An existing grant calls onSuccess(null), a settings-needed
     * result or an error calls onFailed(null), and otherwise the system request is made without
     * calling this listener here.
     */
    private void checkMicPermission(final PermissionResultListener myPermissionListener) {
        PermissionUtils.checkPermission(this, 1, new PermissionCallback() {
            @Override
            public void openPermission(int requestCode) {
                PermissionUtils.requestPermission(MiniLiveMainActivity.this, requestCode);
            }

            @Override
            public void showSetting(int requestCode) {
                if (myPermissionListener != null) {
                    myPermissionListener.onFailed(null);
                }
            }

            @Override
            public void hasPermision(int requestCode) {
                if (myPermissionListener != null) {
                    myPermissionListener.onSuccess(null);
                }
            }

            @Override
            public void error(String msg) {
                if (myPermissionListener != null) {
                    myPermissionListener.onFailed(null);
                }
            }
        });
    }

    /**
     * Same mapping for the camera, with request code 2.
     */
    private void checkCameraPermission(final PermissionResultListener myPermissionListener) {
        PermissionUtils.checkPermission(this, 2, new PermissionCallback() {
            @Override
            public void openPermission(int requestCode) {
                PermissionUtils.requestPermission(MiniLiveMainActivity.this, requestCode);
            }

            @Override
            public void showSetting(int requestCode) {
                if (myPermissionListener != null) {
                    myPermissionListener.onFailed(null);
                }
            }

            @Override
            public void hasPermision(int requestCode) {
                if (myPermissionListener != null) {
                    myPermissionListener.onSuccess(null);
                }
            }

            @Override
            public void error(String msg) {

                if (myPermissionListener != null) {
                    myPermissionListener.onFailed(null);
                }
            }
        });
    }

    private void openMicPermissionDialog() {
        PermissionUtils.openSettings((Activity) this, 1);
    }

    private void openCameraPermission() {
        PermissionUtils.openSettings((Activity) this, 2);
    }

    /**
     * Only the first permission in the result is checked; it updates the camera or microphone flag
     * and the notice.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestResult(requestCode, permissions, grantResults);

        String permision = "";

        if (permissions.length <= 0) return;
        permision = permissions[0];
        if (Manifest.permission.CAMERA.equals(permision)) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    isAllowCamera = false;
                } else {
                    isAllowCamera = true;
                }
                updateSysMsg();
            }
        } else if (Manifest.permission.RECORD_AUDIO.equals(permision)) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    isAllowMic = false;
                } else {
                    isAllowMic = true;
                }
                updateSysMsg();
            }
        }
    }

    //0白板，1老师视频，2学生摄像头
    private int getBigContainerType() {
        View bigView = mBigLayoutView.getChildAt(0);

        int type = 0;
        if (bigView instanceof WhiteBoardView) {
            type = 0;
        } else if (bigView instanceof LiveVideoView) {
            type = 1;
        } else if (bigView instanceof CameraLivingView) {
            type = 2;
        }

        return type;
    }

    /**
     * Empty text posts nothing.
     */
    private void showChatSystemMsg(String msg) {
        if (StringHelper.isEmpty(msg)) {
            return;
        }

        ChatWebModle chatModle = createSysChatMsg(msg);
        mImChatShowView.postWebMessage(chatModle);
    }

    /**
     * Priority order: mic denied (3), camera denied (2), mic closed by the teacher (1); otherwise
     * the notice hides. It is skipped during a line switch.
     */
    private void updateSysMsg() {
        if (isSwitchLine) {
            return;
        }

        if (!isAllowMic) {
            noticeSystemView.setCurType(3);
            noticeSystemView.setVisibility(View.VISIBLE);
        } else if (!isAllowCamera) {
            noticeSystemView.setCurType(2);
            noticeSystemView.setVisibility(View.VISIBLE);
        } else if (isCloseMicByTea) {
            noticeSystemView.setVisibility(View.VISIBLE);
            noticeSystemView.setCurType(1);
        } else {
            noticeSystemView.setVisibility(View.GONE);
        }
    }

    /**
     * Pausing the class clears the notice, both denied flags and the teacher-closed flag.
     */
    private void reSetHidenSysMsg() {
        noticeSystemView.setVisibility(View.GONE);
        noticeSystemView.cameraDenied = false;
        noticeSystemView.micDenied = false;

        isCloseMicByTea = false;
    }

    /**
     * The board flag is on only while the whiteboard is big.
     */
    private void updateWBView() {
        if (mCurLayout == SysConstant.WBLAYOUT) {
            mWhiteBoardView.setBoardFlag(true);
        } else {
            mWhiteBoardView.setBoardFlag(false);
        }
    }

    private void closeCameraTipDialog() {
        if (mCameraChooseDialog != null) {
            mCameraChooseDialog.dismiss();
        }
        mCameraChooseDialog = null;
    }

    /**
     * Adjacent pages refresh 10 ms later on the main thread.
     */
    private void reloadWBImageData() {
        mainUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWhiteBoardView.refreshAdjacentPages();
            }
        }, 10);
    }

    /**
     * Runs only during class and while online. On API 23+, a permission granted in settings since
     * the denial clears the notice, and a mic grant forces a mic reopen. Older releases run the
     * camera check, then the mic check, when either device was or should be in use.
     */
    private void openLocalCameraAndMicForResume() {
        if (!StatusUtils.isClassLive(mLiveStatus)) {
            return;
        } else if (AppManager.netWorkType == -1) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            boolean isAllowCamera = PermissionUtils.hasPermission(this, 2);
            if (noticeSystemView.cameraDenied && isAllowCamera) {
                this.isAllowCamera = true;
                noticeSystemView.setVisibility(View.GONE);
                showToast(R.string.exitclass);
            }

            boolean isAllowMic = PermissionUtils.hasPermission(this, 1);
            boolean isReopenAudio = false;
            if (noticeSystemView.micDenied && isAllowMic) {
                this.isAllowMic = true;
                noticeSystemView.setVisibility(View.GONE);
                isReopenAudio = true;
            }

            nowOpenLocalCameraAndMicForResume(isReopenAudio);
        } else {
            if (cameraLivingView.isPushVideo() || isOldVideoOpen || noticeSystemView.cameraDenied) {//需要打开摄像头 如果检查没通过 需要弹框

                checkCameraForNoDialog();

            } else if (cameraLivingView.isPushAudio() || isOldAudioOpen || noticeSystemView.micDenied) {//需要打开麦克风 如果检查没通过 需要弹框

                checkMicForNoDialog();

            } else {//不需要针对音视频进行任何操作

            }
        }
    }

    /**
     * Shows no dialog. Every outcome moves on to the mic check when the mic is needed, or else to
     * a plain reopen. A grant after an earlier denial clears the camera notice.
     */
    private void checkCameraForNoDialog() {
        PermissionUtils.checkPermission(this, 2, new PermissionCallback() {
            @Override
            public void openPermission(int requestCode) {
                if (cameraLivingView.isPushAudio() || isOldAudioOpen || noticeSystemView.micDenied) {//需要打开麦克风 如果检查没通过 需要弹框

                    checkMicForNoDialog();

                } else {

                    nowOpenLocalCameraAndMicForResume(false);

                }
            }

            @Override
            public void showSetting(int requestCode) {//用户不再提醒
                if (cameraLivingView.isPushAudio() || isOldAudioOpen || noticeSystemView.micDenied) {//需要打开麦克风 如果检查没通过 需要弹框

                    checkMicForNoDialog();

                } else {

                    nowOpenLocalCameraAndMicForResume(false);

                }
            }

            @Override
            public void hasPermision(int requestCode) {
                if (noticeSystemView.cameraDenied) {
                    MiniLiveMainActivity.this.isAllowCamera = true;
                    noticeSystemView.cameraDenied = false;
                    noticeSystemView.setVisibility(View.GONE);
                    showToast(R.string.exitclass);
                }
                if (cameraLivingView.isPushAudio() || isOldAudioOpen || noticeSystemView.micDenied) {//需要打开麦克风 如果检查没通过 需要弹框

                    checkMicForNoDialog();

                } else {

                    nowOpenLocalCameraAndMicForResume(false);

                }
            }

            @Override
            public void error(String msg) {
                if (cameraLivingView.isPushAudio() || isOldAudioOpen || noticeSystemView.micDenied) {//需要打开麦克风 如果检查没通过 需要弹框

                    checkMicForNoDialog();

                } else {

                    nowOpenLocalCameraAndMicForResume(false);

                }

            }
        });
    }


    /**
     * Anything short of a grant marks the mic as denied. A grant forces a mic reopen only if the
     * mic was denied before.
     */
    private void checkMicForNoDialog() {
        PermissionUtils.checkPermission(this, 1, new PermissionCallback() {
            @Override
            public void openPermission(int requestCode) {
                isAllowMic = false;
                updateSysMsg();


                nowOpenLocalCameraAndMicForResume(false);


            }

            @Override
            public void showSetting(int requestCode) {//用户不再提醒
                isAllowMic = false;
                updateSysMsg();

                nowOpenLocalCameraAndMicForResume(false);

            }

            @Override
            public void hasPermision(int requestCode) {

                if (noticeSystemView.micDenied) {
                    nowOpenLocalCameraAndMicForResume(true);
                } else {
                    nowOpenLocalCameraAndMicForResume(false);
                }
            }

            @Override
            public void error(String msg) {

                isAllowMic = false;
                updateSysMsg();

                nowOpenLocalCameraAndMicForResume(false);

            }
        });
    }

    /**
     * A forced reopen stops the push and opens the mic alone after 200 ms. Otherwise an active
     * push restarts with the same devices after 200 ms, and a stopped push reopens what was saved
     * at the last connection error.
     */
    private void nowOpenLocalCameraAndMicForResume(final boolean isReopen) {
        if (!StatusUtils.isClassLive(mLiveStatus) || AppManager.netWorkType == -1) {
            return;
        }

        if (isReopen) {//停止推流后重新打开麦克风
            stopLocalCameraAndMicForStart();
            mainUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openLocalCameraAndMic(false, true);
                }
            }, 200);
        } else if (AppManager.netWorkType != -1) {
            if (cameraLivingView != null && (cameraLivingView.isPushAudio() || cameraLivingView.isPushVideo())) {//直接关掉推流后重开
                final boolean tempV = cameraLivingView.isPushVideo();
                final boolean tempA = cameraLivingView.isPushAudio();

                stopLocalCameraAndMicForStart();
                mainUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openLocalCameraAndMic(tempV, tempA);
                    }
                }, 200);
            } else if (isOldAudioOpen || isOldVideoOpen) {//推流已关闭  根据上次关闭的流 再打开
                openLocalCameraAndMic(isOldVideoOpen, isOldAudioOpen);
            }
        }
    }
}
