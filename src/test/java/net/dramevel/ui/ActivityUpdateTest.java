/*
 * Raises the server's "latestVersion" in promptFor, runs UpdateChecker.checkUpdate and catches the
 * prompt activity that the application starts. forceUpdateStatus 0 leads to ActivityUpdate, which
 * hands the download to UpdateService; the service is run here, writes the package, shows progress
 * in notification 10000 and then opens the installer. Status 2 leads to ActivityForceUpdate
 * instead. The @After method puts back the version that promptFor copied.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import net.dramevel.R;
import net.dramevel.bean.UpdateInfo;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;
import net.dramevel.util.CacheUtil;
import net.dramevel.utils.UpdateChecker;

/**
 * The old main screen's update check: a newer version on the server is broadcast, UpdateReceiver
 * opens the prompt, and confirming hands the download to UpdateService, which fetches the package
 * the server names and shows the progress in its notification; a forced update cannot be dismissed.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityUpdateTest {

    /**
     * Holds the copy taken before promptFor's edits; it stays null if a test never calls
     * promptFor, and the restore is then skipped.
     */
    private JsonObject published;

    /** The stand-in runs once per JVM: the version it published before this test comes back. */
    @After
    public void restoreVersion() {
        if (published != null)
            StandIn.server().store.add("latestVersion", published);
    }

    private Intent promptFor(int forceUpdateStatus) {
        ApiServer server = StandIn.server();
        // deepCopy is needed because the edits below change the stored object in place, and a
        // plain reference would restore the edited values.
        published = server.store.getAsJsonObject("latestVersion").deepCopy();
        // Version code 99 is what the checker must see as newer than the installed app for a
        // prompt to appear.
        server.store.getAsJsonObject("latestVersion").addProperty("versionCode", 99);
        server.store.getAsJsonObject("latestVersion").addProperty("forceUpdateStatus", forceUpdateStatus);
        Application app = RuntimeEnvironment.getApplication();
        UpdateChecker.checkUpdate(app);
        // The prompt is started from the application context once the check returns, so the test
        // watches the application's started activities.
        StandIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newVersionPromptDownloadsThePackage() throws Exception {
        Intent prompt = promptFor(0);
        assertEquals(ActivityUpdate.class.getName(), prompt.getComponent().getClassName());
        ActivityUpdate activity = Robolectric.buildActivity(ActivityUpdate.class, prompt).setup().get();
        // The message shown is the update note from the server's "latestVersion".
        assertEquals("修复已知问题", ((TextView) activity.findViewById(R.id.dlg_message)).getText().toString());

        activity.findViewById(R.id.left_btn).performClick();
        Intent download = null;
        // All started services are scanned by class name, and the last UpdateService start is the
        // one kept.
        for (Intent service : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if ("net.dramevel.service.UpdateService".equals(service.getComponent().getClassName()))
                download = service;
        }
        // The UpdateInfo passed on names the package path the server serves, which is the same key
        // used to read the bytes below.
        assertTrue(((UpdateInfo) download.getSerializableExtra("update_info")).getDownloadPath().endsWith("/static/koo-1.0.apk"));
        assertTrue(activity.isFinishing());

        // The host starts the service the prompt named.
        Robolectric.buildIntentService(Class.forName(download.getComponent().getClassName())
                .asSubclass(IntentService.class), download).create().handleIntent();
        // handleIntent runs the service's work on the test thread, so the download has begun by
        // the time the notification is read.
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(10000);
        // The expected bytes are exactly what the server serves at that path.
        byte[] apk = StandIn.server().statics.get("/static/koo-1.0.apk");
        File file = new File(CacheUtil.getDownloadDir(app), "koo-1.0.apk");
        // The installer start is the signal that the download has finished and the file is
        // complete.
        StandIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // A finished download shows 100, meaning the bar is visible and the text ends in "100%".
        assertEquals(100, progressShown(app, notification));
        // done: the notification goes and the installer opens the package
        assertNull(shadowOf(manager).getNotification(10000));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** The update notification's bar as the system would draw it: its progress, -1 when it is not shown. */
    private static int progressShown(Application app, Notification notification) {
        // Applying the RemoteViews into a throwaway FrameLayout inflates the layout the way the
        // system would draw it.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        ProgressBar bar = view.findViewById(R.id.progressBar);
        String text = ((TextView) view.findViewById(R.id.progressText)).getText().toString();
        // Both checks must pass: a visible bar at 100 with text ending "100%" gives 100, while a
        // hidden bar or text that disagrees gives −1.
        return bar.getVisibility() == View.VISIBLE && text.endsWith(bar.getProgress() + "%") ? bar.getProgress() : -1;
    }

    @Test
    public void forcedUpdateCannotBeDismissed() {
        Intent prompt = promptFor(2);
        assertEquals(ActivityForceUpdate.class.getName(), prompt.getComponent().getClassName());
        ActivityForceUpdate activity = Robolectric.buildActivity(ActivityForceUpdate.class, prompt).setup().get();
        // Back is pressed directly; the forced prompt must swallow it and stay open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
