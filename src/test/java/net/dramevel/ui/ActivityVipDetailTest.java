/*
 * Drives the VIP course detail screen against the test's ApiServer to show that tapping a lesson
 * depends on the signed-in user's vipType. With "0", the tap shows a toast and starts no activity.
 * After the same user object is switched to "1", the same row tap starts the playback classroom.
 * The user JsonObject is changed in place between taps, so the second tap sees the new value
 * without signing in again.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.dramevel.R;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;

/**
 * A VIP course's lesson plays only for a VIP: the server answers 9740 to others and the screen
 * says so; once the user is a VIP the same tap opens the classroom.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityVipDetailTest {

    @Test
    public void lessonNeedsVip() {
        ApiServer server = StandIn.server();
        JsonObject user = StandIn.signIn(server, "vip-viewer");
        user.addProperty("vipType", "0");

        Intent intent = new Intent().putExtra("productId", "201");
        final ActivityVipDetail detail = Robolectric.buildActivity(ActivityVipDetail.class, intent).setup().get();
        // The course list is filled asynchronously, so the syllabus ListView is looked up only
        // once the single course block has been added.
        StandIn.waitFor(() -> detail.courseListLayout.getChildCount() == 1);
        final ListView lessons = detail.courseListLayout.getChildAt(0).findViewById(R.id.list_syllabus);
        assertEquals(2, lessons.getAdapter().getCount());

        lessons.performItemClick(null, 0, 0);
        StandIn.waitFor(() -> "开通会员后观看".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(detail).getNextStartedActivity());

        user.addProperty("vipType", "1");
        lessons.performItemClick(null, 0, 0);
        StandIn.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent room = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.dramevel.koo_main.widget.PlayBackMainActivity", room.getComponent().getClassName());
    }
}
