/*
 * Connects the app's rtmp clients to a local ClassroomServer and checks the callbacks they fire
 * for room chat, chat history sent to late joiners, and logins refused for a wrong class key. Each
 * test builds clients through the builders, registers them in a shared list, and calls connect.
 * Callback interfaces are stood in for by dynamic proxies that log every call into a Recorder. The
 * test then polls that log until an expected call prefix appears. setUp must start the server and
 * open the room before any client connects, and tearDown releases every registered client before
 * stopping the server.
 */
package com.dramevel.koo_rtmpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectLiveMsg;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;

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

/** Chat over the classroom link (ChatBC), history for late comers and refused logins, through the app's rtmp clients. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveConnectClientTest {
    /**
     * The same room id is used to open the room, as the ClassID parameter and, encoded, as the
     * last UserInfo field, so it must change in all three together.
     */
    private static final String ROOM = "4242";
    private ClassroomServer server;
    /**
     * Every client built by a test is added here before connect, so tearDown releases it even when
     * an assertion fails midway.
     */
    private final List<BaseConnectClient> clients = new CopyOnWriteArrayList<>();

    /** Records every callback as "name:arg,arg". */
    private static class Recorder implements InvocationHandler {
        /**
         * Calls are added from whatever thread fires the callback and read by the polling test
         * thread; a copy-on-write list gives each read a stable snapshot.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // For example, chatMsg("Lily", 1000, 0, "hello class", 0) is logged as "chatMsg:[Lily,
            // 1000, 0, hello class, 0]", while a no-argument callback such as onSuccess becomes
            // "onSuccess:"; returning null suits void callbacks.
            calls.add(method.getName() + ":" + (args == null ? "" : Arrays.toString(args)));
            return null;
        }

        /**
         * A prefix match lets a test pin the leading arguments and ignore the rest, as "userIn:[0,
         * 1001, Tom" does.
         */
        boolean has(String prefix) {
            for (String call : calls) {
                if (call.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Recorder recorder) {
        // The proxy implements IConnectError as well as the requested type, so one object can be
        // cast and passed to both connectMsg and error, and both kinds of call land in the same
        // Recorder.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type, IConnectError.class}, recorder);
    }

    @Before
    public void setUp() throws Exception {
        server = new ClassroomServer();
        server.start();
        server.openRoom(ROOM, "key42", "Algebra 1");
    }

    @After
    public void tearDown() {
        for (BaseConnectClient client : clients) {
            client.release();
        }
        server.stop();
    }

    /**
     * Targets the roomproxy application with UserInfo fields joined by '|'; connect returns before
     * any callback arrives, so callers must waitFor the result.
     */
    private LiveConnectClient join(String userName, String classKey, Recorder recorder) {
        IConnectLiveMsg callback = proxy(IConnectLiveMsg.class, recorder);
        LiveConnectClient client = (LiveConnectClient) LiveConnectClient.builder()
                .address("127.0.0.1", server.getRtmpPort(), "roomproxy")
                .param("ClassID", ROOM)
                .param("UserDBID", "77")
                .param("UserType", "0")
                .param("ClientType", "3")
                .param("UserInfo", classKey + "|koo|1500000000|77|" + ClassroomServer.encodeClassId(ROOM))
                .param("UserName", userName)
                .encrypted(true)
                .connectMsg(callback)
                .error((IConnectError) callback)
                .build();
        clients.add(client);
        client.connect();
        return client;
    }

    /**
     * Polls for up to 5000 ms, idling Robolectric's paused main looper on each pass so callbacks
     * posted to the main thread actually run; on timeout the failure message lists every recorded
     * call.
     */
    private static void waitFor(Recorder recorder, String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!recorder.has(prefix) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no " + prefix + " in " + recorder.calls, recorder.has(prefix));
    }

    @Test
    public void chatReachesEveryone() throws Exception {
        Recorder lily = new Recorder();
        Recorder tom = new Recorder();
        LiveConnectClient lilyClient = join("Lily", "key42", lily);
        waitFor(lily, "roomInfo");
        // Tom joins only after Lily has roomInfo, so Lily is already in the room and must receive
        // userIn for him.
        join("Tom", "key42", tom);
        waitFor(tom, "roomInfo");
        waitFor(lily, "userIn:[0, 1001, Tom");

        // The sender is expected to receive her own message back, with the same arguments Tom
        // gets.
        lilyClient.ClientInvokeSend("hello class", 0);

        waitFor(tom, "chatMsg:[Lily, 1000, 0, hello class, 0");
        waitFor(lily, "chatMsg:[Lily, 1000, 0, hello class, 0");
    }

    @Test
    public void historyReachesLateComers() throws Exception {
        Recorder lily = new Recorder();
        LiveConnectClient lilyClient = join("Lily", "key42", lily);
        waitFor(lily, "roomInfo");
        lilyClient.ClientInvokeSend("first", 0);
        // Waiting for Lily's own echo means the server has handled the message before Tom joins,
        // so Tom must receive it through chatHistoryMsg instead.
        waitFor(lily, "chatMsg:");

        Recorder tom = new Recorder();
        join("Tom", "key42", tom);
        waitFor(tom, "chatHistoryMsg:[Lily, -111666, 0, first");
    }

    @Test
    public void wrongClassKeyIsRefused() throws Exception {
        Recorder student = new Recorder();
        join("Lily", "stolen", student);

        // The refusal arrives through the IConnectError side of the proxy; classEnter is checked
        // only once onError is seen.
        waitFor(student, "onError:[-1, Exception]");
        assertTrue(!student.has("classEnter"));
    }

    @Test
    public void chatServerRefusesWrongKey() throws Exception {
        Recorder refused = new Recorder();
        chat(refused, "stolen");
        waitFor(refused, "chatLoginError");
    }

    @Test
    public void chatClientReportsConnectSuccess() throws Exception {
        Recorder recorder = new Recorder();
        // This client registers a success callback and no error callback, and the test passes once
        // onSuccess is recorded.
        ChatConnectClient client = (ChatConnectClient) ChatConnectClient.builder()
                .address("127.0.0.1", server.getRtmpPort(), "ChatServer")
                .param("UserInfo", "key42|koo|1500000000|77|" + ClassroomServer.encodeClassId(ROOM))
                .param("UserName", "Lily")
                .connectMsg(proxy(IConnectChatMsg.class, recorder))
                .success(proxy(IConnectSuccess.class, recorder))
                .build();
        clients.add(client);
        client.connect();
        waitFor(recorder, "onSuccess");
    }

    private ChatConnectClient chat(Recorder recorder, String classKey) {
        IConnectChatMsg callback = proxy(IConnectChatMsg.class, recorder);
        ChatConnectClient client = (ChatConnectClient) ChatConnectClient.builder()
                .address("127.0.0.1", server.getRtmpPort(), "ChatServer")
                .param("UserInfo", classKey + "|koo|1500000000|77|" + ClassroomServer.encodeClassId(ROOM))
                .param("UserName", "Lily")
                .connectMsg(callback)
                .error((IConnectError) callback)
                .build();
        // build() returns the base type and is cast; the null check fails the test here rather
        // than at connect.
        assertNotNull(client);
        clients.add(client);
        client.connect();
        return client;
    }
}
