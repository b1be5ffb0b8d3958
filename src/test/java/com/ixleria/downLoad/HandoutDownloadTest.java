package com.ixleria.downLoad;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;


import net.dramevel.stub.CourseApi;
import net.dramevel.stub.CourseFiles;
import net.dramevel.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.AppPreferences;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Handouts through the knowledge downloader (its bound service) from a loopback file host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandoutDownloadTest {
    /**
     * Static and shared by every test, so setUp resets its throttling each time.
     */
    private static CourseFiles files;
    private Application app;
    private IxleriaDownloadManager manager;
    private String root;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        files = CourseApi.files;
        files.bytesPerSecond = 0;
        app = RuntimeEnvironment.getApplication();
        unnamed.AppContextHolder.setContext(app);
        StandIn.handoutDownloader();
        manager = IxleriaDownloadManager.getInstance(app);
        IxleriaDownloadConfiguration config = new IxleriaDownloadConfiguration();
        // A thread count of 1 is configured, and each test queues a single handout.
        config.setMaxThreadNum(1);
        manager.init(config, null, new HashMap<String, String>());
        // Lets any work that init posted to the main looper run before a test starts.
        shadowOf(Looper.getMainLooper()).idle();
        // The trailing slash matters because the tests build paths by concatenating onto root.
        root = new File(app.getFilesDir(), "ATTACHMENT").getAbsolutePath() + "/";
        // Registers free and available blocks for root, since the storage-short test lowers these
        // same figures to 10 blocks.
        ShadowStatFs.registerStats(root, 100000, 60000, 60000);
    }

    /**
     * The url comes from files.put or is built by the test, and the file name is "notes<id>.pdf";
     * the tests find the result under root/u1/7/3/<id>/.
     */
    private List<IxleriaDownLoadInfo> handout(long id, String url) {
        IxleriaDownLoadInfo info = new IxleriaDownLoadInfo("u1", 7L, 3L, id, 0L, "notes" + id + ".pdf", url, root, 0L,
                IxleriaDownLoadProductType.ZILIAO);
        List<IxleriaDownLoadInfo> list = new ArrayList<>();
        list.add(info);
        return list;
    }

    /**
     * Returns -1 when the id is no longer in the user's list, which the removal test relies on.
     */
    private int state(long id) {
        for (IxleriaDownLoadInfo info : manager.getZiLiaoList("u1", 7L)) {
            if (info.getKnowledge_id() == id) {
                return info.getDownload_state();
            }
        }
        return -1;
    }

    /**
     * Waits up to 20000 ms for the condition.
     */
    private static void waitFor(Callable<Boolean> condition) {
        StandIn.waitFor(condition, 20000);
    }

    @Test
    public void handoutDownloadsToItsFolder() throws Exception {
        // 300 KiB of generated content (seed 5); files.put serves it and returns the url handed to
        // the downloader.
        byte[] content = CourseFiles.bytes(300 * 1024, 5);
        List<IxleriaDownLoadInfo> list = handout(501L, files.put("/handouts/501.pdf", content));
        manager.saveKnowledgeList(list, IxleriaDownLoadProductType.ZILIAO, app);
        manager.startDownload(list);
        waitFor(() -> state(501L) == DownLoadTaskState.COMPLETE.value);
        File file = new File(root + "u1/7/3/501/notes501.pdf");
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        List<IxleriaDownLoadInfo> done = new ArrayList<>();
        // Only the entry for 501 counts, and there must be exactly one.
        for (IxleriaDownLoadInfo info : manager.getDownLoadedZiLiaoList("u1", 7L)) {
            if (info.getKnowledge_id() == 501L) {
                done.add(info);
            }
        }
        assertEquals(1, done.size());

        // Removing a downloaded handout deletes both the file and its record, so state() falls
        // back to -1.
        manager.removeDownLoadedZiLiaoList(done);
        assertFalse(file.exists());
        assertEquals(-1, state(501L));
    }

    @Test
    public void handoutFailsWhenStorageIsShort() throws Exception {
        // With only 10 blocks free, even a 1 KiB handout ends in ERROR and no final file is
        // written.
        ShadowStatFs.registerStats(root, 100000, 10, 10);
        List<IxleriaDownLoadInfo> list = handout(503L, files.put("/handouts/503.pdf", CourseFiles.bytes(1024, 1)));
        manager.saveKnowledgeList(list, IxleriaDownLoadProductType.ZILIAO, app);
        manager.startDownload(list);
        waitFor(() -> state(503L) == DownLoadTaskState.ERROR.value);
        assertFalse(new File(root + "u1/7/3/503/notes503.pdf").exists());
    }

    @Test
    public void wifiOnlyHandoutWaitsOnMobileDataAndLoadsOnWifi() throws Exception {
        AppPreferences.setOnlyWifiDownload(true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        byte[] content = CourseFiles.bytes(2048, 6);
        List<IxleriaDownLoadInfo> list = handout(505L, files.put("/handouts/505.pdf", content));
        manager.saveKnowledgeList(list, IxleriaDownLoadProductType.ZILIAO, app);
        manager.startDownload(list);
        // On mobile data with wifi-only set, the download stops in PAUSED without writing the
        // file, and a later start on wifi completes it.
        waitFor(() -> state(505L) == DownLoadTaskState.PAUSED.value);
        assertFalse(new File(root + "u1/7/3/505/notes505.pdf").exists());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        manager.startDownload(list);
        waitFor(() -> state(505L) == DownLoadTaskState.COMPLETE.value);
        // Set back so later tests download on any network.
        AppPreferences.setOnlyWifiDownload(false);
    }

    @Test
    public void handoutFailsWhenTheHostCannotBeReached() throws Exception {
        // A one-slot array lets the callback hand the exception back to the polling test thread.
        final IxleriaDownloadException[] seen = new IxleriaDownloadException[1];
        manager.registerDownLoadCallBack(new IxleriaDownLoadCallBack.Stub() {
            public void onWaiting(IxleriaDownLoadInfo info) {}
            public void onStarted(IxleriaDownLoadInfo info) {}
            public void onDownloadProgress(IxleriaDownLoadInfo info) {}
            public void onDownloadSpeed(IxleriaDownLoadInfo info, String speed) {}
            public void onDownloadPaused(IxleriaDownLoadInfo info) {}
            public void onDownloadCompleted(IxleriaDownLoadInfo info) {}
            public void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException e) { seen[0] = e; }
        });
        // Idles the main looper so any main-thread work from registering runs before the download
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        // Binding port 0 and closing it yields a local port with no listener, so the connection is
        // refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        List<IxleriaDownLoadInfo> list = handout(504L, "http://127.0.0.1:" + port + "/handouts/504.pdf");
        manager.saveKnowledgeList(list, IxleriaDownLoadProductType.ZILIAO, app);
        manager.startDownload(list);
        waitFor(() -> state(504L) == DownLoadTaskState.ERROR.value);
        // a refused connection is reported as a connect error
        waitFor(() -> seen[0] != null);
        assertEquals(100005, seen[0].getErrorCode());
    }

    @Test
    public void pausedHandoutResumesWithARangeRequest() throws Exception {
        byte[] content = CourseFiles.bytes(600 * 1024, 9);
        final List<IxleriaDownLoadInfo> list = handout(502L, files.put("/handouts/502.pdf", content));
        // At 200 KiB per second the 600 KiB file takes about three seconds, which leaves time to
        // pause once the _temp file passes 100 KiB.
        files.bytesPerSecond = 200 * 1024;
        manager.saveKnowledgeList(list, IxleriaDownLoadProductType.ZILIAO, app);
        manager.startDownload(list);
        waitFor(() -> new File(root + "u1/7/3/502/notes502.pdf_temp").length() > 100 * 1024);
        manager.pauseDownload(list.get(0));
        waitFor(() -> state(502L) == DownLoadTaskState.PAUSED.value);

        files.bytesPerSecond = 0;
        // Clearing the recorded Range headers leaves only the resumed request's, so the first
        // entry must start past byte 0 and must not end in "bytes=0-".
        files.ranges.clear();
        manager.startDownload(list);
        waitFor(() -> state(502L) == DownLoadTaskState.COMPLETE.value);
        assertArrayEquals(content, Files.readAllBytes(new File(root + "u1/7/3/502/notes502.pdf").toPath()));
        assertFalse(files.ranges.get(0), files.ranges.get(0).endsWith("bytes=0-"));
    }

    @Test
    public void pausedHandoutResumedFromAHostThatIgnoresTheRangeIsWhole() throws Exception {
        // a file host that answers every request with the whole file (200), slowly until told otherwise
        final byte[] content = CourseFiles.bytes(600 * 1024, 11);
        // While slow, the handler waits 50 ms after each 16 KiB chunk; 600 KiB is 38 chunks, or
        // about 1.9 seconds, so the pause lands partway through.
        final boolean[] slow = {true};
        com.sun.net.httpserver.HttpServer host = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        // Every request gets status 200 and the whole body, whatever Range it asked for.
        host.createContext("/", exchange -> {
            try {
                exchange.sendResponseHeaders(200, content.length);
                java.io.OutputStream out = exchange.getResponseBody();
                for (int at = 0; at < content.length; at += 16 * 1024) {
                    out.write(content, at, Math.min(16 * 1024, content.length - at));
                    out.flush();
                    if (slow[0]) Thread.sleep(50);
                }
            } catch (Exception ignored) {
                // the paused download hung up
            } finally {
                exchange.close();
            }
        });
        host.start();
        try {
            List<IxleriaDownLoadInfo> list = handout(507L, "http://127.0.0.1:" + host.getAddress().getPort() + "/handouts/507.pdf");
            manager.saveKnowledgeList(list, IxleriaDownLoadProductType.ZILIAO, app);
            manager.startDownload(list);
            waitFor(() -> new File(root + "u1/7/3/507/notes507.pdf_temp").length() > 100 * 1024);
            manager.pauseDownload(list.get(0));
            waitFor(() -> state(507L) == DownLoadTaskState.PAUSED.value);

            // The resumed transfer runs at full speed; the final file must still equal the content
            // exactly, with no bytes duplicated onto the partial one.
            slow[0] = false;
            manager.startDownload(list);
            waitFor(() -> state(507L) == DownLoadTaskState.COMPLETE.value);
            assertArrayEquals(content, Files.readAllBytes(new File(root + "u1/7/3/507/notes507.pdf").toPath()));
        } finally {
            // Stopped in finally so the host's port is released even if an assertion fails.
            host.stop(0);
        }
    }
}
