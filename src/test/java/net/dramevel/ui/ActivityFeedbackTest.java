package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dramevel.R;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;

/** Feedback, opened from the old settings: what the user writes reaches the server, then the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedbackTest {

    @Test
    public void feedbackFromSettingsReachesTheServer() {
        ApiServer server = StandIn.server();
        final JsonObject user = StandIn.signIn(server, "feedback-user");

        ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        setting.findViewById(R.id.btn_feedback).performClick();
        Intent opened = shadowOf(setting).getNextStartedActivity();
        assertEquals(ActivityFeedback.class.getName(), opened.getComponent().getClassName());

        // Building from the captured intent rather than a fresh one keeps whatever extras the
        // settings screen put on it.
        final ActivityFeedback feedback = Robolectric.buildActivity(ActivityFeedback.class, opened).setup().get();
        feedback.mEdtContent.setText("回放加载慢");
        feedback.mBtnSubmit.performClick();
        // The submit finishes asynchronously, so the test waits for isFinishing before reading the
        // server's feedback array; reading it earlier could find nothing there yet.
        StandIn.waitFor(feedback::isFinishing);
        assertEquals("回放加载慢", user.getAsJsonArray("feedback").get(0).getAsJsonObject().get("content").getAsString());
    }
}
