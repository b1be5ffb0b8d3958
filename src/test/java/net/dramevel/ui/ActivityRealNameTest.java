/*
 * Seeds the server's record of a signed-in user, opens ActivityRealName or ActivityReviseSex and
 * waits until the screen shows the stored value. It then edits the value, saves, and reads the
 * record once the screen finishes. Sex is an int there: 1 checks maleBox, and choosing femaleBox
 * saves 0.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dramevel.testing.StandIn;

/** The old real-name and sex screens: each shows what the server keeps and saves the change there. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRealNameTest {

    @Test
    public void realNameShowsAndSavesTheName() {
        final JsonObject user = StandIn.signIn(StandIn.server(), "realname-user");
        // The name is set before the activity is built, because the screen fetches it when it
        // opens.
        user.addProperty("realName", "张三");
        final ActivityRealName activity = Robolectric.buildActivity(ActivityRealName.class).setup().get();
        StandIn.waitFor(() -> "张三".equals(activity.realNameEdit.getText().toString()));

        activity.realNameEdit.setText("张小三");
        activity.completeText.performClick();
        // Saving is a server round trip; the screen finishing is the only signal that it has
        // returned.
        StandIn.waitFor(activity::isFinishing);
        assertEquals("张小三", user.get("realName").getAsString());
    }

    @Test
    public void sexShowsAndSavesTheChoice() {
        final JsonObject user = StandIn.signIn(StandIn.server(), "sex-user");
        user.addProperty("sex", 1);
        final ActivityReviseSex activity = Robolectric.buildActivity(ActivityReviseSex.class).setup().get();
        StandIn.waitFor(() -> activity.maleBox.isChecked());

        // Only femaleBox is set here; the last assertion checks that the screen cleared maleBox
        // itself.
        activity.femaleBox.setChecked(true);
        activity.completeText.performClick();
        StandIn.waitFor(activity::isFinishing);
        assertEquals(0, user.get("sex").getAsInt());
        assertTrue(!activity.maleBox.isChecked());
    }
}
