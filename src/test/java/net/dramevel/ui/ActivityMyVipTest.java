package net.dramevel.ui;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;

/** My VIP lists the privileges of the member type the server holds for the user: SVIP nine, VIP five. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyVipTest {

    /**
     * Each call makes its own signed-in user named after the type. The count is read as soon as
     * any view appears, so every privilege must be in place by then.
     */
    private int privilegesShownFor(String vipType) {
        ApiServer server = StandIn.server();
        JsonObject user = StandIn.signIn(server, "member-" + vipType);
        user.addProperty("vipType", vipType);
        final ActivityMyVip activity = Robolectric.buildActivity(ActivityMyVip.class).setup().get();
        StandIn.waitFor(() -> activity.vipShowLayout.getChildCount() > 0);
        return activity.vipShowLayout.getChildCount();
    }

    @Test
    public void svipSeesNinePrivileges() {
        assertEquals(9, privilegesShownFor("2"));
    }

    @Test
    public void vipSeesFivePrivileges() {
        assertEquals(5, privilegesShownFor("1"));
    }
}
