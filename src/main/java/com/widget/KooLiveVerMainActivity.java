/*
 * Runs a live-class screen: onCreate copies RoomParams from the launching intent into the static
 * BaseClassParams, InitUI builds the video, whiteboard, chat and red-bag views, and
 * startLocalServer logs in through a LiveVerRtmptHandlerServer. Server notifications reach the
 * public RtmptNotify* methods by name, through ServerHandler or the MyReceiver broadcast receiver,
 * and LiveHandler applies page images, video sizes, countdowns and toasts on the main thread.
 * While a full-screen activity covers this one, fullType is not nofull and updates are broadcast
 * to it. GotoLoginActivity, guarded by isGoBack, logs out, frees resources, sets a ClassStatus
 * result and finishes.
 */
package com.widget;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmelia.bottombtngridview.BottomBtnGridviewAdapter;
import com.lanmelia.bottombtngridview.BottomBtnUtils;
import com.lanmelia.draggroup.DragFrameLayout;
import com.lanmelia.receiver.ConnectivityReceiver;
import com.lanmelia.redbags.RedBagEntity;
import com.lanmelia.switchline.LineManagerUitls;
import com.dramevel.koo_main.view.JWebView;
import com.melmenix.ChatEntity;
import com.melmenix.ChatListView;
import com.melmenix.WhiteBoard.RectInfo;
import com.melmenix.WhiteBoard.WBImageView;
import com.dramevel.koo_main.media.AudioPlayer;
import com.gkdemo.gksdk.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.media.AdapterJni;
import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.CUser;
import com.renlania.BaseClass.CUserList;
import com.renlania.BaseClass.ModulePermisionData;
import com.renlania.BaseClass.SystemConfig;
import com.renlania.rtmptclient.LiveVerRtmptHandlerServer;
import com.renlania.whiteboard.DocsList;
import com.dorraro.LiveStatus;
import com.utils.ImageLoaderUtils;
import com.utils.ImageSpanUtil;
import com.utils.LogUtil;
import com.utils.MyCountDownTimer;
import com.utils.ToolsUtils;
import com.utils.ToolsUtils.ClassState;
import com.utils.UIUtils;
import com.utils.WaterMarkAnimatorUtils;
import com.utils.ZanPlusOneAnimatorUtils;
import com.widget.Adapter.ChatViewAdapter;
import com.widget.Adapter.GridViewAdapter;
import com.widget.Adapter.ViewPagerAdapter;
import com.widget.Interface.MainActivityInvoke;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import net.dramevel.Manifest;
import net.dramevel.receiver.InternalReceivers;

import org.libsdl.app.SDLAdapterJni;
import org.libsdl.app.SDLSurface;

/**
 * Serves as the click listener for the buttons bound in InitUI, initRedBagsView and the two
 * confirmation dialogs, as the ConnectivityReceiver network callback, and as the
 * MainActivityInvoke whose exit() schedules the same teardown as the exit button.
 */
public class KooLiveVerMainActivity extends AppCompatActivity implements View.OnClickListener, ConnectivityReceiver.OnNetworkAvailableListener, MainActivityInvoke {

    /**
     * Which full-screen mode covers this activity. Every launch of KooLiveVerVideoFullSActivity in
     * this class sets whitefull, and onActivityResult resets the value to nofull for any returning
     * request.
     */
    public enum FullType {
        nofull,
        videofull,
        whitefull
    }

    private final static String TAG = "KooLiveVerMainActivity";
    private KooData app;
    private String localUserID;
    private WBImageView Img_WhiteBoard;
    private ImageView ImgMusic;
    private ImageView ImgFlower;
    private TextView SendNameView;
    private ImageView Img_LightPen;
    private ImageView liveicon;
    private TextView classLive_type;
    private TextView online_num;
    private LinearLayout LinearAnim;
    private AnimationSet animGift;
    private ChatViewAdapter chatAdapter;
    private ChatListView chatListView;
    private ViewPager chatViewPager;
    private SDLSurface sdlSurface;
    private LinearLayout sdlVideoPlayerId;
    private GridView faceGridView;
    private GridView giftGridView;
    private GridViewAdapter picGridViewAdapter;
    private GridViewAdapter gifGridViewAdapter;
    private TextView zan_num;
    private RelativeLayout zan_enable_bk;
    private RelativeLayout shuiyinbk_layout;
    private View shuiyinLayout;
    private JWebView topMsgTV;
    private FrameLayout videolayout;
    private FrameLayout whiteboardlayout;
    private ImageView videonormalbk;
    private ImageView hindforDivision;
    private Button new_closetopmsgbtn;
    private Button new_switchLayoutBtn;
    private RelativeLayout bottom_layout;
    private RelativeLayout bottomTools;
    private Button new_exit;
    private Button new_fullScreen;
    private FrameLayout bigblock_fl;
    private FrameLayout minblock_fl;
    private LinearLayout exitload_ll;
    private View view_video_loading;
    private View view_wbvideo_loading;
    private View view_webview_loading;
    private LinearLayout new_classstatus;
    private GridView bottomBtnsGridView;
    private BottomBtnGridviewAdapter bottomBtnGridviewAdapter;
    private View webView_fl;
    private View new_videomusic;
    private View new_videoaudo;
    private ImageView new_videopause;
    private ImageView new_videouser;
    private ImageView audio_wave_anim_iv;
    private ImageView listview_dividerbkId;
    private RelativeLayout koologo_id;
    private ImageView logovideoid;
    private RelativeLayout vscroll_main;
    private Point prePt = new Point();
    private Button closewebviewid;
    private AudioPlayer musicPlayer = null;
    private IntentFilter filter = null;
    private MyReceiver receiver = null;
    private RoomParams roomParams;
    private String originalClassId;
    private String userInfoStr;
    private String localWebId;
    private TextView txtWaitTip;
    private TextView txtWaitTime;
    private TextView txtOpenMicinfo;
    private MyCountDownTimer handUpTimer;
    private String teacherName = "";
    private String teaHeadImg = "";
    /**
     * While this is not nofull, onClick ignores every tap, and many notification handlers
     * broadcast their change to the full-screen activity instead of, or as well as, updating local
     * views.
     */
    public FullType fullType = FullType.nofull;
    private boolean isShareCourse = false;
    private WaterMarkAnimatorUtils animatorUtils = new WaterMarkAnimatorUtils();
    private FrameLayout grabredbagsfl;
    private ImageView open_redbagsbbtn;
    private ProgressBar open_regbagsanim;
    private FrameLayout grabredbags_failiv;
    private FrameLayout grabredbags_successfl;
    private TextView grabBagsNum_tv;
    private TextView redbagdesc_tv;
    private TextView redbagsValidity_tv;
    private TextView topMiddletxt;
    private ImageView closeRedBags_preStart_iv;
    private ImageView closeRedBags_result_fail_iv;
    private ImageView closeRedBags_result_ok_iv;
    /**
     * Last status given to updateRebBagsView, from 0 to 5. Statuses 2, 3 and 4 are only displayed
     * when this is non-zero, so a grab result that arrives after the user closed the panel (status
     * 0) stays hidden; status 5 reads it to choose between the fail and success panels.
     */
    private int grabRedBagsStatus = 0;
    private RedBagEntity redBagEntity;
    /**
     * Height divided by width of the current whiteboard page. Values up to 1 keep sensor rotation
     * and a black board background; above 1 the whiteboard layout locks the orientation and uses a
     * white background. A 1024 x 768 page gives 768 / 1024 = 0.75.
     */
    private double whiteBoardScale = 0.5711022272986864;
    /**
     * Set when GotoLoginActivity starts; it stops a second teardown, makes
     * RtmptNotifyRTMPConnError ignore later errors, and stops onDestroy from unregistering
     * receivers that toFinishFree already released, which would throw IllegalArgumentException.
     */
    private boolean isGoBack = false;
    private AlertDialog closeRedbagsDiaglog;
    private AlertDialog exitAlertDialog;
    private AlertDialog switchAVDialog;
    private ConnectivityReceiver mConnReceiver = null;
    /**
     * Grid position of the audio/video switch button, recorded on each tap of it. updateClassType
     * enables or disables that position, and the SWITCHAVOVER message marks it with the new
     * audio-only flag.
     */
    private int switchAVPos = 1;
    private DragFrameLayout dragFrameLayout;
    private RelativeLayout btnSendPraise;
    private RelativeLayout sendMsg_layout;
    private Button btnSendFace;
    private Button btnSendGift;
    private Button btnSend;
    private EditText edtMesssage;
    private Button btnPraiseEffect;
    private LinearLayout barrage_layout;
    private ImageView loadingbk;
    private ImageView loading_logo;
    private TextView versionid;
    private RelativeLayout enterloadingid;
    /**
     * Video height over width used by updateVideoLayout; initData sets 0.75 and each SDLREADY
     * message replaces it with the stream ratio, e.g. 720 / 1280 = 0.5625.
     */
    private double videoScale = 0.75;
    private boolean isRotate = true;
    private int curOrientation = 0;
    private boolean isVertical = true;
    private RotateAnimation rotateAnimation;
    /**
     * Measured width of vscroll_main, read on the first focused onWindowFocusChanged. It stays 0
     * before that, and updateWhiteBoard and updateVideoLayout derive every size from it, so
     * layouts computed earlier come out zero-sized.
     */
    private int nScrollWidth;
    private int nScrollHeight;
    /**
     * Queue of barrage text views; switchDanmu empties it when barrage is turned off, and
     * GotoLoginActivity empties and nulls it.
     */
    private Queue<TextView> textViewQueue = new LinkedList<>();
    /**
     * Barrage row offset in dp; getBarrageTop advances it by 15 per call and wraps it back to 15
     * near the bottom of barrage_layout.
     */
    private int curBarrageTop = 20;
    OrientationEventListener mOrientationListener;
    private ClassState curClassState;
    private int nScrollPos = 0;
    private int bottomHeight = 0;
    private ZanPlusOneAnimatorUtils zanPlusOneAnimatorUtils;
    Toolbar toolbar;
    private View plusOneView;
    private Handler handler = null;
    private static final int MSG_WB_UPDATE = 0;
    private Timer delayLoadingTimer;
    private ExecutorService threadpool_WB;
    // 请求码
    public static final int REQUEST_LOGIN = 1;
    /**
     * Request code used by the full-screen launches in this class; onActivityResult restores the
     * shared video surface, rotation flags and orientation listener for it when the result is
     * RESULT_OK (-1).
     */
    public static final int REQUEST_WBFSCREEN = 2;
    public static final int REQUEST_VIDEOFSCREEN = 3;
    /**
     * Used when starting the voting activity; onActivityResult has no case for it, so its return
     * only resets fullType and isTouchMove.
     */
    public static final int REQUEST_STARTVOTING = 4;
    public static final int REQUEST_SHARECOURSE = 5;

    /**
     * Divisor for the minor block: the small view is one third of nScrollWidth, so a 1080 px wide
     * scroll area gives a 360 px wide block and, at a 0.75 ratio, a 270 px tall one.
     */
    public final int videoScaleValue = 3;

