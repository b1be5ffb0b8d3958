package net.dramevel.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dramevel.koo_main.widget.LiveMainActivity;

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

import static net.dramevel.ui.activity.MyCourses.enterButton;
import static net.dramevel.ui.activity.MyCourses.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** From My courses a student taps the lesson that is live now, sits in its classroom and chats there. */
@RunWith(RobolectricTestRunner.class)
public class LessonLiveFromMyCoursesTest {
    private ClassroomServer classroom;
    private ActivityController<LiveMainActivity> room;

    @Before
    public void setUp() throws Exception {
        String userId = MyCourses.student("e");
        KooApplication.initLiveDownload();
        // lesson 5102 of course 101 is live now (course-seed.json); its room keys the student by his user id
        classroom = new ClassroomServer();
        classroom.start(ClassroomServer.CONFIG_HTTP_PORT);
        classroom.openRoom("5102", userId, "第一讲 词汇");
    }

    @After
    public void tearDown() {
        if (room != null)
            room.pause().stop().destroy();
        classroom.stop();
    }

    @Test
    public void liveLessonOpensItsClassroom() {
        enterLiveLesson();
        final TextView title = room.get().findViewById(com.dramevel.koo_main.R.id.livetopbar_view)
                .findViewById(com.dramevel.koo_main.R.id.title_tv);
        final TextView online = room.get().findViewById(com.dramevel.koo_main.R.id.liveDetail_view)
                .findViewById(com.dramevel.koo_main.R.id.usernum_tv);
        StandIn.waitFor(() -> "第一讲 词汇".equals(title.getText().toString())
                && online.getText().toString().matches("在线\\d+人"));
    }

    @Test
    public void chatLineComesBack() {
        enterLiveLesson();
        final ClassroomServer.Room lesson = classroom.getRoom("5102");
        StandIn.waitFor(() -> lesson.users.stream().anyMatch(c -> "ChatServer".equals(c.app)));
        final RecyclerView chat = room.get().findViewById(com.dramevel.koo_main.R.id.ImChatShowView_view)
                .findViewById(com.dramevel.koo_main.R.id.im_content_rc);

        EditText input = room.get().findViewById(com.dramevel.koo_main.R.id.im_input_ed);
        input.setText("老师好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);

        // the list has no height in this host's window: give it one so that its rows are bound
        StandIn.waitFor(() -> {
            chat.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            chat.layout(0, 0, 480, 800);
            return find(chat, "老师好") != null;
        });
    }

    /** The main screen, behind the classroom, opens the teacher evaluation and uploads the study record. */
    @Test
    public void evaluationOpensAndTheTimeInClassIsUploaded() {
        net.dramevel.stub.ApiServer server = StandIn.server();
        final com.google.gson.JsonObject user = server.users.get(unnamed.AppPreferences.getUserId());
        unnamed.AppPreferences.setMakeUrl(server.baseUrl() + "/h5/evaluation?");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).getNextStartedActivity();
        enterLiveLesson();
        StandIn.waitFor(() -> classroom.getRoom("5102").users.stream().anyMatch(c -> c.entered));
        // the screen has the room's answer (the lesson is live, so its time in class is being counted)
        final TextView status = room.get().findViewById(com.dramevel.koo_main.R.id.liveDetail_view)
                .findViewById(com.dramevel.koo_main.R.id.classtype);
        StandIn.waitFor(() -> "直播中".equals(status.getText().toString()));

        android.widget.GridView tools = room.get().findViewById(com.dramevel.koo_main.R.id.livetools_view)
                .findViewById(com.dramevel.koo_main.R.id.tools_gridview);
        int evaluate = 0;
        while (!((com.dramevel.koo_main.adapter.LiveToolsGridViewAdapter) tools.getAdapter()).isPingJiaBtn(evaluate))
            evaluate++;
        tools.performItemClick(null, evaluate, evaluate);
        final Intent[] web = new Intent[1];
        StandIn.waitFor(() -> (web[0] = shadowOf(main.get()).getNextStartedActivity()) != null);
        assertEquals(server.baseUrl() + "/h5/evaluation?productId=101&liveGroupId=1&liveId=5102&sid=" + unnamed.AppPreferences.getSid(),
                web[0].getBundleExtra("budle").getString("intent_key_url"));

        // leaving reports the time in class; the main screen stores and uploads it for the lesson
        room.pause().stop().destroy();
        room = null;
        StandIn.waitFor(() -> user.has("lessonProgress") && user.getAsJsonObject("lessonProgress").has("5102"));
        main.pause().stop().destroy();
    }

    /** From the course's lessons the student taps the live one; its classroom screen starts. */
    private void enterLiveLesson() {
        final MyCourseDetailActivity detail = Robolectric.buildActivity(MyCourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCourseDetailActivity.class)
                        .putExtra("course_detail_id", "101")).setup().get();
        StandIn.waitFor(() -> find(detail.getWindow().getDecorView(), "第一讲 词汇") != null);

        enterButton(detail, "第一讲 词汇").performClick();

        final Intent[] started = new Intent[1];
        StandIn.waitFor(() -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(LiveMainActivity.class.getName(), started[0].getComponent().getClassName());
        room = Robolectric.buildActivity(LiveMainActivity.class, started[0]).setup();
    }
}
