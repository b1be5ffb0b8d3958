package com.ixleria.klivedownloadlib;

import android.app.Application;
import android.os.Looper;

import com.ixleria.klivedownloadlib.Interface.IKLiveGetLiveParamHelper;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;
import com.ixleria.klivedownloadlib.model.LiveParamEntity;

import net.dramevel.stub.CourseFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import unnamed.DownloadConfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The replay download engine (KLiveDownloadManager over DownloadTask2) against a loopback file host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReplayDownloadTest {
    private static CourseFiles files;
    private static String param;
    private KLiveDownloadManager manager;
    private File root;

    @Before
    public void setUp() throws Exception {
        if (files == null) {
            files = new CourseFiles();
            param = files.addReplayClass(1001, "Lesson", 600 * 1024);
        }
        files.bytesPerSecond = 0;
        DownloadConfig.downloadBaseUrl = files.baseUrl() + "/replay/";
        DownloadConfig.queryServerUrl = files.baseUrl() + "/replay/";
        Application app = RuntimeEnvironment.getApplication();
        root = new File(app.getFilesDir(), "LIVE");
        manager = KLiveDownloadManager.getInstance(app);
        manager.init("u1", root.getAbsolutePath());
        manager.registerGetLiveParamHelper(new IKLiveGetLiveParamHelper() {
            @Override
            public LiveParamEntity getLiveParam(String liveId, String classId, String knowledgeId, String session) {
                LiveParamEntity e = new LiveParamEntity();
                e.classId = param;
                e.p = "1|2|3|stu|0";
                e.customer = "koo";
                return e;
            }
        });
    }

    private KLiveDownloadEntity entity(String downId) {
        return new KLiveDownloadEntity(Long.parseLong(downId.substring(1)), "u1", downId, root.getAbsolutePath() + "/", "Lesson", "11", "1", 5, 77L, 0, 0, 0, "");
    }

    private int status(String downId) {
        return manager.getDownStatusByDownId(downId);
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !condition.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private byte[] media() throws Exception {
        return Files.readAllBytes(new File(root, "1001/v1.mp4").toPath());
    }

    @Test
    public void replayDownloadsToDone() throws Exception {
        manager.start(false, entity("u111"));
        waitFor(() -> status("u111") == KLiveDownloadParam.DOWN_STATUS_COMPLETE);
        assertArrayEquals(files.files.get("/replay/1001/v1.mp4"), media());
        assertTrue(new File(root, "1001/1001_roominfo").exists());
        assertTrue(new File(root, "1001/7/0001.png").exists());
        assertTrue(new File(root, "1001/cut.xml").exists());
        assertEquals(100, manager.getDownEntityByDownId("u111").getProgress());
    }

    @Test
    public void pausedDownloadResumesWhereItStopped() throws Exception {
        files.bytesPerSecond = 200 * 1024;
        final KLiveDownloadEntity entity = entity("u112");
        manager.start(false, entity);
        waitFor(() -> manager.getDownEntityByDownId("u112").getFinishedSize() > 100 * 1024);
        manager.stop(entity);
        waitFor(() -> status("u112") == KLiveDownloadParam.DOWN_STATUS_PAUSE);
        assertFalse(new File(root, "1001/v1.mp4").exists());

        files.bytesPerSecond = 0;
        files.ranges.clear();
        manager.start(true, entity);
        waitFor(() -> status("u112") == KLiveDownloadParam.DOWN_STATUS_COMPLETE);
        assertArrayEquals(files.files.get("/replay/1001/v1.mp4"), media());
        String resumed = files.ranges.get(files.ranges.size() - 1);
        assertTrue(resumed, resumed.startsWith("/replay/1001/v1.mp4 bytes=") && !resumed.contains("bytes=0-"));
    }

    @Test
    public void removedDownloadLeavesNoFilesOrRow() throws Exception {
        KLiveDownloadEntity entity = entity("u113");
        manager.start(false, entity);
        waitFor(() -> status("u113") == KLiveDownloadParam.DOWN_STATUS_COMPLETE);
        manager.remove(entity);
        waitFor(() -> !new File(root, "1001").exists());
        assertNull(manager.getDownEntityByDownId("u113"));
    }
}
