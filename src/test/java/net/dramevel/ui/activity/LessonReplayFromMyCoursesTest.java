/*
 * Runs the lesson-replay flow under Robolectric, online and from a download. setUp signs in a
 * fresh student who owns course 101 and resets the download engine and cache. It then starts a
 * classroom server and a replay server built on it, and records class 7101 with two documents, a
 * stream, a page change and a shape. The player controller is kept in a field so tearDown can take
 * the playback screen down before both servers stop.
 */
package net.dramevel.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.dramevel.koo_main.cache.CacheData;
import com.dramevel.koo_main.driver.WhiteBoardShapes;
import com.dramevel.koo_main.widget.PlayBackMainActivity;
import com.example.whiteboard.view.WhiteBoardView;
import com.ixleria.klivedownloadlib.KLiveDownloadManager;
import com.ixleria.klivedownloadlib.KLiveDownloadParam;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.stub.CourseApi;
import net.dramevel.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

import live.ClassroomServer;
import replay.ReplayServer;
import unnamed.AppPreferences;
import unnamed.CoreUtils;
import unnamed.DownloadConfig;

import static net.dramevel.ui.activity.MyCourses.enterButton;
import static net.dramevel.ui.activity.MyCourses.find;
import static net.dramevel.ui.activity.MyCourses.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** From My courses a student taps a finished lesson and its replay plays, online or downloaded. */
@RunWith(RobolectricTestRunner.class)
public class LessonReplayFromMyCoursesTest {
    /**
     * The replay server is built on this one, so tearDown stops replay first and classroom after
     * it.
     */
    private ClassroomServer classroom;
    private ReplayServer replay;
    /**
     * Set only once a test has built the playback screen; it stays null if a test fails earlier,
     * which is why tearDown checks it.
     */
    private ActivityController<PlayBackMainActivity> player;

    @Before
    public void setUp() throws Exception {
        // The id is a prefix plus a clock value, so rows keyed by user that other tests left
        // behind do not match; the same id owns the recording below.
        String userId = MyCourses.student("r");
        // The download engine and cache are reset before any screen is built, so nothing an
        // earlier test cached or downloaded shapes what these screens load.
        KooApplication.initLiveDownload();
        CoreUtils.init(RuntimeEnvironment.getApplication());
        CacheData.getInstance().cleanAllCache();
        // lesson 5101 of course 101 ended two days ago; its replay is the recorded class 7101 (course-seed.json)
        classroom = new ClassroomServer();
        replay = new ReplayServer(classroom);
        // The replay server listens on ClassroomServer.CONFIG_HTTP_PORT.
        replay.start(ClassroomServer.CONFIG_HTTP_PORT);
        // The recording is built in chained steps under the lesson's own title: two documents, one
        // stream, a page switch to 00020001 and a rectangle drawn on that page.
        replay.record("7101", userId, "开课导学", 12)
                .doc("0001", "whiteboard", 1, 1, "")
                .doc("0002", "slides", 2, 2, 350, 200)
                .stream(0, "teacher1", 12, new byte[]{1, 2, 3})
                .page(0, "00020001")
                .shape(1, "00020001", WhiteBoardShapes.rect("00020001", "s1", 10, 10, 50, 40));
    }

    @After
    public void tearDown() {
        // The player is walked down its lifecycle in order: pause, then stop, then destroy.
        if (player != null)
            player.pause().stop().destroy();
        replay.stop();
        classroom.stop();
    }

    @Test
    public void finishedLessonPlaysItsReplay() {
        final MyCourseDetailActivity detail = Robolectric.buildActivity(MyCourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCourseDetailActivity.class)
                        .putExtra("course_detail_id", "101")).setup().get();
        // The lesson list loads asynchronously, so this polls until a view showing the lesson
        // title exists.
        StandIn.waitFor(() -> find(detail.getWindow().getDecorView(), "开课导学") != null);

        enterButton(detail, "开课导学").performClick();

