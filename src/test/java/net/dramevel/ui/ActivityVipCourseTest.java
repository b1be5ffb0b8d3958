/*
 * Opens ActivityVipCourse, waits for its two VIP courses, picks option 2 in the filter popup and
 * waits for the single course left. Tapping that course must start ActivityVipDetail with its
 * product id as a string extra.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dramevel.R;
import net.dramevel.testing.StandIn;

/**
 * The VIP course list: the server's VIP courses, narrowed to SVIP replays by the filter; a course
 * opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityVipCourseTest {

    @Test
    public void svipFilterNarrowsTheListAndACourseOpensItsDetail() {
        StandIn.server();
        final ActivityVipCourse activity = Robolectric.buildActivity(ActivityVipCourse.class).setup().get();
        // The adapter is created only when the first response arrives, hence the null check before
        // the count.
        StandIn.waitFor(() -> activity.vipCourseAdapter != null && activity.vipCourseAdapter.getCount() == 2);

        activity.findViewById(R.id.relative_category_vip).performClick();
        // The filter popup reuses the list_category_comprehensive id that the course search's sort
        // popup also uses.
        ListView filters = activity.popupWindow.getContentView().findViewById(R.id.list_category_comprehensive);
        // Option 2 is the SVIP replay filter; clicking the row view the adapter builds applies it,
        // as in the course search test.
        filters.getAdapter().getView(2, null, filters).performClick();
        StandIn.waitFor(() -> activity.vipCourseAdapter.getCount() == 1);
        assertEquals("SVIP专享：考研英语", activity.vipCourseAdapter.getPositionCourse(0).getProductName());

        activity.vipCourseList.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityVipDetail.class.getName(), detail.getComponent().getClassName());
        // The product id goes as the String "202", while today's-live passes its id as an int.
        assertEquals("202", detail.getStringExtra("productId"));
    }
}
