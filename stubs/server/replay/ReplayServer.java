// Stand-in for the replay side of the classroom servers: the RTMP app "vod" that answers playNew and shapesRq from
// the recordings it keeps, and the HTTP lookups a replay makes (playback server list, play type, replay chat) plus
// the recorded mp4 files. Recordings are kept in memory, built by the test that opens them.
package replay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;

import live.ClassroomServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplayServer implements ClassroomServer.AppHandler {

    /** What the replay servers hold of one recorded class. */
    public static class Recording {
        public final String roomId;
        public final String title;
        public final int totalSeconds;
        /** "0" not recorded yet, "1" expired, "2" still recording, null when it can be watched. */
        public String status;
        final List<Map<String, Object>> docs = new ArrayList<>();
        final TreeMap<Integer, List<Map<String, Object>>> timeline = new TreeMap<>();
        final Map<String, TreeMap<Integer, List<Map<String, Object>>>> shapes = new LinkedHashMap<>();
        final List<String> cuts = new ArrayList<>();
        final List<Map<String, Object>> chat = new ArrayList<>();
        final Map<String, byte[]> files = new HashMap<>();

        private final String base;

        public Recording(String base, String roomId, String title, int totalSeconds) {
            this.base = base;
            this.roomId = roomId;
            this.title = title;
            this.totalSeconds = totalSeconds;
        }

        /** A document whose page images (plain white PNGs of the given size) the server hosts. */
        public Recording doc(String docId, String name, int docType, int pageCount, int width, int height) {
            for (int i = 1; i <= pageCount; i++) {
                files.put(docId + "/" + String.format("%04d", i) + ".png", png(width, height));
            }
            return doc(docId, name, docType, pageCount, base + "/replay/" + roomId + "/" + docId + "/xxxx.png");
        }

        public Recording doc(String docId, String name, int docType, int pageCount, String bkFile) {
            Map<String, Object> doc = new LinkedHashMap<>();
            doc.put("DocID", docId);
            doc.put("DocName", name);
            doc.put("DocType", docType);
            doc.put("PageCount", pageCount);
            doc.put("BKFile", bkFile);
            docs.add(doc);
            return this;
        }

        /** The page shown from this second on. */
        public Recording page(int time, String pageId) {
            Map<String, Object> op = new HashMap<>();
            op.put("pageId", pageId);
            return add(timeline, time, 1, op);
        }

        /** The teacher's recorded stream name.mp4, playing from this second for total seconds. */
        public Recording stream(int time, String name, int total, byte[] mp4) {
            Map<String, Object> op = new HashMap<>();
            op.put("streamName", name + ".mp4");
            op.put("streamStartTime", time);
            op.put("streamTotalTime", total);
            op.put("playBeginTime", 0);
            op.put("playTotalTime", total);
            op.put("userType", 1);
            op.put("userId", "1");
            op.put("userName", "teacher");
            files.put(name + ".mp4", mp4);
            return add(timeline, time, 4, op);
        }

        /** A shape event (shapeAdd, shapeRemove, ...) drawn on the page at this second; sent when the page is asked for. */
        public Recording shape(int time, String pageId, Map<String, Object> shapeEvent) {
            Map<String, Object> op = new HashMap<>();
            op.put("ShapeData", shapeEvent);
            op.put("pageId", pageId);
            TreeMap<Integer, List<Map<String, Object>>> page = shapes.get(pageId);
            if (page == null) {
                page = new TreeMap<>();
                shapes.put(pageId, page);
            }
            return add(page, time, 2, op);
        }

        public Recording laser(int time, Map<String, Object> info) {
            Map<String, Object> op = new HashMap<>();
            op.put("info", info);
            return add(timeline, time, 5, op);
        }

        public Recording clear(int time, String pageId) {
            Map<String, Object> clear = new HashMap<>();
            clear.put("PageID", pageId);
            Map<String, Object> op = new HashMap<>();
            op.put("ClearShapeObj", clear);
            return add(timeline, time, 9, op);
        }

        /** A stretch the replay skips. */
        public Recording cut(int start, int end) {
            cuts.add("<cut id=\"" + (cuts.size() + 1) + "\" startTime=\"" + start + "\" endTime=\"" + end + "\"/>");
            return this;
        }

        /** A chat line of the class, kept as the classroom sent it: the chat's TextFlow markup. */
        public Recording chat(int second, String name, String text) {
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("chat", "<TextFlow><p><span>" + text + "</span></p></TextFlow>");
            line.put("type", 0);
            line.put("name", name);
            line.put("chat_second", second);
            line.put("chat_time", String.valueOf(second));
            chat.add(line);
            return this;
        }

        private Recording add(TreeMap<Integer, List<Map<String, Object>>> into, int time, int type, Map<String, Object> op) {
            List<Map<String, Object>> at = into.get(time);
            if (at == null) {
                at = new ArrayList<>();
                into.put(time, at);
            }
            Map<String, Object> item = new HashMap<>();
            item.put("type", type);
            item.put("operation", op);
            at.add(item);
            return this;
        }

        /** The list form playBackInfo and shapesRs carry: [{time, data:[{type, operation}]}] in time order. */
        static ArrayList<Object> entries(TreeMap<Integer, List<Map<String, Object>>> byTime) {
            ArrayList<Object> list = new ArrayList<>();
            if (byTime == null) {
                return list;
            }
            for (Map.Entry<Integer, List<Map<String, Object>>> e : byTime.entrySet()) {
                Map<String, Object> entry = new HashMap<>();
                entry.put("time", e.getKey());
                entry.put("data", new ArrayList<Object>(e.getValue()));
                list.add(entry);
            }
            return list;
        }

        public ArrayList<Object> playBackInfo() {
            return entries(timeline);
        }

        public ArrayList<Object> shapesOf(String pageId) {
            return entries(shapes.get(pageId));
        }

        public ArrayList<Object> shapeIndex() {
            return new ArrayList<Object>(shapes.keySet());
        }

        public ArrayList<Object> docs() {
            return new ArrayList<Object>(docs);
        }

        /**
         * The recording as the replay download fetches it: <classId>.new.xml (nested MAP elements named by their
         * key, text values, lists as "__index__value__N" keys; the room sections, then each page's shapes under
         * its page id), with the documents' page images at pageBase + <docId>/xxxx.png.
         */
        public String downloadXml(String pageBase) {
            Map<String, Object> content = new LinkedHashMap<>();
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("totalTime", totalSeconds);
            content.put("recordinfo", record);
            Map<String, Object> room = new LinkedHashMap<>();
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("title", title);
            room.put("r1", info);
            content.put("roominfo", room);
            List<Object> docList = new ArrayList<>();
            for (Map<String, Object> doc : docs) {
                Map<String, Object> copy = new LinkedHashMap<>(doc);
                if (!"1".equals(String.valueOf(doc.get("DocType")))) {
                    copy.put("BKFile", pageBase + doc.get("DocID") + "/xxxx.png");
                }
                docList.add(copy);
            }
            content.put("docsall", docList);
            Map<String, Object> index = new LinkedHashMap<>();
            index.put("pageId", shapeIndex());
            content.put("shapeIndex", index);
            content.put("playBackInfo", playBackInfo());
            for (String pageId : shapes.keySet()) {
                content.put(pageId, shapesOf(pageId));
            }
            StringBuilder xml = new StringBuilder();
            writeXml(xml, "", content);
            return xml.toString();
        }

        private static void writeXml(StringBuilder xml, String name, Object value) {
            if (value instanceof Map || value instanceof List) {
                xml.append("<MAP name=\"").append(name).append("\">\n");
                if (value instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                        writeXml(xml, String.valueOf(e.getKey()), e.getValue());
                    }
                } else {
                    List<?> list = (List<?>) value;
                    for (int i = 0; i < list.size(); i++) {
                        writeXml(xml, "__index__value__" + i, list.get(i));
                    }
                }
                xml.append("</MAP>\n");
            } else {
                xml.append("<S name=\"").append(name).append("\">")
                        .append(String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;"))
                        .append("</S>\n");
            }
        }

        /** The files the servers host for this recording (page images under <docId>/, media), by name. */
        public Map<String, byte[]> files() {
            return files;
        }

        public String cutXml() {
            StringBuilder xml = new StringBuilder("<cuts>");
            for (String cut : cuts) {
                xml.append(cut);
            }
            return xml.append("</cuts>").toString();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static byte[] png(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private final ClassroomServer classroom;
    private final Map<String, Recording> recordings = new ConcurrentHashMap<>();
    /** The login of every link that asked for a recording (playNew), in order. */
    public final List<Map<String, Object>> plays = new CopyOnWriteArrayList<>();
    private HttpServer http;

    private final Lookups lookups = new Lookups();

    /** Registers the "vod" app and the replay lookups (playback list, replay chat) with the classroom's servers. */
    public ReplayServer(ClassroomServer classroom) {
        this.classroom = classroom;
        classroom.registerApp("vod", this);
        classroom.registerPath("/playback", lookups);
        classroom.registerPath("/provider/replay/chat", lookups);
    }

    public synchronized void start() throws IOException {
        start(0);
    }

    /** Starts the classroom's servers (HTTP on the given port, 0 for a free one) and the file host. */
    public synchronized void start(int classroomHttpPort) throws IOException {
        if (http != null) {
            return;
        }
        classroom.start(classroomHttpPort);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", lookups);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public String getHttpBase() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Opens the room of a recorded class (its decoded id, the class key its students log in with) and its recording. */
    public Recording record(String roomId, String classKey, String title, int totalSeconds) {
        classroom.openRoom(roomId, classKey, title);
        Recording recording = new Recording(getHttpBase(), roomId, title, totalSeconds);
        recordings.put(roomId, recording);
        // the play type is asked for by the class id as the app holds it, decoded or not
        classroom.registerPath("/playtype/" + roomId, lookups);
        classroom.registerPath("/playtype/" + ClassroomServer.encodeClassId(roomId), lookups);
        return recording;
    }

    public Recording getRecording(String roomId) {
        return recordings.get(roomId);
    }

    // ---------------------------------------------------------------- vod

    @Override
    public boolean onCall(ClassroomServer server, ClassroomServer.Client client, String method, List<Object> args) throws IOException {
        String classId = client.loginValue("ClassID");
        Recording recording = classId == null ? null : recordings.get(classId);
        switch (method) {
            case "playNew":
                plays.add(client.login);
                if (recording == null || recording.status != null) {
                    client.call("playError", classId);
                    return true;
                }
                client.call("initRecord", classId, 0, recording.totalSeconds);
                Map<String, Object> info = new HashMap<>();
                info.put("title", recording.title);
                client.call("sendRoomInfo", classId, info);
                client.call("docsAll", classId, recording.docs());
                Map<String, Object> index = new HashMap<>();
                index.put("pageId", recording.shapeIndex());
                client.call("shapeIndex", classId, index);
                client.call("playbackCutData", classId, recording.cutXml());
                client.call("playBackInfo", classId, recording.playBackInfo());
                return true;
            case "shapesRq":
                if (recording == null) {
                    return true;
                }
                String pageId = String.valueOf(args.get(0));
                client.call("shapesRs", classId, pageId, recording.shapesOf(pageId));
                return true;
            case "HB":
                return true;
            default:
                return false;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private class Lookups implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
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
            // the replay chat comes as a JSON body ({"roomid":..,"time_pos":..})
            String posted = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Matcher field = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"?([^\",}]*)").matcher(posted);
            while (field.find()) {
                query.put(field.group(1), field.group(2));
            }
            byte[] body;
            int status = 200;
            String type = "text/plain; charset=utf-8";
            if (path.equals("/playback")) {
                Recording recording = recordings.get(String.valueOf(query.get("roomid")));
                String json;
                if (recording == null) {
                    json = "{\"serverlist\":\"0\"}";
                } else if (recording.status != null) {
                    json = "{\"serverlist\":\"" + recording.status + "\"}";
                } else {
                    json = "{\"cloud-replay\":{\"location\":\"" + getHttpBase() + "/replay/" + recording.roomId
                            + "\",\"service\":[{\"addr\":\"127.0.0.1:" + classroom.getRtmpPort() + "\"}]}}";
                }
                body = json.getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/playtype/")) {
                body = "{\"downtype\":[\"mp4\"]}".getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/replay/chat")) {
                Recording recording = recordings.get(String.valueOf(query.get("roomid")));
                StringBuilder json = new StringBuilder("{\"code\":0,\"data\":[");
                if (recording != null) {
                    int minute = Integer.parseInt(query.get("time_pos"));
                    String sep = "";
                    for (Map<String, Object> line : recording.chat) {
                        int second = (Integer) line.get("chat_second");
                        if (second / 60 == minute) {
                            json.append(sep).append("{\"chat\":\"").append(line.get("chat")).append("\",\"type\":0,\"name\":\"")
                                    .append(line.get("name")).append("\",\"chat_second\":").append(second)
                                    .append(",\"chat_time\":\"").append(line.get("chat_time")).append("\"}");
                            sep = ",";
                        }
                    }
                }
                body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/replay/")) {
                String[] parts = path.split("/", 4);
                Recording recording = parts.length == 4 ? recordings.get(parts[2]) : null;
                body = recording == null ? null : recording.files.get(parts[3]);
                if (body == null) {
                    status = 404;
                    body = new byte[0];
                } else {
                    type = parts[3].endsWith(".png") ? "image/png" : "video/mp4";
                }
            } else {
                status = 404;
                body = new byte[0];
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
