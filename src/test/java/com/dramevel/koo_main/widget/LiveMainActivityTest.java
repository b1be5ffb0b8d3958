/*
 * Robolectric tests drive the live class screens end to end against a local ClassroomServer. setUp
 * opens room 4242 with key42. enter starts the class through RoomUtils.startClass, as a host
 * screen would, then builds the screen class that RoomUtils picked. Tests poll server-side state
 * or views through waitFor while advancing the main looper, and entered checks from the server's
 * side that Lily is in the room over a connected link. The controller field holds the last screen
 * started, so tearDown can close it before the server stops.
 */
package com.dramevel.koo_main.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevel.koo_main.R;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import live.ClassroomServer;

/** A student enters a live class the way the course screens start it, against the classroom stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveMainActivityTest {
    /**
     * The same room number is opened in setUp, encoded into the class id by enter and looked up by
     * entered.
     */
    private static final String ROOM = "4242";
    private ClassroomServer server;

    @Before
    public void setUp() throws Exception {
        server = new ClassroomServer();
        // A new server per test, so rooms, users and flags such as chatEnabled or bigClass never
        // carry over between tests.
        server.start(ClassroomServer.CONFIG_HTTP_PORT);
        server.openRoom(ROOM, "key42", "Algebra 1");
    }

    @After
    public void tearDown() {
        // controller is null if a test failed before entering; the isDestroyed check skips screens
        // a test already destroyed itself.
        if (controller != null && !controller.get().isDestroyed())
            controller.pause().stop().destroy(); // the class screen closes, and its links with it, before the next test
        server.stop();
    }

    /**
     * Polls for up to 10 s of real time. Each round advances the main looper 100 ms so posted and
     * delayed UI work runs, then sleeps 20 ms so network threads can progress. The final
     * assertTrue evaluates the condition once more and fails with the given text on timeout.
     */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(what, condition.call());
    }

    /**
     * Set by each enter and by the loop in classWithoutUserParametersOpensWithoutCrashing; it only
     * ever holds the latest screen.
     */
    private ActivityController<? extends Activity> controller;

    /** Starts the class the way the course screens do and returns the screen RoomUtils picked. */
    private Activity enter(int liveType, Class<? extends Activity> expected) {
        // key42 matches the key the room was opened with in setUp, so the login is accepted.
        return enter(liveType, expected, "key42");
    }

    private Activity enter(int liveType, Class<? extends Activity> expected, String classKey) {
        RoomParams params = new RoomParams();
        params.classId = ClassroomServer.encodeClassId(ROOM);
        // The user name Lily inside p is what entered() later matches against the server's login
        // values.
        params.p = classKey + "|1500000000|77|Lily|0";
        params.sep = "sep77";
        params.liveType = liveType;
        // The bare host only records the start intent under Robolectric; nothing is launched until
        // the controller below builds the screen from that intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RoomUtils.startClass(host, params);
        // This takes the recorded intent off the host's queue, and the request code shows it was
        // started for a result.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(RoomUtils.CLASSSTATUSRESULT, started.requestCode);
        Intent intent = started.intent;
        // liveType decides the class: LIVETYPE_NORMALCLASS leads to LiveMainActivity and
        // LIVETYPE_MINICLASS to MiniLiveMainActivity in these tests.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup runs the screen through create, start and resume, which is where it starts linking
        // to the server.
        controller = Robolectric.buildActivity(expected, intent).setup();
        return controller.get();
    }

    /**
     * Each call builds a fresh condition, so a test can pass it to waitFor or call it once for an
     * immediate check.
     */
    private Callable<Boolean> entered(final String userName) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ClassroomServer.Client client : server.getRoom(ROOM).users) {
                    // A client only counts if it has entered, carries the name, still sits in this
                    // room object and has a connected link; after dropAll it is false until the
                    // screen links again.
                    if (client.entered && userName.equals(client.loginValue("UserName")) && client.room == server.getRoom(ROOM)
                            && client.link.isConnected()) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Reads the adapter's item count, which needs no layout, unlike chatShows which has to find
     * the row views.
     */
    private static int chatCount(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.ImChatShowView_view).findViewById(R.id.im_content_rc);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void studentJoinsTheRoom() throws Exception {
        final Activity activity = enter(RoomParams.LIVETYPE_NORMALCLASS, LiveMainActivity.class);

        waitFor("Lily entered the room", entered("Lily"));
        final TextView title = activity.findViewById(R.id.livetopbar_view).findViewById(R.id.title_tv);
        final TextView userNum = activity.findViewById(R.id.liveDetail_view).findViewById(R.id.usernum_tv);
        waitFor("the room title and the number online are shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title comes from the name the room was opened with in setUp.
                return "Algebra 1".equals(title.getText().toString()) && "在线2人".equals(userNum.getText().toString());
            }
        });
    }

    /** A minute in, the floating name mark makes its first move over the class, and the class goes on. */
    @Test
    public void classGoesOnWhenTheFloatingMarkFirstMoves() throws Exception {
        Activity activity = enter(RoomParams.LIVETYPE_NORMALCLASS, LiveMainActivity.class);
        waitFor("Lily entered the room", entered("Lily"));

        // Advances the main looper's clock 61 s in one step, so everything the screen posted up to
        // a minute ahead runs at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(activity.isFinishing());
        assertTrue(entered("Lily").call());
    }

    @Test
    public void chatGoesBothWays() throws Exception {
        final Activity activity = enter(RoomParams.LIVETYPE_NORMALCLASS, LiveMainActivity.class);
        waitFor("Lily entered the room", entered("Lily"));
        // Tom's callbacks run on the chat client's threads while waitFor iterates on the test
        // thread, so a copy-on-write list avoids concurrent modification.
        final List<String> tomReceived = new CopyOnWriteArrayList<>();
        // A second user, 88, connects straight to the server's RTMP port under ChatServer, with
        // the same room key and encoded class id as Lily.
        final ChatConnectClient tom = (ChatConnectClient) ChatConnectClient.builder()
                .address("127.0.0.1", server.getRtmpPort(), "ChatServer")
                .param("UserInfo", "key42|koo|1500000000|88|" + ClassroomServer.encodeClassId(ROOM))
                .connectMsg(new IConnectChatMsg() {
                    @Override
                    public void chatMsg(String nickName, String fromId, String msgType, String msgTxt, int accountType, String ext) {
                        tomReceived.add(nickName + ":" + msgTxt);
                    }

                    @Override
                    public void chatLoginSuccess() {
                        tomReceived.add("login");
                    }

                    @Override
                    public void chatLoginError() {
                    }
                }).build();
        tom.connect();
        waitFor("Tom logged in to chat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tomReceived.contains("login");
            }
        });
        // Taken after Tom logged in, because the list may already hold entries such as notices.
        final int before = chatCount(activity);

        EditText input = activity.findViewById(R.id.im_input_ed);
        input.setText("hello class");
        // Sending through the editor action takes the same path as the keyboard's send key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);

        waitFor("Tom got Lily's message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String message : tomReceived) {
                    // Tom's callback records nickName:msgTxt, so Lily's message shows up as an
                    // entry beginning "Lily:".
                    if (message.startsWith("Lily:") && message.contains("hello class")) {
                        return true;
                    }
                }
                return false;
            }
        });
        tom.ClientInvokeSend("hi Lily", "88", "Tom", 0, 0);
        waitFor("Lily's chat list shows both messages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two more entries: Lily's own message and Tom's reply. The >= tolerates any other
                // entries that arrive meanwhile.
                return chatCount(activity) >= before + 2;
            }
        });
        // Closes Tom's link before tearDown stops the server.
        tom.release();
    }

    @Test
    public void roomWithChatClosedOpens() throws Exception {
        // Set before entering, so the room reports chat closed as Lily logs in.
        server.getRoom(ROOM).chatEnabled = false;
        final Activity activity = enter(RoomParams.LIVETYPE_NORMALCLASS, LiveMainActivity.class);
        waitFor("Lily entered the room", entered("Lily"));
        // With chat closed, the list holds exactly one entry.
        waitFor("the chat-closed notice", () -> chatCount(activity) == 1);
        // the tool bar draws its chat button in the closed state, under its name
        android.widget.GridView tools = activity.findViewById(R.id.livetools_view).findViewById(R.id.tools_gridview);
        // Position 3 is the fourth tool cell; passing a null convertView builds a fresh cell, so
        // no layout pass is needed.
        View chat = tools.getAdapter().getView(3, null, tools);
        assertEquals(activity.getString(R.string.chatBtn), ((TextView) chat.findViewById(R.id.bottombtn_name)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void teacherNoticeIsShown() throws Exception {
        Activity activity = enter(RoomParams.LIVETYPE_NORMALCLASS, LiveMainActivity.class);
        waitFor("Lily entered the room", entered("Lily"));
        final View notice = activity.findViewById(R.id.topnews_view);
        // The notice bar stays hidden until a notice arrives.
        assertEquals(View.GONE, notice.getVisibility());

        server.publishNotice(ROOM, "Homework on page 12");

        waitFor("the notice bar shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notice.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void praiseCountIsShown() throws Exception {
        Activity activity = enter(RoomParams.LIVETYPE_NORMALCLASS, LiveMainActivity.class);
        waitFor("Lily entered the room", entered("Lily"));
        final TextView count = activity.findViewById(R.id.praise_view).findViewById(R.id.praise_num_tv);

        // Tom (user 88) praised: the room tells everybody his name, his id and the count.
        server.broadcast(server.getRoom(ROOM), "roomproxy", "PraiseBC", "Tom", "88", "5");

        waitFor("the praise counter shows the count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "5".equals(count.getText().toString());
            }
        });
    }

    @Test
    public void tappingPraiseCountsForTheTeacher() throws Exception {
        Activity activity = enter(RoomParams.LIVETYPE_NORMALCLASS, LiveMainActivity.class);
        waitFor("Lily entered the room", entered("Lily"));
        final TextView count = activity.findViewById(R.id.praise_view).findViewById(R.id.praise_num_tv);
        // the room told the screen its teacher before the number online, which comes last
        final TextView userNum = activity.findViewById(R.id.liveDetail_view).findViewById(R.id.usernum_tv);
        // Waiting for the number online ensures the screen already knows its teacher, so the
        // praise tap has someone to count for.
        waitFor("the number online is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "在线2人".equals(userNum.getText().toString());
            }
        });

        activity.findViewById(R.id.praise_view).performClick();

        waitFor("the room counted Lily's praise and the counter shows it", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both sides must agree: the server counted one praise and the screen shows 1.
                return server.getRoom(ROOM).praiseCount == 1 && "1".equals(count.getText().toString());
            }
        });
    }

    @Test
    public void switchingLinePlaysFromTheOtherMediaServer() throws Exception {
        // A second media host gives the line dialog two entries, one per host.
        server.mediaHosts.add("127.0.0.2");
        final Activity activity = enter(RoomParams.LIVETYPE_NORMALCLASS, LiveMainActivity.class);
        waitFor("Lily entered the room", entered("Lily"));
        waitFor("the teacher's video plays on line 1", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // curPlayUrl is private and read by reflection. The cast to Object makes
                // String.valueOf turn null into "null", which fails startsWith until a stream
                // starts.
                return String.valueOf((Object) ReflectionHelpers.getField(activity, "curPlayUrl")).startsWith("rtmp://127.0.0.1:");
            }
        });

        activity.findViewById(R.id.liveDetail_view).findViewById(R.id.switchline_ll).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView lines = dialog.findViewById(R.id.linelist);
        assertEquals(2, lines.getAdapter().getCount());
        // Position 1 is the second line, the one on 127.0.0.2.
        lines.performItemClick(null, 1, 1);

        waitFor("the video plays on line 2", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf((Object) ReflectionHelpers.getField(activity, "curPlayUrl")).startsWith("rtmp://127.0.0.2:");
            }
        });
    }

    @Test
    public void fullScreenTurnsTheClassSidewaysAndBackReturns() throws Exception {
        Activity activity = enter(RoomParams.LIVETYPE_NORMALCLASS, LiveMainActivity.class);
        waitFor("Lily entered the room", entered("Lily"));
        // The barrage view is invisible in portrait and only shows once the screen lays out
        // sideways.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.barrage_View).getVisibility());

        activity.findViewById(R.id.livetopbar_view).findViewById(R.id.fullScreen_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // the device turns as asked: the same screen lays itself out sideways, still in the room
        RuntimeEnvironment.setQualifiers("+land");
        // The configuration change goes to the running controller; the identity check below shows
        // the screen handled it itself instead of being recreated.
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertTrue(controller.get() == activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.barrage_View).getVisibility());
        assertTrue(entered("Lily").call());

        // Back from landscape returns to portrait and keeps the class open instead of finishing.
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lostLinkReconnects() throws Exception {
        enter(RoomParams.LIVETYPE_NORMALCLASS, LiveMainActivity.class);
        waitFor("Lily entered the room", entered("Lily"));

        // Cuts every link at once. The immediate check proves the link really dropped before the
        // wait for the reconnect.
        server.dropAll();
        assertFalse(entered("Lily").call());

        waitFor("Lily is back in the room", entered("Lily"));
    }

    @Test
    public void kickedStudentLeaves() throws Exception {
        final Activity activity = enter(RoomParams.LIVETYPE_NORMALCLASS, LiveMainActivity.class);
        waitFor("Lily entered the room", entered("Lily"));

        server.kick(ROOM, "Lily");

        waitFor("the class screen closes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void leavingReturnsUserExitAndLeavesTheRoom() throws Exception {
        Activity activity = enter(RoomParams.LIVETYPE_NORMALCLASS, LiveMainActivity.class);
        waitFor("Lily entered the room", entered("Lily"));

        // The top bar's left button leaves the class and sets the result code that RoomUtils'
        // caller receives.
        activity.findViewById(R.id.topBar_left_btn).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(RoomUtils.ClassStatus.UserExitClass.ordinal(), shadowOf(activity).getResultCode());
        // The links close with the screen, so it is destroyed here before waiting for Lily to
        // leave the room.
        controller.pause().stop().destroy();
        waitFor("Lily left the room", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !entered("Lily").call();
            }
        });
    }

    @Test
    public void bigClassJoins() throws Exception {
        // Set before entering, so the room tells the screen it is a big class as Lily logs in.
        server.getRoom(ROOM).bigClass = true;

        enter(RoomParams.LIVETYPE_NORMALCLASS, LiveMainActivity.class);

        waitFor("Lily entered the big class", entered("Lily"));
    }

    @Test
    public void refusedBigClassLoginClosesTheScreen() throws Exception {
        server.getRoom(ROOM).bigClass = true;

        // "stolen" differs from the room's key42, so the server refuses the login.
        final Activity activity = enter(RoomParams.LIVETYPE_NORMALCLASS, LiveMainActivity.class, "stolen");

        waitFor("the class screen closes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertFalse(entered("Lily").call());
    }

    @Test
    public void smallClassJoins() throws Exception {
        enter(RoomParams.LIVETYPE_MINICLASS, MiniLiveMainActivity.class);

        waitFor("Lily entered the small class", entered("Lily"));
        for (ClassroomServer.Client client : server.getRoom(ROOM).users) {
            if (client.entered) {
                // Checks every entered client, which here is Lily alone, for the small-class
                // client type.
                assertEquals("80", client.loginValue("ClientType"));
            }
        }
    }

    @Test
    public void smallClassLostLinkReconnects() throws Exception {
        enter(RoomParams.LIVETYPE_MINICLASS, MiniLiveMainActivity.class);
        waitFor("Lily entered the small class", entered("Lily"));

        // Same drop and reconnect as lostLinkReconnects, but through the small-class screen.
        server.dropAll();
        assertFalse(entered("Lily").call());

        waitFor("Lily is back in the small class", entered("Lily"));
    }

    @Test
    public void smallClassPlaysTheTeacherAndLeaves() throws Exception {
        final Activity activity = enter(RoomParams.LIVETYPE_MINICLASS, MiniLiveMainActivity.class);
        // the teacher (user 1) plays his media index 0 from the media line
        waitFor("the teacher's video plays", () -> String.valueOf((Object) ReflectionHelpers.getField(activity, "curPlayUrl"))
                .matches("rtmp://127\\.0\\.0\\.1:\\d+/mediaserver/liveV10"));

        // In the small class the left button sits inside the top bar view, so it is looked up
        // there.
        activity.findViewById(R.id.livetopbar_view).findViewById(R.id.topBar_left_btn).performClick();

        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        waitFor("Lily left the small class", () -> !entered("Lily").call());
    }

    @Test
    public void emojiPanelOpensAtOneTapAfterTheChatInputClosed() throws Exception {
        Activity activity = enter(RoomParams.LIVETYPE_NORMALCLASS, LiveMainActivity.class);
        waitFor("Lily entered the room", entered("Lily"));
        View emoji = activity.findViewById(R.id.im_input_emoj);
        View panel = activity.findViewById(R.id.im_emoj);
        emoji.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        // a touch on the chat list closes the input, its emoji panel with it
        activity.findViewById(R.id.im_content_rc).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, panel.getVisibility());

        // A second tap has to open the panel again without first being spent on closing it.
        emoji.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void bigClassLeavesTheRoomWhenTheScreenCloses() throws Exception {
        // The big-class variant of leaving: the room must lose Lily once the screen is destroyed.
        server.getRoom(ROOM).bigClass = true;
        Activity activity = enter(RoomParams.LIVETYPE_NORMALCLASS, LiveMainActivity.class);
        waitFor("Lily entered the big class", entered("Lily"));

        activity.findViewById(R.id.topBar_left_btn).performClick();
        controller.pause().stop().destroy();
        waitFor("Lily left the big class", () -> !entered("Lily").call());
    }

    /**
     * Returns Lily's entered client, or null if she is not in the room. Tests use it to send
     * server calls down her link.
     */
    private ClassroomServer.Client lily() {
        for (ClassroomServer.Client client : server.getRoom(ROOM).users) {
            if (client.entered && "Lily".equals(client.loginValue("UserName"))) {
                return client;
            }
        }
        return null;
    }

    @Test
    public void classWithoutUserParametersOpensWithoutCrashing() throws Exception {
        // Runs both live types, each without p, and destroys each screen before the next is built.
        for (int liveType : new int[]{RoomParams.LIVETYPE_NORMALCLASS, RoomParams.LIVETYPE_MINICLASS}) {
            RoomParams params = new RoomParams();
            params.classId = ClassroomServer.encodeClassId(ROOM);
            params.sep = "sep77";
            params.liveType = liveType;
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            RoomUtils.startClass(host, params);
            Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
            // The screen class is read from the intent, since each liveType starts a different
            // one.
            controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();

            // Without user parameters the screen must open and not enter the room.
            assertFalse(entered("Lily").call());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void smallClassTeacherTurnsOnlyHisMicOnAndIsHeard() throws Exception {
        // The teacher starts with mic and camera off, so no stream plays at first and curPlayUrl
        // stays null.
        server.getRoom(ROOM).teacher.put("SpeakStatus", "0");
        server.getRoom(ROOM).teacher.put("OpenCameraStatus", "0");
        final Activity activity = enter(RoomParams.LIVETYPE_MINICLASS, MiniLiveMainActivity.class);
        waitFor("Lily entered the small class", entered("Lily"));
        assertEquals(null, ReflectionHelpers.getField(activity, "curPlayUrl"));

        // the teacher (user 1, media index 0) speaks with his camera off
        lily().call("NotifySpeakStatusRs", "1", "teacher", "0", "0", "1", "1");
        waitFor("the teacher's stream plays", () -> String.valueOf((Object) ReflectionHelpers.getField(activity, "curPlayUrl"))
                .matches("rtmp://127\\.0\\.0\\.1:\\d+/mediaserver/liveV10"));
    }

    @Test
    public void smallClassTeacherClosesTheCameraAndMicBeforeTheStudentPushed() throws Exception {
        final Activity activity = enter(RoomParams.LIVETYPE_MINICLASS, MiniLiveMainActivity.class);
        waitFor("Lily entered the small class", entered("Lily"));

        // The two calls differ only in their second argument, and the wait below expects one chat
        // note for each.
        lily().call("OpenStudentMediaRs", "2", "1", "0");
        lily().call("OpenStudentMediaRs", "2", "0", "0");
        waitFor("the teacher's two notes show in the chat", () -> chatShows(activity, activity.getString(R.string.tea_close_camera_tip))
                && chatShows(activity, activity.getString(R.string.tea_close_mic_tip)));
    }

    /**
     * The list is measured and laid out at 480 by 1600 before each search, because a RecyclerView
     * only creates row views during layout and shows can only search views that exist.
     */
    private static boolean chatShows(Activity activity, String text) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.ImChatShowView_view).findViewById(R.id.im_content_rc);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return PlayBackMainActivityTest.shows(list, text);
    }
}
