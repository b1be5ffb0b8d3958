package net.dramevel.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import replay.ReplayServer;

/**
 * Stand-in for the file hosts of the course area (handout storage, the replay download server and
 * its CDN): a loopback HTTP server that serves the bytes put into it under their path, answering
 * GET and HEAD and a "Range: bytes=a-b" request with 206 and that part, and the replay size check
 * (/replay/download?ClassID=..) from the class files it holds.
 */
public class CourseFiles {
    private final HttpServer server;
    /** path (e.g. /handouts/7/a.pdf) -> content. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Range headers asked for, in order. */
    public final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    /** Bytes a second a file body is sent at; 0 sends at once. */
    public volatile int bytesPerSecond;
    /** decoded class id -> true when the class has a cut.xml. */
    private final Map<String, String> classesByParam = new ConcurrentHashMap<>();

    public CourseFiles() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** http://127.0.0.1:port */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String put(String path, byte[] content) {
        files.put(path, content);
        return baseUrl() + path;
    }

    /**
     * Puts a recorded class as the replay servers keep one (ReplayServer.Recording): <id>.new.xml
     * (room data, the whiteboard and a two-page document shown from 0 s and 6 s, one stream of
     * 60 s), cut.xml, the page images and the stream's media. Returns the class id as the
     * live-params answer carries it (the protocol's encoding: hex of id*16 between 4 and 6 filler
     * characters, Base64, between 1 and 3 more).
     */
    public String addReplayClass(int id, String title, int mediaBytes) {
        String classId = String.valueOf(id);
        String dir = "/replay/" + classId + "/";
        ReplayServer.Recording recording = new ReplayServer.Recording(baseUrl(), classId, title, 60)
                .doc("0001", "whiteboard", 1, 1, "")
                .doc("0007", "slides", 2, 2, 350, 200)
                .stream(0, "v1", 60, bytes(mediaBytes, id))
                .page(0, "00070001")
                .page(6, "00070002");
        put(dir + classId + ".new.xml", recording.downloadXml(baseUrl() + dir).getBytes(StandardCharsets.UTF_8));
        put(dir + "cut.xml", recording.cutXml().getBytes(StandardCharsets.UTF_8));
        for (Map.Entry<String, byte[]> file : recording.files().entrySet()) {
            put(dir + file.getKey(), file.getValue());
        }
        String encoded = encodeClassId(id);
        classesByParam.put(encoded, classId);
        return encoded;
    }

    /** A class id as the live-params answer carries it. */
    public static String encodeClassId(int id) {
        String hex = Integer.toHexString(id * 16);
        return "k" + Base64.getEncoder().encodeToString(("0000" + hex + "000000").getBytes(StandardCharsets.UTF_8)) + "koo";
    }

    /** Deterministic content of the given length. */
    public static byte[] bytes(int length, int seed) {
        byte[] content = new byte[length];
        for (int i = 0; i < length; i++) {
            content[i] = (byte) (i * 31 + seed);
        }
        return content;
    }

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        if (path.equals("/replay/download")) {
            sizeCheck(exchange, uri.getRawQuery());
            return;
        }
        byte[] content = files.get(path);
        if (content == null) {
            send(exchange, 404, new byte[0], false);
            return;
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (!head) {
            ranges.add(path + " " + range);
        }
        if (range == null || !range.startsWith("bytes=")) {
            send(exchange, 200, content, head);
            return;
        }
        String[] bounds = range.substring(6).split("-", -1);
        long start = Long.parseLong(bounds[0]);
        long end = bounds[1].isEmpty() ? content.length - 1 : Math.min(Long.parseLong(bounds[1]), content.length - 1);
        if (start > end) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + content.length);
            send(exchange, 416, new byte[0], false);
            return;
        }
        byte[] part = new byte[(int) (end - start + 1)];
        System.arraycopy(content, (int) start, part, 0, part.length);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + content.length);
        send(exchange, 206, part, head);
    }

    /** {"code":0,"bs_cloud_file_size":media bytes,"doc_image_size":page bytes,"cut_exist":..}, or code -1. */
    private void sizeCheck(HttpExchange exchange, String query) throws IOException {
        String param = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("ClassID=")) {
                param = java.net.URLDecoder.decode(pair.substring(8), "UTF-8");
            }
        }
        String classId = param == null ? null : classesByParam.get(param);
        String body;
        if (classId == null) {
            body = "{\"code\":-1}";
        } else {
            long media = 0;
            long pages = 0;
            String prefix = "/replay/" + classId + "/";
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                if (file.getKey().startsWith(prefix) && file.getKey().endsWith(".mp4")) {
                    media += file.getValue().length;
                } else if (file.getKey().startsWith(prefix) && file.getKey().endsWith(".png")) {
                    pages += file.getValue().length;
                }
            }
            body = "{\"code\":0,\"bs_cloud_file_size\":" + media + ",\"doc_image_size\":" + pages
                    + ",\"cut_exist\":" + files.containsKey(prefix + "cut.xml") + "}";
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(exchange, 200, body.getBytes(StandardCharsets.UTF_8), false);
    }

    private void send(HttpExchange exchange, int status, byte[] body, boolean head) throws IOException {
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            int chunk = 16 * 1024;
            try {
                for (int at = 0; at < body.length; at += chunk) {
                    out.write(body, at, Math.min(chunk, body.length - at));
                    out.flush();
                    int rate = bytesPerSecond;
                    if (rate > 0) {
                        Thread.sleep(1000L * chunk / rate);
                    }
                }
                out.close();
            } catch (IOException | InterruptedException e) {
                // the client went away (a paused download)
            }
        }
        exchange.close();
    }
}
