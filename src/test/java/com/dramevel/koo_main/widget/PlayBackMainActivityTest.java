/*
 * Robolectric tests of the replay screen. setUp records a 16-second class on a ReplayServer that
 * runs on top of a ClassroomServer, with slide pages, two shapes and a chat line at fixed seconds.
 * open enters the replay through RoomUtils.startPlayBackClass and stores the controller, activity,
 * whiteboard and seek bar in fields. Tests then poll with waitFor, reading the board's current
 * page, the static WhiteBoardView.paintDataList for shape ids, and the seek bar progress as the
 * second being played. tearDown destroys the screen and stops both servers.
 */
package com.dramevel.koo_main.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.dramevel.koo_main.cache.CacheData;
import com.dramevel.koo_main.driver.WhiteBoardShapes;
import com.example.whiteboard.module.PaintDataModle;
import com.ixleria.klivedownloadlib.KLiveDownloadManager;
import com.ixleria.klivedownloadlib.KLiveDownloadParam;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;
import com.example.whiteboard.view.WhiteBoardView;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import net.dramevel.R;
import net.dramevel.stub.ApiServer;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import unnamed.CoreUtils;
import unnamed.DownloadConfig;
import unnamed.LiveParamFetcher;

import live.ClassroomServer;
import replay.ReplayServer;

