/*
 * Robolectric tests drive the offline centre's two pages, the downloaded list and the download
 * queue, against the real KLiveDownloadManager. downloadedPage leaves lesson 5101 complete and
 * startAndPause leaves it paused. Each test then clicks rows, the edit title, check boxes and the
 * delete dialog, and waits with StandIn.waitFor for the manager's status, the files under the
 * live-download root, or the list's rows. setUp clears the lesson's row from the manager and
 * tearDown removes the rows for download ids userId+5101 and userId+5211, so a download left by
 * one test does not carry into the next. The tests that swap RxJava's IO scheduler restore it in a
 * finally block.
 */
package net.dramevel.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevel.koo_main.widget.PlayBackMainActivity;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.db.IxleriaKnowledgeDao;
import com.ixleria.klivedownloadlib.KLiveDownloadManager;
import com.ixleria.klivedownloadlib.KLiveDownloadParam;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.stub.CourseApi;
import net.dramevel.testing.StandIn;
import net.dramevel.ui.fragment.FragmentOffNow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import unnamed.AppPreferences;
import unnamed.DownloadQueueManager;

import static net.dramevel.ui.activity.MyCourses.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline centre: the replays downloaded from My courses are played and deleted there. */
@RunWith(RobolectricTestRunner.class)
public class OffCenterActivityTest {
    private Application app;
    private String userId;
    /**
     * Obtained through getInstance; its rows and files outlive a single test, which is why setUp
     * and tearDown both remove them.
     */
    private KLiveDownloadManager manager;
    /**
     * Set only by the playback test so tearDown can close that screen; it stays null in every
     * other test, since JUnit builds a fresh instance per test.
     */
    private ActivityController<PlayBackMainActivity> player;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // This id prefixes every download id below, for example userId + "5101", so each lookup is
        // bound to this student.
        userId = MyCourses.student("o");
        KooApplication.initLiveDownload();
        manager = KLiveDownloadManager.getInstance(app);
        // The lesson's row is keyed by its id: another user's earlier download of it goes first.
        manager.remove(lesson());
        MyCourses.replayDownloads(app);
        FragmentOffNow.instance = null; // the queue page an earlier test's screen kept
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy walk the playback activity down its lifecycle in order before
        // the next test starts.
        if (player != null)
            player.pause().stop().destroy();
        // These are the only two lessons any test downloads: 5101 in most tests, 5211 only in the
        // after-delete test. A test that deleted its row leaves nothing, hence the null check.
        for (String lesson : new String[]{"5101", "5211"}) {
            KLiveDownloadEntity left = manager.getDownEntityByDownId(userId + lesson);
            if (left != null)
                manager.remove(left);
        }
    }

    /** Lesson 5101 of course 101 (replay class 7101) as the lesson list builds its download. */
    private KLiveDownloadEntity lesson() {
        // The download id userId + "5101" is the key every status and entity lookup uses. Files
        // land under the live-download root, in the folder the later assertions call 7101.
        return new KLiveDownloadEntity(5101L, userId, userId + "5101", AppPreferences.getLiveDownloadRootPath(),
                "开课导学", "5101", "1", 101, 101L, 0, 0, 0, "");
    }

    /** Downloads the lesson and opens the offline centre on its downloaded page, showing the lesson. */
    private ListView downloadedPage() {
        // start(false, ...) hands the entity straight to the manager, bypassing the queue manager
        // that startAndPause uses.
        manager.start(false, lesson());
        // The wait allows 20000 ms because the whole replay must arrive before the status reads
        // COMPLETE.
        StandIn.waitFor(() -> manager.getDownStatusByDownId(userId + "5101") == KLiveDownloadParam.DOWN_STATUS_COMPLETE, 20000);
        // The extra makes the centre open on its downloaded page, where lv_already lives, rather
        // than on the queue.
        OffCenterActivity center = Robolectric.buildActivity(OffCenterActivity.class,
                new Intent(app, OffCenterActivity.class).putExtra("intent_to_off_already", true)).setup().get();
        final ListView done = center.findViewById(R.id.lv_already);
        // The list fills in the background. populateItems forces the ListView to build its child
        // views so find can see the title, and it is repeated on every poll because rows only
        // appear once the adapter has data.
        StandIn.waitFor(() -> {
            shadowOf(done).populateItems();
            return find(done, "开课导学") != null;
        });
        return done;
    }

    /** The list row showing text. */
    private static View rowOf(ListView list, String text) {
        // find returns the view that carries the text, usually nested inside the row. Climbing
        // until the parent is the list itself yields the row, the view that clicks and child
        // lookups need. If the text is not shown, find gives null and getParent throws.
        View row = find(list, text);
        while (row.getParent() != list)
            row = (View) row.getParent();
        return row;
    }

    @Test
    public void downloadedReplayPlaysOfflineFromItsRow() {
        ListView done = downloadedPage();
        rowOf(done, "开课导学").performClick();

        // The row's context is the centre activity; its shadow records the playback intent instead
        // of starting a screen.
        Intent play = shadowOf((android.app.Activity) done.getContext()).getNextStartedActivity();
        assertEquals(PlayBackMainActivity.class.getName(), play.getComponent().getClassName());
        // The recorded intent is passed by hand into a new PlayBackMainActivity. Keeping the
        // controller in player lets tearDown destroy it.
        player = Robolectric.buildActivity(PlayBackMainActivity.class, play).setup();
        // the room data comes from the downloaded files: the class's title shows and the screen stays
        StandIn.waitFor(() -> find(player.get().getWindow().getDecorView(), "开课导学") != null);
        // isFinishing false shows the playback screen did not close itself after loading the
        // offline data.
        assertEquals(false, player.get().isFinishing());
    }

    /** Lesson 5101's replay starts downloading (slowly) and is paused. */
    private void startAndPause() {
        // Throttling to 8 * 1024 = 8192 bytes per second keeps the replay downloading long enough
        // to see STARTED and stop it before it completes. The finally block sets the rate back to
        // 0, so later tests do not inherit the slow rate.
        CourseApi.files.bytesPerSecond = 8 * 1024;
        try {
            // The lesson is enqueued through DownloadQueueManager here, unlike downloadedPage,
            // which calls manager.start directly.
            DownloadQueueManager.getInstance().enqueue(lesson());
            StandIn.waitFor(() -> manager.getDownStatusByDownId(userId + "5101") == KLiveDownloadParam.DOWN_STATUS_STARTED);
            // stop leaves the entity in place as paused: the next wait expects DOWN_STATUS_PAUSE,
            // and the row stays for the queue page to show.
            manager.stop(manager.getDownEntityByDownId(userId + "5101"));
            StandIn.waitFor(() -> manager.getDownStatusByDownId(userId + "5101") == KLiveDownloadParam.DOWN_STATUS_PAUSE);
        } finally {
            CourseApi.files.bytesPerSecond = 0;
        }
    }

    @Test
    public void pausedDownloadIsDeletedFromTheQueue() {
        startAndPause();
        // With no extra the centre opens on the queue page, reached through
        // FragmentOffNow.getInstance (its static instance was reset in setUp).
        OffCenterActivity center = Robolectric.buildActivity(OffCenterActivity.class, new Intent(app, OffCenterActivity.class)).setup().get();
        final ListView queue = FragmentOffNow.getInstance().getView().findViewById(R.id.listview);
        StandIn.waitFor(() -> {
            shadowOf(queue).populateItems();
            return find(queue, "开课导学") != null;
        });
        TextView edit = center.findViewById(R.id.text_edit);
        // The title's edit text switches edit mode. Idling the main looper lets the change reach
        // the list before its rows are rebuilt with check boxes.
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(queue).populateItems();
        CheckBox check = rowOf(queue, "开课导学").findViewById(R.id.checkBox);
        check.setPressed(true);
        check.performClick();
        // The delete button belongs to the queue fragment's own view. It opens a confirmation
        // dialog, and the removal starts only from that dialog's positive button.
        FragmentOffNow.getInstance().getView().findViewById(R.id.text_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();

        // Success needs both the manager row and the 7101 folder on disk to be gone, because
        // removal runs in the background.
        StandIn.waitFor(() -> manager.getDownEntityByDownId(userId + "5101") == null
                && !new File(AppPreferences.getLiveDownloadRootPath(), "7101").exists());
        shadowOf(queue).populateItems();
        assertNull(find(queue, "开课导学"));
        // edit mode ended on both pages with the delete, and the next tap starts it again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("编辑", edit.getText().toString());
        // lv_already's grandparent is the downloaded page's layout, which holds its own delete
        // bar. GONE there shows edit mode ended on that page as well as on the queue.
        assertEquals(View.GONE, ((View) center.findViewById(R.id.lv_already).getParent().getParent()).findViewById(R.id.relative_delete).getVisibility());
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second tap re-enters edit mode, so the queue page's delete bar shows again.
        assertEquals(View.VISIBLE, FragmentOffNow.getInstance().getView().findViewById(R.id.relative_delete).getVisibility());
    }

    @Test
    public void pausedDownloadResumesFromItsRowInTheQueue() {
        startAndPause();
        // Clearing the queue manager after the pause means the resume below comes from the row's
        // button, not from an entry still held in the queue manager.
        DownloadQueueManager.getInstance().clearAll();
        Robolectric.buildActivity(OffCenterActivity.class, new Intent(app, OffCenterActivity.class)).setup();
        final ListView queue = FragmentOffNow.getInstance().getView().findViewById(R.id.listview);
        StandIn.waitFor(() -> {
            shadowOf(queue).populateItems();
            return find(queue, "开课导学") != null;
        });

        // img_download on a paused row resumes the download.
        rowOf(queue, "开课导学").findViewById(R.id.img_download).performClick();

        StandIn.waitFor(() -> manager.getDownStatusByDownId(userId + "5101") == KLiveDownloadParam.DOWN_STATUS_COMPLETE, 20000);
        // Checking v1.mp4 inside the 7101 folder proves the files were written, not only that the
        // status changed.
        org.junit.Assert.assertTrue(new File(AppPreferences.getLiveDownloadRootPath(), "7101/v1.mp4").exists());
    }

    /** A downloaded handout of course 101 (the replay's product), stored as the handout page stores it. */
    private File handout() throws Exception {
        List<IxleriaDownLoadInfo> list = Collections.singletonList(new IxleriaDownLoadInfo(userId, 101L, 101L, 6101L, 0L,
                "notes.pdf", "http://host/notes.pdf", AppPreferences.getAttachDownloadRootPath(), 0L, IxleriaDownLoadProductType.ZILIAO));
        // The list is saved first and then marked COMPLETE. Only then does the DAO's
        // downloaded-handout query for user and course 101 return exactly one entry, as the assert
        // checks.
        IxleriaKnowledgeDao.getInstance(app).saveKnowledgeList(list);
        IxleriaKnowledgeDao.getInstance(app).updateDownLoadKnowledgeListState(list, DownLoadTaskState.COMPLETE);
        assertEquals(1, IxleriaKnowledgeDao.getInstance(app).getDownLoadedZiLiaoList(userId, 101L).size());
        // getFilePathByZiLiao gives the folder the DAO's row points at. Creating notes.pdf there
        // gives the delete a real file to remove.
        File file = new File(com.ixleria.downLoad.utils.FileUtil.getFilePathByZiLiao(list.get(0)), "notes.pdf");
        file.getParentFile().mkdirs();
        // createNewFile returns false when the file already exists, so the assert also catches a
        // file left over from an earlier run.
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void downloadedReplayIsDeleted() throws Exception {
        // deleting the course's replay also deletes the course's downloaded handouts and their files
        File notes = handout();
        final ListView done = downloadedPage();
        ((android.app.Activity) done.getContext()).findViewById(R.id.text_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(done).populateItems();
        rowOf(done, "开课导学").findViewById(R.id.check_delete).performClick();
        // The downloaded page's delete button sits beside the list, not inside it. It is reached
        // by climbing to the view directly under the ViewPager, which is the whole page.
        View page = done;
        while (!(page.getParent() instanceof android.support.v4.view.ViewPager))
            page = (View) page.getParent();
        page.findViewById(R.id.text_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();

        // One wait covers the manager row, the visible row and the 7101 folder together,
        // repopulating the list on each poll.
        StandIn.waitFor(() -> {
            shadowOf(done).populateItems();
            return manager.getDownEntityByDownId(userId + "5101") == null && find(done, "开课导学") == null
                    && !new File(AppPreferences.getLiveDownloadRootPath(), "7101").exists();
        });
        // The handout side has its own wait: the DAO's downloaded list for course 101 must empty
        // and notes.pdf must disappear.
        StandIn.waitFor(() -> IxleriaKnowledgeDao.getInstance(app).getDownLoadedZiLiaoList(userId, 101L).isEmpty() && !notes.exists());
    }

    @Test
    public void deletedReplayLeavesTheListWithTheDelete() {
        final ListView done = downloadedPage();
        ((android.app.Activity) done.getContext()).findViewById(R.id.text_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(done).populateItems();
        rowOf(done, "开课导学").findViewById(R.id.check_delete).performClick();
        ((View) done.getParent().getParent()).findViewById(R.id.text_delete).performClick();
        // background work runs at once, so the delete's answer and the list's reload come one at a time
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
            // Main-looper tasks run one at a time and stop as soon as the manager row is gone.
            // Tasks posted after that point are left unrun, so any later reload of the list has
            // not happened yet.
            while (manager.getDownEntityByDownId(userId + "5101") != null)
                shadowOf(Looper.getMainLooper()).runOneTask();
        } finally {
            // Passing null restores RxJava's default IO scheduler for later tests, even if the
            // loop throws.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // the delete's own answer already takes the row away, before the list is reloaded
        shadowOf(done).populateItems();
        assertNull(find(done, "开课导学"));
    }

    @Test
    public void afterADeleteTheTitleReadsEditAReplayPlaysAndEditStartsAgain() {
        // a second replay (lesson 5211 of course 102, bought too) stays on the page after the delete
        StandIn.signIn(StandIn.server(), userId, "101", "102");
        KLiveDownloadEntity other = new KLiveDownloadEntity(5211L, userId, userId + "5211",
                AppPreferences.getLiveDownloadRootPath(), "写作入门", "5211", "1", 102, 102L, 0, 0, 0, "");
        // Removed before starting, as setUp does for 5101, so an earlier row with this download id
        // cannot affect the new download.
        manager.remove(other);
        manager.start(false, other);
        StandIn.waitFor(() -> manager.getDownStatusByDownId(userId + "5211") == KLiveDownloadParam.DOWN_STATUS_COMPLETE, 20000);
        final ListView done = downloadedPage();
        android.app.Activity center = (android.app.Activity) done.getContext();
        TextView edit = center.findViewById(R.id.text_edit);
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(done).populateItems();
        rowOf(done, "开课导学").findViewById(R.id.check_delete).performClick();
        // The delete bar is reached two parents up from the list, the same page layout the earlier
        // delete test used.
        View page = (View) done.getParent().getParent();
        page.findViewById(R.id.text_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        StandIn.waitFor(() -> {
            shadowOf(done).populateItems();
            // Requiring 5101 gone and 5211 still shown proves only the checked row was deleted.
            return find(done, "开课导学") == null && find(done, "写作入门") != null;
        });

        assertEquals("编辑", edit.getText().toString());
        // The queue page's delete bar is hidden too: the delete ended edit mode on both pages.
        assertEquals(View.GONE, FragmentOffNow.getInstance().getView().findViewById(R.id.relative_delete).getVisibility());
        // After the delete, a tap on the remaining row still starts playback rather than acting as
        // an edit-mode selection.
        rowOf(done, "写作入门").performClick();
        assertEquals(PlayBackMainActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The edit text switches to its other label and the delete bar returns, so edit mode can
        // start again after a delete.
        assertEquals("完成", edit.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.relative_delete).getVisibility());
    }

    /**
     * The downloaded page's size line is worked out in the background: the centre closed before it arrives stays
     * closed quietly (on a device where no download folder was chosen, so the free space is read from the app's own).
     */
    @Test
    public void centreClosedBeforeTheSizesArriveStaysClosed() {
        // Clearing the chosen download root puts the centre on the device case the javadoc
        // describes.
        AppPreferences.setDownloadRootPath(null);
        List<Runnable> background = new java.util.ArrayList<>();
        List<Throwable> crashes = new java.util.ArrayList<>(); // what would end the app
        // Schedulers.from(background::add) turns each IO task into a Runnable held in the list, so
        // no background work runs until the loop below.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(background::add));
        // Errors that RxJava cannot deliver go into the list instead of the default handler, which
        // would pass them to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            ActivityController<OffCenterActivity> center = Robolectric.buildActivity(OffCenterActivity.class,
                    new Intent(app, OffCenterActivity.class).putExtra("intent_to_off_already", true)).setup();
            // The centre is destroyed before any background task has run, so every size result
            // arrives after the screen is gone.
            center.pause().stop().destroy();
            // Tasks run in order. A task queued while another runs is still picked up, because the
            // loop checks the list again each time.
            while (!background.isEmpty())
                background.remove(0).run();
            // Idling delivers any main-thread part of the late results to the destroyed screen.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
            RxJavaPlugins.setErrorHandler(null);
        }
        // An empty list shows that no error escaped while the late results were handled.
        assertEquals(Collections.emptyList(), crashes);
    }
}
