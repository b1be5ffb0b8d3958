// Stand-in for the live-class servers (RTMP apps roomproxy and ChatServer, and the HTTP server and media lists).
// One loopback TCP port carries the red5 client stand-in's AMF0 command messages; one loopback HTTP port answers
// the server-list lookups, Base64 with each byte raised by the RandomKey (81), as the protocol encodes them.
// Rooms, their users, chat history and notices are kept in memory; other apps (e.g. "vod") register a handler.
package live;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.red5.server.net.rtmp.RTMPConnection;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClassroomServer {
    public static final int RANDOM_KEY = 81;

    /** Answers the calls of one application; returns false when it does not know the call. */
    public interface AppHandler {
        boolean onCall(ClassroomServer server, Client client, String method, List<Object> args) throws IOException;
    }

    public static class Room {
        public final String id;
        public final String classKey;
        public final String title;
        public String classMode = "1";       // 0 not started, 1 living, 2 paused, 3 over
        public String classMediaType = "2";
        public boolean bigClass = false;        // big class: students log in with UserInfo (LiveVer)
        public boolean chatEnabled = true;
        public int praiseCount = 0;
        public final List<Map<String, Object>> chatHistory = new CopyOnWriteArrayList<>();
        public final List<Map<String, Object>> notices = new CopyOnWriteArrayList<>();
        public final List<Map<String, Object>> docs = new CopyOnWriteArrayList<>();
        public final List<Client> users = new CopyOnWriteArrayList<>();
        public final Map<String, Object> teacher = new LinkedHashMap<>();

        Room(String id, String classKey, String title) {
            this.id = id;
            this.classKey = classKey;
            this.title = title;
        }
    }

    /** One connected client: its application, login map and room. */
    public static class Client {
        public final RTMPConnection link;
        public final String app;
        public final Map<String, Object> login;
        public Room room;
        public String userId;
        public boolean entered;

        Client(RTMPConnection link, String app, Map<String, Object> login) {
            this.link = link;
            this.app = app;
            this.login = login;
        }

        public void call(String method, Object... args) throws IOException {
            List<Object> message = new ArrayList<>(Arrays.asList(method, 0, null));
            message.addAll(Arrays.asList(args));
            link.write(message);
        }

        public String loginValue(String key) {
            return login == null ? null : (String) login.get(key);
        }
    }

    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    /** The media servers the media list names, one line each (all on this machine). */
    public final List<String> mediaHosts = new CopyOnWriteArrayList<>(Arrays.asList("127.0.0.1"));
    private final Map<String, AppHandler> apps = new ConcurrentHashMap<>();
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private ServerSocket rtmp;
    private HttpServer http;
    private int nextUserId = 1000;

    public ClassroomServer() {
        apps.put("roomproxy", new MainApp());
        apps.put("ChatServer", new ChatApp());
        apps.put("mediaserver", new AppHandler() {
            @Override
            public boolean onCall(ClassroomServer server, Client client, String method, List<Object> args) throws IOException {
                return answerSpeedTest(client, method, args);
            }
        });
    }

    /** A speed test sends "TestSpeed" and times the same call coming back. */
    static boolean answerSpeedTest(Client client, String method, List<Object> args) throws IOException {
        if ("TestSpeed".equals(method)) {
            client.call("TestSpeed", args.toArray());
            return true;
        }
        return false;
    }

    public void registerApp(String app, AppHandler handler) {
        apps.put(app, handler);
    }

    private final Map<String, HttpHandler> paths = new ConcurrentHashMap<>();

    /** Another HTTP answer (e.g. the replay lists), by path. */
    public void registerPath(String path, HttpHandler handler) {
        paths.put(path, handler);
    }

    /** The HTTP port res/raw/config names. */
    public static final int CONFIG_HTTP_PORT = 18730;

    public synchronized void start() throws IOException {
        start(0);
    }

    /** Starts on a free RTMP port and the given HTTP port (0: a free one). */
    public synchronized void start(int httpPort) throws IOException {
        if (rtmp != null) {
            return;
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        rtmp = new ServerSocket(0, 50, loopback);
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!rtmp.isClosed()) {
                    try {
                        final Socket socket = rtmp.accept();
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "classroom client");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "classroom accept");
        accept.setDaemon(true);
        accept.start();
        // another run on this machine may hold the configured port for a while: wait for it
        for (int tries = 0; http == null; tries++) {
            try {
                http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
            } catch (java.net.BindException e) {
                if (tries > 120) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
        http.createContext("/", new Lists());
        http.start();
    }

    public int getRtmpPort() {
        return rtmp.getLocalPort();
    }

    public String getHttpBase() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ---------------------------------------------------------------- rooms

    /** Opens a room with its decoded id, the class key its students log in with, and its title. */
    public Room openRoom(String roomId, String classKey, String title) {
        Room room = new Room(roomId, classKey, title);
        room.teacher.put("UserID", "1");
        room.teacher.put("UserName", "teacher");
        room.teacher.put("UserDBID", "1");
        room.teacher.put("mediaIndex", "0");
        room.teacher.put("SpeakStatus", "1");
        room.teacher.put("OpenCameraStatus", "1");
        room.teacher.put("AudioDeviceStatus", "1");
        room.teacher.put("VideoDeviceStatus", "1");
        room.teacher.put("UserType", "1");
        rooms.put(roomId, room);
        return room;
    }

    public Room getRoom(String roomId) {
        return rooms.get(roomId);
    }

    /** The class id as the app receives it: Base64 of the hex of id*16 with padding, wrapped in 1+3 characters. */
    public static String encodeClassId(String roomId) {
        String hex = Integer.toHexString(Integer.parseInt(roomId) * 16);
        String inner = Base64.getEncoder().encodeToString(("koo0" + hex + "000000").getBytes(StandardCharsets.UTF_8));
        return "c" + inner + "end";
    }

    /** The decoded id of a class id in the protocol's encoding (any 1+3 wrapping characters), or null. */
    static String decodeClassId(String classId) {
        try {
            String inner = new String(Base64.getDecoder().decode(classId.substring(1, classId.length() - 3)), StandardCharsets.UTF_8);
            return String.valueOf(Integer.parseInt(inner.substring(4, inner.length() - 6), 16) / 16);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Sends a notice to every user in the room, as the teacher publishing it. */
    public void publishNotice(String roomId, String text) throws IOException {
        Map<String, Object> notice = new HashMap<>();
        notice.put("type", "1");
        notice.put("username", "notice");
        notice.put("message", text);
        notice.put("txt", text);
        // kept as the pinned-notice list (top-msg) serves it: the teacher's markup and the second it was published
        Map<String, Object> pinned = new HashMap<>();
        pinned.put("msg", "<p><span id=\"name\">teacher</span>" + text + "</p>");
        pinned.put("ts", System.currentTimeMillis() / 1000);
        rooms.get(roomId).notices.add(pinned);
        broadcast(rooms.get(roomId), "roomproxy", "PublishNoticeBC", notice);
    }

    /** The teacher sends a user out of the room. */
    public void kick(String roomId, String userName) throws IOException {
        Map<String, Object> kick = new HashMap<>();
        kick.put("srcnick", "teacher");
        kick.put("desc", userName);
        for (Client client : rooms.get(roomId).users) {
            if ("roomproxy".equals(client.app) && userName.equals(client.loginValue("UserName"))) {
                client.call("KickUserRs", kick);
            }
        }
    }

    /** Cuts every link, as a server going away does. */
    public void dropAll() {
        for (Client client : clients) {
            client.link.close();
        }
    }

    public List<Client> clients() {
        return clients;
    }

    public void broadcast(Room room, String app, String method, Object... args) throws IOException {
        for (Client client : room.users) {
            if (app.equals(client.app)) {
                client.call(method, args);
            }
        }
    }

    public synchronized void stop() {
        try {
            if (rtmp != null) {
                rtmp.close();
            }
        } catch (IOException ignored) {
        }
        if (http != null) {
            http.stop(0);
        }
        dropAll();
        rtmp = null;
        http = null;
    }

    // ---------------------------------------------------------------- link

    @SuppressWarnings("unchecked")
    private void serve(Socket socket) {
        Client client = null;
        try {
            RTMPConnection link = new RTMPConnection(socket);
            List<Object> connect = link.read();
            Map<String, Object> command = (Map<String, Object>) connect.get(2);
            String app = String.valueOf(command.get("app"));
            Map<String, Object> login = connect.size() > 3 ? (Map<String, Object>) connect.get(3) : null;
            AppHandler handler = apps.get(app);
            if (handler == null || (login != null && login.containsKey("UserInfo") && login.containsKey("ClassID") && findRoom(login) == null)) {
                link.write(Arrays.<Object>asList("_error", 1, null, status("NetConnection.Connect.Rejected")));
                link.close();
                return;
            }
            client = new Client(link, app, login);
            clients.add(client);
            link.write(Arrays.<Object>asList("_result", 1, null, status("NetConnection.Connect.Success")));
            while (true) {
                List<Object> message = link.read();
                String method = String.valueOf(message.get(0));
                List<Object> args = message.size() > 3 ? message.subList(3, message.size()) : new ArrayList<>();
                handler.onCall(this, client, method, args);
            }
        } catch (IOException | RuntimeException e) {
            if (client != null) {
                leave(client);
            }
        }
    }

    private static Map<String, Object> status(String code) {
        Map<String, Object> status = new HashMap<>();
        status.put("code", code);
        status.put("level", code.endsWith("Success") ? "status" : "error");
        return status;
    }

    /** The room a login names, when its class key (first part of UserInfo) is the room's. */
    Room findRoom(Map<String, Object> login) {
        Room room = rooms.get(String.valueOf(login.get("ClassID")));
        String userInfo = login.get("UserInfo") == null ? "" : String.valueOf(login.get("UserInfo"));
        if (room == null || !userInfo.split("\\|", -1)[0].equals(room.classKey)) {
            return null;
        }
        return room;
    }

    private Room findRoomByUserInfo(Map<String, Object> login) {
        String userInfo = login == null || login.get("UserInfo") == null ? "" : String.valueOf(login.get("UserInfo"));
        String[] parts = userInfo.split("\\|", -1);
        if (parts.length < 5) {
            return null;
        }
        for (Room room : rooms.values()) {
            if (room.classKey.equals(parts[0]) && room.id.equals(decodeClassId(parts[4]))) {
                return room;
            }
        }
        return null;
    }

    private void leave(Client client) {
        clients.remove(client);
        client.link.close();
        Room room = client.room;
        if (room != null && room.users.remove(client) && client.entered) {
            try {
                broadcast(room, "roomproxy", "UserOutNotify", client.userId);
                broadcast(room, "roomproxy", "UserNum", countStudents(room) + 1);
            } catch (IOException ignored) {
            }
        }
    }

    private int countStudents(Room room) {
        int n = 0;
        for (Client c : room.users) {
            if (c.entered) {
                n++;
            }
        }
        return n;
    }

    private Map<String, Object> userInfo(Client client) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("UserID", client.userId);
        user.put("UserName", client.loginValue("UserName"));
        user.put("UserDBID", client.loginValue("UserDBID"));
        user.put("mediaIndex", "0");
        user.put("SpeakStatus", "0");
        user.put("OpenCameraStatus", "0");
        user.put("AudioDeviceStatus", "0");
        user.put("VideoDeviceStatus", "0");
        user.put("UserType", client.loginValue("UserType"));
        return user;
    }

    private static String now() {
        return new java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
    }

    // ---------------------------------------------------------------- roomproxy

    private class MainApp implements AppHandler {
        @Override
        @SuppressWarnings("unchecked")
        public boolean onCall(ClassroomServer server, Client client, String method, List<Object> args) throws IOException {
            Room room = client.room;
            switch (method) {
                case "GetFlexVerRq":
                    client.room = findRoom(client.login);
                    client.call("GetFlexVerRs", "4.0");
                    return true;
                case "UserRq":
                    synchronized (ClassroomServer.this) {
                        client.userId = String.valueOf(nextUserId++);
                    }
                    client.call("UserRs", client.userId, "127.0.0.1");
                    return true;
                case "UserEnterRq":
                    Map<String, Object> mode = new HashMap<>();
                    mode.put("ClassMode", room.classMode);
                    mode.put("classMediaType", room.classMediaType);
                    client.call("EnableEnter", mode);
                    client.call("EnableChat", room.chatEnabled);
                    client.call("UserInNotify", room.teacher);
                    for (Client other : room.users) {
                        if (other.entered) {
                            client.call("UserInNotify", userInfo(other));
                        }
                    }
                    client.entered = true;
                    room.users.add(client);
                    for (Client other : room.users) {
                        if (other != client && "roomproxy".equals(other.app) && other.entered) {
                            other.call("UserInNotify", userInfo(client));
                        }
                    }
                    // the small class learns the room's members (teacher first, with his media) as one list
                    List<Map<String, Object>> members = new ArrayList<>();
                    members.add(room.teacher);
                    for (Client other : room.users) {
                        if (other.entered) {
                            members.add(userInfo(other));
                        }
                    }
                    client.call("UserListNotify", members);
                    broadcast(room, "roomproxy", "UserNum", countStudents(room) + 1);
                    return true;
                case "DocsAllRq":
                    client.call("DocsAllRs", new ArrayList<>(room.docs));
                    return true;
                case "GetChatMsgRq":
                    client.call("GetChatMsgACK", new ArrayList<>(room.chatHistory));
                    return true;
                case "GetRoomInfoRq":
                    Map<String, Object> info = new HashMap<>();
                    info.put("title", room.title);
                    client.call("GetRoomInfoRs", info);
                    return true;
                case "SendChat":
                    Map<String, Object> sent = (Map<String, Object>) args.get(0);
                    if (!room.chatEnabled) {
                        return true;
                    }
                    Map<String, Object> chat = new LinkedHashMap<>();
                    chat.put("chatMsg", sent.get("chatMsg"));
                    chat.put("userName", client.loginValue("UserName"));
                    chat.put("sendTime", now());
                    chat.put("userType", client.loginValue("UserType"));
                    chat.put("userId", client.userId);
                    Map<String, Object> account = new HashMap<>();
                    account.put("vip", 0);
                    account.put("dev", "android");
                    chat.put("userAccount", account);
                    Map<String, Object> history = new LinkedHashMap<>(chat);
                    history.put("message", sent.get("chatMsg"));
                    room.chatHistory.add(history);
                    broadcast(room, "roomproxy", "ChatBC", chat);
                    return true;
                case "SetPraise":
                    // a student praises the teacher: counted for the room and told to everybody; the sender hears "1"
                    room.praiseCount++;
                    broadcast(room, "roomproxy", "PraiseBC", client.loginValue("UserName"), client.userId,
                            String.valueOf(room.praiseCount));
                    Map<String, Object> praised = new HashMap<>();
                    praised.put("result", "1");
                    client.call("SetPraiseRs", praised);
                    return true;
                case "UserInfo":
                    // big-class login: the whole login map again, checked by its UserInfo
                    Room bigRoom = findRoomByUserInfo((Map<String, Object>) args.get(0));
                    Map<String, Object> login = new HashMap<>();
                    login.put("result", bigRoom == null ? "fail" : "OK");
                    login.put("type", bigRoom == null ? "1" : "0");
                    client.call("LoginRs", login);
                    if (bigRoom != null) {
                        synchronized (ClassroomServer.this) {
                            client.userId = String.valueOf(nextUserId++);
                        }
                        client.room = bigRoom;
                        client.entered = true;
                        bigRoom.users.add(client);
                        Map<String, Object> status = new HashMap<>();
                        status.put("classStatus", bigRoom.classMode);
                        client.call("ClassStatusBC", status);
                        Map<String, Object> chatEnable = new HashMap<>();
                        chatEnable.put("chatEnable", bigRoom.chatEnabled ? "1" : "0");
                        client.call("ChatEnableBC", chatEnable);
                        Map<String, Object> num = new HashMap<>();
                        num.put("userNum", String.valueOf(countStudents(bigRoom)));
                        broadcast(bigRoom, "roomproxy", "UserNumBc", num);
                    }
                    return true;
                case "HB":
                case "SendDeviceInfo":
                case "TransActionMsg":
                    return true;
                default:
                    return answerSpeedTest(client, method, args);
            }
        }
    }

    // ---------------------------------------------------------------- ChatServer

    private class ChatApp implements AppHandler {
        @Override
        @SuppressWarnings("unchecked")
        public boolean onCall(ClassroomServer server, Client client, String method, List<Object> args) throws IOException {
            switch (method) {
                case "UserInfo":
                    Room room = findRoomByUserInfo((Map<String, Object>) args.get(0));
                    Map<String, Object> result = new HashMap<>();
                    result.put("type", room == null ? "0" : "1");
                    if (room != null) {
                        client.room = room;
                        room.users.add(client);
                    }
                    client.call("ChatLoginRs", result);
                    return true;
                case "SendChatEx":
                case "SendChatVoiceEx":
                    if (client.room == null) {
                        return true;
                    }
                    Map<String, Object> chat = new LinkedHashMap<>((Map<String, Object>) args.get(0));
                    chat.put("sendTime", String.valueOf(System.currentTimeMillis() / 1000));
                    broadcast(client.room, "ChatServer", method.equals("SendChatEx") ? "ChatBCEx" : "ChatBCVoiceEx", chat);
                    return true;
                case "HB":
                    return true;
                default:
                    return false;
            }
        }
    }

    // ---------------------------------------------------------------- HTTP lists

    /** Encodes an answer as the app decodes it: bytes raised by the key, then Base64. */
    public static String encode(String json) {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] + RANDOM_KEY);
        }
        return Base64.getEncoder().encodeToString(bytes);
    }

    private class Lists implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            if (paths.containsKey(path)) {
                paths.get(path).handle(exchange);
                return;
            }
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            // "" carries the isp again for the older reader, whose key names are hidden
            String address = "{\"id\":1,\"ip\":\"127.0.0.1\",\"isp\":4,\"\":4,\"port\":" + getRtmpPort() + "}";
            String body;
            int status = 200;
            switch (path) {
                case "/proxy":
                case "/miniproxy":
                    body = rooms.containsKey(query.get("roomid")) ? encode("{\"count\":1,\"serverlist\":[" + address + "]}")
                            : encode("{\"count\":0,\"serverlist\":[]}");
                    break;
                case "/media":
                case "/minimedia":
                    List<String> lines = new ArrayList<>();
                    for (String host : mediaHosts) {
                        lines.add(address.replace("127.0.0.1", host).replace("\"id\":1", "\"id\":" + (lines.size() + 1)));
                    }
                    body = encode("{\"count\":" + lines.size() + ",\"serverlist\":[" + String.join(",", lines) + "]}");
                    break;
                case "/chatproxy":
                    body = encode("{\"addr\":[\"127.0.0.1:" + getRtmpPort() + "\"]}");
                    break;
                case "/livevarproxy":
                    body = encode("{\"addrs\":[\"127.0.0.1:" + getRtmpPort() + "\"]}");
                    break;
                case "/stream":
                    body = encode("{\"code\":0}");
                    break;
                case "/vms/GetRoomMode":
                    Room modeRoom = findByRawId(query.get("id"));
                    body = encode("{\"code\":" + (modeRoom != null && modeRoom.bigClass ? 1 : 0) + "}");
                    break;
                case "/roominfo":
                    Room room = findByRawId(query.get("id"));
                    body = "{\"title\":\"" + (room == null ? "" : room.title) + "\"}";
                    break;
                case "/provider/top-msg":
                    Room noticeRoom = rooms.get(String.valueOf(query.get("room_id")));
                    List<String> notices = new ArrayList<>();
                    for (Map<String, Object> notice : noticeRoom == null ? new ArrayList<Map<String, Object>>() : noticeRoom.notices) {
                        notices.add("{\"msg\":\"" + String.valueOf(notice.get("msg")).replace("\\", "\\\\").replace("\"", "\\\"")
                                + "\",\"ts\":" + notice.get("ts") + "}");
                    }
                    body = "{\"code\":0,\"data\":[" + String.join(",", notices) + "]}";
                    break;
                case "/set/set.xml":
                    body = "<set><log>switchLine_1|playSpeed_1|notMedia_1</log></set>";
                    break;
                case "/newset":
                    body = "{\"hiddenNum\":[]}";
                    break;
                case "/advert/RoomAd":
                    body = "{\"code\":0,\"data\":[]}";
                    break;
                default:
                    body = "";
                    status = 404;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private Room findByRawId(String rawId) {
        for (Room room : rooms.values()) {
            if (room.id.equals(decodeClassId(rawId))) {
                return room;
            }
        }
        return null;
    }
}
