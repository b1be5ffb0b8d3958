/*
 * Each test opens CourseInformationActivity through open, waits on StandIn for content that loads
 * asynchronously, clicks views, and follows started activities through Robolectric shadows. Checks
 * are made on views, on request paths recorded in StandIn's server calls, or on its JSON store.
 * Tests that add reviews to the store remove them again in finally, since later tests share it.
 * Helpers support the tests: find searches a view tree for exact text; evaluateList and chapters
 * get lists out of tab fragments; playAudition and playTheScheduleTrial follow a lesson's play
 * button to PlayBackMainActivity and return the started intent or the lesson list for further
 * checks.
 */
package net.dramevel.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramevel.koo_main.cache.CacheData;
import com.dramevel.koo_main.widget.PlayBackMainActivity;
import com.example.whiteboard.view.WhiteBoardView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.testing.StandIn;
import net.dramevel.ui.activity.CombinationActivity;
import net.dramevel.ui.activity.CourseInformationActivity;
import net.dramevel.ui.activity.FreeAuditionActivity;
import net.dramevel.ui.activity.WebViewActivity;
import net.dramevel.ui.fragment.CourseDetailEvaluateFragment;
import net.dramevel.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import live.ClassroomServer;
import replay.ReplayServer;
import unnamed.CoreUtils;
import unnamed.DateFormatUtil;

/** J14: a course's detail page, its schedule, its free auditions, its reviews, and the purchase state the server gives. */
@RunWith(RobolectricTestRunner.class)
public class CourseInformationActivityTest {

    /**
     * The product id goes in as a String extra; setup runs the lifecycle to resumed, so loading
     * has started but its answers arrive after this returns.
     */
    private CourseInformationActivity open(String productId) {
        Intent intent = new Intent().putExtra("course_detail_id", productId);
        return Robolectric.buildActivity(CourseInformationActivity.class, intent).setup().get();
    }

    @Test
    public void detailShowsTheCourseWithItsBuyBarAndLoadsTheSchedule() {
        Shopper.signIn();
        final CourseInformationActivity activity = open("101");
        final TextView name = activity.findViewById(R.id.tv_course_name);
        // The course name appears once the detail answer has been bound, so the checks below read
        // loaded data.
        StandIn.waitFor(() -> "英语四级全程班".equals(name.getText().toString()));
        assertTrue(Shopper.shown(activity.findViewById(R.id.ll_signup_now)));
        assertFalse(Shopper.shown(activity.findViewById(R.id.ll_to_class)));
        // beside the price: the struck-through original price and how many bought it
        TextView original = activity.findViewById(R.id.tv_course_purchase), bought = activity.findViewById(R.id.tv_number);
        // contentEquals compares characters only, so it works whatever spans the struck-through
        // price text carries.
        assertTrue("原价¥ 399".contentEquals(original.getText()) && original.isShown());
        assertTrue("25000".contentEquals(bought.getText()) && bought.isShown());
        // and its lesson count, the lessons its schedule holds (catalog-seed.json)
        assertEquals("/2课", ((TextView) activity.findViewById(R.id.tv_course_hour)).getText().toString());
        // and its 直播时间, the span of its schedule's lessons as my courses times them (course-seed.json)
        assertEquals(DateFormatUtil.formatMonthDay(System.currentTimeMillis() - 48 * 3600000L) + "-" + DateFormatUtil.formatMonthDay(System.currentTimeMillis() + 90 * 60000L),
                ((TextView) activity.findViewById(R.id.tv_live_time_num)).getText().toString());
        // The server records the paths it was asked for, and the schedule request is awaited
        // before the tab pages are checked.
        StandIn.waitFor(() -> StandIn.server().calls.contains("/koo/api/product/scheduleList"));
        // 详情 and 课表 show their pages, with no empty view over them
        for (Fragment tab : activity.getSupportFragmentManager().getFragments())
            assertFalse(tab.getClass().getSimpleName(), tab.getView().findViewById(R.id.empty_view).isShown());
    }

    @Test
    public void moreServicesListTheCoursesServicesByName() {
        StandIn.server();
        final CourseInformationActivity activity = open("101");
        StandIn.waitFor(() -> ((TextView) activity.findViewById(R.id.tv_course_name)).getText().length() > 0);
        activity.findViewById(R.id.tv_course_special_service_more).performClick();
        // Runs the main looper so that the dialog the click posted is actually shown before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "学习计划") != null);
    }

