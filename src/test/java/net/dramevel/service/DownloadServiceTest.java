package net.dramevel.service;

import android.app.Application;
import android.content.Intent;

import net.dramevel.stub.CourseApi;
import net.dramevel.stub.CourseFiles;
import net.dramevel.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
        byte[] apk = CourseFiles.bytes(256 * 1024, 3);
        String url = CourseApi.files.put("/update/koo-2.0.apk", apk);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DownloadService.class).putExtra("downloadUrl", url);

        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();

        File file = new File(app.getExternalCacheDir(), "koo-2.0.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
    }
}
