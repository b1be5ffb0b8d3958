/*
 * Opens ActivitySearch with a "search_key" extra, waits for four list items, opens the course at
 * position 2 and returns a "sale_num" result for it. It then checks that the sales number landed
 * on that same row, so the screen must remember which row it opened.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.dramevel.bean.Course;
import net.dramevel.testing.StandIn;

/** The old keyword search: the courses named with the key; the sales the detail screen returns update that row. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchTest {

    @Test
    public void theDetailScreensSalesUpdateTheClickedRow() throws Exception {
        StandIn.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearch.class).putExtra("search_key", "英语");
        final ActivitySearch activity = Robolectric.buildActivity(ActivitySearch.class, intent).setup().get();
        // Both the adapter and its count are checked, since the adapter is only set once the
        // keyword's results arrive.
        StandIn.waitFor(() -> activity.mPullToRefreshListView.getRefreshableView().getAdapter() != null && activity.mPullToRefreshListView.getRefreshableView().getAdapter().getCount() == 4);
        // the pull-to-refresh list has its header at position 0: position 2 is the second course
        activity.mPullToRefreshListView.getRefreshableView().performItemClick(null, 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The detail screen gets the Course under "course_detail"; position 2 holds 102.
        assertEquals("102", ((Course) detail.getSerializableExtra("course_detail")).getProductId());

        // The result is delivered by hand with RESULT_OK and 861, the way the detail screen would
        // send it back.
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("sale_num", 861));
        // The same position 2 is read back, so the update must go to the row that was clicked and
        // not to a fresh lookup.
        Course row = (Course) activity.mPullToRefreshListView.getRefreshableView().getAdapter().getItem(2);
        assertEquals(861, row.getSaleNum());
    }
}
