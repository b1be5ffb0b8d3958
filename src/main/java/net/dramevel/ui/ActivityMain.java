/*
 * Hosts the app's bottom tab bar and swaps one content fragment per tab inside a single frame.
 * Checking a radio button runs onCheckedChanged. It hides the fragment shown last, found by its
 * remembered tag, then adds the chosen tab's fragment the first time or shows the existing one,
 * and updates currentTab and lastTab. The VIP tab opens a separate activity, and the My Live and
 * Personal tabs need a non-empty session id; without one they open the login screen and check the
 * previous tab again, and a successful login result checks the tab once more. Launch extras pick
 * the first tab, login and logout broadcasts go to a receiver, and back must be pressed twice
 * within two seconds to exit.
 */
package net.dramevel.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.widget.Interface.RoomUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.dramevel.R;
import net.dramevel.config.ApiUrls;
import net.dramevel.ui.fragment.FragmentHome;
import net.dramevel.ui.fragment.FragmentMyLive;
import net.dramevel.ui.activity.LoginActivity;
import net.dramevel.ui.fragment.FragmentPersonal;
import net.dramevel.ui.fragment.FragmentSeekCourse;
import net.dramevel.utils.UpdateChecker;
import net.dramevel.widget.ToastFactory;
import net.dramevel.receiver.InternalReceivers;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

public class ActivityMain extends ActivityBase implements OnCheckedChangeListener {
    /**
     * Tab that was showing before the latest selection. It is copied from currentTab, which is
     * only ever set to 0, 1, 3 or 4, so it always names a tab that shows a fragment and is safe to
     * check again.
     */
    private int lastTab = 0;
    /**
     * Tab whose fragment is showing. It stays unchanged when a selection opens another activity
     * instead, so lastTab keeps pointing at the visible tab.
     */
    public int currentTab = 0;
    private FragmentManager manager;
    /**
     * Tag of the fragment currently shown, looked up at the start of the next selection so that
     * fragment can be hidden. Null until the first selection.
     */
    private String lastFragmentTag;
    RadioGroup mRadioGroup;
    private LoginStatusReceiver mReceiver;
    /**
     * Each tab's fragment is added under one of these tags, so later selections find and reuse the
     * same instance instead of adding another.
     */
    private final String FG_TAG_FIRST_PAGER = "fg_tag_first_pager";
    private final String FG_TAG_FIND_COURSE = "fg_tag_find_course";
    private final String FG_TAG_MY_LIVE = "fg_tag_my_live";
    private final String FG_TAG_PERSONAL = "fg_tag_personal";
    /**
     * Tab indices equal the RadioGroup child positions used with getChildAt. Indices 3 and 4 also
     * serve as request codes for the login screen.
     */
    public static final int TAB_INDEX_FIRST_PAGER = 0, TAB_INDEX_FIND_COURSE = 1, TAB_INDEX_VIP_COURSE = 2, TAB_INDEX_MY_LIVE = 3, TAB_INDEX_PERSONAL = 4;
    /**
     * Time of the last back press that showed the exit prompt. Starting at 0 makes the first press
     * always fall outside the two-second window.
     */
    private long exitTime = 0;
    /**
     * Category filter handed to the Find Course fragment the next time that tab is selected. It is
     * cleared right after, so it applies once.
     */
    String level1 = "",level2 = "";
    String name_first = "";

    /**
     * Set to the live instance in onCreate, so it can be reached statically.
     */
    static Activity activityMain;

    static final int MSG_ID_GET_USER_VIP_TYPE = 5;
    MainHandler mHandler = new MainHandler(this);
    /**
     * Listeners notified of every touch event dispatched to this activity.
     */
    private ArrayList<TouchListener> myTouchListeners = new ArrayList<TouchListener>();

    /**
     * Listeners accumulate: a listener added twice is called twice per event.
     */
    public void registerMyTouchListener(TouchListener listener) {
        myTouchListeners.add(listener);
    }

    /**
     * Drops every registered listener at once, not only the caller's.
     */
    public void unRegisterMyTouchListener() {
        myTouchListeners.clear();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners see each event before normal dispatch. Their results are ignored, so they can
        // observe a touch but never consume it.
        for (TouchListener listener : myTouchListeners) {
            listener.onTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Posts the session id and user id to the VIP info endpoint. UserVipInfoCallback handles the
     * response asynchronously.
     */
    void getUserVipInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        LogUtil.d(TAG, "getUserVipInfo userId---" + mPrefs.getUserId());
        params.put("sid", this.mPrefs.getSid());
        params.put("userId", this.mPrefs.getUserId());

        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.URL_USER_VIP_INFO, params, null, new UserVipInfoCallback(this));
    }

