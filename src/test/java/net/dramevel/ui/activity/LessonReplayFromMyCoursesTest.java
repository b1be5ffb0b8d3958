package net.dramevel.ui.activity;

import android.content.Intent;
import android.view.View;

import com.dramevel.koo_main.cache.CacheData;
import com.dramevel.koo_main.driver.WhiteBoardShapes;
import com.dramevel.koo_main.widget.PlayBackMainActivity;
import com.example.whiteboard.view.WhiteBoardView;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import live.ClassroomServer;
import replay.ReplayServer;
import unnamed.CoreUtils;

import static net.dramevel.ui.activity.MyCourses.enterButton;
import static net.dramevel.ui.activity.MyCourses.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** From My courses a student taps a finished lesson and its replay plays. */
@RunWith(RobolectricTestRunner.class)
public class LessonReplayFromMyCoursesTest {
    private ClassroomServer classroom;
    private ReplayServer replay;
    private ActivityController<PlayBackMainActivity> player;

    @Before
    public void setUp() throws Exception {
        String userId = MyCourses.student("r");
        KooApplication.initLiveDownload();
        CoreUtils.init(RuntimeEnvironment.getApplication());
        CacheData.getInstance().cleanAllCache();
        // lesson 5101 of course 101 ended two days ago; its replay is the recorded class 7101 (course-seed.json)
        classroom = new ClassroomServer();
        replay = new ReplayServer(classroom);
        replay.start(ClassroomServer.CONFIG_HTTP_PORT);
        replay.record("7101", userId, "开课导学", 12)
                .doc("0001", "whiteboard", 1, 1, "")
                .doc("0002", "slides", 2, 2, 350, 200)
                .stream(0, "teacher1", 12, new byte[]{1, 2, 3})
                .page(0, "00020001")
                .shape(1, "00020001", WhiteBoardShapes.rect("00020001", "s1", 10, 10, 50, 40));
    }

    @After
    public void tearDown() {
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
        StandIn.waitFor(() -> find(detail.getWindow().getDecorView(), "开课导学") != null);

        enterButton(detail, "开课导学").performClick();

        final Intent[] started = new Intent[1];
        StandIn.waitFor(() -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(PlayBackMainActivity.class.getName(), started[0].getComponent().getClassName());
        player = Robolectric.buildActivity(PlayBackMainActivity.class, started[0]).setup();
        final WhiteBoardView board = player.get().findViewById(R.id.whiteboard_view);
        StandIn.waitFor(() -> board.getAdapter() != null && board.getAdapter().getCount() == 2
                && board.getCurrentItem() == 0
                && player.get().findViewById(R.id.loadView).getVisibility() != View.VISIBLE);
    }
}
