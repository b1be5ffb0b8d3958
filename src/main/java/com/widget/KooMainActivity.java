/*
 * Runs the live-class screen. It logs in to the class server, then shows the whiteboard, the live
 * video surface, chat, praise, gifts, notices, votes and red-bag prompts. Server events arrive
 * either as Handler messages to ServerHandler or as broadcasts to MyReceiver. Both call a public
 * method of this activity by name with an Object[] argument, and those RtmptNotify methods update
 * views and the shared static BaseClassParams. LiveHandler handles UI messages from the image
 * loader, the native player and timers. While a full-screen activity is on top, fullType makes
 * most updates go out as broadcasts to it, and GotoLoginActivity tears everything down once.
 */
package com.widget;

import android.app.Activity;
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

import com.lanmelia.ad.AdvertisView;
import com.lanmelia.bottombtngridview.BottomBtnGridviewAdapter;
import com.lanmelia.bottombtngridview.BottomBtnUtils;
import com.lanmelia.draggroup.DragFrameLayout;
import com.lanmelia.draggroup.DragFrameListener;
import com.dramevel.koo_main.view.TouchView;
import com.lanmelia.draggroup.TouchViewListener;
import com.lanmelia.receiver.ConnectivityReceiver;
import com.lanmelia.redbags.RedBagEntity;
import com.lanmelia.switchline.LineManagerUitls;
import com.dramevel.koo_main.view.JWebView;
import com.melmenix.ChatEntity;
import com.melmenix.ChatListView;
import com.melmenix.WhiteBoard.RectInfo;
import com.melmenix.WhiteBoard.WBImageView;
import com.dramevel.koo_main.media.AudioPlayer;
import com.dramevel.koo_main.advert.AdvertInfo;
import com.core.advertInfo.AdvertRequest;
import com.core.userpro.UserLiveReport;
import com.dramevel.koo_main.view.ad.AdWebView;
import com.gkdemo.gksdk.R;
import com.media.AdapterJni;
import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.CUser;
import com.renlania.BaseClass.CUserList;
import com.renlania.BaseClass.ModulePermisionData;
import com.renlania.BaseClass.SystemConfig;
import com.renlania.rtmptclient.AppRtmptHandlerServer;
import com.renlania.whiteboard.DocsList;
import com.dorraro.LiveStatus;
import com.utils.ImageLoaderUtils;
import com.utils.ImageSpanUtil;
import com.utils.LogUtil;
import com.utils.MyCountDownTimer;
import com.utils.ToolsUtils;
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

public class KooMainActivity extends AppCompatActivity implements View.OnClickListener, ConnectivityReceiver.OnNetworkAvailableListener, MainActivityInvoke, TouchViewListener {
    /**
     * Message code for a loaded whiteboard page. LiveHandler reads the page Bitmap from msg.obj
     * and its source URL from the "sUrlPic" extra, and toFinishFree removes any pending ones
     * before teardown.
     */
    private static final int MSG_WB_UPDATE = 0;
    /**
     * Request codes for startActivityForResult. onActivityResult has cases only for
     * REQUEST_WBFSCREEN and REQUEST_VIDEOFSCREEN, but it resets fullType to nofull for any
     * returning request, including REQUEST_STARTVOTING.
     */
    public static final int REQUEST_LOGIN = 1;
    public final static int REQUEST_SHARECOURSE = 5;
    public final static int REQUEST_STARTVOTING = 4;
    public final static int REQUEST_VIDEOFSCREEN = 3;
    public static final int REQUEST_WBFSCREEN = 2;
    private ImageView ImgFlower;
    private ImageView ImgMusic;
    private ImageView Img_LightPen;
    /**
     * Whiteboard page view. It receives page bitmaps, shape updates, shape clears and fling page
     * turns, and its rectInfo() supplies the offsets and scales used to place the laser pen.
     */
    private WBImageView Img_WhiteBoard;
    private LinearLayout LinearAnim;
    private TextView SendNameView;
    private AnimationSet animGift;
    /**
     * Shared KooData singleton holding the server service, the main handler and the cached
     * whiteboard page. toFinishFree sets it to null, and from then on LiveHandler ignores every
     * message because its whole switch is guarded by app != null.
     */
    private KooData app;
    private ImageView audio_wave_anim_iv;
    private AnimationDrawable audioanim;
    private LinearLayout barrage_layout;
    private FrameLayout bigblock_fl;
    private BottomBtnGridviewAdapter bottomBtnGridviewAdapter;
    private GridView bottomBtnsGridView;
    private RelativeLayout bottomTools;
    private RelativeLayout bottom_layout;
    private Button btnPraiseEffect;
    private Button btnSend;
    private Button btnSendFace;
    private Button btnSendGift;
    private RelativeLayout btnSendPraise;
    private ChatViewAdapter chatAdapter;
    private ChatListView chatListView;
    private ViewPager chatViewPager;
    private TextView classLive_type;
    private String classTitle;
    private ImageView closeRedBags_preStart_iv;
    private ImageView closeRedBags_result_fail_iv;
    private ImageView closeRedBags_result_ok_iv;
    private AlertDialog closeRedbagsDiaglog;
    private Button closewebviewid;
    /**
     * Current display state of the video area. UpdateClassState sets it, but the teacher's live
     * mic and camera status can override the requested state. updateVideoView reads it, and every
     * full-screen launch passes it as the "state" extra.
     */
    private ToolsUtils.ClassState curClassState;
    private DragFrameLayout dragFrameLayout;
    private EditText edtMesssage;
    private RelativeLayout enterloadingid;
    private AlertDialog exitAlertDialog;
    private LinearLayout exitload_ll;
    private GridView faceGridView;
    private GridViewAdapter gifGridViewAdapter;
    private GridView giftGridView;
    private TextView grabBagsNum_tv;
    private FrameLayout grabredbags_failiv;
    private FrameLayout grabredbags_successfl;
    private FrameLayout grabredbagsfl;
    /**
     * Countdown for a raised hand. LiveHandler's code-3 case shows its remaining seconds and
     * cancels it when the count reaches 1; a mic grant or a data clean also cancels it.
     */
    private MyCountDownTimer handUpTimer;
    private ImageView hindforDivision;
    private boolean isSupportEvaluate;
    private ImageView listview_dividerbkId;
    /**
     * Class server client created in startLocalServer; app holds the same object as its service,
     * and every ClientInvoke call goes through that reference.
     */
    private AppRtmptHandlerServer liveServer;
    private ImageView liveicon;
    private ImageView loading_duona_logo;
    private ImageView loading_logo;
    private ImageView loadingbk;
    private String localUserID;
    private String localWebId;
    private ImageView logovideoid;
    private AdWebView mAdWebView;
    private AdvertisView mChatADView;
    private GKReceiver mGKReceiver;
    /**
     * Created only in initOrientation, which runs after the class status arrives. Earlier calls to
     * UIUtils.setOrientationListener receive null here.
     */
    OrientationEventListener mOrientationListener;
    private AdvertisView mWhiteBoardADView;
    private FrameLayout minblock_fl;
    /**
     * Pixel size of vscroll_main, captured once in onWindowFocusChanged. Both stay 0 until then,
     * and every pane size in updateWhiteBoard and updateVideoLayout is a fraction of them.
     */
    private int nScrollHeight;
    private int nScrollWidth;
    private LinearLayout new_classstatus;
    private Button new_closetopmsgbtn;
    private Button new_exit;
    private Button new_fullScreen;
    private Button new_switchLayoutBtn;
    private View new_videoaudo;
    private View new_videomusic;
    private ImageView new_videopause;
    private ImageView new_videouser;
    private TextView online_num;
    private ImageView open_redbagsbbtn;
    private ProgressBar open_regbagsanim;
    private String originalClassId;
    private GridViewAdapter picGridViewAdapter;
    private View plusOneView;
    /**
     * Current red-bag offer, created by RtmptNotifyeLuckyMoneyBC. Opening a bag does nothing while
     * it is null, and a grab result is applied only when its luckyMoneyId matches this offer's id.
     */
    private RedBagEntity redBagEntity;
    private TextView redbagdesc_tv;
    private TextView redbagsValidity_tv;
    private RoomParams roomParams;
    private RotateAnimation rotateAnimation;
    private SDLSurface sdlSurface;
    private LinearLayout sdlVideoPlayerId;
    private RelativeLayout sendMsg_layout;
    private ServerHandler serverHandler;
    private View shuiyinLayout;
    private RelativeLayout shuiyinbk_layout;
    private AlertDialog switchAVDialog;
    private ExecutorService threadpool_WB;
    Toolbar toolbar;
    private TextView topMiddletxt;
    private JWebView topMsgTV;
    private TouchView touchView;
    private TextView txtOpenMicinfo;
    private TextView txtWaitTime;
    private TextView txtWaitTip;
    private String userInfoStr;
    private TextView versionid;
    private FrameLayout videolayout;
    private ImageView videonormalbk;
    private View view_video_loading;
    private View view_wbvideo_loading;
    private View view_webview_loading;
    private RelativeLayout vscroll_main;
    private View webView_fl;
    private WebView webview;
    private FrameLayout whiteboardlayout;
    private ZanPlusOneAnimatorUtils zanPlusOneAnimatorUtils;
    private RelativeLayout zan_enable_bk;
    private TextView zan_num;
    private int nScrollPos = 0;
    /**
     * Last laser-pen position in view pixels; the next pen move animates from this point and then
     * overwrites it.
     */
    private Point prePt = new Point();
    private AudioPlayer musicPlayer = null;
    private IntentFilter filter = null;
    private MyReceiver receiver = null;
    private String teacherName = "";
    private String teaHeadImg = "";
    /**
     * Which full-screen activity is on top. While it is not nofull, onClick ignores taps and most
     * notifications are forwarded to that activity by broadcast. onActivityResult sets it back to
     * nofull.
     */
    public FullType fullType = FullType.nofull;
    /**
     * Set when the voting activity is opened. While it is true, onStop leaves playback and music
     * running.
     */
    private boolean isShareCourse = false;
    private WaterMarkAnimatorUtils animatorUtils = new WaterMarkAnimatorUtils();
    /**
     * Last status passed to updateRebBagsView: 0 closed or idle, 1 offered, 2 grabbing, 3 won, 4
     * failed, 5 offer ended. Each new status is interpreted against the previous one; for example,
     * a result arriving after the user closed the prompt shows nothing.
     */
    private int grabRedBagsStatus = 0;
    /**
     * Height divided by width of the current whiteboard page. At or below 1.0 the page is wider
     * than tall and sensor rotation is allowed. Above 1.0 the screen is locked to portrait and the
     * board gets a taller pane. onCreate and the blank-board case in LiveHandler reset it to the
     * same default.
     */
    private double whiteBoardScale = 0.5711022272986864;
    /**
     * Set by the first call to GotoLoginActivity, so teardown runs only once and later
     * connection-error callbacks are ignored.
     */
    private boolean isGoBack = false;
    private ConnectivityReceiver mConnReceiver = null;
    /**
     * Grid position of the audio/video toggle button. The bottom-bar click stores the tapped
     * position here; SWITCHAVOVER and updateClassType later change that item's state.
     */
    private int switchAVPos = 1;
    /**
     * Video height divided by width. It stays 0.75 until an SDLREADY message supplies the real
     * frame size.
     */
    private double videoScale;
    private boolean isRotate = true;
    private int curOrientation;
    private boolean isVertical;
    private int bottomHeight = 0;
    private Handler handler = null;
    /**
     * Set after the evaluation broadcast is sent. onStop then keeps playback running, and onResume
     * reattaches the video surface before clearing the flag.
     */
    private Boolean isClickPingjia = false;
    public final int videoScaleValue = 3;
    /**
     * Gift senders waiting for the flower animation. PlayGiftAnim polls one entry per run and does
     * nothing while this queue is null.
     */
    private Queue<ChatEntity> giftAnimQueue = null;
    private boolean isGiftPlay = false;

