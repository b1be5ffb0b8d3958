/*
 * Integration tests that connect a PlayBackConnectClient over loopback to local classroom and
 * replay servers. A dynamic proxy implements both callback interfaces and records each call as
 * "name:[args]"; tests poll that record while idling the Robolectric main looper so callbacks
 * posted there run. Cases cover a full replay load with an on-demand shape request, a recording
 * with status "0", and a dropped link.
 */
package com.dramevel.koo_main.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dramevel.koo_rtmpt.PlayBackConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectPlayBackMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import live.ClassroomServer;
import replay.ReplayServer;

/** The replay link: playNew brings the recording, shapes come on request, and its error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReplayConnectTest {
    private ClassroomServer classroom;
    private ReplayServer replay;
    private PlayBackConnectClient client;

    private static class Recorder implements InvocationHandler {
        final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // deepToString renders list arguments by their contents, as in
            // "shapeIndex:[[00010001]]"; every call returns null.
            calls.add(method.getName() + ":" + (args == null ? "" : Arrays.deepToString(args)));
            return null;
        }

        String find(String prefix) {
            for (String call : calls) {
                if (call.startsWith(prefix)) {
                    return call;
                }
            }
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        classroom = new ClassroomServer();
        replay = new ReplayServer(classroom);
        replay.start();
        // Registers a 120 s recording under the room id and key later given to connect: one
        // document, a stream from 0 s, pages at 0 and 60 s, rectangle s1 at 5 s on the first page
        // and a cut from 30 to 40 s.
        replay.record("5151", "key51", "Geometry replay", 120)
                .doc("0001", "Triangles", 2, 3, "http://127.0.0.1/docs/0001/xxxx.png")
                .stream(0, "teacher1", 120, new byte[]{1})
                .page(0, "00010001")
                .page(60, "00010002")
                .shape(5, "00010001", WhiteBoardShapes.rect("00010001", "s1", 10, 10, 50, 40))
                .cut(30, 40);
    }

    @After
    public void tearDown() {
        // client stays null if a test failed before connecting.
        if (client != null) {
            client.release();
        }
        replay.stop();
        classroom.stop();
    }

    private Recorder connect(String room, String classKey) {
        Recorder recorder = new Recorder();
        // One proxy serves both interfaces, so messages and errors land in a single ordered log.
        Object callback = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IConnectPlayBackMsg.class, IConnectError.class}, recorder);
        // Points the client at the classroom server's RTMP port with app "vod"; UserInfo joins the
        // class key, fixed fields and the encoded room id with "|".
        client = (PlayBackConnectClient) PlayBackConnectClient.builder()
                .address("127.0.0.1", classroom.getRtmpPort(), "vod")
                .param("ClassID", room)
                .param("UserDBID", "88")
                .param("userType", "0")
                .param("ClientType", "3")
                .param("UserInfo", classKey + "|koo|1500000000|88|" + ClassroomServer.encodeClassId(room))
                .param("UserName", "Lily")
                .encrypted(false)
                .connectMsg((IConnectPlayBackMsg) callback)
                .error((IConnectError) callback)
                .build();
        client.connect();
        return recorder;
    }

    private static String waitFor(Recorder recorder, String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Idles the main looper on every pass so callbacks posted to it are delivered, giving up
        // after 5 s.
        while (recorder.find(prefix) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no " + prefix + " in " + recorder.calls, recorder.find(prefix) != null);
        return recorder.find(prefix);
    }

    @Test
    public void playNewBringsTheRecordingAndShapesComeOnRequest() throws Exception {
        Recorder recorder = connect("5151", "key51");

        // The other calls are checked only after playBackInfo arrives, so they must all come
        // before it.
        waitFor(recorder, "playBackInfo");
        assertEquals("initRecord:[120, 2015-08-25 00:00:00]", recorder.find("initRecord"));
        assertEquals("roomInfo:[Geometry replay]", recorder.find("roomInfo"));
        assertTrue(recorder.find("getDocsAll").contains("DocID=0001"));
        // Only the first page appears, the one page given a shape in setUp.
        assertEquals("shapeIndex:[[00010001]]", recorder.find("shapeIndex"));
        assertTrue(recorder.find("playbackCutData").contains("startTime=\"30\" endTime=\"40\""));
        assertTrue(recorder.find("playBackInfo").contains("pageId=00010002"));

        client.getShapeByPage("00010001");
        String shapes = waitFor(recorder, "onShapeRs");
        // The answer carries the page id, then a list of shape maps that includes s1.
        assertTrue(shapes, shapes.startsWith("onShapeRs:[00010001, [{"));
        assertTrue(shapes.contains("sharpID=s1"));
    }

    @Test
    public void noReplayDataIsAnError() throws Exception {
        // A recording with status "0" must lead to error -1 "playerr" and no initRecord.
        replay.record("5252", "key52", "Not ready", 60).status = "0";
        Recorder recorder = connect("5252", "key52");

        waitFor(recorder, "onError:[-1, playerr]");
        assertTrue(recorder.find("initRecord") == null);
    }

    @Test
    public void lostLinkIsReported() throws Exception {
        Recorder recorder = connect("5151", "key51");
        waitFor(recorder, "playBackInfo");

        // Drops every connection on the server side; the client must then report error -1
        // "Exception".
        classroom.dropAll();

        waitFor(recorder, "onError:[-1, Exception]");
    }
}
