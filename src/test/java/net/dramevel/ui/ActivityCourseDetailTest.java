/*
 * Three tests open ActivityCourseDetail through open, which passes a Course holding only a
 * productId, so every field shown must come from the page's own server requests. Each test waits
 * on the buy button's text before acting, because the label differs for free, paid, off-sale and
 * full courses. The guest test edits course 101 in the server's stored courseDetails. A finally
 * block sets status back to 1 and restrictNumber back to 0 even when an assertion fails.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dramevel.R;
import net.dramevel.bean.Course;
import net.dramevel.testing.StandIn;
import net.dramevel.ui.activity.LoginActivity;
import unnamed.AppPreferences;

/** The oldest course detail page: the course and its chapters, favourites, claiming a free course. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCourseDetailTest {

    private static ActivityCourseDetail open(String productId) {
        Course course = new Course();
        course.setProductId(productId);
        Intent intent = new Intent().putExtra("course_detail", course);
        return Robolectric.buildActivity(ActivityCourseDetail.class, intent).setup().get();
    }

    @Test
    public void claimsAFreeCourseAndCollectsIt() {
        JsonObject user = ActivityCourseInformationTest.signIn("detail-user");
        final ActivityCourseDetail activity = open("103");
        final TextView buy = activity.findViewById(R.id.btn_buy);
        final android.widget.ListView chapters = activity.findViewById(R.id.lv_chapter);
        // The test waits for both the free label and the chapter adapter, so the course and its
        // chapters have both been shown before they are checked.
        StandIn.waitFor(() -> activity.getString(R.string.course_detail_buy_free).equals(buy.getText().toString())
                && chapters.getAdapter() != null);
        assertEquals("英语口语体验课", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        assertTrue(chapters.getAdapter().getCount() > 0);

        buy.performClick();
        // The label switching to the go-to-class text signals that the claim went through. The
        // server record must then list 103 as the user's first course.
        StandIn.waitFor(() -> activity.getString(R.string.course_detail_go_to_class).equals(buy.getText().toString()));
        assertEquals("103", user.getAsJsonArray("courses").get(0).getAsString());

        // A non-null tag on the collect box is taken as the point where it can be tapped. Idling
        // the main looper runs anything still queued before the click.
        StandIn.waitFor(() -> activity.findViewById(R.id.cb_collect).getTag() != null);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.cb_collect).performClick();
        StandIn.waitFor(() -> user.getAsJsonArray("favourites").size() == 1);
        assertEquals("103", user.getAsJsonArray("favourites").get(0).getAsString());
        // ToastFactory shows one toast per two seconds; let that window pass for the tests after this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void buyingAPaidCourseTakesItToTheCart() {
        ActivityCourseInformationTest.signIn("detail-buyer");
        final ActivityCourseDetail activity = open("101");
        final TextView buy = activity.findViewById(R.id.btn_buy);
        final android.widget.ListView chapters = activity.findViewById(R.id.lv_chapter);
        // the button reads 购买 from the start: wait for the loaded course too
        StandIn.waitFor(() -> activity.getString(R.string.course_detail_buy_pay).equals(buy.getText().toString())
                && chapters.getAdapter() != null);
        // A paid course goes to the cart instead of being claimed. The cart reads its title and
        // the price 399.0 from the started intent.
        buy.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityCart.class.getName(), next.getComponent().getClassName());

        ActivityCart cart = Robolectric.buildActivity(ActivityCart.class, next).setup().get();
        TextView title = cart.findViewById(R.id.text_course_for_pay_title);
        assertEquals("英语四级全程班", title.getText().toString());
        assertEquals("¥399.0", ((TextView) cart.findViewById(R.id.text_price)).getText().toString());
    }

    @Test
    public void aGuestCollectingACourseOffSaleOrFullIsAskedToSignIn() {
        StandIn.server();
        AppPreferences.setSid("");
        JsonObject course = null;
        for (JsonElement c : StandIn.server().store.getAsJsonArray("courseDetails"))
            if ("101".equals(c.getAsJsonObject().get("productId").getAsString()))
                course = c.getAsJsonObject();
        try {
            for (int full = 0; full < 2; full++) {
                // Round 0 marks the course off sale with status 2. Round 1 keeps status 1 but sets
                // restrictNumber equal to buyNumber, so the page must show the full label.
                course.addProperty("status", full == 0 ? 2 : 1);
                course.addProperty("restrictNumber", full == 0 ? 0 : course.get("buyNumber").getAsInt());
                // A new page is built in each round, so it loads the course with that round's
                // fields.
                final ActivityCourseDetail activity = open("101");
                final TextView buy = activity.findViewById(R.id.btn_buy);
                final String shown = activity.getString(full == 0 ? R.string.course_detail_off_sale : R.string.course_detail_buy_full);
                StandIn.waitFor(() -> shown.equals(buy.getText().toString()));

                CheckBox collect = activity.findViewById(R.id.cb_collect);
                collect.performClick();
                Intent next = shadowOf(activity).getNextStartedActivity();
                // next is checked for null inside the assertion, so a missing sign-in start fails
                // as a mismatch and not as a NullPointerException.
                assertEquals(LoginActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
                // The box must stay unchecked, because a guest's tap only leads to sign-in.
                assertFalse(collect.isChecked());
            }
        } finally {
            // The reset runs even when a round fails, so later opens of 101 see status 1 and
            // restrictNumber 0 again.
            course.addProperty("status", 1);
            course.addProperty("restrictNumber", 0);
        }
    }
}
