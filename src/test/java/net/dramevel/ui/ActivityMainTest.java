package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import net.dramevel.R;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;
import net.dramevel.ui.activity.LoginActivity;
import unnamed.AppPreferences;

/** The old main screen: the home tab's sections from the server; the tabs that need a sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    private ActivityMain start() {
        StandIn.server();
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    @Test
    public void homeShowsThePaidAndFreeCoursesOfTheCatalogue() {
        ActivityMain activity = start();
        final GridView paid = activity.findViewById(R.id.grid_view_competitive_product);
        final GridView free = activity.findViewById(R.id.grid_view_free_product);
        // Both adapters are set only after the catalogue reply, so counting earlier would hit a
        // null adapter.
        StandIn.waitFor(() -> paid.getAdapter() != null && free.getAdapter() != null);

        assertEquals(3, paid.getAdapter().getCount());
        // getView with a null convert view inflates a fresh row, so its text can be read without
        // the grid having laid it out.
        View first = paid.getAdapter().getView(0, null, paid);
        // course 101 sold 25000 times: shown in units of ten thousand
        assertEquals("2.5000万", ((TextView) first.findViewById(R.id.text_competitive_saleCount)).getText().toString());
        assertEquals(1, free.getAdapter().getCount());
        View course = free.getAdapter().getView(0, null, free);
        assertEquals("免费", ((TextView) course.findViewById(R.id.text_competitive_price)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_loading).getVisibility());
        // every row shows: the third course's, and the one row of the three categories below the carousel
        final GridView categories = activity.findViewById(R.id.grid_view_first_category);
        // Child count, unlike adapter count, counts rows actually laid out, so waiting for three
        // children shows the grid has been measured.
        StandIn.waitFor(() -> categories.getChildCount() == 3);
        assertEquals(3, paid.getChildCount());
        // The grid must be at least one row tall and icon_layout must reach the grid's bottom
        // edge, so no row is clipped.
        assertTrue(categories.getHeight() >= categories.getChildAt(0).getHeight());
        assertTrue(activity.findViewById(R.id.icon_layout).getHeight() >= categories.getBottom());
    }

    @Test
    public void adsOpenTheLinkedCourseOrTheVipCards() {
        ActivityMain activity = start();
        final View second = activity.findViewById(R.id.img_ad_two);
        // a tap does nothing until the three ads have come
        StandIn.waitFor(() -> {
            second.performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityCourseInformation.class.getName(), course.getComponent().getClassName());
        assertEquals(101, course.getIntExtra("competitive_course_information", 0));

        activity.findViewById(R.id.img_ad_one).performClick();
        assertEquals(ActivityBuyVipShow.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCategoryOnHomeOpensFindCourse() {
        ActivityMain activity = start();
        final GridView categories = activity.findViewById(R.id.grid_view_first_category);
        StandIn.waitFor(() -> categories.getAdapter() != null);

        // A null view at position 0 acts as a tap on the first category.
        categories.performItemClick(null, 0, 0);
        // The tab change is polled rather than asserted at once, and the find-course radio button
        // must end up checked as well.
        StandIn.waitFor(() -> activity.currentTab == ActivityMain.TAB_INDEX_FIND_COURSE);
        assertTrue(((RadioButton) activity.findViewById(R.id.fragment_find_course)).isChecked());
    }

    @Test
    public void personalTabAsksForSignInFirstThenOpens() {
        ActivityMain activity = start();

        ((RadioButton) activity.findViewById(R.id.fragment_personal)).setChecked(true);

        // With no session the check change does not switch tabs: it starts LoginActivity and puts
        // the selection back on home.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(((RadioButton) activity.findViewById(R.id.fragment_first_pager)).isChecked());
        assertEquals(ActivityMain.TAB_INDEX_FIRST_PAGER, activity.currentTab);

        // signed in there: back on the main screen the Personal tab opens
        StandIn.server().sessions.put("sid-main-login", "10001");
        AppPreferences.setSid("sid-main-login");
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(ActivityMain.TAB_INDEX_PERSONAL, activity.currentTab);
    }

    @Test
    public void signedInPersonalTabKeepsTheVipTypeOpensOrdersAndSignOutGoesHome() {
        ApiServer server = StandIn.server();
        JsonObject user = StandIn.signIn(server, "main-user");
        // vipType is set on the server user before the activity exists; opening Personal must copy
        // it into AppPreferences.
        user.addProperty("vipType", "2");
        user.addProperty("userName", "zhangsan");
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
        final ActivityMain activity = main.get();

        ((RadioButton) activity.findViewById(R.id.fragment_personal)).setChecked(true);
        StandIn.waitFor(() -> "2".equals(AppPreferences.getVipInfo()));
        assertEquals(ActivityMain.TAB_INDEX_PERSONAL, activity.currentTab);
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.view_flipper_personal)).getDisplayedChild());
        final TextView name = activity.findViewById(R.id.text_user_name);
        StandIn.waitFor(() -> "zhangsan".equals(name.getText().toString()));
        activity.findViewById(R.id.btn_personal_order).performClick();
        assertEquals(ActivityMyOrder.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // signed out on the settings screen, which stops the main screen behind it
        main.pause().saveInstanceState(new Bundle()).stop();
        // logout is handed a separate settings activity, yet the stopped main screen must still
        // react by going back to the home tab.
        ActivityBase.logout(Robolectric.buildActivity(ActivitySetting.class).setup().get());
        StandIn.waitFor(() -> activity.currentTab == ActivityMain.TAB_INDEX_FIRST_PAGER);
        // back from the settings, the main screen stays home
        main.restart().resume();
        // Idling the main looper runs any work posted by restart and resume, so a late switch back
        // to Personal would show up in the next check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ActivityMain.TAB_INDEX_FIRST_PAGER, activity.currentTab);
    }

    @Test
    public void vipTabOpensTheVipCoursesAndKeepsThePreviousTab() {
        ActivityMain activity = start();

        ((RadioButton) activity.findViewById(R.id.fragment_vip)).setChecked(true);

        Intent vip = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityVipCourse.class.getName(), vip.getComponent().getClassName());
        assertTrue(((RadioButton) activity.findViewById(R.id.fragment_first_pager)).isChecked());
        assertEquals(ActivityMain.TAB_INDEX_FIRST_PAGER, activity.currentTab);
        // the host starts it: it shows the server's VIP courses
        final ActivityVipCourse courses = Robolectric.buildActivity(ActivityVipCourse.class, vip).setup().get();
        StandIn.waitFor(() -> courses.vipCourseAdapter != null && courses.vipCourseAdapter.getCount() == 2);
    }

    @Test
    public void homeRollsTodaysLivesAndOpensThemAll() {
        ActivityMain activity = start();
        final ViewFlipper roll = activity.findViewById(R.id.rollView_today_live);
        // The second rolled child carries the course name and time range asserted below.
        StandIn.waitFor(() -> roll.getChildCount() == 2);
        assertEquals("四级英语听力公开课", ((TextView) roll.getChildAt(1).findViewById(R.id.text_today_productName)).getText().toString());
        assertEquals("20:00-21:30", ((TextView) roll.getChildAt(1).findViewById(R.id.text_today_productTime)).getText().toString());

        // A tap on the whole today-live strip, not on one rolled item, opens the list of today's
        // lives.
        activity.findViewById(R.id.linear_today_live).performClick();
        assertEquals(ActivityTodayLive.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
