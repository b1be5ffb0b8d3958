/*
 * Builds the VIP course detail screen from an intent that carries a VipCourseFree with a product
 * id. Each test waits for the view pager's adapter, then checks the page count, the title, that
 * the summary tab turns the pager, and that a recreated screen keeps its own course's text. The
 * two open helpers are shared by most tests and call StandIn.server() before each build.
 */
package net.dramevel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dramevel.R;
import net.dramevel.bean.VipCourseFree;
import net.dramevel.testing.StandIn;

/**
 * The middle VIP course screen asks the server for the course's knowledge tree and shows its
 * title with the syllabus and summary pages.
 */
@RunWith(RobolectricTestRunner.class)
public class VipCourseDetailActivityTest {

    /** Opens course 201's screen as the VIP list does and waits for its pages. */
    private VipCourseDetailActivity open() {
        return open(201);
    }

    private VipCourseDetailActivity open(int productId) {
        StandIn.server();
        VipCourseFree course = new VipCourseFree();
        course.setProductId(productId);
        Intent intent = new Intent().putExtra("vip _course_detail", course);
        VipCourseDetailActivity detail = Robolectric.buildActivity(VipCourseDetailActivity.class, intent).setup().get();

        final ViewPager pager = detail.findViewById(R.id.viewPager);
        // A non-null adapter is taken as the sign that the asynchronous load has finished; reading
        // the pager before that would find no adapter to count.
        StandIn.waitFor(() -> pager.getAdapter() != null);
        return detail;
    }

    @Test
    public void aCourseTheServerNoLongerListsStillOpens() {
        // Product 299 is not among the server's listed courses, yet both pages, syllabus and
        // summary, are still expected.
        assertEquals(2, open(299).<ViewPager>findViewById(R.id.viewPager).getAdapter().getCount());
    }

    @Test
    public void showsTheCourseFromTheServer() {
        VipCourseDetailActivity detail = open();
        ViewPager pager = detail.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("VIP精品课：高中物理", ((TextView) detail.findViewById(R.id.text_course_title)).getText().toString());
    }

    @Test
    public void titleAndTabsAreOnScreenAndTheSummaryTabTurnsThePage() {
        VipCourseDetailActivity detail = open();
        ViewPager pager = detail.findViewById(R.id.viewPager);
        View summary = detail.findViewById(R.id.linear_summary);
        // Heights above zero show that the title and tab were laid out with space on screen, not
        // just present in the view tree.
        assertTrue(detail.findViewById(R.id.text_course_title).getHeight() > 0 && summary.getHeight() > 0);
        summary.performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    /** Course 201's screen, turned after course 202's screen was opened, still shows 201's syllabus and summary. */
    @Test
    public void aTurnedScreenKeepsItsOwnCourseAfterAnotherWasOpened() {
        StandIn.server();
        VipCourseFree course = new VipCourseFree();
        course.setProductId(201);
        org.robolectric.android.controller.ActivityController<VipCourseDetailActivity> first = Robolectric.buildActivity(
                VipCourseDetailActivity.class, new Intent().putExtra("vip _course_detail", course)).setup();
        StandIn.waitFor(() -> first.get().<ViewPager>findViewById(R.id.viewPager).getAdapter() != null);
        // Opening 202 in between means that if the recreated 201 screen showed 202's text, the
        // asserts below would fail.
        open(202);

        // recreate() rebuilds the activity as on a configuration change, so first.get() now
        // returns the new instance.
        first.recreate();
        View screen = first.get().getWindow().getDecorView();
        StandIn.waitFor(() -> MyCourses.find(screen, "力学与电磁学专题精讲，会员免费观看回放。") != null);
        assertEquals(null, MyCourses.find(screen, "阅读与写作，SVIP会员观看。"));
        // The short texts also cover the syllabus rows: some 力学 text must be found and no 阅读 text
        // at all.
        assertTrue(MyCourses.find(screen, "力学") != null && MyCourses.find(screen, "阅读") == null);
    }
}
