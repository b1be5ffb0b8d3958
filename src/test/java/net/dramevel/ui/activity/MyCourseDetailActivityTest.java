/*
 * Exercises the course detail screen of bought course 101: the lesson list, downloading a replay
 * from a lesson's row, the offline centre's queue, the wifi-only rule, and a course that no longer
 * exists. setUp signs in a fresh student, resets the download engine, removes any earlier entity
 * for lesson 5101 and points downloads at the local file host with enough storage. Each test opens
 * the screen with the course_detail_id extra and waits for a lesson title before it acts. Tests
 * that start a download remove its entity at the end so the next test starts clean.
 */
package net.dramevel.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixleria.klivedownloadlib.KLiveDownloadManager;
import com.ixleria.klivedownloadlib.KLiveDownloadParam;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.stub.CourseApi;
import net.dramevel.testing.StandIn;
import net.dramevel.ui.fragment.FragmentOffNow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import unnamed.AppPreferences;

import static net.dramevel.ui.activity.MyCourses.find;
import static net.dramevel.ui.activity.MyCourses.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My course's lessons: the bought course's lessons are listed and a replay is downloaded from its row. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseDetailActivityTest {
    private String userId;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A new prefixed id each run keeps this student's download ids apart from those of earlier
        // tests.
        userId = MyCourses.student("d");
        KooApplication.initLiveDownload();
        // The lesson's row is keyed by its id: another user's earlier download of it goes first. The download engine
        // keeps the first entity it sees for a download, so this one is the lesson's as the app builds it.
        KLiveDownloadManager.getInstance(app).remove(new com.ixleria.klivedownloadlib.model.KLiveDownloadEntity(5101L, userId,
                userId + "5101", AppPreferences.getLiveDownloadRootPath(), "开课导学", "5101", "1", 101, 101L, 0, 0, 0, ""));
        // Empties the process-wide download queue and points downloads at the file host with room
        // on every storage root.
        MyCourses.replayDownloads(app);
    }

    @Test
    public void replayOfALessonIsDownloadedFromItsRow() {
        final MyCourseDetailActivity activity = Robolectric.buildActivity(MyCourseDetailActivity.class,
                new Intent(app, MyCourseDetailActivity.class).putExtra("course_detail_id", "101")).setup().get();
        StandIn.waitFor(() -> find(activity.getWindow().getDecorView(), "开课导学") != null);
        // Both lessons of course 101 are listed, not only the finished one.
        assertNotNull(find(activity.getWindow().getDecorView(), "第一讲 词汇"));
        View download = row(find(activity.getWindow().getDecorView(), "开课导学"), R.id.image_download).findViewById(R.id.image_download);
        // The finished lesson's row offers a download.
        assertEquals(View.VISIBLE, download.getVisibility());

        download.performClick();

        StandIn.waitFor(() -> KLiveDownloadManager.getInstance(app).getDownStatusByDownId(userId + "5101")
                == KLiveDownloadParam.DOWN_STATUS_COMPLETE);
        // The replay's files land under the download root in a folder named after class 7101.
        assertTrue(new File(AppPreferences.getLiveDownloadRootPath(), "7101/v1.mp4").exists());
        KLiveDownloadManager.getInstance(app).remove(KLiveDownloadManager.getInstance(app).getDownEntityByDownId(userId + "5101"));
        // Deleting the folder happens asynchronously, so this polls until it is gone.
        StandIn.waitFor(() -> !new File(AppPreferences.getLiveDownloadRootPath(), "7101").exists());
    }

    @Test
    public void lessonRowsShowTheirTextWithoutTheTrialLabel() {
        final MyCourseDetailActivity activity = Robolectric.buildActivity(MyCourseDetailActivity.class,
                new Intent(app, MyCourseDetailActivity.class).putExtra("course_detail_id", "101")).setup().get();
        StandIn.waitFor(() -> find(activity.getWindow().getDecorView(), "第二讲 听力") != null);
        // a lesson not started yet: no play button, its title has the row's width; a bought course has no 试听
        View title = find(activity.getWindow().getDecorView(), "第二讲 听力");
        assertTrue(title.getWidth() > 0);
        assertEquals(View.GONE, row(title, R.id.tv_audition).findViewById(R.id.tv_audition).getVisibility());
    }

    @Test
    public void queuedReplayIsDrawnAgainInTheOfflineCentre() {
        // The file host is held to 8 * 1024 = 8192 bytes per second so the download stays in
        // STARTED long enough to be seen in the queue; finally sets it back to 0.
        CourseApi.files.bytesPerSecond = 8 * 1024;
        try {
            final MyCourseDetailActivity activity = Robolectric.buildActivity(MyCourseDetailActivity.class,
                    new Intent(app, MyCourseDetailActivity.class).putExtra("course_detail_id", "101")).setup().get();
            StandIn.waitFor(() -> find(activity.getWindow().getDecorView(), "开课导学") != null);
            row(find(activity.getWindow().getDecorView(), "开课导学"), R.id.image_download).findViewById(R.id.image_download).performClick();
            StandIn.waitFor(() -> KLiveDownloadManager.getInstance(app).getDownStatusByDownId(userId + "5101")
                    == KLiveDownloadParam.DOWN_STATUS_STARTED);

            activity.findViewById(R.id.img_offline).performClick();
            Intent offline = shadowOf(activity).getNextStartedActivity();
            // Other activities may have been started first, so intents are taken in order until
            // the offline centre's.
            while (!OffCenterActivity.class.getName().equals(offline.getComponent().getClassName()))
                offline = shadowOf(activity).getNextStartedActivity();
            // FragmentOffNow.getInstance is static, so the instance is cleared before the offline
            // centre is built.
            FragmentOffNow.instance = null; // the queue page an earlier test's screen kept
            Robolectric.buildActivity(OffCenterActivity.class, offline).setup();
            final ListView queue = (ListView) FragmentOffNow.getInstance().getView().findViewById(R.id.listview);
            StandIn.waitFor(() -> {
                // populateItems lays out the list's rows so find can see them.
                shadowOf(queue).populateItems();
                return find(queue, "开课导学") != null;
            });

            // pausing the download redraws its row
            row(find(queue, "开课导学"), R.id.img_download).findViewById(R.id.img_download).performClick();
            StandIn.waitFor(() -> {
                shadowOf(queue).populateItems();
                return KLiveDownloadManager.getInstance(app).getDownStatusByDownId(userId + "5101")
                        == KLiveDownloadParam.DOWN_STATUS_PAUSE;
            });
            // The row is still present once the download is paused.
            assertNotNull(find(queue, "开课导学"));
        } finally {
            CourseApi.files.bytesPerSecond = 0;
        }
        KLiveDownloadManager.getInstance(app).remove(KLiveDownloadManager.getInstance(app).getDownEntityByDownId(userId + "5101"));
    }

    @Test
    public void wifiOnlyReplayDownloadWaitsOnMobileData() {
        AppPreferences.setOnlyWifiDownload(true);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The active network is reported as mobile data, while the wifi-only preference is on.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
        try {
            final MyCourseDetailActivity activity = Robolectric.buildActivity(MyCourseDetailActivity.class,
                    new Intent(app, MyCourseDetailActivity.class).putExtra("course_detail_id", "101")).setup().get();
            StandIn.waitFor(() -> find(activity.getWindow().getDecorView(), "开课导学") != null);
            row(find(activity.getWindow().getDecorView(), "开课导学"), R.id.image_download).findViewById(R.id.image_download).performClick();

            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.only_wifi_can_download),
                    ((android.widget.TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
            // The tap only shows the wifi-only dialog; no download entity is created for the
            // lesson.
            assertEquals(null, KLiveDownloadManager.getInstance(app).getDownEntityByDownId(userId + "5101"));
        } finally {
            // Runs even if an assertion fails, so later tests download over any network.
            AppPreferences.setOnlyWifiDownload(false);
        }
    }

    @Test
    public void aCourseTheCatalogueNoLongerHasOffersARetry() {
        final MyCourseDetailActivity activity = Robolectric.buildActivity(MyCourseDetailActivity.class,
                new Intent(app, MyCourseDetailActivity.class).putExtra("course_detail_id", "909")).setup().get();
        // Course 909 is not in the catalogue; the screen must offer 点击刷新 within 3000.
        StandIn.waitFor(() -> find(activity.getWindow().getDecorView(), "点击刷新") != null, 3000);
    }
}