    /** Course 101's detail → 免费试听 → the 试听 of lesson 5101 (开课导学, ended with a replay); gives the screen it starts. */
    private Intent playAudition() {
        // Runs the application's live-download setup before any lesson is played.
        KooApplication.initLiveDownload();
        final CourseInformationActivity detail = open("101");
        StandIn.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_course_name)).getText().length() > 0);
        assertTrue(Shopper.shown(detail.findViewById(R.id.tv_free_audition)));
        detail.findViewById(R.id.tv_free_audition).performClick();
        // The audition list is built from the intent the detail screen started, so it gets the
        // course extras.
        final FreeAuditionActivity auditions = Robolectric.buildActivity(FreeAuditionActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> find(auditions.getWindow().getDecorView(), "开课导学") != null);
        View row = find(auditions.getWindow().getDecorView(), "开课导学");
        // Walks up from the title text to the nearest ancestor holding image_audition, which is
        // that lesson's row.
        while (row.findViewById(R.id.image_audition) == null)
            row = (View) row.getParent();
        // timed as the lesson 5101 is in my courses (course-seed.json): two days before the stand-in's start
        String time = ((TextView) row.findViewById(R.id.text_knowledge_time)).getText().toString();
        // Two days before now, e.g. the date of now − 172800000 ms, written as formatIsoDate
        // prints it.
        assertTrue(time, time.startsWith("时间：" + DateFormatUtil.formatIsoDate(System.currentTimeMillis() - 48 * 3600000L)));
        row.findViewById(R.id.image_audition).performClick();
        final Intent[] started = new Intent[1];
        // A one-element array lets the lambda hand the intent it read back out, because captured
        // locals must stay final.
        StandIn.waitFor(() -> (started[0] = shadowOf(auditions).getNextStartedActivity()) != null);
        assertEquals(PlayBackMainActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void anAuditionRowPlaysItsLessonWithoutSignIn() {
        StandIn.server();
        // the stand-in hands out a free student id, and the live params answer it
        playAudition();
    }

    @Test
    public void anAuditionRowPlaysItsLessonToAUserWhoHasNotBoughtTheCourse() throws Exception {
        String userId = Shopper.signIn().get("userId").getAsString();
        CoreUtils.init(RuntimeEnvironment.getApplication());
        // Clears cached data so that answers cached by earlier tests are not reused for this user.
        CacheData.getInstance().cleanAllCache();
        Intent started = playAudition();
        // the replay server keys the recording of class 7101 by the user the live params name
        ClassroomServer classroom = new ClassroomServer();
        ReplayServer replay = new ReplayServer(classroom);
        // Listens on ClassroomServer.CONFIG_HTTP_PORT, the port the player is served from.
        replay.start(ClassroomServer.CONFIG_HTTP_PORT);
        replay.record("7101", userId, "开课导学", 12)
                .doc("0001", "slides", 2, 2, 350, 200)
                .stream(0, "teacher1", 12, new byte[]{1, 2, 3})
                .page(0, "00010001");
        ActivityController<PlayBackMainActivity> player = Robolectric.buildActivity(PlayBackMainActivity.class, started).setup();
        try {
            final WhiteBoardView board = player.get().findViewById(R.id.whiteboard_view);
            // The player is considered loaded once the whiteboard adapter holds two pages.
            StandIn.waitFor(() -> board.getAdapter() != null && board.getAdapter().getCount() == 2);
        } finally {
            // Tears down the player and stops both servers in finally, so that the port is free
            // for later tests even when the wait fails.
            player.pause().stop().destroy();
            replay.stop();
            classroom.stop();
        }
    }

    /** The stand-in's stored reviews of a course. */
    private static JsonArray reviewsOf(String productId) {
        // Returns the live array, not a copy, so that tests can change what the server answers.
        for (JsonElement c : StandIn.server().store.getAsJsonArray("courseDetails"))
            if (productId.equals(c.getAsJsonObject().get("productId").getAsString()))
                return c.getAsJsonObject().getAsJsonArray("evaluates");
        throw new AssertionError("no course " + productId);
    }

    @Test
    public void reviewsLoadTheirSecondPageAtTheEndOfTheFirst() {
        // course 201 gets 22 reviews more than its own 3: a page of 20, then 5
        JsonArray reviews = reviewsOf("201");
        // Adds copies of the first review named 学员4 to 学员25, i.e. 22 more: 3 + 22 = 25, or a page
        // of 20 followed by a page of 5.
        for (int i = 4; i <= 25; i++) {
            JsonObject review = reviews.get(0).getAsJsonObject().deepCopy();
            review.addProperty("userName", "学员" + i);
            reviews.add(review);
        }
        try {
            final CourseInformationActivity activity = open("201");
            final TextView name = activity.findViewById(R.id.tv_course_name);
            StandIn.waitFor(() -> name.getText().length() > 0);
            // the student goes to the 评价 tab
            ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(3);
            final RecyclerView list = evaluateList(activity);
            // The first page shows as 21 items; once the last 5 arrive the count is 25, and in the
            // next test it falls to 20 when the following page is empty.
            StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 21);
            // a review names its teacher as the row reads it: "for   " + name + "老师"
            StandIn.waitFor(() -> list.getChildCount() > 0);
            assertEquals("for   张老师", ((TextView) list.getChildAt(0).findViewById(R.id.text_teacher)).getText().toString());

            // the student scrolls to the end of the list
            list.smoothScrollToPosition(20);
            // Runs the looper inside the condition so that the smooth scroll animates and reaches
            // the end that asks for the next page.
            StandIn.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return list.getAdapter().getItemCount() == 25;
            });
        } finally {
            // Removes everything past the course's own 3 reviews, even if the test failed halfway.
            while (reviews.size() > 3)
                reviews.remove(3);
        }
    }

    @Test
    public void reviewsStayShownWhenTheNextPageIsEmpty() {
        // course 201 gets 17 reviews more than its own 3: one full page of 20, then an empty one
        JsonArray reviews = reviewsOf("201");
        // 3 + 17 = 20: exactly one full page, so the second page comes back empty.
        for (int i = 4; i <= 20; i++)
            reviews.add(reviews.get(0).getAsJsonObject().deepCopy());
        try {
            final CourseInformationActivity activity = open("201");
            StandIn.waitFor(() -> ((TextView) activity.findViewById(R.id.tv_course_name)).getText().length() > 0);
            ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(3);
            final RecyclerView list = evaluateList(activity);
            StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 21);
            list.smoothScrollToPosition(20);
            StandIn.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // Waits for any change from 21, then requires exactly 20 below, so that a
                // different count fails instead of timing out.
                return list.getAdapter().getItemCount() != 21;
            });
            assertEquals(20, list.getAdapter().getItemCount());
            // An empty next page must not show the empty view over the 20 reviews already listed.
            assertFalse(((View) list.getParent()).findViewById(R.id.empty_view).isShown());
        } finally {
            while (reviews.size() > 3)
                reviews.remove(3);
        }
    }

    /**
     * The review tab's list, found by fragment type rather than by position.
     */
    private static RecyclerView evaluateList(CourseInformationActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof CourseDetailEvaluateFragment)
                return f.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        throw new AssertionError("no review tab");
    }

    /** The view under view showing text, or null. */
    private static View find(View view, String text) {
        // Depth-first in child order; the first view whose text matches exactly is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void signingUpOpensTheServersPayPageAndBuysNothing() {
        com.google.gson.JsonObject user = Shopper.signIn();
        final CourseInformationActivity activity = open("102");
        final TextView name = activity.findViewById(R.id.tv_course_name);
        StandIn.waitFor(() -> name.getText().length() > 0);
        activity.findViewById(R.id.ll_signup_now).performClick();
        StandIn.waitFor(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        // The extras arrive in a bundle under the key "budle", spelled as the app spells it.
        String url = pay.getBundleExtra("budle").getString("intent_key_url");
        assertTrue(url, url.startsWith(StandIn.server().baseUrl()) && url.contains("productIds=102"));
        // Opening the pay page buys nothing: the user record still has no courses property.
        assertFalse(user.has("courses"));
    }

    @Test
    public void aFailedWeChatPaymentLeavesTheCourseUnbought() {
        Shopper.signIn();
        final CourseInformationActivity activity = open("101");
        final TextView name = activity.findViewById(R.id.tv_course_name);
        StandIn.waitFor(() -> name.getText().length() > 0);
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        // A cancel response is delivered through WXPayEntryActivity's onResp; the detail screen
        // must report the failure and keep its sign-up bar.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        StandIn.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Shopper.shown(activity.findViewById(R.id.ll_signup_now)));
    }

    @Test
    public void groupOfferFromTheDetailOpensThePayPageOfItsCourses() {
        Shopper.signIn();
        final CourseInformationActivity activity = open("101");
        final TextView name = activity.findViewById(R.id.tv_course_name);
        StandIn.waitFor(() -> name.getText().length() > 0);
        assertTrue(Shopper.shown(activity.findViewById(R.id.rl_group_purchase)));
        activity.findViewById(R.id.rl_group_purchase).performClick();
        // Read without waiting, because the click starts the offer screen synchronously.
        Intent offers = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CombinationActivity.class.getName(), offers.getComponent().getClassName());
        CombinationActivity combination = Robolectric.buildActivity(CombinationActivity.class, offers).setup().get();
        final LinearLayout list = combination.findViewById(R.id.linear_combination);
        // One offer row: 399 + 299 = 698 at full price and 549 for the offer, giving the 149
        // saving shown.
        StandIn.waitFor(() -> list.getChildCount() == 1);
        // the offer costs less than its courses bought alone (¥299 + ¥299) and saves on their prices (¥399 + ¥299)
        assertEquals("  ¥ 549 省 ¥ 149", ((TextView) list.getChildAt(0).findViewById(R.id.text_price_combination)).getText().toString());
        list.getChildAt(0).findViewById(R.id.text_buy_now).performClick();
        StandIn.waitFor(() -> org.robolectric.Shadows.shadowOf(combination).peekNextStartedActivity() != null);
        String url = org.robolectric.Shadows.shadowOf(combination).getNextStartedActivity()
                .getBundleExtra("budle").getString("intent_key_url");
        // The offer pays for both courses, with their ids comma-separated at the end of the URL.
        assertTrue(url, url.endsWith("productIds=101,102"));
    }

    @Test
    public void backOnACourseAfterAnotherItsGroupOfferIsStillItsOwn() {
        Shopper.signIn();
        ActivityController<CourseInformationActivity> first = Robolectric.buildActivity(CourseInformationActivity.class,
                new Intent().putExtra("course_detail_id", "101")).setup();
        final TextView name = first.get().findViewById(R.id.tv_course_name);
        StandIn.waitFor(() -> name.getText().length() > 0);
        // Pausing the first screen, loading 102 and then resuming 101 reproduces a return to the
        // first course.
        first.pause();
        final TextView other = open("102").findViewById(R.id.tv_course_name);
        StandIn.waitFor(() -> other.getText().length() > 0);
        first.resume();
        first.get().findViewById(R.id.rl_group_purchase).performClick();
        assertFalse(first.get().isFinishing());
        // The group offer started from the resumed screen must carry its own id 101, not the 102
        // loaded in between.
        assertEquals("101", org.robolectric.Shadows.shadowOf(first.get()).getNextStartedActivity().getStringExtra("productId"));
    }

    @Test
    public void anSvipMemberTakesAnSvipCourseFree() {
        com.google.gson.JsonObject user = Shopper.signIn();
        // Changes the stored user's vipType to 2 before the detail loads, so that the screen shows
        // the free-take bar.
        user.addProperty("vipType", 2);
        final CourseInformationActivity activity = open("102");
        StandIn.waitFor(() -> Shopper.shown(activity.findViewById(R.id.ll_free2svip)));
        activity.findViewById(R.id.ll_free2svip).performClick();
        StandIn.waitFor(() -> Shopper.shown(activity.findViewById(R.id.ll_to_class)));
        // Taking the course free writes 102 into the server's course list for the user.
        assertEquals("102", user.getAsJsonArray("courses").get(0).getAsString());
        // reopened, the owned course's detail shows 去上课 in its bottom bar
        final CourseInformationActivity reopened = open("102");
        StandIn.waitFor(() -> reopened.findViewById(R.id.ll_to_class).isShown());
    }

    @Test
    public void theTrialLessonOfTheScheduleTabPlaysItsReplay() {
        Shopper.signIn();
        // Every course's first scheduled lesson must open the replay player.
        for (String course : new String[]{"101", "102", "103", "201"}) {
            playTheScheduleTrial(course);
        }
    }

    @Test
    public void theTrialLessonOfTheScheduleTabPlaysItsReplayWithoutSignIn() {
        StandIn.server();
        // Row 1 is the lesson after the trial played at row 0.
        View next = playTheScheduleTrial("101").getChildAt(1);
        // the next row is lesson 5102 as my courses shows it (course-seed.json): live from the stand-in's start, today
        assertTrue(find(next, "第一讲 词汇") != null);
        String time = ((TextView) next.findViewById(R.id.text_knowledge_time)).getText().toString();
        // Today's date, as formatIsoDate prints it for the current time.
        assertTrue(time, time.startsWith("时间：" + DateFormatUtil.formatIsoDate(System.currentTimeMillis())));
    }

    @Test
    public void theScheduleOffersTrialOnlyOnTheLessonsItPlaysToANonBuyer() {
        Shopper.signIn();
        // course 102's 写作入门 (5211), an audition, shows 试听 and plays; 写作提高 (5212), a replay only its buyers play, shows none
        RecyclerView lessons = playTheScheduleTrial("102");
        // Row 0 is the audition and shows its trial mark; row 1 is 写作提高 and must show none.
        assertTrue(Shopper.shown(lessons.getChildAt(0).findViewById(R.id.tv_audition)));
        assertTrue(find(lessons.getChildAt(1), "写作提高") != null);
        assertFalse(Shopper.shown(lessons.getChildAt(1).findViewById(R.id.tv_audition)));
    }

    @Test
    public void theScheduleShowsItsChapterOnceWhenTheStudentComesBackToIt() {
        StandIn.server();
        final CourseInformationActivity activity = open("101");
        final ViewPager tabs = activity.findViewById(R.id.viewPager);
        StandIn.waitFor(() -> tabs.getAdapter() != null);
        tabs.setCurrentItem(1);
        StandIn.waitFor(() -> chapters(tabs).getAdapter().getItemCount() == 1);
        // 评价, then back to 课表: the schedule's page is made again and asks for the schedule again
        final int asked = java.util.Collections.frequency(StandIn.server().calls, "/koo/api/product/scheduleList");
        // instantiateItem returns the fragment already made for position 1, so its view can be
        // watched.
        final Fragment schedule = (Fragment) tabs.getAdapter().instantiateItem(tabs, 1);
        tabs.setCurrentItem(3, false);
        // Moving to tab 3 destroys the schedule's view; waiting for null makes sure the return
        // really rebuilds it.
        StandIn.waitFor(() -> schedule.getView() == null);
        tabs.setCurrentItem(1, false);
        StandIn.waitFor(() -> java.util.Collections.frequency(StandIn.server().calls, "/koo/api/product/scheduleList") > asked);
        // No view change marks the second answer being bound, so the test waits a fixed 500 ms of
        // real time before counting; two chapter rows would mean the answer was appended twice.
        long answered = System.currentTimeMillis() + 500; // the answer reaches the page
        StandIn.waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals(1, chapters(tabs).getAdapter().getItemCount());
    }

    @Test
    public void aCourseOpenedEarlierShowsItsOwnTeacher() {
        StandIn.server();
        final CourseInformationActivity first = open("101");
        StandIn.waitFor(() -> ((TextView) first.findViewById(R.id.tv_course_name)).getText().length() > 0);
        final CourseInformationActivity second = open("102");
        StandIn.waitFor(() -> ((TextView) second.findViewById(R.id.tv_course_name)).getText().length() > 0);
        // back on the first course, the student opens its 老师 tab
        final ViewPager tabs = first.findViewById(R.id.viewPager);
        // The page changes without smooth scrolling, so the teacher tab is current at once.
        tabs.setCurrentItem(2, false);
        final RecyclerView teachers = ((Fragment) tabs.getAdapter().instantiateItem(tabs, 2)).getView()
                .findViewById(R.id.id_stickynavlayout_innerscrollview);
        StandIn.waitFor(() -> teachers.getChildCount() == 1);
        // The first course's teacher, not the one belonging to course 102 that was opened after
        // it.
        assertEquals("王老师", ((TextView) teachers.getChildAt(0).findViewById(R.id.text_teacher_name)).getText().toString());
    }

    private static RecyclerView chapters(ViewPager tabs) {
        // The schedule tab's chapter list, taken from the fragment the adapter holds for position
        // 1.
        return ((Fragment) tabs.getAdapter().instantiateItem(tabs, 1)).getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
    }

    /** A course's detail → 课表 → the play button of its first lesson, a trial: the replay opens; gives the lesson list. */
    private RecyclerView playTheScheduleTrial(String course) {
        final CourseInformationActivity activity = open(course);
        final android.support.v4.view.ViewPager tabs = activity.findViewById(R.id.viewPager);
        StandIn.waitFor(() -> tabs.getAdapter() != null);
        final RecyclerView chapters = ((android.support.v4.app.Fragment) tabs.getAdapter().instantiateItem(tabs, 1))
                .getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        // Each course's schedule has one chapter row, and its lessons sit in a nested list.
        StandIn.waitFor(() -> chapters.getChildCount() == 1);
        RecyclerView lessons = chapters.getChildAt(0).findViewById(R.id.rc_course);
        lessons.getChildAt(0).findViewById(R.id.image_audition).performClick();
        StandIn.waitFor(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        // The course id is the assertion message, so that a failure names the course that did not
        // open the replay.
        assertEquals(course, PlayBackMainActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return lessons;
    }
}
