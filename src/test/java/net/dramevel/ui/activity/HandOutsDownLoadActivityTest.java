package net.dramevel.ui.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.ixleria.downLoad.IxleriaDownloadManager;
import com.ixleria.downLoad.service.IxleriaDownloadService;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.filepreview.PreviewAttachActivity;
import net.dramevel.stub.CourseApi;
import net.dramevel.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

import unnamed.AppPreferences;

import static net.dramevel.ui.activity.MyCourses.find;
import static net.dramevel.ui.activity.MyCourses.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A bought course's handouts: listed, downloaded from the row's button, then opened. */
@RunWith(RobolectricTestRunner.class)
public class HandOutsDownLoadActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MyCourses.student("h");
        ShadowStatFs.registerStats(AppPreferences.getAttachDownloadRootPath(), 100000, 60000, 60000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 60000, 60000);
        // The host binds the download service the app started (Robolectric hands out no binder by itself).
        IxleriaDownloadService service = Robolectric.buildService(IxleriaDownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IxleriaDownloadService.class),
                service.onBind(new Intent(app, IxleriaDownloadService.class)));
        IxleriaDownloadManager.getInstance(app).bindService();
    }

    @Test
    public void handoutIsDownloadedAndOpened() throws Exception {
        final HandOutsDownLoadActivity activity = Robolectric.buildActivity(HandOutsDownLoadActivity.class,
                new Intent(app, HandOutsDownLoadActivity.class).putExtra("productId", "101")).setup().get();
        StandIn.waitFor(() -> find(activity.getWindow().getDecorView(), "开课导学讲义") != null);
        row(find(activity.getWindow().getDecorView(), "开课导学讲义"), R.id.img_download_type)
                .findViewById(R.id.img_download_type).performClick();

        final File file = new File(AppPreferences.getAttachDownloadRootPath()
                + AppPreferences.getUserId() + "/101/10101/6101/开课导学讲义.pdf");
        StandIn.waitFor(() -> file.exists());
        assertArrayEquals(CourseApi.files.files.get("/handouts/101/6101.pdf"), Files.readAllBytes(file.toPath()));

        StandIn.waitFor(() -> row(find(activity.getWindow().getDecorView(), "开课导学讲义"), R.id.img_download_type)
                .findViewById(R.id.tv_check).getVisibility() == View.VISIBLE);
        row(find(activity.getWindow().getDecorView(), "开课导学讲义"), R.id.img_download_type).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertNotNull(preview);
        assertEquals(PreviewAttachActivity.class.getName(), preview.getComponent().getClassName());
    }
}