    /**
     * On connection it performs the same login as startLocalServer, taking fields from exStr or
     * from p according to verifyType. On disconnection it clears the service held by app.
     */
    private ServiceConnection rtmptServerConn = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            if (BaseClassParams.verifyType == "VERIFYTYPE_EXTR") {
                BaseClassParams.webUserType = ToolsUtils.getExStrParames(roomParams.exStr, 3);
                app.getService().login(roomParams.classId, ToolsUtils.getExStrParames(roomParams.exStr, 1), ToolsUtils.getExStrParames(roomParams.exStr, 2), "0", ToolsUtils.getExStrParames(roomParams.exStr, 0), "", roomParams.sep, KooMainActivity.this);
            } else {
                BaseClassParams.webUserType = ToolsUtils.getExStrParames(roomParams.p, 4);
                app.getService().login(roomParams.classId, ToolsUtils.getExStrParames(roomParams.p, 2), ToolsUtils.getExStrParames(roomParams.p, 3), "0", ToolsUtils.getExStrParames(roomParams.p, 0), userInfoStr, roomParams.sep, KooMainActivity.this);
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            app.setService(null);
            LogUtil.i("onServiceDisconnected...");
        }
    };

    /**
     * Barrage text views. switchDanmu clears this queue, together with barrage_layout, when
     * barrage is turned off.
     */
    private Queue<TextView> textViewQueue = new LinkedList<TextView>();
    /**
     * Current barrage row offset in dip, advanced by getBarrageTop.
     */
    private int curBarrageTop = 20;
    /**
     * One-shot timer that posts the slide-loading hint if a page has not loaded within 3000 ms.
     * Each new page load replaces it.
     */
    private Timer delayLoadingTimer = null;
    /**
     * Time of the last Wi-Fi change that triggered a restart. onNetworkChangeToWifi uses it to
     * drop a second event that follows within one second.
     */
    private Date downTime = null;

    /**
     * Field defaults set at construction; initData sets videoScale again for each session.
     */
    public KooMainActivity() {
        videoScale = 0.75;
        curOrientation = 0;
        isVertical = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_main_);

        isGoBack = false;
        // Keeps the display awake for the whole class.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        whiteBoardScale = 0.5711022272986864;
        app = KooData.getInstance();
        // The handler is created and stored in app before any view or service setup, so messages
        // posted through app reach LiveHandler from the start.
        handler = new LiveHandler();
        app.setHanderMain(handler);
        // Clears static values that may remain from an earlier class session; the extras below
        // overwrite them when RoomParams is present.
        BaseClassParams.makeUrl = null;
        BaseClassParams.isRotate = true;

        Intent liveIntent = getIntent();
        Bundle bundle = liveIntent.getExtras();

        BaseClassParams.isOnlyAudio = false;
        BaseClassParams.netWorkType = 0;
        //初始化图片加载类
        ImageLoaderUtils.getInstance().initConfig(this);
        // Lets the image loader post its results to LiveHandler.
        ImageLoaderUtils.getInstance().setHandler(handler);

        // Without extras there is nothing to log in with, so the else branch shows an error and
        // leaves the screen.
        if (null != bundle) {
            roomParams = (RoomParams) bundle.getSerializable("RoomParams");
            if (roomParams != null) {
                isSupportEvaluate = roomParams.isSupportEvaluate;
                BaseClassParams.isDebug = roomParams.isDebug;
                BaseClassParams.isLocal = roomParams.isLocal;
                BaseClassParams.serverUrl = roomParams.url;
                BaseClassParams.isSuportDomainName = roomParams.isSuportDomainName;
                BaseClassParams.CUSTOMER = roomParams.customer;
                BaseClassParams.isOnlyWifiPlay = roomParams.isOnlyWifiPlay;
                BaseClassParams.makeUrl = roomParams.makeUrl;
                BaseClassParams.isRotate = roomParams.isRotate;
                BaseClassParams.netWorkType = roomParams.netWorkType;
                BaseClassParams.proDataInterval = roomParams.proDataInterval;
                // The raw id is kept for the user-info string and BaseClassParams; the decoded id
                // is the one sent to login, reports and advert requests. A null decode means the
                // id is invalid, and the screen exits before InitUI runs.
                originalClassId = roomParams.classId;
                roomParams.classId = ToolsUtils.decodingClassId(roomParams.classId);
                if (roomParams.classId == null) {
                    String ShowMsg = String.valueOf(KooData.getString(KooMainActivity.this, KooData.ResStrID.classerror));
                    UIUtils.showToastMessage(KooMainActivity.this, ShowMsg, Toast.LENGTH_LONG);
                    GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
                    return;
                }

                // A non-empty p selects the p form of login. localWebId becomes field 4 of p, and
                // userInfoStr joins p field 0, the customer, p fields 1 and 2 and the raw class id
                // with '|'. Otherwise login uses exStr and sends an empty user-info string.
                if (roomParams.p != null && !roomParams.p.isEmpty()) {
                    BaseClassParams.verifyType = "VERIFYTYPE_P";
                    localWebId = ToolsUtils.getExStrParames(roomParams.p, 4);
                    userInfoStr = ToolsUtils.getExStrParames(roomParams.p, 0) + "|" + BaseClassParams.CUSTOMER
                            + "|" + ToolsUtils.getExStrParames(roomParams.p, 1) + "|" + ToolsUtils.getExStrParames(roomParams.p, 2) + "|" + originalClassId;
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
                // Permission flags parsed from exparam. UIUtils.isPermisionModule checks them
                // before chat, face, gift, praise and red-bag actions.
                ModulePermisionData.getInstance().modulePermisionDic = ToolsUtils.formatModulePermisionData(roomParams.exparam);
                ModulePermisionData.exparam = roomParams.exparam;
                if (roomParams.isLocal) {
                    UIUtils.showToastMessage(KooMainActivity.this, getStringById(R.string.islocal), Toast.LENGTH_LONG);
                }
            }

            // InitUI locks portrait near its end. The orientation request here runs after InitUI,
            // so full-sensor is the request still in effect when onCreate returns.
            setTopStyle();
            InitUI();
            SDLAdapterJni.initSDMMain();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        } else {
            String ShowMsg = String.valueOf(KooData.getString(KooMainActivity.this, KooData.ResStrID.loginerr3));
            UIUtils.showToastMessage(KooMainActivity.this, ShowMsg, Toast.LENGTH_LONG);
            GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);

        }

    }

    /**
     * Installs the toolbar as the action bar but hides it. RtmptNotifyIsClassStatus shows it for 3
     * s, and bigVideoOrWhiteClick toggles it.
     */
    private void setTopStyle() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);//替换actionbar
        toolbar.setVisibility(View.INVISIBLE);

        setTitle(""); //设置Toolbar标题
        UIUtils.setStatusStyleNoColor(this);
    }

    /**
     * Finds and configures every view and wires the listeners. It then starts the session in this
     * order: red-bag views, static resets and receivers, login through startLocalServer, and the
     * entry loading overlay.
     */
    public void InitUI() {
        topMiddletxt = (TextView) findViewById(R.id.new_title);

        vscroll_main = (RelativeLayout) findViewById(R.id.vscroll_main);

        videolayout = (FrameLayout) findViewById(R.id.video_layout);
        // Hidden until updateClassType knows the class media type.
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

        // The loading overlays get fixed ids at run time. setLoadingVisable toggles them, and
        // full-screen launches pass on whether one was showing.
        view_video_loading = findViewById(R.id.id_include_video);
        view_video_loading.setVisibility(View.INVISIBLE);
        view_video_loading.setId(1193028);
        view_wbvideo_loading = findViewById(R.id.id_wbinclude_video);
        view_wbvideo_loading.setVisibility(View.INVISIBLE);
        view_wbvideo_loading.setId(1193029);
        view_wbvideo_loading.setVisibility(View.INVISIBLE);
        view_webview_loading = findViewById(R.id.id_include_webview);
        view_webview_loading.setVisibility(View.INVISIBLE);

        chatViewPager = (ViewPager) findViewById(R.id.viewpager_chat);
        chatViewPager.setBackgroundDrawable(new BitmapDrawable(getResources(), UIUtils.getBitmapFromAssetPath(KooMainActivity.this, "pic/chatlist_bk.png")));

        ViewPagerAdapter chatVPageAdapter = new ViewPagerAdapter(KooMainActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        // Only the chat page is added to the pager. handupView is inflated for its text views,
        // which updataHandStatus, updateClassStatus and the countdown message change.
        View chatView = inflater.inflate(R.layout.chat_layout_, null);
        chatVPageAdapter.addView(chatView, 0);
        View handupView = inflater.inflate(R.layout.handup_layout_, null);

        chatViewPager.setAdapter(chatVPageAdapter);

        chatListView = (ChatListView) chatView.findViewById(R.id.listview_chat);
        chatAdapter = new ChatViewAdapter(this);

        // One-pixel header and footer views. With the header at list position 0, messages sit at
        // positions 1..n, so setSelection(chatAdapter.getCount()) lands on the newest message:
        // with 5 messages it selects position 5.
        TextView emptyView = new TextView(this);
        emptyView.setHeight(1);
        chatListView.addHeaderView(emptyView);

        TextView girlFootView = new TextView(this);
        girlFootView.setHeight(1);

        chatListView.addFooterView(girlFootView);

        chatListView.setAdapter(chatAdapter);

        //--------等待举手
        txtWaitTip = (TextView) handupView.findViewById(R.id.txt_waiting);
        txtWaitTime = (TextView) handupView.findViewById(R.id.txt_handInfo);
        txtWaitTime.setText("");
        txtOpenMicinfo = (TextView) handupView.findViewById(R.id.txt_openMicinfo);
        txtOpenMicinfo.setText(R.string.openMicInfo);

        btnSendPraise = (RelativeLayout) findViewById(R.id.new_zan_bk);

        sendMsg_layout = (RelativeLayout) findViewById(R.id.lay_sendMessage);
        sendMsg_layout.setVisibility(View.INVISIBLE);
        btnSendFace = (Button) findViewById(R.id.btn_sendFace);
        btnSendGift = (Button) findViewById(R.id.btn_sendGift);
        btnSend = (Button) findViewById(R.id.btn_sendMsg);
        edtMesssage = (EditText) findViewById(R.id.edt_sendMsg);

        //--------特效菜单按钮
        btnPraiseEffect = (Button) findViewById(R.id.btn_praiseEffect);

        //--------弹幕图层
        barrage_layout = (LinearLayout) findViewById(R.id.Barrage_layout);

        // The native video surface lives in sdlVideoPlayerId and is published as
        // SDLAdapterJni.mSurface for the player to draw into. Full-screen activities borrow the
        // container through app, and onActivityResult points mSurface back to this surface.
        sdlSurface = new SDLSurface(getApplicationContext());
        sdlSurface.setId(19088161);
        sdlVideoPlayerId = (LinearLayout) findViewById(R.id.SDLVideoPlayerId);
        sdlVideoPlayerId.addView(sdlSurface);
        sdlVideoPlayerId.setVisibility(View.INVISIBLE);

        SDLAdapterJni.mSurface = sdlSurface;
        faceGridView = (GridView) findViewById(R.id.face_gridview);
        // The emoji and gift pickers are built from list files in assets; the boolean argument
        // marks the gift list.
        picGridViewAdapter = new GridViewAdapter(KooMainActivity.this, "face/list.txt", false);
        faceGridView.setAdapter(picGridViewAdapter);

        giftGridView = (GridView) findViewById(R.id.gift_gridview);
        gifGridViewAdapter = new GridViewAdapter(KooMainActivity.this, "gif/list.txt", true);
        giftGridView.setAdapter(gifGridViewAdapter);

        zan_num = (TextView) findViewById(R.id.new_zannum);

        shuiyinbk_layout = (RelativeLayout) findViewById(R.id.shuiyinbk_layout);
        // The watermark layout is chosen by a customer check and added fully transparent.
        // WaterMarkAnimatorUtils, started in RtmptNotifyIsClassStatus, animates it.
        if (ToolsUtils.isDuoNa()) {
            shuiyinLayout = inflater.inflate(R.layout.shuiyin_duona_layout_, null);
        } else {
            shuiyinLayout = inflater.inflate(R.layout.shuiyin_layout_, null);
        }
        shuiyinLayout.setAlpha(0);
        shuiyinbk_layout.addView(shuiyinLayout);

        // The notice banner is a web view with a transparent background, hidden until
        // RtmptPublishNoticeBC fills and sizes it.
        topMsgTV = (JWebView) findViewById(R.id.topMsgId);
        topMsgTV.setVisibility(View.GONE);

        topMsgTV.getSettings().setDefaultTextEncodingName("utf-8");
        topMsgTV.setBackgroundColor(0);
        WebSettings settings = topMsgTV.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webview = (WebView) findViewById(R.id.webViewId);
        // JavaScript is enabled for the overlay web view only in the ToolsUtils.isKOO() branch.
        if (ToolsUtils.isKOO()) {
            webview.getSettings().setJavaScriptEnabled(true);
        }
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);

        listview_dividerbkId = (ImageView) chatView.findViewById(R.id.listview_dividerbkId);
        new_classstatus = (LinearLayout) findViewById(R.id.new_classstatus_ll);
        new_switchLayoutBtn = (Button) findViewById(R.id.new_switchLayout);

        bottomBtnGridviewAdapter = new BottomBtnGridviewAdapter(KooMainActivity.this, BottomBtnUtils.getInstance().getButtomBtnList(), R.layout.new_buttombtn);
        GridView bottomGrid = (GridView) findViewById(R.id.new_bottombtn_gridview);
        bottomBtnsGridView = bottomGrid;

        bottomBtnsGridView.setAdapter(bottomBtnGridviewAdapter);
        // Consumes only ACTION_MOVE, so the button grid cannot scroll while down and up events
        // still reach the item click listener.
        bottomBtnsGridView.setOnTouchListener(new View.OnTouchListener() {//拦截滑动事件

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return MotionEvent.ACTION_MOVE == event.getAction();
            }
        });

        bottomBtnsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bottomBtnGridviewAdapter.isAVBtn(position)) {
                    // Free-flow users cannot toggle audio/video. Otherwise the tapped position is
                    // remembered for the SWITCHAVOVER result. An enabled button starts the switch
                    // only when UIUtils.IsFrequentlyEnterOutTime allows it within its 5000 ms
                    // window, and the loading overlay stays up until the switch finishes.
                    if (ToolsUtils.isNeedPlayFreeFlowUser()) {
                        UIUtils.showToastMessage(KooMainActivity.this, R.string.freesonlyaudiotip, Toast.LENGTH_LONG);
                        return;
                    }

                    switchAVPos = position;
                    if (bottomBtnGridviewAdapter.isEnable(position)) {
                        if (!UIUtils.IsFrequentlyEnterOutTime("switchav_ok_btn", 5000)) {
                            UIUtils.swtichAVFun(KooMainActivity.this);
                            setLoadingVisable(true);
                        }
                    }

                } else if (bottomBtnGridviewAdapter.isLineBtn(position)) {
                    // Free-flow users also cannot switch lines; everyone else gets the line-switch
                    // dialog from UIUtils.
                    if (ToolsUtils.isNeedPlayFreeFlowUser()) {
                        UIUtils.showToastMessage(KooMainActivity.this, R.string.freeswitchavtip, Toast.LENGTH_LONG);
                        return;
                    }

                    UIUtils.showSwitchDialog(KooMainActivity.this);

                } else if (bottomBtnGridviewAdapter.isChatBtn(position)) {
                    // The chat button opens the input row only when the adapter does not report
                    // the item as selected.
                    if (!bottomBtnGridviewAdapter.isSelectItem(position)) {
                        showSendMsgLayout();
                    }
                } else if (bottomBtnGridviewAdapter.isPingJiaBtn(position)) {
                    // Under the isKOO() branch, evaluation opens makeUrl in the overlay web view.
                    // Otherwise it requires evaluation support and a started class, then sends an
                    // ordered broadcast carrying evaluteObj and sets isClickPingjia so the next
                    // onStop keeps playback.
                    if (ToolsUtils.isKOO()) {
                        popWebView(BaseClassParams.makeUrl);
                    } else {
                        if (!isSupportEvaluate) {
                            UIUtils.showToastMessage(KooMainActivity.this, R.string.disabletip, Toast.LENGTH_LONG);
                        } else if (ToolsUtils.isClassNoStart()) {
                            UIUtils.showToastMessage(KooMainActivity.this, R.string.pingjiadisable, Toast.LENGTH_LONG);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("com.ixleria.android.receiver.livevaluate");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("obj", (Serializable) roomParams.evaluteObj);
                            intent.putExtras(bundle);
                            sendOrderedBroadcast(intent, null);
                            isClickPingjia = true;
                        }
                    }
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
        touchView = (TouchView) findViewById(R.id.touchView);
        // Taps and flings on the board arrive through TouchViewListener as onSingleTapUp,
        // onFlingToLeft and onFlingToRight.
        touchView.addListener(this);

        logovideoid = (ImageView) findViewById(R.id.videologo);
        if (ToolsUtils.isDuoNa()) {
            UIUtils.loadDrawableImage(R.drawable.duonalogovideo, logovideoid);
        }

        // A background alpha of 120 out of 255 makes the logo about half transparent. The 120x30
        // px size matches the whiteboard-big layout; switchLayoutTo sets 300x80 when the video is
        // big.
        if (logovideoid.getBackground() != null) {
            logovideoid.getBackground().setAlpha(120);
        }

        if (!ToolsUtils.isKOO() && !ToolsUtils.isDuoNa()) {
            logovideoid.setVisibility(View.INVISIBLE);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logovideoid.getLayoutParams();
        params.height = 30;
        params.width = 120;//w*h
        logovideoid.setLayoutParams(params);


        mWhiteBoardADView = (AdvertisView) findViewById(R.id.advertis_View);
        mWhiteBoardADView.setVisibility(View.GONE);

        mChatADView = (AdvertisView) findViewById(R.id.advertis_chat_View);
        mChatADView.setVisibility(View.GONE);

        mAdWebView = (AdWebView) findViewById(R.id.ad_webview);
        mAdWebView.setVisibility(View.GONE);

        // Every button and both pane containers share onClick, which branches on the view id.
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

        // Touching or tapping the chat list closes the input row, both pickers and the soft
        // keyboard.
        chatListView.setOnChatListViewListener(new ChatListView.OnChatListViewListener() {
            @Override
            public void onTouch() {
                hideBottomView();
            }
        });

        chatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideBottomView();
            }
        });

        faceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The picked emoji's tag is appended to the input as an image span.
                String sPic = picGridViewAdapter.getPicTag(position);
                SpannableString spannable = ImageSpanUtil.getPicSpannableString(KooMainActivity.this, sPic);
                edtMesssage.append(spannable);
            }
        });

        giftGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Gifts are limited by UIUtils.IsDoubleEnterInTime with a 2000 ms window. A gift
                // goes out as an HTML chat message through ClientInvokeSendMsg with type 1, and
                // the picker then closes.
                if (UIUtils.IsDoubleEnterInTime("onItemClickSendGift", 2000, false)) {
                    UIUtils.showToastMessage(KooMainActivity.this, getStringById(R.string.sendgiftfrequent), Toast.LENGTH_LONG);
                    return;
                }

                String sGif = gifGridViewAdapter.getPicTag(position);
                String sMsg = ImageSpanUtil.getHtmlbyContent(sGif);
                app.getService().ClientInvokeSendMsg(sMsg, 1);

                giftGridView.setVisibility(View.GONE);
            }
        });

        // Applies only when ToolsUtils.isExceed_7() holds. While the small window is dragged in
        // whiteboard layout, the video surface is hidden; on release it is re-added to its
        // container and the player resumes after 100.
        if (ToolsUtils.isExceed_7()) {
            dragFrameLayout.setDragFrameListener(new DragFrameListener() {

                @Override
                public void dragMoving() {
                    if (ToolsUtils.isWBLayout()) {
                        sdlSurface.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void dragMoveEnd() {
                    if (ToolsUtils.isWBLayout()) {
                        sdlSurface.setVisibility(View.VISIBLE);
                        sdlVideoPlayerId.removeAllViews();
                        sdlVideoPlayerId.addView(sdlSurface);
                        ToolsUtils.resumePlayer(100);
                    }
                }
            });
        }

        // Server callback broadcasts go to MyReceiver, which invokes the named RtmptNotify method.
        app.setAvJni(new AdapterJni());
        musicPlayer = new AudioPlayer();
        receiver = new MyReceiver();
        filter = new IntentFilter("com.dramevel.appservercallback");
        InternalReceivers.register(this, receiver, filter);
        setSendFlowerAnim();
        reflashLayout();
        UpdateClassState(ToolsUtils.ClassState.NOLIVING);

        DisplayMetrics dm = new DisplayMetrics();// 获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Tells UIUtils whether the screen is currently portrait or landscape, judged from the
        // display size.
        if (dm.widthPixels < dm.heightPixels) {
            UIUtils.SetActivityVerticalScreen(KooMainActivity.this, true);
        } else {
            UIUtils.SetActivityVerticalScreen(KooMainActivity.this, false);

        }


        // Links tapped in the notice banner open in the overlay web view instead of the banner.
        topMsgTV.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webview.loadUrl(url);
                webview.setVisibility(View.VISIBLE);
                webView_fl.setVisibility(View.VISIBLE);
                return true;
            }
        });


        // Keeps navigation inside the overlay web view and hides its loading view once a page
        // finishes.
        webview.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webview.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                view_webview_loading.setVisibility(View.INVISIBLE);
            }
        });

        // Order matters. initData resets statics and registers the network and GK receivers before
        // startLocalServer logs in. The entry overlay then stays up until RtmptNotifyIsClassStatus
        // or RtmptNotifyLoginBlock closes it.
        initRedBagsView();
        initData();
        startLocalServer();
        LogUtil.i("testBug initUI over");
        initEnterLoadingView();
        initLoadImage();

        // Passes the still-null listener to UIUtils and locks portrait until the class status
        // arrives. checkNet may then stop playback through exitPlay.
        UIUtils.setOrientationListener(mOrientationListener, false);
        UIUtils.setActivityScreenNOSENSORN(KooMainActivity.this);
        UIUtils.SetActivityVerticalScreen(KooMainActivity.this, true);
        BaseClassParams.isWifi = ToolsUtils.isWifi(this);

        checkNet();

        LiveStatus.reSet();
    }

    /**
     * Loads the video-area backgrounds and the music, pause, user and divider images; toFinishFree
     * clears them again on exit.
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
     * Full-screen entry overlay whose logo is chosen by customer checks; it stays visible until
     * closeEnterLoadingView runs.
     */
    private void initEnterLoadingView() {
        enterloadingid = (RelativeLayout) findViewById(R.id.enterloadingid);
        loadingbk = (ImageView) findViewById(R.id.loadingbk);
        UIUtils.loadDrawableImage(R.drawable.log_pic, loadingbk);

        loading_logo = (ImageView) findViewById(R.id.loading_logo);
        loading_duona_logo = (ImageView) findViewById(R.id.loading_duonalogo);

        versionid = (TextView) findViewById(R.id.versionid);

        if (ToolsUtils.isKOO()) {
            loading_logo.setVisibility(View.VISIBLE);
            loading_duona_logo.setVisibility(View.INVISIBLE);
        } else if (ToolsUtils.isDuoNa()) {
            loading_logo.setVisibility(View.INVISIBLE);
            loading_duona_logo.setVisibility(View.VISIBLE);
        } else {
            loading_logo.setVisibility(View.INVISIBLE);
            loading_duona_logo.setVisibility(View.INVISIBLE);
        }

        versionid.setText("V4.0.5");
        enterloadingid.setVisibility(View.VISIBLE);
    }

    /**
     * Checks for null, so it also works if called before InitUI. Class status, login block and
     * exit all call it.
     */
    private void closeEnterLoadingView() {
        if (enterloadingid != null) {
            enterloadingid.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs after the class status arrives. Whenever the device is upright and the page is wider
     * than tall (whiteBoardScale below 1.0), it returns the activity to sensor orientation. A
     * later turn to landscape can then open full screen through onConfigurationChanged.
     */
    private void initOrientation() {
        curOrientation = 0;
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int orientation) {
                curOrientation = orientation;
                if (UIUtils.isVerticalScreen(curOrientation)) {
                    if (whiteBoardScale < 1.0) {
                        isRotate = true;
                        BaseClassParams.isVertical = true;
                        UIUtils.setActivityScreenSENSOR(KooMainActivity.this);
                    }
                }
            }

        };

        UIUtils.setOrientationListener(mOrientationListener, true);
    }

    /**
     * Routes every red-bag view to onClick, where revokRedBagsEvent handles it, and starts in the
     * closed state 0.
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
        Log.d("KooMainActivity", "initRedBagsView: RtmptNotifyeLuckyMoneyBC");
    }

    /**
     * Resets shared playback, layout and barrage statics for a new session and registers the
     * network and GK receivers. The default page id begins with 0001, the prefix LiveHandler
     * treats as the blank board.
     */
    private void initData() {
        LiveStatus.reSet();
        SDLAdapterJni.clean();
        BaseClassParams.isPlayShuiyin = false;
        BaseClassParams.play_status = BaseClassParams.PLAY_STATUS_CLOSE;
        BaseClassParams.playMedia_Type = BaseClassParams.PLAYMEDIA_TYPE_NORMAL;
        BaseClassParams.mediaconnect_count = 0;
        app.setWBPageID("00010001");
        LogUtil.i("version:2018070602");

        BaseClassParams.playType = 2;
        initNetWorkReceiver();
        bottomBtnGridviewAdapter.notifyDataSetChanged();

        BaseClassParams.WbandVideoLayouttYPE = BaseClassParams.WBLAYOUT;
        BaseClassParams.isDanMu = false;
        BaseClassParams.isVertical = true;
        videoScale = 0.75;
        initReportStatus();

        initReceiver();
    }

    /**
     * Called after the class status arrives. The first advert goes to the whiteboard banner, which
     * updateWhiteBoardAD shows only while the class is not live. The second goes to the chat
     * banner and shows at once. Clicks on either banner open the ad web view.
     */
    private void initAd() {
        //初始化广告
        AdvertRequest.getInstance().setOnAdverRequestListener(new AdvertRequest.OnAdverRequestListener() {
            @Override
            public void onSuccess(final AdvertInfo ad1, final AdvertInfo ad2) {
                // Views are updated only on the UI thread, whatever thread the listener is called
                // on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ad1 != null) {
                            mWhiteBoardADView.setData(ad1.getImgUrl(), ad1.getAdUrl(), ad1.getTips());
                            updateWhiteBoardAD();
                        }
                        if (ad2 != null) {
                            mChatADView.setData(ad2.getImgUrl(), ad2.getAdUrl(), ad2.getTips());
                            mChatADView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        // The decoded class id selects the adverts.
        AdvertRequest.getInstance().requestAd(roomParams.classId);
        //设置白板广告事件监听器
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

        //设置聊天区广告的事件监听器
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

        //设置广告webview事件监听器
        mAdWebView.setOnAdWebViewListener(new AdWebView.OnAdWebViewListener() {
            @Override
            public void exit() {
                mAdWebView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Delivers Wi-Fi and mobile changes to onNetworkChangeToWifi and onNetworkChangeToMobile.
     */
    private void initNetWorkReceiver() {
        mConnReceiver = new ConnectivityReceiver(this);
        mConnReceiver.setOnNetworkAvailableListener(this);
        mConnReceiver.bind(this);
    }

    public void reflashLayout() {

    }

    //---------------------送花动画特性--------------------------

    public void setSendFlowerAnim() {
        Point pt = new Point();
        getWindowManager().getDefaultDisplay().getSize(pt);
        int screenHeight = pt.y;

        animGift = new AnimationSet(true);
        TranslateAnimation myTranslate = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0 - (screenHeight - 300));
        myTranslate.setDuration(3000);
        animGift.addAnimation(myTranslate);

        AlphaAnimation myAlpha = new AlphaAnimation(1, 0.1f);
        myAlpha.setDuration(3000);
        animGift.addAnimation(myAlpha);

        ScaleAnimation myScale = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, 0.5f, 0.5f);
        myScale.setDuration(3000);
        myScale.setFillAfter(false);
        animGift.addAnimation(myScale);


        animGift.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                LinearAnim.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationStart(Animation animation) {

            }

        });

    }

    /**
     * Swaps the bottom bar for the input row, scrolls chat to the newest message and opens the
     * keyboard.
     */
    private void showSendMsgLayout() {
        bottomTools.setVisibility(View.INVISIBLE);
        sendMsg_layout.setVisibility(View.VISIBLE);
        chatListView.setSelection(chatAdapter.getCount());//滚动到最下部;
        edtMesssage.requestFocus();
        UIUtils.toggleSoftInput(KooMainActivity.this, edtMesssage, true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Views have no size until the first layout, so sizes are captured on the first focus gain
        // only, while nScrollWidth is still 0, and both panes are sized then.
        if (hasFocus) {
            if (nScrollWidth == 0) {
                WindowManager wm = this.getWindowManager();
                nScrollWidth = vscroll_main.getWidth();
                nScrollHeight = vscroll_main.getHeight();
                updateWhiteBoard();
                updateVideoLayout();

                if (dragFrameLayout != null && bottomTools != null) {
                    // The drag limit is 1.5 times the bottom bar height minus 60 px; a 100 px bar
                    // gives 90.
                    dragFrameLayout.updateCanDranPos((int) (bottomTools.getHeight() * 1.5) - 60);
                }

                bottomHeight = bottom_layout.getHeight();
                Point pt = new Point();
                getWindowManager().getDefaultDisplay().getSize(pt);
                // The +1 praise animator needs the screen size and the bottom height, so it is
                // created here. RtmptNotifySendPraiseRs skips the animation while it is null.
                zanPlusOneAnimatorUtils = new ZanPlusOneAnimatorUtils(plusOneView, this, pt, bottomHeight);
            }
        }

    }

    /**
     * Sizes both panes for the current layout. Video big at width 1080: video 1080x810, music icon
     * 270, whiteboard thumbnail 360x270 (360x360 for a tall page). Whiteboard big: wide pages or
     * desk sharing get a 4:3 board with sensor rotation; tall pages lock portrait and take 0.75 of
     * the container height. The video thumbnail is 360x270 and the music icon 90.
     */
    private void updateWhiteBoard() {
        if (ToolsUtils.isVideoLayout()) {
            whiteboardlayout.setClickable(false);
            videolayout.setClickable(true);
            videolayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth, (int) (nScrollWidth * 0.75)));
            int h = (int) (nScrollWidth * 0.75);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ImgMusic.getLayoutParams();
            params.width = h / 3;//w*h
            params.height = h / 3;//w*h
            ImgMusic.setLayoutParams(params);

            if (whiteBoardScale <= 1.0) {
                whiteboardlayout.setBackgroundColor(0xFF000000);
                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth / 3, (int) (nScrollWidth / 3 * 0.75)));
            } else {
                whiteboardlayout.setBackgroundColor(0xFFFFFFFF);
                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth / 3, (nScrollWidth / 3)));
                whiteboardlayout.invalidate();
            }

        } else {
            whiteboardlayout.setClickable(true);
            videolayout.setClickable(false);
            boolean bRotate = true;
            if (whiteBoardScale <= 1.0 || ToolsUtils.isShareDesk()) {
                UIUtils.setActivityScreenSENSOR(KooMainActivity.this);
                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth, (int) (nScrollWidth * 0.75)));
                whiteboardlayout.setBackgroundColor(0xFF000000);

            } else {
                UIUtils.setActivityScreenNOSENSORN(KooMainActivity.this);
                UIUtils.SetActivityVerticalScreen(KooMainActivity.this, bRotate);

                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth, (int) (nScrollHeight * 0.75)));
                whiteboardlayout.setBackgroundColor(0xFFFFFFFF);
            }

            videolayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth / 3, (int) (nScrollWidth / 3 * 0.75)));

            int h = (int) (nScrollWidth / 3 * 0.75);

            if (ImgMusic != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ImgMusic.getLayoutParams();
                params.width = h / 3;//w*h
                params.height = h / 3;//w*h
                ImgMusic.setLayoutParams(params);
            }
        }
    }

    /**
     * Closes the input row, both pickers and the keyboard; each panel changes only if it is
     * showing.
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

        UIUtils.toggleSoftInput(KooMainActivity.this, edtMesssage, false);
    }


    /**
     * Runs when a full-screen or voting activity returns. Any result clears fullType. The
     * whiteboard and video cases take back the video surface, restore the layout and cached page,
     * and finish this activity if the native player thread is gone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (app != null) {

            fullType = FullType.nofull;
            BaseClassParams.isTouchMove = false;
            switch (requestCode) {
                case REQUEST_WBFSCREEN:
                    if (Activity.RESULT_OK == resultCode) {

                        // Flags returned by the full-screen whiteboard. isAdClick asks this screen
                        // to open the whiteboard advert.
                        isRotate = data.getBooleanExtra("isRotate", true);
                        isVertical = data.getBooleanExtra("isVertical", true);
                        boolean isAdClick = data.getBooleanExtra("isAdClick", false);

                        UIUtils.setOrientationListener(mOrientationListener, true);
                        SDLAdapterJni.mSurface = sdlSurface;
                        if (app.getSdlVideoPlayerId() != null) {
                            app.getSdlVideoPlayerId().removeAllViews();
                        }

                        UIUtils.SetActivityVerticalScreen(KooMainActivity.this, true);
                        updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());

                        // A null SDL thread means the native player has ended, so there is no live
                        // view to return to.
                        if (SDLAdapterJni.mSDLThread == null) {
                            finish();
                        } else {
                            if (handler != null) {
                                refreashSDLVideo();
                            }
                        }

                        if (isAdClick) {
                            AdvertInfo advertInfo = AdvertRequest.getInstance().getWhiteBoardAD();
                            if (advertInfo != null) {
                                setADWebViewUrl(advertInfo.getAdUrl());
                            }
                        }

                    }
                    break;
                case REQUEST_VIDEOFSCREEN:
                    if (Activity.RESULT_OK == resultCode) {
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
                    public void run() {
                    }
                }, 500);
            }
        }
    }

    /**
     * Resumes the native player and reattaches the surface. removeAllViews first empties the
     * container, so the surface is added once.
     */
    private void refreashSDLVideo() {
        if (handler != null) {
            if (sdlVideoPlayerId != null) {
                ToolsUtils.resumePlayer();
                sdlVideoPlayerId.removeAllViews();
                sdlVideoPlayerId.addView(sdlSurface);
            }
        }
    }


    @Override
    public void onBackPressed() {
        LogUtil.d("webView_fl.getVisibility()=" + webView_fl.getVisibility());
        // Back first closes the overlay web view or the ad view, loading a blank page so the old
        // one stops. Otherwise a second press within 2000 ms leaves the class after 100 ms, and a
        // first press only shows the exit hint.
        if (webView_fl.getVisibility() == View.VISIBLE) {
            webView_fl.setVisibility(View.INVISIBLE);
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        } else if (mAdWebView.getVisibility() == View.VISIBLE) {
            mAdWebView.setVisibility(View.GONE);
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        } else {
            if (UIUtils.IsDoubleEnterInTime("MainOnBackPressed", 2000, false)) {
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            GotoLoginActivity(RoomUtils.ClassStatus.UserExitClass);
                        }
                    }, 100);
                }
            } else {
                UIUtils.showToastMessage(KooMainActivity.this, KooData.getString(KooMainActivity.this, R.string.exitroomtip), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // All taps are ignored while a full-screen activity is on top. Branches that return end
        // here; the others fall through to red-bag handling and then close the input panels.
        if (fullType == FullType.nofull) {
            int id = v.getId();
            if (id == R.id.new_exit) {
                // Exit first closes an open overlay web view. Only a tap with no overlay leaves
                // the class, 100 ms later.
                if (webView_fl.getVisibility() == View.VISIBLE) {
                    webView_fl.setVisibility(View.INVISIBLE);
                    webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

                } else {
                    if (exitAlertDialog != null) {
                        exitAlertDialog.cancel();
                    }
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            GotoLoginActivity(RoomUtils.ClassStatus.UserExitClass);
                        }
                    }, 100);
                }
                return;

            } else if (id == R.id.new_zan_bk) {
                // A true result from UIUtils.isPermisionModule blocks the action, here and in the
                // other chat branches. The praise cover zan_enable_bk is visible while chat is
                // disabled, and it blocks praise too.
                if (UIUtils.isPermisionModule(KooMainActivity.this, ModulePermisionData.CHAT_MODULE)) {
                    return;
                }

                if (zan_enable_bk.getVisibility() == View.VISIBLE) {
                    return;
                }

                if (app.getService() != null) {
                    app.getService().ClientInvokeSendPraiseFun();
                }

            } else if (id == R.id.btn_sendFace) {
                if (UIUtils.isPermisionModule(KooMainActivity.this, ModulePermisionData.CHAT_MODULE)) {
                    return;
                }

                // Toggles the emoji picker against the keyboard. Opening it closes the gift picker
                // and hides the keyboard first, and the picker appears 100 ms after the keyboard
                // is asked to hide.
                if (faceGridView.getVisibility() == View.VISIBLE) {
                    faceGridView.setVisibility(View.GONE);
                    UIUtils.toggleSoftInput(KooMainActivity.this, edtMesssage, true);
                    showFaceDolag(false);
                    return;
                } else {
                    if (giftGridView.getVisibility() == View.VISIBLE) {
                        giftGridView.setVisibility(View.GONE);
                        showFaceDolag(false);
                    }
                    UIUtils.toggleSoftInput(KooMainActivity.this, edtMesssage, false);

                    handler.postDelayed(new Runnable() {
                        public void run() {
                            faceGridView.setVisibility(View.VISIBLE);
                            showFaceDolag(true);
                        }
                    }, 100);
                }
                return;

            } else if (id == R.id.btn_sendGift) {
                if (UIUtils.isPermisionModule(KooMainActivity.this, ModulePermisionData.CHAT_MODULE)) {
                    return;
                }

                // The same toggle for the gift picker; it closes the emoji picker first.
                if (giftGridView.getVisibility() == View.VISIBLE) {
                    giftGridView.setVisibility(View.GONE);
                    UIUtils.toggleSoftInput(KooMainActivity.this, edtMesssage, true);
                    return;
                } else {
                    if (faceGridView.getVisibility() == View.VISIBLE) {
                        faceGridView.setVisibility(View.GONE);
                        showFaceDolag(false);
                    }
                    UIUtils.toggleSoftInput(KooMainActivity.this, edtMesssage, false);

                    handler.postDelayed(new Runnable() {
                        public void run() {
                            giftGridView.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }
                return;

            } else if (id == R.id.edt_sendMsg) {
                if (UIUtils.isPermisionModule(KooMainActivity.this, ModulePermisionData.CHAT_MODULE)) {
                    return;
                }

                // Tapping the input closes both pickers and brings back the keyboard.
                if (faceGridView.getVisibility() == View.VISIBLE) {
                    faceGridView.setVisibility(View.GONE);
                    showFaceDolag(false);
                }

                if (giftGridView.getVisibility() == View.VISIBLE) {
                    giftGridView.setVisibility(View.GONE);
                }
                UIUtils.toggleSoftInput(KooMainActivity.this, edtMesssage, true);
                return;

            } else if (id == R.id.btn_sendMsg) {
                // Sending is limited to once per 2000 ms window. The length from
                // statisticsWordSCount must be 1 to 200, and the HTML built from the text must be
                // under 1000 characters. The input is cleared before the HTML check, and the pager
                // returns to the chat page.
                if (UIUtils.IsDoubleEnterInTime("btn_sendMsg", 2000, false)) {
                    UIUtils.showToastMessage(KooMainActivity.this, getStringById(R.string.sendmsgfrequent), Toast.LENGTH_LONG);
                    return;
                }

                String strMsg = edtMesssage.getText().toString();

                int len = ImageSpanUtil.statisticsWordSCount(strMsg);
                if (len == 0) {
                    UIUtils.showToastMessage(KooMainActivity.this, getStringById(R.string.sendnullmsg), Toast.LENGTH_LONG);
                    return;
                } else if (len > 200) {
                    UIUtils.showToastMessage(KooMainActivity.this, getStringById(R.string.sendmoremsg), Toast.LENGTH_LONG);
                    return;
                } else {
                    edtMesssage.setText("");
                    if (!strMsg.isEmpty()) {
                        strMsg = ImageSpanUtil.getHtmlbyContent(strMsg);
                        if (strMsg.length() >= 1000) {
                            UIUtils.showToastMessage(KooMainActivity.this, getStringById(R.string.sendmorexmlmsg), Toast.LENGTH_LONG);
                            return;
                        }
                        app.getService().ClientInvokeSend(strMsg, 1);
                    }
                    chatViewPager.setCurrentItem(0);
                }
            } else if (id == R.id.video_layout || id == R.id.whiteboard_layout) {
                bigVideoOrWhiteClick();
            } else if (id == R.id.new_switchLayout) {

                // Throttled by BaseClassParams.TIME_INTERVAL_BTN. Video big switches to layout 1
                // and whiteboard big to layout 2; the page and music icon are then redrawn at the
                // new sizes.
                if (UIUtils.IsFrequentlyEnterOutTime("new_switchLayout", BaseClassParams.TIME_INTERVAL_BTN)) {
                    return;
                }

                ToolsUtils.resumePlayer();

                if (BaseClassParams.WbandVideoLayouttYPE == BaseClassParams.VIDELLAYOUT) {
                    switchLayoutTo(1);
                } else {
                    switchLayoutTo(2);
                }

                updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());
                updateMusicView();
            } else if (id == R.id.switchav_ok_btn) {
                // Buttons from the switchAVFunc dialog: OK starts the switch with the loading
                // overlay, Cancel only closes the dialog.
                if (switchAVDialog != null) {
                    switchAVDialog.cancel();
                }
                setLoadingVisable(true);
                UIUtils.swtichAVFun(KooMainActivity.this);
            } else if (id == R.id.switchav_cancel_btn) {
                if (switchAVDialog != null) {
                    switchAVDialog.cancel();
                }
            } else if (id == R.id.new_fullscreen) {
                // isInvokeFullEvent keeps full screen from opening twice. The surface container
                // goes to app for the full-screen activity and the orientation listener is paused.
                // "visable" tells the activity whether a loading overlay was showing; classType 1
                // uses the whiteboard-video overlay.
                if (!BaseClassParams.isInvokeFullEvent) {
                    ToolsUtils.setFullTrue();
                    fullType = FullType.whitefull;
                    BaseClassParams.isTouchMove = false;
                    app.setSdlVideoPlayerId(sdlVideoPlayerId);
                    Intent intent = new Intent(KooMainActivity.this, KooWhiteBFullSActivity.class);
                    intent.putExtra("UserName", teacherName);
                    intent.putExtra("classTitle", topMiddletxt.getText());
                    intent.putExtra("state", curClassState);
                    intent.putExtra("isRotate", false);
                    intent.putExtra("whiteBoardScale", whiteBoardScale);
                    UIUtils.setOrientationListener(mOrientationListener, false);
                    if (BaseClassParams.classType == 1) {
                        intent.putExtra("visable", view_wbvideo_loading.getVisibility() == View.VISIBLE);
                    } else {
                        intent.putExtra("visable", view_video_loading.getVisibility() == View.VISIBLE);
                    }
                    startActivityForResult(intent, REQUEST_WBFSCREEN);
                }

            } else if (id == R.id.wb_FullScreenBtn) {
                // The same launch from the whiteboard's own full-screen button, with fewer extras
                // and without handing over the surface container.
                if (!BaseClassParams.isInvokeFullEvent) {
                    ToolsUtils.setFullTrue();
                    fullType = FullType.whitefull;
                    BaseClassParams.isTouchMove = false;
                    Intent intent = new Intent(KooMainActivity.this, KooWhiteBFullSActivity.class);
                    intent.putExtra("UserName", teacherName);
                    if (BaseClassParams.classType == 1) {
                        intent.putExtra("visable", view_wbvideo_loading.getVisibility() == View.VISIBLE);
                    } else {
                        intent.putExtra("visable", view_video_loading.getVisibility() == View.VISIBLE);
                    }
                    startActivityForResult(intent, REQUEST_WBFSCREEN);
                }

            } else if (id == R.id.new_closetopmsgbtn) {
                topMsgTV.setVisibility(View.GONE);
                new_closetopmsgbtn.setVisibility(View.INVISIBLE);

            } else if (id == R.id.closewebviewid) {
                if (webView_fl.getVisibility() == View.VISIBLE) {
                    webView_fl.setVisibility(View.INVISIBLE);
                    webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    return;
                }
            }
            // Red-bag ids are handled after the main branches; ids not handled there pass through
            // unchanged.
            revokRedBagsEvent(id);
            hideBottomView();
        }
    }

    private void bigVideoOrWhiteClick() {
        // A second tap within 300 ms on the big pane opens the whiteboard full screen. A single
        // tap toggles the toolbar, the class-status bar and the status-bar colour together.
        if (UIUtils.IsDoubleEnterInTimeForFull("bigblock_fl", 300, true)) {
            if (!BaseClassParams.isInvokeFullEvent) {
                ToolsUtils.setFullTrue();
                fullType = FullType.whitefull;
                BaseClassParams.isTouchMove = false;
                app.setSdlVideoPlayerId(sdlVideoPlayerId);
                Intent intent = new Intent(KooMainActivity.this, KooWhiteBFullSActivity.class);
                intent.putExtra("UserName", teacherName);
                intent.putExtra("classTitle", topMiddletxt.getText());
                intent.putExtra("state", curClassState);
                intent.putExtra("isRotate", false);
                intent.putExtra("whiteBoardScale", whiteBoardScale);

                UIUtils.setOrientationListener(mOrientationListener, false);
                if (BaseClassParams.classType == 1) {
                    intent.putExtra("visable", view_wbvideo_loading.getVisibility() == View.VISIBLE);
                } else {
                    intent.putExtra("visable", view_video_loading.getVisibility() == View.VISIBLE);
                }

                startActivityForResult(intent, REQUEST_WBFSCREEN);
            }

        } else {
            int isVisable = toolbar.getVisibility();
            if (isVisable == View.VISIBLE) {
                toolbar.setVisibility(View.INVISIBLE);
                UIUtils.setStatusStyle(this, R.color.primary_dark);
            } else {
                toolbar.setVisibility(View.VISIBLE);
                UIUtils.setStatusStyleNoColor(this);
            }
            new_classstatus.setVisibility(toolbar.getVisibility());
        }
    }

    private void showFaceDolag(boolean isShow) {
    }

    /**
     * Redraws a page from the cache in app. A blank-board page uses the whiteboard drawable, and a
     * bitmap sets whiteBoardScale to height/width (768/1024 = 0.75); both then request that page's
     * shapes. With neither, a load-failed image and a scale of 0.75 are used.
     */
    private void updateWBPage(Bitmap wbBmp, String sPageID, boolean bWhiteBoard) {
        if (bWhiteBoard) {
            Img_WhiteBoard.setPageBitmap(null, sPageID);
            UIUtils.loadDrawableImage(R.drawable.whiteboard, Img_WhiteBoard);
            if (app != null && app.getService() != null) {
                app.getService().ClientInvokeGetShapesRQFun(sPageID);
            }
        } else if (wbBmp != null) {
            Img_WhiteBoard.setPageBitmap(wbBmp, sPageID);
            BaseClassParams.whiteSize_type = ToolsUtils.getSizeTypeByWH(wbBmp.getHeight(), wbBmp.getWidth());
            whiteBoardScale = wbBmp.getHeight() * 1.0 / (wbBmp.getWidth() * 1.0);
            if (app != null && app.getService() != null) {
                app.getService().ClientInvokeGetShapesRQFun(sPageID);
            }
        } else {
            UIUtils.loadDrawableImage(R.drawable.loadfailed, Img_WhiteBoard);
            BaseClassParams.whiteSize_type = 0;
            whiteBoardScale = 0.75;
        }


    }

    /**
     * Layout 1 puts the whiteboard in the big frame, layout 2 the video. A request for the layout
     * already showing changes only the final resize. Both frames are emptied before re-adding
     * because a view can have one parent, and updateWhiteBoard and updateVideoLayout replace the
     * fixed sizes set here.
     */
    private void switchLayoutTo(int layout) {
        if (ToolsUtils.isWBLayout() && layout == 2) {
            BaseClassParams.WbandVideoLayouttYPE = BaseClassParams.VIDELLAYOUT;

            bigblock_fl.removeAllViews();
            minblock_fl.removeAllViews();
            whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(120, 90));//w*h
            videolayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));//w*h
            bigblock_fl.addView(videolayout);
            minblock_fl.addView(whiteboardlayout);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logovideoid.getLayoutParams();
            params.height = 80;
            params.width = 300;//w*h
            logovideoid.setLayoutParams(params);

        } else if (ToolsUtils.isVideoLayout() && layout == 1) {
            BaseClassParams.WbandVideoLayouttYPE = BaseClassParams.WBLAYOUT;

            bigblock_fl.removeAllViews();
            minblock_fl.removeAllViews();
            videolayout.setLayoutParams(new FrameLayout.LayoutParams(120, 120));//w*h
            whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));//w*h
            bigblock_fl.addView(whiteboardlayout);
            minblock_fl.addView(videolayout);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logovideoid.getLayoutParams();
            params.height = 30;
            params.width = 120;//w*h
            logovideoid.setLayoutParams(params);
        }
        updateWhiteBoard();
        updateVideoLayout();
    }

    /**
     * Keeps the video's aspect ratio from videoScale. At width 1080 and scale 0.5625, the big
     * surface is 1080x607 and the thumbnail 360x202.
     */
    private void updateVideoLayout() {
        if (sdlSurface != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sdlSurface.getLayoutParams();
            if (ToolsUtils.isVideoLayout()) {
                lp.width = nScrollWidth;
                lp.height = (int) (nScrollWidth * videoScale);
            } else if (ToolsUtils.isWBLayout()) {
                lp.width = nScrollWidth / 3;
                lp.height = (int) (nScrollWidth * videoScale) / 3;
            }

            sdlSurface.setLayoutParams(lp);
        }
    }


    /**
     * Red-bag taps. Opening needs grab permission (a toast otherwise) and a current offer; it
     * sends the grab request and shows the spinner (status 2). Closing the offer asks for
     * confirmation unless the user lacks grab permission, in which case it closes at once. Result
     * views close directly.
     */
    private void revokRedBagsEvent(int id) {
        if (id == R.id.open_redbags_iv) {
            if (!UIUtils.isPermisionModule(KooMainActivity.this, ModulePermisionData.GRAB_REDBAG_MODULE, getStringById(R.string.cannotgrapredbagstip))) {
                if (redBagEntity == null) {
                    return;
                }

                app.getService().ClientInvokeGrabLuckyMoneyRQ(redBagEntity.getLuckyMoneyId());
                updateRebBagsView(2);
            }
        } else if (id == R.id.closeRedBags_preStart_iv) {

            if (UIUtils.isPermisionModuleForNoToast(KooMainActivity.this, ModulePermisionData.GRAB_REDBAG_MODULE)) {
                updateRebBagsView(0);
            } else {
                closeRedbagsDiaglog = new AlertDialog.Builder(this, R.style.logindialog).create();
                closeRedbagsDiaglog.show();
                Window window = closeRedbagsDiaglog.getWindow();
                window.setContentView(R.layout.alert_closeredbags_layout_);
                TextView closeok_btn = (TextView) window.findViewById(R.id.closeredbags_ok_btn);
                TextView cancel_btn = (TextView) window.findViewById(R.id.closeredbags_cancel_btn);
                closeok_btn.setOnClickListener(this);
                cancel_btn.setOnClickListener(this);
            }

        } else if (id == R.id.closeRedBags_result_fail_iv) {
            updateRebBagsView(0);
        } else if (id == R.id.closeRedBags_result_ok_iv) {
            updateRebBagsView(0);
        } else if (id == R.id.closeredbags_ok_btn) {
            if (closeRedbagsDiaglog != null) {
                closeRedbagsDiaglog.cancel();
            }
            updateRebBagsView(0);
        } else if (id == R.id.closeredbags_cancel_btn) {
            if (closeRedbagsDiaglog != null) {
                closeRedbagsDiaglog.cancel();
            }
        }
    }

    /**
     * While a switch is already in progress it calls the switch directly. Otherwise it asks first,
     * worded by the current audio-only mode, and the dialog buttons come back to onClick.
     */
    private void switchAVFunc() {
        if (BaseClassParams.isSwitchAVIng) {
            UIUtils.swtichAVFun(KooMainActivity.this);
        } else {
            switchAVDialog = new AlertDialog.Builder(this, R.style.logindialog).create();
            switchAVDialog.show();
            Window window = switchAVDialog.getWindow();
            window.setContentView(R.layout.alert_switchav_layout_);
            TextView switchavok_btn = (TextView) window.findViewById(R.id.switchav_ok_btn);
            TextView switchavcancel_btn = (TextView) window.findViewById(R.id.switchav_cancel_btn);
            TextView tipTextView = (TextView) window.findViewById(R.id.switchav_tv);
            switchavcancel_btn.setOnClickListener(this);
            switchavok_btn.setOnClickListener(this);

            if (BaseClassParams.isOnlyAudio) {
                tipTextView.setText(KooData.getString(KooMainActivity.this, R.string.switchvideodialog));
            } else {
                tipTextView.setText(KooData.getString(KooMainActivity.this, R.string.switchaudiodialog));
            }
        }
    }

    /**
     * The argument is only a default. A teacher with an open mic forces AUDIO, and an open camera
     * then forces AVIDEO, so the camera wins when both are on.
     */
    public void UpdateClassState(ToolsUtils.ClassState state) {
        curClassState = state;

        if (isTeacherPublicAudio()) {
            curClassState = ToolsUtils.ClassState.AUDIO;
        }

        if (isTeacherPublicVideo()) {
            curClassState = ToolsUtils.ClassState.AVIDEO;
        }

        updateVideoView();

    }

    /**
     * Starts the slide-loading timer and loads the page image; LiveHandler's MSG_WB_UPDATE case
     * cancels the timer. A null URL changes nothing.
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
     * Media types 3 and 4 put the video big and hide the whiteboard. All other types use the
     * whiteboard layout, and type 1 also disables the audio/video toggle. An open full-screen
     * whiteboard is told the new type.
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
        // Wide pages allow sensor rotation; taller pages lock the orientation.
        if (whiteBoardScale <= 1.0) {
            UIUtils.setActivityScreenSENSOR(KooMainActivity.this);
        } else {
            UIUtils.setActivityScreenNOSENSORN(KooMainActivity.this);
        }
        videolayout.setVisibility(View.VISIBLE);
        whiteboardlayout.setVisibility(View.VISIBLE);

        switchLayoutTo(1);
        new_switchLayoutBtn.setVisibility(View.VISIBLE);
        dragFrameLayout.setVisibility(View.VISIBLE);

        updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());
    }

    /**
     * Video-only layout: the whiteboard, the layout switch button and the drag frame are hidden.
     */
    private void changeToBigVideo() {
        UIUtils.setActivityScreenSENSOR(KooMainActivity.this);

        videolayout.setVisibility(View.VISIBLE);
        switchLayoutTo(2);
        whiteboardlayout.setVisibility(View.INVISIBLE);
        new_switchLayoutBtn.setVisibility(View.INVISIBLE);
        dragFrameLayout.setVisibility(View.INVISIBLE);
        new_videoaudo.setVisibility(View.INVISIBLE);
    }

    /**
     * Status 0 not started, 1 live, 2 over, 3 paused, judged from the label strings. Only status 1
     * shows the live icon and leaves the loading overlay alone; the other three hide it.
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
     * Hand status "1" shows the waiting countdown and hides the mic hint. "0" hides the countdown,
     * resets its text to 44S and shows the hint again.
     */
    private void updataHandStatus() {
        if ((BaseClassParams.handStatus == "1")) {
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
     * Adds to the chat list and scrolls to the bottom. A barrage copy goes out only for live
     * messages (bPopMsg) marked as barrage while barrage is on.
     */
    public synchronized void AddChatMessage(ChatEntity chatEntity, boolean bPopMsg) {
        chatAdapter.addMessage(chatEntity, false);
        chatListView.setSelection(chatAdapter.getCount());//滚动到最下部;
        if (bPopMsg && chatEntity.isDanMuMsg() && BaseClassParams.isDanMu) {
            addBarrageMsg(chatEntity.getContent(), chatEntity.getUserType());
        }
    }

    /**
     * Plays the next queued gift. After 4000 ms, which is longer than the 3000 ms animation, it
     * plays the following one or clears isGiftPlay when the queue is empty.
     */
    private synchronized void PlayGiftAnim() {
        if (giftAnimQueue != null) {
            ChatEntity chatEntity = giftAnimQueue.poll();
            if (chatEntity != null) {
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
        }

    }

    /**
     * Leaving for evaluation, full screen or voting keeps playback. Any other stop halts the
     * stream, marks the app as running in background and pauses music.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LiveStatus.isMainActivityResume = false;
        LogUtil.i("testBug onStop...");
        hideBottomView();
        if (!(isClickPingjia || isWBFullScreen() || isVideoFullScreen() || isShareCourse)) {
            SDLAdapterJni.StopVodMediaForOnStop("");
            LiveStatus.isRunBack = true;
            if (musicPlayer != null && musicPlayer.isPlay()) {
                musicPlayer.pause();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i("onStart...");

    }


    /**
     * After evaluation, the surface is reattached. If LiveStatus.isNeedPlay is set, playback
     * restarts 100 ms later on a new thread with the loading overlay shown, and paused music
     * continues.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LiveStatus.isMainActivityResume = true;
        if (isClickPingjia) {
            refreashSDLVideo();
        }
        isClickPingjia = false;
        LiveStatus.isRunBack = false;
        if (LiveStatus.isNeedPlay) {
            ToolsUtils.changePlayStatus(BaseClassParams.PLAY_STATUS_LOADING);
            setLoadingVisable(true);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    new Thread() {
                        @Override
                        public void run() {
                            SDLAdapterJni.StartPlayMedia("");
                        }
                    }.start();

                }

            }, 100);
        }

        if (musicPlayer != null && musicPlayer.isPause()) {
            musicPlayer.goon();
        }
    }

    /**
     * Only the GK receiver is removed here; the rest is released by toFinishFree during
     * GotoLoginActivity.
     */
    @Override
    protected void onDestroy() {
        LogUtil.i("testBug onDestroy...");
        if (mGKReceiver != null) {
            unregisterReceiver(mGKReceiver);
        }
        super.onDestroy();
    }

    /**
     * Releases the screen's resources. The surface is put back in its own container before both
     * references are dropped. Pending messages of every code LiveHandler handles are removed
     * before the handler is cleared, and usage reporting and the native side are shut down last.
     */
    public void toFinishFree() {
        hideBottomView();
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
        if (exitAlertDialog != null) {
            exitAlertDialog.cancel();
        }
        exitAlertDialog = null;

        if (animatorUtils != null) {
            animatorUtils.finishAnim();
            animatorUtils.clean();
            animatorUtils = null;
        }

        SDLAdapterJni.destoryLiveSDLMain();

        // Any exception from unbinding the connectivity receiver is ignored.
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
        if (handler != null) {

            handler.removeMessages(MSG_WB_UPDATE);
            handler.removeMessages(BaseClassParams.flipTurnPage);
            handler.removeMessages(3);
            handler.removeMessages(SDLAdapterJni.SDLREADY);
            handler.removeMessages(BaseClassParams.playError);
            handler.removeMessages(BaseClassParams.switchlineerror);
            handler.removeMessages(BaseClassParams.notifyTip);
            handler.removeMessages(BaseClassParams.SWITCHAVOVER);
            handler.removeMessages(SDLAdapterJni.PPTLOADING);
            handler = null;
        }
        UIUtils.destory();
        UIUtils.setOrientationListener(mOrientationListener, false);
        app.free();
        app = null;
        handler = null;
        rotateAnimation = null;
        ImageLoaderUtils.getInstance().clean();
        leaveForReport();

        SDLAdapterJni.clean();
        System.gc();
    }

    /**
     * Barrage text is forwarded only to an open full-screen activity, with the message and sender
     * type; with no full screen, nothing is shown.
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
     * Cycles barrage rows in 15 dip steps. With a 200 dip layout the top goes 35, 50 … 170, then
     * wraps to 15 once it reaches 170 (200 − 30). The result is converted back to pixels.
     */
    private int getBarrageTop() {
        int winHeight = UIUtils.px2dip(KooMainActivity.this, barrage_layout.getHeight());

        if (curBarrageTop >= winHeight - 30) {
            curBarrageTop = 15;
        } else {
            curBarrageTop += 15;
        }

        return UIUtils.dip2px(KooMainActivity.this, curBarrageTop);
    }

    /**
     * Stores the asset base URL from SystemConfig; the argument array is not used.
     */
    public void RtmptNotifyRTMPGetSysConfig(Object[] obj) {
        SystemConfig systemConfig = SystemConfig.getInstance();
        UIUtils.setAssetsUrl(systemConfig.getAssetsUrlNoStudent());

    }

    /**
     * obj[0] is the online count as an Integer. The count is shown, stored in BaseClassParams and
     * sent to an open full-screen whiteboard.
     */
    public void RtmptNotifyReportUserNum(Object[] obj) {
        int num = (Integer) obj[0];
        online_num.setText(getStringById(R.string.onlinenum) + " " + num + getStringById(R.string.people));
        BaseClassParams.online_num = num;
        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "online_num");
            intent.putExtra("online_num", num + "");
            sendBroadcast(intent);
        }
    }

    /**
     * The online count is listNum plus webNum: 12 and 3 show 15.
     */
    public void RtmptNotifyReportUserNumBC(Object[] obj) {
        Map<String, Object> mapInfo = (Map<String, Object>) obj[0];

        int num = Integer.parseInt(String.valueOf(mapInfo.get("listNum")));

        int webNum = Integer.parseInt(String.valueOf(mapInfo.get("webNum")));

        num = num + webNum;

        online_num.setText(getStringById(R.string.onlinenum) + " " + num + getStringById(R.string.people));
        BaseClassParams.online_num = num;
        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "online_num");
            intent.putExtra("online_num", num + "");
            sendBroadcast(intent);
        }
    }

    /**
     * Sets the title and picks the teacher. The first user is taken; if that user has no headImg,
     * the loop goes on to the first later user with a non-empty headImg. For users A(null), B(""),
     * C("x.png"), the teacher becomes C. For A("a.png"), it stays A.
     */
    public void RtmptNotifyGetRoomInfoRs(Object[] obj) {
        Map<String, Object> mapLiveInfo = (Map<String, Object>) obj[0];
        String title = String.valueOf(mapLiveInfo.get("title"));
        ArrayList<HashMap<String, String>> ArrUser = (ArrayList<HashMap<String, String>>) mapLiveInfo.get("userInfoArray");
        int index = 0;
        teaHeadImg = null;
        String img;

        for (Map<String, String> objectMap : ArrUser) {
            img = objectMap.get("headImg");
            if (teaHeadImg != null) {
                break;
            }

            if (index == 0) {
                teacherName = objectMap.get("name");
                teaHeadImg = objectMap.get("headImg");
            } else if (!(img == null || img.equals(""))) {
                teacherName = objectMap.get("name");
                teaHeadImg = objectMap.get("headImg");
                break;
            }

            ++index;
        }

        CUserList.getInstance();

        this.classTitle = title;
        topMiddletxt.setText(title);

    }

    /**
     * obj[0] is the chat mode; 0 closes chat. Chat is also closed when sending is banned. Closing
     * marks bottom item 3, shows the praise cover and closes the input panels.
     */
    public void RtmptNotifyIsEnableChat(Object[] obj) {
        int chatmode = (Integer) obj[0];
        BaseClassParams.enableChat = chatmode;
        if (chatmode == 0) {
            addSystemChat(getStringById(R.string.closecaht));
        } else {
            addSystemChat(getStringById(R.string.opancaht));
        }

        if (chatmode == 0 || BaseClassParams.disableSendMsg == BaseClassParams.DISABLE_SEND_MSG_TYPE_DISABLE) {
            bottomBtnGridviewAdapter.setStatusItem(3, true);
            hideBottomView();
            zan_enable_bk.setVisibility(View.VISIBLE);
        } else {
            bottomBtnGridviewAdapter.setStatusItem(3, false);
            zan_enable_bk.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * obj[1] carries the send-ban flag. Chat closes if either the ban or the global chat switch
     * says so.
     */
    public void RtmptNotifyDisableSendMsgRS(Object[] obj) {
        if (obj != null) {
            BaseClassParams.disableSendMsg = Integer.parseInt(String.valueOf(obj[1]));
            if (BaseClassParams.disableSendMsg == BaseClassParams.DISABLE_SEND_MSG_TYPE_DISABLE || BaseClassParams.enableChat == BaseClassParams.ENABLECHAT_DISABLE) {
                hideBottomView();
                addSystemChat(getStringById(R.string.chatclose));
                bottomBtnGridviewAdapter.setStatusItem(3, true);
                zan_enable_bk.setVisibility(View.VISIBLE);
            } else {
                addSystemChat(getStringById(R.string.chatopen));
                bottomBtnGridviewAdapter.setStatusItem(3, false);
                zan_enable_bk.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Hides the laser pen and loads page obj[1] from URL obj[0].
     */
    public void RtmptNotifyShowPage(Object[] obj) {
        Img_LightPen.clearAnimation();
        Img_LightPen.setVisibility(View.INVISIBLE);
        UpdateWhiteBroad(String.valueOf(obj[0]), String.valueOf(obj[1]));
    }

    public void RtmptNotifyGetChatMsg(Object[] obj) {
        String strFlag = String.valueOf(obj[0]);
        String strMsg = String.valueOf(obj[1]);
        String strUname = String.valueOf(obj[2]);
        String strchattime = String.valueOf(obj[3]);
        String strPuid = String.valueOf(obj[4]);
    }

    /**
     * Chat from the server. Messages from this user, matching localWebId or localUserID, get type
     * -1 instead of the sender's user type. The vip field gives the account type.
     */
    public void RtmptNotifyGetChat(Object[] obj) {
        Map<String, Object> map = (Map<String, Object>) obj[0];
        String strMsg = String.valueOf(map.get("chatMsg"));
        String strUname = String.valueOf(map.get("userName"));
        String strchattime = String.valueOf(map.get("sendTime"));
        Map<String, Object> userAccount = (Map<String, Object>) map.get("userAccount");
        int userAccountType = Integer.parseInt(String.valueOf(userAccount.get("vip")));
        String userAccountDev = String.valueOf(userAccount.get("dev"));
        String type = String.valueOf(map.get("userType"));
        String userID = String.valueOf(map.get("userId"));

        if (userID.equals(localWebId) || userID.equals(localUserID)) {
            AddChatMessage(new ChatEntity(strUname, ToolsUtils.GetContentByHtml(strMsg), -1, userAccountType, strchattime), true);
        } else {
            AddChatMessage(new ChatEntity(strUname, ToolsUtils.GetContentByHtml(strMsg), ToolsUtils.str2Int(type), userAccountType, strchattime), true);
        }


    }

    /**
     * sendTime without ':' is taken as epoch seconds and formatted as HH:mm:ss in the device's
     * time zone; 3600 becomes 01:00:00 when that zone is UTC. The account type comes from
     * userIdType.
     */
    public void RtmptNotifyGetChatForChat(Object[] obj) {

        Map<String, Object> map = (Map<String, Object>) obj[0];
        String strMsg = String.valueOf(map.get("chatMsg"));
        String strUname = String.valueOf(map.get("userName"));
        String strchattime = String.valueOf(map.get("sendTime"));
        if (strchattime != null && !strchattime.contains(":")) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            Long ltimer = new Long(Long.parseLong(strchattime));
            String d = format.format(ltimer * 1000);
            Date date = null;
            try {
                date = format.parse(d);
            } catch (Exception ex) {

            }
            strchattime = d;
        }
        int userAccountType = Integer.parseInt(String.valueOf(String.valueOf(map.get("userIdType"))));
        String type = String.valueOf(map.get("userType"));
        String userID = String.valueOf(map.get("userId"));
        if (userID.equals(localWebId) || userID.equals(localUserID)) {
            AddChatMessage(new ChatEntity(strUname, ToolsUtils.GetContentByHtml(strMsg), -1, userAccountType, strchattime), true);
        } else {
            AddChatMessage(new ChatEntity(strUname, ToolsUtils.GetContentByHtml(strMsg), ToolsUtils.str2Int(type), userAccountType, strchattime), true);
        }
    }

    /**
     * Shows who removed the user, then leaves with the KickedClass result.
     */
    public void RtmptNotifyKickUserRs(Object[] obj) {
        Map<String, String> kickrs = (Map<String, String>) obj[0];
        String strserid = String.valueOf(kickrs.get("srcnick"));
        String strsdes = String.valueOf(kickrs.get("desc"));

        UIUtils.showToastMessage(KooMainActivity.this, strserid + getStringById(R.string.kickout), Toast.LENGTH_LONG);
        GotoLoginActivity(RoomUtils.ClassStatus.KickedClass);
    }

    /**
     * Login refusal codes 1 to 5 map to their messages, and any other code shows an empty toast.
     * The screen then leaves with LoginFailure.
     */
    public void RtmptNotifyLoginBlock(Object[] obj) {
        String strType = String.valueOf(obj[0]);

        String ShowMsg = "";
        if ("1".equals(strType)) {
            ShowMsg = getStringById(R.string.loginerrkickout);
        } else if ("2".equals(strType)) {
            ShowMsg = getStringById(R.string.loginerrnopower);
        } else if ("3".equals(strType)) {
            ShowMsg = getStringById(R.string.loginerrmaxnum);
        } else if ("4".equals(strType)) {
            ShowMsg = getStringById(R.string.loginerrtourist);
        } else if ("5".equals(strType)) {
            ShowMsg = getStringById(R.string.loginerrtypeerr);
        }

        UIUtils.showToastMessage(this, ShowMsg, Toast.LENGTH_LONG);

        closeEnterLoadingView();
        GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
    }


    /**
     * Ignored once exit has started; otherwise shows the server's message and leaves.
     */
    public void RtmptNotifyRTMPConnError(Object[] obj) {
        if (!isGoBack) {
            String ShowMsg = String.valueOf(obj[0]);
            UIUtils.showToastMessage(KooMainActivity.this, ShowMsg, Toast.LENGTH_LONG);
            GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
        }
    }

    /**
     * Completes class entry. It stores mode and media type, closes the entry overlay, starts the
     * watermark, sets the video state and both layouts, shows the toolbar briefly, then starts the
     * orientation listener and the adverts.
     */
    public void RtmptNotifyIsClassStatus(Object[] obj) {

        Map<String, String> map = (Map<String, String>) obj[0];

        String sState = String.valueOf(map.get("ClassMode"));
        BaseClassParams.classMode = Integer.parseInt(sState);
        BaseClassParams.classType = Integer.parseInt(map.get("classMediaType"));

        updateReportStatus();
        closeEnterLoadingView();

        Point pt = new Point();
        getWindowManager().getDefaultDisplay().getSize(pt);

        CUser user = app.getService().GetLocalUser();
        String userName = null;
        String webId = null;
        if (user != null) {
            userName = user.getUserName();
            webId = user.getUserDBId();
        }

        // Watermark shows the local user's name and id, with top and bottom margins of 40 and 46.
        animatorUtils.ListenerView(shuiyinLayout, this, pt, userName, webId);
        animatorUtils.setMargTop(40);
        animatorUtils.setMargBottom(46);

        // Mode 0 or 2 shows no class and mode 1 waits for the teacher. Mode 3 also switches back
        // to the whiteboard layout.
        if ("0".equals(sState)) {
            UpdateClassState(ToolsUtils.ClassState.NOLIVING);
        } else if ("1".equals(sState)) {
            UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
        } else if ("2".equals(sState)) {
            UpdateClassState(ToolsUtils.ClassState.NOLIVING);
        }

        if ("3".equals(sState)) {
            switchLayoutTo(1);
        }

        updateClassStatus(BaseClassParams.classMode);
        updateClassType(BaseClassParams.classType);
        toolbar.setVisibility(View.VISIBLE);
        new_classstatus.setVisibility(toolbar.getVisibility());
        UIUtils.setStatusStyleNoColor(this);

        // The toolbar shows for 3000 ms after entry, then hides.
        handler.postDelayed(new Runnable() {
            public void run() {
                toolbar.setVisibility(View.INVISIBLE);
                new_classstatus.setVisibility(toolbar.getVisibility());
                UIUtils.setStatusStyle(KooMainActivity.this, R.color.primary_dark);
            }
        }, 3000);

        initOrientation();
        initAd();
    }

    public void RtmptNotifyClassMediaTypeBC(Object[] obj) {
        int classType = Integer.parseInt(String.valueOf(obj[0]));
        updateClassType(classType);
    }

    /**
     * Status may arrive as a decimal string such as "2.0"; the first character is kept. On status
     * 2, outside the isKOO() branch, an open full-screen whiteboard is closed and the evaluation
     * broadcast is sent as from the bottom bar.
     */
    public void RtmptNotifyClassStatusBC(Object[] obj) {
        String status = String.valueOf(obj[0]);
        if (status.indexOf(".") >= 0) {
            status = status.substring(0, 1);
        }
        int classStatus = Integer.parseInt(status);
        if (2 == classStatus) {
            if (!ToolsUtils.isKOO()) {

                if (isWBFullScreen()) {
                    Intent intent = new Intent("action.wbfull.pageturn");
                    intent.putExtra("sType", "exit");
                    sendBroadcast(intent);
                }

                Intent intent = new Intent();
                intent.setAction("com.ixleria.android.receiver.livevaluate");
                Bundle bundle = new Bundle();
                bundle.putSerializable("obj", (Serializable) roomParams.evaluteObj);
                intent.putExtras(bundle);
                sendOrderedBroadcast(intent, null);
                isClickPingjia = true;

            }
        }

        updateClassStatus(classStatus);
        updateReportStatus();
        updateWhiteBoardAD();
    }

    /**
     * obj[0] 0 resumes (mode 1) and 1 pauses (mode 3) with a toast. Other values keep the mode but
     * still refresh the views.
     */
    public void RtmptNotifyClassStatusPauseBC(Object[] obj) {
        String status = String.valueOf(obj[0]);
        if (status.indexOf(".") >= 0) {
            status = status.substring(0, 1);
        }

        int classStatus = Integer.parseInt(status);
        switch (classStatus) {
            case 0:
                BaseClassParams.classMode = 1;
                txtOpenMicinfo.setText(R.string.openMicInfo);
                break;
            case 1:
                UIUtils.showToastMessage(KooMainActivity.this, KooData.getString(KooMainActivity.this, R.string.classstatuspasue), Toast.LENGTH_LONG);
                BaseClassParams.classMode = 3;
                txtOpenMicinfo.setText(R.string.speakingDisable);
                break;
        }

        updateClassStatus(BaseClassParams.classMode);
        updateReportStatus();
        updateWhiteBoardAD();
    }

    public void openLocalSpeak() {
    }

    public void closeLocalSpeak() {
    }

    /**
     * obj[0] is the praised user's web id, obj[1] the new total and obj[2] the sender's name. The
     * total is shown and passed to a full-screen video. A chat line is added only when the praised
     * user is known and the sender is not the local user; the local user's line comes from
     * RtmptNotifySendPraiseRs.
     */
    public void RtmptNotifySendPraiseBc(Object[] obj) {

        String toWebId = String.valueOf(obj[0]);
        String praiseCount = String.valueOf(obj[1]);

        zan_num.setText(praiseCount);
        BaseClassParams.zan_num = Integer.parseInt(praiseCount);

        if (isVideoFullScreen()) {
            Intent intent = new Intent("action.videofullscreen");
            intent.putExtra("sType", "zan_num");
            intent.putExtra("zan_num", praiseCount);
            sendBroadcast(intent);
        }

        String fromName = String.valueOf(obj[2]);
        CUser user = app.getService().GetUserByUid("", toWebId);
        if (!fromName.isEmpty() && user != null) {
            String strMsg = fromName + getStringById(R.string.to) + getStringById(R.string.teacher) + getStringById(R.string.zanlayixia);
            String userName = getLocalName();
            if (userName == null || !userName.equals(fromName)) {
                addSystemChat(strMsg);
            }
        }
    }

    /**
     * Result "0" means praise was sent too often. Otherwise, with both teacher and local user
     * known, it plays the +1 animation and adds the local user's chat line.
     */
    public void RtmptNotifySendPraiseRs(Object[] obj) {
        Map paramObj = (Map) obj[0];
        String result = (String) paramObj.get("result");
        if ("0".equals(result)) {
            UIUtils.showToastMessage(KooMainActivity.this, getStringById(R.string.sendzanfrequent), Toast.LENGTH_LONG);
        } else {
            CUser user = CUserList.getInstance().getTeacher();
            if (user != null) {
                CUser localUser = CUserList.getInstance().getLocalUser();
                if (localUser != null) {
                    if (zanPlusOneAnimatorUtils != null) {
                        zanPlusOneAnimatorUtils.playAnim();
                    }

                    String userName = getLocalName();
                    String strMsg = userName + getStringById(R.string.to) + getStringById(R.string.teacher) + getStringById(R.string.zanlayixia);
                    addSystemChat(strMsg);

                }
            }
        }
    }


    /**
     * Past messages are added without barrage copies and with account type 0.
     */
    public void RtmptNotifyGetHistoryChatMsg(Object[] obj) {
        ArrayList array = (ArrayList) obj[0];
        String message;
        String userName;
        String sendTime;
        String userType;
        String strMsg;

        for (Object object : array) {

            Map<String, String> map = (Map<String, String>) object;

            message = String.valueOf(map.get("message"));
            userName = String.valueOf(map.get("userName"));
            sendTime = String.valueOf(map.get("sendTime"));
            userType = String.valueOf(map.get("userType"));

            strMsg = message;
            AddChatMessage(new ChatEntity(userName, ToolsUtils.GetContentByHtml(strMsg), ToolsUtils.str2Int(userType), 0, sendTime), false);
        }

    }

    /**
     * obj[0] is the URL, obj[1] the status ("1" plays, "0" stops) and obj[2] the name. Views
     * refresh whatever the status, and an open full-screen whiteboard is told.
     */
    public void RtmptNotifyPlayMusic(Object[] obj) {
        String sUrl = String.valueOf(obj[0]);
        String sStatus = String.valueOf(obj[1]);
        String sName = String.valueOf(obj[2]);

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

    /**
     * Redraws one shape by id and type, and forwards it to an open full-screen whiteboard.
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

    public void RtmptNotifyOnLaserPenInfo(Object[] obj) {
        Map<String, Object> mapObj = (Map<String, Object>) obj[1];
        boolean bShowPen = true;
        // Type 1 hides the pen; any other type shows and moves it.
        if (((Integer) mapObj.get("type")).intValue() == 1)//隐藏激光笔
        {
            bShowPen = false;
        }

        double dOrgX = 0.0;
        double dOrgY = 0.0;

        if (bShowPen) {
            Img_LightPen.setVisibility(View.VISIBLE);

            // x and y scale the original page size. With xOff 20, original width 1000, x 0.5 and
            // width scale 0.36, the pen goes to 20 + 1000·0.5·0.36 = 200 px. The 500 ms move
            // starts at the previous point and stays at the end (fill after).
            dOrgX = (Double) mapObj.get("x");
            dOrgY = (Double) mapObj.get("y");

            RectInfo rt = Img_WhiteBoard.rectInfo();
            int nToX = (int) (rt.getXOff() +
                    rt.getOrgWidth() * dOrgX * rt.getfWidthScale());
            int nToY = (int) (rt.getYOff() +
                    rt.getOrgHeight() * dOrgY * rt.getfHeightScale());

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
     * Clears all shapes of the shown board and tells an open full-screen whiteboard.
     */
    public void RtmptNotifyClearShapesBC(Object[] obj) {
        Map<String, Object> objMap = (Map<String, Object>) obj[0];

        String pageID = ((String) objMap.get("PageID")).toString();

        Img_WhiteBoard.clearAllShapeData();
        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "ClearShapesBC");
            sendBroadcast(intent);
        }
    }

    /**
     * Shapes for pageId have arrived; the view adds them to the current page, and a full-screen
     * whiteboard is told too.
     */
    public void RtmptNotifyGetShapesRS(Object[] obj) {
        String pageId = obj[0].toString();
        Img_WhiteBoard.addCurPageShape(pageId);
        Log.d("KooMainActivity", "RtmptNotifyGetShapesRS: " + pageId);

        if (fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "addCurPageShape");
            intent.putExtra("pageId", pageId);
            sendBroadcast(intent);
        }

    }

    /**
     * obj fields: 0 uid, 1 name, 2 stream index, 3 mic, 4 camera, 5 user type, 6 and 7 device
     * values. Only the teacher matters here. An open camera plays the stream; otherwise the state
     * falls back to no teacher, and playback stops if both mic and camera are off.
     */
    public void RtmptNotifyVideoStatus(Object[] obj) {
        String uid = String.valueOf(obj[0]);
        String name = String.valueOf(obj[1]);
        String index = String.valueOf(obj[2]);

        int micStatus = ToolsUtils.str2Int(String.valueOf(obj[3]));
        int cameraStatus = ToolsUtils.str2Int(String.valueOf(obj[4]));
        int userType = ToolsUtils.str2Int(String.valueOf(obj[5]));

        int equipmentType = ToolsUtils.str2Int(String.valueOf(obj[6]));
        int deviceType = ToolsUtils.str2Int(String.valueOf(obj[7]));

        if (userType == BaseClassParams.userType_Teacher) {
            if (cameraStatus == BaseClassParams.cameraStatus_Open) {
                UpdateClassState(ToolsUtils.ClassState.AVIDEO);
                playMedia(obj);
            } else {
                UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
                if (micStatus == BaseClassParams.micStatus_NotOpen && cameraStatus == BaseClassParams.cameraStatus_NotOpen) {
                    SDLAdapterJni.StopVodMedia("");
                    setLoadingVisable(false);
                }
            }
        }
    }

    public void RtmptNotifyAudiotatus(Object[] obj) {
        String uid = String.valueOf(obj[0]);
        String name = String.valueOf(obj[1]);
        String index = String.valueOf(obj[2]);

        int micStatus = ToolsUtils.str2Int(String.valueOf(obj[3]));
        int cameraStatus = ToolsUtils.str2Int(String.valueOf(obj[4]));
        int userType = ToolsUtils.str2Int(String.valueOf(obj[5]));

        int equipmentType = ToolsUtils.str2Int(String.valueOf(obj[6]));
        int deviceType = ToolsUtils.str2Int(String.valueOf(obj[7]));

        if (userType == BaseClassParams.userType_Teacher) {
            // A teacher mic opened without the camera plays the stream in the audio state.
            if (micStatus == BaseClassParams.micStatus_Open && cameraStatus != BaseClassParams.cameraStatus_Open) {
                if (cameraStatus == BaseClassParams.cameraStatus_Open) {
                    UpdateClassState(ToolsUtils.ClassState.AVIDEO);

                } else {
                    UpdateClassState(ToolsUtils.ClassState.AUDIO);
                }

                playMedia(obj);
            } else {
                UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
                if (micStatus == BaseClassParams.micStatus_NotOpen && cameraStatus == BaseClassParams.cameraStatus_NotOpen) {
                    SDLAdapterJni.StopVodMedia("");
                    setLoadingVisable(false);
                }
            }
        } else if (userType == BaseClassParams.userType_Student) {
            if (micStatus == BaseClassParams.micStatus_Open) {

                UIUtils.showToastMessage(KooMainActivity.this, getStringById(R.string.nolistenerStudentTip), Toast.LENGTH_LONG);
            }
        } else if (userType == BaseClassParams.userType_Assistant) {//有权限的管理员
            if (micStatus == BaseClassParams.micStatus_Open) {
                UIUtils.showToastMessage(KooMainActivity.this, getStringById(R.string.nolistenerAdminTip), Toast.LENGTH_LONG);
            }
        }

    }

    /**
     * Native player calls run on a new thread. The loading overlay shows until LiveHandler
     * receives SDLREADY or playError, and the surface is resized only while the app is not in
     * background.
     */
    private void playMedia(Object[] obj) {
        String uid = String.valueOf(obj[0]);
        String name = String.valueOf(obj[1]);
        String index = String.valueOf(obj[2]);

        int micStatus = ToolsUtils.str2Int(String.valueOf(obj[3]));
        int cameraStatus = ToolsUtils.str2Int(String.valueOf(obj[4]));
        int userType = ToolsUtils.str2Int(String.valueOf(obj[5]));
        int equipmentType = ToolsUtils.str2Int(String.valueOf(obj[6]));
        int deviceType = ToolsUtils.str2Int(String.valueOf(obj[7]));

        SDLAdapterJni.isPlaying = true;

        ToolsUtils.log("playMedia " + index);
        new Thread() {
            @Override
            public void run() {
                ToolsUtils.log("statuc:playMedia " + index);
                SDLAdapterJni.AddLiveMediaPlayer(uid, name, userType, micStatus, cameraStatus, index, null, "liveV" + uid, true, BaseClassParams.DeskShareStatus_NO, 0, KooMainActivity.this.handler);
                ToolsUtils.changePlayStatus(BaseClassParams.PLAY_STATUS_LOADING);
                SDLAdapterJni.StartPlayMedia(uid);

                if (!LiveStatus.isRunBack) {
                    SDLAdapterJni.onNativeResize(SDLSurface.mWidth, SDLSurface.mHeight, 353701890);
                    SDLAdapterJni.onNativeSurfaceChanged();
                }
            }
        }.start();

        setLoadingVisable(true);

    }

    /**
     * Applies only to media type 3. With a known teacher, it shows the video area and plays the
     * named desk stream on a new thread. After starting, it releases SDLAdapterJni.sempPlayVod and
     * posts SDLREADY with the native video size, so LiveHandler sizes the surface.
     */
    public void RtmptNotifyOpenDesktopShareBC(Object[] obj) {
        if (BaseClassParams.classType == 3) {
            Map<String, Object> map = (Map<String, Object>) obj[0];

            BaseClassParams.DeskVideoName = (String) map.get("streamname");

            CUser user = CUserList.getInstance().getTeacher();
            if (user != null) {
                sdlVideoPlayerId.setVisibility(View.VISIBLE);
                setLogoVisable(sdlVideoPlayerId.getVisibility());
                BaseClassParams.play_sharedesk_status = BaseClassParams.PLAY_SHAREDESK_STATUS_OPEN;
                new Thread() {
                    @Override
                    public void run() {
                        SDLAdapterJni.AddLiveMediaPlayer(user.getUserId(), user.getUserName(), user.getUserType(), 0, 0, "", null, BaseClassParams.DeskVideoName, true, BaseClassParams.DeskShareStatus_OK, 0, handler);
                        ToolsUtils.changePlayStatus(BaseClassParams.PLAY_STATUS_LOADING);
                        SDLAdapterJni.StartPlayMedia(user.getUserId());

                        if (KooMainActivity.this.handler != null) {
                            SDLAdapterJni.sempPlayVod.release();
                            Message msg = new Message();
                            msg.what = SDLAdapterJni.SDLREADY;
                            Bundle data = new Bundle();
                            data.putInt("w", SDLAdapterJni.videoWidth);
                            data.putInt("h", SDLAdapterJni.videoHeight);
                            msg.setData(data);
                            handler.sendMessage(msg);

                            if (!LiveStatus.isRunBack) {
                                SDLAdapterJni.onNativeResize(SDLSurface.mWidth, SDLSurface.mHeight, 353701890);
                                SDLAdapterJni.onNativeSurfaceChanged();
                            }
                        }
                    }
                }.start();
                setLoadingVisable(true);
            }
        }
    }


    /**
     * Stops the desk stream and falls back to the no-teacher state when a teacher is known.
     */
    public void RtmptNotifyCloseDesktopShareBC(Object[] obj) {
        BaseClassParams.play_sharedesk_status = BaseClassParams.PLAY_SHAREDESK_STATUS_CLOSE;
        CUser user = CUserList.getInstance().getTeacher();
        if (user != null) {
            SDLAdapterJni.StopVodMedia("");
            UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
            setLogoVisable(sdlVideoPlayerId.getVisibility());
            setLoadingVisable(false);
        }
    }


    public void RtmptNotifyUserIn(Object[] obj) {
        int userType = ToolsUtils.str2Int(String.valueOf(obj[5]));

        if (userType == BaseClassParams.userType_Teacher) {
        }
    }

    /**
     * Records this user's id, which chat and red-bag messages are compared against.
     */
    public void RtmptNotifyGetUserInfo(Object[] obj) {
        localUserID = String.valueOf(obj[0]);
    }

    /**
     * obj[1] is the user type. When the teacher leaves, the video state resets, loading hides and
     * playback is marked closed.
     */
    public void RtmptNotifyUserOut(Object[] paramObj) {
        String webId = String.valueOf(paramObj[0]);
        int userType = Integer.parseInt(String.valueOf(paramObj[1]));

        if (userType == BaseClassParams.userType_Teacher) {
            curClassState = ToolsUtils.ClassState.NOTEACHER;
            updateVideoView();
            setLoadingVisable(false);
            ToolsUtils.changePlayStatus(BaseClassParams.PLAY_STATUS_CLOSE);
        }
    }

    public void RtmptNotifySendGiftResultFun(Object[] paramObj) {
        UIUtils.showToastMessage(KooMainActivity.this, String.valueOf(paramObj[0]), Toast.LENGTH_LONG);
    }

    /**
     * Result "0" shows the server's description of a failed gift.
     */
    public void RtmptNotifySendGiftRs(Object[] paramObj) {
        Map<String, String> giftObj = (Map<String, String>) paramObj[0];
        if (giftObj != null) {
            String result = giftObj.get("result");
            if ("0".equals(result)) {
                UIUtils.showToastMessage(KooMainActivity.this, giftObj.get("desc"), Toast.LENGTH_LONG);
            }
        }
    }

    public void RtmptNotifyAddFileAttach(Object[] paramObj) {
    }

    public void RtmptNotifydelFileAttach(Object[] type) {
    }

    public void RtmptNotifyHandUpBC(Object[] paramsObj) {

        String status = String.valueOf(paramsObj[0]);
        String sTip = String.valueOf(paramsObj[1]);

        if (status.equals("1")) {
        }
    }

    /**
     * obj[0] true opens the question activity with type obj[1], and isShareCourse keeps playback
     * alive through onStop. false tells an open question screen to stop.
     */
    public void RtmptNotifyStartVoting(Object[] obj) {

        Boolean bStart = (Boolean) obj[0];
        if (bStart) {
            isShareCourse = true;
            Intent intent = new Intent(KooMainActivity.this, KooQuestionSelectActivity.class);
            intent.putExtra("type", String.valueOf(obj[1]));
            startActivityForResult(intent, REQUEST_STARTVOTING);
        } else {
            Intent intent = new Intent("action.answerQuestion");
            intent.putExtra("action", "stop");
            sendBroadcast(intent);
        }
    }

    /**
     * Forwards a vote's type, choice and user name to the question screen.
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
     * Stores the page-control flag and tells an open full-screen whiteboard.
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
     * Status "1" grants the mic: the grant is acknowledged to the server with the device type, and
     * a raised hand is lowered with its timer cancelled. Status "0" revokes it.
     */
    public void RtmptNotifyOSMPermitBC(Object[] obj) {
        String sUName = String.valueOf(obj[0]);
        String sUID = String.valueOf(obj[1]);
        String deviceType = String.valueOf(obj[2]);
        String status = String.valueOf(obj[3]);

        if (status.equals("1")) {
            UIUtils.showToastMessage(KooMainActivity.this, getStringById(R.string.openmic), Toast.LENGTH_LONG);
            app.getService().ClientInvokeStudentForOpenMediaPermitRs(deviceType, "1");
            if (BaseClassParams.handStatus == "1") {
                app.getService().ClientInvokeHandUpOrDownRequest("0");
                BaseClassParams.handStatus = "0";
                handUpTimer.cancel();
                updataHandStatus();
            }
            openLocalSpeak();
        } else if (status.equals("0")) {
            UIUtils.showToastMessage(KooMainActivity.this, getStringById(R.string.closemic), Toast.LENGTH_LONG);
            closeLocalSpeak();
        }

    }

    public void RtmptNotifyAddFileAttachList(Object[] obj) {
    }

    /**
     * The class has ended on the server; the screen leaves as a user exit.
     */
    public void RtmptNotifyClassQuite(Object[] obj) {

        GotoLoginActivity(RoomUtils.ClassStatus.UserExitClass);
    }

    /**
     * Clears documents, shapes, users and chat for a fresh session, and lowers a raised hand.
     */
    public void RtmptNotifyCleanData(Object[] obj) {
        DocsList.getInstance().RemoveAllDocs();
        DocsList.getInstance().RemoveAllshapes();
        CUserList.getInstance().removeAllUser();
        if (Img_WhiteBoard != null) {
            Img_WhiteBoard.clearAllShapeData();
        }

        if (chatAdapter != null) {
            chatAdapter.clearAllMessage();
        }

        if ((BaseClassParams.handStatus == "1")) {
            app.getService().ClientInvokeHandUpOrDownRequest("0");
            BaseClassParams.handStatus = "0";
            handUpTimer.cancel();
            updataHandStatus();
        }

        closeLocalSpeak();
    }

    /**
     * isOpen "0" turns barrage off and any other value turns it on; a missing key changes nothing.
     */
    public void RtmptNotifyBarrageControlBC(Object[] obj) {
        if (obj != null) {
            Map<String, Object> map = (Map<String, Object>) obj[0];
            String isOpen = (String) map.get("isOpen");
            if (isOpen != null) {
                switchDanmu(!isOpen.equals("0"));
            }
        }
    }

    public void RtmptNotifyUIInfo(Object[] obj) {
        String ShowMsg = String.valueOf(obj[0]);
        UIUtils.showToastMessage(KooMainActivity.this, ShowMsg, Toast.LENGTH_LONG);
    }

    public void RtmptPublishNoticeBC(Object[] obj) {
        Map<String, Object> map = (Map<String, Object>) obj[0];
        String message = String.valueOf(map.get("message"));
        String username = String.valueOf(map.get("username"));
        String msgTxt = String.valueOf(map.get("txt"));
        String type = String.valueOf(map.get("type"));
        // Type 1 shows the notice and type 0 hides it. The height is estimated from the text with
        // widths 7 and 14 and line height 18 (dip) inside the screen width minus 50 dip. Above 50
        // dip it is capped at 50 and the banner scrolls, so an estimate of 54 becomes 50.
        if ("1".equals(type)) {
            WindowManager wm = this.getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            int maxWidth = UIUtils.px2dip(KooMainActivity.this, width);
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
            linearParams.height = UIUtils.dip2px(KooMainActivity.this, resultHeight);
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
     * Status "1" opens a new offer with its id and a toast. Any other status ends the offer (5).
     */
    public void RtmptNotifyeLuckyMoneyBC(Object[] obj) {
        Map<String, Object> map = (Map<String, Object>) obj[0];
        String result = String.valueOf(map.get("status"));
        if ("1".equals(result)) {
            redBagEntity = new RedBagEntity();
            redBagEntity.setLuckyMoneyId(String.valueOf(map.get("luckyMoneyId")));
            updateRebBagsView(1);
            UIUtils.showToastMessage(KooMainActivity.this, getStringById(R.string.redbagcome), Toast.LENGTH_LONG);
        } else {
            updateRebBagsView(5);
        }
    }

    /**
     * Result "0" is a win. Details are stored and shown only if the id matches the current offer;
     * any other result shows the failure view.
     */
    public void RtmptNotifyGrabLuckyMoneyRS(Object[] obj) {
        Map<String, Object> map = (Map<String, Object>) obj[0];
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
     * Announces a grab in chat; the local user's line gets type -1.
     */
    public void RtmptNotifyGrabLuckyMoneyBC(Object[] obj) {
        Map<String, Object> map = (Map<String, Object>) obj[0];
        String userName = String.valueOf(map.get("userNick"));
        String num = String.valueOf(map.get("num"));
        String msg = getStringById(R.string.systip) + getStringById(R.string.iget) + num + getStringById(R.string.igetredbags);
        String userID = String.valueOf(map.get("userId"));
        if (userID.equals(localUserID)) {
            AddChatMessage(new ChatEntity(userName, msg, -1, 0, ""), false);
        } else {
            AddChatMessage(new ChatEntity(userName, msg, 0, 0, ""), false);
        }


    }

    /**
     * Hides all three red-bag panels, then shows one according to the new and previous status. 1
     * shows the offer, 2 the spinner, 3 the win, 4 the failure. 5 shows failure after an offer or
     * a failure, and the win after a win. Statuses 2 to 5 show nothing when the previous status is
     * 0 (prompt closed). Results leave full screen.
     */
    private void updateRebBagsView(int status) {


        grabredbagsfl.setVisibility(View.INVISIBLE);
        grabredbags_failiv.setVisibility(View.INVISIBLE);
        grabredbags_successfl.setVisibility(View.INVISIBLE);

        if (status == 5) {
            if (grabRedBagsStatus == 0) {
            } else if (grabRedBagsStatus == 1 || grabRedBagsStatus == 4) {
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
            if (grabRedBagsStatus == 0) {
            } else {
                grabredbagsfl.setVisibility(View.VISIBLE);
                open_redbagsbbtn.setVisibility(View.INVISIBLE);
                open_regbagsanim.setVisibility(View.VISIBLE);
            }
        } else if (status == 3) {
            if (grabRedBagsStatus == 0) {
            } else {
                grabredbags_successfl.setVisibility(View.VISIBLE);
                if (redBagEntity != null) {
                    grabBagsNum_tv.setText(redBagEntity.getNum());
                    redbagdesc_tv.setText(redBagEntity.getLuckyMoneyDesc());
                    redbagsValidity_tv.setText(getStringById(R.string.redbagvalidity) + " " + redBagEntity.getValidity());
                }
                exitFullScreen();
            }
        } else if (status == 4) {
            if (grabRedBagsStatus == 0) {
            } else {
                grabredbags_failiv.setVisibility(View.VISIBLE);
                exitFullScreen();
            }
        } else if (status == 0) {
            open_redbagsbbtn.setVisibility(View.VISIBLE);
            open_regbagsanim.setVisibility(View.INVISIBLE);

        }

        grabRedBagsStatus = status;
        Log.d("KooMainActivity", "updateRebBagsView: " + grabRedBagsStatus);
    }

    /**
     * Asks whichever full-screen activity is open to close, so the red-bag panel is visible.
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
     * Turning barrage off also drops the queued and displayed barrage views.
     */
    private void switchDanmu(boolean flag) {
        if (!flag) {
            BaseClassParams.isDanMu = false;
            textViewQueue.clear();
            if (barrage_layout != null) {
                barrage_layout.removeAllViews();
            }
        } else {
            BaseClassParams.isDanMu = true;
        }

        BaseClassParams.isDanMu = flag;
    }

    /**
     * Leaves the class once, guarded by isGoBack. It logs out and releases the service and native
     * adapter, clears adapters, queues and documents, sets the result, frees resources, destroys
     * both web views, closes any full-screen activity and finishes.
     */
    private void GotoLoginActivity(RoomUtils.ClassStatus callBackResult) {
        if (!isGoBack) {
            isGoBack = true;
            closeEnterLoadingView();
            LogUtil.i("testBug GotoLoginActivity...");
            ModulePermisionData.exparam = null;
            SDLAdapterJni.isPlaying = false;
            if (app != null && app.getService() != null) {
                app.getService().ClientInvokeLogOut();
                app.setService(null);
            }

            if (app != null && app.getAvJni() != null) {
                app.getAvJni().ReleaseJni();
            }

            if (app != null) {
                app.resetData();
            }

            if (bottomBtnGridviewAdapter != null) {
                bottomBtnGridviewAdapter.clearAllDatas();
            }
            bottomBtnGridviewAdapter = null;

            if (chatAdapter != null) {
                chatAdapter.clearAllMessage();
            }
            chatAdapter = null;

            if (giftAnimQueue != null) {
                giftAnimQueue.clear();
            }
            giftAnimQueue = null;

            if (barrage_layout != null) {
                barrage_layout.removeAllViews();
            }
            barrage_layout = null;

            if (textViewQueue != null) {
                textViewQueue.clear();
            }
            textViewQueue = null;

            BaseClassParams.setParamDefaultVal();

            DocsList.getInstance().RemoveAllDocs();
            DocsList.getInstance().RemoveAllshapes();

            if (Img_WhiteBoard != null) {
                Img_WhiteBoard.clearAllShapeData();
                UIUtils.loadDrawableImage(R.drawable.whiteboard, Img_WhiteBoard);
            }

            Intent intentReturn = new Intent();
            // The result code is the ordinal of ClassStatus, so the caller learns why the class
            // closed.
            setResult(callBackResult.ordinal(), intentReturn);
            SDLAdapterJni.destoryLiveSDLMain();

            toFinishFree();

            if (topMsgTV != null) {
                topMsgTV.destroy();
            }

            if (webview != null) {
                // Everything under the window's root view is removed before the overlay web view
                // is destroyed.
                FrameLayout parentFrameLayout = (FrameLayout) webview.getRootView();
                parentFrameLayout.removeAllViews();
                webview.destroy();
            }

            if (fullType == FullType.videofull) {
                Intent intent = new Intent("action.videofullscreen");
                intent.putExtra("sType", "exit");
                sendBroadcast(intent);
            } else if (fullType == FullType.whitefull) {
                Intent intent = new Intent("action.wbfull.pageturn");
                intent.putExtra("sType", "exit");
                sendBroadcast(intent);

            }

            finish();
            LogUtil.i("testBug GotoLoginActivity... -> finish");
            BaseClassParams.isPlayGK = false;
        }
    }

    private boolean isWBFullScreen() {
        return fullType == FullType.whitefull;
    }

    private boolean isVideoFullScreen() {
        return fullType == FullType.videofull;
    }

    /**
     * True when the teacher is known and the camera is open; the mic check below works the same
     * way.
     */
    private boolean isTeacherPublicVideo() {
        CUser user = CUserList.getInstance().getTeacher();
        return (user != null && user.getCamerStatus() == BaseClassParams.cameraStatus_Open);
    }

    private boolean isTeacherPublicAudio() {
        CUser user = CUserList.getInstance().getTeacher();
        return (user != null && user.getMicStatus() == BaseClassParams.micStatus_Open);
    }

    private String getStringById(int resId) {
        return KooData.getString(KooMainActivity.this, resId);
    }

    /**
     * Forwards the request to an open full screen, then hides both local overlays. When visible is
     * requested, the video overlay shows only while the class is live (classMode 1) and the media
     * type is not 1; type 1's whiteboard overlay stays hidden.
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
        if (visable) {
            if (BaseClassParams.classMode == 1) {
                if (BaseClassParams.classType == 1) {
                    view_wbvideo_loading.setVisibility(View.INVISIBLE);
                } else {
                    view_video_loading.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * This user's display name: p field 3 or exStr field 2, the same fields login sends as the
     * name.
     */
    private String getLocalName() {
        String userName = "";
        if (BaseClassParams.verifyType == "VERIFYTYPE_P") {
            userName = ToolsUtils.getExStrParames(roomParams.p, 3);
        } else {
            userName = ToolsUtils.getExStrParames(roomParams.exStr, 2);
        }
        return userName;
    }

    /**
     * System notices use the system-chat label as sender and type -2.
     */
    private void addSystemChat(String msg) {
        AddChatMessage(new ChatEntity(getStringById(R.string.systemchat), msg, -2, 0, ""), false);
    }

    private void setLogoVisable(int visable) {
    }

    /**
     * Applies to one customer value only. Each call cancels a pending timer and schedules a new
     * 3000 ms one. If it fires, PPTLOADING reaches LiveHandler and an open full-screen whiteboard
     * shows the loading hint; the task checks handler because teardown sets it to null.
     */
    private void startPPTLoadingDelyTime() {
        if (handler != null && "koo".equals(BaseClassParams.CUSTOMER)) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = SDLAdapterJni.PPTLOADING;
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                        if (delayLoadingTimer != null) {
                            delayLoadingTimer = null;
                        }
                    }
                }
            };

            if (delayLoadingTimer != null) {
                delayLoadingTimer.cancel();
            }
            delayLoadingTimer = new Timer();
            delayLoadingTimer.schedule(task, 3000);
        }
    }

    /**
     * Stops the timer and tells the full-screen whiteboard to hide the hint.
     */
    private void cancelPPTLoadingTime() {
        if ("koo".equals(BaseClassParams.CUSTOMER)) {
            if (delayLoadingTimer != null) {
                delayLoadingTimer.cancel();
            }
            delayLoadingTimer = null;
            setPPTLoadingVisibility(false);
        }
    }

    private void setPPTLoadingVisibility(boolean bool) {
        if ("koo".equals(BaseClassParams.CUSTOMER) && isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "pptloading");
            intent.putExtra("bool", bool);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onNetworkChangeToMobile() {
        // Outside the isKOO() branch, switching to mobile data marks Wi-Fi as lost.
        if (!ToolsUtils.isKOO()) {
            BaseClassParams.isWifi = false;
        }
    }

    @Override
    public void onNetworkUnavailable() {
    }

    @Override
    public void onNetworkChangeToWifi() {
        BaseClassParams.isWifi = true;
        // Restarts only when netWorkType is 1. Events drop in pairs within one second: events at
        // 0, 0.4 and 5 s restart, skip, then restart, because the skip clears downTime.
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
     * Leaves the class 100 ms after another component calls exit through MainActivityInvoke.
     */
    @Override
    public void exit() {
        handler.postDelayed(new Runnable() {
            public void run() {
                GotoLoginActivity(RoomUtils.ClassStatus.UserExitClass);
            }
        }, 100);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Acts only when rotation is allowed. Landscape with isVertical false records vertical and
        // asks for portrait again. Otherwise the whiteboard opens full screen with isRotate true
        // and the same extras as the full-screen button.
        if (BaseClassParams.isRotate) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            }

            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!BaseClassParams.isVertical) {
                    BaseClassParams.isVertical = true;
                    UIUtils.SetActivityVerticalScreen(KooMainActivity.this, true);
                } else {
                    ToolsUtils.setFullTrue();
                    fullType = FullType.whitefull;
                    BaseClassParams.isTouchMove = false;
                    if (app != null) {
                        app.setSdlVideoPlayerId(sdlVideoPlayerId);
                    }
                    Intent intent = new Intent(KooMainActivity.this, KooWhiteBFullSActivity.class);
                    intent.putExtra("UserName", teacherName);
                    intent.putExtra("classTitle", topMiddletxt.getText());
                    intent.putExtra("state", curClassState);
                    intent.putExtra("isRotate", true);
                    intent.putExtra("whiteBoardScale", whiteBoardScale);


                    if (BaseClassParams.classType == 1) {
                        intent.putExtra("visable", view_wbvideo_loading.getVisibility() == View.VISIBLE);
                    } else {
                        intent.putExtra("visable", view_video_loading.getVisibility() == View.VISIBLE);

                    }

                    UIUtils.setOrientationListener(mOrientationListener, false);
                    startActivityForResult(intent, REQUEST_WBFSCREEN);
                }
            }
        }
    }

    private void updateMusicView() {
        // The rotation is built once and reused: one linear turn every 3000 ms, repeating forever.
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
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
     * Hides every overlay, then shows one by curClassState. No class and no teacher show the user
     * picture. Audio shows the wave (the user picture during desk sharing). Video shows the
     * surface unless audio-only mode is on. Playing music replaces them all with the music view.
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
        if (curClassState == ToolsUtils.ClassState.NOLIVING) {
            new_videouser.setVisibility(View.VISIBLE);
        } else if (curClassState == ToolsUtils.ClassState.NOTEACHER) {
            new_videouser.setVisibility(View.VISIBLE);
        } else if (curClassState == ToolsUtils.ClassState.AUDIO) {
            if (ToolsUtils.isShareDesk()) {
                new_videouser.setVisibility(View.VISIBLE);
            } else {
                new_videoaudo.setVisibility(View.VISIBLE);
                isShowAudioWare(true);
                videolayout.setBackgroundColor(getResources().getColor(R.color.audiobg));
                new_switchLayoutBtn.setVisibility(View.INVISIBLE);
            }
        } else if (curClassState == ToolsUtils.ClassState.AVIDEO) {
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

    /**
     * The wave view's background is used as a frame animation, cached on first use. It starts
     * looping only if not already running; otherwise it is stopped.
     */
    private void isShowAudioWare(boolean visable) {
        if (audioanim == null) {
            audioanim = (AnimationDrawable) audio_wave_anim_iv.getBackground();
        }

        if (visable && !audioanim.isRunning()) {
            audioanim.setOneShot(false);
            audioanim.start();
        } else {
            if (audioanim.isRunning()) {
                audioanim.stop();
            }
        }

    }

    /**
     * A null or empty URL does nothing.
     */
    private void popWebView(String url) {
        if (url != null && !"".equals(url)) {
            webview.loadUrl(url);
            webview.setVisibility(View.VISIBLE);
            webView_fl.setVisibility(View.VISIBLE);

        }
    }

    /**
     * A tap on the board area behaves like a tap on the big pane.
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
     * Swipes turn pages only in the whiteboard layout; left passes true, right passes false.
     */
    @Override
    public void onFlingToLeft() {
        if (BaseClassParams.WbandVideoLayouttYPE != BaseClassParams.VIDELLAYOUT) {
            Img_WhiteBoard.flipTurnPageNew(true);
        }
    }

    @Override
    public void onFlingToRight() {
        if (BaseClassParams.WbandVideoLayouttYPE != BaseClassParams.VIDELLAYOUT) {
            Img_WhiteBoard.flipTurnPageNew(false);
        }
    }

    /**
     * Creates the server client, routes its messages to ServerHandler, stores it in app and logs
     * in with the exStr or p fields. A null roomParams skips all of it.
     */
    private void startLocalServer() {
        if (roomParams != null) {
            liveServer = new AppRtmptHandlerServer();
            serverHandler = new ServerHandler();
            liveServer.setHandler(serverHandler);
            app.setService(liveServer);

            if (BaseClassParams.verifyType == "VERIFYTYPE_EXTR") {
                BaseClassParams.webUserType = ToolsUtils.getExStrParames(roomParams.exStr, 3);
                app.getService().login(roomParams.classId, ToolsUtils.getExStrParames(roomParams.exStr, 1), ToolsUtils.getExStrParames(roomParams.exStr, 2), "0", ToolsUtils.getExStrParames(roomParams.exStr, 0), "", roomParams.sep, KooMainActivity.this);
            } else {
                BaseClassParams.webUserType = ToolsUtils.getExStrParames(roomParams.p, 4);
                app.getService().login(roomParams.classId, ToolsUtils.getExStrParames(roomParams.p, 2), ToolsUtils.getExStrParames(roomParams.p, 3), "0", ToolsUtils.getExStrParames(roomParams.p, 0), userInfoStr, roomParams.sep, KooMainActivity.this);
            }
        }

    }

    /**
     * Usage reporting runs only for the customer this check accepts, and starts or stops with the
     * live state in updateReportStatus.
     */
    private void initReportStatus() {
        if (ToolsUtils.isXDF_shark()) {
            UserLiveReport.getInstance().initData(this, roomParams.proObj, roomParams.classId, localWebId, roomParams.sep, BaseClassParams.proDataInterval);
        }
    }

    private void updateReportStatus() {
        if (ToolsUtils.isXDF_shark()) {
            if (ToolsUtils.isClassLiving()) {
                UserLiveReport.getInstance().start();
            } else {
                UserLiveReport.getInstance().reportProForClassStop();
                UserLiveReport.getInstance().stop();
            }
        }

    }

    /**
     * Final usage report and stop, sent on every exit.
     */
    private void leaveForReport() {
        UserLiveReport.getInstance().reportProForClassStop();
        UserLiveReport.getInstance().stop();
    }

    /**
     * The whiteboard advert shows only while the class is not live and an advert has been loaded.
     */
    private void updateWhiteBoardAD() {
        if (!ToolsUtils.isClassLiving() && mWhiteBoardADView.isHasData()) {
            mWhiteBoardADView.setVisibility(View.VISIBLE);
        } else {
            mWhiteBoardADView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the http scheme when the URL does not start with "http". It shows the page with the
     * class title and hides the toolbar so the ad view is not covered.
     */
    private void setADWebViewUrl(String url) {
        if (null != url) {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            mAdWebView.showWeb(url);
            mAdWebView.showTitle(classTitle);
            mAdWebView.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.INVISIBLE);
            UIUtils.setStatusStyle(this, R.color.primary_dark);
            new_classstatus.setVisibility(toolbar.getVisibility());
        }
    }

    /**
     * From API 33, a dynamic receiver needs an export flag and is registered non-exported. Older
     * versions restrict senders by the internal broadcast permission.
     */
    private void initReceiver() {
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
     * Only while playing and in foreground: stops the stream, shows loading and restarts 500 ms
     * later.
     */
    private void reStartLive() {
        if (SDLAdapterJni.isPlaying && !LiveStatus.isRunBack) {
            SDLAdapterJni.StopVodMedia("");
            ToolsUtils.changePlayStatus(BaseClassParams.PLAY_STATUS_LOADING);
            setLoadingVisable(true);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    SDLAdapterJni.StartPlayMedia("");
                }
            }, 500);
        }
    }

    /**
     * Returns false only when the user is not free-flow and ToolsUtils.is4GCanPlay() refuses;
     * playback then exits through the service. Free-flow users get a hint, and others get a
     * data-usage hint when off Wi-Fi.
     */
    private boolean checkNet() {
        boolean isCanPlay = true;
        if (ToolsUtils.isNeedPlayFreeFlowUser()) {
            UIUtils.showToastMessage(KooMainActivity.this, R.string.tipfreeplay, Toast.LENGTH_SHORT);
        } else {
            if (!ToolsUtils.is4GCanPlay()) {
                exitPlay();
                isCanPlay = false;
            } else {
                if (!BaseClassParams.isWifi) {
                    UIUtils.showToastMessage(KooMainActivity.this, R.string.useupflow, Toast.LENGTH_SHORT);
                }
            }
        }
        return isCanPlay;
    }

    private void exitPlay() {
        if (KooData.getInstance().getService() != null) {
            KooData.getInstance().getService().exitPlayByOnlyWifiPlay();
        }
    }

    /**
     * Network notice carrying netWorkType, 0 if missing. Wi-Fi state is refreshed. Type 1 restarts
     * the stream when checkNet allows; other types only run checkNet, which may stop playback.
     */
    public class GKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int netWorkType = intent.getIntExtra("netWorkType", 0);

            BaseClassParams.isWifi = ToolsUtils.isWifi(KooMainActivity.this);
            BaseClassParams.netWorkType = netWorkType;

            if (netWorkType == 1) {
                if (checkNet()) {

                    if (ToolsUtils.isNeedPlayFreeFlowUser()) {
                        UIUtils.showToastMessage(KooMainActivity.this, R.string.tipfreeplay, Toast.LENGTH_SHORT);
                    }

                    reStartLive();
                }
            } else {
                if (!checkNet()) {
                }
            }
        }
    }

    /**
     * Runs server callbacks on the main thread, where startLocalServer creates it. A message with
     * the code checked below carries a method name and a serialized parameter. getMethod finds
     * only public methods, so the RtmptNotify methods must stay public and take exactly Object[].
     * Unknown names and thrown exceptions are only logged.
     */
    class ServerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 65552) {
                Bundle bundle = msg.getData();
                String methodName = bundle.getString("method");
                try {
                    // 按方法名反射调用对应的回调
                    Method method = KooMainActivity.this.getClass().getMethod(methodName, Object[].class);
                    Serializable obj = bundle.getSerializable("param");
                    // obj has a non-array static type, so invoke passes it as the single argument
                    // instead of spreading it, and the Object[] payload arrives intact.
                    method.invoke(KooMainActivity.this, obj);
                } catch (Exception e) {
                    LogUtil.i("MyReceiver[onReceive] : " + methodName + " : " + e.getMessage());
                }
            }
        }

    }

    /**
     * The same reflective dispatch for callbacks delivered as broadcasts, registered in InitUI.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String methodName = bundle.getString("method");
            try {
                Method method = KooMainActivity.this.getClass().getMethod(methodName, Object[].class);
                Object obj = bundle.get("param");
                method.invoke(KooMainActivity.this, obj);
            } catch (Exception e) {
                LogUtil.i("MyReceiver[onReceive] : " + methodName + " : " + e.getMessage());
            }
        }
    }

    /**
     * Handles UI messages from the image loader, timers and the native player. Every case is
     * skipped once app is null after teardown.
     */
    private class LiveHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (KooMainActivity.this.app != null) {

                switch (msg.what) {
                    case MSG_WB_UPDATE: {
                        String sUrlPic = msg.getData().getString("sUrlPic");
                        if (sUrlPic != null && sUrlPic.contains("drawable://")) {
                            return;
                        }

                        String sPageID = app.getWbPageID();
                        Bitmap curBmp = (Bitmap) msg.obj;

                        cancelPPTLoadingTime();

                        // An empty URL on a page id starting with 0001 is the blank board, the id
                        // initData sets. A bitmap sets whiteBoardScale to height/width, and a null
                        // bitmap shows the load-failed image with scale 0.75.
                        if (sUrlPic.isEmpty() && sPageID.startsWith("0001")) {
                            Img_WhiteBoard.setPageBitmap(null, sPageID);
                            UIUtils.loadDrawableImage(R.drawable.whiteboard, Img_WhiteBoard);
                            BaseClassParams.whiteSize_type = 0;
                            whiteBoardScale = 0.5711022272986864;
                        } else if (curBmp != null) {
                            Img_WhiteBoard.setPageBitmap(curBmp, sPageID);

                            BaseClassParams.whiteSize_type = ToolsUtils.getSizeTypeByWH(curBmp.getHeight(), curBmp.getWidth());
                            whiteBoardScale = curBmp.getHeight() * 1.0 / (curBmp.getWidth() * 1.0);
                        } else {
                            UIUtils.loadDrawableImage(R.drawable.loadfailed, Img_WhiteBoard);
                            BaseClassParams.whiteSize_type = 0;
                            whiteBoardScale = 0.75;
                        }

                        updateWhiteBoard();

                        // Caches the page in app so layout switches, returns from full screen and
                        // updateWBPage can redraw it; the flag marks a blank board. An open
                        // full-screen whiteboard redraws from this cache, and otherwise shapes are
                        // requested here.
                        app.setWbData(curBmp, sPageID, sUrlPic.isEmpty());

                        if (isWBFullScreen()) {
                            Intent intent = new Intent("action.wbfull.pageturn");
                            intent.putExtra("sType", "updatePage");
                            sendBroadcast(intent);

                        } else {
                            if (app != null && app.getService() != null) {
                                app.getService().ClientInvokeGetShapesRQFun(sPageID);
                            }
                        }

                    }
                    break;
                    // Page turns from the whiteboard view: the URL is looked up in DocsList and
                    // loaded like a server page change.
                    case BaseClassParams.flipTurnPage: {
                        String pageID = msg.getData().getString("sPageID");
                        String pageUrl = DocsList.getInstance().GetUrlByPageId(pageID);
                        UpdateWhiteBroad(pageUrl, pageID);
                    }
                    break;
                    // Hand-up countdown tick. At 1 second or less, a raised hand is lowered on the
                    // server and the waiting view resets.
                    case 3: {
                        Long finishTime = msg.getData().getLong("finishTime");
                        txtWaitTime.setText(finishTime + "S");
                        if (finishTime <= 1) {
                            if (BaseClassParams.handStatus == "1") {
                                handUpTimer.cancel();
                                BaseClassParams.handStatus = "0";
                                if (app != null && app.getService() != null) {
                                    app.getService().ClientInvokeHandUpOrDownRequest("0");
                                }
                                updataHandStatus();
                            }
                        }
                    }
                    break;
                    case BaseClassParams.notifyTip: {
                        int resId1 = msg.getData().getInt("StringId");
                        UIUtils.showToastMessage(KooMainActivity.this, KooData.getString(KooMainActivity.this, resId1), Toast.LENGTH_LONG);
                    }
                    break;

                    // Line-switch error, prefixed with the current line name.
                    case BaseClassParams.switchlineerror: {
                        int resId = msg.getData().getInt("StringId");
                        UIUtils.showToastMessage(KooMainActivity.this, LineManagerUitls.getInstance().getLineName() + KooData.getString(KooMainActivity.this, resId), Toast.LENGTH_LONG);
                    }
                    break;
                    // The audio/video switch finished. It confirms the new mode, updates the
                    // toggle at switchAVPos, hides loading, clears the in-progress flag and tells
                    // an open full-screen whiteboard.
                    case BaseClassParams.SWITCHAVOVER:
                        if (BaseClassParams.isOnlyAudio) {
                            UIUtils.showToastMessage(KooMainActivity.this, KooData.getString(KooMainActivity.this, R.string.switchaudiook), Toast.LENGTH_LONG);
                        } else {
                            UIUtils.showToastMessage(KooMainActivity.this, KooData.getString(KooMainActivity.this, R.string.switchvideook), Toast.LENGTH_LONG);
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
                    case BaseClassParams.playError:
                        setLoadingVisable(false);
                        break;
                    case SDLAdapterJni.SDLREADY: {
                        int w = 4;

                        // A missing size defaults to 4x3. Any frame no larger than 4x3 is taken as
                        // audio only, so a stream without a real video frame shows the audio
                        // state.
                        if (msg.getData().getInt("w") == 0) {
                            w = 4;
                        } else {
                            w = msg.getData().getInt("w");
                        }

                        int h = 3;

                        if (msg.getData().getInt("h") == 0) {
                            h = 3;
                        } else {
                            h = msg.getData().getInt("h");
                        }

                        if (w <= 4 && h <= 3) {
                            sdlVideoPlayerId.setVisibility(View.INVISIBLE);
                            setLogoVisable(sdlVideoPlayerId.getVisibility());
                            KooMainActivity.this.UpdateClassState(ToolsUtils.ClassState.AUDIO);
                        } else {
                            sdlVideoPlayerId.setVisibility(View.VISIBLE);
                            setLogoVisable(sdlVideoPlayerId.getVisibility());
                            KooMainActivity.this.UpdateClassState(ToolsUtils.ClassState.AVIDEO);
                        }

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sdlSurface.getLayoutParams();

                        double d = nScrollHeight * 1.0 / (nScrollWidth * 1.0);
                        // videoScale becomes h/w, so 640x360 gives 0.5625, and the surface is
                        // resized from it.
                        double vs = h * 1.0 / (w * 1.0);
                        videoScale = vs;

                        updateVideoLayout();
                        if (isWBFullScreen()) {
                            Intent intent = new Intent("action.wbfull.pageturn");
                            intent.putExtra("sType", "changeVideoWH");
                            intent.putExtra("w", w);
                            intent.putExtra("h", h);
                            sendBroadcast(intent);
                        }
                        setLoadingVisable(false);
                        // After a line switch, a toast names the new line unless playback failed.
                        if (BaseClassParams.playMedia_Type == BaseClassParams.PLAYMEDIA_TYPE_SWITCH && BaseClassParams.play_status != BaseClassParams.PLAY_STATUS_FAIL) {
                            UIUtils.showToastMessage(KooMainActivity.this, LineManagerUitls.getInstance().getLineName() + KooData.getString(KooMainActivity.this, R.string.switchlineok), Toast.LENGTH_LONG);
                        }
                    }
                    break;
                    case SDLAdapterJni.PPTLOADING:
                        //显示ppt loading框
                        setPPTLoadingVisibility(true);
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Stored in fullType. videofull updates go to the action.videofullscreen broadcast and
     * whitefull updates to action.wbfull.pageturn.
     */
    public enum FullType {
        // 无全屏
        nofull,
        // 视频全屏
        videofull,
        // 白板全屏
        whitefull
    }
}
