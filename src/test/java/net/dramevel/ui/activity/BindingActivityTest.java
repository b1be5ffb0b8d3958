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
        AppPreferences.clearLoginData();
        final String phone = "13900000051";
        BindingActivity.loginType = 1;
        Intent intent = new Intent()
                .putExtra("binding_username", "qq用户")
                .putExtra("binding_uid", "qq-openid-51")
                .putExtra("binding_token", "qq-token");
        final BindingActivity binding = Robolectric.buildActivity(BindingActivity.class, intent).setup().get();
        ((EditText) binding.findViewById(R.id.edit_phone_number)).setText(phone);
        binding.findViewById(R.id.text_get_verify).performClick();
        StandIn.waitFor(() -> AccountApi.sentCode("5", phone) != null);
        ((EditText) binding.findViewById(R.id.edit_verify_code)).setText(AccountApi.sentCode("5", phone));
        binding.findViewById(R.id.text_binding).performClick();
        StandIn.waitFor(binding::isFinishing);

        String userId = AppPreferences.getUserId();
        assertEquals(userId, server.sessions.get(AppPreferences.getSid()));
        assertEquals("qq-openid-51", server.users.get(userId).getAsJsonObject("binds").get("qq").getAsString());
        assertEquals(MainActivity.class.getName(), shadowOf(binding).getNextStartedActivity().getComponent().getClassName());

        final String newPhone = "13900000052";
        AppPreferences.setBindPhone(phone);
        final BindSecretPhoneActivity change = Robolectric.buildActivity(BindSecretPhoneActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.edit_phone_number)).setText(newPhone);
        change.findViewById(R.id.text_get_verify).performClick();
        StandIn.waitFor(() -> AccountApi.sentCode("3", newPhone) != null);
        ((EditText) change.findViewById(R.id.edit_verify_code)).setText(AccountApi.sentCode("3", newPhone));
        change.findViewById(R.id.tv_change_bindphone).performClick();
        StandIn.waitFor(change::isFinishing);

        assertEquals(newPhone, AppPreferences.getBindPhone());
        assertEquals(newPhone, server.users.get(userId).get("mobile").getAsString());
    }
}
