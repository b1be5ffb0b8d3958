package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.dramevel.R;
import net.dramevel.bean.UpdateInfo;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;
import net.dramevel.utils.UpdateChecker;

/**
 * The old main screen's update check: a newer version on the server is broadcast, UpdateReceiver
 * opens the prompt, and confirming hands the download to UpdateService; a forced update cannot
 * be dismissed.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityUpdateTest {

    private JsonObject published;

    /** The stand-in runs once per JVM: the version it published before this test comes back. */
    @After
    public void restoreVersion() {
        if (published != null)
            StandIn.server().store.add("latestVersion", published);
    }

    private Intent promptFor(int forceUpdateStatus) {
        ApiServer server = StandIn.server();
        published = server.store.getAsJsonObject("latestVersion").deepCopy();
        server.store.getAsJsonObject("latestVersion").addProperty("versionCode", 99);
        server.store.getAsJsonObject("latestVersion").addProperty("forceUpdateStatus", forceUpdateStatus);
        Application app = RuntimeEnvironment.getApplication();
        UpdateChecker.checkUpdate(app);
        StandIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newVersionPromptStartsTheDownload() {
        Intent prompt = promptFor(0);
        assertEquals(ActivityUpdate.class.getName(), prompt.getComponent().getClassName());
        ActivityUpdate activity = Robolectric.buildActivity(ActivityUpdate.class, prompt).setup().get();
        assertEquals("修复已知问题", ((TextView) activity.findViewById(R.id.dlg_message)).getText().toString());

        activity.findViewById(R.id.left_btn).performClick();
        Intent download = null;
        for (Intent service : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if ("net.dramevel.service.UpdateService".equals(service.getComponent().getClassName()))
                download = service;
        }
        assertTrue(((UpdateInfo) download.getSerializableExtra("update_info")).getDownloadPath().endsWith("/static/koo-1.0.apk"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() {
        Intent prompt = promptFor(2);
        assertEquals(ActivityForceUpdate.class.getName(), prompt.getComponent().getClassName());
        ActivityForceUpdate activity = Robolectric.buildActivity(ActivityForceUpdate.class, prompt).setup().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
