package net.dramevel.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.ixleria.klivedownloadlib.KLiveDownloadManager;
import com.ixleria.klivedownloadlib.KLiveDownloadParam;

import net.dramevel.KooApplication;
import net.dramevel.R;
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

import unnamed.AppPreferences;
import unnamed.DownloadConfig;

import static net.dramevel.ui.activity.MyCourses.find;
import static net.dramevel.ui.activity.MyCourses.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** My course's lessons: the bought course's lessons are listed and a replay is downloaded from its row. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseDetailActivityTest {
    private String userId;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        userId = MyCourses.student("d");
        KooApplication.initLiveDownload();
        // The lesson's row is keyed by its id: another user's earlier download of it goes first.
        KLiveDownloadManager.getInstance(app).remove(new com.ixleria.klivedownloadlib.model.KLiveDownloadEntity(5101L, userId,
                userId + "5101", AppPreferences.getLiveDownloadRootPath(), "", "5101", "1", 101, 101L, 0, 0, 0, ""));
        DownloadConfig.downloadBaseUrl = CourseApi.files.baseUrl() + "/replay/";
        DownloadConfig.queryServerUrl = CourseApi.files.baseUrl() + "/replay/";
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 60000, 60000);
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 60000, 60000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 60000, 60000);
    }

    @Test
    public void replayOfALessonIsDownloadedFromItsRow() {
        final MyCourseDetailActivity activity = Robolectric.buildActivity(MyCourseDetailActivity.class,
                new Intent(app, MyCourseDetailActivity.class).putExtra("course_detail_id", "101")).setup().get();
        StandIn.waitFor(() -> find(activity.getWindow().getDecorView(), "开课导学") != null);
        assertNotNull(find(activity.getWindow().getDecorView(), "第一讲 词汇"));
        View download = row(find(activity.getWindow().getDecorView(), "开课导学"), R.id.image_download).findViewById(R.id.image_download);
        assertEquals(View.VISIBLE, download.getVisibility());

        download.performClick();

        StandIn.waitFor(() -> KLiveDownloadManager.getInstance(app).getDownStatusByDownId(userId + "5101")
                == KLiveDownloadParam.DOWN_STATUS_COMPLETE);
        assertTrue(new File(AppPreferences.getLiveDownloadRootPath(), "7101/v1.mp4").exists());
        KLiveDownloadManager.getInstance(app).remove(KLiveDownloadManager.getInstance(app).getDownEntityByDownId(userId + "5101"));
        StandIn.waitFor(() -> !new File(AppPreferences.getLiveDownloadRootPath(), "7101").exists());
    }
}
