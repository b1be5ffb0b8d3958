/*
 * These tests cover the course information page. Each one opens the page with a product id in the
 * competitive_course_information extra through open, which returns only after courseInformation is
 * set and the loading layout is gone. Signed-out tests clear the sid. Signed-in tests use signIn,
 * which also gives the user an empty favourites array; the combination and course detail tests
 * reuse it. Results are checked on the page's public views, the user's server record, the local
 * course database, or the intents the page starts. settlePurchaseCheck runs before taps whose
 * labels the purchase-state answer could overwrite.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.dramevel.R;
import net.dramevel.bean.CourseInformation;
import net.dramevel.db.CourseDao;
import net.dramevel.testing.StandIn;
import unnamed.AppPreferences;

/** The old course page: the course from the server, more evaluations, favourites, a free claim, buying, the cart, an audition replay. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCourseInformationTest {

    static JsonObject signIn(String userId) {
        JsonObject user = StandIn.signIn(StandIn.server(), userId);
        // Starting with an empty favourites array lets tests read the first favourite at index 0
        // and compare exact sizes.
        user.add("favourites", new JsonArray());
        return user;
    }

    private static ActivityCourseInformation open(int productId) {
        // The server is started here too, so tests that only clear the sid and never call signIn
        // still have one.
        StandIn.server();
        Intent intent = new Intent().putExtra("competitive_course_information", productId);
        final ActivityCourseInformation activity = Robolectric.buildActivity(ActivityCourseInformation.class, intent).setup().get();
        StandIn.waitFor(() -> activity.courseInformation != null && activity.loadingLayout.getVisibility() == View.GONE);
        return activity;
    }

    /** Lets the purchase-state answer land first: it sets the buy and join labels, and would reset them after a tap. */
    private static void settlePurchaseCheck() {
        // The helper first waits until the purchase-state path appears in the server's calls. It
        // then waits another 300 ms by checking the clock against a deadline, which gives the
        // answer time to be applied before any tap.
        StandIn.waitFor(() -> StandIn.server().calls.contains("/cool/checkUserProductSale"));
        long end = System.currentTimeMillis() + 300;
        StandIn.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void showsTheCourseItsSyllabusEvaluationsAndGroupOffer() {
        AppPreferences.setSid("");
        final ActivityCourseInformation activity = open(101);
        // The evaluation block and combinationBuy are filled by answers that can arrive after open
        // returns, so the test waits for them separately.
        StandIn.waitFor(() -> activity.evaluateLayout.getChildCount() == 1 && activity.combinationBuy != null);
        assertEquals("英语四级全程班", activity.productNameText.getText().toString());
        assertEquals("王老师", activity.teacherNameText.getText().toString());
        // endsWith accepts any currency sign or prefix before 399.00.
        assertTrue(activity.coursePriceText.getText().toString().endsWith("399.00"));
        assertEquals(1, activity.syllabusLayout.getChildCount());
        String time = ((TextView) activity.syllabusLayout.findViewById(R.id.text_knowledge_time)).getText().toString();
        // The pattern checks the shape, a four-digit year, month, day, then start and end hours
        // and minutes, and not a fixed value. The shown text is the failure message.
        assertTrue(time, time.matches("时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d-\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, activity.combinationBuyLayout.getVisibility());
    }

    @Test
    public void moreEvaluationsLoadTheTeachersNextPageUntilNoneAreLeft() {
        AppPreferences.setSid("");
        final ActivityCourseInformation activity = open(101);
        StandIn.waitFor(() -> activity.evaluateLayout.getChildCount() == 1);
        View teacher = activity.evaluateLayout.getChildAt(0);
        final ListView evaluations = teacher.findViewById(R.id.list_evaluate);
        View more = teacher.findViewById(R.id.linear_evaluate_more);
        // The first page shows five evaluations. One tap on more brings the count to seven, so the
        // next page adds two, and with none left the more link is hidden.
        assertEquals(5, evaluations.getAdapter().getCount());
        more.performClick();
        StandIn.waitFor(() -> evaluations.getAdapter().getCount() == 7);
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void collectAddsTheFavouriteAndASecondTapRemovesIt() {
        JsonObject user = signIn("info-fav");
        // isCollected is static. It is reset before the page opens so a value left by an earlier
        // test cannot end the waits below at once.
        ActivityCourseInformation.isCollected = false;
        final ActivityCourseInformation activity = open(102);
        activity.findViewById(R.id.check_box_collect).performClick();
        StandIn.waitFor(() -> ActivityCourseInformation.isCollected);
        assertEquals("102", user.getAsJsonArray("favourites").get(0).getAsString());
        activity.findViewById(R.id.check_box_collect).performClick();
        StandIn.waitFor(() -> !ActivityCourseInformation.isCollected);
        assertEquals(0, user.getAsJsonArray("favourites").size());
    }

    @Test
    public void aSecondCoursePageOpensNotCollected() {
        JsonObject user = signIn("info-fav-two");
        final ActivityCourseInformation first = open(102);
        first.findViewById(R.id.check_box_collect).performClick();
        // The second page is built while the first one still exists. Its box must start unchecked
        // for one tap to check it, and the favourites must hold both ids in the order they were
        // tapped.
        StandIn.waitFor(() -> first.collectCheckBox.isChecked());
        final ActivityCourseInformation second = open(201);
        second.findViewById(R.id.check_box_collect).performClick();
        StandIn.waitFor(() -> second.collectCheckBox.isChecked());
        // Comparing the JSON text checks the order and that both ids are stored as strings.
        assertEquals("[\"102\",\"201\"]", user.getAsJsonArray("favourites").toString());
    }

    @Test
    public void joiningAFreeCourseClaimsItAndOffersTheClassroom() {
        JsonObject user = signIn("info-free");
        final ActivityCourseInformation activity = open(103);
        // The free layout becomes visible for course 103 before the join text is tapped.
        StandIn.waitFor(() -> activity.freeLayout.getVisibility() == View.VISIBLE);
        settlePurchaseCheck();
        activity.joinToStudyText.performClick();
        // The join label switching to the classroom text shows the claim succeeded, and the
        // record's first course must be 103.
        StandIn.waitFor(() -> activity.getString(R.string.join_to_classroom).equals(activity.joinToStudyText.getText().toString()));
        assertEquals("103", user.getAsJsonArray("courses").get(0).getAsString());
    }

    @Test
    public void buyNowOpensTheOrderConfirmationWithThisCourse() {
        JsonObject user = signIn("info-buy");
        final ActivityCourseInformation activity = open(101);
        settlePurchaseCheck();
        activity.buyNowText.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityOrderConfirm.class.getName(), next.getComponent().getClassName());
        // The confirmation gets the CourseInformation under order_confirm, and its productId is
        // the string 101.
        assertEquals("101", ((CourseInformation) next.getSerializableExtra("order_confirm")).getProductId());
        // Buy now only starts the confirmation, so the user's record gains no courses array.
        assertFalse(user.has("courses"));
    }

    @Test
    public void addToCartKeepsTheCourseOnceUnderItsHall() {
        signIn("info-cart");
        final ActivityCourseInformation activity = open(101);
        // The second tap checks that adding the same course again does not add a second row.
        activity.addToCartText.performClick();
        activity.addToCartText.performClick();
        // The query reads the local course table directly by course_id and userId. It expects one
        // row for this user, with hall_id 1.
        Cursor rows = CourseDao.getDbHelper(activity).getReadableDatabase()
                .rawQuery("select hall_id from course where course_id = 101 and userId = 'info-cart'", null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals(1, rows.getInt(0));
        rows.close();
        // ToastFactory shows one toast per two seconds; let that window pass for the tests after this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void anAuditionReplayOpensTheReplayClassroomAndAPaidLessonStaysShut() {
        signIn("info-audition");
        final ActivityCourseInformation activity = open(101);
        View firstLesson = activity.syllabusLayout.getChildAt(0);
        ListView lessons = firstLesson.findViewById(R.id.list_syllabus);
        // The lesson row is made from the syllabus adapter and is not taken from the laid-out
        // list. Its audition text is clicked.
        View row = lessons.getAdapter().getView(0, null, lessons);
        row.findViewById(R.id.text_book_audition).performClick();
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent replay = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dramevel.koo_main.widget.PlayBackMainActivity", replay.getComponent().getClassName());

        // submitTypedId is called directly with 1, 10102 and true, the paid lesson. The page must
        // show the buy-before-watching toast and start nothing.
        activity.submitTypedId(1, "10102", true);
        StandIn.waitFor(() -> "购买后观看".equals(ShadowToast.getTextOfLatestToast()));
        // The replay intent was consumed above, so a null here means nothing new was started for
        // the paid lesson.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theTeacherRowOpensTheListOfTheCoursesTeachers() {
        AppPreferences.setSid("");
        final ActivityCourseInformation activity = open(101);
        activity.teacherLayout.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityTeacherList.class.getName(), next.getComponent().getClassName());
        final ActivityTeacherList teachers = Robolectric.buildActivity(ActivityTeacherList.class, next).setup().get();
        // The teacher list loads after the screen is built, so the adapter is awaited before a row
        // is made from it.
        StandIn.waitFor(() -> teachers.teacherList.getAdapter() != null);
        View row = teachers.teacherList.getAdapter().getView(0, null, teachers.teacherList);
        assertEquals("王老师", ((android.widget.TextView) row.findViewById(R.id.text_teacher_name)).getText().toString());

        // 201 and the oldest page's 103 have their teachers too: the list, the 评价 tab, the 老师介绍 tab
        final ActivityCourseInformation second = open(201);
        // Course 201's evaluation block names its teacher, and its teacher list must hold exactly
        // one entry.
        StandIn.waitFor(() -> second.evaluateLayout.getChildCount() == 1);
        assertEquals("张老师", ((TextView) second.evaluateLayout.getChildAt(0).findViewById(R.id.text_teacher_name)).getText().toString());
        second.teacherLayout.performClick();
        final ActivityTeacherList list = Robolectric.buildActivity(ActivityTeacherList.class, shadowOf(second).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> list.teacherList.getAdapter() != null && list.teacherList.getAdapter().getCount() == 1);
        row = list.teacherList.getAdapter().getView(0, null, list.teacherList);
        assertEquals("张老师", ((TextView) row.findViewById(R.id.text_teacher_name)).getText().toString());
        net.dramevel.bean.Course course = new net.dramevel.bean.Course();
        course.setProductId("103");
        // Course 103 is opened on the oldest detail page, whose teacher tab reuses the chapter
        // list view.
        final ActivityCourseDetail detail = Robolectric.buildActivity(ActivityCourseDetail.class, new Intent().putExtra("course_detail", course)).setup().get();
        final ListView tab = detail.findViewById(R.id.lv_chapter);
        StandIn.waitFor(() -> tab.getAdapter() != null);
        ((android.widget.RadioButton) detail.findViewById(R.id.radio_tab_teacher)).setChecked(true);
        // After the teacher radio button is checked, the same list holds one teacher entry for
        // course 103.
        assertEquals(1, tab.getAdapter().getCount());
        row = tab.getAdapter().getView(0, null, tab);
        assertEquals("Emma", ((TextView) row.findViewById(R.id.text_teacher_name)).getText().toString());
    }
}
