/*
 * Resets a password through ActivityRetrieveFirst: a code sent to a registered mobile, entered on
 * the first step, reveals the second step. That step submits the new password twice, and the
 * server record must then hold it.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dramevel.stub.OldApi;
import net.dramevel.testing.StandIn;

/** The old password reset: the SMS code sent to a registered mobile opens the second step, which sets the new password. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRetrieveFirstTest {

    @Test
    public void theSentCodeLetsTheUserSetANewPassword() {
        // A user record is made through signIn and given the mobile and old password that the
        // reset works on.
        final JsonObject user = StandIn.signIn(StandIn.server(), "reset-user");
        user.addProperty("mobile", "13600136000");
        user.addProperty("password", "old-secret");
        final ActivityRetrieveFirst activity = Robolectric.buildActivity(ActivityRetrieveFirst.class).setup().get();
        activity.mobileEdit.setText("13600136000");
        activity.getCodeText.performClick();
        // The first step records its code under type "1", where register uses "2"; both are looked
        // up by type and mobile.
        StandIn.waitFor(() -> OldApi.sentCode("1", "13600136000") != null && !activity.canSendCode);

        activity.verifyCodeEdit.setText(OldApi.sentCode("1", "13600136000"));
        activity.nextButton.performClick();
        // The second step is the same activity with secondLayout shown, so the test waits for that
        // view and does not expect a new activity.
        StandIn.waitFor(() -> activity.secondLayout.getVisibility() == View.VISIBLE);
        activity.newPasswordEdit.setText("new-secret");
        activity.confirmPasswordEdit.setText("new-secret");
        activity.submitButton.performClick();
        StandIn.waitFor(activity::isFinishing);
        // The server record holds the new password only after the screen finishes.
        assertEquals("new-secret", user.get("password").getAsString());
    }
}
