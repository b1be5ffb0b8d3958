/*
 * Opens CourseDetailActivity for course ids and waits on StandIn until the ViewPager has its
 * adapter, then works its title strip, pages and StickyNavLayout directly. One test enlarges the
 * stored reviews of the first course in StandIn's store and restores them in finally, because
 * later tests read the same store. Another opens two screens and checks that the first screen's
 * adapter and cart button still belong to its own course.
 */
package net.dramevel.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dramevel.R;
import net.dramevel.db.DbManager;
import net.dramevel.testing.StandIn;
import net.dramevel.ui.activity.CourseDetailActivity;
import net.dramevel.ui.fragment.CourseDetailEvaluateFragment;
import net.dramevel.widget.StickyNavLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J14, the middle generation's course detail: its tabs and their pages; a tapped title turns to its page. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    @Test
    public void eachTabTitleNamesAndTurnsToItsPage() {
        // Makes sure the server is running; no user is signed in.
        StandIn.server();
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("course_detail_id", 101)).setup().get();
        final ViewPager pager = activity.findViewById(R.id.id_stickynavlayout_viewpager);
        // The pages are set only after the course details have loaded, so the test waits for the
        // adapter before reading anything.
        StandIn.waitFor(() -> pager.getAdapter() != null);
        ViewGroup titles = activity.findViewById(R.id.id_stickynavlayout_indicator);
        // One title view per page.
        assertEquals(pager.getAdapter().getCount(), titles.getChildCount());
        // the reviews are the second page, under the second title
        assertEquals(CourseDetailEvaluateFragment.class,
                ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getClass());
        assertEquals("评价", ((TextView) titles.getChildAt(1)).getText().toString());
        // 老师, 评价, then back to 详情
        for (int page : new int[]{2, 1, 0}) {
            titles.getChildAt(page).performClick();
            assertEquals(page, pager.getCurrentItem());
        }
    }

    /** Back on the reviews after the teacher's page: a pull down in a scrolled review list scrolls that list, the header stays away. */
    @Test
    public void pullDownInAScrolledListOfTheShownPageKeepsTheHeaderHidden() {
        // The first stored course's reviews array; edits to it change what the server answers.
        com.google.gson.JsonArray evaluates = StandIn.server().store.getAsJsonArray("courseDetails").get(0)
                .getAsJsonObject().getAsJsonArray("evaluates");
        // A copy of the original reviews; its size is the target for the trim in finally.
        com.google.gson.JsonArray seeded = evaluates.deepCopy();
        for (int i = 0; i < 17; i++)
            evaluates.add(seeded.get(0).deepCopy());
        try {
            CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class,
                    new Intent().putExtra("course_detail_id", 101)).setup().visible().get();
            final ViewPager pager = activity.findViewById(R.id.id_stickynavlayout_viewpager);
            StandIn.waitFor(() -> pager.getAdapter() != null);
            // Going to page 2 and back to 1 reproduces a return to the reviews from the teacher's
            // page.
            pager.setCurrentItem(2, false);
            pager.setCurrentItem(1, false);
            final android.support.v7.widget.RecyclerView reviews = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                    .getItem(1).getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
            // At least 20 rows, enough for the 2000-pixel scroll below to move the list.
            StandIn.waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() >= 20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            reviews.scrollBy(0, 2000);
            StickyNavLayout sticky = activity.findViewById(R.id.stick_nav);
            // Scrolls the sticky layout as far as it goes, so that the header is out of view.
            sticky.scrollTo(0, Integer.MAX_VALUE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Precondition: the list is scrolled and could still scroll up.
            assertTrue(reviews.canScrollVertically(-1));

            sticky.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
            // A downward drag from y = 100 to y = 300 must not be intercepted; that leaves the
            // gesture to the scrolled list, so the header is not pulled back.
            assertFalse(sticky.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0)));
        } finally {
            // Trims the array back to its original size so that later tests see the seeded
            // reviews.
            while (evaluates.size() > seeded.size())
                evaluates.remove(evaluates.size() - 1);
        }
    }

    /** A second detail screen opened over the first: the first keeps its pages, and its cart button adds its own course. */
    @Test
    public void secondScreenLeavesTheFirstScreensCourse() {
        // Signs in as cart22, the userId that the cart query below filters on.
        StandIn.signIn(StandIn.server(), "cart22");
        CourseDetailActivity first = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("course_detail_id", 101)).setup().get();
        final ViewPager firstPager = first.findViewById(R.id.id_stickynavlayout_viewpager);
        StandIn.waitFor(() -> firstPager.getAdapter() != null);
        // Kept so that its identity can be compared after the second screen has loaded.
        android.support.v4.view.PagerAdapter firstPages = firstPager.getAdapter();
        CourseDetailActivity second = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("course_detail_id", 102)).setup().get();
        final ViewPager secondPager = second.findViewById(R.id.id_stickynavlayout_viewpager);
        StandIn.waitFor(() -> secondPager.getAdapter() != null);
        // assertSame: opening course 102 must not replace the first screen's adapter.
        assertSame(firstPages, firstPager.getAdapter());

        first.findViewById(R.id.text_join_cart).performClick();
        // The cart lives in the local course table, keyed by userId.
        Cursor cart = DbManager.getHelper(first).getReadableDatabase()
                .rawQuery("select course_id from course where userId = ?", new String[]{"cart22"});
        try {
            assertTrue(cart.moveToFirst());
            // The first screen's button adds course 101, not course 102 from the screen opened
            // after it.
            assertEquals(101, cart.getInt(0));
        } finally {
            // Closed in finally so that a failed assertion does not leave the cursor open.
            cart.close();
        }
    }
}