    private GKReceiver mGKReceiver;
    /**
     * Gift senders waiting for the flower animation; PlayGiftAnim plays one every 4 s and returns
     * at once while this is null, which is its initial value and its value after
     * GotoLoginActivity.
     */
    private Queue<ChatEntity> giftAnimQueue = null;
    /**
     * True while PlayGiftAnim's chain of delayed plays is running; the chain clears it once the
     * queue is empty.
     */
    private boolean isGiftPlay = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, because the platform refuses
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_liver_main_);
        isGoBack = false;
        // Keeps the display on for as long as this window is shown, since the class plays without
        // user input.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        whiteBoardScale = 0.5711022272986864;
        app = KooData.getInstance();
        // The handler exists before anything can post to it and is shared through the KooData
        // singleton via setHanderMain; toFinishFree removes its pending messages and drops the
        // reference.
        handler = new LiveHandler();
        app.setHanderMain(handler);

        // BaseClassParams is static and outlives this activity, so values left by a previous room
        // are reset before the new RoomParams are applied.
        BaseClassParams.makeUrl = null;
        BaseClassParams.isRotate = true;

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        BaseClassParams.isOnlyAudio = false;
        // Without extras the room cannot be joined: a toast is shown and GotoLoginActivity
        // finishes at once, because InitUI has not run and txtOpenMicinfo is still null.
        if (bundle != null) {
            roomParams = (RoomParams) bundle.getSerializable("RoomParams");
            if (roomParams != null) {
                BaseClassParams.isDebug = roomParams.isDebug;
                BaseClassParams.isLocal = roomParams.isLocal;
                BaseClassParams.serverUrl = roomParams.url;
                BaseClassParams.isSuportDomainName = roomParams.isSuportDomainName;
                BaseClassParams.CUSTOMER = roomParams.customer;
                BaseClassParams.isOnlyWifiPlay = roomParams.isOnlyWifiPlay;
                BaseClassParams.makeUrl = roomParams.makeUrl;
                BaseClassParams.isRotate = roomParams.isRotate;

                originalClassId = roomParams.classId;
                // decodingClassId yields null for an id it cannot decode; the same early
                // GotoLoginActivity path then finishes with the LoginFailure ordinal as result.
                // originalClassId keeps the undecoded value for userInfoStr and BaseClassParams.
                roomParams.classId = ToolsUtils.decodingClassId(roomParams.classId);
                if (roomParams.classId == null) {
                    String ShowMsg = String.valueOf(KooData.getString(this, KooData.ResStrID.classerror));
                    UIUtils.showToastMessage(this, ShowMsg, Toast.LENGTH_LONG);
                    GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
                    return;
                }

                // A non-empty p selects VERIFYTYPE_P: localWebId is p field 4, and userInfoStr
                // joins p field 0, CUSTOMER, p fields 1 and 2 and the undecoded class id with '|'.
                // Otherwise login uses the exStr fields with an empty userInfoStr, as
                // startLocalServer shows.
                if (roomParams.p != null && !roomParams.p.isEmpty()) {
                    BaseClassParams.verifyType = "VERIFYTYPE_P";
                    localWebId = ToolsUtils.getExStrParames(roomParams.p, 4);
                    userInfoStr = ToolsUtils.getExStrParames(roomParams.p, 0) +
                            "|" + BaseClassParams.CUSTOMER +
                            "|" + ToolsUtils.getExStrParames(roomParams.p, 1) +
                            "|" + ToolsUtils.getExStrParames(roomParams.p, 2) +
                            "|" + originalClassId;
                } else {
                    BaseClassParams.verifyType = "VERIFYTYPE_EXTR";
                    userInfoStr = "";
                }

                ToolsUtils.log("onCreate params exparam=" + roomParams.exparam);
                ToolsUtils.log("onCreate params p=" + roomParams.p);
                ToolsUtils.log("onCreate params classid=" + roomParams.classId);
                ToolsUtils.log("onCreate params customer=" + roomParams.customer);
                ToolsUtils.log("onCreate params originalClassId=" + originalClassId);
                ToolsUtils.log("onCreate params type:live 2018070602");

                BaseClassParams.originalClassId = originalClassId;
                // Module permissions parsed from exparam are tested later by
                // UIUtils.isPermisionModule before chat, praise, face, gift and red-bag actions.
                ModulePermisionData.getInstance().modulePermisionDic =
                        ToolsUtils.formatModulePermisionData(roomParams.exparam);

                ModulePermisionData.exparam = roomParams.exparam;
                if (roomParams.isLocal) {
                    UIUtils.showToastMessage(this, getStringById(R.string.islocal), Toast.LENGTH_LONG);
                }
            }

            // Order matters: InitUI ends with startLocalServer, which logs in using roomParams,
            // verifyType and userInfoStr, so all of them must be set above.
            this.setTopStyle();

            InitUI();
            // The native SDL main starts only after InitUI has published the surface in
            // SDLAdapterJni.mSurface.
            SDLAdapterJni.initSDMMain();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            String ShowMsg = String.valueOf(KooData.getString(this, KooData.ResStrID.loginerr3));
            UIUtils.showToastMessage(this, ShowMsg, Toast.LENGTH_LONG);
            GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
        }
    }

    /**
     * Installs the toolbar as the action bar but starts it invisible; RtmptNotifyIsClassStatus
     * shows it for 3 s, and single taps on the video or whiteboard block toggle it together with
     * new_classstatus.
     */
    private void setTopStyle() {
        toolbar = (Toolbar) this.findViewById(R.id.id_toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setVisibility(View.INVISIBLE);
        this.setTitle("");

        UIUtils.setStatusStyleNoColor(this);
    }

    /**
     * Binds views and adapters first, then registers the receivers and calls initRedBagsView,
     * initData and startLocalServer; the login in startLocalServer can bring back notifications
     * that write to these views, so binding has to come before it.
     */
    public void InitUI() {

        topMiddletxt = (TextView) findViewById(R.id.new_title);

        vscroll_main = (RelativeLayout) findViewById(R.id.vscroll_main);
        videolayout = (FrameLayout) findViewById(R.id.video_layout);
        videolayout.setVisibility(View.GONE);
        whiteboardlayout = (FrameLayout) findViewById(R.id.whiteboard_layout);

        LinearAnim = (LinearLayout) findViewById(R.id.Img_FlowerAnim);
        SendNameView = (TextView) findViewById(R.id.sendNameId);
        ImgFlower = (ImageView) findViewById(R.id.Img_Flower);
        Img_WhiteBoard = (WBImageView) findViewById(R.id.Img_whiteboard);
        Img_LightPen = (ImageView) findViewById(R.id.Img_LightPen);
        classLive_type = (TextView) findViewById(R.id.new_bottom_classtype);
        online_num = (TextView) findViewById(R.id.new_bottom_usernum_tv);
        Img_WhiteBoard.wbshuye = (TextView) findViewById(R.id.wb_shuye);
        exitload_ll = (LinearLayout) findViewById(R.id.exitload_ll);
        exitload_ll.setVisibility(View.GONE);
        view_video_loading = findViewById(R.id.id_include_video);
        view_video_loading.setVisibility(View.INVISIBLE);
        // The included loading views get fixed literal ids in place of their layout ids, so later
        // lookups by R.id.id_include_video or R.id.id_wbinclude_video no longer find them; the
        // fields are used instead.
        view_video_loading.setId(1193028);

        view_wbvideo_loading = findViewById(R.id.id_wbinclude_video);
        view_wbvideo_loading.setVisibility(View.INVISIBLE);
        view_wbvideo_loading.setId(1193029);
        view_wbvideo_loading.setVisibility(View.INVISIBLE);

        view_webview_loading = findViewById(R.id.id_include_webview);
        view_webview_loading.setVisibility(View.INVISIBLE);

        chatViewPager = (ViewPager) findViewById(R.id.viewpager_chat);
        chatViewPager.setBackgroundDrawable(new BitmapDrawable(getResources(), UIUtils.getBitmapFromAssetPath(this, "pic/chatlist_bk.png")));
        ViewPagerAdapter chatVPageAdapter = new ViewPagerAdapter(this);
        LayoutInflater inflater = getLayoutInflater();
        View chatView = inflater.inflate(R.layout.chat_layout_, null);
        // Only the chat page is added to the pager; handupView is inflated to reach its wait-time,
        // wait-tip and mic-info text views, which the hand-up and class-status code writes to.
        chatVPageAdapter.addView(chatView, 0);
        View handupView = inflater.inflate(R.layout.handup_layout_, null);
        chatViewPager.setAdapter(chatVPageAdapter);
        chatListView = (ChatListView) chatView.findViewById(R.id.listview_chat);
        chatAdapter = new ChatViewAdapter(this);

        // One-pixel header and footer views shift each message down by one list position, so
        // setSelection(chatAdapter.getCount()) in AddChatMessage selects the last message: with 5
        // messages, list position 5 is the fifth message.
        TextView header = new TextView(this);
        header.setHeight(1);
        chatListView.addHeaderView(header);

        TextView footer = new TextView(this);
        footer.setHeight(1);
        chatListView.addFooterView(footer);
        chatListView.setAdapter(chatAdapter);

        txtWaitTip = (TextView) handupView.findViewById(R.id.txt_waiting);
        txtWaitTime = (TextView) handupView.findViewById(R.id.txt_handInfo);
        txtWaitTime.setText("");

        txtOpenMicinfo = (TextView) handupView.findViewById(R.id.txt_openMicinfo);
        txtOpenMicinfo.setText(R.string.openMicInfo);

        btnSendPraise = (RelativeLayout) findViewById(R.id.new_zan_bk);
        btnSendPraise.setVisibility(View.GONE);

        sendMsg_layout = (RelativeLayout) findViewById(R.id.lay_sendMessage);
        sendMsg_layout.setVisibility(View.INVISIBLE);
        btnSendFace = (Button) findViewById(R.id.btn_sendFace);
        btnSendGift = (Button) findViewById(R.id.btn_sendGift);
        btnSend = (Button) findViewById(R.id.btn_sendMsg);
        edtMesssage = (EditText) findViewById(R.id.edt_sendMsg);
        btnPraiseEffect = (Button) findViewById(R.id.btn_praiseEffect);

        barrage_layout = (LinearLayout) findViewById(R.id.Barrage_layout);

        // The SDL surface is created on the application context and published in
        // SDLAdapterJni.mSurface; after a full-screen return onActivityResult sets it there again
        // and refreashSDLVideo puts it back into its container.
        sdlSurface = new SDLSurface(getApplicationContext());
        sdlSurface.setId(19088161);
        sdlVideoPlayerId = (LinearLayout) findViewById(R.id.SDLVideoPlayerId);
        sdlVideoPlayerId.addView(sdlSurface);
        sdlVideoPlayerId.setVisibility(View.INVISIBLE);

        SDLAdapterJni.mSurface = sdlSurface;

        faceGridView = (GridView) findViewById(R.id.face_gridview);
        // Face and gift grids read their item lists from asset text files; the gift adapter is
        // built with its boolean flag set, the face adapter without.
        picGridViewAdapter = new GridViewAdapter(this, "face/list.txt", false);
        faceGridView.setAdapter(picGridViewAdapter);

        giftGridView = (GridView) findViewById(R.id.gift_gridview);
        gifGridViewAdapter = new GridViewAdapter(this, "gif/list.txt", true);
        giftGridView.setAdapter(gifGridViewAdapter);

        zan_num = (TextView) findViewById(R.id.new_zannum);

        shuiyinbk_layout = (RelativeLayout) findViewById(R.id.shuiyinbk_layout);
        // The watermark view starts fully transparent; animatorUtils starts moving it once
        // RtmptNotifyIsClassStatus knows the local user's name and id.
        shuiyinLayout = inflater.inflate(R.layout.shuiyin_layout_, null);
        shuiyinLayout.setAlpha(0);
        shuiyinbk_layout.addView(shuiyinLayout);


        // topMsgTV shows teacher notices as HTML on a transparent background; RtmptPublishNoticeBC
        // sizes and fills it, and its links are redirected below.
        topMsgTV = (JWebView) findViewById(R.id.topMsgId);
        topMsgTV.setVisibility(View.GONE);
        topMsgTV.getSettings().setDefaultTextEncodingName("utf-8");
        topMsgTV.setBackgroundColor(0);
        WebSettings settings = topMsgTV.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The pop-up web view runs JavaScript and fits wide pages to the screen width; it is
        // filled through popWebView or by links tapped in the notice banner.
        webview = (WebView) findViewById(R.id.webViewId);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);


        listview_dividerbkId = (ImageView) chatView.findViewById(R.id.listview_dividerbkId);

        new_classstatus = (LinearLayout) findViewById(R.id.new_classstatus_ll);

        new_switchLayoutBtn = (Button) findViewById(R.id.new_switchLayout);

        bottomBtnGridviewAdapter = new BottomBtnGridviewAdapter(this, BottomBtnUtils.getInstance().getButtomBtnList(), R.layout.new_buttombtn);

        bottomBtnsGridView = (GridView) findViewById(R.id.new_bottombtn_gridview);
        bottomBtnsGridView.setAdapter(bottomBtnGridviewAdapter);
        bottomBtnsGridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // swallow move events so the grid does not scroll
                boolean isMove = false;
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    isMove = true;
                }
                return isMove;
            }
        });

        // Dispatches on the kind of grid item: audio/video switch, line switch, chat input or the
        // PingJia page; taps on any other item do nothing.
        bottomBtnsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);

                // Users on a free-flow plan cannot switch between audio and video. A disabled
                // switch item, as set for class type 1, is ignored; otherwise the switch starts
                // and the loading spinner stays until the SWITCHAVOVER message hides it.
                if (bottomBtnGridviewAdapter.isAVBtn(position)) {
                    if (ToolsUtils.isNeedPlayFreeFlowUser()) {
                        UIUtils.showToastMessage(KooLiveVerMainActivity.this, R.string.freesonlyaudiotip, Toast.LENGTH_LONG);
                        return;
                    }

                    switchAVPos = position;
                    if (bottomBtnGridviewAdapter.isEnable(position)) {
                        if (UIUtils.IsFrequentlyEnterOutTime("switchav_ok_btn", 5000))
                            return;
                        UIUtils.swtichAVFun(KooLiveVerMainActivity.this);
                        setLoadingVisable(true);
                    }
                } else if (bottomBtnGridviewAdapter.isLineBtn(position)) {
                    if (ToolsUtils.isNeedPlayFreeFlowUser()) {
                        UIUtils.showToastMessage(KooLiveVerMainActivity.this, R.string.freeswitchavtip, Toast.LENGTH_LONG);
                        return;
                    }
                    UIUtils.showSwitchDialog(KooLiveVerMainActivity.this);
                } else if (bottomBtnGridviewAdapter.isChatBtn(position)) {
                    // The chat item opens the input row only while it is not marked;
                    // RtmptNotifyIsEnableChat marks item 3 when chat is disabled.
                    if (!bottomBtnGridviewAdapter.isSelectItem(position)) {
                        showSendMsgLayout();
                    }
                } else if (bottomBtnGridviewAdapter.isPingJiaBtn(position)) {
                    // Opens BaseClassParams.makeUrl in the web panel for the PingJia item;
                    // popWebView ignores a null or empty URL, which is the reset value set in
                    // onCreate.
                    popWebView(BaseClassParams.makeUrl);
                }
            }
        });

        bottomTools = (RelativeLayout) findViewById(R.id.new_bottom);
        bottomTools.setVisibility(View.VISIBLE);
        new_exit = (Button) findViewById(R.id.new_exit);
        new_fullScreen = (Button) findViewById(R.id.new_fullscreen);
        bigblock_fl = (FrameLayout) findViewById(R.id.bigblock_fl);
        minblock_fl = (FrameLayout) findViewById(R.id.minblock_fl);
        new_closetopmsgbtn = (Button) findViewById(R.id.new_closetopmsgbtn);
        new_closetopmsgbtn.setVisibility(View.INVISIBLE);

        webView_fl = findViewById(R.id.webView_fl);
        webView_fl.setVisibility(View.INVISIBLE);

        new_videomusic = findViewById(R.id.new_videomusic);
        new_videoaudo = findViewById(R.id.new_videoaudo);
        new_videopause = (ImageView) findViewById(R.id.new_videopause);
        new_videouser = (ImageView) findViewById(R.id.new_videouser);
        ImgMusic = (ImageView) findViewById(R.id.ImgView_Music);

        dragFrameLayout = (DragFrameLayout) findViewById(R.id.DragFrameLayout);

        zan_enable_bk = (RelativeLayout) findViewById(R.id.zan_enable_bk);
        liveicon = (ImageView) findViewById(R.id.liveicon);

        audio_wave_anim_iv = (ImageView) findViewById(R.id.audio_wave_anim_iv);

        closewebviewid = (Button) findViewById(R.id.closewebviewid);
        bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
        plusOneView = findViewById(R.id.plusOneView);
        enterloadingid = (RelativeLayout) findViewById(R.id.enterloadingid);
        logovideoid = (ImageView) findViewById(R.id.videologo);

        // The logo background is drawn at alpha 120 out of 255 and forced to 300 x 80 px
        // regardless of the layout file.
        if (logovideoid.getBackground() != null)
            logovideoid.getBackground().setAlpha(120);

        if (!ToolsUtils.isKOO())
            logovideoid.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logovideoid.getLayoutParams();
        params.height = 80;
        params.width = 300;
        logovideoid.setLayoutParams(params);


        // Each view registered below routes to onClick, which dispatches on the view id and ends
        // with revokRedBagsEvent and hideBottomView for ids that do not return early.
        btnSendPraise.setOnClickListener(this);
        btnSendFace.setOnClickListener(this);
        btnSendGift.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        edtMesssage.setOnClickListener(this);
        topMsgTV.setOnClickListener(this);
        videolayout.setOnClickListener(this);

        new_exit.setOnClickListener(this);
        new_fullScreen.setOnClickListener(this);
        new_switchLayoutBtn.setOnClickListener(this);
        new_closetopmsgbtn.setOnClickListener(this);
        whiteboardlayout.setOnClickListener(this);
        closewebviewid.setOnClickListener(this);

        // Tapping the message list closes the input row, the face and gift grids and the soft
        // keyboard.
        chatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                hideBottomView();
            }
        });

        faceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The chosen face is appended as an image span at the end of the edit text;
                // sending later turns the spans into HTML with ImageSpanUtil.getHtmlbyContent.
                String sPic = picGridViewAdapter.getPicTag(position);
                SpannableString spannable = ImageSpanUtil.getPicSpannableString(KooLiveVerMainActivity.this, sPic);
                edtMesssage.append(spannable);
            }
        });

        giftGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // When IsDoubleEnterInTime reports this key again within 2000 ms the gift is
                // refused with a toast; otherwise its HTML is sent through ClientInvokeSendMsg as
                // type 1 and the grid closes.
                if (UIUtils.IsDoubleEnterInTime("onItemClickSendGift", 2000, false)) {
                    UIUtils.showToastMessage(KooLiveVerMainActivity.this, getStringById(R.string.sendgiftfrequent), Toast.LENGTH_LONG);
                    return;
                }

                String sGif = gifGridViewAdapter.getPicTag(position);
                String sMsg = ImageSpanUtil.getHtmlbyContent(sGif);
                app.getLiveVerServer().ClientInvokeSendMsg(sMsg, 1);
                giftGridView.setVisibility(View.GONE);
            }
        });

        // A fresh AdapterJni is stored in KooData; the mic, player and full-screen code reaches it
        // through app.getAvJni().
        app.setAvJni(new AdapterJni());

        musicPlayer = new AudioPlayer();

        // MyReceiver turns broadcasts on the app-server callback action into calls of the public
        // method named in their extras, the same way ServerHandler does for server messages.
        receiver = new MyReceiver();
        filter = new IntentFilter();
        filter.addAction("com.dramevel.appservercallback");
        InternalReceivers.register(this, receiver, filter);

        setSendFlowerAnim();
        reflashLayout();

        // Starting state is NOLIVING; UpdateClassState still upgrades it when the user list
        // already shows the teacher with an open mic or camera.
        UpdateClassState(ClassState.NOLIVING);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The vertical flag follows the current display shape: a 1080 x 1920 display counts as
        // vertical, a 1920 x 1080 one does not.
        if (dm.widthPixels < dm.heightPixels) {
            UIUtils.SetActivityVerticalScreen(this, true);
        } else {
            UIUtils.SetActivityVerticalScreen(this, false);
        }

        // Links tapped in the notice banner open in the pop-up web panel, not in the banner
        // itself; returning true keeps the banner from loading them.
        topMsgTV.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webview.loadUrl(url);
                webview.setVisibility(View.VISIBLE);
                webView_fl.setVisibility(View.VISIBLE);
                view_webview_loading.setVisibility(View.VISIBLE);
                return true;
            }
        });

        // Navigation inside the pop-up panel stays in it, and the spinner shown when the panel
        // opened is hidden when a page finishes.
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webview.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view_webview_loading.setVisibility(View.INVISIBLE);
            }
        });

        initRedBagsView();
        initData();
        startLocalServer();

        LogUtil.i("testBug initUI over");
        initOrientation();
        initEnterLoadingView();
        initLoadImage();
        BaseClassParams.isWifi = ToolsUtils.isWifi(this);
        // checkNet can call exitPlay when mobile playback is not allowed; LiveStatus is reset
        // afterwards for this room.
        checkNet();
        LiveStatus.reSet();
    }

    /**
     * Drawables are loaded through UIUtils into views that toFinishFree later clears one by one.
     */
    private void initLoadImage() {
        videonormalbk = (ImageView) findViewById(R.id.videonormalbk);
        hindforDivision = (ImageView) findViewById(R.id.hindforDivision);
        UIUtils.loadDrawableImage(R.drawable.videonormalbk, videonormalbk);
        UIUtils.loadDrawableImage(R.drawable.musicplay, ImgMusic);
        UIUtils.loadDrawableImage(R.drawable.videopausebk, new_videopause);
        UIUtils.loadDrawableImage(R.drawable.videouserbk, new_videouser);
        UIUtils.loadDrawableImage(R.drawable.new_line, hindforDivision);
    }

    /**
     * The entry splash stays visible until closeEnterLoadingView runs from a class status, media
     * type or login-block notification, or from teardown.
     */
    private void initEnterLoadingView() {
        enterloadingid = (RelativeLayout) findViewById(R.id.enterloadingid);
        loadingbk = (ImageView) findViewById(R.id.loadingbk);
        UIUtils.loadDrawableImage(R.drawable.log_pic, loadingbk);
        loading_logo = (ImageView) findViewById(R.id.loading_logo);

        versionid = (TextView) findViewById(R.id.versionid);
        if (ToolsUtils.isKOO()) {
        }
        versionid.setText("V4.0.5");
        enterloadingid.setVisibility(View.VISIBLE);
    }

    private void closeEnterLoadingView() {
        if (enterloadingid != null)
            enterloadingid.setVisibility(View.INVISIBLE);
    }


    /**
     * A listener at normal sensor rate re-enables sensor rotation whenever the device is held in
     * portrait and the page ratio is below 1; it is switched off while full screen runs and back
     * on in onActivityResult.
     */
    private void initOrientation() {
        curOrientation = 0;

        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int orientation) {
                curOrientation = orientation;
                if (UIUtils.isVerticalScreen(curOrientation) && whiteBoardScale < 1.0f) {
                    isRotate = true;
                    UIUtils.setActivityScreenSENSOR(KooLiveVerMainActivity.this);
                }
            }
        };

        UIUtils.setOrientationListener(mOrientationListener, true);
    }

    /**
     * Every red-bag view sends clicks to onClick, which passes the id on to revokRedBagsEvent; the
     * panel starts in the idle state 0.
     */
    private void initRedBagsView() {
        grabredbagsfl = (FrameLayout) findViewById(R.id.grabredbags_fl);
        open_redbagsbbtn = (ImageView) findViewById(R.id.open_redbags_iv);
        open_regbagsanim = (ProgressBar) findViewById(R.id.openredbags_anim);
        grabredbags_failiv = (FrameLayout) findViewById(R.id.grabredbags_fail_iv);
        grabredbags_successfl = (FrameLayout) findViewById(R.id.grabredbags_successfl);
        grabBagsNum_tv = (TextView) findViewById(R.id.youhuijuannum_tv);
        redbagdesc_tv = (TextView) findViewById(R.id.redbagdesc_tv);
        redbagsValidity_tv = (TextView) findViewById(R.id.redbagsValidity_tv);
        closeRedBags_preStart_iv = (ImageView) findViewById(R.id.closeRedBags_preStart_iv);
        closeRedBags_result_fail_iv = (ImageView) findViewById(R.id.closeRedBags_result_fail_iv);
        closeRedBags_result_ok_iv = (ImageView) findViewById(R.id.closeRedBags_result_ok_iv);


        grabredbagsfl.setOnClickListener(this);
        open_redbagsbbtn.setOnClickListener(this);
        open_regbagsanim.setOnClickListener(this);
        grabredbags_failiv.setOnClickListener(this);
        grabredbags_successfl.setOnClickListener(this);
        grabBagsNum_tv.setOnClickListener(this);
        redbagdesc_tv.setOnClickListener(this);
        redbagsValidity_tv.setOnClickListener(this);
        closeRedBags_preStart_iv.setOnClickListener(this);
        closeRedBags_result_fail_iv.setOnClickListener(this);
        closeRedBags_result_ok_iv.setOnClickListener(this);

        updateRebBagsView(0);


        Map<String, String> map = new HashMap<>();
        map.put("status", "1");
        Object[] obj = new Object[]{map};
        Log.d(TAG, "initRedBagsView: RtmptNotifyeLuckyMoneyBC");

    }

    /**
     * Resets the playback globals for a new room and makes the whiteboard layout the default;
     * initNetWorkReceiver and initReceiver register the two network receivers that onDestroy or
     * toFinishFree release.
     */
    private void initData() {
        BaseClassParams.isPlayShuiyin = false;
        BaseClassParams.play_status = BaseClassParams.PLAY_STATUS_CLOSE;
        BaseClassParams.playMedia_Type = BaseClassParams.PLAYMEDIA_TYPE_NORMAL;
        BaseClassParams.mediaconnect_count = 0;

        ImageLoaderUtils.getInstance().initConfig(this);
        ImageLoaderUtils.getInstance().setHandler(handler);
        // An initial page ID is stored before any page arrives, so the first MSG_WB_UPDATE has an
        // id to attach its bitmap to.
        app.setWBPageID("00010001");

        LogUtil.i("version:2018070602");
        BaseClassParams.playType = 2;
        initNetWorkReceiver();
        bottomBtnGridviewAdapter.notifyDataSetChanged();
        BaseClassParams.WbandVideoLayouttYPE = BaseClassParams.WBLAYOUT;

        BaseClassParams.isDanMu = false;
        BaseClassParams.isVertical = true;
        videoScale = 0.75;
        initReceiver();
    }

    private void initNetWorkReceiver() {
        mConnReceiver = new ConnectivityReceiver(this);
        mConnReceiver.setOnNetworkAvailableListener(this);
        mConnReceiver.bind(this);
    }

    public void reflashLayout() {
    }

    /**
     * Builds the 3 s gift animation: the view rises by screen height minus 300 px, fades from 1 to
     * 0.1 and shrinks from 2x to 1x about its centre. On a 1920 px tall screen it rises 1620 px;
     * at the end LinearAnim is hidden.
     */
    public void setSendFlowerAnim() {
        Point pt = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(pt);
        int screenHeight = pt.y;
        animGift = new AnimationSet(true);
        TranslateAnimation myTranslate = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
                0 - (float) (screenHeight - 300));
        myTranslate.setDuration(3000);
        animGift.addAnimation(myTranslate);
        AlphaAnimation myAlpha = new AlphaAnimation(1.0f, 0.1f);
        myAlpha.setDuration(3000);
        animGift.addAnimation(myAlpha);
        ScaleAnimation myScale = new ScaleAnimation(2, 1, 2, 1, 0.5f, 0.5f);
        myScale.setDuration(3000);
        myScale.setFillAfter(false);
        animGift.addAnimation(myScale);

        animGift.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LinearAnim.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Swaps the bottom tools for the message row, scrolls chat to the newest message and opens the
     * keyboard on the edit box.
     */
    private void showSendMsgLayout() {
        bottomTools.setVisibility(View.INVISIBLE);// 底部
        sendMsg_layout.setVisibility(View.VISIBLE);
        chatListView.setSelection(chatAdapter.getCount());
        edtMesssage.requestFocus();
        UIUtils.toggleSoftInput(edtMesssage, Boolean.valueOf(true));
    }

    /**
     * The body runs once: the nScrollWidth == 0 guard passes only until the first focused
     * callback, when the views have real measured sizes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && nScrollWidth == 0) {
            WindowManager winMger = getWindowManager();
            nScrollWidth = vscroll_main.getWidth();
            nScrollHeight = vscroll_main.getHeight();

            updateWhiteBoard();
            updateVideoLayout();

            if (dragFrameLayout != null && bottomTools != null) {
                // 设置框中拖动控件可移动范围
                dragFrameLayout.updateCanDranPos((int) (bottomTools.getHeight() * 1.5) - 60);
            }
            // The plus-one animator needs the final bottom height and screen size, so it is built
            // here; until then RtmptNotifySendPraiseRs skips the animation because
            // zanPlusOneAnimatorUtils is null.
            bottomHeight = bottom_layout.getHeight();
            Point pt = new Point();
            this.getWindowManager().getDefaultDisplay().getSize(pt);
            zanPlusOneAnimatorUtils = new ZanPlusOneAnimatorUtils(plusOneView, this, pt, bottomHeight);
        }
    }

    /**
     * Sizes both blocks from nScrollWidth. With 1080 px in video layout: video 1080 x 810, music
     * icon 810 / 3 = 270, whiteboard 360 x 270, or 360 x 360 times the ratio for a tall page. In
     * whiteboard layout the board is 1080 x 810 and the video 360 x 270.
     */
    private void updateWhiteBoard() {
        if (ToolsUtils.isVideoLayout()) {
            whiteboardlayout.setClickable(false);
            videolayout.setClickable(true);

            videolayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth, (int) (nScrollWidth * (0.75))));
            int h = (int) ((nScrollWidth * (0.75)));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ImgMusic.getLayoutParams();
            params.width = h / videoScaleValue;
            params.height = h / videoScaleValue;
            ImgMusic.setLayoutParams(params);

            if (whiteBoardScale <= 1.0f) {
                whiteboardlayout.setBackgroundColor(0xff000000);
                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth / videoScaleValue,
                        (int) ((nScrollWidth / videoScaleValue) * (0.75))));
            } else {
                whiteboardlayout.setBackgroundColor(0xFFFFFFFF);
                whiteboardlayout.setLayoutParams(
                        new FrameLayout.LayoutParams(nScrollWidth / videoScaleValue, (int) ((nScrollWidth / videoScaleValue) * (whiteBoardScale))));
            }

        } else {
            whiteboardlayout.setClickable(true);
            videolayout.setClickable(false);

            // Desktop sharing keeps sensor rotation regardless of the page ratio; a tall page
            // instead fixes a portrait screen and takes 0.75 of the scroll height.
            if (whiteBoardScale <= 1.0f || ToolsUtils.isShareDesk()) {
                UIUtils.setActivityScreenSENSOR(this);
                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth, (int) (nScrollWidth * (0.75))));
                whiteboardlayout.setBackgroundColor(0xff000000);

            } else {
                UIUtils.setActivityScreenNOSENSORN(this);
                UIUtils.SetActivityVerticalScreen(this, true);
                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth, (int) (nScrollHeight * (0.75))));
                whiteboardlayout.setBackgroundColor(0xFFFFFFFF);
            }
            videolayout.setLayoutParams(
                    new FrameLayout.LayoutParams(nScrollWidth / videoScaleValue, (int) ((nScrollWidth / videoScaleValue) * (0.75))));

            int h = (int) ((nScrollWidth / videoScaleValue * (0.75)));
            if (ImgMusic != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ImgMusic.getLayoutParams();
                params.width = h / videoScaleValue;
                params.height = h / videoScaleValue;
                ImgMusic.setLayoutParams(params);
            }
        }
    }

    /**
     * With rotation allowed, turning to landscape opens the full-screen activity with isRotate
     * true. If the last full-screen return reported isVertical false, the next landscape change
     * only resets the flag without opening it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (BaseClassParams.isRotate) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            }

            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!BaseClassParams.isVertical) {
                    BaseClassParams.isVertical = true;
                } else {
                    ToolsUtils.setFullTrue();
                    fullType = FullType.whitefull;
                    app.getAvJni().isChangeVideo = true;
                    BaseClassParams.isTouchMove = false;
                    app.setSdlVideoPlayerId(sdlVideoPlayerId);
                    Intent intent = new Intent(this, KooLiveVerVideoFullSActivity.class);
                    intent.putExtra("UserName", teacherName);
                    intent.putExtra("classTitle", topMiddletxt.getText());
                    intent.putExtra("state", curClassState);
                    intent.putExtra("isRotate", true);
                    intent.putExtra("whiteBoardScale", whiteBoardScale);
                    if (BaseClassParams.classType == 1) {
                        intent.putExtra("visable", (view_wbvideo_loading.getVisibility() == View.VISIBLE) ? true : false);
                    } else {
                        intent.putExtra("visable", (view_video_loading.getVisibility() == View.VISIBLE) ? true : false);
                    }

                    // The orientation listener is paused while full screen runs and resumed in
                    // onActivityResult, so the two screens do not both react to rotation.
                    UIUtils.setOrientationListener(mOrientationListener, false);
                    startActivityForResult(intent, REQUEST_WBFSCREEN);
                }
            }
        }
    }

    /**
     * Closes every input surface that is open: the message row (bringing back the bottom tools),
     * the face and gift grids, and the soft keyboard.
     */
    public void hideBottomView() {
        if (sendMsg_layout.getVisibility() == View.VISIBLE) {
            sendMsg_layout.setVisibility(View.GONE);
            bottomTools.setVisibility(View.VISIBLE);
        }

        if (faceGridView.getVisibility() == View.VISIBLE) {
            faceGridView.setVisibility(View.GONE);
            showFaceDolag(false);
        }

        if (giftGridView.getVisibility() == View.VISIBLE) {
            giftGridView.setVisibility(View.GONE);
        }

        UIUtils.toggleSoftInput(edtMesssage, Boolean.valueOf(false));
    }


    /**
     * Returns early after teardown, when app is null. For any other return, fullType and
     * isTouchMove reset because the covering activity has closed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (app == null) {
            return;
        }
        fullType = FullType.nofull;
        BaseClassParams.isTouchMove = false;
        switch (requestCode) {
            case REQUEST_WBFSCREEN:
                // On RESULT_OK (-1) it takes back the rotation flags and surface, empties the
                // shared player container and redraws the current page from KooData; if the SDL
                // thread has ended the screen finishes, otherwise the surface is re-added.
                if (-1 == resultCode) {
                    isRotate = data.getBooleanExtra("isRotate", true);
                    isVertical = data.getBooleanExtra("isVertical", true);
                    UIUtils.setOrientationListener(mOrientationListener, true);
                    SDLAdapterJni.mSurface = sdlSurface;
                    if (app.getSdlVideoPlayerId() != null) {
                        app.getSdlVideoPlayerId().removeAllViews();
                    }

                    UIUtils.SetActivityVerticalScreen(this, true);
                    updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());

                    if (SDLAdapterJni.mSDLThread == null) {
                        finish();
                        break;
                    }

                    if (handler != null) {
                        refreashSDLVideo();
                    }
                }
                break;
            case REQUEST_VIDEOFSCREEN:
                // The video full-screen return re-adds the surface first and then finishes the
                // screen if the SDL thread has ended.
                if (-1 == resultCode) {
                    SDLAdapterJni.mSurface = sdlSurface;
                    reflashLayout();
                    if (app.getSdlVideoPlayerId() != null) {
                        app.getSdlVideoPlayerId().removeAllViews();
                    }
                    refreashSDLVideo();
                    if (SDLAdapterJni.mSDLThread == null) {
                        finish();
                    }
                }
                break;
        }

        if (handler != null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                }
            }, 500);
        }
    }

    /**
     * Removes the surface from its container and adds it back so playback shows in this layout
     * again; it does nothing once toFinishFree has nulled the handler or the container.
     */
    private void refreashSDLVideo() {
        if (handler != null) {
            if (sdlVideoPlayerId == null) {
                return;
            }

            ToolsUtils.resumePlayer();
            sdlVideoPlayerId.removeAllViews();
            sdlVideoPlayerId.addView(sdlSurface);
        }
    }


    private void showFaceDolag(boolean isShow) {

    }


    /**
     * Redraws a page kept in KooData: a blank whiteboard page shows the default drawable, a bitmap
     * sets the page and its ratio, anything else shows the failure drawable with ratio 0.75.
     * Shapes are requested again from the server in the first two cases.
     */
    private void updateWBPage(Bitmap wbBmp, String sPageID, boolean bWhiteBoard) {
        if (bWhiteBoard) {
            Img_WhiteBoard.setPageBitmap(null, sPageID);
            UIUtils.loadDrawableImage(R.drawable.whiteboard, Img_WhiteBoard);
            if (app != null && app.getLiveVerServer() != null) {
                app.getLiveVerServer().ClientInvokeGetShapesRQFun(sPageID);
            }
        } else if (wbBmp != null) {

            Img_WhiteBoard.setPageBitmap(wbBmp, sPageID);
            BaseClassParams.whiteSize_type = ToolsUtils.getSizeTypeByWH(wbBmp.getHeight(), wbBmp.getWidth());
            // Height over width, e.g. a 960 x 1280 portrait page gives 1280 / 960, about 1.33,
            // which updateWhiteBoard treats as a tall page.
            whiteBoardScale = (double) (wbBmp.getHeight()) * 1.0f / (double) (wbBmp.getWidth()) * 1.0f;

            if (app != null && app.getLiveVerServer() != null) {
                app.getLiveVerServer().ClientInvokeGetShapesRQFun(sPageID);
            }
        } else {
            UIUtils.loadDrawableImage(R.drawable.loadfailed, Img_WhiteBoard);
            BaseClassParams.whiteSize_type = 0;
            whiteBoardScale = 0.75;
        }
    }


    /**
     * Layout 1 puts the whiteboard in the big block and the video in the small one, layout 2 the
     * reverse; blocks move only when switching away from the other layout. The fixed sizes set
     * here are replaced at once by updateWhiteBoard, which sizes both blocks from nScrollWidth.
     */
    private void switchLayoutTo(int layout) {
        if (ToolsUtils.isWBLayout() && layout == 2) {
            BaseClassParams.WbandVideoLayouttYPE = layout;
            bigblock_fl.removeAllViews();
            minblock_fl.removeAllViews();
            whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(120, 90));
            videolayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            bigblock_fl.addView(videolayout);
            minblock_fl.addView(whiteboardlayout);
        } else if (ToolsUtils.isVideoLayout() && layout == 1) {
            BaseClassParams.WbandVideoLayouttYPE = layout;
            bigblock_fl.removeAllViews();
            minblock_fl.removeAllViews();
            videolayout.setLayoutParams(new FrameLayout.LayoutParams(120, 120));
            whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            bigblock_fl.addView(whiteboardlayout);
            minblock_fl.addView(videolayout);
        }

        updateWhiteBoard();
        updateVideoLayout();
    }

    /**
     * In video layout the surface spans nScrollWidth at a height of width times videoScale, e.g.
     * 1080 x 810 at 0.75; in whiteboard layout both are divided by 3, giving 360 x 270.
     */
    private void updateVideoLayout() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sdlSurface.getLayoutParams();
        if (ToolsUtils.isVideoLayout()) {
            lp.width = nScrollWidth;
            lp.height = (int) (nScrollWidth * (videoScale));
        } else if (ToolsUtils.isWBLayout()) {
            lp.width = nScrollWidth / videoScaleValue;
            lp.height = (int) (nScrollWidth * (videoScale)) / videoScaleValue;
        }

        sdlSurface.setLayoutParams(lp);
    }


    /**
     * Handles red-bag clicks by view id. Opening checks the grab permission, sends the grab
     * request and shows the spinner state 2; closing before a grab asks for confirmation in a
     * dialog whose buttons come back here through onClick, unless the permission is missing, in
     * which case the panel just resets.
     */
    private void revokRedBagsEvent(int mode) {
        if (mode == R.id.open_redbags_iv) {
            if (UIUtils.isPermisionModule(KooLiveVerMainActivity.this, ModulePermisionData.GRAB_REDBAG_MODULE,
                    getStringById(R.string.cannotgrapredbagstip)))
                return;

            if (redBagEntity != null) {
                app.getLiveVerServer().ClientInvokeGrabLuckyMoneyRQ(redBagEntity.getLuckyMoneyId());
                updateRebBagsView(2);
            }
        } else if (mode == R.id.closeRedBags_preStart_iv) {
            if (UIUtils.isPermisionModuleForNoToast(KooLiveVerMainActivity.this, ModulePermisionData.GRAB_REDBAG_MODULE)) {
                updateRebBagsView(0);
                return;
            }
            closeRedbagsDiaglog = new AlertDialog.Builder(this, R.style.logindialog).create();

            // Because the field holds an AlertDialog, the instanceof test sends it to
            // VdsAgent.showDialog; the custom layout is set on its window after that call.
            if (!(closeRedbagsDiaglog instanceof AlertDialog))
            { closeRedbagsDiaglog.show();}
          else
          {VdsAgent.showDialog(closeRedbagsDiaglog);}

            Window window = closeRedbagsDiaglog.getWindow();
            window.setContentView(R.layout.alert_closeredbags_layout_);
            TextView closeok_btn = (TextView) window.findViewById(R.id.closeredbags_ok_btn);
            TextView cancel_btn = (TextView) window.findViewById(R.id.closeredbags_cancel_btn);
            closeok_btn.setOnClickListener(this);
            cancel_btn.setOnClickListener(this);
        } else if (mode == R.id.closeRedBags_result_fail_iv) {
            updateRebBagsView(0);

        } else if (mode == R.id.closeRedBags_result_ok_iv) {
            updateRebBagsView(0);
        } else if (mode == R.id.closeredbags_ok_btn) {
            if (closeRedbagsDiaglog != null)
                closeRedbagsDiaglog.cancel();
            updateRebBagsView(0);
        } else if (mode == R.id.closeredbags_cancel_btn) {
            if (closeRedbagsDiaglog != null)
                closeRedbagsDiaglog.cancel();
        }
    }


    /**
     * While a switch is already running it calls swtichAVFun directly; otherwise it asks for
     * confirmation, with text chosen by the current audio-only flag, and the dialog buttons come
     * back through onClick.
     */
    private void switchAVFunc() {
        if (BaseClassParams.isSwitchAVIng) {
            UIUtils.swtichAVFun(this);
            return;
        }
        switchAVDialog = new AlertDialog.Builder(this, R.style.logindialog).create();
        if (!(switchAVDialog instanceof AlertDialog))
        { switchAVDialog.show();}
        else
        { VdsAgent.showDialog(switchAVDialog);}
        Window window = switchAVDialog.getWindow();
        window.setContentView(R.layout.alert_switchav_layout_);
        TextView switchavok_btn = (TextView) window.findViewById(R.id.switchav_ok_btn);
        TextView switchavcancel_btn = (TextView) window.findViewById(R.id.switchav_cancel_btn);
        TextView tipTextView = (TextView) window.findViewById(R.id.switchav_tv);
        switchavcancel_btn.setOnClickListener(this);
        switchavok_btn.setOnClickListener(this);
        if (BaseClassParams.isOnlyAudio) {
            tipTextView.setText(KooData.getString(this, R.string.switchvideodialog));
        } else {
            tipTextView.setText(KooData.getString(this, R.string.switchaudiodialog));
        }
    }

    /**
     * The given state is overridden by the teacher's published streams: an open camera gives
     * AVIDEO even when the mic is also open, an open mic alone gives AUDIO. updateVideoView then
     * redraws the overlays.
     */
    public void UpdateClassState(ClassState state) {
        curClassState = state;
        if (isTeacherPublicAudio()) {
            curClassState = ClassState.AUDIO;
        }

        if (isTeacherPublicVideo()) {
            curClassState = ClassState.AVIDEO;
        }

        updateVideoView();
    }

    /**
     * Ignores a null URL. Otherwise it starts the 3 s slow-page timer, asks ImageLoaderUtils,
     * which received handler in initData, to load the page into the whiteboard, and stores the
     * page ID that MSG_WB_UPDATE reads later.
     */
    public void UpdateWhiteBroad(String sUrl, String sPageID) {
        if (sUrl != null) {
            startPPTLoadingDelyTime();
            ImageLoaderUtils.getInstance().displayImage(sUrl, Img_WhiteBoard);
            LogUtil.i("UpdateWhiteBroad:" + sUrl);
            app.setWBPageID(sPageID);
        }
    }

    /**
     * Class types 0, 1, 2 and unknown values show whiteboard and video; 3 and 4 show the big video
     * only. Type 1 also disables the audio/video switch item, which is re-enabled at the start of
     * every call.
     */
    public void updateClassType(int classType) {
        BaseClassParams.classType = classType;
        videolayout.setVisibility(View.VISIBLE);
        whiteboardlayout.setVisibility(View.VISIBLE);
        bottomBtnGridviewAdapter.setEnable(switchAVPos, true);

        switch (classType) {
            case 0:
                changeToWBandVideo();
                break;
            case 1:
                changeToWBandVideo();
                bottomBtnGridviewAdapter.setEnable(switchAVPos, false);
                break;
            case 2:
                changeToWBandVideo();
                break;
            case 3:
                changeToBigVideo();
                break;
            case 4:
                changeToBigVideo();
                break;
            default:
                changeToWBandVideo();
                break;

        }

        if (fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "classLive_type");
            intent.putExtra("classLive_type", BaseClassParams.classType);
            sendBroadcast(intent);
        }
    }

    private void changeToWBandVideo() {
        if (whiteBoardScale <= 1.0f) {
            UIUtils.setActivityScreenSENSOR(this);
        } else
            UIUtils.setActivityScreenNOSENSORN(this);
        videolayout.setVisibility(View.VISIBLE);
        whiteboardlayout.setVisibility(View.VISIBLE);
        switchLayoutTo(1);
        new_switchLayoutBtn.setVisibility(View.VISIBLE);
        dragFrameLayout.setVisibility(View.VISIBLE);
        updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());
    }

    private void changeToBigVideo() {
        UIUtils.setActivityScreenSENSOR(this);
        videolayout.setVisibility(View.VISIBLE);
        switchLayoutTo(2);
        whiteboardlayout.setVisibility(View.INVISIBLE);
        new_switchLayoutBtn.setVisibility(View.INVISIBLE);
        dragFrameLayout.setVisibility(View.INVISIBLE);
        new_videoaudo.setVisibility(View.INVISIBLE);
    }


    /**
     * Sets classMode and the status text. Values 0, 2 and 3 switch the mic hint to its disabled
     * text and hide the loading spinner, 1 shows the live icon; other values leave the texts
     * unchanged with the live icon hidden.
     */
    public void updateClassStatus(int classStatus) {
        BaseClassParams.classMode = classStatus;
        liveicon.setVisibility(View.INVISIBLE);


        switch (classStatus) {
            case 0:
                classLive_type.setText(R.string.classstatusnostart);
                txtOpenMicinfo.setText(R.string.speakingDisable);
                setLoadingVisable(false);
                break;
            case 1:
                classLive_type.setText(R.string.classstatusliving);
                liveicon.setVisibility(View.VISIBLE);
                txtOpenMicinfo.setText(R.string.openMicInfo);
                break;
            case 2:
                classLive_type.setText(R.string.classstatusover);
                txtOpenMicinfo.setText(R.string.speakingDisable);
                setLoadingVisable(false);
                break;
            case 3:
                classLive_type.setText(R.string.classstatuspasue);
                txtOpenMicinfo.setText(R.string.speakingDisable);
                setLoadingVisable(false);
                break;
        }

        if (fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "classLive_mode");
            intent.putExtra("classLive_mode", classStatus + "");
            sendBroadcast(intent);
        }
    }

    /**
     * Shows the waiting texts while handStatus is "1" and the mic hint while it is "0"; other
     * values leave the views as they are.
     */
    private void updataHandStatus() {
        if (BaseClassParams.handStatus == "1") {
            txtWaitTime.setVisibility(View.VISIBLE);
            txtWaitTip.setVisibility(View.VISIBLE);
            txtOpenMicinfo.setVisibility(View.INVISIBLE);
        } else if (BaseClassParams.handStatus == "0") {
            txtWaitTime.setVisibility(View.INVISIBLE);
            txtWaitTip.setVisibility(View.INVISIBLE);
            txtWaitTime.setText("44S");
            txtOpenMicinfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives network-type broadcasts on the action registered in initReceiver. Type 1 re-checks
     * the plan and restarts the live stream; other types only re-check. checkNet returns false
     * after leaving playback, which ends handling.
     */
    public class GKReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int netWorkType = intent.getIntExtra("netWorkType", 0);
            BaseClassParams.isWifi = ToolsUtils.isWifi(KooLiveVerMainActivity.this);
            BaseClassParams.netWorkType = netWorkType;
            if (netWorkType == 1) {
                if (!checkNet()) {
                    return;
                }
                if (ToolsUtils.isNeedPlayFreeFlowUser()) {
                    UIUtils.showToastMessage(KooLiveVerMainActivity.this, R.string.tipfreeplay, Toast.LENGTH_SHORT);
                }
                reStartLive();
            } else {
                if (!checkNet()) {
                    return;
                }
            }
        }

    }

    /**
     * Adds the message and scrolls to it. Barrage text is passed on only when popping is
     * requested, the message is flagged as barrage and barrage is on, and addBarrageMsg forwards
     * it only to an open full-screen activity.
     */
    public synchronized void AddChatMessage(ChatEntity chatEntity, boolean bPopMsg) {
        chatAdapter.addMessage(chatEntity, false);
        chatListView.setSelection(chatAdapter.getCount());
        if (bPopMsg && chatEntity.isDanMuMsg() && BaseClassParams.isDanMu) {
            addBarrageMsg(chatEntity.getContent(), chatEntity.getUserType());
        }
    }

    /**
     * Plays the next queued gift: each animation lasts 3 s and the next one starts 4 s after this
     * one, leaving 1 s between gifts; isGiftPlay stays true until the queue is empty.
     */
    private synchronized void PlayGiftAnim() {
        if (giftAnimQueue == null)
            return;
        ChatEntity chatEntity = giftAnimQueue.poll();
        if (chatEntity == null)
            return;
        isGiftPlay = true;
        LinearAnim.clearAnimation();
        SendNameView.setText(chatEntity.getsName() + "送:");
        LinearAnim.setVisibility(View.VISIBLE);
        LinearAnim.startAnimation(animGift);
        LinearAnim.requestLayout();
        LinearAnim.bringToFront();

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (giftAnimQueue.size() > 0) {
                    isGiftPlay = true;
                    PlayGiftAnim();
                } else {
                    isGiftPlay = false;
                }
            }
        }, 4000);
    }


    /**
     * While full screen or the voting activity covers this screen, playback keeps running, so
     * nothing is stopped. Otherwise the app is marked as in background, the stream stops and music
     * pauses; onResume undoes both.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i("testBug onStop...");
        if (isWBFullScreen() || isVideoFullScreen() || isShareCourse) {
            return;
        }
        LiveStatus.isRunBack = true;
        SDLAdapterJni.StopVodMediaForOnStop("");
        if (musicPlayer != null && musicPlayer.isPlay()) {
            musicPlayer.pause();
        }
    }

    /**
     * Receivers are released here only when teardown did not run; toFinishFree has already
     * unregistered them on the teardown path, and unregistering twice would throw.
     */
    @Override
    protected void onDestroy() {
        if (!isGoBack) {
            if (receiver != null)
                unregisterReceiver(receiver);
            if (mGKReceiver != null)
                unregisterReceiver(mGKReceiver);
            try {
                if (mConnReceiver != null)
                    mConnReceiver.unbind(this);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i("onStart...");
    }

    /**
     * Re-adds the surface after the voting activity. When LiveStatus.isNeedPlay is set, playback
     * restarts 100 ms later on a new thread, so the native start call runs off the main thread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isShareCourse) {
            refreashSDLVideo();
        }
        isShareCourse = false;
        LiveStatus.isRunBack = false;
        if (LiveStatus.isNeedPlay) {
            ToolsUtils.changePlayStatus(BaseClassParams.PLAY_STATUS_LOADING);
            setLoadingVisable(true);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Thread t = new Thread() {

                        @Override
                        public void run() {
                            SDLAdapterJni.StartPlayMedia("");
                        }
                    };
                    t.start();
                }
            }, 100);

        }
        if (musicPlayer != null && musicPlayer.isPause()) {
            musicPlayer.goon();
        }
    }


    /**
     * Releases everything the room held: music, surface, receivers, dialogs, watermark, native
     * SDL, network binding, animation, images, bottom buttons, pending handler messages and the
     * KooData state. Afterwards handler and app are null, so LiveHandler drops later messages and
     * most methods here can no longer run.
     */
    public void toFinishFree() {
        if (musicPlayer != null && musicPlayer.isPlay()) {
            musicPlayer.stop();
        }
        musicPlayer = null;

        if (sdlVideoPlayerId != null) {
            sdlVideoPlayerId.removeAllViews();
            sdlVideoPlayerId.addView(sdlSurface);
            sdlVideoPlayerId = null;
            sdlSurface = null;
        }
        unregisterReceiver(receiver);

        if (exitAlertDialog != null)
            exitAlertDialog.cancel();
        exitAlertDialog = null;
        if (animatorUtils != null) {
            animatorUtils.finishAnim();
            animatorUtils.clean();
            animatorUtils = null;
        }
        SDLAdapterJni.destoryLiveSDLMain();
        try {
            mConnReceiver.unbind(this);
            mConnReceiver = null;
        } catch (Exception e) {
        }
        if (audioanim.isRunning()) {
            audioanim.stop();
            audioanim = null;
        }
        if (picGridViewAdapter != null) {
            picGridViewAdapter.clean();
            picGridViewAdapter = null;
        }

        // Images are detached from each view before its field is dropped, so the views no longer
        // reference the bitmaps.
        videonormalbk.setImageDrawable(null);
        videonormalbk.setBackgroundDrawable(null);
        videonormalbk = null;

        hindforDivision.setImageDrawable(null);
        hindforDivision.setBackgroundDrawable(null);
        hindforDivision = null;
        ImgMusic.setImageResource(0);
        ImgMusic.setImageDrawable(null);
        ImgMusic.setBackgroundDrawable(null);
        ImgMusic = null;

        new_videopause.setImageResource(0);
        new_videopause.setImageDrawable(null);
        new_videopause.setBackgroundDrawable(null);
        new_videopause = null;

        new_videouser.setImageResource(0);
        new_videouser.setImageDrawable(null);
        new_videouser.setBackgroundDrawable(null);
        new_videouser = null;

        audio_wave_anim_iv.setImageResource(0);
        audio_wave_anim_iv.setImageDrawable(null);
        audio_wave_anim_iv.setBackgroundDrawable(null);
        audio_wave_anim_iv = null;

        loadingbk.setImageResource(0);
        loadingbk.setImageDrawable(null);
        loadingbk.setBackgroundDrawable(null);
        loadingbk = null;


        loading_logo.setImageResource(0);
        loading_logo.setImageDrawable(null);
        loading_logo.setBackgroundDrawable(null);
        loading_logo = null;

        BottomBtnUtils.getInstance().clean();
        // Pending messages of each kind this screen posts are removed before the handler reference
        // is dropped.
        if (handler != null) {
            handler.removeMessages(MSG_WB_UPDATE);
            handler.removeMessages(BaseClassParams.flipTurnPage);
            handler.removeMessages(3);
            handler.removeMessages(SDLAdapterJni.SDLREADY);
            handler.removeMessages(BaseClassParams.switchlineerror);
            handler.removeMessages(BaseClassParams.notifyTip);
            handler.removeMessages(BaseClassParams.SWITCHAVOVER);
            handler.removeMessages(SDLAdapterJni.PPTLOADING);
            handler = null;
        }

        UIUtils.setOrientationListener(mOrientationListener, false);
        this.app.free();
        this.app = null;
        handler = null;
        rotateAnimation = null;
        if (mGKReceiver != null)
            unregisterReceiver(mGKReceiver);
        System.gc();
    }

    /**
     * Runs server notifications posted by LiveVerRtmptHandlerServer: for what 65552 it looks up a
     * public method by name with one Object[] parameter and invokes it. Because params is typed
     * Serializable, invoke passes it as that single argument. Renaming an RtmptNotify method or
     * changing its signature makes getMethod fail, which is only logged.
     */
    class ServerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 65552) {
                Bundle bundle = msg.getData();
                String methodName = bundle.getString("method");
                try {
                    Method method = KooLiveVerMainActivity.this.getClass().getMethod(methodName, Object[].class);
                    Serializable params = bundle.getSerializable("param");
                    method.invoke(KooLiveVerMainActivity.this, params);
                } catch (Exception e) {
                    LogUtil.i("MyReceiver[onReceive] : " + methodName + " : " + e.getMessage());
                }
            }
        }
    }

    /**
     * Same reflective dispatch for broadcasts: the extras name the method and carry its Object[]
     * argument under "param". Because params is typed Object, invoke passes it whole as the one
     * argument; a missing or mistyped method is only logged.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String methodName = bundle.getString("method");

            try {
                Method method = KooLiveVerMainActivity.this.getClass().getMethod(methodName, Object[].class);
                Object params = bundle.get("param");
                method.invoke(KooLiveVerMainActivity.this, params);
            } catch (Exception e) {
                LogUtil.i("MyReceiver[onReceive] : " + methodName + " : " + e.getMessage());
            }
        }
    }

    /**
     * Barrage is not drawn on this screen: text goes to whichever full-screen activity is open as
     * a Barrage broadcast and is dropped otherwise.
     */
    private void addBarrageMsg(String msg, int type) {
        if (fullType == FullType.videofull) {
            Intent intent = new Intent("action.videofullscreen");
            intent.putExtra("sType", "Barrage");
            intent.putExtra("msg", msg);
            intent.putExtra("btype", type);
            sendBroadcast(intent);
        } else if (fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "Barrage");
            intent.putExtra("msg", msg);
            intent.putExtra("btype", type);
            sendBroadcast(intent);
        }
    }

    /**
     * Returns the next barrage row in px. With a 200 dp tall layout the dp values run 35, 50, and
     * so on up to 170, then wrap to 15, because 170 is not below 200 minus 30.
     */
    private int getBarrageTop() {
        int winHeight = UIUtils.px2dip(this, barrage_layout.getHeight());
        if (curBarrageTop >= winHeight - 30) {
            curBarrageTop = 15;
        } else {
            curBarrageTop = curBarrageTop + 15;
        }
        return UIUtils.dip2px(this, curBarrageTop);
    }

    //////////////////////////////////////////////////////////////////////////////
    // 服务器通知回调函数

    public void RtmptNotifyRTMPGetSysConfig(Object[] obj) {
        // Reads only the asset URL from the SystemConfig singleton; the obj argument is not used.
        SystemConfig systemConfig = SystemConfig.getInstance();
        UIUtils.setAssetsUrl(systemConfig.getAssetsUrlNoStudent());
    }

    public void RtmptNotifyReportUserNum(Object[] obj) {
        // obj[0] is the count as text; parseInt throws on a non-numeric value. While whiteboard
        // full screen is open the count is broadcast to it as well.
        String num = String.valueOf(obj[0]);
        online_num.setText(getStringById(R.string.onlinenum) + " " + num + getStringById(R.string.people));

        BaseClassParams.online_num = Integer.parseInt(num);
        if (fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "online_num");
            intent.putExtra("online_num", num + "");
            sendBroadcast(intent);
        }
    }

    /**
     * The total shown is list users plus web users, e.g. listNum 30 and webNum 12 show 42; both
     * must be numeric.
     */
    public void RtmptNotifyReportUserNumBC(Object[] obj) {
        @SuppressWarnings("unchecked") Map<String, Object> mapInfo = (Map<String, Object>) obj[0];
        int num = Integer.parseInt(String.valueOf(mapInfo.get("listNum")));
        int webNum = Integer.parseInt(String.valueOf(mapInfo.get("webNum")));
        num += webNum;
        online_num.setText(getStringById(R.string.onlinenum) + " " + num + getStringById(R.string.people));
        BaseClassParams.online_num = num;
        if (fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "online_num");
            intent.putExtra("online_num", num + "");
            sendBroadcast(intent);
        }
    }

    public void RtmptNotifyGetRoomInfoRs(Object[] obj) {
        @SuppressWarnings("unchecked") Map<String, Object> classInfoMap = (Map<String, Object>) obj[0];
        String title = String.valueOf(classInfoMap.get("title"));
        topMiddletxt.setText(title);
    }

    /**
     * Posts a system chat line about the change. When chat is off or sending is disabled, chat
     * item 3 is marked, input closes and zan_enable_bk is shown, which also makes onClick ignore
     * praise taps.
     */
    public void RtmptNotifyIsEnableChat(Object[] obj) {
        int chatMode = (Integer) obj[0];
        BaseClassParams.enableChat = chatMode;
        if (chatMode == 0) {
            addSystemChat(getStringById(R.string.closecaht));

        } else {
            addSystemChat(getStringById(R.string.opancaht));
        }

        if (chatMode == 0 || BaseClassParams.disableSendMsg == BaseClassParams.DISABLE_SEND_MSG_TYPE_DISABLE) {
            bottomBtnGridviewAdapter.setStatusItem(3, true);
            hideBottomView();
            zan_enable_bk.setVisibility(View.VISIBLE);
        } else {
            bottomBtnGridviewAdapter.setStatusItem(3, false);
            zan_enable_bk.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * obj[1] carries the send-disable flag; together with enableChat it decides between the closed
     * and open notices, and closing also hides the input row.
     */
    public void RtmptNotifyDisableSendMsgRS(Object[] obj) {
        if (obj != null) {
            BaseClassParams.disableSendMsg = Integer.parseInt(String.valueOf(obj[1]));
            if (BaseClassParams.disableSendMsg == BaseClassParams.DISABLE_SEND_MSG_TYPE_DISABLE || BaseClassParams.enableChat == BaseClassParams.ENABLECHAT_DISABLE) {
                hideBottomView();
                addSystemChat(getStringById(R.string.chatclose));
            } else {
                addSystemChat(getStringById(R.string.chatopen));
            }
        }
    }

    /**
     * A new page hides the laser pen and starts loading the page image.
     */
    public void RtmptNotifyShowPage(Object[] obj) {
        String pageUrl = String.valueOf(obj[0]);
        String pageId = String.valueOf(obj[1]);

        Img_LightPen.clearAnimation();
        Img_LightPen.setVisibility(View.INVISIBLE);
        UpdateWhiteBroad(pageUrl, pageId);
    }

    public void RtmptNotifyGetChatMsg(Object[] obj) {
        String.valueOf(obj[0]);
        String.valueOf(obj[1]);
        String.valueOf(obj[2]);
        String.valueOf(obj[3]);
        String.valueOf(obj[4]);
    }

    /**
     * A sendTime of seconds since the epoch is formatted as HH:mm:ss in the device time zone, e.g.
     * 0 gives 00:00:00 under UTC; a value already containing ':' is kept. Messages from
     * localUserID get user type -1 instead of the type sent.
     */
    public void RtmptNotifyGetChat(Object[] obj) {
        @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) obj[0];
        String msg = String.valueOf(map.get("chatMsg"));
        String userName = String.valueOf(map.get("userName"));

        String time = "";
        if (map.containsKey("sendTime"))
            time = String.valueOf(map.get("sendTime"));
        if (time != null && !time.isEmpty() && !time.contains(":")) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            Long ltimer = new Long(Long.parseLong(time));
            String d = format.format(ltimer * 1000l);
            try {
                format.parse(d);
            } catch (Exception e) {
            }
            time = d;
        }

        String dev = String.valueOf(map.get("dev"));
        String type = String.valueOf(map.get("userType"));
        String userID = String.valueOf(map.get("userId"));
        if (userID.equals(localUserID)) {
            AddChatMessage(
                    new ChatEntity(userName, ToolsUtils.GetContentByHtml(msg), -1, 0, time),
                    true);
        } else {
            AddChatMessage(
                    new ChatEntity(userName, ToolsUtils.GetContentByHtml(msg),
                            ToolsUtils.str2Int(type), 0, time),
                    true);
        }
    }

    /**
     * Same as RtmptNotifyGetChat, except that userIdType, which must be numeric, is passed on and
     * the sender is compared with localWebId instead of localUserID.
     */
    public void RtmptNotifyGetChatForChat(Object[] obj) {
        @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) obj[0];
        String msg = String.valueOf(map.get("chatMsg"));
        String userName = String.valueOf(map.get("userName"));
        String time = String.valueOf(map.get("sendTime"));
        if (time != null && !time.contains(":")) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            Long ltimer = new Long(Long.parseLong(time));
            String d = format.format(ltimer * 1000l);
            try {
                format.parse(d);
            } catch (Exception e) {
            }
            time = d;
        }

        int userAccountType = Integer.parseInt(String.valueOf(String.valueOf(map.get("userIdType"))));
        String type = String.valueOf(map.get("userType"));
        String userID = String.valueOf(map.get("userId"));
        if (userID.equals(localWebId)) {
            AddChatMessage(
                    new ChatEntity(userName, ToolsUtils.GetContentByHtml(msg), -1, userAccountType, time),
                    true);
        } else {
            AddChatMessage(
                    new ChatEntity(userName, ToolsUtils.GetContentByHtml(msg),
                            ToolsUtils.str2Int(type), userAccountType, time),
                    true);
        }

    }

    /**
     * Shows who removed the user and leaves the room with the KickedClass status.
     */
    public void RtmptNotifyKickUserRs(Object[] obj) {
        @SuppressWarnings("unchecked") Map<String, String> kickrs = (Map<String, String>) obj[0];
        String srcnick = String.valueOf(kickrs.get("srcnick"));
        String desc = String.valueOf(kickrs.get("desc"));
        String ShowMsg = srcnick + getStringById(R.string.kickout);
        UIUtils.showToastMessage(this, ShowMsg, Toast.LENGTH_LONG);
        GotoLoginActivity(RoomUtils.ClassStatus.KickedClass);
    }

    /**
     * Types 1 to 5 pick a message; any other type shows an empty toast before leaving with
     * LoginFailure.
     */
    public void RtmptNotifyLoginBlock(Object[] obj) {
        String type = String.valueOf(obj[0]);
        String ShowMsg = "";
        if ("1".equals(type)) {
            ShowMsg = getStringById(R.string.loginerrkickout);
        } else if ("2".equals(type)) {
            ShowMsg = getStringById(R.string.loginerrnopower);
        } else if ("3".equals(type)) {
            ShowMsg = getStringById(R.string.loginerrmaxnum);
        } else if ("4".equals(type)) {
            ShowMsg = getStringById(R.string.loginerrtourist);
        } else if ("5".equals(type)) {
            ShowMsg = getStringById(R.string.loginerrtypeerr);
        }
        UIUtils.showToastMessage(this, ShowMsg, Toast.LENGTH_LONG);
        closeEnterLoadingView();
        GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
    }

    /**
     * Ignored once teardown has begun; otherwise the server's text is shown and the screen leaves
     * with LoginFailure.
     */
    public void RtmptNotifyRTMPConnError(Object[] obj) {
        if (isGoBack)
            return;
        String ShowMsg = String.valueOf(obj[0]);
        UIUtils.showToastMessage(this, ShowMsg, Toast.LENGTH_LONG);
        GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
    }

    /**
     * First class state report after login: it closes the splash, starts the watermark with the
     * local user's name and id, and maps ClassMode 0 and 2 to NOLIVING and 1 to NOTEACHER, while 3
     * switches to the whiteboard layout. The toolbar is then shown for 3 s.
     */
    public void RtmptNotifyIsClassStatus(Object[] obj) {
        @SuppressWarnings("unchecked") Map<String, String> map = (Map<String, String>) obj[0];
        String sState = String.valueOf(map.get("ClassMode"));
        BaseClassParams.classMode = Integer.parseInt(sState);
        BaseClassParams.classType = Integer.parseInt(map.get("classMediaType"));
        closeEnterLoadingView();
        Point pt = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(pt);

        CUser user = app.getLiveVerServer().GetLocalUser();
        String userName = null;
        String webId = null;

        if (user != null) {
            userName = user.getUserName();
            webId = user.getUserDBId();
        }

        animatorUtils.ListenerView(shuiyinLayout, this, pt, userName, webId);
        animatorUtils.setMargTop(40);
        animatorUtils.setMargBottom(46);
        if ("0".equals(sState)) {
            UpdateClassState(ClassState.NOLIVING);
        } else if ("1".equals(sState)) {
            UpdateClassState(ClassState.NOTEACHER);
        } else if ("2".equals(sState)) {
            UpdateClassState(ClassState.NOLIVING);
        }

        if ("3".equals(sState)) {
            switchLayoutTo(1);
        }
        updateClassStatus(BaseClassParams.classMode);
        updateClassType(BaseClassParams.classType);

        toolbar.setVisibility(View.VISIBLE);
        new_classstatus.setVisibility(toolbar.getVisibility());
        UIUtils.setStatusStyleNoColor(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbar.setVisibility(View.INVISIBLE);
                new_classstatus.setVisibility(toolbar.getVisibility());
                UIUtils.setStatusStyle(KooLiveVerMainActivity.this, R.color.primary_dark);
            }
        }, 3000);

    }

    public void RtmptNotifyClassMediaTypeBC(Object[] obj) {
        closeEnterLoadingView();
        int classType = Integer.parseInt(String.valueOf(obj[0]));
        updateClassType(classType);
    }

    /**
     * Keeps only the first character of a value sent as a decimal, so "1.0" becomes 1, before
     * updating the status display.
     */
    public void RtmptNotifyClassStatusBC(Object[] obj) {
        String status = String.valueOf(obj[0]);
        if (status.indexOf(".") >= 0) {
            status = status.substring(0, 1);
        }
        int classStatus = Integer.parseInt(status);
        updateClassStatus(classStatus);
    }

    /**
     * 0 resumes (classMode 1) and 1 pauses (classMode 3, with a toast); other values keep the
     * current classMode, which is redisplayed either way.
     */
    public void RtmptNotifyClassStatusPauseBC(Object[] obj) {
        String status = String.valueOf(obj[0]);
        if (status.indexOf(".") >= 0) {
            status = status.substring(0, 1);
        }
        int classStatus = Integer.parseInt(status);
        switch (classStatus) {
            case 0: // 开始
                BaseClassParams.classMode = 1;
                txtOpenMicinfo.setText(R.string.openMicInfo);
                break;
            case 1: // 暂停
                UIUtils.showToastMessage(this, KooData.getString(this, R.string.classstatuspasue), Toast.LENGTH_LONG);
                BaseClassParams.classMode = 3;
                txtOpenMicinfo.setText(R.string.speakingDisable);
                break;
        }
        updateClassStatus(BaseClassParams.classMode);
    }

    public void openLocalSpeak() {
    }

    /**
     * Registers a player entry for the local user with zeroed media fields, stops the local mic on
     * a background thread and, if the speaker mic status is 1, reports speak status 0 to the
     * server.
     */
    public void closeLocalSpeak() {
        CUser localUser = app.getLiveVerServer().GetLocalUser();
        if (localUser != null) {
            txtOpenMicinfo.setText(R.string.openMicInfo);
            app.getAvJni().AddMediaPlayer(localUser.getUserId(), localUser.getUserName(),
                    0, 0, 0, "000",
                    null, "liveV" + localUser.getUserId(), false, BaseClassParams.DeskShareStatus_NO);
            new Thread() {
                @Override
                public void run() {
                    app.getAvJni().StopLocalMic(localUser.getUserId());
                }
            }.start();
            if (app.getAvJni() != null && app.getAvJni().speakermic_status == 1) {
                app.getLiveVerServer().ClientInvokeNotifySpeakStatusRq(
                        localUser.getUserId(), 0);
            }
        }
    }

    /**
     * obj holds the target web id, the total praise count and the sender name. The count is shown
     * and sent to video full screen; a system line is added unless the sender is the local user,
     * whose own line comes from RtmptNotifySendPraiseRs.
     */
    public void RtmptNotifySendPraiseBc(Object[] obj) {
        String toWebId = String.valueOf(obj[0]);
        String praiseCount = String.valueOf(obj[1]);
        zan_num.setText(praiseCount);
        BaseClassParams.zan_num = Integer.parseInt(praiseCount);
        if (isVideoFullScreen()) { //全屏赞
            Intent intent = new Intent("action.videofullscreen");
            intent.putExtra("sType", "zan_num");
            intent.putExtra("zan_num", praiseCount);
            sendBroadcast(intent);
        }

        String fromName = String.valueOf(obj[2]);
        CUser user = app.getLiveVerServer().GetUserByUid("", toWebId);
        if (!fromName.isEmpty() && user != null) {
            String strMsg = fromName + getStringById(R.string.to) + getStringById(R.string.teacher) + getStringById(R.string.zanlayixia);
            String userName = getLocalName();
            if (userName == null || !userName.equals(fromName)) {
                addSystemChat(strMsg);
            }
        }
    }

    /**
     * Result "0" means the praise was refused as too frequent; otherwise, when both teacher and
     * local user are known, the plus-one animation plays and a system line names the local user.
     */
    public void RtmptNotifySendPraiseRs(Object[] obj) {
        @SuppressWarnings("unchecked") Map<String, String> map = (Map<String, String>) obj[0];
        String result = map.get("result");
        if ("0".equals(result)) {
            String ShowMsg = getStringById(R.string.sendzanfrequent);
            UIUtils.showToastMessage(this, ShowMsg, Toast.LENGTH_LONG);
        } else {
            CUser user = CUserList.getInstance().getTeacher();
            if (user != null) {
                CUser localUser = CUserList.getInstance().getLocalUser();
                if (localUser != null) {
                    if (zanPlusOneAnimatorUtils != null)
                        zanPlusOneAnimatorUtils.playAnim();
                    String userName = getLocalName();
                    String strMsg = userName + getStringById(R.string.to) + getStringById(R.string.teacher) + getStringById(R.string.zanlayixia);
                    addSystemChat(strMsg);
                }
            }
        }
    }

    /**
     * History messages are added in order and never pop as barrage.
     */
    public void RtmptNotifyGetHistoryChatMsg(Object[] obj) {
        @SuppressWarnings("unchecked") ArrayList<Map<String, String>> array = (ArrayList<Map<String, String>>) obj[0];
        for (Object object : array) {
            @SuppressWarnings("unchecked") Map<String, String> map = (Map<String, String>) object;
            String message = String.valueOf(map.get("message"));
            String userName = String.valueOf(map.get("userName"));
            String sendTime = String.valueOf(map.get("sendTime"));
            String userType = String.valueOf(map.get("userType"));

            AddChatMessage(new ChatEntity(userName, ToolsUtils.GetContentByHtml(message),
                    ToolsUtils.str2Int(userType), 0, sendTime), false);
        }
    }

    /**
     * obj[1] holds the status and URL: "1" plays the URL, "0" stops; other values change nothing
     * but still redraw the views. Whiteboard full screen gets a playMusic broadcast.
     */
    public void RtmptNotifyPlayMusic(Object[] obj) {
        @SuppressWarnings("unchecked") Map<String, String> map = (Map<String, String>) obj[1];
        String sStatus = map.get("status");
        String sUrl = map.get("url");
        if ("1".equals(sStatus)) {
            BaseClassParams.isPlayMusic = true;
            musicPlayer.Player(sUrl);
        } else if ("0".equals(sStatus)) {
            BaseClassParams.isPlayMusic = false;
            musicPlayer.stop();
        }
        updateVideoView();
        updateMusicView();
        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "playMusic");
            sendBroadcast(intent);
        }
    }

    public void RtmptNotifyStopMusic(Object[] obj) {
        BaseClassParams.isPlayMusic = false;
        musicPlayer.stop();
        ImgMusic.clearAnimation();
        new_videomusic.setVisibility(View.INVISIBLE);
    }

    /**
     * Refreshes one shape by id and type, and mirrors the change to whiteboard full screen.
     */
    public void RtmptNotifyWBShapeUpdate(Object[] obj) {
        String sShapeID = String.valueOf(obj[0]);
        String sType = String.valueOf(obj[1]);
        Img_WhiteBoard.flushShapeID(sShapeID, sType);

        if (fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "updateShape");
            intent.putExtra("sShapeID", sShapeID);
            intent.putExtra("sShapeType", sType);
            sendBroadcast(intent);
        }
    }

    /**
     * Type 1 hides the pen; any other type moves it to the given point, whose x and y are
     * fractions of the page. With xOff 0, page width 800, x 0.5 and width scale 1.35, nToX is 540.
     * The move animates over 500 ms from prePt, which then holds the new point.
     */
    public void RtmptNotifyOnLaserPenInfo(Object[] obj) {
        boolean bShowPen = false;
        @SuppressWarnings("unchecked") Map<String, Object> mapObj = (Map<String, Object>) obj[1];
        if ((Integer) (mapObj.get("type")) != 1) {
            bShowPen = true;
        }
        double dOrgX = 0.0, dOrgY = 0.0;
        if (bShowPen) {
            Img_LightPen.setVisibility(View.VISIBLE);
            dOrgX = (double) mapObj.get("x");
            dOrgY = (double) mapObj.get("y");
            RectInfo rt = Img_WhiteBoard.rectInfo();
            int nToX = (int) (rt.getXOff() + rt.getOrgWidth() * dOrgX * rt.getfWidthScale());
            int nToY = (int) (rt.getYOff() + rt.getOrgHeight() * dOrgY * rt.getfHeightScale());
            Animation penAnim = new TranslateAnimation(prePt.x, nToX, prePt.y, nToY);
            prePt.set(nToX, nToY);
            penAnim.setFillAfter(true); //设置动画结束时保留结束位置
            penAnim.setDuration(500);
            Img_LightPen.clearAnimation();
            Img_LightPen.startAnimation(penAnim);
        } else {
            Img_LightPen.clearAnimation();
            Img_LightPen.setVisibility(View.INVISIBLE);
        }
        if (fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "updatePen");
            intent.putExtra("bShow", bShowPen);
            intent.putExtra("x", dOrgX);
            intent.putExtra("y", dOrgY);
            sendBroadcast(intent);
        }
    }

    /**
     * Clears every shape on the local board and tells whiteboard full screen to do the same.
     */
    public void RtmptNotifyClearShapesBC(Object[] obj) {
        @SuppressWarnings("unchecked") Map<String, Object> body = (Map<String, Object>) obj[0];
        String pageID = ((String) body.get("PageID")).toString();
        Img_WhiteBoard.clearAllShapeData();

        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "ClearShapesBC");
            sendBroadcast(intent);
        }
    }


    /**
     * Draws the shapes now held for pageId, which the server sends after a
     * ClientInvokeGetShapesRQFun request.
     */
    public void RtmptNotifyGetShapesRS(Object[] obj) {
        String pageId = obj[0].toString();
        Img_WhiteBoard.addCurPageShape(pageId);
        Log.d(TAG, "RtmptNotifyGetShapesRS: " + pageId);
        if (fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "addCurPageShape");
            intent.putExtra("pageId", pageId);
            sendBroadcast(intent);
        }
    }


    /**
     * Only teacher reports count: with the camera open the state becomes AVIDEO and playback
     * starts; otherwise NOTEACHER, and the stream stops when both mic and camera are reported not
     * open.
     */
    public void RtmptNotifyVideoStatus(Object[] obj) {
        String uid = String.valueOf(obj[0]);
        String caid = String.valueOf(obj[1]);
        String name = String.valueOf(obj[2]);
        int micStataus = ToolsUtils.str2Int(String.valueOf((obj[3])));
        int cameraStatus = ToolsUtils.str2Int(String.valueOf((obj[4])));
        int userType = ToolsUtils.str2Int(String.valueOf((obj[5])));
        int oldUserType = ToolsUtils.str2Int(String.valueOf((obj[6])));
        int index = ToolsUtils.str2Int(String.valueOf((obj[7])));
        if (userType == BaseClassParams.userType_Teacher) {
            if (cameraStatus != BaseClassParams.cameraStatus_Open) {
                UpdateClassState(ClassState.NOTEACHER);
                if (micStataus == BaseClassParams.micStatus_NotOpen && cameraStatus == BaseClassParams.cameraStatus_NotOpen) {
                    SDLAdapterJni.StopVodMedia("");
                }
            } else {
                UpdateClassState(ClassState.AVIDEO);
                playMedia(obj);
            }
        }
    }

    /**
     * A teacher with mic open and camera not open becomes AUDIO and starts playback; other teacher
     * reports give NOTEACHER and stop the stream when both are off. Students or assistants
     * reporting an open mic only produce a toast.
     */
    public void RtmptNotifyAudiotatus(Object[] obj) {
        String uid = String.valueOf(obj[0]);
        String caid = String.valueOf(obj[1]);
        String name = String.valueOf(obj[2]);
        int micStataus = ToolsUtils.str2Int(String.valueOf((obj[3])));
        int cameraStatus = ToolsUtils.str2Int(String.valueOf((obj[4])));
        int userType = ToolsUtils.str2Int(String.valueOf((obj[5])));
        int oldUserType = ToolsUtils.str2Int(String.valueOf((obj[6])));
        int index = ToolsUtils.str2Int(String.valueOf((obj[7])));

        if (userType == BaseClassParams.userType_Teacher) {
            if (micStataus == BaseClassParams.micStatus_Open && cameraStatus != BaseClassParams.cameraStatus_Open) {
                if (cameraStatus == BaseClassParams.cameraStatus_Open) {
                    UpdateClassState(ClassState.AVIDEO);
                } else {
                    UpdateClassState(ClassState.AUDIO);
                }
                playMedia(obj);
            } else {
                UpdateClassState(ClassState.NOTEACHER);
                if (micStataus == BaseClassParams.micStatus_NotOpen && cameraStatus == BaseClassParams.cameraStatus_NotOpen)
                    SDLAdapterJni.StopVodMedia("");
            }
        } else if (userType == BaseClassParams.userType_Student && micStataus == BaseClassParams.micStatus_Open) {
            //对听众说话要弹窗提示
            UIUtils.showToastMessage(KooLiveVerMainActivity.this, getStringById(R.string.nolistenerStudentTip), Toast.LENGTH_LONG);
        } else if (userType == BaseClassParams.userType_Assistant && micStataus == BaseClassParams.micStatus_Open) {
            // 对管理员说话要弹窗提示
            UIUtils.showToastMessage(KooLiveVerMainActivity.this, getStringById(R.string.nolistenerAdminTip), Toast.LENGTH_LONG);
        }
    }

    /**
     * Starts the stream on a worker thread so the native calls run off the main thread; the
     * spinner shows now and the SDLREADY message hides it. obj[2] is passed as the stream index
     * text and obj[0] forms the stream name.
     */
    private void playMedia(Object[] obj) {
        String uid = String.valueOf(obj[0]);
        String name = String.valueOf(obj[1]);
        String index = String.valueOf(obj[2]);
        int micStatus = ToolsUtils.str2Int((String.valueOf((obj[3]))));
        int cameraStatus = ToolsUtils.str2Int(String.valueOf((obj[4])));
        int userType = ToolsUtils.str2Int(String.valueOf((obj[5])));
        int oldUserType = ToolsUtils.str2Int(String.valueOf((obj[6])));
        int indexIndex = ToolsUtils.str2Int(String.valueOf((obj[7])));

        SDLAdapterJni.isPlaying = true;
        ToolsUtils.log("playMedia " + index);
        Thread t = new Thread() {
            @Override
            public void run() {
                ToolsUtils.log("statuc:playMedia " + index);
                SDLAdapterJni.AddLiveMediaPlayer(uid, name, userType, micStatus, cameraStatus, index, null,
                        "liveV" + uid, true, BaseClassParams.DeskShareStatus_NO, 0, handler);
                boolean flag = SDLAdapterJni.StartPlayMedia(uid);

                if (flag) {
                    SDLAdapterJni.onNativeResize(SDLSurface.mWidth, SDLSurface.mHeight, 0x15151002);
                    SDLAdapterJni.onNativeSurfaceChanged();
                }


            }
        };
        t.start();
        setLoadingVisable(true);
    }


    /**
     * Desktop sharing plays only for class type 3: the stream name comes from the message, and a
     * worker thread starts it, releases the playback semaphore and posts SDLREADY with the video
     * size; the surface is resized only when not in background.
     */
    public void RtmptNotifyOpenDesktopShareBC(Object[] obj) {
        if (BaseClassParams.classType == 3) {
            @SuppressWarnings("unchecked") Map<String, String> deskMap = (Map<String, String>) obj[0];
            BaseClassParams.DeskVideoName = deskMap.get("streamname");

            sdlVideoPlayerId.setVisibility(View.VISIBLE);
            setLogoVisable(sdlVideoPlayerId.getVisibility());
            BaseClassParams.play_sharedesk_status = BaseClassParams.PLAY_SHAREDESK_STATUS_OPEN;

            SDLAdapterJni.isPlaying = true;
            Thread t = new Thread() {
                @Override
                public void run() {
                    SDLAdapterJni.AddLiveMediaPlayer("111222", "teacher", 1, 0, 0, "", null,
                            BaseClassParams.DeskVideoName, true, BaseClassParams.DeskShareStatus_OK, 0, handler);
                    SDLAdapterJni.StartPlayMedia("111222");
                    SDLAdapterJni.sempPlayVod.release();

                    Message msg = new Message();
                    msg.what = SDLAdapterJni.SDLREADY;

                    Bundle data = new Bundle();
                    data.putInt("w", SDLAdapterJni.videoWidth);
                    data.putInt("h", SDLAdapterJni.videoHeight);
                    msg.setData(data);
                    handler.sendMessage(msg);


                    if (!LiveStatus.isRunBack) {
                        SDLAdapterJni.onNativeResize(SDLSurface.mWidth, SDLSurface.mHeight, 0x15151002);
                        SDLAdapterJni.onNativeSurfaceChanged();
                    }
                }
            };
            t.start();
            setLoadingVisable(true);
        }
    }

    /**
     * Stops the shared-desktop stream, marks sharing closed and shows the no-teacher view.
     */
    public void RtmptNotifyCloseDesktopShareBC(Object[] obj) {
        BaseClassParams.play_sharedesk_status = BaseClassParams.PLAY_SHAREDESK_STATUS_CLOSE;
        SDLAdapterJni.StopVodMedia("");
        UpdateClassState(ClassState.NOTEACHER);
        setLoadingVisable(false);
    }

    public void RtmptNotifyUserIn(Object[] obj) {
        int userType = ToolsUtils.str2Int(String.valueOf((obj[5])));

        if (userType == BaseClassParams.userType_Teacher) {
        }
    }

    public void RtmptNotifyGetUserInfo(Object[] obj) {
        // Holds the local user id that chat and red-bag handlers compare senders with.
        localUserID = String.valueOf(obj[0]);
    }

    /**
     * A departing user of type 1 resets the video view to NOTEACHER and marks playback closed; the
     * user's media entry is removed for every type.
     */
    public void RtmptNotifyUserOut(Object[] paramObj) {
        String uid = String.valueOf(paramObj[0]);
        int type = Integer.parseInt(String.valueOf(paramObj[1]));
        if (type == 1) {
            curClassState = ClassState.NOTEACHER;
            updateVideoView();
            setLoadingVisable(false);
            ToolsUtils.changePlayStatus(BaseClassParams.PLAY_STATUS_CLOSE);
        }
        app.getAvJni().removeAVMedia(uid);
    }

    public void RtmptNotifySendGiftResultFun(Object[] paramObj) {
        UIUtils.showToastMessage(this, String.valueOf(paramObj[0]), Toast.LENGTH_LONG);
    }

    /**
     * Shows the server's reason when the gift was refused with result "0"; a null map is ignored.
     */
    public void RtmptNotifySendGiftRs(Object[] paramObj) {
        @SuppressWarnings("unchecked") Map<String, String> giftObj = (Map<String, String>) paramObj[0];
        if (giftObj == null)
            return;
        String result = giftObj.get("result");
        if ("0".equals(result)) {
            String ShowMsg = giftObj.get("desc");
            UIUtils.showToastMessage(this, ShowMsg, Toast.LENGTH_LONG);
        }
    }

    public void RtmptNotifyAddFileAttach(Object[] paramObj) {
    }

    public void RtmptNotifydelFileAttach(Object[] paramObj) {
    }

    public void RtmptNotifyHandUpBC(Object[] paramsObj) {
        String status = String.valueOf(paramsObj[0]);
        String webUserId = String.valueOf(paramsObj[1]);
        if (status.equals("1")) {
        }
    }

    /**
     * true opens the voting activity and sets isShareCourse so onStop keeps playback running;
     * false tells an open voting screen to stop.
     */
    public void RtmptNotifyStartVoting(Object[] obj) {
        Boolean bStart = (Boolean) obj[0];
        if (bStart) {
            isShareCourse = true;
            Intent intent = new Intent(this, KooQuestionSelectActivity.class);
            intent.putExtra("type", String.valueOf(obj[1]));
            startActivityForResult(intent, REQUEST_STARTVOTING);
        } else {
            Intent intent = new Intent("action.answerQuestion");
            intent.putExtra("action", "stop");
            sendBroadcast(intent);
        }
    }

    /**
     * Passes each vote on to the voting activity by broadcast.
     */
    public void RtmptNotifyVoteDecide(Object[] obj) {
        String sType = String.valueOf(obj[0]);
        String sSelect = String.valueOf(obj[1]);
        String sUserName = String.valueOf(obj[2]);

        Intent intent = new Intent("action.answerQuestion");
        intent.putExtra("action", "vote");
        intent.putExtra("type", sType);
        intent.putExtra("select", sSelect);
        intent.putExtra("username", sUserName);
        sendBroadcast(intent);
    }

    /**
     * Stores whether page turning is allowed and tells whiteboard full screen about the change.
     */
    public void RtmptNotifyEnableDocPagedBC(Object[] obj) {
        int flag = Integer.parseInt(String.valueOf(obj[0]));
        BaseClassParams.WBPageControl = flag;
        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "EnableDocPaged");
            sendBroadcast(intent);
        }
    }

    /**
     * Status "1" grants a mic: the permit is acknowledged, a raised hand is lowered and its timer
     * cancelled; "0" takes the mic away through closeLocalSpeak.
     */
    public void RtmptNotifyOSMPermitBC(Object[] obj) {
        String uid = String.valueOf(obj[0]);
        String WebId = String.valueOf(obj[1]);
        String deviceType = String.valueOf(obj[2]);
        String status = String.valueOf(obj[3]);

        if (status.equals("1")) {
            UIUtils.showToastMessage(this, getStringById(R.string.openmic), Toast.LENGTH_LONG);
            app.getLiveVerServer().ClientInvokeStudentForOpenMediaPermitRs(deviceType, "1");

            if (BaseClassParams.handStatus == "1") {
                app.getLiveVerServer().ClientInvokeHandUpOrDownRequest("0");
                BaseClassParams.handStatus = "0";
                handUpTimer.cancel();
                updataHandStatus();
            }
            openLocalSpeak();
        } else if (status.equals("0")) {
            UIUtils.showToastMessage(this, getStringById(R.string.closemic), Toast.LENGTH_LONG);
            closeLocalSpeak();
        }
    }

    public void RtmptNotifyAddFileAttachList(Object[] obj) {
    }

    public void RtmptNotifyClassQuite(Object[] obj) {
        GotoLoginActivity(RoomUtils.ClassStatus.UserExitClass);
    }

    /**
     * Wipes documents, shapes, users and chat, lowers a raised hand and closes local speaking,
     * leaving the screen empty for fresh data.
     */
    public void RtmptNotifyCleanData(Object[] obj) {
        DocsList.getInstance().RemoveAllDocs();
        DocsList.getInstance().RemoveAllshapes();
        CUserList.getInstance().removeAllUser();

        if (Img_WhiteBoard != null)
            Img_WhiteBoard.clearAllShapeData();

        if (chatAdapter != null)
            chatAdapter.clearAllMessage();


        if (BaseClassParams.handStatus == "1") {
            app.getLiveVerServer().ClientInvokeHandUpOrDownRequest("0");
            BaseClassParams.handStatus = "0";
            handUpTimer.cancel();
            updataHandStatus();
        }
        closeLocalSpeak();
    }


    /**
     * isOpen "0" turns barrage off, any other present value turns it on, and a missing key changes
     * nothing.
     */
    public void RtmptNotifyBarrageControlBC(Object[] obj) {
        if (obj == null) {
            return;
        }

        @SuppressWarnings("unchecked") Map<String, String> barrage = (Map<String, String>) obj[0];

        String isOpen = barrage.get("isOpen");
        if (isOpen != null) {
            switchDanmu(!isOpen.equals("0"));
        }

    }

    public void RtmptNotifyUIInfo(Object[] obj) {
        String ShowMsg = String.valueOf(obj[0]);
        UIUtils.showToastMessage(this, ShowMsg, Toast.LENGTH_LONG);
    }

    /**
     * Type "1" shows a notice whose height comes from getHeightFromText with widths 7 and 14 dp
     * and line height 18 dp, wrapped at screen width minus 50 dp and capped at 50 dp with
     * scrolling on; a 360 dp screen wraps at 310 dp. Type "0" clears and hides the banner.
     */
    public void RtmptPublishNoticeBC(Object[] obj) {
        @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) obj[0];

        String message = String.valueOf(map.get("message"));
        String username = String.valueOf(map.get("username"));
        String msgTxt = String.valueOf(map.get("txt"));
        String type = String.valueOf(map.get("type"));

        if ("1".equals(type)) {
            WindowManager wm = getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            int maxWidth = UIUtils.px2dip(this, width);

            int oneEnWidth = 7;
            int oneChWidth = 14;
            int oneHeight = 18;
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) topMsgTV.getLayoutParams();
            int resultHeight = ToolsUtils.getHeightFromText(msgTxt, maxWidth - 50, oneEnWidth, oneChWidth, oneHeight);
            topMsgTV.isScroll = false;
            if (resultHeight > 50) {
                topMsgTV.isScroll = true;
                resultHeight = 50;
            }
            linearParams.height = UIUtils.dip2px(this, resultHeight);
            topMsgTV.setLayoutParams(linearParams);

            topMsgTV.setVisibility(View.VISIBLE);
            new_closetopmsgbtn.setVisibility(View.VISIBLE);
            String html = UIUtils.formatMsgToHtml2(username, message);
            topMsgTV.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
            listview_dividerbkId.setVisibility(View.GONE);
        } else if ("0".equals(type)) {
            topMsgTV.loadData("", "text/html", "UTF-8");
            topMsgTV.setVisibility(View.GONE);
            listview_dividerbkId.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Status "1" announces a red bag: a new RedBagEntity keeps its id and the panel opens in state
     * 1. Any other status ends the bag with state 5, which shows the last result or nothing.
     */
    public void RtmptNotifyeLuckyMoneyBC(Object[] obj) {
        @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) obj[0];
        String result = String.valueOf(map.get("status"));
        if ("1".equals(result)) {
            redBagEntity = new RedBagEntity();
            redBagEntity.setLuckyMoneyId(String.valueOf(map.get("luckyMoneyId")));
            updateRebBagsView(1);
            UIUtils.showToastMessage(this, getStringById(R.string.redbagcome), Toast.LENGTH_LONG);
        } else {
            updateRebBagsView(5);
        }
    }

    /**
     * Result "0" with the current bag's id fills in the prize and shows success (3); "0" for
     * another id is ignored, and any other result shows failure (4). redBagEntity must already
     * exist for the id comparison.
     */
    public void RtmptNotifyGrabLuckyMoneyRS(Object[] obj) {
        @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) obj[0];
        String result = String.valueOf(map.get("result"));
        if ("0".equals(result)) {
            String luckyMoneyId = String.valueOf(map.get("luckyMoneyId"));
            if (luckyMoneyId.equals(redBagEntity.getLuckyMoneyId())) {
                redBagEntity.setUserId(String.valueOf(map.get("userId")));
                redBagEntity.setNum(String.valueOf(map.get("num")));
                redBagEntity.setLuckyMoneyName(String.valueOf(map.get("luckyMoneyName")));
                redBagEntity.setLuckyMoneyDesc(String.valueOf(map.get("luckyMoneyDesc")));
                redBagEntity.setValidity(String.valueOf(map.get("validity")));
                updateRebBagsView(3);
            }
        } else {
            updateRebBagsView(4);
        }
    }

    /**
     * Adds a chat line for someone's grab; the local user's line gets type -1, others type 0.
     */
    public void RtmptNotifyGrabLuckyMoneyBC(Object[] obj) {
        @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) obj[0];
        String userName = String.valueOf(map.get("userNick"));
        String num = String.valueOf(map.get("num"));
        String msg = getStringById(R.string.systip) +
                getStringById(R.string.iget) + num + getStringById(R.string.igetredbags);
        String userID = String.valueOf(map.get("userId"));
        if (userID.equals(localUserID)) {
            AddChatMessage(
                    new ChatEntity(userName, msg, -1, 0, ""), false);
        } else {
            AddChatMessage(
                    new ChatEntity(userName, msg,
                            0, 0, ""), false);
        }
    }

    /**
     * Hides all three panels, then shows the one for status: 0 idle, 1 new bag, 2 spinner, 3
     * success with prize text, 4 failure, 5 end of bag. States 1, 3, 4 and a shown 5 leave full
     * screen so the panel can be seen. Example: 1, 2, 3 shows the bag, spinner, then success; 0
     * then 3 shows nothing.
     */
    private void updateRebBagsView(int status) {
        grabredbagsfl.setVisibility(View.INVISIBLE);
        grabredbags_failiv.setVisibility(View.INVISIBLE);
        grabredbags_successfl.setVisibility(View.INVISIBLE);

        if (status == 5) {
            if (grabRedBagsStatus == 1 || grabRedBagsStatus == 4) {
                grabredbags_failiv.setVisibility(View.VISIBLE);
                exitFullScreen();
            } else if (grabRedBagsStatus == 3) {
                grabredbags_successfl.setVisibility(View.VISIBLE);
                exitFullScreen();
            }
        } else if (status == 1) {
            grabredbagsfl.setVisibility(View.VISIBLE);
            open_redbagsbbtn.setVisibility(View.VISIBLE);
            open_regbagsanim.setVisibility(View.INVISIBLE);
            exitFullScreen();
        } else if (status == 2) {
            if (grabRedBagsStatus != 0) {
                grabredbagsfl.setVisibility(View.VISIBLE);
                open_redbagsbbtn.setVisibility(View.INVISIBLE);
                open_regbagsanim.setVisibility(View.VISIBLE);
            }
        } else if (status == 3) {
            if (grabRedBagsStatus != 0) {
                grabredbags_successfl.setVisibility(View.VISIBLE);
                if (redBagEntity != null) {
                    grabBagsNum_tv.setText(redBagEntity.getNum());
                    redbagdesc_tv.setText(redBagEntity.getLuckyMoneyDesc());
                    redbagsValidity_tv.setText(getStringById(R.string.redbagvalidity) + " " + redBagEntity.getValidity());
                }
                exitFullScreen();
            }
        } else if (status == 4) {
            if (grabRedBagsStatus != 0) {
                grabredbags_failiv.setVisibility(View.VISIBLE);
                exitFullScreen();
            }
        } else if (status == 0) {
            open_redbagsbbtn.setVisibility(View.VISIBLE);
            open_regbagsanim.setVisibility(View.INVISIBLE);
        }

        grabRedBagsStatus = status;
        Log.d(TAG, "updateRebBagsView: " + grabRedBagsStatus);
    }

    /**
     * Asks whichever full-screen activity is open to close; its return arrives through
     * onActivityResult.
     */
    private void exitFullScreen() {
        if (isVideoFullScreen()) {
            Intent intent = new Intent("action.videofullscreen");
            intent.putExtra("sType", "exit");
            sendBroadcast(intent);
        } else if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "exit");
            sendBroadcast(intent);
        }
    }

    /**
     * Turning off also empties queued and displayed barrage views; the final assignment leaves
     * isDanMu equal to isOpen either way.
     */
    private void switchDanmu(boolean isOpen) {
        if (isOpen == false) {
            BaseClassParams.isDanMu = false;
            textViewQueue.clear();
            if (barrage_layout != null)
                barrage_layout.removeAllViews();
        } else {
            BaseClassParams.isDanMu = true;
        }
        BaseClassParams.isDanMu = isOpen;
    }

    /**
     * Runs once per activity because of isGoBack. Order: server logout, native release, data
     * reset, UI state cleared, result set to the classStatus ordinal, native SDL destroyed,
     * toFinishFree, web views destroyed; then the open full-screen activity is told to exit, or
     * this activity finishes.
     */
    private void GotoLoginActivity(RoomUtils.ClassStatus classStatus) {
        if (isGoBack) {
            return;
        }
        isGoBack = true;
        closeEnterLoadingView();
        LogUtil.i("testBug GotoLoginActivity...");
        ModulePermisionData.exparam = null;
        SDLAdapterJni.isPlaying = false;
        if (app != null && app.getLiveVerServer() != null) {
            app.getLiveVerServer().ClientInvokeLogOut();
            app.setLiveVerServer(null);
        }

        if (app != null && app.getAvJni() != null) {
            app.getAvJni().ReleaseJni();
        }

        if (app != null) {
            app.resetData();
        }

        if (bottomBtnGridviewAdapter != null)
            bottomBtnGridviewAdapter.clearAllDatas();
        bottomBtnGridviewAdapter = null;

        if (chatAdapter != null)
            chatAdapter.clearAllMessage();
        chatAdapter = null;

        if (giftAnimQueue != null) {
            giftAnimQueue.clear();
            giftAnimQueue = null;
        }

        if (barrage_layout != null)
            barrage_layout.removeAllViews();
        barrage_layout = null;

        if (textViewQueue != null)
            textViewQueue.clear();
        textViewQueue = null;

        BaseClassParams.setParamDefaultVal();

        DocsList.getInstance().RemoveAllDocs();
        DocsList.getInstance().RemoveAllshapes();
        if (Img_WhiteBoard != null) {
            Img_WhiteBoard.clearAllShapeData();
            UIUtils.loadDrawableImage(R.drawable.whiteboard, Img_WhiteBoard);
        }
        if (txtOpenMicinfo == null) {
            // The result code is the enum ordinal, so reordering RoomUtils.ClassStatus changes the
            // codes the caller receives.
            this.setResult(classStatus.ordinal(), new Intent());
            finish();
            return;
        }
        txtOpenMicinfo.setText(R.string.openMicInfo);

        Intent intentReturn = new Intent();
        this.setResult(classStatus.ordinal(), intentReturn);
        SDLAdapterJni.destoryLiveSDLMain();
        toFinishFree();

        if (topMsgTV != null) {
            topMsgTV.destroy();
        }
        if (webview != null) {
            FrameLayout view = (FrameLayout) webview.getRootView();
            view.removeAllViews();
            webview.destroy();
        }

        // With a full-screen activity still on top, it is asked to exit instead of this activity
        // finishing here.
        if (fullType == FullType.videofull) {
            Intent intent = new Intent("action.videofullscreen");
            intent.putExtra("sType", "exit");
            sendBroadcast(intent);
        } else if (fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "exit");
            sendBroadcast(intent);
        } else {
            finish();
            LogUtil.i("testBug GotoLoginActivity... -> finish");
        }
        BaseClassParams.isPlayGK = false;
    }

    private boolean isWBFullScreen() {
        return fullType == FullType.whitefull ? true : false;
    }

    private boolean isVideoFullScreen() {
        return fullType == FullType.videofull ? true : false;
    }

    private boolean isTeacherPublicVideo() {
        CUser user = CUserList.getInstance().getTeacher();
        return user != null && user.getCamerStatus() == BaseClassParams.cameraStatus_Open;
    }

    private boolean isTeacherPublicAudio() {
        CUser user = CUserList.getInstance().getTeacher();
        return user != null && user.getMicStatus() == BaseClassParams.micStatus_Open;
    }

    private String getStringById(int resId) {
        return KooData.getString(this, resId);
    }

    /**
     * Mirrors the spinner state to full screen, then hides both local spinners and shows the video
     * spinner only when visibility is requested, classMode is 1 and the class type is not 1; for
     * class type 1 both stay hidden.
     */
    private void setLoadingVisable(boolean visable) {
        if (isVideoFullScreen()) {
            Intent intent = new Intent("action.videofullscreen");
            intent.putExtra("sType", "loadingVisableChange");
            intent.putExtra("visable", visable);
            sendBroadcast(intent);
        }

        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "loadingVisableChange");
            intent.putExtra("visable", visable);
            sendBroadcast(intent);
        }

        view_video_loading.setVisibility(View.INVISIBLE);
        view_wbvideo_loading.setVisibility(View.INVISIBLE);
        if (visable && BaseClassParams.classMode == 1) { // 开课
            if (BaseClassParams.classType == 1) {
                view_wbvideo_loading.setVisibility(View.INVISIBLE);
            } else {
                view_video_loading.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The local name is p field 3 or exStr field 2, matching the fields used at login.
     */
    private String getLocalName() {
        String userName;
        if (BaseClassParams.verifyType == "VERIFYTYPE_P") {
            userName = ToolsUtils.getExStrParames(roomParams.p, 3);
        } else {
            userName = ToolsUtils.getExStrParames(roomParams.exStr, 2);
        }

        return userName;
    }

    /**
     * System lines use type -2 and the localized system sender name.
     */
    private void addSystemChat(String msg) {
        AddChatMessage(new ChatEntity(getStringById(R.string.systemchat), msg, -2, 0, ""), false);
    }

    private void setLogoVisable(int visable) {
    }


    /**
     * Applies for one CUSTOMER value only. A page not loaded within 3 s posts PPTLOADING with arg1
     * 1, which shows the loading state in whiteboard full screen; a new call cancels the previous
     * timer, and cancelPPTLoadingTime stops it when the page arrives.
     */
    private void startPPTLoadingDelyTime() {
        if (handler == null)
            return;
        if (!("koo".equals(BaseClassParams.CUSTOMER))) {
            return;
        }

        TimerTask task = new TimerTask() {
            public void run() {
                Message msg = new Message();
                msg.what = SDLAdapterJni.PPTLOADING;
                msg.arg1 = 1;
                Handler h = handler;
                if (h != null)
                    h.sendMessage(msg);
                if (delayLoadingTimer != null)
                    delayLoadingTimer = null;
            }

        };
        if (delayLoadingTimer != null)
            delayLoadingTimer.cancel();
        delayLoadingTimer = new Timer();
        delayLoadingTimer.schedule(task, 3000);
    }

    /**
     * Cancels the slow-page timer when a page arrives and tells full screen to hide its loading
     * state.
     */
    private void cancelPPTLoadingTime() {
        if (!("koo".equals(BaseClassParams.CUSTOMER))) {
            return;
        }

        if (delayLoadingTimer != null) {
            delayLoadingTimer.cancel();
        }
        delayLoadingTimer = null;
        setPPTLoadingVisibility(false);
    }

    // 观看课件全屏，loading需要变化
    private void setPPTLoadingVisibility(boolean bool) {
        if (!("koo".equals(BaseClassParams.CUSTOMER))) {
            return;
        }

        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "pptloading");
            intent.putExtra("bool", bool);
            sendBroadcast(intent);
        }
    }

    /**
     * Time of the last Wi-Fi change that restarted playback; onNetworkChangeToWifi uses it to skip
     * a repeat event within 1 s.
     */
    private Date downTime = null;

    @Override
    public void onNetworkChangeToMobile() {
        if (!ToolsUtils.isKOO()) {
            BaseClassParams.isWifi = false;
            if (BaseClassParams.isOnlyWifiPlay) {
            }
        }
    }

    @Override
    public void onNetworkUnavailable() {
    }

    /**
     * For network type 1 only. The first event records the time and restarts; one within 1000 ms
     * clears the time and is skipped, so events at 0, 400 and 900 ms restart, skip, restart. An
     * event more than 1 s after the recorded time restarts without updating it.
     */
    @Override
    public void onNetworkChangeToWifi() {
        BaseClassParams.isWifi = true;
        if (BaseClassParams.netWorkType == 1) {
            if (downTime != null) {
                Date upTime = new Date(System.currentTimeMillis());
                if (upTime.getTime() - downTime.getTime() < 1000) {
                    downTime = null;
                    return;
                }
            } else {
                downTime = new Date(System.currentTimeMillis());
            }

            reStartLive();
        }
    }

    /**
     * Does nothing unless a stream is playing and the app is in foreground; otherwise stops the
     * stream, shows loading and starts it again 500 ms later.
     */
    private void reStartLive() {
        if (!SDLAdapterJni.isPlaying) {
            return;
        }
        if (LiveStatus.isRunBack) {
            return;
        }
        SDLAdapterJni.StopVodMedia("");
        ToolsUtils.changePlayStatus(BaseClassParams.PLAY_STATUS_LOADING);
        setLoadingVisable(true);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                SDLAdapterJni.StartPlayMedia("");
            }
        }, 500);
    }

    /**
     * Delays the teardown by 100 ms, as the exit and back buttons do.
     */
    @Override
    public void exit() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GotoLoginActivity(RoomUtils.ClassStatus.UserExitClass);
            }
        }, 100);
    }

    /**
     * Main-thread message handler for page images, page turns, hand-up ticks, toasts, switch
     * results and video readiness. It drops every message once app is null after teardown.
     */
    private class LiveHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (KooLiveVerMainActivity.this.app == null)
                return;

            switch (msg.what) {
                case MSG_WB_UPDATE:// 课件页翻页刷新
                {
                    String sUrlPic = msg.getData().getString("sUrlPic");
                    if (sUrlPic != null && sUrlPic.contains("drawable://") == true)
                        return;
                    String sPageID = KooLiveVerMainActivity.this.app.getWbPageID();
                    Bitmap curBmp = (Bitmap) msg.obj;
                    cancelPPTLoadingTime();

                    if (sUrlPic.isEmpty()) {
                        Img_WhiteBoard.setPageBitmap(null, sPageID);
                        UIUtils.loadDrawableImage(R.drawable.whiteboard, Img_WhiteBoard);
                        BaseClassParams.whiteSize_type = 0;
                        whiteBoardScale = 0.5711022272986864;
                    } else if (curBmp != null) {
                        Img_WhiteBoard.setPageBitmap(curBmp, sPageID);
                        BaseClassParams.whiteSize_type = ToolsUtils.getSizeTypeByWH(curBmp.getHeight(), curBmp.getWidth());
                        whiteBoardScale = (double) (curBmp.getHeight()) * 1.0f / (double) (curBmp.getWidth()) * 1.0f;
                    } else {
                        UIUtils.loadDrawableImage(R.drawable.loadfailed, Img_WhiteBoard);
                        BaseClassParams.whiteSize_type = 0;
                        whiteBoardScale = 0.75;
                    }

                    updateWhiteBoard();
                    // Stores the page in KooData with the blank flag that updateWBPage reads back
                    // through getbWhiteBoard; full screen redraws from that store, otherwise
                    // shapes are requested here.
                    KooLiveVerMainActivity.this.app.setWbData(curBmp, sPageID, sUrlPic.isEmpty());
                    if (KooLiveVerMainActivity.this.isWBFullScreen()) {
                        Intent intent = new Intent("action.wbfull.pageturn");
                        intent.putExtra("sType", "updatePage");
                        sendBroadcast(intent);
                    } else {
                        if (app != null && app.getLiveVerServer() != null)
                            app.getLiveVerServer().ClientInvokeGetShapesRQFun(sPageID);
                    }
                    break;
                }

                // Page turn: the URL for sPageID comes from DocsList, and UpdateWhiteBroad ignores
                // a page without a URL.
                case BaseClassParams.flipTurnPage:
                    String sPageID = msg.getData().getString("sPageID");
                    String pageUrl = DocsList.getInstance().GetUrlByPageId(sPageID);
                    UpdateWhiteBroad(pageUrl, sPageID);
                    break;
                // Hand-up countdown tick: shows the remaining seconds; at 1 or less with a raised
                // hand the timer stops, the hand is lowered on the server and the texts switch
                // back.
                case 3:
                    Long finishTime = msg.getData().getLong("finishTime");
                    txtWaitTime.setText(finishTime + "S");
                    if (finishTime <= 1 && BaseClassParams.handStatus == "1") {
                        handUpTimer.cancel();
                        BaseClassParams.handStatus = "0";
                        if (app != null && app.getLiveVerServer() != null)
                            app.getLiveVerServer().ClientInvokeHandUpOrDownRequest("0");
                        updataHandStatus();
                    }
                    break;
                case BaseClassParams.notifyTip:
                    int resId = msg.getData().getInt("StringId");
                    UIUtils.showToastMessage(KooLiveVerMainActivity.this, KooData.getString(KooLiveVerMainActivity.this, resId), Toast.LENGTH_LONG);
                    break;
                case BaseClassParams.switchlineerror:
                    int idString = msg.getData().getInt("StringId");
                    UIUtils.showToastMessage(KooLiveVerMainActivity.this, LineManagerUitls.getInstance().getLineName() + KooData.getString(KooLiveVerMainActivity.this, idString), Toast.LENGTH_LONG);
                    break;
                case BaseClassParams.SWITCHAVOVER:
                    if (BaseClassParams.isOnlyAudio) {
                        UIUtils.showToastMessage(KooLiveVerMainActivity.this, KooData.getString(KooLiveVerMainActivity.this, R.string.switchaudiook), Toast.LENGTH_LONG);
                    } else {
                        UIUtils.showToastMessage(KooLiveVerMainActivity.this, KooData.getString(KooLiveVerMainActivity.this, R.string.switchvideook), Toast.LENGTH_LONG);
                    }

                    bottomBtnGridviewAdapter.setStatusItem(switchAVPos, BaseClassParams.isOnlyAudio);
                    setLoadingVisable(false);

                    BaseClassParams.isSwitchAVIng = false;
                    if (isWBFullScreen()) {
                        Intent intent = new Intent("action.wbfull.pageturn");
                        intent.putExtra("sType", "switchavok");
                        sendBroadcast(intent);
                    }
                    break;
                // Video ready: a 0 width or height counts as 4 or 3. A size of at most 4 x 3 is
                // treated as audio only and hides the surface; larger sizes show it. The ratio h /
                // w becomes videoScale, e.g. 1280 x 720 gives 0.5625.
                case SDLAdapterJni.SDLREADY:
                    int w = msg.getData().getInt("w");
                    if (msg.getData().getInt("w") == 0)
                        w = 4;
                    int h = msg.getData().getInt("h");
                    if (msg.getData().getInt("h") == 0)
                        h = 3;

                    if (w <= 4 && h <= 3) { //处理只有音频的情况显示图片
                        sdlVideoPlayerId.setVisibility(View.INVISIBLE);
                        setLogoVisable(sdlVideoPlayerId.getVisibility());
                        UpdateClassState(ClassState.AUDIO);
                    } else {

                        sdlVideoPlayerId.setVisibility(View.VISIBLE);
                        setLogoVisable(sdlVideoPlayerId.getVisibility());
                        UpdateClassState(ClassState.AVIDEO);
                    }

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sdlSurface.getLayoutParams();
                    double d = (double) (KooLiveVerMainActivity.this.nScrollHeight) * 1.0f / (double) (KooLiveVerMainActivity.this.nScrollWidth) * 1.0f;
                    double vs = (double) (h) * 1.0f / (double) (w) * 1.0f;

                    KooLiveVerMainActivity.this.videoScale = vs;

                    updateVideoLayout();

                    if (isWBFullScreen()) {
                        Intent intent = new Intent("action.wbfull.pageturn");
                        intent.putExtra("sType", "changeVideoWH");
                        intent.putExtra("w", w);
                        intent.putExtra("h", h);
                        sendBroadcast(intent);
                    }

                    setLoadingVisable(false);
                    // After a line switch that did not fail, the new line name is announced.
                    if (BaseClassParams.playMedia_Type == BaseClassParams.PLAYMEDIA_TYPE_SWITCH
                            && BaseClassParams.play_status != BaseClassParams.PLAY_STATUS_FAIL) {
                        UIUtils.showToastMessage(KooLiveVerMainActivity.this, LineManagerUitls.getInstance().getLineName()
                                + KooData.getString(KooLiveVerMainActivity.this, R.string.switchlineok), Toast.LENGTH_LONG);
                    }
                    break;

                case SDLAdapterJni.PPTLOADING:
                    setPPTLoadingVisibility(true);
                    break;
            }
            super.handleMessage(msg);
        }
    }


    /**
     * Back first closes the web panel; otherwise a second press recognised by IsDoubleEnterInTime
     * within 2000 ms leaves the room after 100 ms, and the first press only shows a hint.
     */
    @Override
    public void onBackPressed() {
        LogUtil.d("webView_fl.getVisibility()=" + webView_fl.getVisibility());
        if (webView_fl.getVisibility() == View.VISIBLE) {
            webView_fl.setVisibility(View.INVISIBLE);
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        } else {
            if (UIUtils.IsDoubleEnterInTime("MainOnBackPressed", 2000, false)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GotoLoginActivity(RoomUtils.ClassStatus.UserExitClass);
                    }
                }, 100);
            } else {
                UIUtils.showToastMessage(this, KooData.getString(KooLiveVerMainActivity.this, R.string.exitroomtip), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Taps are ignored while a full-screen activity is open.
        if (fullType != FullType.nofull)
            return;

        int id = v.getId();
        if (id == R.id.new_exit) // 退出
        {
            // The exit button first closes an open web panel; otherwise it closes the exit dialog
            // and leaves after 100 ms.
            if (webView_fl.getVisibility() == View.VISIBLE) {
                webView_fl.setVisibility(View.INVISIBLE);
                webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            } else {
                if (exitAlertDialog != null)
                    exitAlertDialog.cancel();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GotoLoginActivity(RoomUtils.ClassStatus.UserExitClass);
                    }
                }, 100);
            }
            return;
        } else if (id == R.id.video_layout || id == R.id.whiteboard_layout) {

            // A second tap within 300 ms on the video or whiteboard block opens full screen unless
            // BaseClassParams.isInvokeFullEvent is set; a single tap toggles the toolbar and class
            // status bar.
            if (UIUtils.IsDoubleEnterInTimeForFull("bigblock_fl", 300, true)) {
                if (!BaseClassParams.isInvokeFullEvent) {
                    ToolsUtils.setFullTrue();
                    fullType = FullType.whitefull;
                    app.getAvJni().isChangeVideo = true;
                    BaseClassParams.isTouchMove = false;
                    app.setSdlVideoPlayerId(sdlVideoPlayerId);

                    // The full-screen activity receives teacher name, title, state, rotation flag,
                    // page ratio and whether the relevant spinner is showing, so it starts in the
                    // same state as this screen.
                    Intent intent = new Intent(this, KooLiveVerVideoFullSActivity.class);
                    intent.putExtra("UserName", teacherName);
                    intent.putExtra("classTitle", topMiddletxt.getText());
                    intent.putExtra("state", curClassState);
                    intent.putExtra("isRotate", false);
                    intent.putExtra("whiteBoardScale", whiteBoardScale);
                    UIUtils.setOrientationListener(mOrientationListener, false);
                    if (BaseClassParams.classType == 1) {
                        intent.putExtra("visable", (view_wbvideo_loading.getVisibility() == View.VISIBLE) ? true : false);
                    } else {
                        intent.putExtra("visable", (view_video_loading.getVisibility() == View.VISIBLE) ? true : false);
                    }
                    startActivityForResult(intent, REQUEST_WBFSCREEN);
                }
            } else {
                int bottomforVisibility = toolbar.getVisibility();
                if (bottomforVisibility == View.VISIBLE) {
                    toolbar.setVisibility(View.INVISIBLE);
                    UIUtils.setStatusStyle(KooLiveVerMainActivity.this, R.color.primary_dark);
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                    UIUtils.setStatusStyleNoColor(KooLiveVerMainActivity.this);
                }
                new_classstatus.setVisibility(toolbar.getVisibility());
            }
        } else if (id == R.id.wb_FullScreenBtn) {
            // This launch passes fewer extras and does not hand over the player container or pause
            // the orientation listener.
            if (!BaseClassParams.isInvokeFullEvent) {
                ToolsUtils.setFullTrue();
                fullType = FullType.whitefull;
                app.getAvJni().isChangeVideo = true;
                BaseClassParams.isTouchMove = false;
                Intent intent = new Intent(this, KooLiveVerVideoFullSActivity.class);
                intent.putExtra("UserName", teacherName);
                if (BaseClassParams.classType == 1) {
                    intent.putExtra("visable", (view_wbvideo_loading.getVisibility() == View.VISIBLE) ? true : false);
                } else {
                    intent.putExtra("visable", (view_video_loading.getVisibility() == View.VISIBLE) ? true : false);
                }
                startActivityForResult(intent, REQUEST_WBFSCREEN);
            }
        } else if (id == R.id.new_zan_bk) {
            // Praise needs chat permission and is blocked while zan_enable_bk covers it.
            if (UIUtils.isPermisionModule(KooLiveVerMainActivity.this, ModulePermisionData.CHAT_MODULE))
                return;
            if (zan_enable_bk.getVisibility() == View.VISIBLE)
                return;
            if (app.getLiveVerServer() != null)
                app.getLiveVerServer().ClientInvokeSendPraiseFun();
        } else if (id == R.id.btn_sendFace) {
            if (UIUtils.isPermisionModule(KooLiveVerMainActivity.this, ModulePermisionData.CHAT_MODULE))
                return;
            // The face grid toggles: when open it closes and the keyboard returns; otherwise the
            // gift grid and keyboard close and the face grid appears 100 ms later, after the
            // keyboard has gone.
            if (faceGridView.getVisibility() == View.VISIBLE) {
                faceGridView.setVisibility(View.GONE);
                UIUtils.toggleSoftInput(edtMesssage, Boolean.valueOf(true));
                showFaceDolag(false);
                return;
            }

            if (giftGridView.getVisibility() == View.VISIBLE) {
                giftGridView.setVisibility(View.GONE);
                showFaceDolag(false);
            }

            UIUtils.toggleSoftInput(edtMesssage, Boolean.valueOf(false));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    faceGridView.setVisibility(View.VISIBLE);
                    showFaceDolag(true);
                }
            }, 100);
            return;

        } else if (id == R.id.btn_sendGift) {
            if (UIUtils.isPermisionModule(KooLiveVerMainActivity.this, ModulePermisionData.CHAT_MODULE))
                return;
            // The gift grid toggles the same way as the face grid.
            if (giftGridView.getVisibility() == View.VISIBLE) {
                giftGridView.setVisibility(View.GONE);
                UIUtils.toggleSoftInput(edtMesssage, Boolean.valueOf(true));
                return;
            }
            if (faceGridView.getVisibility() == View.VISIBLE) {
                faceGridView.setVisibility(View.GONE);
                showFaceDolag(false);
            }

            UIUtils.toggleSoftInput(edtMesssage, Boolean.valueOf(false));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    giftGridView.setVisibility(View.VISIBLE);
                }
            }, 100);
            return;
        } else if (id == R.id.edt_sendMsg) {
            // Tapping the edit box closes both grids and opens the keyboard.
            if (UIUtils.isPermisionModule(KooLiveVerMainActivity.this, ModulePermisionData.CHAT_MODULE))
                return;
            if (faceGridView.getVisibility() == View.VISIBLE) {
                faceGridView.setVisibility(View.GONE);
                showFaceDolag(false);
            }

            if (giftGridView.getVisibility() == View.VISIBLE) {
                giftGridView.setVisibility(View.GONE);
            }

            UIUtils.toggleSoftInput(edtMesssage, Boolean.valueOf(true));
            return;
        } else if (id == R.id.btn_sendMsg) {
            // A counted length of 0 or over 200 is refused; the text is turned into HTML and sent
            // only when under 1000 characters. The box is cleared before that last check, and the
            // chat page is shown after a send.
            if (UIUtils.IsDoubleEnterInTime("btn_sendMsg", 2000, false)) {
                UIUtils.showToastMessage(this, getStringById(R.string.sendmsgfrequent), Toast.LENGTH_LONG);
                return;
            }

            String strMsg = VdsAgent.trackEditTextSilent(edtMesssage).toString();
            int len = ImageSpanUtil.statisticsWordSCount(strMsg);
            if (len == 0) {
                UIUtils.showToastMessage(this, getStringById(R.string.sendnullmsg), Toast.LENGTH_LONG);
                return;
            } else if (len > 200) {
                UIUtils.showToastMessage(this, getStringById(R.string.sendmoremsg), Toast.LENGTH_LONG);
                return;
            }
            edtMesssage.setText("");
            if (!strMsg.isEmpty()) {
                strMsg = ImageSpanUtil.getHtmlbyContent(strMsg);
                if (strMsg.length() < 1000)
                    app.getLiveVerServer().ClientInvokeSend(strMsg, 1);
                else {
                    UIUtils.showToastMessage(this, getStringById(R.string.sendmorexmlmsg), Toast.LENGTH_LONG);
                    return;
                }
            }
            chatViewPager.setCurrentItem(0);
        } else if (id == R.id.switchav_ok_btn) {
            // Confirming the switch shows the spinner and starts the change; the SWITCHAVOVER
            // message ends it.
            if (switchAVDialog != null) {
                switchAVDialog.cancel();
            }
            setLoadingVisable(true);
            UIUtils.swtichAVFun(this);
        } else if (id == R.id.switchav_cancel_btn) {
            if (switchAVDialog != null) {
                switchAVDialog.cancel();
            }
        } else if (id == R.id.new_fullscreen) {
            if (!BaseClassParams.isInvokeFullEvent) {
                ToolsUtils.setFullTrue();
                fullType = FullType.whitefull;
                app.getAvJni().isChangeVideo = true;
                BaseClassParams.isTouchMove = false;
                app.setSdlVideoPlayerId(sdlVideoPlayerId);

                Intent intent = new Intent(this, KooLiveVerVideoFullSActivity.class);
                intent.putExtra("UserName", teacherName);
                intent.putExtra("classTitle", topMiddletxt.getText());
                intent.putExtra("state", curClassState);
                intent.putExtra("isRotate", false);
                intent.putExtra("whiteBoardScale", whiteBoardScale);
                UIUtils.setOrientationListener(mOrientationListener, false);
                if (BaseClassParams.classType == 1) {
                    intent.putExtra("visable", (view_wbvideo_loading.getVisibility() == View.VISIBLE) ? true : false);
                } else {
                    intent.putExtra("visable", (view_video_loading.getVisibility() == View.VISIBLE) ? true : false);
                }
                startActivityForResult(intent, REQUEST_WBFSCREEN);
            }
        } else if (id == R.id.new_switchLayout) {
            // Layout switches are throttled by IsFrequentlyEnterOutTime with TIME_INTERVAL_BTN;
            // the player resumes, the blocks swap and the page and music icon redraw.
            if (UIUtils.IsFrequentlyEnterOutTime("new_switchLayout", BaseClassParams.TIME_INTERVAL_BTN))
                return;
            ToolsUtils.resumePlayer();
            if (BaseClassParams.WbandVideoLayouttYPE == BaseClassParams.VIDELLAYOUT) {
                switchLayoutTo(1);
            } else {
                switchLayoutTo(2);
            }
            updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());
            updateMusicView();
        } else if (id == R.id.new_closetopmsgbtn) {
            topMsgTV.setVisibility(View.GONE);
            new_closetopmsgbtn.setVisibility(View.INVISIBLE);
        } else if (id == R.id.closewebviewid) {
            // Closing the web panel also loads an empty page so the previous content stops.
            if (webView_fl.getVisibility() == View.VISIBLE) {
                webView_fl.setVisibility(View.INVISIBLE);
                webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                return;
            }
        }
        // Ids not handled above fall through to the red-bag handler and then close the input
        // surfaces.
        revokRedBagsEvent(id);
        hideBottomView();
    }

    /**
     * The rotation animation is made once and reused: a full turn every 3 s about its centre,
     * repeated without end while music plays.
     */
    private void updateMusicView() {
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setStartOffset(0);
            rotateAnimation.setDuration(3000);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }
        if (BaseClassParams.isPlayMusic) {
            ImgMusic.clearAnimation();
            ImgMusic.startAnimation(rotateAnimation);
        } else {
            ImgMusic.clearAnimation();
        }
    }


    /**
     * Hides every video overlay, then shows one per state: NOLIVING and NOTEACHER show the user
     * image, AUDIO the audio view with wave (or the user image during desktop sharing), AVIDEO the
     * surface unless audio-only is chosen. Playing music overrides all with the music view.
     */
    public void updateVideoView() {
        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "updateVideoView");
            intent.putExtra("state", curClassState);
            sendBroadcast(intent);
        }

        new_videomusic.setVisibility(View.INVISIBLE);
        new_videoaudo.setVisibility(View.INVISIBLE);
        new_videopause.setVisibility(View.INVISIBLE);
        new_videouser.setVisibility(View.INVISIBLE);
        sdlVideoPlayerId.setVisibility(View.INVISIBLE);
        new_switchLayoutBtn.setVisibility(View.VISIBLE);

        isShowAudioWare(false);
        videolayout.setBackgroundColor(getResources().getColor(R.color.videobg));

        if (curClassState == ClassState.NOLIVING) {
            new_videouser.setVisibility(View.VISIBLE);
        } else if (curClassState == ClassState.NOTEACHER) {
            new_videouser.setVisibility(View.VISIBLE);
        } else if (curClassState == ClassState.AUDIO) {
            if (ToolsUtils.isShareDesk()) {
                new_videouser.setVisibility(View.VISIBLE);
            } else {
                new_videoaudo.setVisibility(View.VISIBLE);
                isShowAudioWare(true);
                videolayout.setBackgroundColor(getResources().getColor(R.color.audiobg));
                new_switchLayoutBtn.setVisibility(View.INVISIBLE);
            }
        } else if (curClassState == ClassState.AVIDEO) {
            if (BaseClassParams.isOnlyAudio) {
                new_videouser.setVisibility(View.VISIBLE);
            } else {
                sdlVideoPlayerId.setVisibility(View.VISIBLE);
            }
        }

        if (BaseClassParams.isPlayMusic) {
            new_videomusic.setVisibility(View.INVISIBLE);
            new_videoaudo.setVisibility(View.INVISIBLE);
            new_videopause.setVisibility(View.INVISIBLE);
            new_videouser.setVisibility(View.INVISIBLE);
            new_videomusic.setVisibility(View.VISIBLE);
        } else {
            new_videomusic.setVisibility(View.INVISIBLE);
        }

        setLogoVisable(sdlVideoPlayerId.getVisibility());
    }


    private AnimationDrawable audioanim;

    /**
     * The wave drawable is taken lazily from the view background; true starts it if stopped, false
     * stops it if running.
     */
    private void isShowAudioWare(boolean bboo) {
        if (audioanim == null)
            audioanim = (AnimationDrawable) audio_wave_anim_iv.getBackground();

        if (bboo && !audioanim.isRunning()) {
            audioanim.setOneShot(false);
            audioanim.start();
        } else if (audioanim.isRunning()) {
            audioanim.stop();
        }
    }

    /**
     * Null or empty URLs are ignored; otherwise the panel opens with its spinner until
     * onPageFinished hides it.
     */
    private void popWebView(String loadUrl) {
        if (loadUrl == null || "".equals(loadUrl))
            return;
        webview.loadUrl(loadUrl);
        webview.setVisibility(View.VISIBLE);
        webView_fl.setVisibility(View.VISIBLE);
        view_webview_loading.setVisibility(View.VISIBLE);
    }


    /**
     * Repeats startLocalServer's login when a bound service connects, with the same field mapping;
     * a disconnection drops the server from KooData.
     */
    private ServiceConnection rtmptServerConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (BaseClassParams.verifyType == "VERIFYTYPE_EXTR") {
                BaseClassParams.webUserType = ToolsUtils.getExStrParames(roomParams.exStr, 3);
                app.getLiveVerServer().login(roomParams.classId, ToolsUtils.getExStrParames(roomParams.exStr, 1),
                        ToolsUtils.getExStrParames(roomParams.exStr, 2), "0", ToolsUtils.getExStrParames(roomParams.exStr, 0),
                        "", roomParams.sep, KooLiveVerMainActivity.this);
            } else {
                BaseClassParams.webUserType = ToolsUtils.getExStrParames(roomParams.p, 4);
                app.getLiveVerServer().login(roomParams.classId, ToolsUtils.getExStrParames(roomParams.p, 2),
                        ToolsUtils.getExStrParames(roomParams.p, 3), "0", ToolsUtils.getExStrParames(roomParams.p, 0),
                        userInfoStr, roomParams.sep, KooLiveVerMainActivity.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            app.setLiveVerServer(null);
            LogUtil.i("onServiceDisconnected...");

        }

    };

    private WebView webview;


    /**
     * The server's notifications go to ServerHandler, which calls the RtmptNotify methods. Login
     * fields: for VERIFYTYPE_EXTR, exStr fields 1, 2 and 0 with web user type from field 3;
     * otherwise p fields 2, 3 and 0 with type from field 4 and userInfoStr.
     */
    private void startLocalServer() {
        liveServer = new LiveVerRtmptHandlerServer();
        serverHandler = new ServerHandler();
        liveServer.setHandler(serverHandler);
        app.setLiveVerServer(liveServer);

        if (BaseClassParams.verifyType == "VERIFYTYPE_EXTR") {
            BaseClassParams.webUserType = ToolsUtils.getExStrParames(roomParams.exStr, 3);
            app.getLiveVerServer().login(roomParams.classId, ToolsUtils.getExStrParames(roomParams.exStr, 1),
                    ToolsUtils.getExStrParames(roomParams.exStr, 2), "0", ToolsUtils.getExStrParames(roomParams.exStr, 0),
                    "", roomParams.sep, KooLiveVerMainActivity.this);
        } else {
            BaseClassParams.webUserType = ToolsUtils.getExStrParames(roomParams.p, 4);
            app.getLiveVerServer().login(roomParams.classId, ToolsUtils.getExStrParames(roomParams.p, 2),
                    ToolsUtils.getExStrParames(roomParams.p, 3), "0", ToolsUtils.getExStrParames(roomParams.p, 0),
                    userInfoStr, roomParams.sep, KooLiveVerMainActivity.this);
        }

    }

    private LiveVerRtmptHandlerServer liveServer;
    private ServerHandler serverHandler;

    /**
     * Returns false only when the user has no free-flow plan and mobile playback is not allowed,
     * after leaving playback; otherwise it may warn about data use and returns true.
     */
    private boolean checkNet() {
        if (ToolsUtils.isNeedPlayFreeFlowUser()) {
            UIUtils.showToastMessage(this, R.string.tipfreeplay, Toast.LENGTH_SHORT);
        } else if (!ToolsUtils.is4GCanPlay()) {
            exitPlay();
            return false;
        } else {
            if (!BaseClassParams.isWifi) {
                UIUtils.showToastMessage(this, R.string.useupflow, Toast.LENGTH_SHORT);
            }

        }

        return true;
    }

    /**
     * 初始化广播接收器类型GKReceiver
     */
    private void initReceiver() {
        // On API 33 and later the receiver is registered as not exported; before that it is
        // guarded by the INTERNAL_BROADCAST permission, so senders must hold that permission.
        mGKReceiver = new GKReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixleria.android.receiver.gk");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mGKReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGKReceiver, intentFilter, Manifest.permission.INTERNAL_BROADCAST, null);
        }
    }

    /**
     * Stops playback through the service kept in KooData, when one is present.
     */
    private void exitPlay() {
        if(KooData.getInstance().getService()!= null){
            KooData.getInstance().getService().exitPlayByOnlyWifiPlay();
        }
    }
}
