/*
 * Signs a new user in through StandIn.session, opens RevisePasswordActivity and submits old, new
 * and confirmed passwords. A mismatched confirmation shows the string resource's toast and leaves
 * the screen open. A matching one finishes the screen, stores the new password on the server,
 * removes the old session id from server.sessions, and starts LoginActivity with retry_login set
 * to true.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import net.dramevel.R;
import net.dramevel.stub.AccountApi;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Change the password (J9) while signed in: the old sessions end and sign-in opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class RevisePasswordTest {

    @Test
    public void changePasswordThenSignInAgain() {
        ApiServer server = StandIn.server();
        String userId = AccountApi.addUser(server, "zhaoliu01", "13900000031", "Abc12345");
        // The session id is kept so the test can check afterwards that the change ended that
        // session.
        String sid = StandIn.session(server, userId);

        final RevisePasswordActivity activity = Robolectric.buildActivity(RevisePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_old_password)).setText("Abc12345");
        ((EditText) activity.findViewById(R.id.edit_new_password)).setText("Def12345");
        ((EditText) activity.findViewById(R.id.edit_confirm_password)).setText("Def12346");
        activity.findViewById(R.id.text_submit).performClick();
        // Compared with the string resource, so the check follows the app's own text.
        assertEquals(activity.getString(R.string.modify_password_input_confrim_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.edit_confirm_password)).setText("Def12345");
        activity.findViewById(R.id.text_submit).performClick();
        // The screen finishes only after the server replies, so the server-side checks wait for
        // that first.
        StandIn.waitFor(activity::isFinishing);

        assertEquals("Def12345", server.users.get(userId).get("password").getAsString());
        assertFalse(server.sessions.containsKey(sid));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // retry_login defaults to false here, so only an extra set to true passes.
        assertTrue(next.getBooleanExtra("retry_login", false));
    }
}
