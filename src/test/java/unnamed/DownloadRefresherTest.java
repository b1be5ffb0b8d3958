/*
 * The test seeds one lesson download for a freshly signed-in user, runs
 * DownloadRefresher.loadDownloads for that user, and catches the answer in a view stub. The stub
 * copies the list out of the answering message and flags it. The test then expects exactly that
 * lesson back.
 */
package unnamed;

import android.app.Application;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.db.IxleriaKnowledgeDao;

import net.dramevel.KooApplication;
import net.dramevel.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The running-downloads refresh that the course screens' offline badge and the queue page read. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRefresherTest {
    private DownloadView view; // the presenter holds its view weakly

    @Test
    public void runningLessonDownloadIsInTheRefreshedList() {
        Application app = RuntimeEnvironment.getApplication();
        // A user id new to this run, so rows left by other runs are not listed for it.
        String userId = "r" + System.nanoTime();
        StandIn.signIn(StandIn.server(), userId, "101");
        KooApplication.initLiveDownload();
        // Saves the one row the refresh should find, under the same user and the stored download
        // root, with knowledge id 6101.
        IxleriaKnowledgeDao.getInstance(app).saveKnowledgeList(Collections.singletonList(new IxleriaDownLoadInfo(userId, 101L, 101L,
                6101L, 0L, "开课导学", "http://host/6101.m3u8", AppPreferences.getLiveDownloadRootPath(), 0L, IxleriaDownLoadProductType.IXLERIA)));
        final List<Object> shown = new ArrayList<>();
        // Set only when the list message arrives, so the wait does not end on some other message.
        final boolean[] answered = new boolean[1];
        view = new DownloadView() {
            public void showLoading() {}
            public void subscribeEvents() {}
            public void showError(String message) {}
            public void hideLoading() {}
            public void showMessage(PooledMessage msg) {
                // Only messages with what 10010 are taken; their obj1 is read as the list of
                // downloads.
                if (msg.what == 10010) {
                    shown.addAll((List<?>) msg.obj1);
                    answered[0] = true;
                }
            }
        };
        DownloadRefresher refresher = new DownloadRefresher();
        // The view is also held in the field above, so it outlives this method while the refresh
        // runs.
        refresher.setView(view);

        refresher.loadDownloads(userId, false);

        StandIn.waitFor(() -> answered[0]);
        assertEquals(1, shown.size());
        // 6101 is the knowledge id seeded above, so the row that comes back is the one this test
        // saved.
        assertEquals(6101L, ((IxleriaDownLoadInfo) shown.get(0)).getKnowledge_id());
    }
}
