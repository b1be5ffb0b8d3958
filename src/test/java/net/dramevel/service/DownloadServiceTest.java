package net.dramevel.service;

import android.app.Application;
import android.content.Intent;

import net.dramevel.KooApplication;
import net.dramevel.stub.ApiServer;
import net.dramevel.stub.CourseApi;
import net.dramevel.stub.CourseFiles;
import net.dramevel.testing.StandIn;
import net.dramevel.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The app update: DownloadService fetches the package it is given and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadServiceTest {

    @Test
    public void updatePackageIsDownloadedAndOpenedForInstall() throws Exception {
        StandIn.server();
        // A 256 × 1024 = 262144-byte body; the whole array is compared byte for byte after the
        // download.
        byte[] apk = CourseFiles.bytes(256 * 1024, 3);
        String url = CourseApi.files.put("/update/koo-2.0.apk", apk);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DownloadService.class).putExtra("downloadUrl", url);

        // handleIntent runs the IntentService's work on the test thread, so both the file and the
        // install start exist when it returns.
        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();

        File file = new File(app.getExternalCacheDir(), "koo-2.0.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over through a content: URI with the APK MIME type, not through a
        // file path.
        assertEquals("content", install.getData().getScheme());
    }

    /** A newer version offered at start: the main screen's update dialog starts the download of its package. */
    @Test
    @Config(application = KooApplication.class)
    public void updateOfferedAtStartIsDownloadedFromItsDialog() throws Exception {
        ApiServer server = StandIn.server();
        server.store.getAsJsonObject("latestVersion").addProperty("versionCode", 2);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The version check answers asynchronously after setup, so the looper is idled until a
            // dialog is showing.
            StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            android.view.View sure = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(net.dramevel.R.string.pay_sure));
            sure.performClick();

            Intent started = shadowOf(main).getNextStartedService();
            // MainActivity can start other services first; the loop discards started intents until
            // it reaches DownloadService's.
            while (!DownloadService.class.getName().equals(started.getComponent().getClassName()))
                started = shadowOf(main).getNextStartedService();
            assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildIntentService(DownloadService.class, started).create().handleIntent();
            File file = new File(main.getExternalCacheDir(), "koo-1.0.apk");
            assertArrayEquals(server.statics.get("/static/koo-1.0.apk"), Files.readAllBytes(file.toPath()));
        } finally {
            server.store.getAsJsonObject("latestVersion").addProperty("versionCode", 1);
        }
    }

    /**
     * A depth-first walk of the view tree that returns the first TextView whose text equals the
     * given string, or null. It locates the dialog's confirm button by its pay_sure label.
     */
    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText()))
            return view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