/** Watching the replay of a class on the replay screen, entered as RoomUtils enters it, against the classroom stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayBackMainActivityTest {
    /**
     * The recording's key81 must match the class key passed to params for the online replay to
     * open.
     */
    private static final String ROOM = "8181";
    private ClassroomServer classroom;
    private ReplayServer replay;
    /**
     * Null until open; the unreadable-parameters test sets it back to null after destroying the
     * screen itself.
     */
    private ActivityController<PlayBackMainActivity> controller;
    private PlayBackMainActivity activity;
    private WhiteBoardView board;
    private SeekBar seekBar;

    @Before
    public void setUp() throws Exception {
        // each test watches from the start at normal speed: no progress or speed kept from another
        CoreUtils.init(RuntimeEnvironment.getApplication());
        CacheData.getInstance().cleanAllCache();
        classroom = new ClassroomServer();
        replay = new ReplayServer(classroom);
        // The replay serves on the classroom's config port. In the recording below, page 00020001
        // shows at 0 s, rectangle s1 at 2 s, Tom's chat at 3 s, page 00020002 at 6 s and line s2
        // at 8 s, which is the timeline the tests check.
        replay.start(ClassroomServer.CONFIG_HTTP_PORT);
        // a whiteboard and two slides; the teacher's video runs the whole 16 s
        replay.record(ROOM, "key81", "Replay lesson", 16)
                .doc("0001", "whiteboard", 1, 1, "")
                .doc("0002", "slides", 2, 2, 350, 200)
                .stream(0, "teacher1", 16, new byte[]{1, 2, 3})
                .page(0, "00020001")
                .shape(2, "00020001", WhiteBoardShapes.rect("00020001", "s1", 10, 10, 50, 40))
                .page(6, "00020002")
                .shape(8, "00020002", WhiteBoardShapes.line("00020002", "s2", 10, 100, 300, 100))
                .chat(3, "Tom", "look at the board");
    }

    @After
    public void tearDown() {
        // Skipped when a test never opened the screen or already destroyed it and cleared the
        // field.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        replay.stop();
        classroom.stop();
    }

    /**
     * p joins the class key, a number, user id 88, the name Lily and a flag with pipes. playMode
     * is 1 here; the offline tests switch it to 2 and give a local path.
     */
    private RoomParams params(String room, String classKey) {
        RoomParams params = new RoomParams();
        params.classId = ClassroomServer.encodeClassId(room);
        params.p = classKey + "|1500000000|88|Lily|1";
        params.customer = "xdf";
        params.sep = "sep1";
        params.playMode = 1;
        return params;
    }

    /** Enters the replay the way the course screens do: RoomUtils starts the screen for a result. */
    private void open(RoomParams params) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RoomUtils.startPlayBackClass(host, params);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(RoomUtils.CLASSSTATUSRESULT, started.requestCode);
        assertEquals(PlayBackMainActivity.class.getName(), started.intent.getComponent().getClassName());
        // board and seekBar are looked up once, and stay valid because the sideways test keeps the
        // same activity instance.
        controller = Robolectric.buildActivity(PlayBackMainActivity.class, started.intent).setup();
        activity = controller.get();
        board = activity.findViewById(R.id.whiteboard_view);
        seekBar = activity.findViewById(R.id.barSeekCtrl);
    }

    private void waitFor(String what, Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call() && System.currentTimeMillis() < end) {
            // the screen's clock runs with real time, so its delayed work (a reconnect in 2 s) comes due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // One last check after the deadline, so a timeout fails with the given text.
        assertTrue(what, condition.call());
    }

    /**
     * Matches against the ids given as shapeID and sharpID by WhiteBoardShapes, here s1 or s2.
     */
    private static boolean shown(String shapeId) {
        for (PaintDataModle data : WhiteBoardView.paintDataList) {
            if (shapeId.equals(data.getSharpID())) {
                return true;
            }
        }
        return false;
    }

    /** Whether view or a view under it shows text. */
    static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text))
            return true;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++)
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text))
                return true;
        return false;
    }

    /**
     * The seek bar's progress is read as the second the replay has reached.
     */
    private int second() {
        return seekBar.getProgress();
    }

    @Test
    public void replayPlaysTheClassWithItsPagesAndShapesAtTheChosenSpeed() throws Exception {
        open(params(ROOM, "key81"));
        // The board has its two slide pages and the loading view is no longer showing.
        waitFor("first slide", () -> board.getAdapter() != null && board.getAdapter().getCount() == 2
                && activity.findViewById(R.id.loadView).getVisibility() != View.VISIBLE, 8000);
        assertEquals(0, board.getCurrentItem());

        // the viewer picks 2.0X in the speed panel
        activity.findViewById(R.id.speed_label).performClick();
        // The speed panel is a PopupWindow, found through the application shadow as the most
        // recent one shown.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        panel.getContentView().findViewById(R.id.radioButton20).performClick();
        assertEquals("2.0X", CacheData.getInstance().getSpeedName());

        // The empty-chat placeholder shows until the first chat line arrives.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutBackNoChat).getVisibility());
        waitFor("rectangle of slide 1", () -> shown("s1"), 6000);
        // the pick re-seeks to the player's second (stored as the progress, one ahead of the bar) and draws the shapes up to it
        assertTrue(CacheData.getInstance().getProgress() >= 2 || second() >= 2);
        assertEquals(0, board.getCurrentItem());
        // the chat of the class comes in at its second
        waitFor("replay chat", () -> activity.findViewById(R.id.layoutBackNoChat).getVisibility() == View.GONE, 4000);
        // Tom's chat line is recorded at 3 s.
        assertTrue(second() >= 3);
        RecyclerView chat = activity.findViewById(R.id.chatshowview).findViewById(R.id.im_content_rc);
        // The list is measured and laid out on every poll, so rows bound since the last poll are
        // searched too.
        waitFor("the chat line's words", () -> {
            chat.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            chat.layout(0, 0, 480, 800);
            return shows(chat, "look at the board");
        }, 2000);
        waitFor("slide 2", () -> board.getCurrentItem() == 1, 6000);
        // The second page is recorded at 6 s, and the line on it at 8 s.
        assertTrue(second() >= 6);
        waitFor("line of slide 2", () -> shown("s2"), 6000);
        assertTrue(second() >= 8);

        // the class plays to its end: the play button comes back
        long start = System.currentTimeMillis();
        waitFor("end of the class", () -> activity.findViewById(R.id.prepare_play_btn).getVisibility() == View.VISIBLE, 8000);
        // 16 s of class at twice the speed took well under 16 s
        assertTrue(System.currentTimeMillis() - start < 8000);
    }

    @Test
    public void seekShowsTheBoardAsItWasAtThatTime() throws Exception {
        open(params(ROOM, "key81"));
        waitFor("first slide", () -> board.getAdapter() != null && board.getAdapter().getCount() == 2
                && activity.findViewById(R.id.loadView).getVisibility() != View.VISIBLE, 8000);
        waitFor("rectangle of slide 1", () -> shown("s1"), 6000);
        assertFalse(shown("s2"));

        // the viewer drags the progress bar to 0:09
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(9);
        drag.onStopTrackingTouch(seekBar);

        waitFor("slide 2 with its line", () -> board.getCurrentItem() == 1 && shown("s2"), 4000);
        // After the seek the board is rebuilt as it stood at 9 s, so the earlier rectangle is
        // shown along with the line.
        assertTrue(shown("s1"));
        assertTrue(second() >= 9);
    }

    @Test
    @Config(application = net.dramevel.KooApplication.class)
    public void offlineReplayPlaysTheClassTheReplayDownloadFetched() throws Exception {
        ApiServer api = StandIn.server();
        // lesson 5101 of the bought course 101 is the recorded class 7101 (course-seed.json); the course area's
        // file host serves it as the replay servers keep it
        ReplayServer.Recording lesson = replay.record("7101", "key71", "开课导学", 20)
                .doc("0001", "whiteboard", 1, 1, "")
                .doc("0002", "slides", 2, 2, 350, 200)
                .stream(0, "v1", 20, new byte[0])
                .page(0, "00020001")
                .shape(4, "00020001", WhiteBoardShapes.rect("00020001", "s1", 10, 10, 50, 40))
                .page(9, "00020002");
        String dir = "/replay/7101/";
        // Keeps the file host's own copy of the class so the finally block can put it back.
        byte[] sample = CourseApi.files.files.get(dir + "7101.new.xml");
        // The host now serves this lesson's download XML, pointed at the host's base URL, together
        // with its two slide images.
        CourseApi.files.put(dir + "7101.new.xml", lesson.downloadXml(CourseApi.files.baseUrl() + dir).getBytes("UTF-8"));
        for (String page : new String[]{"0002/0001.png", "0002/0002.png"}) {
            CourseApi.files.put(dir + page, lesson.files().get(page));
        }
        // Both servers stop before the download, so the replay can only come from the downloaded
        // files.
        replay.stop();
        classroom.stop();

        // the student downloads the lesson, as the course screen's download button does
        String userId = "u" + System.nanoTime();
        StandIn.signIn(api, userId, "101");
        DownloadConfig.downloadBaseUrl = CourseApi.files.baseUrl() + "/replay/";
        DownloadConfig.queryServerUrl = CourseApi.files.baseUrl() + "/replay/";
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "LIVE");
        KLiveDownloadManager manager = KLiveDownloadManager.getInstance(RuntimeEnvironment.getApplication());
        manager.init(userId, root.getAbsolutePath());
        manager.registerGetLiveParamHelper(new LiveParamFetcher());
        // The download id userId + "5101" built here is the one getDownStatusByDownId is polled
        // with below.
        KLiveDownloadEntity download = new KLiveDownloadEntity(5101L, userId, userId + "5101", root.getAbsolutePath() + "/",
                "开课导学", "5101", "1", 101, 101L, 0, 0, 0, "");
        manager.start(false, download);
        try {
            waitFor("download done", () -> manager.getDownStatusByDownId(userId + "5101") == KLiveDownloadParam.DOWN_STATUS_COMPLETE, 20000);

            // and watches it offline
            RoomParams params = params("7101", "0");
            // No user parameters, playMode 2 and the download root as local path make the screen
            // play from disk.
            params.p = null;
            params.playMode = 2;
            params.loaclPlayPath = root.getAbsolutePath();
            open(params);

            waitFor("downloaded slides", () -> board.getAdapter() != null && board.getAdapter().getCount() == 2, 8000);
            waitFor("rectangle of the downloaded slide", () -> shown("s1"), 8000);
            // In this recording the rectangle comes at 4 s and the second page at 9 s.
            assertTrue(second() >= 4);
            waitFor("slide 2", () -> board.getCurrentItem() == 1, 12000);
            assertTrue(second() >= 9);
        } finally {
            // Runs even on failure, because the file host is shared and must serve its own sample
            // again.
            manager.remove(download);
            // the file host is shared: it serves its own sample of the class again
            CourseApi.files.put(dir + "7101.new.xml", sample);
            CourseApi.files.files.remove(dir + "0002/0001.png");
            CourseApi.files.files.remove(dir + "0002/0002.png");
        }
    }

    @Test
    public void fullScreenTurnsTheReplaySidewaysAndItPlaysOn() throws Exception {
        open(params(ROOM, "key81"));
        waitFor("first slide", () -> board.getAdapter() != null && board.getAdapter().getCount() == 2
                && activity.findViewById(R.id.loadView).getVisibility() != View.VISIBLE, 8000);

        activity.findViewById(R.id.switchscreenbtn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // the device turns as asked: the same screen lays itself out sideways and the replay goes on
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertTrue(controller.get() == activity);
        // The second at the moment of turning; the replay must move two seconds on from it while
        // sideways.
        int turned = second();
        waitFor("replay goes on sideways", () -> second() >= turned + 2, 6000);

        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noticesTabShowsTheClassNotices() throws Exception {
        // Published before open, so the replay screen finds both notices when it loads.
        classroom.publishNotice(ROOM, "Homework on page 12");
        classroom.publishNotice(ROOM, "Quiz on Friday");
        open(params(ROOM, "key81"));
        waitFor("first slide", () -> board.getAdapter() != null && board.getAdapter().getCount() == 2, 8000);

        ((RadioGroup) activity.findViewById(R.id.viewtab).findViewById(R.id.radioGroupTab)).getChildAt(2).performClick();

        RecyclerView notices = activity.findViewById(R.id.noticeRecycle);
        waitFor("the notices are listed", () -> notices.getAdapter() != null && notices.getAdapter().getItemCount() == 2
                && activity.findViewById(R.id.layoutBackNoitem).getVisibility() == View.GONE, 4000);
        // The count of child views shows both rows were actually laid out, not just counted by the
        // adapter.
        waitFor("both rows show", () -> notices.getChildCount() == 2, 4000);
    }

    @Test
    public void pauseStopsTheReplayAndPlayGoesOn() throws Exception {
        open(params(ROOM, "key81"));
        waitFor("first slide", () -> board.getAdapter() != null && board.getAdapter().getCount() == 2
                && activity.findViewById(R.id.loadView).getVisibility() != View.VISIBLE, 8000);
        waitFor("one second played", () -> second() >= 1, 4000);

        // The same play button both pauses and resumes.
        activity.findViewById(R.id.play_btn).performClick();
        int paused = second();
        long end = System.currentTimeMillis() + 2500;
        waitFor("paused for 2.5 s", () -> System.currentTimeMillis() >= end, 4000);
        // One second of slack allows for a tick already under way when the pause was pressed.
        assertTrue(second() <= paused + 1);
        // The line is recorded at 8 s, which the paused replay must not reach.
        assertFalse(shown("s2"));

        activity.findViewById(R.id.play_btn).performClick();
        waitFor("replay goes on", () -> second() >= paused + 2, 6000);
    }

    @Test
    public void offlineReplayWithoutDownloadedFilesClosesTheScreen() throws Exception {
        // Both servers are down and room 6363 was never downloaded, so the local replay has
        // nothing to play.
        replay.stop();
        classroom.stop();
        RoomParams params = params("6363", "0");
        params.p = null;
        params.playMode = 2;
        params.loaclPlayPath = new File(RuntimeEnvironment.getApplication().getFilesDir(), "LIVE").getAbsolutePath();
        open(params);

        waitFor("screen closes", () -> activity.isFinishing(), 5000);
        assertEquals(activity.getString(R.string.localPlayerror), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lostLinkReconnectsAndGoesOn() throws Exception {
        open(params(ROOM, "key81"));
        waitFor("first slide", () -> board.getAdapter() != null && board.getAdapter().getCount() == 2, 8000);

        // Dropping the classroom's links makes the screen link again after a delay; replay.plays
        // holds the parameters of each play request in the order they came.
        classroom.dropAll();

        // the screen links again, telling the server it is a reconnect
        waitFor("second link", () -> replay.plays.size() == 2 && "RC".equals(replay.plays.get(1).get("RC")), 8000);
        // Playback has to reach the second page at 6 s after the reconnect.
        waitFor("replay goes on", () -> board.getCurrentItem() == 1, 12000);
    }

    @Test
    public void unreadableUserParametersOpenNoReplayAndDoNotCrash() throws Exception {
        RoomParams params = params(ROOM, "key81");
        // A p without any pipe-separated fields.
        params.p = "key81";
        open(params);
        // Gives the screen 500 ms of looper time to fail; the board must still have no adapter and
        // the screen must not crash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(board.getAdapter() == null);
        // Destroyed here and the field cleared, so tearDown does not destroy the screen a second
        // time.
        controller.pause().stop().destroy();
        controller = null;
    }
}
