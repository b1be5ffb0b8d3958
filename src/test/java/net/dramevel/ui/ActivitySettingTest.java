/*
 * Drives ActivitySetting and the screens it opens against the server. The push switch binds and
 * unbinds through the server's "pushBound" flag and keeps a local copy in UserPrefs (isBind,
 * bindNum). ActivityAccountSecurity and ActivityProfile are built from the Intents the settings
 * buttons start, and the tests check that their saves reach the user's record.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dramevel.R;
import net.dramevel.prefs.UserPrefs;
import net.dramevel.testing.StandIn;

/**
 * The old settings: the switch binds this device for pushes on the server and unbinding signs out;
 * a bind the server refuses turns the switch back off; past two bound devices none is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySettingTest {

    @Test
    public void switchBindsThenUnbindSignsOut() {
        final JsonObject user = StandIn.signIn(StandIn.server(), "push-user");
        final ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        // A new user has no bind on record, so the switch starts off.
        assertFalse(setting.mBtnBind.isChecked());

        setting.mBtnBind.performClick();
        // Binding has to finish on both sides, the server flag and the local isBind, before the
        // next click can count as an unbind.
        StandIn.waitFor(() -> user.has("pushBound") && UserPrefs.getInstance(setting).isBind());
        assertTrue(user.get("pushBound").getAsBoolean());
        // A first successful bind takes the local count from 0 to 1.
        assertEquals(1, UserPrefs.getInstance(setting).getBindNum());

        setting.mBtnBind.performClick();
        // Unbinding signs out, and the screen finishing is how the test sees that.
        StandIn.waitFor(setting::isFinishing);
        assertFalse(user.get("pushBound").getAsBoolean());
    }

    @Test
    public void refusedBindTurnsTheSwitchOff() {
        JsonObject user = StandIn.signIn(StandIn.server(), "bound-user");
        // A user already marked as bound makes the server refuse the bind.
        user.addProperty("pushBound", true);
        final ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();

        setting.mBtnBind.performClick();
        // The switch turns on at once, before the server answers; the wait then sees the refusal
        // turn it back off.
        assertTrue(setting.mBtnBind.isChecked());
        StandIn.waitFor(() -> !setting.mBtnBind.isChecked());
        assertFalse(UserPrefs.getInstance(setting).isBind());
    }

    @Test
    public void noBindPastTwoDevices() {
        JsonObject user = StandIn.signIn(StandIn.server(), "two-device-user");
        final ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        // The count is saved after setup and before the click, so the limit is read when the
        // switch is tapped.
        UserPrefs.getInstance(setting).saveBindNum(2);

        setting.mBtnBind.performClick();
        assertFalse(setting.mBtnBind.isChecked());
        // With no "pushBound" field on the user, the click never reached the server.
        assertFalse(user.has("pushBound"));
        // The stored count goes back to 0 so that the limit set here does not carry into another
        // test.
        UserPrefs.getInstance(setting).saveBindNum(0);
    }

    @Test
    public void accountSecurityChangesThePassword() {
        JsonObject user = StandIn.signIn(StandIn.server(), "pwd-user");
        user.addProperty("password", "old-secret");
        ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        setting.findViewById(R.id.btn_account_security).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        // The Intent from btn_account_security is fed to the builder, so the security screen gets
        // whatever extras the settings screen gave it.
        final ActivityAccountSecurity security = Robolectric.buildActivity(ActivityAccountSecurity.class, next).setup().get();

        security.oldPwdEdit.setText("old-secret");
        security.newPwdEdit.setText("new-secret");
        security.confirmPwdEdit.setText("new-secret");
        security.submitButton.performClick();
        // The change is a server round trip; the screen finishing marks its reply.
        StandIn.waitFor(security::isFinishing);
        assertEquals("new-secret", user.get("password").getAsString());
    }

    @Test
    public void profileShowsTheUserAndSavesTheNewName() {
        JsonObject user = StandIn.signIn(StandIn.server(), "profile-user");
        user.addProperty("userName", "lisi");
        user.addProperty("realName", "李四");
        user.addProperty("sex", 1);
        ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        setting.findViewById(R.id.btn_profile).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        final ActivityProfile profile = Robolectric.buildActivity(ActivityProfile.class, next).setup().get();
        // The profile loads from the server, so the test waits for userName before reading the
        // other fields.
        StandIn.waitFor(() -> "lisi".equals(profile.mTextUserName.getText().toString()));
        assertEquals("李四", profile.mTextRealName.getText().toString());
        // sex 1 is shown as "男", the same value ActivityReviseSex treats as male.
        assertEquals("男", profile.mTextGender.getText().toString());

        profile.mTextRealName.setText("李小四");
        profile.mBtnSave.performClick();
        StandIn.waitFor(() -> "李小四".equals(user.get("realName").getAsString()));
        // Only the name was edited; sex staying 1 shows that the save sends the unchanged gender
        // back as it was.
        assertEquals(1, user.get("sex").getAsInt());
    }
}