        // A one-element array lets the lambda keep the intent it polls for, since a captured local
        // must be effectively final.
        final Intent[] started = new Intent[1];
        StandIn.waitFor(() -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(PlayBackMainActivity.class.getName(), started[0].getComponent().getClassName());
        // The playback screen is built from the very intent the detail screen started, so every
        // extra the detail screen put in reaches it.
        player = Robolectric.buildActivity(PlayBackMainActivity.class, started[0]).setup();
        final WhiteBoardView board = player.get().findViewById(R.id.whiteboard_view);
        // Passes once the board has an adapter with two pages, shows page 0, and the loading view
        // is no longer visible.
        StandIn.waitFor(() -> board.getAdapter() != null && board.getAdapter().getCount() == 2
                && board.getCurrentItem() == 0
                && player.get().findViewById(R.id.loadView).getVisibility() != View.VISIBLE);
    }

    @Test
    public void downloadedReplayPlaysOffline() {
        Application app = RuntimeEnvironment.getApplication();
        String userId = AppPreferences.getUserId();
        // the lesson's download row is keyed by its id: another user's earlier download of it goes first
        KLiveDownloadManager.getInstance(app).remove(new KLiveDownloadEntity(5101L, userId, userId + "5101",
                AppPreferences.getLiveDownloadRootPath(), "开课导学", "5101", "1", 101, 101L, 0, 0, 0, ""));
        // Both the download and its query go to the file host under /replay/, so the replay files
        // are served locally.
        DownloadConfig.downloadBaseUrl = CourseApi.files.baseUrl() + "/replay/";
        DownloadConfig.queryServerUrl = CourseApi.files.baseUrl() + "/replay/";
        // Each storage root reports 100000 blocks with 60000 free and 60000 available, so storage
        // checks find room for the download.
        for (File dir : new File[]{Environment.getExternalStorageDirectory(), app.getFilesDir(), Environment.getDataDirectory()})
            ShadowStatFs.registerStats(dir, 100000, 60000, 60000);
        final MyCourseDetailActivity detail = Robolectric.buildActivity(MyCourseDetailActivity.class,
                new Intent(app, MyCourseDetailActivity.class).putExtra("course_detail_id", "101")).setup().get();
        StandIn.waitFor(() -> find(detail.getWindow().getDecorView(), "开课导学") != null);
        row(find(detail.getWindow().getDecorView(), "开课导学"), R.id.image_download).findViewById(R.id.image_download).performClick();
        // The download gets a longer limit here (20000) to reach DOWN_STATUS_COMPLETE.
        StandIn.waitFor(() -> KLiveDownloadManager.getInstance(app).getDownStatusByDownId(userId + "5101")
                == KLiveDownloadParam.DOWN_STATUS_COMPLETE, 20000);
        // offline: the replay servers are gone; the class the file host served plays from the download
        replay.stop();
        classroom.stop();

        // Robolectric records started activities but does not launch them, so the offline centre
        // is built by hand from the intent the tap started.
        detail.findViewById(R.id.img_offline).performClick();
        final OffCenterActivity downloads = Robolectric.buildActivity(OffCenterActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> find(downloads.getWindow().getDecorView(), "开课导学") != null);
        row(find(downloads.getWindow().getDecorView(), "开课导学"), R.id.img_play).performClick();

        final Intent[] started = new Intent[1];
        StandIn.waitFor(() -> (started[0] = shadowOf(downloads).getNextStartedActivity()) != null);
        player = Robolectric.buildActivity(PlayBackMainActivity.class, started[0]).setup();
        final WhiteBoardView board = player.get().findViewById(R.id.whiteboard_view);
        // Both servers are stopped by now, so the two pages can only come from the downloaded
        // files.
        StandIn.waitFor(() -> board.getAdapter() != null && board.getAdapter().getCount() == 2);
        // the second page comes up at 0:06 of the class, by the screen's clock (the looper's, moved on here)
        StandIn.waitFor(() -> {
            // Each poll moves the main looper 20 ms forward; reaching 0:06 takes about 6000 / 20 =
            // 300 polls, within the 15000 limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return board.getCurrentItem() == 1;
        }, 15000);
        // The finished download is removed so later tests in this process start without it.
        KLiveDownloadManager.getInstance(app).remove(KLiveDownloadManager.getInstance(app).getDownEntityByDownId(userId + "5101"));
    }
}
