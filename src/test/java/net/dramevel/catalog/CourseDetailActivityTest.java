package net.dramevel.catalog;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dramevel.R;
import net.dramevel.testing.StandIn;
import net.dramevel.ui.activity.CourseDetailActivity;
import net.dramevel.ui.fragment.CourseDetailEvaluateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J14, the middle generation's course detail: its tabs and their pages; a tapped title turns to its page. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    @Test
    public void eachTabTitleNamesAndTurnsToItsPage() {
        StandIn.server();
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("course_detail_id", 101)).setup().get();
        final ViewPager pager = activity.findViewById(R.id.id_stickynavlayout_viewpager);
        StandIn.waitFor(() -> pager.getAdapter() != null);
        ViewGroup titles = activity.findViewById(R.id.id_stickynavlayout_indicator);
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
}
