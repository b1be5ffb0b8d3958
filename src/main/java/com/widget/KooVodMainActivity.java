/*
 * Runs playback of a recorded class. It reads RoomParams from the launching intent and copies them
 * into static BaseClassParams and BasePlayBlackClassParams fields. It then builds the layout,
 * creates a PlayBackRtmptHandlerServer and logs in. The server and a broadcast receiver send
 * events by method name: ServerHandler and MyReceiver look up a public method of this activity
 * taking Object[] and invoke it by reflection, so the Rtmpt* methods are entry points reached that
 * way. Those callbacks move the seek bar, turn whiteboard pages, draw shapes and the laser pen,
 * and start the teacher's media through SDLAdapterJni or SurfaceMediaPlayFactory depending on
 * BaseClassParams.playType. While a full-screen activity is up, most updates are also re-sent to
 * it as broadcasts carrying an sType extra, and GotoLoginActivity is the only place that calls
 * finish().
 */
package com.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dramevel.koo_main.view.TouchView;
import com.lanmelia.draggroup.TouchViewListener;
import com.lanmelia.receiver.ConnectivityReceiver;
import com.lanmelia.style.StatusBarCompat;
import com.melmenix.WhiteBoard.RectInfo;
import com.melmenix.WhiteBoard.WBImageView;
import com.core.log.LogToServer;
import com.gkdemo.gksdk.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.media.AdapterJni;
import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.BasePlayBlackClassParams;
import com.renlania.BaseClass.CUser;
import com.renlania.BaseClass.CUserList;
import com.renlania.BaseClass.ModulePermisionData;
import com.renlania.rtmptclient.PlayBackRtmptHandlerServer;
import com.renlania.whiteboard.DocsList;
import com.utils.ImageLoaderUtils;
import com.utils.LogUtil;
import com.utils.PlayBackProgressManager;
import com.utils.ToolsUtils;
import com.utils.UIUtils;
import com.utils.WaterMarkAnimatorUtils;
import com.widget.Interface.MainActivityInvoke;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import net.dramevel.Manifest;
import net.dramevel.receiver.InternalReceivers;

import org.libsdl.app.SDLAdapterJni;
import org.libsdl.app.SDLSurface;
import org.libsdl.app.SurfaceMediaPlayFactory;

/**
 * Serves as the click listener for every control wired in InitUI. It also receives connectivity
 * callbacks from ConnectivityReceiver, exit() through MainActivityInvoke, and tap and fling
 * gestures from TouchView through TouchViewListener.
 */
