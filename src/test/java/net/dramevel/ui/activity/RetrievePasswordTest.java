/*
 * Drives the two forgotten-password screens against StandIn.server(). A user is added with
 * AccountApi.addUser; RetrieverFirstActivity takes the phone, asks for a code, submits the code
 * the server recorded, then finishes and starts RetrieverSecondActivity, whose intent the test
 * reuses. The second screen answers mismatched passwords with a toast and stays open, and on a
 * match finishes once the server holds the new password. The second test checks that the code
 * button stays disabled while its countdown runs.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.view.View;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * Retrieve a forgotten password (J6): SMS code for the bound phone, then a new password twice.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordTest {

    @Test
    public void newPasswordAfterSmsCode() {
        ApiServer server = StandIn.server();
        final String phone = "13900000021";
        // addUser returns the id used at the end to read the stored password.
        String userId = AccountApi.addUser(server, "wangwu01", phone, "Abc12345");

        final RetrieverFirstActivity first = Robolectric.buildActivity(RetrieverFirstActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.edit_phone_number)).setText(phone);
        first.findViewById(R.id.text_get_verify).performClick();
        StandIn.waitFor(() -> AccountApi.sentCode("1", phone) != null);
        ((EditText) first.findViewById(R.id.edit_verify_code)).setText(AccountApi.sentCode("1", phone));
        first.findViewById(R.id.text_next_step).performClick();
        // The first screen has to finish before its started intent is read; building the second
        // screen from that intent carries whatever the first screen put into it.
        StandIn.waitFor(first::isFinishing);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(RetrieverSecondActivity.class.getName(), next.getComponent().getClassName());

        final RetrieverSecondActivity second = Robolectric.buildActivity(RetrieverSecondActivity.class, next).setup().get();
        ((EditText) second.findViewById(R.id.edit_new_password)).setText("Xyz12345");
        ((EditText) second.findViewById(R.id.edit_password)).setText("Xyz12346");
        // The mismatch is caught without a request, so the toast is checked right after the click
        // with no wait.
        second.findViewById(R.id.text_next_step).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());

        ((EditText) second.findViewById(R.id.edit_password)).setText("Xyz12345");
        second.findViewById(R.id.text_next_step).performClick();
        // The second screen finishes only after the server reply, so the wait comes before reading
        // the stored password.
        StandIn.waitFor(second::isFinishing);
        // The server keeps the password as the plain text typed, so the assert compares it
        // directly.
        assertEquals("Xyz12345", server.users.get(userId).get("password").getAsString());
    }

    @Test
    public void theCodeCannotBeAskedAgainWhileItsCountdownRuns() {
        final String phone = "13900000022";
        // An account for the phone exists here too, as in the first test.
        AccountApi.addUser(StandIn.server(), "wangwu02", phone, "Abc12345");
        RetrieverFirstActivity first = Robolectric.buildActivity(RetrieverFirstActivity.class).setup().get();
        EditText number = first.findViewById(R.id.edit_phone_number);
        number.setText(phone);
        View getCode = first.findViewById(R.id.text_get_verify);
        getCode.performClick();
        // Both the recorded code and the disabled button are awaited, since the button turns off
        // only when the countdown starts.
        StandIn.waitFor(() -> AccountApi.sentCode("1", phone) != null && !getCode.isEnabled());
        // the number is typed again while the countdown runs
        number.setText(phone);
        assertFalse(getCode.isEnabled());
    }
}
