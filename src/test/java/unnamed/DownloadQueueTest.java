package unnamed;

import android.app.Application;
import android.os.Environment;

import com.ixleria.klivedownloadlib.KLiveDownloadManager;
import com.ixleria.klivedownloadlib.KLiveDownloadParam;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

import net.dramevel.KooApplication;
import net.dramevel.stub.ApiServer;
import net.dramevel.stub.CourseApi;
import net.dramevel.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The replay download queue as the app runs it from its start: one download at a time, and the
 * next one starts when the first is done (KooApplication's download listener).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {

    private static KLiveDownloadManager manager0(Application app) {
        return KLiveDownloadManager.getInstance(app);
    }

    @Test
    public void queuedReplaysDownloadOneAfterTheOther() {
        ApiServer server = StandIn.server();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof KooApplication);
        // A user id no earlier run used, so the download ids built from it, user id plus lesson
        // id, are new.
        String userId = "q" + System.nanoTime();
        StandIn.signIn(server, userId, "101", "102");
        // Runs after signIn, so the download setup starts with this user signed in.
        KooApplication.initLiveDownload();
        DownloadConfig.downloadBaseUrl = CourseApi.files.baseUrl() + "/replay/";
        DownloadConfig.queryServerUrl = CourseApi.files.baseUrl() + "/replay/";
        String root = AppPreferences.getLiveDownloadRootPath();
        // Gives the external storage 100000 blocks, 60000 free and available, so a space query on
        // it finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 60000, 60000);

        KLiveDownloadEntity first = new KLiveDownloadEntity(5101L, userId, userId + "5101", root, "开课导学", "5101", "1",
                101, 101L, 0, 0, 0, "");
        KLiveDownloadEntity second = new KLiveDownloadEntity(5211L, userId, userId + "5211", root, "写作入门", "5211", "1",
                102, 102L, 0, 0, 0, "");
        // Rows are keyed by lesson id: other users' earlier downloads of these lessons go first.
        manager0(app).remove(first);
        manager0(app).remove(second);
        DownloadQueueManager.getInstance().enqueue(first);
        DownloadQueueManager.getInstance().enqueue(second);
        final KLiveDownloadManager manager = KLiveDownloadManager.getInstance(app);

        // Only the second download is awaited: it starts after the first is done, so once it
        // completes the first must already be complete.
        StandIn.waitFor(() -> manager.getDownStatusByDownId(userId + "5211") == KLiveDownloadParam.DOWN_STATUS_COMPLETE);
        assertEquals(KLiveDownloadParam.DOWN_STATUS_COMPLETE, manager.getDownStatusByDownId(userId + "5101"));
        assertTrue(new File(root, "7101/v1.mp4").exists());
        assertTrue(new File(root, "7211/v1.mp4").exists());
        assertTrue(DownloadQueueManager.getInstance().isEmpty());
        // Looks up the stored entities by download id, since the rows may differ from the objects
        // built above.
        manager.remove(manager.getDownEntityByDownId(userId + "5101"));
        manager.remove(manager.getDownEntityByDownId(userId + "5211"));
        // Folder removal is awaited rather than asserted at once.
        StandIn.waitFor(() -> !new File(root, "7101").exists() && !new File(root, "7211").exists());
    }
}
