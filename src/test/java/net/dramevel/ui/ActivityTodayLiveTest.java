/*
 * Opens ActivityTodayLive, waits for its adapter and for loading to end, and checks that it lists
 * as many lives as the server's "todayLives" array. A tap on the first row must start
 * ActivityCourseInformation with that live's product id.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dramevel.testing.StandIn;

/** The old today's-live list: the server's lives; a tap opens the course page of that live. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTodayLiveTest {

    @Test
    public void listsTodaysLivesAndOpensTheCourse() {
        StandIn.server();
        final ActivityTodayLive activity = Robolectric.buildActivity(ActivityTodayLive.class).setup().get();
        StandIn.waitFor(() -> activity.liveAdapter != null && !activity.isLoading);
        // The count comes from the server's own store rather than a fixed number, so the check
        // holds whatever lives it holds.
        int lives = StandIn.server().store.getAsJsonArray("todayLives").size();
        assertEquals(lives, activity.liveAdapter.getCount());

        activity.liveList.performItemClick(null, 0, 0);
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityCourseInformation.class.getName(), course.getComponent().getClassName());
        // The product id travels as an int extra; the -1 default only appears if the extra is
        // missing, and then the assertion fails.
        assertEquals(activity.liveAdapter.getTodayLive(0).getProductId(), course.getIntExtra("competitive_course_information", -1));
    }
}
