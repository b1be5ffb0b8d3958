package net.dramevel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.widget.Interface.RoomParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import net.dramevel.bean.TodayLiveInfo;
import net.dramevel.R;
import net.dramevel.stub.ApiServer;
import net.dramevel.stub.CourseFiles;
import net.dramevel.testing.StandIn;
import net.dramevel.ui.ActivityMain;
import net.dramevel.ui.activity.LoginActivity;
import net.ixleria.lib.net.NetworkManager;

import unnamed.AppPreferences;

/**
 * My lives: today's page lists the user's lessons of today and a tap on the one being held opens its
 * classroom; the later page lists the lessons still to come; the history page groups the ended
 * lessons by course and a tap on one with a recording opens its replay (on one without, a message). An
 * expired session leads to signing in again.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentMyLiveTest {

    private FragmentMyLive shown;

    /** The pages' count-down threads run until told to stop. */
    @After
    public void stopCountDowns() {
        if (shown != null)
            for (FragmentBase page : shown.mFragments)
                if (page instanceof FragmentMyLiveChild)
                    ((FragmentMyLiveChild) page).isCountDownTickRun = false;
    }

    @Test
    public void todayLessonOpensItsClassroom() {
        ActivityMain host = start("live-user", "101");
        final FragmentMyLive myLive = myLiveTab(host);
        final FragmentMyLiveChild today = (FragmentMyLiveChild) myLive.mFragments.get(FragmentMyLive.TAB_TODAY_LIVE);
        final FragmentMyLiveChild later = (FragmentMyLiveChild) myLive.mFragments.get(FragmentMyLive.TAB_GOING_TO_LIVE);
        StandIn.waitFor(() -> today.mAdapter != null && later.mAdapter != null);
        assertEquals(1, today.mAdapter.getCount());
        assertEquals("第一讲 词汇", ((TodayLiveInfo) today.mAdapter.getItem(0)).getName());
        assertEquals("第二讲 听力", ((TodayLiveInfo) later.mAdapter.getItem(0)).getName());

        today.mListView.performItemClick(null, 0, 0);
        StandIn.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent room = shadowOf(host).getNextStartedActivity();
        assertEquals("com.dramevel.koo_main.widget.LiveMainActivity", room.getComponent().getClassName());
        RoomParams params = (RoomParams) room.getSerializableExtra(RoomParams.SERIAL_KEY);
        assertEquals(CourseFiles.encodeClassId(5102), params.classId);
    }

    @Test
    public void endedLessonOpensItsReplay() {
        ActivityMain host = start("history-user", "101", "102");
        final FragmentMyLive myLive = myLiveTab(host);
        final FragmentHistoryLive history = historyTab(myLive);
        // a second first-page load refills the list the adapter shows, so wait for the filled one
        StandIn.waitFor(() -> history.mAdapter != null && history.mAdapter.getGroupCount() == 2
                && history.mAdapter.getChildrenCount(0) == 2);
        // the lesson without a replay (第三讲 阅读) tells its date too
        String time = ((TextView) history.mAdapter.getChildView(0, 1, true, null, history.mList_history_live)
                .findViewById(R.id.text_live_time)).getText().toString();
        assertTrue(time, time.matches(".*\\d{4}-\\d{2}-\\d{2}"));
        // each group is titled with its course's name
        StandIn.waitFor(() -> groupTitles(history.mList_history_live).equals(Arrays.asList("英语四级全程班", "英语六级冲刺班")));

        history.mList_history_live.expandGroup(0);
        int flat = history.mList_history_live.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        history.mList_history_live.performItemClick(null, flat, 0);
        StandIn.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent room = shadowOf(host).getNextStartedActivity();
        assertEquals("com.dramevel.koo_main.widget.PlayBackMainActivity", room.getComponent().getClassName());
        RoomParams params = (RoomParams) room.getSerializableExtra(RoomParams.SERIAL_KEY);
        assertEquals(CourseFiles.encodeClassId(7101), params.classId);

        // the other lesson has no recording: a message, and the waiting overlay goes
        // (a while later: the app shows one message per two seconds)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // the page's second first-page load may have come meanwhile: wait for the list it refills
        StandIn.waitFor(() -> history.mAdapter.getGroupCount() == 2 && history.mAdapter.getChildrenCount(0) == 2);
        history.mList_history_live.expandGroup(0);
        history.mList_history_live.performItemClick(null, flat + 1, 0);
        StandIn.waitFor(() -> ShadowToast.showedToast("获取直播信息失败"));
        assertEquals(View.GONE, history.mLoading_waiting.getVisibility());
    }

    @Test
    public void expiredSessionAsksToSignInAgain() {
        ActivityMain host = start("expired-user", "101");
        AppPreferences.setSid("sid-nobody-knows");
        FragmentMyLive myLive = myLiveTab(host);
        final FragmentMyLiveChild today = (FragmentMyLiveChild) myLive.mFragments.get(FragmentMyLive.TAB_TODAY_LIVE);
        final FragmentMyLiveChild later = (FragmentMyLiveChild) myLive.mFragments.get(FragmentMyLive.TAB_GOING_TO_LIVE);
        // both pages answered, so no late answer signs the next test out
        StandIn.waitFor(() -> !today.isRequesting && !later.isRequesting);
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("reLogin", login.getStringExtra("reLogin"));
    }

    @Test
    public void replayOnEndedSessionAsksToSignInAgain() {
        ActivityMain host = start("history-ended", "101");
        final FragmentMyLive myLive = myLiveTab(host);
        final FragmentMyLiveChild today = (FragmentMyLiveChild) myLive.mFragments.get(FragmentMyLive.TAB_TODAY_LIVE);
        final FragmentMyLiveChild later = (FragmentMyLiveChild) myLive.mFragments.get(FragmentMyLive.TAB_GOING_TO_LIVE);
        final FragmentHistoryLive history = historyTab(myLive);
        StandIn.waitFor(() -> !today.isRequesting && !later.isRequesting
                && history.mAdapter != null && history.mAdapter.getGroupCount() == 1 && history.mAdapter.getChildrenCount(0) > 0);

        StandIn.server().endSession(AppPreferences.getSid());
        history.mList_history_live.expandGroup(0);
        history.mList_history_live.performItemClick(null, 1, 0);
        StandIn.waitFor(() -> ShadowToast.showedToast("登录已失效，请重新登录"));
        assertEquals(View.GONE, history.mLoading_waiting.getVisibility());
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("reLogin", login.getStringExtra("reLogin"));
    }

    @Test
    public void offlineCheckNetworkOpensOneSettingsScreen() {
        ActivityMain host = start("offline-user", "101");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) host.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        final FragmentMyLiveChild today = (FragmentMyLiveChild) myLiveTab(host).mFragments.get(FragmentMyLive.TAB_TODAY_LIVE);
        final View failed = today.getView().findViewById(R.id.layout_loading_failed);
        StandIn.waitFor(() -> failed.isShown());
        while (shadowOf(host).getNextStartedActivity() != null) ;
        failed.findViewById(R.id.btn_check_network).performClick();
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void historyLoadMoreThatFailsOfflineAsksForTheSamePageNextTime() {
        ActivityMain host = start("history-user", "101", "102");
        final FragmentMyLive myLive = myLiveTab(host);
        final FragmentHistoryLive history = historyTab(myLive);
        StandIn.waitFor(() -> history.mAdapter != null && history.mAdapter.getGroupCount() == 2);
        final int page = history.mCurrentPageNum;
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) host.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        history.view_footer.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(page, history.mCurrentPageNum);
        // the footer can be tapped again
        assertEquals(View.GONE, history.mLinear_loading.getVisibility());
        assertEquals(View.VISIBLE, history.mLinear_to_load.getVisibility());
    }

    /** The history list answered with an error code: a load-more asks for the same page next time, and a pull-down stops its spinner. */
    @Test
    public void historyAnsweredWithAnErrorCodeKeepsThePageAndStopsTheSpinner() throws ReflectiveOperationException {
        ActivityMain host = start("history-user", "101", "102");
        final FragmentHistoryLive history = historyTab(myLiveTab(host));
        StandIn.waitFor(() -> history.mAdapter != null && history.mAdapter.getGroupCount() == 2);
        Map<String, ApiServer.RawHandler> routes = ReflectionHelpers.getField(StandIn.server(), "rawHandlers");
        String path = "/cool/historyKLive/list";
        ApiServer.RawHandler list = routes.get(path);
        routes.put(path, r -> "{\"code\":9999,\"message\":\"系统繁忙\",\"obj\":null}");
        try {
            final int page = history.mCurrentPageNum;
            history.view_footer.performClick();
            StandIn.waitFor(() -> history.mLinear_to_load.getVisibility() == View.VISIBLE, 3000);
            assertEquals(page, history.mCurrentPageNum);

            history.mSwipe_refresh.setRefreshing(true);
            StandIn.pull(history.mSwipe_refresh);
            StandIn.waitFor(() -> !history.mSwipe_refresh.isRefreshing(), 3000);
        } finally {
            routes.put(path, list);
        }
    }

    /** The load-more footer tapped while the courses' lessons have not come (so no list is drawn yet) loads on, and the list comes. */
    @Test
    public void historyLoadMoreBeforeTheListIsDrawn() throws ReflectiveOperationException {
        ActivityMain host = start("history-user", "101", "102");
        Map<String, ApiServer.RawHandler> routes = ReflectionHelpers.getField(StandIn.server(), "rawHandlers");
        String path = "/cool/historyKLiveDetail/list";
        ApiServer.RawHandler lessons = routes.get(path);
        routes.put(path, r -> "{\"code\":9999,\"message\":\"系统繁忙\",\"obj\":null}");
        final FragmentHistoryLive history = historyTab(myLiveTab(host));
        try {
            StandIn.waitFor(() -> history.mArray_history_list.size() == 2);
            history.view_footer.performClick();
            // the second page is empty: the footer goes
            StandIn.waitFor(() -> history.mList_history_live.getFooterViewsCount() == 0);
        } finally {
            routes.put(path, lessons);
        }
        StandIn.pull(history.mSwipe_refresh);
        StandIn.waitFor(() -> history.mAdapter != null && history.mAdapter.getGroupCount() == 2);
    }

    /** A replay asked for just before the main screen closed: the answer (the session has ended meanwhile) is dropped. */
    @Test
    public void replayRefusedAfterTheScreenClosedIsDropped() {
        replayAnsweredAfterTheScreenClosed(true);
    }

    /** A replay asked for just before the main screen closed: its play data is dropped, no replay opens. */
    @Test
    public void replayAnsweredAfterTheScreenClosedIsDropped() {
        replayAnsweredAfterTheScreenClosed(false);
    }

    /** Taps a lesson with a replay, closes the main screen (the session ended first, or not) and lets the answer come. */
    private void replayAnsweredAfterTheScreenClosed(boolean sessionEnds) {
        StandIn.signIn(StandIn.server(), "history-ended", "101");
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
        final FragmentMyLive myLive = myLiveTab(main.get());
        final FragmentMyLiveChild today = (FragmentMyLiveChild) myLive.mFragments.get(FragmentMyLive.TAB_TODAY_LIVE);
        final FragmentMyLiveChild later = (FragmentMyLiveChild) myLive.mFragments.get(FragmentMyLive.TAB_GOING_TO_LIVE);
        final FragmentHistoryLive history = historyTab(myLive);
        StandIn.waitFor(() -> !today.isRequesting && !later.isRequesting
                && history.mAdapter != null && history.mAdapter.getGroupCount() == 1 && history.mAdapter.getChildrenCount(0) > 0);
        Map<String, ApiServer.RawHandler> routes = ReflectionHelpers.getField(StandIn.server(), "rawHandlers");
        ApiServer.RawHandler play = routes.get("/cool/queryPlayParams");
        final AtomicBoolean answered = new AtomicBoolean();
        routes.put("/cool/queryPlayParams", r -> {
            answered.set(true);
            return play.handle(r);
        });
        final okhttp3.OkHttpClient client = ReflectionHelpers.getField(NetworkManager.getInstance(main.get()), "okHttpClient");

        if (sessionEnds)
            StandIn.server().endSession(AppPreferences.getSid());
        history.mList_history_live.expandGroup(0);
        history.mList_history_live.performItemClick(null, 1, 0);
        main.pause().stop().destroy();
        // the answer has reached the main thread, and it runs
        StandIn.waitFor(() -> answered.get() && client.dispatcher().runningCallsCount() == 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(main.get()).getNextStartedActivity());
    }

    /** The history page of the My Live tab, opened. */
    private static FragmentHistoryLive historyTab(FragmentMyLive myLive) {
        myLive.getView().findViewById(R.id.text_my_history_live).performClick();
        return (FragmentHistoryLive) myLive.mFragments.get(0);
    }

    /** The titles the list's group rows show. */
    private static List<String> groupTitles(ExpandableListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.text_hall_name);
            if (title != null)
                titles.add(title.getText().toString());
        }
        return titles;
    }

    /** A signed-in user who owns the courses, and the main screen. */
    private static ActivityMain start(String userId, String... productIds) {
        StandIn.signIn(StandIn.server(), userId, productIds);
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    /** The My Live tab of the main screen, opened. */
    private FragmentMyLive myLiveTab(ActivityMain main) {
        ((RadioButton) main.findViewById(R.id.fragment_my_live)).setChecked(true);
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof FragmentMyLive)
                return shown = (FragmentMyLive) f;
        throw new AssertionError("My Live tab not shown");
    }

    @Test
    public void lessonWithAReplayStaysTappableAfterOneWithoutIsDrawn() {
        ActivityMain host = start("history-rows", "101", "102");
        final FragmentMyLive myLive = myLiveTab(host);
        final FragmentHistoryLive history = historyTab(myLive);
        StandIn.waitFor(() -> history.mAdapter != null && history.mAdapter.getGroupCount() == 2
                && history.mAdapter.getChildrenCount(0) == 2);
        history.mList_history_live.expandGroup(0);
        // the lesson without a replay (第三讲 阅读) is the row drawn last
        history.mAdapter.getChildView(0, 1, true, null, history.mList_history_live);
        int flat = history.mList_history_live.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        assertTrue(history.mList_history_live.getAdapter().isEnabled(flat));
    }

    /** A later lesson without a start time gets no count-down; the other lessons' count-downs still refresh. */
    @Test
    public void laterLessonWithoutStartTimeHasNoCountDown() {
        ActivityMain host = start("later-user", "101");
        final FragmentMyLiveChild later = (FragmentMyLiveChild) myLiveTab(host).mFragments.get(FragmentMyLive.TAB_GOING_TO_LIVE);
        StandIn.waitFor(() -> later.mAdapter != null && later.mAdapter.getCount() > 0);
        TodayLiveInfo lesson = (TodayLiveInfo) later.mAdapter.getItem(0);
        lesson.setStartTime("");
        lesson.setTime(1);
        later.mAdapter.refreshCountDown();
        assertEquals(0, lesson.getTime());
    }
}