public class KooVodMainActivity extends AppCompatActivity
        implements View.OnClickListener, ConnectivityReceiver.OnNetworkAvailableListener, MainActivityInvoke, TouchViewListener {
    /**
     * Data Field
     */
    private MyReceiver receiver = null;
    private ImageView logovideoid;
    private FrameLayout videolayout;
    private ImageView ImgVideo;
    private SDLSurface sdlSurface;
    /**
     * Both start empty. teacherName is overwritten with the sender's name when a teacher video
     * status arrives.
     */
    private String teacherName = "", teaHeadImg = "";
    private FrameLayout whiteboardlayout;
    private WBImageView Img_WhiteBoard;
    private ImageView Img_LightPen;
    private ImageView WBFullImg;
    private ImageView VideoFullImg;
    private ImageView topLeftImg;
    private TextView topMiddletxt;
    private LinearLayout sdlVideoPlayerId;
    private TextView labStartTime, labEndTime;
    private SeekBar SeekBarId;
    private RelativeLayout vscroll_main;
    private Button playBtn;
    /**
     * Size of vscroll_main, measured once on the first focused window change and zero until then.
     * The SDLREADY case of VodHandler uses these to fit the video surface.
     */
    private int nScrollWidth;
    private int nScrollHeight;
    private LinearLayout exitload_ll;
    private View shuiyinLayout;
    private RelativeLayout shuiyinbk_layout;
    private RelativeLayout top_layout;
    /**
     * Length of the recording in seek-bar units, from RtmptNotifyInitRecodData. Several checks
     * treat a position within 5 units of this value as the end of playback.
     */
    private int seekMax;
    private View view_video_loading;
    private IntentFilter filter = null;
    private RoomParams roomParams;
    private Point prePt = new Point();
    /**
     * Set in onStop to whether playback was running, so onResume knows to seek back. onResume then
     * leaves it true. refreashSDLVideo treats true as a forced refresh.
     */
    private boolean tempVodPlayStatus = false;
    private ImageView switchAVButton, switchLineIV;
    /**
     * Says which full-screen activity, if any, is on top. gotoFullScreen sets whitefull before
     * launching and onActivityResult resets it to nofull. isWBFullScreen and isVideoFullScreen
     * read it to decide whether updates are forwarded by broadcast.
     */
    public FullType fullType = FullType.nofull;
    private Toolbar toolbar;
    private RelativeLayout id_forbid_bg;
    /**
     * True from onCreate until RtmptNotifyPlayBaclDataReady; onResume does not resume playback
     * before then. This field is separate from isLoading(), which reads the shared
     * BasePlayBlackClassParams.isLoadingVideo.
     */
    private boolean isLoading = true;
    /**
     * Makes the first refreashSDLVideo or refreashSDLVideoForFull call return without touching the
     * player. onStop clears it, so later calls act.
     */
    private boolean isFirstRefashVideo = true;
    private WaterMarkAnimatorUtils animatorUtils = new WaterMarkAnimatorUtils();
    /**
     * Height divided by width of the current whiteboard page, with 0.75 as the default and the
     * load-failure value. Above 1 updateWhiteBoard locks portrait. Below 1 the orientation
     * listener re-enables sensor rotation.
     */
    private double whiteBoardScale = 0.75;
    private boolean isSupportEvaluate;
    private ImageView loadingbk;
    private ImageView loading_logo;
    private ImageView loading_duona_logo;
    private ImageView hindforDivision;

    private RelativeLayout enterloadingid;
    private TextView versionid;
    private TextView loadinginfoid;
    private RelativeLayout koologo_id;
    private RelativeLayout forFullScreenBtn;

    private String curSeekTime;
    private String endTime;
    /**
     * Set once GotoLoginActivity starts, so the exit sequence runs only once. Delayed seeks posted
     * by onResume check it and skip after exit.
     */
    private boolean isGoBack = false;
    /**
     * Position in seek units where the current MP4 begins, taken from obj[9] in playMediaForMP4.
     * VodHandler adds it to the player's cache progress so the secondary progress lines up with
     * the whole recording.
     */
    private int playTimeForVideoStartTime = 0;
    private RelativeLayout topbar_right;
    private View view_webview_loading;
    private Button closewebviewid;
    private WebView webview;
    private View webView_fl;
    private KooData app;
    private ConnectivityReceiver mConnReceiver = null;
    private RelativeLayout new_top_tool;
    private LinearLayout barrage_layout;
    /**
     * Previous seek-bar value. onProgressChanged compares against it to light kuaijingicon when a
     * drag moves backward.
     */
    private int oldProgress = 0;
    private AlertDialog exitAlertDialog;
    /**
     * 课程开始时间
     */
    private String startTime;
    /**
     * 屏幕方向
     */
    private boolean isRotate = true;
    /**
     * Created only in initOrientation, which runs when playback data is ready, so it stays null
     * before that.
     */
    OrientationEventListener mOrientationListener;
    /**
     * Last state passed to UpdateClassState. gotoFullScreen hands it to the full-screen activity.
     */
    private ToolsUtils.ClassState curClassState = ToolsUtils.ClassState.NOTEACHER;
    private int curOrientation = 0;
    private RelativeLayout progressdetail;
    private TextView kuaijing_starttime;
    private TextView kuaijing_endtime;
    private ProgressBar progressdetailpb;
    /**
     * Playback server created in startLocalServer and also stored in KooData; the code reaches it
     * through app.getVodService().
     */
    private PlayBackRtmptHandlerServer vodServer;
    private ServerHandler serverHandler;
    private ImageView kuaijingicon;
    private Handler handler = null;
    public static final int REQUEST_WBFSCREEN = 2;// 有互动白板全屏
    public static final int REQUEST_VIDEOFSCREEN = 3;// 无互动白板全屏
    private static final int MSG_WB_UPDATE = 0;
    /**
     * Class id exactly as received, before ToolsUtils.decodingClassId. It is used in userInfoStr
     * and media factory setup, while roomParams.classId holds the decoded value.
     */
    private String originalClassId;
    private String title = "";
    private TextView speedlabel;
    private TextView speed08;
    private TextView speed1;
    private TextView speed125;
    private TextView speed15;
    private TextView speed2;

    private LinearLayout speedlayout;
    /**
     * Field 4 of roomParams.p, set only in playMode 1. It is sent as userid in the progress report
     * from toFinishFree.
     */
    private String localWebId;
    private String localUserID;
    /**
     * Fields 0, 1 and 2 of roomParams.p joined with the customer and the original class id by "|".
     * login receives it; it is empty for VERIFYTYPE_EXTR.
     */
    private String userInfoStr;
    private TouchView touchView;
    private ExecutorService threadpool_WB;
    /**
     * Set after the evaluate broadcast goes out from topbar_right. The next onStop then returns
     * without pausing. onResume clears it and skips its seek when it reaches the resume branch.
     */
    private Boolean isClickPingjia = false;
    /**
     * On connect, logs in with the same arguments startLocalServer uses. On disconnect, clears the
     * shared service.
     */
    private ServiceConnection rtmptServerConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // For VERIFYTYPE_EXTR the login fields come from exStr indexes 1, 2 and 0 with an
            // empty user info string. Otherwise they come from p indexes 2, 3 and 0 plus
            // userInfoStr.
            if (BaseClassParams.verifyType == "VERIFYTYPE_EXTR") {
                app.getVodService().login(roomParams.classId, ToolsUtils.getExStrParames(roomParams.exStr, 1), ToolsUtils.getExStrParames(roomParams.exStr, 2), "0",
                        ToolsUtils.getExStrParames(roomParams.exStr, 0), "", roomParams.sep, KooVodMainActivity.this);
            } else {
                app.getVodService().login(roomParams.classId, ToolsUtils.getExStrParames(roomParams.p, 2), ToolsUtils.getExStrParames(roomParams.p, 3), "0",
                        ToolsUtils.getExStrParames(roomParams.p, 0), userInfoStr, roomParams.sep, KooVodMainActivity.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // With the service cleared, every app.getVodService() null check in this class skips
            // its server call.
            app.setVodService(null);
            LogUtil.i("onServiceDisconnected...");
        }
    };
    /**
     * Pending whiteboard loading timeout from startPPTLoadingDelyTime. cancelPPTLoadingTime
     * cancels it when the page image arrives.
     */
    private Timer delayLoadingTimer = null;
    /**
     * Time of the first wifi callback under netWorkType 1. A second callback within one second is
     * dropped against it.
     */
    private Date downTime = null;

    /**
     * 回放模式页面
     *
     * @param savedInstanceState 保存的状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("onCreate", "kooVodMainActivity ---onCreate---");
        super.onCreate(savedInstanceState);
        ImageLoaderUtils.getInstance().initConfig(this);
        app = KooData.getInstance();
        isLoading = true;
        isGoBack = false;
        // Has to come before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_vodmain_);
        // Keeps the display awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent backObject = getIntent();
        Bundle bundle = backObject.getExtras();
        // Created and registered with KooData before InitUI, which hands this same handler to the
        // media factory and the image loader.
        handler = new VodHandler();
        app.setHanderMain(handler);
        // Resets static playback settings that may remain from an earlier session. The RoomParams
        // values below overwrite them when present. playType 1 sends video status to the MP4 path.
        BaseClassParams.makeUrl = null;
        BaseClassParams.isRotate = true;
        BasePlayBlackClassParams.isOnlyAudio = false;
        BaseClassParams.clientType = 0;
        BaseClassParams.netWorkType = 0;
        BaseClassParams.playType = 1;
        SurfaceMediaPlayFactory.clean();
        // Three failures leave through GotoLoginActivity with LoginFailure after a toast, before
        // InitUI has built anything: no extras, no RoomParams, or a class id that does not decode.
        if (bundle != null) {
            roomParams = (RoomParams) bundle.getSerializable("RoomParams");
            if (roomParams != null) {
                isSupportEvaluate = roomParams.isSupportEvaluate;
                BasePlayBlackClassParams.playModel = roomParams.playMode;
                BaseClassParams.isDebug = roomParams.isDebug;
                BaseClassParams.isLocal = roomParams.isLocal;
                BaseClassParams.serverUrl = roomParams.url;
                BaseClassParams.CUSTOMER = roomParams.customer;
                BaseClassParams.loaclPlayPath = roomParams.loaclPlayPath;
                BaseClassParams.isOnlyWifiPlay = roomParams.isOnlyWifiPlay;
                BaseClassParams.makeUrl = roomParams.makeUrl;
                BaseClassParams.isRotate = roomParams.isRotate;
                BaseClassParams.clientType = roomParams.clientType;
                BaseClassParams.netWorkType = roomParams.netWorkType;
                originalClassId = roomParams.classId;
                // Replaced with the decoded id; a null result means the class id is invalid and
                // ends the launch below.
                roomParams.classId = ToolsUtils.decodingClassId(roomParams.classId);
                if (roomParams.classId == null) {
                    String ShowMsg = String.valueOf(KooData.getString(this, KooData.ResStrID.classerror));
                    UIUtils.showToastMessage(this, ShowMsg, Toast.LENGTH_LONG);
                    GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
                } else {
                    // playMode 1 with a non-empty p verifies by p and keeps field 4 as localWebId.
                    // playMode 2 also verifies by p, filling a default p when none was given. Any
                    // other combination verifies by exStr.
                    if (roomParams.p != null && !"".equals(roomParams.p) && roomParams.playMode == 1) {
                        localWebId = ToolsUtils.getExStrParames(roomParams.p, 4);
                        BaseClassParams.verifyType = "VERIFYTYPE_P";
                        userInfoStr = ToolsUtils.getExStrParames(roomParams.p, 0) + "|" + BaseClassParams.CUSTOMER + "|"
                                + ToolsUtils.getExStrParames(roomParams.p, 1) + "|" + ToolsUtils.getExStrParames(roomParams.p, 2) + "|" + originalClassId;
                    } else if (roomParams.playMode == 2) {
                        // 回放模式权限验证
                        BaseClassParams.verifyType = "VERIFYTYPE_P";
                        if (roomParams.p != null && !"".equals(roomParams.p)) {
                            userInfoStr = ToolsUtils.getExStrParames(roomParams.p, 0) + "|" + BaseClassParams.CUSTOMER + "|"
                                    + ToolsUtils.getExStrParames(roomParams.p, 1) + "|" + ToolsUtils.getExStrParames(roomParams.p, 2) + "|" + originalClassId;
                        } else {
                            // Gives p a default value, so the getExStrParames lookups here and in
                            // login still have fields to read.
                            roomParams.p = "0|0|0|stu|0";
                            userInfoStr = ToolsUtils.getExStrParames(roomParams.p, 0) + "|" + BaseClassParams.CUSTOMER + "|"
                                    + ToolsUtils.getExStrParames(roomParams.p, 1) + "|" + ToolsUtils.getExStrParames(roomParams.p, 2) + "|" + originalClassId;
                        }

                    } else {
                        BaseClassParams.verifyType = "VERIFYTYPE_EXTR";
                        userInfoStr = "";
                    }

                    ToolsUtils.log("exparam=" + roomParams.exparam);
                    ToolsUtils.log("p=" + roomParams.p);
                    ToolsUtils.log("classid=" + roomParams.classId);
                    ToolsUtils.log("customer=" + roomParams.customer);
                    ToolsUtils.log("type:vod " + originalClassId + " 2018070602");
                    Log.d("KooVodMainActivity", "classid=" + roomParams.classId);
                    // Parses exparam into the module permission map and keeps the raw string
                    // statically; GotoLoginActivity clears it again.
                    ModulePermisionData.getInstance().modulePermisionDic = ToolsUtils.formatModulePermisionData(roomParams.exparam);
                    ModulePermisionData.exparam = roomParams.exparam;
                    if (roomParams.isLocal) {
                        UIUtils.showToastMessage(this, KooData.getString(this, R.string.islocal), Toast.LENGTH_LONG);
                    }

                    // Clears both switching flags before InitUI, which builds the views, creates
                    // the SDL surface and logs in. SDL main and the media factory are initialised
                    // only after that.
                    BasePlayBlackClassParams.isSwitchLine = false;
                    BasePlayBlackClassParams.isLoadingVideo = false;
                    InitUI();
                    SDLAdapterJni.initSDMMain();
                    SurfaceMediaPlayFactory.getInstance().isInitialized(this);
                }

            } else {
                Log.d("onCreate", "kooVodMainActivity ---onCreate roomparams is null--");
                String ShowMsg = String.valueOf(KooData.getString(this, KooData.ResStrID.roomparamserr));
                UIUtils.showToastMessage(this, ShowMsg, Toast.LENGTH_LONG);
                GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
            }
        } else {
            Log.d("onCreate", "kooVodMainActivity ---onCreate error--");
            String ShowMsg = String.valueOf(KooData.getString(this, KooData.ResStrID.classerror));
            UIUtils.showToastMessage(this, ShowMsg, Toast.LENGTH_LONG);
            GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
        }
    }

    /**
     * 设置沉浸式样式
     */
    @SuppressLint("NewApi")
    private void setTopStyle() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        StatusBarCompat.compat(this, this.getResources().getColor(R.color.status_bar_color));
        setTitle("");
        // The translucent status and navigation flags exist from API 19, so older devices keep the
        // default bars.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Releases what the page holds at exit. It drops image drawables, unregisters receivers,
     * destroys SDL main and the web view, clears queued handler messages, frees KooData and image
     * caches, and when ToolsUtils.isXDF_shark() is true broadcasts the watch progress. Receiver
     * fields are nulled, so onDestroy does not unregister them a second time.
     */
    public void toFinishFree() {
        BasePlayBlackClassParams.isToLogin = true;
        if (loading_logo != null) {
            loading_logo.setImageDrawable(null);
            loading_logo.setBackgroundDrawable(null);
            loading_logo = null;
        }
        if (loadingbk != null) {
            loadingbk.setImageDrawable(null);
            loadingbk.setBackgroundDrawable(null);
            loadingbk = null;
        }
        if (logovideoid != null) {
            logovideoid.setImageDrawable(null);
            logovideoid.setBackgroundDrawable(null);
            logovideoid = null;
        }
        if (hindforDivision != null) {
            hindforDivision.setImageDrawable(null);
            hindforDivision.setBackgroundDrawable(null);
            hindforDivision = null;
        }
        if (ImgVideo != null) {
            ImgVideo.clearAnimation();
        }
        // receiver is null when onCreate failed before InitUI, so the check skips unregistering a
        // receiver that was never registered.
        if (receiver != null) {
            this.unregisterReceiver(receiver);
        }

        receiver = null;

        if (this.animatorUtils != null) {
            this.animatorUtils.finishAnim();
        }
        SDLAdapterJni.destorySDLMain();
        try {
            if (mConnReceiver != null) {
                mConnReceiver.unbind(this);
                mConnReceiver = null;
            }
        } catch (Exception e) {
        }
        // Empties the root FrameLayout around the web view, then destroys the web view.
        if (webview != null) {
            FrameLayout view = (FrameLayout) webview.getRootView();
            view.removeAllViews();
            webview.destroy();
        }
        // Removes queued messages by code before dropping the handler, so no whiteboard load, tip,
        // video-ready, cache or loading message is handled after teardown.
        if (handler != null) {
            handler.removeMessages(MSG_WB_UPDATE);
            handler.removeMessages(BaseClassParams.flipTurnPage);
            handler.removeMessages(3);
            handler.removeMessages(SDLAdapterJni.SDLREADY);
            handler.removeMessages(BaseClassParams.switchlineerror);
            handler.removeMessages(BaseClassParams.notifyTip);
            handler.removeMessages(SDLAdapterJni.VIDEO_CACHE_PROGRESS);
            handler.removeMessages(SDLAdapterJni.PPTLOADING);
            handler = null;
        }
        UIUtils.destory();
        UIUtils.setOrientationListener(mOrientationListener, false);
        if (app != null) {
            app.free();
        }
        app = null;

        SurfaceMediaPlayFactory.getInstance().clean();
        ImageLoaderUtils.getInstance().clean();
        // The max check avoids dividing by zero. percent is progress over max as a whole number:
        // progress 450 of max 1800 gives (int)(450*100/1800) = 25. The raw progress is sent as
        // time.
        if (ToolsUtils.isXDF_shark()) {
            if (SeekBarId != null && SeekBarId.getMax() != 0) {
                int percent = (int) (SeekBarId.getProgress() * 1.0 * 100.0 / (SeekBarId.getMax() * 1.0));
                Intent reportIntent = new Intent();
                reportIntent.setAction(BaseClassParams.liveReportReceiver);
                Bundle bundle = new Bundle();
                bundle.putSerializable("proObj", (Serializable) roomParams.proObj);
                bundle.putInt("percent", percent);
                bundle.putString("liveid", roomParams.classId);
                bundle.putString("userid", localWebId);
                bundle.putString("sep", roomParams.sep);
                bundle.putLong("time", SeekBarId.getProgress());
                reportIntent.putExtras(bundle);
                KooVodMainActivity.this.sendOrderedBroadcast(reportIntent, null);
            }
        }
        if (mGKReceiver != null) {
            unregisterReceiver(mGKReceiver);
            mGKReceiver = null;
        }
        System.gc();
    }

    /**
     * 实现点击事件
     *
     * @param v 目标按钮
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent.onClick receives every click before the id dispatch below.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.topbar_left) {
            if (exitAlertDialog != null) {
                exitAlertDialog.cancel();
            }
            // Cancels any exit dialog, then exits with UserExitClass 100 ms later through the
            // handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GotoLoginActivity(RoomUtils.ClassStatus.UserExitClass);
                }
            }, 100);
        } else if (id == R.id.topbar_right) {
            // When ToolsUtils.isKOO() is true, makeUrl opens in the in-page web view. Otherwise,
            // if evaluation is supported, evaluteObj goes out in an ordered broadcast and
            // isClickPingjia is set, so the coming onStop and onResume leave playback alone.
            if (ToolsUtils.isKOO()) {
                popWebView(BaseClassParams.makeUrl);
            } else {
                if (!isSupportEvaluate) {
                    UIUtils.showToastMessage(this, R.string.disabletip, Toast.LENGTH_LONG);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("com.ixleria.android.receiver.livevaluate");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("obj", (Serializable) roomParams.evaluteObj);
                    intent.putExtras(bundle);
                    KooVodMainActivity.this.sendOrderedBroadcast(intent, null);
                    isClickPingjia = true;
                }
            }
        } else if (id == R.id.cancelexitclass_btn) {
            if (exitAlertDialog != null) {
                exitAlertDialog.cancel();
            }
        } else if (id == R.id.exitclass_btn) {
            if (exitAlertDialog != null) {
                exitAlertDialog.cancel();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GotoLoginActivity(RoomUtils.ClassStatus.UserExitClass);
                }
            }, 100);
        } else if (id == R.id.play_btn) {

            if (app.getVodService() != null) {

                // Pressed while paused: with at least 5 units left it plays from the current
                // position, otherwise from 0. With seekMax 1800, progress 1790 plays from 1790 but
                // 1797 restarts at 0. Local playback also shows the loading view.
                if (!BaseClassParams.vodIsPlay) {

                    if (seekMax - SeekBarId.getProgress() >= 5) {
                        BaseClassParams.vodIsPlay = !BaseClassParams.vodIsPlay;
                        playBtn.setSelected(true);
                        app.getVodService().SeekPlay(SeekBarId.getProgress());
                        if (ToolsUtils.isLocalPlay()) {
                            setLoadingVisable(true);
                        }
                    } else {
                        BaseClassParams.vodIsPlay = !BaseClassParams.vodIsPlay;
                        playBtn.setSelected(true);
                        app.getVodService().SeekPlay(0);
                        if (ToolsUtils.isLocalPlay()) {
                            setLoadingVisable(true);
                        }
                    }
                } else {
                    // Pressed while playing: flips the flag back, deselects the button and pauses
                    // on the server.
                    BaseClassParams.vodIsPlay = !BaseClassParams.vodIsPlay;
                    playBtn.setSelected(false);
                    app.getVodService().pauseBackPlay();
                }
            }

        } else if (id == R.id.right_btn) {
            // 快进
            if (!UIUtils.IsDoubleEnterOutTime("rightbtn", 2000, true)) {
                // Returns without seeking when IsDoubleEnterOutTime for key "rightbtn" with 2000
                // is false.
                return;
            }
            if (app.getVodService() != null) {
                int newProgress = 0;
                // Jumps 60 units, clamped to the maximum: with max 1800, progress 100 becomes 160
                // and 1770 becomes 1800. id_forbid_bg covers the controls while the seek loads.
                if (SeekBarId.getProgress() + 60 < SeekBarId.getMax()) {
                    newProgress = SeekBarId.getProgress() + 60;
                } else {
                    newProgress = SeekBarId.getMax();
                }
                SeekBarId.setProgress(newProgress);
                app.getVodService().SeekPlay(newProgress);
                BaseClassParams.vodIsPlay = true;
                playBtn.setSelected(true);
                id_forbid_bg.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.topTools_changeVideo || id == R.id.forFullScreenBtn) {
            gotoFullScreen(false);
        } else if (id == R.id.wb_FullScreenNormalBtn) {
            gotoFullScreen(false);
        } else if (id == R.id.video_layout) {
            // When IsDoubleEnterInTimeForFull reports a second tap within 200, whiteboard full
            // screen opens. A single tap toggles the top toolbar.
            boolean bool = UIUtils.IsDoubleEnterInTimeForFull("Vodvideofull", 200, true);
            if (bool) {
                Log.d("onclick", "Img_whiteboard");
                gotoFullScreen(false);
            } else {
                if (new_top_tool.getVisibility() == View.VISIBLE) {
                    new_top_tool.setVisibility(View.INVISIBLE);
                } else {
                    new_top_tool.setVisibility(View.VISIBLE);
                }
            }

        } else if (id == R.id.Img_whiteboard) {
            boolean bool = UIUtils.IsDoubleEnterInTimeForFull("vodwbfull", 200, true);
            if (bool) {
                Log.d("onclick", "Img_whiteboard");
                gotoFullScreen(false);
            }

        } else if (id == R.id.switchLinevod_btn) {
            // 切换直播流
            UIUtils.showSwitchDialogForVod(KooVodMainActivity.this);
        } else if (id == R.id.switchAVVod_btn) {
            // Ignored while a video load is in progress. Otherwise swtichAVVodFun changes the
            // mode, playback restarts at the current position, and the icon and toast follow
            // BasePlayBlackClassParams.isOnlyAudio.
            if (BasePlayBlackClassParams.isLoadingVideo) {
                return;
            }
            setLoadingVisable(true);
            UIUtils.swtichAVVodFun(KooVodMainActivity.this);
            // Within 5 units of the end, isSwitchAVIng is cleared here, because no new media may
            // start to clear it.
            if (seekMax - SeekBarId.getProgress() <= 5) {
                BasePlayBlackClassParams.isSwitchAVIng = false;
            }

            if (app.getVodService() != null) {
                app.getVodService().SeekPlay(SeekBarId.getProgress());
                playBtn.setSelected(true);
                BaseClassParams.vodIsPlay = true;
                if (BasePlayBlackClassParams.isOnlyAudio) {
                    UIUtils.loadDrawableImage(R.drawable.audioicon, switchAVButton);
                    UIUtils.showToastMessage(this, KooData.getString(this, R.string.switchaudiook), Toast.LENGTH_LONG);
                } else {
                    UIUtils.loadDrawableImage(R.drawable.videoicon, switchAVButton);
                    UIUtils.showToastMessage(this, KooData.getString(this, R.string.switchvideook), Toast.LENGTH_LONG);
                }

            }
        } else if (id == R.id.closewebviewid) {
            // Hides the web panel and loads an empty page in place of the last document.
            if (webView_fl.getVisibility() == View.VISIBLE) {
                webView_fl.setVisibility(View.INVISIBLE);
                webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            }

        } else if (id == R.id.speed_label) {
            if (speedlayout.getVisibility() == View.VISIBLE) {
                speedlayout.setVisibility(View.INVISIBLE);
            } else {
                speedlayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.speed_0_8) {
            // Each speed button stores playSpeed, paints all labels white and then highlights the
            // chosen one. It then updates the label, hides the menu and reseeks to the current
            // position.
            BaseClassParams.playSpeed = 0.8f;
            initSpeedTextView();
            selectSpeedTextView(speed08);
            setSelectSpeedBtn(BaseClassParams.playSpeed);
            reStartPlay();
            LogUtil.postInfoLog("0.8", "SpeedBtn[OnClick]");
        } else if (id == R.id.speed_1_0) {
            BaseClassParams.playSpeed = 1.0f;
            initSpeedTextView();
            selectSpeedTextView(speed1);
            setSelectSpeedBtn(BaseClassParams.playSpeed);
            LogUtil.postInfoLog("1.0", "SpeedBtn[OnClick]");
            reStartPlay();
        } else if (id == R.id.speed_1_25) {
            BaseClassParams.playSpeed = 1.25f;
            initSpeedTextView();
            selectSpeedTextView(speed125);
            setSelectSpeedBtn(BaseClassParams.playSpeed);
            reStartPlay();
            LogUtil.postInfoLog("1.25", "SpeedBtn[OnClick]");
        } else if (id == R.id.speed_1_5) {
            BaseClassParams.playSpeed = 1.5f;
            initSpeedTextView();
            selectSpeedTextView(speed15);
            setSelectSpeedBtn(BaseClassParams.playSpeed);
            reStartPlay();
            LogUtil.postInfoLog("1.5", "SpeedBtn[OnClick]");
        } else if (id == R.id.speed_2_0) {
            BaseClassParams.playSpeed = 2.0f;
            initSpeedTextView();
            selectSpeedTextView(speed2);
            setSelectSpeedBtn(BaseClassParams.playSpeed);
            reStartPlay();
            LogUtil.postInfoLog("2.0", "SpeedBtn[OnClick]");
        }
    }

    /**
     * Highlights one speed label; initSpeedTextView must run first so only one stays blue.
     */
    private void selectSpeedTextView(TextView speedtv) {
        speedtv.setTextColor(Color.parseColor("#28bbff"));
    }

    /**
     * Paints all five speed labels white.
     */
    private void initSpeedTextView() {
        speed08.setTextColor(Color.parseColor("#FFFFFF"));
        speed1.setTextColor(Color.parseColor("#FFFFFF"));
        speed125.setTextColor(Color.parseColor("#FFFFFF"));
        speed15.setTextColor(Color.parseColor("#FFFFFF"));
        speed2.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Matches fspeed by exact float comparison against the five offered speeds. A value outside
     * those leaves no label highlighted, but the text label still updates.
     */
    private void setSelectSpeedTextView(float fspeed) {
        if (fspeed == 0.8f) {
            selectSpeedTextView(speed08);
        } else if (fspeed == 1.0f) {
            selectSpeedTextView(speed1);
        } else if (fspeed == 1.25f) {
            selectSpeedTextView(speed125);
        } else if (fspeed == 1.5f) {
            selectSpeedTextView(speed15);
        } else if (fspeed == 2.0f) {
            selectSpeedTextView(speed2);
        }
        setSelectSpeedBtn(fspeed);

    }

    /**
     * Hides the menu and shows the speed as text: 1.25f gives "1.25X" and 1.0f gives "1.0X".
     * Clearing isShowBeishu marks the label as a number. Callers that want the generic label text
     * set the flag back afterwards.
     */
    private void setSelectSpeedBtn(float fspeed) {
        speedlayout.setVisibility(View.INVISIBLE);
        speedlabel.setText(fspeed + "X");
        BaseClassParams.isShowBeishu = false;
    }

    /**
     * Reseeks the server to the bar's current value and shows id_forbid_bg while it loads. Does
     * nothing when no service is set.
     */
    private void reStartPlay() {
        if (app.getVodService() != null) {
            int pos = SeekBarId.getProgress();
            SeekBarId.setProgress(pos);
            app.getVodService().SeekPlay(pos);
            id_forbid_bg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as reStartPlay() but for a given position, moving the bar there first.
     */
    private void reStartPlay(int pos) {
        if (app.getVodService() != null) {
            SeekBarId.setProgress(pos);
            app.getVodService().SeekPlay(pos);
            id_forbid_bg.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Does nothing while BaseClassParams.isInvokeFullEvent is set. Otherwise it passes the seek
     * state, times, class state, page scale and title to KooVodWhiteBFullSActivity. It also stops
     * orientation updates and stores the video container in KooData, so onActivityResult can take
     * the surface back under REQUEST_WBFSCREEN.
     */
    private void gotoFullScreen(boolean isrotate) {
        if (!BaseClassParams.isInvokeFullEvent) {
            ToolsUtils.setFullTrue();
            // Set before the launch, so events that arrive while the new activity starts are
            // already forwarded to it.
            fullType = FullType.whitefull;
            if ((app != null) && (app.getAvJni() != null)) {
                app.getAvJni().isChangeVideo = true;
            }
            BaseClassParams.isTouchMove = false;
            Intent intent = new Intent(KooVodMainActivity.this,
                    KooVodWhiteBFullSActivity.class);
            intent.putExtra("startTime", curSeekTime);
            intent.putExtra("seekMax", seekMax);
            intent.putExtra("curSeek", SeekBarId.getProgress());
            intent.putExtra("endTime", endTime);
            // Secondary progress is the buffered position, letting the full-screen bar show the
            // same cache mark.
            intent.putExtra("cacheprogress", SeekBarId.getSecondaryProgress());
            intent.putExtra("curClassState", curClassState);
            intent.putExtra("whiteBoardScale", whiteBoardScale);
            intent.putExtra("isRotate", isrotate);
            intent.putExtra("title", title);
            UIUtils.setOrientationListener(mOrientationListener, false);
            startActivityForResult(intent, KooVodMainActivity.REQUEST_WBFSCREEN);
            if (app != null) {
                app.setSdlVideoPlayerId(sdlVideoPlayerId);
            }
        }

    }

    /**
     * Picks the audio or video icon from BasePlayBlackClassParams.isOnlyAudio.
     */
    private void updateSwitchAVButton() {
        if (BasePlayBlackClassParams.isOnlyAudio) {
            UIUtils.loadDrawableImage(R.drawable.audioicon, switchAVButton);
        } else {
            UIUtils.loadDrawableImage(R.drawable.videoicon, switchAVButton);
        }
    }

    /**
     * Binds the views, attaches a new SDL surface, and registers click, seek and callback
     * listeners. It then runs initData, initView, startLocalServer (which logs in), the loading
     * screen and the network check. It needs handler and app set first, which onCreate does.
     */
    public void InitUI() {
        // 滚动布局
        vscroll_main = (RelativeLayout) findViewById(R.id.vscroll_main);
        // 返回键
        topLeftImg = (ImageView) findViewById(R.id.topbar_left);
        topMiddletxt = (TextView) findViewById(R.id.topbar_middle);
        Img_WhiteBoard = (WBImageView) findViewById(R.id.Img_whiteboard);
        Img_LightPen = (ImageView) findViewById(R.id.Img_LightPen);
        // Gives the whiteboard view the label it shows for the page number.
        Img_WhiteBoard.wbshuye = (TextView) findViewById(R.id.wb_shuye);
        findViewById(R.id.topTools_Whiteboard1).setVisibility(View.VISIBLE);
        findViewById(R.id.layWBVodCtrl).setVisibility(View.INVISIBLE);
        findViewById(R.id.wb_FullScreenBtn).setVisibility(View.INVISIBLE);
        WBFullImg = (ImageView) findViewById(R.id.wb_FullScreenNormalBtn);
        WBFullImg.setVisibility(View.INVISIBLE);
        VideoFullImg = (ImageView) findViewById(R.id.topTools_changeVideo);
        videolayout = (FrameLayout) findViewById(R.id.video_layout);
        whiteboardlayout = (FrameLayout) findViewById(R.id.whiteboard_layout);
        whiteboardlayout.setOnClickListener(this);
        ImgVideo = (ImageView) findViewById(R.id.ImgView_Video);
        barrage_layout = (LinearLayout) findViewById(R.id.Barrage_layout);
        // The SDL surface is created on the application context and put into sdlVideoPlayerId.
        // SDLAdapterJni and the media factory get the same instance, and onActivityResult re-adds
        // it here after full screen.
        sdlSurface = new SDLSurface(getApplicationContext());
        sdlSurface.setId(0x01234321);
        sdlVideoPlayerId = (LinearLayout) findViewById(R.id.SDLVideoPlayerId);
        sdlVideoPlayerId.addView(sdlSurface);
        SDLAdapterJni.mSurface = sdlSurface;
        SurfaceMediaPlayFactory.getInstance().setSurfaceView(sdlSurface);
        SurfaceMediaPlayFactory.getInstance().setHandler(handler);
        View videoCtrl = findViewById(R.id.layVodCtrl);
        playBtn = (Button) videoCtrl.findViewById(R.id.play_btn);
        playBtn.setSelected(false);
        labStartTime = (TextView) videoCtrl.findViewById(R.id.labStartTime);
        labStartTime.setText("00:00:00");
        labEndTime = (TextView) videoCtrl.findViewById(R.id.labEndTime);
        SeekBarId = (SeekBar) videoCtrl.findViewById(R.id.barSeekCtrl);
        SeekBarId.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
        id_forbid_bg = (RelativeLayout) videoCtrl.findViewById(R.id.id_forbid_bg);
        // Stays disabled until RtmptNotifyPlayBaclDataReady, so no seek is sent before the
        // recording is ready.
        SeekBarId.setEnabled(false);
        view_video_loading = findViewById(R.id.id_include_video);
        view_video_loading.setVisibility(View.INVISIBLE);
        view_video_loading.setId(0x00123444);
        exitload_ll = (LinearLayout) findViewById(R.id.exitload_ll);
        exitload_ll.setVisibility(View.GONE);
        shuiyinbk_layout = (RelativeLayout) findViewById(R.id.shuiyinbk_layout);
        LayoutInflater mInflater = getLayoutInflater();
        if (ToolsUtils.isDuoNa()) {
            shuiyinLayout = mInflater.inflate(R.layout.shuiyin_duona_layout_, null);
        } else {
            shuiyinLayout = mInflater.inflate(R.layout.shuiyin_layout_, null);
        }

        // The watermark starts fully transparent; animatorUtils fades and moves it once the local
        // user is known.
        shuiyinLayout.setAlpha(0.0f);
        shuiyinbk_layout.addView(shuiyinLayout);
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        switchAVButton = (ImageView) findViewById(R.id.switchAVVod_btn);
        switchAVButton.setOnClickListener(this);
        switchAVButton.setVisibility(View.INVISIBLE);
        WBFullImg.setOnClickListener(this);
        VideoFullImg.setOnClickListener(this);
        Img_WhiteBoard.setOnClickListener(this);
        topLeftImg.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        view_video_loading.setOnClickListener(this);
        videolayout.setOnClickListener(this);
        switchLineIV = (ImageView) findViewById(R.id.switchLinevod_btn);
        switchLineIV.setOnClickListener(this);
        switchLineIV.setVisibility(View.INVISIBLE);
        koologo_id = (RelativeLayout) findViewById(R.id.koologo_id);
        forFullScreenBtn = (RelativeLayout) findViewById(R.id.forFullScreenBtn);
        forFullScreenBtn.setOnClickListener(this);
        new_top_tool = (RelativeLayout) findViewById(R.id.new_top_tool);
        new_top_tool.setVisibility(View.INVISIBLE);
        topbar_right = (RelativeLayout) findViewById(R.id.topbar_right);
        topbar_right.setOnClickListener(this);
        // The evaluate or web button is hidden for local playback and for the K12 client type.
        if (ToolsUtils.isLocalPlay()) {
            topbar_right.setVisibility(View.INVISIBLE);
        } else if (ToolsUtils.isClientTypeK12()) {
            topbar_right.setVisibility(View.INVISIBLE);
        }
        // 快进ui
        progressdetail = (RelativeLayout) findViewById(R.id.progressdetail);
        kuaijing_starttime = (TextView) findViewById(R.id.kuaijing_starttime);
        kuaijing_endtime = (TextView) findViewById(R.id.kuaijing_endtime);
        progressdetailpb = (ProgressBar) findViewById(R.id.progressdetailpb);
        kuaijingicon = (ImageView) findViewById(R.id.kuaijingicon);
        kuaijingicon.setSelected(false);
        view_webview_loading = findViewById(R.id.id_include_webview);
        view_webview_loading.setVisibility(View.INVISIBLE);
        closewebviewid = (Button) findViewById(R.id.closewebviewid);
        closewebviewid.setOnClickListener(this);
        webview = (WebView) findViewById(R.id.webViewId);
        // JavaScript is enabled only when ToolsUtils.isKOO() is true; zoom and overview settings
        // apply in every case.
        if (ToolsUtils.isKOO()) {
            webview.getSettings().setJavaScriptEnabled(true);// 支持js
        }
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);
        webView_fl = findViewById(R.id.webView_fl);
        webView_fl.setVisibility(View.INVISIBLE);
        // Loads each clicked link inside the same web view. Returning true tells WebView the
        // navigation has been handled here.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webview.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the web loading overlay once a page has finished.
                view_webview_loading.setVisibility(View.INVISIBLE);
            }
        });

        speedlabel = (TextView) findViewById(R.id.speed_label);
        speedlabel.setOnClickListener(this);
        speedlayout = (LinearLayout) findViewById(R.id.speed_layout);
        speed08 = (TextView) findViewById(R.id.speed_0_8);
        speed1 = (TextView) findViewById(R.id.speed_1_0);
        speed125 = (TextView) findViewById(R.id.speed_1_25);
        speed15 = (TextView) findViewById(R.id.speed_1_5);
        speed2 = (TextView) findViewById(R.id.speed_2_0);
        speed08.setOnClickListener(this);
        speed1.setOnClickListener(this);
        speed125.setOnClickListener(this);
        speed15.setOnClickListener(this);
        speed2.setOnClickListener(this);

        // 手势view
        touchView = (TouchView) findViewById(R.id.touchView);
        touchView.addListener(this);
        app.setAvJni(new AdapterJni());
        // MyReceiver handles the com.dramevel.appservercallback_vod action; each broadcast names
        // the method of this class to invoke.
        receiver = new MyReceiver();
        filter = new IntentFilter();
        filter.addAction("com.dramevel.appservercallback_vod");
        InternalReceivers.register(this, receiver, filter);
        // 判断是否是竖屏，横屏
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Chooses the starting layout from the current pixel size: 1080 wide by 1920 high is
        // vertical, 1920 by 1080 is horizontal.
        if (dm.widthPixels < dm.heightPixels) {
            // vertical screen
            UIUtils.SetActivityVerticalScreen(KooVodMainActivity.this, true);
        } else {
            UIUtils.SetActivityVerticalScreen(KooVodMainActivity.this, false);
            // horizontal screen
        }
        // initData must come before startLocalServer, because it resets the static flags and media
        // factory that login and playback callbacks read.
        initData();
        initView();
        startLocalServer();
        UIUtils.setStatusBarTheme(this, true);
        initEnterLoadingView();
        BaseClassParams.isWifi = ToolsUtils.isWifi(this);
        checkNet();
    }

    /**
     * 控件UI----loading view
     */
    private void initEnterLoadingView() {
        // The loading screen stays up until RtmptNotifyPlayBaclDataReady or an exit.
        // ToolsUtils.isKOO() and ToolsUtils.isDuoNa() pick which logo, if any, it shows.
        hindforDivision = (ImageView) findViewById(R.id.hindforDivision);
        UIUtils.loadDrawableImage(R.drawable.new_line, hindforDivision);
        logovideoid = (ImageView) findViewById(R.id.videologo);

        if (ToolsUtils.isDuoNa()) {
            UIUtils.loadDrawableImage(R.drawable.duonalogovideo, logovideoid);
            // Uses a fixed 300 by 80 pixel box for this logo variant.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logovideoid.getLayoutParams();
            params.height = 80;
            params.width = 300;
            logovideoid.setLayoutParams(params);
        }

        if (logovideoid.getBackground() != null) {
            // setAlpha takes 0 to 255, so 120 leaves the background a little under half opaque.
            logovideoid.getBackground().setAlpha(120);
        }
        if (ToolsUtils.isKOO() || ToolsUtils.isDuoNa()) {
            logovideoid.setVisibility(View.VISIBLE);
        } else {
            logovideoid.setVisibility(View.INVISIBLE);
        }
        enterloadingid = (RelativeLayout) findViewById(R.id.enterloadingid);
        loadingbk = (ImageView) findViewById(R.id.loadingbk);
        ImageLoaderUtils.getInstance().displayImage("drawable://" + R.drawable.log_pic, loadingbk);
        loading_logo = (ImageView) findViewById(R.id.loading_logo);
        loading_duona_logo = (ImageView) findViewById(R.id.loading_duonalogo);

        versionid = (TextView) findViewById(R.id.versionid);
        loadinginfoid = (TextView) findViewById(R.id.loadinginfoid);
        if (ToolsUtils.isKOO()) {
            loading_logo.setVisibility(View.VISIBLE);
            loading_duona_logo.setVisibility(View.INVISIBLE);
        } else if (ToolsUtils.isDuoNa()) {
            loading_duona_logo.setVisibility(View.VISIBLE);
            loading_logo.setVisibility(View.INVISIBLE);
        } else {
            loading_duona_logo.setVisibility(View.INVISIBLE);
            loading_logo.setVisibility(View.INVISIBLE);
        }
        loadinginfoid.setText(R.string.entervodclass);
        versionid.setText("V4.0.5");
        enterloadingid.setVisibility(View.VISIBLE);
        UIUtils.loadDrawableImage(R.drawable.new_exit_black, topLeftImg);
    }

    /**
     * The null check lets exits that happen before InitUI call this safely.
     */
    private void closeEnterLoadingView() {
        if (enterloadingid != null) {
            enterloadingid.setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {
        progressdetail.setVisibility(View.INVISIBLE);
    }

    /**
     * Resets per-session static flags and gives the image loader the handler VodHandler serves. It
     * prepares the media factory when roomParams is set, binds the network receiver and registers
     * GKReceiver.
     */
    private void initData() {
        BaseClassParams.isWifi = ToolsUtils.isWifi(this);
        BaseClassParams.isPlayShuiyin = false;
        BasePlayBlackClassParams.isToLogin = false;
        BaseClassParams.mediaconnect_count = 0;
        ImageLoaderUtils.getInstance().setHandler(handler);
        LogUtil.i("version:2018070602");
        BaseClassParams.WbandVideoLayouttYPE = BaseClassParams.WBLAYOUT;
        playTimeForVideoStartTime = 0;
        if (roomParams != null)
            SurfaceMediaPlayFactory.getInstance().initData(
                    originalClassId,
                    roomParams.classId, roomParams.customer, roomParams.p, null, "baishancloud");
        initNetWorkReceiver();
        oldProgress = 0;
        BaseClassParams.isVertical = true;
        LogToServer.init();
        initReceiver();
    }

    /**
     * Registered right away. Whenever the sensor reports a vertical angle and the page is wider
     * than tall (scale below 1), sensor-driven rotation is switched back on and the screen marked
     * vertical.
     */
    private void initOrientation() {
        curOrientation = 0;
        mOrientationListener = new OrientationEventListener(KooVodMainActivity.this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                curOrientation = orientation;
                if (UIUtils.isVerticalScreen(curOrientation) && whiteBoardScale < 1.0) {
                    isRotate = true;
                    BaseClassParams.isVertical = true;
                    UIUtils.setActivityScreenSENSOR(KooVodMainActivity.this);
                }
            }
        };
        UIUtils.setOrientationListener(mOrientationListener, true);
    }

    /**
     * Connectivity is watched only when playModel is not 2. In mode 2 mConnReceiver stays null and
     * the onNetworkChange callbacks are not bound.
     */
    private void initNetWorkReceiver() {
        if (BasePlayBlackClassParams.playModel != 2) {
            mConnReceiver = new ConnectivityReceiver(this);
            mConnReceiver.setOnNetworkAvailableListener(this);
            mConnReceiver.bind(this);
        }
    }

    /**
     * 判断当前有无焦点,并且到目前位置获取宽高
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 获取主布局的宽高
        if (hasFocus && nScrollWidth == 0) {
            // Measures once: the first focused call while the width is still 0 stores the main
            // area size.
            nScrollWidth = vscroll_main.getWidth();
            nScrollHeight = vscroll_main.getHeight();
            // Gives the video area a 4:3 height under full width: a width of 1080 gives 810.
            int vh = (int) ((nScrollWidth * 3.0) / 4.0);
            videolayout.setLayoutParams(new LinearLayout.LayoutParams(nScrollWidth, vh));
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(nScrollWidth, nScrollHeight - vh);
            layout.setMargins(0, UIUtils.dip2px(this, 5f), 0, 0);
        }
    }

    /**
     * Runs after each page load in VodHandler. A page taller than wide locks the orientation,
     * forces vertical and paints the board white. Otherwise sensor rotation is allowed and the
     * background is black.
     */
    private void updateWhiteBoard() {
        if (whiteBoardScale > 1) {
            UIUtils.setActivityScreenNOSENSORN(this);
            UIUtils.SetActivityVerticalScreen(this, true);
            whiteboardlayout.setBackgroundColor(Color.WHITE);
        } else {
            UIUtils.setActivityScreenSENSOR(this);
            whiteboardlayout.setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * 更新课堂状态
     *
     * @param value 状态值
     */
    public void UpdateClassState(ToolsUtils.ClassState value) {
        // Starts hidden with the default picture. NOLIVING, NOTEACHER and MUSIC show that picture,
        // AUDIO swaps in the audio-only picture, and AVIDEO keeps it hidden so the video shows
        // through.
        ImgVideo.setVisibility(View.INVISIBLE);
        UIUtils.loadDrawableImage(R.drawable.videouserbk, ImgVideo);
        if (value == ToolsUtils.ClassState.NOLIVING) {
            // 直播未开始
            ImgVideo.setVisibility(View.VISIBLE);
        } else if (value == ToolsUtils.ClassState.NOTEACHER) {
            // 老师不在状态
            ImgVideo.setVisibility(View.VISIBLE);
        } else if (value == ToolsUtils.ClassState.MUSIC) {
            // 正在播放音乐
            ImgVideo.setVisibility(View.VISIBLE);
        } else if (value == ToolsUtils.ClassState.AUDIO) {
            // 音频
            UIUtils.loadDrawableImage(R.drawable.audioonly, ImgVideo);
            ImgVideo.setVisibility(View.VISIBLE);
        } else if (value == ToolsUtils.ClassState.AVIDEO) {
            // 视频
            ImgVideo.setVisibility(View.INVISIBLE);
        }

        // Records the state, and with whiteboard full screen up also broadcasts it so that
        // activity shows the same picture.
        curClassState = value;
        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "classstatechange");
            intent.putExtra("curClassState", curClassState);
            sendBroadcast(intent);
        }
    }

    /**
     * 更新白板背景图片
     *
     * @param wbBmp       白板背景图片
     * @param sPageID     分页的页面ID
     * @param bWhiteBoard 是否为空白白板
     */
    private void updateWBPage(Bitmap wbBmp, String sPageID, boolean bWhiteBoard) {

        // Only acts when signed in with a service. A blank board clears the bitmap and uses the
        // whiteboard drawable. A bitmap sets the page and scale, e.g. width 1024 and height 768
        // gives 0.75. Otherwise the board shows load-failed with scale 0.75. The first two cases
        // request the page's shapes.
        if ((null == app) || (null == app.getVodService()) || (!BasePlayBlackClassParams.isSigin)) {
            return;
        }
        if (bWhiteBoard) {
            Img_WhiteBoard.setPageBitmap(null, sPageID);
            UIUtils.loadDrawableImage(R.drawable.whiteboard, Img_WhiteBoard);
            app.getVodService().ClientInvokeGetShapesRQFun(sPageID);
        } else if (wbBmp != null) {
            Img_WhiteBoard.setPageBitmap(wbBmp, sPageID);
            BaseClassParams.whiteSize_type = ToolsUtils.getSizeTypeByWH(wbBmp.getHeight(), wbBmp.getWidth());
            whiteBoardScale = wbBmp.getHeight() * 1.0 / (wbBmp.getWidth() * 1.0);
            app.getVodService().ClientInvokeGetShapesRQFun(sPageID);
        } else {
            UIUtils.loadDrawableImage(R.drawable.loadfailed, Img_WhiteBoard);
            BaseClassParams.whiteSize_type = 0;
            whiteBoardScale = 0.75;
        }
    }

    /**
     * 带返回结果的Activity跳转
     *
     * @param requestCode 上个页面的请求ID
     * @param resultCode  上个页面的返回值
     * @param data        上个页面返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return means no full-screen activity is on top, so forwarding stops from here.
        fullType = FullType.nofull;
        BaseClassParams.isTouchMove = false;
        switch (requestCode) {
            case KooVodMainActivity.REQUEST_WBFSCREEN:
                // 有互动白板全屏返回
                if (RESULT_OK == resultCode) {
                    // Kept before setSelectSpeedTextView clears the flag, so the generic speed
                    // label can be restored when it was showing.
                    boolean isShowBeishu = BaseClassParams.isShowBeishu;
                    initSpeedTextView();
                    setSelectSpeedTextView(BaseClassParams.playSpeed);
                    if (isShowBeishu) {
                        BaseClassParams.isShowBeishu = true;
                        speedlabel.setText(KooData.getString(this, R.string.speedlabel));
                    }

                    // Takes the SDL surface back for this activity and flags it for resizing.
                    SDLAdapterJni.mSurface = sdlSurface;
                    sdlSurface.isResize = true;
                    isRotate = data.getBooleanExtra("isRotate", true);
                    boolean isVertical = data.getBooleanExtra("isVertical", true);
                    UIUtils.setOrientationListener(mOrientationListener, true);
                    if (!isVertical) {
                        UIUtils.setActivityScreenNOSENSORN(KooVodMainActivity.this);
                    }
                    // Pauses native rendering while the surface moves; the posted runnable resumes
                    // it only if playback is still on.
                    if (BaseClassParams.vodIsPlay) {
                        SDLAdapterJni.handlePause();
                    }
                    UIUtils.SetActivityVerticalScreen(KooVodMainActivity.this,
                            true);
                    if (app != null) {
                        updateWBPage(app.getWbBmp(), app.getWbPageID(),
                                app.getbWhiteBoard());
                    }
                    // After 100 ms it empties the full-screen container stored in KooData and the
                    // surface's current parent, then re-adds the surface here. A View can have
                    // only one parent, so addView would throw otherwise.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (app != null
                                    && app.getSdlVideoPlayerId() != null) {
                                app.getSdlVideoPlayerId().removeAllViews();
                                app.setSdlVideoPlayerId(null);
                            }

                            if (sdlSurface != null
                                    && sdlSurface.getParent() != null) {
                                LinearLayout vtemp = (LinearLayout) sdlSurface
                                        .getParent();
                                vtemp.removeAllViews();
                            }
                            sdlVideoPlayerId.addView(sdlSurface);
                            if (BaseClassParams.vodIsPlay) {
                                SDLAdapterJni.handleResume();
                            }
                            refreashSDLVideoForFull(true);
                        }
                    }, 100);
                }
                break;
            case KooVodMainActivity.REQUEST_VIDEOFSCREEN:
                // 无互动白板全屏返回
                if (RESULT_OK == resultCode) {
                    SDLAdapterJni.mSurface = sdlSurface;
                    sdlSurface.isResize = true;
                    if (BaseClassParams.vodIsPlay) {
                        // 如果没有在播放状态,不需要执行这步代码
                        SDLAdapterJni.handlePause();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (app.getSdlVideoPlayerId() != null) {
                                app.getSdlVideoPlayerId().removeAllViews();
                                app.setSdlVideoPlayerId(null);
                            }

                            if (sdlSurface != null
                                    && sdlSurface.getParent() != null) {
                                LinearLayout vtemp = (LinearLayout) sdlSurface
                                        .getParent();
                                vtemp.removeAllViews();
                            }
                            sdlVideoPlayerId.addView(sdlSurface);

                            // Unlike the whiteboard case, resume here also waits for the shared
                            // loading flag to clear.
                            if (BaseClassParams.vodIsPlay && !isLoading()) {
                                // 如果没有在播放状态,不需要执行这步代码
                                SDLAdapterJni.handleResume();
                            }
                            refreashSDLVideoForFull(true);
                        }
                    }, 100);

                }
                break;
            default:
                break;
        }
        // Syncs the play button with the shared play flag, which the full-screen activity may have
        // changed.
        if (BaseClassParams.vodIsPlay) {
            playBtn.setSelected(true);
        } else {
            playBtn.setSelected(false);
        }
    }

    /**
     * Outside video full screen, the first call only clears isFirstRefashVideo. Later calls pause
     * native playback and resume it 1 ms later, if no load is running and the surface sits
     * elsewhere or the refresh is forced (tempVodPlayStatus forces it). In video full screen, that
     * activity is asked to resume by broadcast.
     */
    private void refreashSDLVideo(Boolean isForce) {
        if (!isVideoFullScreen()) {
            if (tempVodPlayStatus) {
                isForce = true;
            }
            if (isFirstRefashVideo) {
                isFirstRefashVideo = false;
                return;
            }
            isFirstRefashVideo = false;
            if ((sdlSurface.getParent() != sdlVideoPlayerId) || isForce) {
                if (!isLoading()) {
                    if (BaseClassParams.vodIsPlay) {
                        SDLAdapterJni.handlePause();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (BaseClassParams.vodIsPlay) {
                                SDLAdapterJni.nativeResume();
                            }
                        }
                    }, 1);
                }
            }
            updateSwitchAVButton();
        } else {
            Intent intent = new Intent(
                    "action.videofullscreen");
            intent.putExtra("sType", "ResumePlayMedia");
            sendBroadcast(intent);
        }
    }

    /**
     * Same as refreashSDLVideo, except that the resume waits BasePlayBlackClassParams.delaySDLtime
     * rather than 1 ms; used after returning from full screen.
     */
    private void refreashSDLVideoForFull(Boolean isForce) {
        if (!isVideoFullScreen()) {
            if (tempVodPlayStatus) {
                isForce = true;
            }
            if (isFirstRefashVideo) {
                isFirstRefashVideo = false;
                return;
            }
            isFirstRefashVideo = false;
            if ((sdlSurface.getParent() != sdlVideoPlayerId) || isForce) {
                if (!isLoading()) {
                    if (BaseClassParams.vodIsPlay) {
                        SDLAdapterJni.handlePause();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (BaseClassParams.vodIsPlay) {
                                SDLAdapterJni.nativeResume();
                            }
                        }
                    }, BasePlayBlackClassParams.delaySDLtime);
                }
            }
            updateSwitchAVButton();
        } else {
            Intent intent = new Intent(
                    "action.videofullscreen");
            intent.putExtra("sType", "ResumePlayMedia");
            sendBroadcast(intent);
        }
    }

    /**
     * Pauses and remembers playback when the page leaves view. It skips this while an evaluation
     * page is open. With a full-screen activity on top it also skips, clearing tempVodPlayStatus,
     * so playback continues there.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i("testBug vod onStop...");

        // Cleared so that the next refresh after returning actually acts.
        isFirstRefashVideo = false;

        if (isClickPingjia) {// 开始新页面
            return;
        }
        if (isVideoFullScreen() || isWBFullScreen()) {
            tempVodPlayStatus = false;
            return;
        }

        // Saved before pausing, so onResume knows whether to restart. Local playback also hides
        // the video container.
        tempVodPlayStatus = BaseClassParams.vodIsPlay;
        Log.d("onResume", "tempVodPlayStatus = " + tempVodPlayStatus);

        if (BaseClassParams.vodIsPlay && app != null && app.getVodService() != null && playBtn != null) {
            playBtn.setSelected(false);
            app.getVodService().pauseBackPlay();
            if (ToolsUtils.isLocalPlay()) {
                sdlVideoPlayerId.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Restarts only if onStop saw playback running, loading is over and media exists. A pending
     * isClickPingjia is consumed instead. Local playback seeks at once and remote after 500 ms,
     * both to the bar position, and neither after an exit started.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("onResume", "tempVodPlayStatus = " + tempVodPlayStatus + " isLoading=" + isLoading + " BasePlayBlackClassParams.vodHasMedia=" + BasePlayBlackClassParams.vodHasMedia);
        if (tempVodPlayStatus && !isLoading && BasePlayBlackClassParams.vodHasMedia) {
            if (app.getVodService() != null) {
                if (isClickPingjia) {// 开始新页面
                    isClickPingjia = false;
                    return;
                }
                if (ToolsUtils.isLocalPlay()) {
                    Log.d("onResume", "SeekPlay=" + SeekBarId.getProgress());
                    if (!isGoBack) {
                        if (app.getVodService() != null) {
                            app.getVodService().SeekPlay(
                                    SeekBarId.getProgress());
                        }
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Log.d("onResume", "SeekPlay=" + SeekBarId.getProgress());
                            if (!isGoBack) {
                                if (app.getVodService() != null) {
                                    app.getVodService().SeekPlay(
                                            SeekBarId.getProgress());
                                }
                            }
                        }
                    }, 500);
                }

            }
            // Marks playing only when at least 1 unit of the recording remains.
            if (seekMax - SeekBarId.getProgress() >= 1) {
                playBtn.setSelected(true);
                BaseClassParams.vodIsPlay = true;
            }

        }
        // Left true after every resume, so refreashSDLVideo forces a refresh until the next onStop
        // overwrites it.
        tempVodPlayStatus = true;
    }

    // 复写返回方法
    @Override
    public void onBackPressed() {
        // Back first closes the web panel. Otherwise, when IsDoubleEnterInTime for
        // "MainOnBackPressed" with 2000 returns true, the page exits after 100 ms; if not, the
        // exit tip is shown.
        if (webView_fl.getVisibility() == View.VISIBLE) {
            webView_fl.setVisibility(View.INVISIBLE);
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        } else {
            if (UIUtils.IsDoubleEnterInTime("MainOnBackPressed", 2000, false)) {
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GotoLoginActivity(RoomUtils.ClassStatus.UserExitClass);
                        }
                    }, 100);
                }
            } else {
                UIUtils.showToastMessage(this,
                        KooData.getString(this, R.string.exitroomtip),
                        Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 返回登陆页面
     *
     * @param state 当前的ClassStatus
     */
    private void GotoLoginActivity(RoomUtils.ClassStatus state) {
        // The isGoBack guard makes this run once even when several exit paths fire. The order is:
        // store progress, tell any full-screen activity to exit, log out, reset KooData and static
        // params, clear docs and shapes, set the result, destroy SDL, release MP4 players, then
        // toFinishFree and finish.
        if (!isGoBack) {
            isGoBack = true;
            LogUtil.i("testBug vod GotoLoginActivity...");
            ModulePermisionData.exparam = null;
            BasePlayBlackClassParams.isToLogin = true;
            closeEnterLoadingView();
            // Runs before the reset below, while the seek bar still holds the position reached.
            saveData();
            if (isVideoFullScreen()) {
                Intent intent = new Intent(
                        "action.videofullscreen");
                intent.putExtra("sType", "exit");
                sendBroadcast(intent);
            } else if (isWBFullScreen()) {
                Intent intent = new Intent(
                        "action.wbfull.pageturn");
                intent.putExtra("sType", "exit");
                sendBroadcast(intent);
            }
            if (app.getVodService() != null) {
                app.getVodService().ClientInvokeLogOut();
                app.setVodService(null);
            }

            app.resetData();
            BaseClassParams.setParamDefaultVal();
            DocsList.getInstance().RemoveAllDocs();
            DocsList.getInstance().RemoveAllshapes();
            if (Img_WhiteBoard != null) {
                Img_WhiteBoard.clearAllShapeData();
            }
            Intent intentReturn = new Intent();
            // The caller receives state.ordinal() as the result code, so it must map codes in
            // ClassStatus declaration order; reordering that enum changes them.
            setResult(state.ordinal(), intentReturn);
            SDLAdapterJni.destorySDLMain();
            BaseClassParams.isPlayGK = false;
            if (ToolsUtils.isPlayMP4()) {
                SurfaceMediaPlayFactory.getInstance().releaseAll();
            }
            if (SeekBarId != null) {
                SeekBarId.setSecondaryProgress(0);
            }
            LogUtil.i("testBug vod GotoLoginActivity...finish");
            toFinishFree();
            KooVodMainActivity.this.finish();
        }

    }

    /**
     * Stores the seek position under the decoded class id; any exception is swallowed so the exit
     * continues.
     */
    private void saveData() {
        try {
            if (roomParams != null && SeekBarId != null) {
                PlayBackProgressManager.getInstance().storeProgress(roomParams.classId, SeekBarId.getProgress());
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Starts the loading timeout, fetches sUrl into the whiteboard and records sPageID in KooData.
     * VodHandler reads that id when the image arrives. A null url does nothing.
     */
    public void UpdateWhiteBroad(String sUrl, String sPageID) {
        if (sUrl != null) {
            startPPTLoadingDelyTime();
            Log.d("pptLoading", " UpdateWhiteBroad url is " + sUrl);
            ImageLoaderUtils.getInstance().displayImage(sUrl, Img_WhiteBoard);
            app.setWBPageID(sPageID);
            LogUtil.i("loadpagePre " + sPageID);
        }
    }

    /**
     * obj[1] is the start time, keeping only the text after the first space: "X 00:00:05" keeps
     * "00:00:05". obj[2] is seekMax and obj[4] the current progress; both are parsed as ints, so
     * non-numeric text throws. obj[3] is the end time. Also sets the seek bar range and the speed
     * label.
     */
    public void RtmptNotifyInitRecodData(Object[] obj) {
        startTime = String.valueOf(obj[1]);
        int nPos = startTime.indexOf(" ");
        if (nPos != -1) {
            startTime = startTime.substring(nPos + 1);
        }
        endTime = String.valueOf(obj[3]);
        curSeekTime = startTime;
        seekMax = Integer.parseInt(String.valueOf(obj[2]));
        labEndTime.setText(endTime);
        SeekBarId.setMax(seekMax);

        progressdetailpb.setMax(seekMax);
        kuaijing_endtime.setText(endTime);
        int progress = Integer.parseInt(String.valueOf(obj[4]));
        if (isVideoFullScreen()) {
            Intent intent = new Intent(
                    "action.videofullscreen");
            intent.putExtra("sType", "updateSeek");
            intent.putExtra("time", labStartTime.getText());
            intent.putExtra("end", endTime);
            intent.putExtra("progress", progress);
            sendBroadcast(intent);
        }
        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "updateSeek");
            intent.putExtra("time", labStartTime.getText());
            intent.putExtra("end", endTime);
            intent.putExtra("progress", progress);
            sendBroadcast(intent);
        }
        // The audio/video and line switch buttons stay hidden unless playType is 2.
        if (BaseClassParams.playType != 2) {
            switchAVButton.setVisibility(View.INVISIBLE);
            switchLineIV.setVisibility(View.INVISIBLE);
        }

        BaseClassParams.isShowBeishu = false;
        initSpeedTextView();
        setSelectSpeedTextView(BaseClassParams.playSpeed);

        // At normal speed the label shows the generic speed text instead of "1.0X".
        if (BaseClassParams.playSpeed == 1.0f) {
            BaseClassParams.isShowBeishu = true;
            speedlabel.setText(KooData.getString(this, R.string.speedlabel));
        }
    }

    /**
     * paramObj[1] is a map whose "title" entry becomes the top bar text and the title passed to
     * full screen. A missing entry gives the text "null" through String.valueOf.
     */
    public void RtmptNotifyRoomInfo(Object[] paramObj) {
        Map<String, Object> map = (Map<String, Object>) paramObj[1];
        if (map != null) {
            title = String.valueOf(map.get("title"));
            topMiddletxt.setText(title);
        }
    }

    /**
     * Playback data is ready. It enables seeking, removes the loading screen and starts the
     * watermark with the local user's name and id over the screen size. It then sets the watermark
     * margins, clears isLoading and starts orientation tracking.
     */
    public void RtmptNotifyPlayBaclDataReady(Object[] obj) {
        if (SeekBarId != null) {
            SeekBarId.setEnabled(true);
        }

        closeEnterLoadingView();
        Point pt = new Point();
        getWindowManager().getDefaultDisplay().getSize(pt);
        if (app.getVodService() != null) {
            if (null != app.getVodService().GetLocalUser()) {
                animatorUtils.ListenerView(shuiyinLayout,
                        KooVodMainActivity.this, pt, app.getVodService()
                                .GetLocalUser().getUserName(), app.getVodService()
                                .GetLocalUser().getUserDBId());
            }
        }

        animatorUtils.setMargTop(90);
        animatorUtils.setMargBottom(140);
        isLoading = false;
        initOrientation();
    }

    /**
     * obj holds the shape id, shape type and page id, in that order. They are drawn here and
     * forwarded to whiteboard full screen.
     */
    public void RtmptNotifyWBShapeUpdate(Object[] obj) {
        String sShapeID = String.valueOf(obj[0]);
        String sType = String.valueOf(obj[1]);
        String sPageId = String.valueOf(obj[2]);
        Img_WhiteBoard.flushShapeIDForPlayBack(sShapeID, sType, sPageId);
        if (fullType == FullType.whitefull) {
            Intent intent = new Intent(
                    "action.wbfull.pageturn");
            intent.putExtra("sType", "updateShape");
            intent.putExtra("sShapeID", sShapeID);
            intent.putExtra("sShapeType", sType);
            intent.putExtra("sPageId", sPageId);
            sendBroadcast(intent);
        }
    }

    /**
     * A "type" other than 1 shows the pen; parsing through double means "1.0" also counts as 1. x
     * and y are fractions of the original page, mapped as xOff + orgWidth * x * widthScale. For
     * example xOff 20, width 1000, x 0.5 and scale 0.8 give 420. The pen slides there over 500 ms
     * from the previous point.
     */
    public void RtmptNotifyOnLaserPenInfo(Object[] obj) {

        Map<String, Object> mapObj = (Map<String, Object>) obj[1];
        boolean bShowPen = false;

        if ((int) Double.parseDouble(String.valueOf(mapObj.get("type"))) != 1) {
            bShowPen = true;
        } else {
            bShowPen = false;
        }

        double dOrgX = 0.0d, dOrgY = 0.0d;
        if (bShowPen) {
            Img_LightPen.setVisibility(View.VISIBLE);
            dOrgX = Double.parseDouble(String.valueOf(mapObj.get("x")));
            dOrgY = Double.parseDouble(String.valueOf(mapObj.get("y")));

            RectInfo rt = Img_WhiteBoard.rectInfo();
            int nToX = (int) (rt.getXOff() + rt.getOrgWidth() * dOrgX * rt.getfWidthScale());
            int nToY = (int) (rt.getYOff() + rt.getOrgHeight() * dOrgY * rt.getfHeightScale());

            Animation penAnim = new TranslateAnimation(prePt.x, nToX, prePt.y, nToY);

            prePt.set(nToX, nToY);
            // Keeps the pen at its end point after the animation instead of snapping back to the
            // layout position.
            penAnim.setFillAfter(true); // 是否保持动画结果
            penAnim.setDuration(500);
            Img_LightPen.clearAnimation();
            Img_LightPen.startAnimation(penAnim);
        } else {
            Img_LightPen.clearAnimation();
            Img_LightPen.setVisibility(View.INVISIBLE);
        }
        // Sends the unscaled fractions rather than this layout's pixels.
        if (fullType == FullType.whitefull) {
            Intent intent = new Intent(
                    "action.wbfull.pageturn");
            intent.putExtra("sType", "updatePen");
            intent.putExtra("bShow", bShowPen);
            intent.putExtra("x", dOrgX);
            intent.putExtra("y", dOrgY);
            sendBroadcast(intent);
        }
    }

    /**
     * Answer to ClientInvokeGetShapesRQFun: obj[0] is the page whose stored shapes are now drawn.
     */
    public void RtmptNotifyGetShapesRS(Object[] obj) {
        String pageId = obj[0].toString();
        Img_WhiteBoard.addCurPageShape(pageId);
        if (fullType == FullType.whitefull) {
            Intent intent = new Intent(
                    "action.wbfull.pageturn");
            intent.putExtra("sType", "addCurPageShape");
            intent.putExtra("pageId", pageId);
            sendBroadcast(intent);
        }
    }

    /**
     * obj[0] is the page image url and obj[1] its id. The pen is always hidden. A page id equal to
     * the current one changes nothing else; a new id clears shapes and starts loading the image.
     */
    public void RtmptNotifyShowPage(Object[] obj) {
        Img_LightPen.clearAnimation();
        Img_LightPen.setVisibility(View.INVISIBLE);
        if (!String.valueOf(obj[1]).equals(app.getWbPageID())) {
            Img_WhiteBoard.clearAllShapeData();
            if (fullType == FullType.whitefull) {
                Intent intent = new Intent(
                        "action.wbfull.pageturn");
                intent.putExtra("sType", "ClearShapesBC");
                sendBroadcast(intent);
            }
            UpdateWhiteBroad(String.valueOf(obj[0]), String.valueOf(obj[1]));
        }

    }

    /**
     * Clears every shape from the current page here and in whiteboard full screen.
     */
    public void RtmptNotifyClearShapesBC(Object[] obj) {
        Img_WhiteBoard.clearAllShapeData();
        if (fullType == FullType.whitefull) {
            Intent intent = new Intent(
                    "action.wbfull.pageturn");
            intent.putExtra("sType", "ClearShapesBC");
            sendBroadcast(intent);
        }
    }

    /**
     * playType 1 plays per-user MP4 files; other types use the SDL stream player.
     */
    public void RtmptNotifyVideoStatus(Object[] obj) {
        if (BaseClassParams.playType == 1) {
            playMediaForMP4(obj);
        } else {
            playMedia(obj);
        }
    }

    /**
     * Only a teacher with the camera open starts SDL playback; a teacher without camera gets the
     * NOTEACHER picture. obj holds uid, name, index, mic, camera and user type, and liveTime at 8;
     * 6 and 7 are read and dropped. The player starts on a new thread while the loading view
     * shows.
     */
    private void playMedia(Object[] obj) {
        Log.d("onResume", "playMedia");
        String uid = String.valueOf(obj[0]);
        String name = String.valueOf(obj[1]);
        final String index = String.valueOf(obj[2]);
        final int micStatus = ToolsUtils.str2Int(String.valueOf(obj[3]));
        final int cameraStatus = ToolsUtils.str2Int(String.valueOf(obj[4]));
        final int userType = ToolsUtils.str2Int(String.valueOf(obj[5]));
        ToolsUtils.str2Int(String.valueOf(obj[6]));
        ToolsUtils.str2Int(String.valueOf(obj[7]));
        final int liveTime = ToolsUtils.str2Int(String.valueOf(obj[8]));
        // 播放视频
        if (userType == BaseClassParams.userType_Teacher) {
            teacherName = name;
            if (cameraStatus == BaseClassParams.cameraStatus_Open) {
                Log.v("SDL", "StartPlayVodMedia test1111");
                final String name1 = name;
                final String uid1 = uid;
                new Thread() {
                    public void run() {
                        SDLAdapterJni.relativeLayout = sdlVideoPlayerId;
                        SDLAdapterJni.AddVODMediaPlayer(uid1, name1, userType,
                                micStatus, cameraStatus, index, null, uid1, true,
                                BaseClassParams.DeskShareStatus_NO, liveTime,
                                handler);
                        Log.v("SDL", "StartPlayVodMedia");
                        BaseClassParams.mediaconnect_count = 0;
                        SDLAdapterJni.StartPlayVodMedia(uid1);
                        BasePlayBlackClassParams.isSwitchAVIng = false;
                        // The handler is read once into a local, because toFinishFree can null the
                        // field on the main thread while this thread runs.
                        final Handler mainHandler = handler;
                        if (ToolsUtils.isBackground(KooVodMainActivity.this) && !isVideoFullScreen() && !isWBFullScreen()) {
                            SDLAdapterJni.StopVodMedia("");
                        } else if (null != mainHandler) {
                            Message msg = new Message();
                            msg.what = SDLAdapterJni.SDLREADY;
                            Bundle bundle = new Bundle();
                            bundle.putInt("w", SDLAdapterJni.videoWidth);
                            bundle.putInt("h", SDLAdapterJni.videoHeight);
                            msg.setData(bundle);
                            mainHandler.sendMessage(msg);
                        }
                    }
                }.start();
                setLoadingVisable(true);
                playBtn.setSelected(true);
            } else {
                UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
            }
        }
    }

    @Override
    public Context createDisplayContext(Display display) {
        return super.createDisplayContext(display);
    }

    /**
     * Plays the file uid.mp4 under the class's MP4 path through SurfaceMediaPlayFactory, starting
     * at liveTime. It acts only for a teacher with the camera open, and needs roomParams. A result
     * of PLAY_MEDIA_CODE hides the loading view; any other code shows the NOTEACHER picture.
     */
    private void playMediaForMP4(Object[] obj) {
        if (roomParams != null) {
            String uid = String.valueOf(obj[0]);
            String name = String.valueOf(obj[1]);
            String.valueOf(obj[2]);
            final int micStatus = ToolsUtils.str2Int(String.valueOf(obj[3]));
            final int cameraStatus = ToolsUtils.str2Int(String.valueOf(obj[4]));
            final int userType = ToolsUtils.str2Int(String.valueOf(obj[5]));
            ToolsUtils.str2Int(String.valueOf(obj[6]));
            ToolsUtils.str2Int(String.valueOf(obj[7]));
            final int liveTime = ToolsUtils.str2Int(String.valueOf(obj[8]));
            // Unless both camera and mic are in the NotOpen state, obj[9] becomes the offset
            // VodHandler adds to cache progress.
            if (cameraStatus != BaseClassParams.cameraStatus_NotOpen || micStatus != BaseClassParams.micStatus_NotOpen) {
                int starttime = ToolsUtils.str2Int(String.valueOf(obj[9]));
                playTimeForVideoStartTime = starttime;
            }
            if (userType == BaseClassParams.userType_Teacher) {
                teacherName = name;
                if (cameraStatus == BaseClassParams.cameraStatus_Open) {
                    setLoadingVisable(true);
                    int playCode = SurfaceMediaPlayFactory.getInstance().playMedia(liveTime,
                            ToolsUtils.getMp4PlayPath(roomParams.classId) + "/" + uid + ".mp4", this);
                    if (playCode == BaseClassParams.PLAY_MEDIA_CODE) {
                        setLoadingVisable(false);
                    } else {
                        UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
                    }
                }
            }
        }
    }

    public void RtmptNotifyAudiotatus(Object[] obj) {
    }

    /**
     * Blocks the controls and marks a load in progress while the line switches, and tells any
     * full-screen activity.
     */
    public void RtmptNotifyStartSwitchLine(Object[] obj) {
        id_forbid_bg.setVisibility(View.VISIBLE);
        BasePlayBlackClassParams.isLoadingVideo = true;
        if (isVideoFullScreen()) {
            Intent intent = new Intent(
                    "action.videofullscreen");
            intent.putExtra("sType", "RtmptNotifyStartSwitchLine");
            sendBroadcast(intent);
        } else if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "RtmptNotifyStartSwitchLine");
            sendBroadcast(intent);
        }
    }

    /**
     * obj[0] is the time text and obj[2] the position. Moving the bar also fires
     * onProgressChanged, which updates the play flag. The position is stored as seekIndex and
     * forwarded to any full-screen activity.
     */
    public void RtmptNotifyPlayTime(Object[] obj) {
        String curTime = String.valueOf(obj[0]);
        curSeekTime = curTime;
        int curPos = Integer.parseInt(String.valueOf(obj[2]));
        SeekBarId.setProgress(curPos);
        BasePlayBlackClassParams.seekIndex = curPos;
        labStartTime.setText(curTime);
        labEndTime.setText(endTime);
        if (isVideoFullScreen()) {
            Intent intent = new Intent(
                    "action.videofullscreen");
            intent.putExtra("sType", "updateSeek");
            intent.putExtra("time", curTime);
            intent.putExtra("end", endTime);
            intent.putExtra("progress", curPos);
            sendBroadcast(intent);
        }
        if (isWBFullScreen()) {
            Intent intent = new Intent(
                    "action.wbfull.pageturn");
            intent.putExtra("sType", "updateSeek");
            intent.putExtra("time", curTime);
            intent.putExtra("end", endTime);
            intent.putExtra("progress", curPos);
            sendBroadcast(intent);
        }
    }

    /**
     * playType 2 stops the SDL media; other types pause the surface player.
     */
    public void RtmptInvokePausePlayMedia(Object[] obj) {
        String.valueOf(obj[0]);
        if (BaseClassParams.playType == 2) {
            SDLAdapterJni.StopVodMedia("");
        } else {
            SurfaceMediaPlayFactory.getInstance().pausePlay();
        }
        Log.d("onResume", "pause222");
    }

    /**
     * Acts only when obj[0] is "0". If playing, it stops or pauses the player, then shows loading
     * with the play button still selected.
     */
    public void RtmptInvokeStopPlayMediaForWaitNextPlay(Object[] obj) {
        String isOver = String.valueOf(obj[0]);

        if (("0").equals(isOver)) {
            if (BaseClassParams.vodIsPlay) {
                if (BaseClassParams.playType == 2) {
                    SDLAdapterJni.StopVodMedia("");
                } else {
                    SurfaceMediaPlayFactory.getInstance().pausePlay();
                }
            }
            setLoadingVisable(true);
            playBtn.setSelected(true);
        }
    }

    public void RtmptInvokeResumePlayMedia(Object[] obj) {
    }

    public void RtmptInvokeSeekPlayMedia(Object[] obj) {
        Integer.parseInt(String.valueOf(obj[0]));
        String.valueOf(String.valueOf(obj[1]));
    }

    /**
     * Hides the video, stops the player, shows the NOTEACHER picture, hides loading and tells any
     * full-screen activity. The seek listener also calls this with null when a drag ends at the
     * close; obj is never read.
     */
    public void RtmptNotifyPlayBackOver(Object[] obj) {
        sdlVideoPlayerId.setVisibility(View.INVISIBLE);
        setLogoVisable(sdlVideoPlayerId.getVisibility());
        if (BaseClassParams.playType == 2) {
            SDLAdapterJni.StopVodMedia("");
        } else {
            SurfaceMediaPlayFactory.getInstance().pausePlay();
        }

        UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
        setLoadingVisable(false);
        if (isWBFullScreen()) {
            Intent intent = new Intent(
                    "action.wbfull.pageturn");
            intent.putExtra("sType", "PlayBackOver");
            sendBroadcast(intent);
        } else if (isVideoFullScreen()) {
            Intent intent = new Intent(
                    "action.videofullscreen");
            intent.putExtra("sType", "PlayBackOver");
            sendBroadcast(intent);
        }

    }

    /**
     * Same steps as RtmptNotifyPlayBackOver, with the class state updated last.
     */
    public void RtmptNotifyPlayBackOverForTimeOut(Object[] obj) {
        sdlVideoPlayerId.setVisibility(View.INVISIBLE);
        setLogoVisable(sdlVideoPlayerId.getVisibility());
        if (BaseClassParams.playType == 2) {
            SDLAdapterJni.StopVodMedia("");
        } else {
            SurfaceMediaPlayFactory.getInstance().pausePlay();
        }
        setLoadingVisable(false);

        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "PlayBackOver");
            sendBroadcast(intent);
        } else if (isVideoFullScreen()) {
            Intent intent = new Intent("action.videofullscreen");
            intent.putExtra("sType", "PlayBackOver");
            sendBroadcast(intent);
        }
        UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
    }

    /**
     * Ignored once an exit has started. Otherwise it exits with LoginFailure and shows obj[0] as
     * the message.
     */
    public void RtmptNotifyRTMPConnError(Object[] obj) {
        if (isGoBack) {
            return;
        }
        String ShowMsg = String.valueOf(obj[0]);
        GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
        UIUtils.showToastMessage(this, ShowMsg, Toast.LENGTH_LONG);
    }

    /**
     * nofull while this activity is in front; gotoFullScreen sets whitefull while
     * KooVodWhiteBFullSActivity is up.
     */
    public enum FullType {
        nofull, videofull, whitefull
    }

    /**
     * True while whiteboard full screen is on top; most notifications then also go out on the
     * action.wbfull.pageturn broadcast.
     */
    private boolean isWBFullScreen() {
        return fullType == FullType.whitefull;
    }

    private boolean isVideoFullScreen() {
        return fullType == FullType.videofull;
    }

    /**
     * 检查老师摄像头是否开启
     *
     * @return true为摄像头开启
     */
    private boolean isTeacherPublicVideo() {
        // Reads the teacher from the CUserList singleton; no teacher counts as camera closed.
        // isTeacherPublicAudio does the same for the mic.
        CUser user = CUserList.getInstance().getTeacher();
        if (user != null) {
            if (user.getCamerStatus() == BaseClassParams.cameraStatus_Open) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查老师麦克风是否开启
     *
     * @return true为麦克风开启
     */
    private boolean isTeacherPublicAudio() {
        CUser user = CUserList.getInstance().getTeacher();
        if (user != null) {
            if (user.getMicStatus() == BaseClassParams.micStatus_Open) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the shared BasePlayBlackClassParams.isLoadingVideo flag, not the isLoading field.
     */
    private boolean isLoading() {
        return BasePlayBlackClassParams.isLoadingVideo;
    }

    /**
     * 设置视频加载视图显示(true为显示)
     *
     * @param visable 显示隐藏
     */
    private void setLoadingVisable(boolean visable) {
        Log.d("SurfaceMediaPlayer", "visable = " + visable);
        // Forwards the change to whichever full-screen activity is up before updating this layout.
        if (isVideoFullScreen()) {
            Intent intent = new Intent(
                    "action.videofullscreen");
            intent.putExtra("sType", "loadingVisableChange");
            intent.putExtra("visable", visable);
            sendBroadcast(intent);
        } else if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "loadingVisableChange");
            intent.putExtra("visable", visable);
            sendBroadcast(intent);
        }

        // Showing sets the loading flag at once. Hiding clears it only 1000 ms later, so
        // audio/video switching and SDL refreshes stay blocked for a second after a load ends.
        if (visable) {
            view_video_loading.setVisibility(View.VISIBLE);
            id_forbid_bg.setVisibility(View.VISIBLE);
            BasePlayBlackClassParams.isLoadingVideo = true;
        } else {
            view_video_loading.setVisibility(View.INVISIBLE);
            id_forbid_bg.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    BasePlayBlackClassParams.isLoadingVideo = false;
                }
            }, 1000);
        }
    }

    private void setLogoVisable(int visable) {
    }

    /**
     * Only for the customer value tested here. It schedules a PPTLOADING message 3000 ms later on
     * a fresh Timer, cancelling any earlier one. A page that loads sooner never triggers it,
     * because VodHandler calls cancelPPTLoadingTime on load.
     */
    private void startPPTLoadingDelyTime() {
        if (handler == null) {
            return;
        }
        if ("koo".equals(BaseClassParams.CUSTOMER)) {
            TimerTask t = new TimerTask() {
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
            this.delayLoadingTimer = new Timer();
            this.delayLoadingTimer.schedule(t, 3000L);
        }

    }

    /**
     * Cancels and drops the pending timer for the same customer value only.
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
        if (!"koo".equals(BaseClassParams.CUSTOMER)) {
            return;
        }
    }

    /**
     * Marks the network as not wifi, unless ToolsUtils.isKOO() is true.
     */
    @Override
    public void onNetworkChangeToMobile() {
        if (!ToolsUtils.isKOO()) {
            BaseClassParams.isWifi = false;
        }
    }

    @Override
    public void onNetworkUnavailable() {

    }

    /**
     * Only acts when netWorkType is 1. The first callback records downTime and reseeks. A callback
     * within 1000 ms of it clears downTime and returns, so a quick duplicate reseeks only once. A
     * callback more than a second later reseeks and leaves downTime unchanged.
     */
    @Override
    public void onNetworkChangeToWifi() {
        BaseClassParams.isWifi = true;
        if (BaseClassParams.netWorkType == 1) {
            if (downTime != null) {
                Date upTime = new Date(System.currentTimeMillis());
                if ((upTime.getTime() - downTime.getTime()) < 1 * 1000L) {
                    downTime = null;
                    return;
                }
            } else {
                downTime = new Date(System.currentTimeMillis());
            }
            reStartPlay();
        }
    }

    /**
     * Exit requested through MainActivityInvoke; it leaves with UserExitClass after 100 ms.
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
     * A null or empty url leaves the panel closed.
     */
    private void popWebView(String url) {
        if (url == null || "".equals(url)) {
            return;
        }
        webview.loadUrl(url);
        webview.setVisibility(View.VISIBLE);
        webView_fl.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only when rotation is enabled and the new orientation is landscape. If isRotate is
     * false, that rotation is absorbed by setting it true. If the screen is not marked vertical,
     * it goes back to vertical. Otherwise whiteboard full screen opens with isRotate true.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!BaseClassParams.isRotate) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //您的手机当前是竖屏
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //您的手机当前是横屏
            if (!isRotate) {
                isRotate = true;
            } else {
                if (!BaseClassParams.isVertical) {
                    BaseClassParams.isVertical = true;
                    UIUtils.SetActivityVerticalScreen(this, true);
                } else {
                    gotoFullScreen(true);
                }
            }
        }
    }

    /**
     * Same double-tap check as a tap on video_layout. A single tap also hides the speed menu.
     * Returns false so the event is not consumed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean bool = UIUtils.IsDoubleEnterInTimeForFull("Vodvideofull", 200, true);
        if (bool) {
            Log.d("onclick", "onSingleTapUp");
            gotoFullScreen(false);
        } else {
            if (new_top_tool.getVisibility() == View.VISIBLE) {
                new_top_tool.setVisibility(View.INVISIBLE);
            } else {
                new_top_tool.setVisibility(View.VISIBLE);
            }
            if (speedlayout.getVisibility() == View.VISIBLE) {
                speedlayout.setVisibility(View.INVISIBLE);
            }
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * A left fling steps back 15 units and a right fling steps forward 15.
     */
    @Override
    public void onFlingToLeft() {
        seekToForward(false);
    }

    @Override
    public void onFlingToRight() {
        seekToForward(true);

    }

    /**
     * From 100, forward gives 115. A step that reaches the maximum, or drops to 0 or below, is
     * refused: progress 10 stepping back gives -5 and nothing happens.
     */
    private void seekToForward(boolean isForWard) {

        int pos = SeekBarId.getProgress();
        if (isForWard) {
            pos = pos + 15;
            if (pos >= SeekBarId.getMax()) {
                return;
            } else {
                UIUtils.showToastMessage(this, KooData.getString(this, R.string.speedkuaijin), Toast.LENGTH_LONG);

            }
        } else {
            pos = pos - 15;
            if (pos <= 0) {
                return;
            } else {
                UIUtils.showToastMessage(this, KooData.getString(this, R.string.speedkuaitui), Toast.LENGTH_LONG);
            }
        }

        reStartPlay(pos);
    }

    /**
     * Creates the playback server, routes its messages to ServerHandler, stores it in KooData and
     * logs in. The verify type picks exStr or p fields as in rtmptServerConn. Without roomParams
     * the server is created but no login happens.
     */
    private void startLocalServer() {
        vodServer = new PlayBackRtmptHandlerServer();
        serverHandler = new ServerHandler();
        vodServer.setHandler(serverHandler);
        app.setVodService(vodServer);
        if (roomParams != null) {
            if (BaseClassParams.verifyType == "VERIFYTYPE_EXTR") {
                app.getVodService().login(roomParams.classId, ToolsUtils.getExStrParames(roomParams.exStr, 1), ToolsUtils.getExStrParames(roomParams.exStr, 2), "0",
                        ToolsUtils.getExStrParames(roomParams.exStr, 0), "", roomParams.sep, KooVodMainActivity.this);
            } else {
                app.getVodService()
                        .login(roomParams.classId, ToolsUtils.getExStrParames(roomParams.p, 2), ToolsUtils.getExStrParames(roomParams.p, 3), "0",
                                ToolsUtils.getExStrParames(roomParams.p, 0), userInfoStr, roomParams.sep, KooVodMainActivity.this);
            }

        }
    }

    /**
     * Listens for the gk action, which carries the network type.
     */
    private void initReceiver() {
        mGKReceiver = new GKReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixleria.android.receiver.gk");
        // From API 33 the receiver is registered as not exported. Below that, only senders holding
        // INTERNAL_BROADCAST reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mGKReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGKReceiver, intentFilter, Manifest.permission.INTERNAL_BROADCAST, null);
        }
    }

    /**
     * Unregisters only what toFinishFree has not already released and nulled, then stops
     * orientation updates.
     */
    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (mGKReceiver != null) {
            unregisterReceiver(mGKReceiver);
            mGKReceiver = null;
        }
        if (mConnReceiver != null) {
            try {
                mConnReceiver.unbind(this);
            } catch (Exception e) {
            }
            mConnReceiver = null;
        }
        if (mOrientationListener != null) {
            UIUtils.setOrientationListener(mOrientationListener, false);
        }
        super.onDestroy();
    }

    /**
     * Takes wifi state and netWorkType from the broadcast. With type 1 it reseeks through
     * reStartVod when checkNet allows. Other types only run checkNet, which may end playback.
     */
    public class GKReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int netWorkType = intent.getIntExtra("netWorkType", 0);
            BaseClassParams.isWifi = ToolsUtils.isWifi(KooVodMainActivity.this);
            BaseClassParams.netWorkType = netWorkType;
            if (netWorkType == 1) {
                if (!KooVodMainActivity.this.checkNet()) {
                    return;
                }
                KooVodMainActivity.this.reStartVod();
            } else {
                if (!KooVodMainActivity.this.checkNet()) {
                    return;
                }
            }
        }
    }

    /**
     * Reseeks only when playback is on, so a network change does not start a paused recording.
     */
    private void reStartVod() {
        if (BaseClassParams.vodIsPlay) {
            reStartPlay();
        }
    }

    /**
     * Nulled after unregistering, so toFinishFree and onDestroy do not both unregister it.
     */
    private GKReceiver mGKReceiver;

    /**
     * Free-flow users get a tip and may play. When is4GCanPlay() is false it asks the service to
     * exit and returns false. Otherwise non-wifi users get a data-use tip, and the result is true.
     */
    private boolean checkNet() {
        boolean isPlay = true;
        if (ToolsUtils.isNeedPlayFreeFlowUser()) {
            UIUtils.showToastMessage(this, R.string.tipfreeplay, Toast.LENGTH_SHORT);
        } else if (!ToolsUtils.is4GCanPlay()) {
            isPlay = false;
            exitPlay();
        } else if (!BaseClassParams.isWifi) {
            UIUtils.showToastMessage(this, R.string.useupflow, Toast.LENGTH_SHORT);
        }
        return isPlay;
    }

    /**
     * Asks the playback service to stop because the wifi-only setting forbids playing on this
     * network.
     */
    private void exitPlay() {
        if (app.getVodService() != null) {
            KooData.getInstance().getVodService().exitPlayByOnlyWifiPlay();
        }
    }

    /**
     * Created in onCreate on the main thread. It handles messages from the image loader, the
     * native player, the PPT timer and tip requests, so its view updates run on that thread.
     */
    private class VodHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDLAdapterJni.VIDEO_CACHE_PROGRESS: {
                    Bundle b = msg.getData();
                    int cacheProgress = b.getInt("cacheprogress");
                    // Cache progress is relative to the current file. Adding
                    // playTimeForVideoStartTime places it on the whole-recording bar: a file
                    // starting at 600 with 45 buffered gives 645.
                    int progress = cacheProgress + playTimeForVideoStartTime;

                    SeekBarId.setSecondaryProgress(playTimeForVideoStartTime
                            + cacheProgress);

                    if (isWBFullScreen()) {
                        Intent intent = new Intent(
                                "action.wbfull.pageturn");
                        intent.putExtra("sType", "cacheprogress");
                        intent.putExtra("progress", progress);
                        sendBroadcast(intent);
                    } else if (isVideoFullScreen()) {
                        Intent intent = new Intent(
                                "action.videofullscreen");
                        intent.putExtra("sType", "cacheprogress");
                        intent.putExtra("progress", progress);
                        sendBroadcast(intent);
                    }

                }
                break;
                // 更新白板
                case MSG_WB_UPDATE:
                    Bundle b = msg.getData();
                    String sUrlPic = b.getString("sUrlPic");
                    Log.d("pptLoading", " handleMessage url is " + sUrlPic);
                    if (sUrlPic != null && sUrlPic.contains("drawable://")) {
                        return;
                    }
                    if (null == app) {
                        return;
                    }

                    String sPageID = app.getWbPageID();
                    LogUtil.i("loadpageComp " + sPageID);
                    Bitmap curBmp = (Bitmap) msg.obj;
                    cancelPPTLoadingTime();
                    // An empty url on a page id starting with "0001" shows a blank board with a
                    // fixed scale. A decoded bitmap sets the page and its height/width scale. No
                    // bitmap with a null or remote url shows load-failed with scale 0.75. Any
                    // other url reloads the page's local background from DocsList.
                    if (sUrlPic.isEmpty()) {
                        if ((sPageID != null) && sPageID.startsWith("0001")) {
                            Log.d("pptLoading", " handleMessage load wihiteboard ");
                            Img_WhiteBoard.setPageBitmap(null, sPageID);
                            UIUtils.loadDrawableImage(R.drawable.whiteboard, Img_WhiteBoard);
                            BaseClassParams.whiteSize_type = 0;
                            whiteBoardScale = 0.5711022272986864;
                        }
                    } else if (curBmp != null) {
                        Log.d("pptLoading", " handleMessage load ppt bitmap");
                        LogUtil.i("w h:" + curBmp.getWidth() + " " + curBmp.getHeight());
                        Img_WhiteBoard.setPageBitmap(curBmp, sPageID);
                        BaseClassParams.whiteSize_type = ToolsUtils.getSizeTypeByWH(curBmp.getHeight(),
                                curBmp.getWidth());
                        whiteBoardScale = curBmp.getHeight() * 1.0d / (curBmp.getWidth() * 1.0d);
                    } else {
                        Log.d("pptLoading", " handleMessage load ppt http  ");
                        if (sUrlPic == null || sUrlPic.contains("http://") ||
                                sUrlPic.contains("https://")) {
                            Log.d("pptLoading", " handleMessage load ppt failed ");
                            UIUtils.loadDrawableImage(R.drawable.loadfailed, Img_WhiteBoard);
                            BaseClassParams.whiteSize_type = 0;
                            whiteBoardScale = 0.75;
                        } else {
                            String bkUrl = DocsList.getInstance().GetUrlByPageIdForLoaclBKUrl(sPageID);
                            UpdateWhiteBroad(bkUrl, sPageID);
                        }
                    }

                    // Stored in KooData so onActivityResult can restore the page through
                    // updateWBPage; the last argument marks a blank board.
                    app.setPlayBackWbData(curBmp, sPageID, sUrlPic.isEmpty());
                    updateWhiteBoard();
                    if (isWBFullScreen()) {
                        Intent intent = new Intent("action.wbfull.pageturn");
                        intent.putExtra("sType", "updatePage");
                        sendBroadcast(intent);
                    } else {
                        // Outside full screen, shapes are requested here. Whiteboard full screen
                        // is told to update its page instead.
                        if ((app != null) && (app.getVodService() != null) && (BasePlayBlackClassParams.isSigin)) {
                            app.getVodService().ClientInvokeGetShapesRQFun(sPageID);
                        }
                    }
                    break;
                case BaseClassParams.notifyTip:
                    Bundle data = msg.getData();
                    int resId = data.getInt("StringId");
                    UIUtils.showToastMessage(KooVodMainActivity.this, KooData.getString(
                            KooVodMainActivity.this, resId), Toast.LENGTH_LONG);
                    break;
                // Ignored unless signed in and playing. It starts whiteboard playback, then fits
                // the surface keeping aspect: sc is area height over width and vs is video height
                // over width. A relatively taller area fits the width, otherwise the height. Area
                // 1080x1500 (sc 1.39) with video 640x480 (vs 0.75) gives 1080x810.
                case SDLAdapterJni.SDLREADY:
                    if ((app == null) || (app.getVodService() == null) || (!BasePlayBlackClassParams.isSigin)
                            || (!BaseClassParams.vodIsPlay)) {
                        return;
                    }
                    app.getVodService().beginBackPlayWB();
                    BasePlayBlackClassParams.isSwitchLine = false;
                    Bundle sizeData = msg.getData();
                    int w = sizeData.getInt("w");
                    int h = sizeData.getInt("h");
                    if (!isVideoFullScreen()) {
                        if (w != 0 && h != 0) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sdlSurface
                                    .getLayoutParams();
                            double sc = nScrollHeight * 1.0 / (nScrollWidth * 1.0);
                            double vs = h * 1.0 / (w * 1.0);
                            if (sc > vs) {
                                lp.width = nScrollWidth;
                                lp.height = (int) (nScrollWidth * vs);
                                sdlSurface
                                        .setLayoutParams(lp);
                            } else {
                                lp.height = nScrollHeight;
                                lp.width = (int) (nScrollHeight * (1.0 / vs));
                                sdlSurface
                                        .setLayoutParams(lp);
                            }

                            // The buffer is fixed to the video's own size while the view scales
                            // it.
                            if (sdlSurface.getHolder() != null) {
                                sdlSurface.getHolder()
                                        .setFixedSize(w, h);
                            }
                            refreashSDLVideo(false);
                        }
                    } else {
                        Intent intent = new Intent(
                                "action.videofullscreen");
                        intent.putExtra("sType", "changeVideoWH");
                        intent.putExtra("w", w);
                        intent.putExtra("h", h);
                        sendBroadcast(intent);
                        Intent refreshIntent = new Intent(
                                "action.videofullscreen");
                        refreshIntent.putExtra("sType", "refreashSDLVideo");
                        sendBroadcast(refreshIntent);
                    }
                    setLoadingVisable(false);
                    // A zero dimension means no picture, so the audio-only state is shown;
                    // otherwise the video container is shown.
                    if (w == 0 || h == 0) {
                        sdlVideoPlayerId.setVisibility(View.INVISIBLE);
                        setLogoVisable(sdlVideoPlayerId.getVisibility());
                        UpdateClassState(ToolsUtils.ClassState.AUDIO);
                    } else {
                        sdlVideoPlayerId.setVisibility(View.VISIBLE);
                        setLogoVisable(sdlVideoPlayerId.getVisibility());
                        UpdateClassState(ToolsUtils.ClassState.AVIDEO);
                    }

                    break;
                case SDLAdapterJni.PPTLOADING:
                    setPPTLoadingVisibility(true);
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Only message 65552 is handled. Its bundle names a public method of this activity taking
     * Object[], plus the argument to pass. Failures only print a stack trace.
     */
    class ServerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 65552) {
                Bundle bundle = msg.getData();
                String methodName = bundle.getString("method");
                try {
                    Method m = KooVodMainActivity.this.getClass().getMethod(
                            methodName, Object[].class);
                    Serializable para = bundle.getSerializable("param");
                    // Because para is typed Serializable and not Object[], invoke passes it as the
                    // single argument instead of spreading its elements.
                    m.invoke(KooVodMainActivity.this, para);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Same reflective dispatch for broadcasts on the callback action. A failed lookup or call is
     * logged with the method name.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String methodName = bundle.getString("method");
            try {
                Method m = KooVodMainActivity.this.getClass().getMethod(
                        methodName, Object[].class);
                // Typed Object, so invoke passes it as the one Object[] argument, as in
                // ServerHandler.
                Object para = bundle.get("param");
                m.invoke(KooVodMainActivity.this, para);
            } catch (Exception e) {
                LogUtil.i("MyReceiver[onReceive] : " + methodName + " : "
                        + e.getMessage());
            }
        }
    }

    /**
     * Keeps the labels, the drag preview and the shared play flag in step with the bar. On release
     * it either seeks the server or ends playback.
     */
    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Lights kuaijingicon when the value moves backward from the last one seen.
            if (oldProgress <= progress) {
                kuaijingicon.setSelected(false);
            } else {
                kuaijingicon.setSelected(true);
            }
            oldProgress = progress;
            // Within 5 of the end counts as stopped: with seekMax 1800, progress 1796 clears the
            // play flag and 1795 sets it. This also runs for changes made in code, such as
            // RtmptNotifyPlayTime.
            if (seekMax - progress < 5) {
                playBtn.setSelected(false);
                BaseClassParams.vodIsPlay = false;
            } else {
                playBtn.setSelected(true);
                BaseClassParams.vodIsPlay = true;
            }
            String startTime = ToolsUtils
                    .getTimeByStartTimeAndSeconds(null, progress);
            labStartTime.setText(startTime);
            kuaijing_starttime.setText(startTime);
            progressdetailpb.setProgress(seekBar.getProgress());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the server's seek timer and shows the drag preview starting from the current
            // value.
            LogUtil.i("开始拖动,当前值:" + seekBar.getProgress());
            if (app.getVodService() != null) {
                app.getVodService().stopSeekTime();
            }
            progressdetail.setVisibility(View.VISIBLE);
            progressdetailpb.setProgress(seekBar.getProgress());
            kuaijingicon.setSelected(false);
            oldProgress = seekBar.getProgress();
        }

        /**
         * On release, 5 or more units left seeks there and plays. Otherwise playback ends: the
         * player stops, the playback-over handling runs, both labels show the end time, and the
         * server and bar move to seekMax.
         */
        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            VdsAgent.onStopTrackingTouch(this, seekBar);
            oldProgress = 0;
            LogUtil.i("停止拖动,当前值:" + seekBar.getProgress());
            progressdetail.setVisibility(View.INVISIBLE);
            if (app.getVodService() != null) {
                if (seekMax - seekBar.getProgress() >= 5) {
                    app.getVodService().SeekPlay(seekBar.getProgress());
                    playBtn.setSelected(true);
                    BaseClassParams.vodIsPlay = true;
                } else {
                    app.getVodService().stopSeekTime();

                    if (BaseClassParams.playType == 2) {
                        SDLAdapterJni.StopVodMedia("");
                    } else {
                        SurfaceMediaPlayFactory.getInstance().pausePlay();
                    }

                    RtmptNotifyPlayBackOver(null);
                    UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
                    labStartTime.setText(endTime);
                    kuaijing_starttime.setText(endTime);
                    app.getVodService().SeekPlay(seekMax);
                    seekBar.setProgress(seekMax);
                }
            }

        }

    }

}
