package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertFalse(setting.mBtnBind.isChecked());

        setting.mBtnBind.performClick();
        StandIn.waitFor(() -> user.has("pushBound") && UserPrefs.getInstance(setting).isBind());
        assertTrue(user.get("pushBound").getAsBoolean());
        assertEquals(1, UserPrefs.getInstance(setting).getBindNum());

        setting.mBtnBind.performClick();
        StandIn.waitFor(setting::isFinishing);
        assertFalse(user.get("pushBound").getAsBoolean());
    }

    @Test
    public void refusedBindTurnsTheSwitchOff() {
        JsonObject user = StandIn.signIn(StandIn.server(), "bound-user");
        user.addProperty("pushBound", true);
        final ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();

        setting.mBtnBind.performClick();
        assertTrue(setting.mBtnBind.isChecked());
        StandIn.waitFor(() -> !setting.mBtnBind.isChecked());
        assertFalse(UserPrefs.getInstance(setting).isBind());
    }

    @Test
    public void noBindPastTwoDevices() {
        JsonObject user = StandIn.signIn(StandIn.server(), "two-device-user");
        final ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        UserPrefs.getInstance(setting).saveBindNum(2);

        setting.mBtnBind.performClick();
        assertFalse(setting.mBtnBind.isChecked());
        assertFalse(user.has("pushBound"));
        UserPrefs.getInstance(setting).saveBindNum(0);
    }
}
