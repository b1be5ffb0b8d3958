/*
 * Drives KLiveDownloadManager against files served by CourseApi.files. setUp signs a fresh user
 * into StandIn's server for course 101, points both DownloadConfig URLs at the file host's
 * /replay/ path, binds the manager to the app's files/LIVE directory with a LiveParamFetcher, and
 * deletes any stored row for lesson 5101. Each test starts the entity() download and polls
 * status() or the file tree through waitFor until the expected state, then checks bytes, files or
 * rows. tearDown removes any row left over and waits until the class directory 7101 is gone.
 * CourseApi.files and DownloadConfig are static and shared between tests, so setUp resets the
 * fields the tests change.
 */
package com.ixleria.klivedownloadlib;

import android.app.Application;

import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

import net.dramevel.stub.ApiServer;
import net.dramevel.stub.CourseApi;
import net.dramevel.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DownloadConfig;
import unnamed.LiveParamFetcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The replay download engine (KLiveDownloadManager over ReplayDownloadTask) of a lesson of a bought
 * course: class parameters from the API stand-in (LiveParamFetcher), files from its file host.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayDownloadTest {
    /** Lesson 5101 of course 101 has the recorded class 7101 (course-seed.json). */
    private static final String MEDIA = "/replay/7101/v1.mp4";
    /**
     * Obtained from the application-wide getInstance and rebound by init in every setUp to this
     * test's user and root.
     */
    private KLiveDownloadManager manager;
    private File root;
    private String userId;

    @Before
    public void setUp() {
        ApiServer server = StandIn.server();
        // A user id made unique by nanoTime, so the download id userId + "5101" cannot match a row
        // stored under an earlier test's user.
        userId = "u" + System.nanoTime();
        StandIn.signIn(server, userId, "101");
        // Resets the file host's rate; pausedDownloadResumesWhereItStopped raises it to 150 KiB/s,
        // and the other tests run with it at 0.
        CourseApi.files.bytesPerSecond = 0;
        // Set again before every test because downloadPausedEarlyAndRemovedLeavesNoClassFiles
        // points downloadBaseUrl at its own host.
        DownloadConfig.downloadBaseUrl = CourseApi.files.baseUrl() + "/replay/";
        DownloadConfig.queryServerUrl = CourseApi.files.baseUrl() + "/replay/";
        Application app = RuntimeEnvironment.getApplication();
        root = new File(app.getFilesDir(), "LIVE");
        manager = KLiveDownloadManager.getInstance(app);
        manager.init(userId, root.getAbsolutePath());
        manager.registerGetLiveParamHelper(new LiveParamFetcher());
        // The lesson's row is keyed by its id: another user's earlier download of it goes first.
        KLiveDaoHelper.getInstance(app).remove(entity());
    }

    @After
    public void tearDown() {
        // Null when the test has already removed its download, as
        // removedDownloadLeavesNoFilesOrRow does, hence the check below.
        KLiveDownloadEntity left = manager.getDownEntityByDownId(userId + "5101");
        if (left != null) {
            manager.remove(left);
        }
        // remove deletes the class files only after it has returned, as the tests show by waiting
        // for it, so the next test must not begin while 7101 is still present under the shared
        // root.
        waitFor(() -> !new File(root, "7101").exists());
    }

    /**
     * Lesson 5101 of course 101, owned by this test's user, under the download id userId + "5101".
     * The root path gets a trailing slash, and the class directory 7101 that the live parameters
     * name is created under it.
     */
    private KLiveDownloadEntity entity() {
        return new KLiveDownloadEntity(5101L, userId, userId + "5101", root.getAbsolutePath() + "/",
                "开课导学", "5101", "1", 101, 101L, 0, 0, 0, "");
    }

    private int status() {
        return manager.getDownStatusByDownId(userId + "5101");
    }

    /**
     * Every wait in this class uses a limit of 20000 rather than StandIn's own default.
     */
    private static void waitFor(Callable<Boolean> condition) {
        StandIn.waitFor(condition, 20000);
    }

    private byte[] media() throws Exception {
        return Files.readAllBytes(new File(root, "7101/v1.mp4").toPath());
    }

    @Test
    public void replayDownloadsToDone() throws Exception {
        manager.start(false, entity());
        waitFor(() -> status() == KLiveDownloadParam.DOWN_STATUS_COMPLETE);
        // A completed replay has the media byte for byte as served, plus the room info, a page
        // image under 0007 and cut.xml beside it.
        assertArrayEquals(CourseApi.files.files.get(MEDIA), media());
        assertTrue(new File(root, "7101/7101_roominfo").exists());
        assertTrue(new File(root, "7101/0007/0001.png").exists());
        assertTrue(new File(root, "7101/cut.xml").exists());
        assertEquals(100, manager.getDownEntityByDownId(userId + "5101").getProgress());
    }

    @Test
    public void downloadedSizeCountsTheFinishedReplay() throws Exception {
        manager.start(false, entity());
        waitFor(() -> status() == KLiveDownloadParam.DOWN_STATUS_COMPLETE);
        long finished = manager.getDownEntityByDownId(userId + "5101").getFinishedSize();
        assertTrue(finished > 0);
        // The user is fresh, so the size stored for this one download is the user's whole
        // downloaded total.
        assertEquals(finished, ProgressUpadtaDaoHelper.getInstance(RuntimeEnvironment.getApplication()).getDownLoadedLiveSize(userId));
    }

    @Test
    public void pausedDownloadResumesWhereItStopped() throws Exception {
        // Slows the host so the pause arrives part-way through the file; at 150 × 1024 = 153600
        // bytes per second, the 102400-byte threshold below is passed after about two thirds of a
        // second.
        CourseApi.files.bytesPerSecond = 150 * 1024;
        final KLiveDownloadEntity entity = entity();
        manager.start(false, entity);
        waitFor(() -> manager.getDownEntityByDownId(userId + "5101").getFinishedSize() > 100 * 1024);
        manager.stop(entity);
        waitFor(() -> status() == KLiveDownloadParam.DOWN_STATUS_PAUSE);
        // While paused, nothing sits under the media's final name yet.
        assertFalse(new File(root, "7101/v1.mp4").exists());

        CourseApi.files.bytesPerSecond = 0;
        // Clears the recorded Range headers so that the last one left after the resume belongs to
        // the resumed request.
        CourseApi.files.ranges.clear();
        manager.start(true, entity);
        waitFor(() -> status() == KLiveDownloadParam.DOWN_STATUS_COMPLETE);
        assertArrayEquals(CourseApi.files.files.get(MEDIA), media());
        String resumed = CourseApi.files.ranges.get(CourseApi.files.ranges.size() - 1);
        // The resumed request must ask for the media from a nonzero offset; "bytes=0-" would mean
        // the file was fetched again from its first byte.
        assertTrue(resumed, resumed.startsWith(MEDIA + " bytes=") && !resumed.contains("bytes=0-"));
    }

    @Test
    public void removedDownloadLeavesNoFilesOrRow() throws Exception {
        KLiveDownloadEntity entity = entity();
        manager.start(false, entity);
        waitFor(() -> status() == KLiveDownloadParam.DOWN_STATUS_COMPLETE);
        manager.remove(entity);
        waitFor(() -> !new File(root, "7101").exists());
        assertNull(manager.getDownEntityByDownId(userId + "5101"));
    }

    @Test
    public void courseNotBoughtGivesAnErrorAndNoFiles() throws Exception {
        // lesson 5212 of course 102, which he did not buy, has the recorded class 7212 and is no audition
        KLiveDownloadEntity other = new KLiveDownloadEntity(5212L, userId, userId + "5212", root.getAbsolutePath() + "/",
                "写作提高", "5212", "1", 102, 102L, 0, 0, 0, "");
        // Deletes any row that an earlier run left for lesson 5212, for the same reason setUp does
        // this for 5101.
        KLiveDaoHelper.getInstance(RuntimeEnvironment.getApplication()).remove(other);
        manager.start(false, other);
        try {
            // The live parameters refuse this lesson to the user, so the download must end in the
            // error status without creating class directory 7212.
            waitFor(() -> manager.getDownStatusByDownId(userId + "5212") == KLiveDownloadParam.DOWN_STATUS_ERROR);
            assertFalse(new File(root, "7212").exists());
        } finally {
            // Removed in finally so that a failed assertion still leaves no row for 5212.
            manager.remove(other);
        }
    }

    /** Paused while the class file is being asked for, then removed: nothing of the class stays behind. */
    @Test
    public void downloadPausedEarlyAndRemovedLeavesNoClassFiles() throws Exception {
        // a replay host that holds the class file's size answer until the download is paused
        final CountDownLatch asked = new CountDownLatch(1);
        // asked opens once the engine's HEAD request has arrived; paused, counted down by the
        // test, releases that request; bodies counts the GET requests.
        final CountDownLatch paused = new CountDownLatch(1);
        final AtomicInteger bodies = new AtomicInteger();
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host.createContext("/", exchange -> {
            // The path is looked up with a "/replay" prefix because downloadBaseUrl below points
            // at this host's root.
            byte[] xml = CourseApi.files.files.get("/replay" + exchange.getRequestURI().getPath());
            if ("HEAD".equals(exchange.getRequestMethod())) {
                asked.countDown();
                try {
                    // Blocking the handler keeps the size request open while the test stops and
                    // then removes the download.
                    paused.await();
                } catch (InterruptedException ignored) {
                }
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(xml.length));
                // A length of -1 sends the headers with no body, as a HEAD reply needs.
                exchange.sendResponseHeaders(200, -1);
            } else {
                bodies.incrementAndGet();
                // Every GET is answered with the whole file as a 206 whose Content-Range covers
                // all of it, e.g. 0-99/100 for 100 bytes.
                exchange.getResponseHeaders().set("Content-Range", "bytes 0-" + (xml.length - 1) + "/" + xml.length);
                exchange.sendResponseHeaders(206, xml.length);
                exchange.getResponseBody().write(xml);
            }
            exchange.close();
        });
        host.start();
        try {
            // Only downloadBaseUrl moves to this host; queryServerUrl still points at the file
            // host.
            DownloadConfig.downloadBaseUrl = "http://127.0.0.1:" + host.getAddress().getPort() + "/";
            KLiveDownloadEntity entity = entity();
            manager.start(false, entity);
            waitFor(() -> asked.getCount() == 0);
            manager.stop(entity);
            waitFor(() -> status() == KLiveDownloadParam.DOWN_STATUS_PAUSE);
            manager.remove(entity);
            // Released only after remove, so the size answer reaches a download that has already
            // been removed.
            paused.countDown();

            // Requiring at least one GET ensures that the check that 7101 is absent is made after
            // the engine has moved on past the released HEAD, not before.
            waitFor(() -> bodies.get() > 0 && !new File(root, "7101").exists());
        } finally {
            // Counted down again so that a failure earlier in the try still frees the blocked
            // handler; when it has already opened, this does nothing.
            paused.countDown();
            host.stop(0);
        }
    }
}
