/*
 * Registers through ActivityRegister against the server. It asks for an SMS code for the mobile,
 * reads the code the server recorded through OldApi.sentCode and fills in the form. It then checks
 * that the new account is stored and that its session is the one saved on the device.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dramevel.stub.ApiServer;
import net.dramevel.stub.OldApi;
import net.dramevel.testing.StandIn;
import unnamed.AppPreferences;

/** The old register screen: an SMS code for the mobile, then the new account signed in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRegisterTest {

    @Test
    public void theSentCodeRegistersAndSignsIn() {
        final ApiServer server = StandIn.server();
        final ActivityRegister activity = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        activity.mobileEdit.setText("13700137000");
        activity.verifyCodeText.performClick();
        // Type "2" is the one this screen's request is recorded under; the wait also needs
        // canSendCode false, which shows the screen has taken the send result.
        StandIn.waitFor(() -> OldApi.sentCode("2", "13700137000") != null && !activity.canSendCode);

        activity.usernameEdit.setText("wangwu");
        activity.verifyCodeEdit.setText(OldApi.sentCode("2", "13700137000"));
        activity.passwordEdit.setText("secret12");
        // The agreement box is checked along with the other fields, so all of them are filled
        // before the register button is pressed.
        activity.agreementBox.setChecked(true);
        activity.registerButton.performClick();
        StandIn.waitFor(activity::isFinishing);
        JsonObject user = server.users.get(AppPreferences.getUserId());
        assertEquals("13700137000", user.get("mobile").getAsString());
        // AppPreferences holds the new user id and sid; the server's sessions map must give that
        // same user id back for the sid.
        assertEquals(AppPreferences.getUserId(), server.sessions.get(AppPreferences.getSid()));
    }
}
