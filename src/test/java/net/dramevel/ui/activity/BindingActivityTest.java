/*
 * Covers binding a QQ login to a phone number through a verification code, then changing the bound
 * phone, against the test's account API. Both tests go through bindQq. It clears login data, sets
 * the login type, fills in the phone and the code the server recorded as sent, submits, and
 * returns the class of the next screen. The second test swaps the server's handler for the
 * vip-type path to show that an unreadable or error reply still lets binding go on to the main
 * screen. It puts the handler back afterwards.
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
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import unnamed.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bind a third-party account to a phone (J7), then change the bound phone from the security page (J9).
 */
@RunWith(RobolectricTestRunner.class)
public class BindingActivityTest {

    @Test
    public void bindQqAccountToPhoneThenChangePhone() {
        ApiServer server = StandIn.server();
        final String phone = "13900000051";
        String next = bindQq(phone, "qq-openid-51");

        String userId = AppPreferences.getUserId();
        // A successful bind leaves a server session, keyed by the sid the app saved, that points
        // at the user id stored in preferences.
        assertEquals(userId, server.sessions.get(AppPreferences.getSid()));
        assertEquals("qq-openid-51", server.users.get(userId).getAsJsonObject("binds").get("qq").getAsString());
        assertEquals(MainActivity.class.getName(), next);

        final String newPhone = "13900000052";
        // The first number is stored as the bound phone before the change screen is built; the
        // assertions at the end check that it is replaced by newPhone on both sides.
        AppPreferences.setBindPhone(phone);
        final BindSecretPhoneActivity change = Robolectric.buildActivity(BindSecretPhoneActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.edit_phone_number)).setText(newPhone);
        change.findViewById(R.id.text_get_verify).performClick();
        // The code recorded for "3" and this phone appears only after the request reaches the
        // server, so the test waits before copying it into the field.
        StandIn.waitFor(() -> AccountApi.sentCode("3", newPhone) != null);
        ((EditText) change.findViewById(R.id.edit_verify_code)).setText(AccountApi.sentCode("3", newPhone));
        change.findViewById(R.id.tv_change_bindphone).performClick();
        StandIn.waitFor(change::isFinishing);

        assertEquals(newPhone, AppPreferences.getBindPhone());
        assertEquals(newPhone, server.users.get(userId).get("mobile").getAsString());
    }

    /** Bound, with the user info read, the user goes on to the main screen when the vip-type request fails. */
    @Test
    public void bindingGoesOnWhenTheVipTypeRequestFails() {
        ApiServer server = StandIn.server();
        String path = "/koo/api/user_vip_type";
        // The handler maps are private fields, so they are read by reflection. The handler in
        // place is kept so that finally can restore it, and later tests then see the normal reply.
        Map<String, ApiServer.Handler> handlers = ReflectionHelpers.getField(server, "handlers");
        Map<String, ApiServer.RawHandler> rawHandlers = ReflectionHelpers.getField(server, "rawHandlers");
        ApiServer.Handler vipType = handlers.get(path);
        try {
            // no answer the app can read (as a broken connection), then an error code
            rawHandlers.put(path, r -> "not json");
            assertEquals(MainActivity.class.getName(), bindQq("13900000053", "qq-openid-53"));
            rawHandlers.remove(path);
            handlers.put(path, r -> {
                throw new ApiServer.ApiException(ApiServer.SYSTEM_ERROR, "busy");
            });
            assertEquals(MainActivity.class.getName(), bindQq("13900000054", "qq-openid-54"));
        } finally {
            rawHandlers.remove(path);
            handlers.put(path, vipType);
        }
    }

    /** Binds a new QQ account to this phone and gives the class of the screen opened next. */
    private static String bindQq(final String phone, String uid) {
        // Clearing login data first makes every call start signed out, so a second bind in the
        // same test does not reuse the first one's session.
        AppPreferences.clearLoginData();
        // loginType is a static field, so it is set before the activity is built rather than
        // passed in the intent.
        BindingActivity.loginType = 1;
        Intent intent = new Intent().putExtra("binding_username", "qq用户")
                .putExtra("binding_uid", uid).putExtra("binding_token", "qq-token");
        final BindingActivity binding = Robolectric.buildActivity(BindingActivity.class, intent).setup().get();
        ((EditText) binding.findViewById(R.id.edit_phone_number)).setText(phone);
        binding.findViewById(R.id.text_get_verify).performClick();
        StandIn.waitFor(() -> AccountApi.sentCode("5", phone) != null);
        ((EditText) binding.findViewById(R.id.edit_verify_code)).setText(AccountApi.sentCode("5", phone));
        binding.findViewById(R.id.text_binding).performClick();
        StandIn.waitFor(binding::isFinishing);
        return shadowOf(binding).getNextStartedActivity().getComponent().getClassName();
    }
}
