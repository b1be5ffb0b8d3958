package net.dramevel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
 * The VIP page's free area: a member taps a free lesson and its recording opens (free area, isReplay, play params).
 * Its search tells when there is no keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class VipCourseActivityTest {

    @Test
    public void memberOpensAFreeLesson() {
        ApiServer server = StandIn.server();
        JsonObject user = StandIn.signIn(server, "free-area-vip");
        // vipType is set on the JSON returned by signIn before the screen is built, so the
        // screen's first load sees the member as VIP.
        user.addProperty("vipType", "1");

        final VipCourseActivity activity = Robolectric.buildActivity(VipCourseActivity.class).setup().get();
        // The free area fills asynchronously, so the test polls for exactly two child rows before
        // clicking one.
        StandIn.waitFor(() -> activity.mLinear_vip_free.getChildCount() == 2);

        activity.mLinear_vip_free.getChildAt(0).performClick();
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dramevel.koo_main.widget.PlayBackMainActivity", room.getComponent().getClassName());
    }

    @Test
    public void searchWithoutAKeywordSaysSo() {
        StandIn.server();
        VipCourseActivity vip = Robolectric.buildActivity(VipCourseActivity.class).setup().get();
        vip.findViewById(R.id.image_search).performClick();
        // The search screen is built from the intent the VIP screen actually started, so any
        // extras the VIP screen passed reach it unchanged.
        SearchVipCourseActivity search = Robolectric.buildActivity(SearchVipCourseActivity.class,
                shadowOf(vip).getNextStartedActivity()).setup().get();

        search.findViewById(R.id.image_search).performClick();
        assertEquals(search.getString(R.string.search_null_key_toast), ShadowToast.getTextOfLatestToast());
    }
}
