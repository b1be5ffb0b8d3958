/*
 * Hosts the app's bottom-tab screen: checking a radio button swaps which of four tagged fragments
 * is visible in one frame, and each fragment is added once and afterwards only hidden or shown. It
 * also keeps playback progress for recorded videos and live sessions. Progress messages arriving
 * on RxBus are written to a local progress table and uploaded when the network is available, and
 * each successful upload starts another pass over the rows still marked unuploaded. On creation it
 * opens the startup image screen, registers broadcast receivers that onDestroy later unregisters,
 * and asks the server whether a newer app version exists. Tabs can change from taps, from
 * onNewIntent, from a jump broadcast, or from login results.
 */
package net.dramevel.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.collection.GrowingIO;
import com.ixleria.klivedownloadlib.ProgressUpadtaDaoHelper;
import com.ixleria.klivedownloadlib.model.ProgressUpdata;

import java.util.HashMap;
import java.util.List;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.bean.BaseResponseMode;
import net.dramevel.bean.CheckUpdataBO;
import net.dramevel.bean.LiveEvaluate;
import net.dramevel.bean.LiveUpdataProgress;
import net.dramevel.bean.VedioUpdataProgress;
import net.dramevel.receiver.LiveEvaluateReceiver;
import net.dramevel.receiver.NetBroadcastReceiver;
import net.dramevel.receiver.ReportReceiver;
import net.dramevel.service.DownloadService;
import net.dramevel.ui.fragment.FirstFragment;
import net.dramevel.ui.fragment.MyCourseFragment;
import net.dramevel.ui.fragment.PersonalFragment;
import net.dramevel.ui.fragment.SvipFragment;
import net.dramevel.receiver.InternalReceivers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import me.drakeet.materialdialog.MaterialDialog;
import unnamed.ResponseCallback;
import unnamed.AppPreferences;
import unnamed.ApiRequests;
import unnamed.DebugLog;
import unnamed.NetworkUtils;
import unnamed.AppToast;
import unnamed.RxBus;

