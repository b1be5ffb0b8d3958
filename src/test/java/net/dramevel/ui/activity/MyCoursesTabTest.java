/*
 * Drives the my-courses tab of the main screen after signing in a fresh student who bought course
 * 101. The tests cover the seven-day live calendar and its live lists, the bought-course list
 * opening the course detail, and signing out and back in as another user. A last test checks that
 * the main screen's broadcast receivers are registered as not exported. login creates the student
 * and builds MainActivity; laterDay opens the tab, waits for today's live, and clicks a later
 * calendar day chosen by its exitLive value. Lists are laid out with populateItems before find
 * searches their rows.
 */
package net.dramevel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import net.dramevel.R;
import net.dramevel.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import static net.dramevel.ui.activity.MyCourses.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The my-courses tab of the main screen: the bought course's list and the live calendar. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTabTest {

    @Test
    public void liveCalendarShowsTodaysLive() {
        final MainActivity activity = login();
        activity.findViewById(R.id.radio_my_course).performClick();
        StandIn.waitFor(() -> {
            android.widget.GridView days = (android.widget.GridView) activity.findViewById(R.id.gridView);
            android.widget.ListView lives = (android.widget.ListView) activity.findViewById(R.id.listView);
            // Views and adapters appear only after the tab loads, so the poll answers false until
            // all four exist.
            if (days == null || lives == null || days.getAdapter() == null || lives.getAdapter() == null)
                return false;
            shadowOf(lives).populateItems();
            // The calendar grid holds 7 days, and today's list shows 第一讲 词汇.
            return days.getAdapter().getCount() == 7 && find(lives, "第一讲 词汇") != null;
        });
    }

    @Test
    public void notStartedLiveOpensNothing() {
        // the later day with a live: 第二讲 听力 starts 26 hours on (course-seed.json); its row reuses today's live row
        final android.widget.ListView lives = laterDay(login(), 1);
        StandIn.waitFor(() -> {
            shadowOf(lives).populateItems();
            return find(lives, "第二讲 听力") != null;
        });

        View row = find(lives, "第二讲 听力");
        // Climbs to the list's direct child so the click goes to the row view itself.
        while (row.getParent() != lives)
            row = (View) row.getParent();
        // performClick returns false when the row has no click listener, so a live that has not
        // started opens nothing.
        assertFalse(row.performClick());
    }

    @Test
    public void dayWithoutLivesShowsNoRows() {
        final android.widget.ListView lives = laterDay(login(), 0);
        // The empty-day text sits beside the list, so the search starts from the list's parent.
        StandIn.waitFor(() -> find((View) lives.getParent(), "暂时没有直播") != null);

        assertEquals(0, lives.getAdapter().getCount());
    }

    /** Opens the my-courses tab, waits for today's live, picks the first later day whose exitLive is so; returns the lives list. */
    private android.widget.ListView laterDay(MainActivity activity, int exitLive) {
        activity.findViewById(R.id.radio_my_course).performClick();
        StandIn.waitFor(() -> {
            android.widget.ListView shown = (android.widget.ListView) activity.findViewById(R.id.listView);
            if (shown == null || shown.getAdapter() == null)
                return false;
            shadowOf(shown).populateItems();
            return find(shown, "第一讲 词汇") != null;
        });
        android.widget.GridView days = (android.widget.GridView) activity.findViewById(R.id.gridView);
        net.dramevel.adapter.CalendarAdapter calendar = (net.dramevel.adapter.CalendarAdapter) days.getAdapter();
        // The search starts at index 1, so the first day in the grid is never picked; it stops at
        // the first later day whose exitLive equals the argument.
        int later = 1;
        while (calendar.getDayItem(later).getExitLive() != exitLive)
            later++;
        // The grid's children are laid out first so getChildAt(later) returns the day's view.
        shadowOf(days).populateItems();
        days.performItemClick(days.getChildAt(later), later, later);
        return (android.widget.ListView) activity.findViewById(R.id.listView);
    }

    private MainActivity login() {
        // A fresh student who owns course 101 is signed in; his id is not needed here.
        MyCourses.student("c");
        net.dramevel.KooApplication.initLiveDownload();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void boughtCourseIsListedAndOpens() {
        final MainActivity activity = login();
        activity.findViewById(R.id.radio_my_course).performClick();
        StandIn.waitFor(() -> {
            android.widget.ListView shown = (android.widget.ListView) activity.findViewById(R.id.list_view);
            if (shown == null)
                return false;
            shadowOf(shown).populateItems();
            return find(shown, "英语四级全程班") != null;
        });
        final android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.list_view);

        View row = find(list, "英语四级全程班");
        while (row.getParent() != list)
            row = (View) row.getParent();
        // the row shows the course's picture, as the home list does
        final android.widget.ImageView picture = row.findViewById(R.id.img_course_pic);
        StandIn.waitFor(() -> picture.getDrawable() != null);
        // The adapter position is the row's index among the visible children plus the first
        // visible position.
        list.performItemClick(row, list.indexOfChild(row) + list.getFirstVisiblePosition(), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // Other started intents are skipped until the detail screen's, or until none are left.
        while (detail != null && !MyCourseDetailActivity.class.getName().equals(detail.getComponent().getClassName()))
            detail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals("101", detail.getStringExtra("course_detail_id"));
    }

    /** Signed out in the settings and signed in again as another user, the tab lists his courses, not the last user's. */
    @Test
    public void anotherUserSignedInAfterSignOutSeesHisOwnList() {
        final MainActivity activity = login();
        // The second user is only registered; he has bought no course.
        net.dramevel.stub.AccountApi.addUser(StandIn.server(), "wangwu07", "13900000077", "Abc12345");
        activity.findViewById(R.id.radio_my_course).performClick();
        StandIn.waitFor(() -> {
            android.widget.ListView shown = (android.widget.ListView) activity.findViewById(R.id.list_view);
            shadowOf(shown).populateItems();
            return find(shown, "英语四级全程班") != null;
        });
        activity.findViewById(R.id.radio_personal).performClick();
        // Runs pending looper work so the personal tab is attached before its settings row is
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_personal_setting).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (!SettingActivity.class.getName().equals(next.getComponent().getClassName()))
            next = shadowOf(activity).getNextStartedActivity();
        final SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        setting.findViewById(R.id.tv_logout).performClick();
        // Sign-out asks for confirmation; the dialog's positive button confirms it.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        StandIn.waitFor(setting::isFinishing);

        // The sign-in screen is built from the intent the settings screen started after sign-out.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.linear_login_user).performClick();
        ((android.widget.EditText) login.findViewById(R.id.edit_user)).setText("wangwu07");
        ((android.widget.EditText) login.findViewById(R.id.edit_password)).setText("Abc12345");
        login.findViewById(R.id.text_login).performClick();
        StandIn.waitFor(login::isFinishing);
        activity.findViewById(R.id.radio_my_course).performClick();
        // The empty view is found from the list's grandparent, where it sits beside the list.
        final View empty = ((View) activity.findViewById(R.id.list_view).getParent().getParent()).findViewById(R.id.empty_view);
        // The new user has no courses, so the tab shows 暂时没有课程 and not the first user's course.
        StandIn.waitFor(() -> empty.isShown() && find(empty, "暂时没有课程") != null);
    }

    @Test
    public void theMainScreenTakesItsOwnBroadcastsOnlyFromTheApp() {
        // Visiting both tabs lets their receivers register before they are inspected.
        final MainActivity activity = login();
        activity.findViewById(R.id.radio_my_course).performClick();
        activity.findViewById(R.id.radio_personal).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (String action : new String[] {"com.ixleria.android.receiver.livereport", "com.ixleria.android.receiver.livevaluate",
                "jump_tab_action", "live_fore_calendar", "personal_login_action"}) {
            int receivers = 0;
            for (ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers())
                if (wrapper.intentFilter.hasAction(action)) {
                    // The flags masked with RECEIVER_NOT_EXPORTED must equal that flag, so each
                    // matching receiver was registered not exported; the action names the failing
                    // check.
                    assertEquals(action, Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
                    receivers++;
                }
            // Each action needs at least one receiver, so the loop above cannot pass by finding
            // none.
            assertNotEquals(action, 0, receivers);
        }
    }
}
