package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dramevel.stub.ApiServer;
import net.dramevel.stub.OldLiveApi;
import net.dramevel.testing.StandIn;

import unnamed.AppPreferences;

/**
 * Binding a QQ account to a mobile number: the code sent to the number confirms it, the account of
 * the number gets the binding and is signed in, and the main screen opens on the personal tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityBindingTest {

    @Test
    public void codeConfirmsTheBindingAndSignsIn() {
        ApiServer server = StandIn.server();
        final JsonObject user = new JsonObject();
        user.addProperty("userId", "bind-user");
        user.addProperty("mobile", "13900000077");
        server.users.put("bind-user", user);
        AppPreferences.setSid("");
        AppPreferences.setUserId("");

        ActivityBinding.bindPlatformType = 1;
        Intent intent = new Intent().putExtra("userName", "qq-nick").putExtra("uid", "qq-uid-7").putExtra("token", "qq-token");
        final ActivityBinding binding = Robolectric.buildActivity(ActivityBinding.class, intent).setup().get();
        binding.mobileEdit.setText("13900000077");
        binding.getCodeButton.performClick();
        StandIn.waitFor(() -> !binding.canGetCode);

        binding.verifyCodeEdit.setText(OldLiveApi.sentCode("4", "13900000077"));
        binding.bindButton.performClick();
        StandIn.waitFor(binding::isFinishing);
        assertEquals("qq-uid-7", user.getAsJsonObject("binds").get("qq").getAsString());
        assertEquals("bind-user", AppPreferences.getUserId());
        Intent main = shadowOf(binding).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        // the main screen opens on the signed-in user's personal tab
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class, main).setup().get();
        assertEquals(ActivityMain.TAB_INDEX_PERSONAL, home.currentTab);
    }
}