/**
 * Implements the radio group's listener itself, so every tab change (user tap or programmatic
 * setChecked) lands in onCheckedChanged.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.frame_fragment_content)
    FrameLayout mFrame_fragment_content;
    @BindView(R.id.radio_group)
    RadioGroup mRadio_group;
    @BindView(R.id.radio_home)
    RadioButton mRadio_home;
    @BindView(R.id.radio_my_course)
    RadioButton mRadio_my_course;

    @BindView(R.id.radio_personal)
    RadioButton mRadio_personal;
    /**
     * Both hold child indexes of the radio group (0 home, 1 my course, 2 vip, 3 personal); lastTab
     * lets the course tab restore the previous selection when the user is not logged in.
     */
    private int currentTab = 0;
    private int lastTab = 0;
    /**
     * Static reference assigned in onCreate; it keeps pointing at the latest created instance.
     */
    public static MainActivity instance;
    private NetBroadcastReceiver netReceiver;
    private FragmentManager fragmentManager;
    /**
     * Tag of the fragment currently shown; it is null until the first tab is selected, and
     * hideFragment then simply does nothing.
     */
    private String currentTag;
    /**
     * Starts at zero, so the first back press is always more than 2000 ms after it and only shows
     * the exit hint.
     */
    private long lastBackPressTime = 0;
    private JumpReceiver jumpReceiver;
    private Thread checkedThread;

    private ReportReceiver reportReceiver;

    /**
     * Set only by JumpReceiver; once true, every later visit to the course tab asks
     * MyCourseFragment to select its first inner tab.
     */
    private boolean jumpPending = false;

    private LiveEvaluateReceiver liveEvaluateReceiver;

    /**
     * The tab index travels under "jump_to_main", the same key that onNewIntent and JumpReceiver
     * read; onCreate itself does not read this extra.
     */
    public static void start(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("jump_to_main", tab);
        context.startActivity(intent);
    }

    /**
     * Order matters here: the layout must be bound before initTabs touches mRadio_group, and
     * initTabs checks the home button, which synchronously runs onCheckedChanged and adds
     * FirstFragment. The startup image activity is launched first so it appears over this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showStartupImage();
        instance = this;
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initTabs();
        registerReceivers();
        subscribeMessages();

        // A push flag opens the course tab (child 1); that still goes through the login check in
        // onCheckedChanged.
        if (getIntent().getBooleanExtra("push_my_course", false)) {
            checkedThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ((RadioButton) mRadio_group.getChildAt(1)).setChecked(true);
                }
            });
            // The tab switch touches views, so it runs on the UI thread, not as a thread of its own.
            runOnUiThread(checkedThread);
        }

        // Flushes progress rows saved in earlier sessions that were never uploaded.
        if (isConnected()) {
            uploadPendingProgress();
        }

        // Despite its name, this call performs the app update check.
        subscribeEvents();

        // The analytics user id is only set for a logged-in user; onDestroy clears it again.
        if (!TextUtils.isEmpty(AppPreferences.getUserId())) {
            GrowingIO.getInstance().setUserId(AppPreferences.getUserId());
        }

    }

    private void registerReceivers() {
        liveEvaluateReceiver = new LiveEvaluateReceiver();
        liveEvaluateReceiver.register(this, 400);
        reportReceiver = new ReportReceiver();
        // The report receiver is registered through InternalReceivers for the live evaluation
        // action.
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.ixleria.android.receiver.livevaluate");
        InternalReceivers.register(this, reportReceiver, intent);


        // Connectivity changes go through a system receiver registered on the activity itself.
        netReceiver = new NetBroadcastReceiver();
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netReceiver, netFilter);
    }

    private void subscribeMessages() {
        try {
            // Messages are delivered on the main thread, so the database writes and the upload
            // calls below run on the UI thread; the try only covers building the subscription. The
            // disposable is handed to addSubscription as soon as the subscription starts.
            RxBus.getInstance().toObservable(Message.class).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    addSubscription(disposable);
                }
            }).subscribe(new Consumer<Message>() {
                @Override
                public void accept(Message message) throws Exception {
                    // 10038 carries recorded video progress, 10039 live progress, and 10040 and
                    // 100401 open the evaluation page; 10041 is what this class posts after a
                    // successful upload.
                    switch (message.what) {
                        case 10038:
                            VedioUpdataProgress updataProgress = (VedioUpdataProgress) message.obj;
                            // The previous row is read before insertOrReplace so its sep can still
                            // be used if the incoming message has none.
                            ProgressUpdata entity = ProgressUpadtaDaoHelper.getInstance(KooApplication.getInstance()).getDownEntityByDownId(updataProgress.getTable_id(), updataProgress.getUserId());
                            ProgressUpdata progressUpdata = new ProgressUpdata();
                            progressUpdata.setUpStatus(0);
                            progressUpdata.setUserId(updataProgress.getUserId());
                            progressUpdata.setLiveId(updataProgress.getLiveId());
                            progressUpdata.setKnowledgeId(updataProgress.getTable_id());
                            // Platform 3 matches the "appPlatform" value that uploadVideoProgress
                            // sends.
                            progressUpdata.setAppPlatform(3);
                            progressUpdata.setPercent(updataProgress.getPercent());
                            progressUpdata.setSep(updataProgress.getSep());
                            ProgressUpadtaDaoHelper.getInstance(KooApplication.getInstance()).insertOrReplace(progressUpdata);
                            // Only the object to be uploaded gets the stored sep; the row just
                            // saved keeps the incoming value. Example: incoming sep "" with a
                            // stored sep "a1" saves "" but uploads "a1".
                            if (TextUtils.isEmpty(updataProgress.getSep()) && entity != null) {
                                updataProgress.setSep(entity.getSep());
                            }
                            // Without a network the row stays at upStatus 0 and is picked up later
                            // by uploadPendingProgress.
                            if (NetworkUtils.isNetworkAvailable(KooApplication.getInstance())) {
                                uploadVideoProgress(updataProgress);
                            }
                            break;
                        case 10039:
                            LiveUpdataProgress liveProgress = (LiveUpdataProgress) message.obj;
                            ProgressUpdata liveEntity = ProgressUpadtaDaoHelper.getInstance(KooApplication.getInstance()).getDownEntityByDownId(liveProgress.getKnowledgeId(), liveProgress.getUserId());
                            // Live progress is only stored and uploaded when a row with a sep
                            // already exists for this knowledge id; otherwise the message is
                            // dropped.
                            if (liveEntity != null && liveEntity.getSep() != null) {
                                ProgressUpdata liveProgressUpdata = new ProgressUpdata();
                                liveProgressUpdata.setUpStatus(0);
                                // The row id is the live id parsed as a long, so repeated reports
                                // for one live session replace the same row, and a non-numeric
                                // live id throws here.
                                liveProgressUpdata.setId(Long.valueOf(liveProgress.getLiveId()));
                                liveProgressUpdata.setUserId(liveProgress.getUserId());
                                liveProgressUpdata.setLiveId(liveProgress.getLiveId());
                                liveProgressUpdata.setKnowledgeId(liveProgress.getKnowledgeId());
                                liveProgressUpdata.setAppPlatform(3);
                                // An empty percent is what makes uploadPendingProgress send this
                                // row as live progress rather than video progress.
                                liveProgressUpdata.setPercent("");
                                liveProgressUpdata.setSep(liveEntity.getSep() != null ? liveEntity.getSep() : "");
                                liveProgressUpdata.setBegints(liveProgress.getBegints());
                                liveProgressUpdata.setEndts(liveProgress.getEndts());
                                liveProgressUpdata.setTs(liveProgress.getTs());
                                ProgressUpadtaDaoHelper.getInstance(KooApplication.getInstance()).insertOrReplace(liveProgressUpdata);
                                if (NetworkUtils.isNetworkAvailable(KooApplication.getInstance())) {
                                    // The live progress object is uploaded as received, with its
                                    // own sep, not the sep copied into the row.
                                    uploadLiveProgress(liveProgress);
                                }
                            }
                            break;
                        case 10040:
                            LiveEvaluate evaluate = (LiveEvaluate) message.obj;
                            openEvaluateWeb(evaluate, true);
                            break;
                        case 100401:
                            LiveEvaluate liveEvaluate = (LiveEvaluate) message.obj;
                            openEvaluateWeb(liveEvaluate, false);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The query string is appended directly to the stored URL prefix, so that prefix has to end
     * where parameters can follow; the (int) cast writes the group id as a whole number. A null
     * evaluation opens nothing.
     */
    private void openEvaluateWeb(LiveEvaluate evaluate, boolean isEvaluate) {
        if (evaluate != null) {
            String makeUrl = AppPreferences.getMakeUrl();
            String evaluateUrl = makeUrl + "productId=" + evaluate.productId + "&liveGroupId=" + (int) evaluate.groupId + "&liveId=" + evaluate.liveId + "&sid=" + AppPreferences.getSid();
            if (isEvaluate) {
                Bundle bundle = new Bundle();
                bundle.putString("intent_key_url", evaluateUrl);
                bundle.putString("intent_key_title", "评价老师");
                bundle.putBoolean("intent_key_is_show_toolbar", true);
                WebViewActivity.start(MainActivity.this, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("intent_key_url", evaluateUrl);
                bundle.putString("intent_key_title", "评价老师");
                bundle.putBoolean("intent_key_is_show_toolbar", true);
                WebViewActivity.start(MainActivity.this, bundle);
            }
        }
    }

    /**
     * Sends the live time range fields; onError is empty, so a failed upload leaves the stored row
     * at status 0 for a later pass.
     */
    private void uploadLiveProgress(final LiveUpdataProgress updataProgress) {
        HashMap<String, String> params = new HashMap<>();
        params.put("begints", updataProgress.getBegints());
        params.put("endts", updataProgress.getEndts());
        params.put("liveId", updataProgress.getLiveId());
        params.put("sep", updataProgress.getSep());
        params.put("ts", updataProgress.getTs());
        ApiRequests.uploadLiveProgress(params, new ResponseCallback(KooApplication.getInstance()) {
            @Override
            public void onNext(Object o) {
                onLiveUploaded((BaseResponseMode) o);
            }

            @Override
            public void onError(Throwable t) {

            }

            // On error code 0 it posts 10041, marks the stored row with status 2 instead of
            // deleting it, and starts another pending pass; a missing row makes setUpStatus throw,
            // which the catch absorbs.
            public void onLiveUploaded(BaseResponseMode o) {
                if (o.getErrorCode() == 0) {
                    Message msg = new Message();
                    msg.what = 10041;
                    RxBus.getInstance().post(msg);
                    try {
                        ProgressUpdata entity = ProgressUpadtaDaoHelper.getInstance(KooApplication.getInstance()).getDownEntityByDownId(updataProgress.getLiveId(), AppPreferences.getUserId());
                        entity.setUpStatus(2);
                        ProgressUpadtaDaoHelper.getInstance(KooApplication.getInstance()).insertOrReplace(entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    uploadPendingProgress();
                }

            }
        });
    }

    /**
     * Sends percent and sep for recorded video; as with live uploads, failure is ignored and the
     * row stays pending.
     */
    private void uploadVideoProgress(final VedioUpdataProgress updataProgress) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appPlatform", "3");
        params.put("liveId", updataProgress.getLiveId());
        params.put("percent", updataProgress.getPercent());
        params.put("sep", updataProgress.getSep());
        ApiRequests.uploadVodProgress(params, new ResponseCallback(KooApplication.getInstance()) {
            @Override
            public void onNext(Object o) {
                onVideoUploaded((BaseResponseMode) o);
            }

            @Override
            public void onError(Throwable t) {

            }

            // A successful video upload deletes its row entirely, unlike live uploads, which keep
            // the row with status 2.
            public void onVideoUploaded(BaseResponseMode o) {
                if (o.getErrorCode() == 0) {
                    Message msg = new Message();
                    msg.what = 10041;
                    RxBus.getInstance().post(msg);
                    try {
                        ProgressUpadtaDaoHelper.getInstance(KooApplication.getInstance()).deleteEntityByDownId(updataProgress.getLiveId(), AppPreferences.getUserId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    uploadPendingProgress();
                }
            }
        });
    }

    /**
     * A missing extra gives -1 and any negative value leaves the current tab unchanged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            int mainTabPosition = intent.getIntExtra("jump_to_main", -1);
            if (mainTabPosition >= 0) {
                selectTab(mainTabPosition);
            }
        }
    }

    /**
     * The listener is attached before the home button is checked, so the home fragment is created
     * right away; the fragment manager is usually already fetched by then inside onCheckedChanged.
     */
    private void initTabs() {
        jumpReceiver = new JumpReceiver();
        IntentFilter intentFilter = new IntentFilter("jump_tab_action");
        InternalReceivers.register(this, jumpReceiver, intentFilter);
        mRadio_group.setOnCheckedChangeListener(this);
        ((RadioButton) mRadio_group.getChildAt(0)).setChecked(true);
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
    }

    /**
     * Passes the stored image and link URLs to StartupImageActivity; any failure is only logged
     * and onCreate continues.
     */
    private void showStartupImage() {
        // 显示启动图
        try {
            Intent intent = new Intent();
            intent.putExtra("imgUrl", AppPreferences.getImageUrl());
            intent.putExtra("linkUrl", AppPreferences.getLinkUrl());
            intent.setClass(this, StartupImageActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            Log.e("showStartUpImages error", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sets jumpPending before switching so the course tab branch in onCheckedChanged already sees
     * it; -1 is the default when the extra is missing and means no switch.
     */
    private class JumpReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int mainTabPosition = intent.getIntExtra("jump_to_main", -1);
            DebugLog.debug("JumpReceiver tab---" + mainTabPosition);
            if (mainTabPosition != -1) {
                jumpPending = true;
                selectTab(mainTabPosition);
            }
        }
    }

    /**
     * Sent after the course, vip and personal branches, including when the course tab falls back
     * to login.
     */
    private void sendPersonalLoginBroadcast() {
        Intent intent = new Intent();
        intent.setAction("personal_login_action");
        this.sendBroadcast(intent);
    }

    /**
     * All cleanup runs inside one try, so an exception from any unregister skips the steps after
     * it, including stopping DownloadService, which otherwise ends together with this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GrowingIO.getInstance().clearUserId();
        try {
            if (netReceiver != null) {
                unregisterReceiver(netReceiver);
            }
            if (jumpReceiver != null) {
                unregisterReceiver(jumpReceiver);
            }
            if (checkedThread != null) {
                checkedThread.interrupt();
                checkedThread = null;
            }
            unregisterReceiver(reportReceiver);
            liveEvaluateReceiver.unregister(this);
            stopService(new Intent(getApplicationContext(), DownloadService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the visible fragment, then shows the target fragment or adds it under its tag on first
     * use, all in one transaction. commitAllowingStateLoss lets the switch go through even after
     * state has been saved, for example when a broadcast arrives while the activity is stopped.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        Fragment currentFragment = fragmentManager.findFragmentByTag(currentTag);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        switch (checkedId) {
            case R.id.radio_home:
                currentTab = 0;
                hideFragment(currentFragment, ft);
                currentTag = "fg_tag_first_home";
                FirstFragment firstFragment = (FirstFragment) fragmentManager.findFragmentByTag("fg_tag_first_home");
                if (firstFragment == null) {
                    firstFragment = FirstFragment.newInstance();
                    ft.add(R.id.frame_fragment_content, firstFragment, "fg_tag_first_home");
                } else {
                    ft.show(firstFragment);
                }
                break;
            case R.id.radio_my_course:
                // An empty sid means not logged in. Example: on home (0), tapping the course tab
                // with no sid starts LoginActivity with request 1 and rechecks child 0, which
                // re-enters this method and shows home again, while currentTab stays 0.
                if (!TextUtils.isEmpty(AppPreferences.getSid())) {
                    currentTab = 1;
                    hideFragment(currentFragment, ft);
                    currentTag = "fg_tag_my_course";
                    MyCourseFragment myCourseFragment = (MyCourseFragment) fragmentManager.findFragmentByTag("fg_tag_my_course");
                    if (myCourseFragment == null) {
                        myCourseFragment = MyCourseFragment.newInstance();
                        ft.add(R.id.frame_fragment_content, myCourseFragment, "fg_tag_my_course");
                    } else {
                        ft.show(myCourseFragment);
                    }
                    // This runs before the transaction commits, so a newly created fragment
                    // receives the call before it is attached.
                    if (jumpPending) {
                        myCourseFragment.selectTab(0);
                    }
                    // Every visit to the course tab by a logged-in user broadcasts the calendar
                    // action.
                    Intent intent = new Intent();
                    intent.setAction("live_fore_calendar");
                    sendBroadcast(intent);
                } else {
                    startActivityForResult(new Intent(activity, LoginActivity.class), 1);
                    ((RadioButton) mRadio_group.getChildAt(lastTab)).setChecked(true);
                }
                sendPersonalLoginBroadcast();
                break;
            case R.id.radio_vip:
                currentTab = 2;
                hideFragment(currentFragment, ft);
                currentTag = "fg_tag_svip";
                SvipFragment vipFragment = (SvipFragment) fragmentManager.findFragmentByTag("fg_tag_svip");
                if (vipFragment == null) {
                    vipFragment = SvipFragment.newInstance();
                    ft.add(R.id.frame_fragment_content, vipFragment, "fg_tag_svip");
                } else {
                    ft.show(vipFragment);
                }
                sendPersonalLoginBroadcast();
                break;
            case R.id.radio_personal:
                currentTab = 3;
                hideFragment(currentFragment, ft);
                currentTag = "fg_tag_personal";
                PersonalFragment personalFragment = (PersonalFragment) fragmentManager.findFragmentByTag("fg_tag_personal");
                if (personalFragment == null) {
                    personalFragment = PersonalFragment.newInstance();
                    ft.add(R.id.frame_fragment_content, personalFragment, "fg_tag_personal");
                } else {
                    ft.show(personalFragment);
                }
                sendPersonalLoginBroadcast();
                break;
        }
        // Runs even when the course branch only fell back to login, in which case the transaction
        // is empty.
        ft.commitAllowingStateLoss();
        lastTab = currentTab;
    }

    /**
     * The index must match a child of the radio group; an index with no child gives null, and the
     * setChecked call then throws.
     */
    private void selectTab(int postion) {
        ((RadioButton) mRadio_group.getChildAt(postion)).setChecked(true);
    }

    /**
     * Only RESULT_OK switches tabs: request 1 comes from the course tab login, and request 2 posts
     * a login success string on RxBus before selecting child 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                    /*
                     * 登录成功后直接跳转到我的课程
                     */
                case 1:
                    selectTab(1);
                    break;
                case 2:
                    RxBus.getInstance().post("svip_login_success");
                    selectTab(2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Skips the dialog when the activity is going away. A forced upgrade gets no cancel button, so
     * the only choice is to start the download.
     */
    private void showUpdateDialog(boolean forceUpgrade, String description, final String downloadUrl) {
        if (!isFinishing() && !isDestroyed()) {
            final MaterialDialog dialog = new MaterialDialog(this);
            dialog.setTitle(getString(R.string.android_auto_update_dialog_title))
                    .setMessage(description).setPositiveButton(getString(R.string.pay_sure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDownload(MainActivity.this, downloadUrl);
                    dialog.dismiss();
                }
            });
            if (!forceUpgrade) {
                dialog.setNegativeButton(getString(R.string.pay_cancel), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            dialog.show();
        }
    }

    /**
     * Hands the download URL to DownloadService under the "downloadUrl" key; the passed context is
     * not used, the activity starts the service.
     */
    private void startDownload(Context context, String downloadUrl) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("downloadUrl", downloadUrl);
        startService(intent);
    }

    /**
     * A null fragment is ignored, which covers the first tab selection when no tag has been set
     * yet.
     */
    private void hideFragment(Fragment fragment, FragmentTransaction ft) {
        if (fragment != null) {
            ft.hide(fragment);
        }
    }

    //按两下退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms exit the process. Example: a press at 10000 ms shows the
        // hint, a press at 11500 (gap 1500) exits, and a press at 12500 instead (gap 2500) shows
        // the hint again and restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastBackPressTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
            } else {
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only status 2 can show a dialog: forceUpdateStatus 0 shows an optional update, 2 shows a
     * forced one, and any other value shows nothing. A request error only shows its message as a
     * toast.
     */
    public void subscribeEvents() {
        HashMap<String, String> params = new HashMap<>();
        ApiRequests.checkUpdate(params, new ResponseCallback(KooApplication.getInstance()) {
            @Override
            public void onNext(Object o) {
                onUpdateChecked((CheckUpdataBO) o);
            }

            @Override
            public void onError(Throwable t) {
                AppToast.show(KooApplication.getInstance(), t.getMessage());
            }

            public void onUpdateChecked(CheckUpdataBO o) {
                if (o.getErrorCode() == 0) {
                    if (o.getData().getStatus() == 2) {
                        if (o.getData().getForceUpdateStatus() == 0) {
                            if (!MainActivity.this.isDestroyed() && !MainActivity.this.isFinishing()) {
                                showUpdateDialog(false, o.getData().getDescription(), o.getData().getDownloadPath());
                            }
                        } else if (o.getData().getForceUpdateStatus() == 2) {
                            if (!MainActivity.this.isDestroyed() && !MainActivity.this.isFinishing()) {
                                showUpdateDialog(true, o.getData().getDescription(), o.getData().getDownloadPath());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Any status other than -1 starts a pass over pending progress rows.
     */
    @Override
    public void onNetChange(int status) {
        super.onNetChange(status);
        if (status != -1) {
            uploadPendingProgress();
        }
    }

    /**
     * Runs only for a logged-in user and skips rows whose status is not 0. A row with both percent
     * and sep set, such as percent "35" with sep "s1", goes out as video progress; a row with
     * either one empty, such as live rows saved with percent "", goes out as live progress. Each
     * upload is started at once, so one pass can issue several requests in parallel.
     */
    private void uploadPendingProgress() {
        if (!TextUtils.isEmpty(AppPreferences.getUserId())) {

            List<ProgressUpdata> updataProgresses = ProgressUpadtaDaoHelper.getInstance(KooApplication.getInstance()).queryUnUploadingList(AppPreferences.getUserId());
            if (updataProgresses != null) {
                for (ProgressUpdata progressUpdata : updataProgresses) {
                    if (progressUpdata.getUpStatus() == 0) {
                        if (!TextUtils.isEmpty(progressUpdata.getPercent()) && !TextUtils.isEmpty(progressUpdata.getSep())) {
                            VedioUpdataProgress updataProgress = new VedioUpdataProgress();
                            updataProgress.setAppPlatform(3);
                            updataProgress.setLiveId(progressUpdata.getLiveId());
                            updataProgress.setPercent(progressUpdata.getPercent());
                            updataProgress.setSep(progressUpdata.getSep());
                            uploadVideoProgress(updataProgress);
                        } else {
                            LiveUpdataProgress liveProgress = new LiveUpdataProgress();
                            liveProgress.setBegints(progressUpdata.getBegints());
                            liveProgress.setEndts(progressUpdata.getEndts());
                            liveProgress.setLiveId(progressUpdata.getLiveId());
                            liveProgress.setSep(progressUpdata.getSep());
                            liveProgress.setTs(progressUpdata.getTs());
                            uploadLiveProgress(liveProgress);
                        }

                    }
                }
            }
        }
    }

}