    /**
     * Must run after initView, because it wires the listener on mRadioGroup and then checks a
     * button. Checking fires onCheckedChanged at once, which shows the first fragment.
     */
    private void init() {
        registerBroadCastReceiver();
        mRadioGroup.setOnCheckedChangeListener(this);
        if (manager == null) manager = getSupportFragmentManager();
        String valueCart = getIntent().getStringExtra("shopping_cart");
        String valueMyLive = getIntent().getStringExtra("no_update");
        String valueThirdLogin = getIntent().getStringExtra("thirdLogin");
        // The update check is skipped when the activity was opened with a cart or no_update extra,
        // or when the build disables it.
        if (valueMyLive == null && valueCart == null && !ApiUrls.UPDATE_CHECK_DISABLED) {
            UpdateChecker.checkUpdate(mContext);
        }
        // With none of the three extras, the Home tab is checked. Otherwise each present extra
        // checks its tab in turn, so the last one wins: cart plus no_update ends on My Live. A
        // thirdLogin extra whose value is not "thirdLogin", with no other extra, checks nothing
        // here, so init shows no fragment.
        if (valueMyLive == null && valueCart == null && valueThirdLogin == null) {
            ((RadioButton) (mRadioGroup.getChildAt(TAB_INDEX_FIRST_PAGER))).setChecked(true);
        } else {
            if (valueCart != null) {
                ((RadioButton) (mRadioGroup.getChildAt(TAB_INDEX_FIND_COURSE))).setChecked(true);
            }
            if (valueMyLive != null) {
                ((RadioButton) (mRadioGroup.getChildAt(TAB_INDEX_MY_LIVE))).setChecked(true);
            }
            if (valueThirdLogin != null) {
                if (valueThirdLogin.equals("thirdLogin"))
                    ((RadioButton) (mRadioGroup.getChildAt(TAB_INDEX_PERSONAL))).setChecked(true);
            }

        }
    }

    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.group_bottom_tab);
    }

    /**
     * Listens for the login and logout actions through the app's internal receiver helper. The
     * receiver is given this activity.
     */
    private void registerBroadCastReceiver() {
        mReceiver = new LoginStatusReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("net.dramevel.login");
        filter.addAction("net.dramevel.logout");
        InternalReceivers.register(this, mReceiver, filter);
    }

    /**
     * Hides the fragment in its own transaction, separate from the one that shows the next tab. A
     * null fragment, as before the first selection, is ignored. Allowing state loss keeps the
     * commit from throwing after onSaveInstanceState.
     */
    public void hideLastFragment(Fragment fragment) {
        if (null != fragment) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.hide(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    public void initAnim(Fragment f, FragmentTransaction ft) {
        hideLastFragment(f);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (manager == null) manager = getSupportFragmentManager();
        // Fragment shown by the previous selection. Every branch that switches content hides it
        // before queuing its own fragment.
        Fragment f = manager.findFragmentByTag(lastFragmentTag);
        FragmentTransaction ft = manager.beginTransaction();
        switch (checkedId) {
            case R.id.fragment_first_pager:
                currentTab = TAB_INDEX_FIRST_PAGER;
                initAnim(f, ft);
                lastFragmentTag = FG_TAG_FIRST_PAGER;
                // Reuses the fragment already added under this tag, otherwise creates one. A new
                // fragment is added to the content frame under the tag, so the next lookup finds
                // it.
                FragmentHome fragmentHome = (FragmentHome) manager.findFragmentByTag(FG_TAG_FIRST_PAGER);
                if (fragmentHome == null) {
                    fragmentHome = FragmentHome.getInstance();
                    ft.add(R.id.fragment_conent_frame, fragmentHome, FG_TAG_FIRST_PAGER);
                } else {
                    ft.show(fragmentHome);
                }
                // Closes the Find Course screen's category popup if it is open, so it does not
                // stay over another tab.
                if (FragmentSeekCourse.mPopCategoryFilter != null && FragmentSeekCourse.mPopCategoryFilter.isShowing()) {
                    FragmentSeekCourse.mPopCategoryFilter.dismiss();
                }
                // A fresh callback is set on every selection, including when the fragment is
                // reused.
                fragmentHome.setCallback(new HomeCallback(this));
                break;
            case R.id.fragment_find_course:
                currentTab = TAB_INDEX_FIND_COURSE;
                initAnim(f, ft);
                lastFragmentTag = FG_TAG_FIND_COURSE;
                FragmentSeekCourse fragmentFindCourse = (FragmentSeekCourse) manager
                        .findFragmentByTag(FG_TAG_FIND_COURSE);
                if (fragmentFindCourse == null) {
                    fragmentFindCourse = FragmentSeekCourse.getInstance();
                    ft.add(R.id.fragment_conent_frame, fragmentFindCourse, FG_TAG_FIND_COURSE);
                } else {
                    ft.show(fragmentFindCourse);
                }
                // Refreshes only when a category was requested; for example level1 "3" with level2
                // "" calls refresh and then init. Both are cleared afterwards, so a later return
                // to this tab does not refresh again.
                if(!level1.equals("") || !level2.equals(""))
                {
                    fragmentFindCourse.refresh(level1,level2,name_first);
                    fragmentFindCourse.init();
                }
                level1 = "";
                level2 = "";
                break;
            case R.id.fragment_vip:
                // The VIP courses are the older VIP course screen; the previous tab is checked again.
                startActivity(new Intent(mContext, ActivityVipCourse.class));
                ((RadioButton) (mRadioGroup.getChildAt(lastTab))).setChecked(true);
                if (FragmentSeekCourse.mPopCategoryFilter != null && FragmentSeekCourse.mPopCategoryFilter.isShowing()) {
                    FragmentSeekCourse.mPopCategoryFilter.dismiss();
                }
                break;
            case R.id.fragment_my_live:
                // A non-empty sid counts as logged in. Without one, the login screen opens with
                // this tab index as its request code. The previous tab is then checked again,
                // which re-enters this method for that tab before this call's own commit.
                if (!TextUtils.isEmpty(mPrefs.getSid())) {
                    currentTab = TAB_INDEX_MY_LIVE;
                    initAnim(f, ft);
                    lastFragmentTag = FG_TAG_MY_LIVE;
                    FragmentMyLive fmlive = (FragmentMyLive) manager.findFragmentByTag(FG_TAG_MY_LIVE);
                    if (fmlive == null) {
                        fmlive = FragmentMyLive.getInstance();
                        ft.add(R.id.fragment_conent_frame, fmlive, FG_TAG_MY_LIVE);
                    } else {
                        ft.show(fmlive);
                        // An existing fragment is refreshed each time it is shown again; a newly
                        // added one is not refreshed here.
                        fmlive.refreshLive();
                    }
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, TAB_INDEX_MY_LIVE);
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.hold);
                    ((RadioButton) (mRadioGroup.getChildAt(lastTab))).setChecked(true);
                }
                if (FragmentSeekCourse.mPopCategoryFilter != null && FragmentSeekCourse.mPopCategoryFilter.isShowing()) {
                    FragmentSeekCourse.mPopCategoryFilter.dismiss();
                }
                break;
            case R.id.fragment_personal:
                if (!TextUtils.isEmpty(mPrefs.getSid())) {
                    // This request runs on every selection of this tab, and so does the fragment's
                    // own getUserInfo further down.
                    getUserVipInfo();
                    currentTab = TAB_INDEX_PERSONAL;
                    initAnim(f, ft);
                    lastFragmentTag = FG_TAG_PERSONAL;
                    FragmentPersonal personalCenter = (FragmentPersonal) manager
                            .findFragmentByTag(FG_TAG_PERSONAL);
                    if (personalCenter != null) {
                        ft.show(personalCenter);
                    } else {
                        personalCenter = FragmentPersonal.getInstance();
                        ft.add(R.id.fragment_conent_frame, personalCenter, FG_TAG_PERSONAL);
                    }
                    // Called on both a new and a reused fragment, after it is queued for add or
                    // show but before the transaction commits.
                    personalCenter.getUserInfo();
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, TAB_INDEX_PERSONAL);
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.hold);
                    ((RadioButton) (mRadioGroup.getChildAt(lastTab))).setChecked(true);
                }
                if (FragmentSeekCourse.mPopCategoryFilter != null && FragmentSeekCourse.mPopCategoryFilter.isShowing()) {
                    FragmentSeekCourse.mPopCategoryFilter.dismiss();
                }
                break;
        }
        // One commit applies the add or show queued above. lastTab then follows currentTab, which
        // the VIP and login-redirect cases leave unchanged.
        ft.commitAllowingStateLoss();
        lastTab = currentTab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oldmain_activity_main);
        initView();
        init();
        activityMain = this;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Checking the button fires onCheckedChanged, so this switches tabs exactly as a tap would,
     * including the login check.
     */
    public void jumpTo(int index) {
        ((RadioButton) (mRadioGroup.getChildAt(index))).setChecked(true);
    }

    /**
     * Picks the slide direction from the tab move. Going from tab 3 to tab 1 gives 1 - 3 = -2, so
     * the right-in and right-out animations are used; equal or higher indices use the left ones.
     */
    public void setAnim(FragmentTransaction ft) {
        if ((currentTab - lastTab) < 0)
            ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        else
            ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are the tab indices passed to startActivityForResult. On RESULT_OK the tab
        // is checked again and now passes the sid check; any other result leaves the previous tab
        // selected.
        if (requestCode == TAB_INDEX_MY_LIVE) {
            if (resultCode == RESULT_OK) {
                jumpTo(TAB_INDEX_MY_LIVE);
            }
        } else if (requestCode == TAB_INDEX_PERSONAL) {
            if (resultCode == RESULT_OK) {
                jumpTo(TAB_INDEX_PERSONAL);
            }
        } else if (requestCode == RoomUtils.CLASSSTATUSRESULT) {
            Log.i("classStatus", "resultCode-------:" + resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

    public void exitApp() {
        // Two back presses within 2000 ms exit. The first press, or one after a longer pause, only
        // shows a prompt and records the time.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastFactory.showToast(mContext, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            Intent exitIntent = new Intent();
            // Broadcasts the exit action so other listeners can close, then leaves.
            exitIntent.setAction("net.dramevel.exit_app");
            sendBroadcast(exitIntent);
            exit();
        }
    }


    private void exit() {
        // Brings up the home screen, finishes this activity and then kills the whole process, so
        // nothing after this runs.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }


}
