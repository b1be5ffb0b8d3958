package net.dramevel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * My-courses paths of the API stand-in: the signed-in user's courses (his record's "courses", which
 * only buying or a test puts there), their lessons with live/replay/exam state from the lesson
 * times (the course detail's schedule and audition rows and the catalogue's live spans too, by
 * serviceId), the live calendar and the day's
 * lives, live-room parameters, exam links, handouts and study-progress uploads. The course list
 * counts its pages from 0, as the app asks for them.
 * Lessons and handouts come from course-seed.json (times in hours from the server's start);
 * handout and replay files are served by {@link CourseFiles}.
 */
public class CourseApi {
    static final int NOT_OWNED = 9750;
    private static final long HOUR = 3600 * 1000L;

    /** The file host of the course area (handouts, replay downloads). */
    public static CourseFiles files;
    /** The course area, whose lesson timing the catalogue's rows and live dates take too. */
    static CourseApi current;

    private final ApiServer server;
    private final JsonObject myCourses;
    private final long startTime = System.currentTimeMillis();
    /** lesson serviceId -> encoded class id of its live room or replay. */
    private final Map<String, String> classIds = new HashMap<>();

    private CourseApi(ApiServer server, JsonObject myCourses) {
        this.server = server;
        this.myCourses = myCourses;
    }

    static void register(final ApiServer server) {
        final CourseApi api = current = new CourseApi(server, server.seed("course-seed.json").getAsJsonObject("myCourses"));
        try {
            files = new CourseFiles();
        } catch (IOException e) {
            throw new IllegalStateException("course file host did not start", e);
        }
        api.putFiles();
        // The app takes its replay download host from this setting (unnamed.DownloadConfig).
        System.setProperty("koo.download.host", files.baseUrl());
        server.route("/koo/api/product/scheduleList", r -> api.schedule(r.required("productId"), "schedule"));
        server.route("/koo/api/product/findAuditionsList", r -> api.schedule(r.required("productId"), "auditions"));
        server.route("/koo/api/koo/findUserProductPage", r -> api.myCourseList(r));
        server.route("/koo/api/koo/findUserProductDetail", r -> api.myCourseDetail(r));
        server.route("/koo/api/koo/getCalendar", r -> api.calendar(r));
        server.route("/koo/api/koo/findUserLiveListInTimeWindow", r -> api.livesOfDay(r));
        server.route("/koo/api/koo/query/app/params", r -> api.liveParams(r));
        server.route("/koo/api/koo/exam/index", r -> api.examUrl(r));
        server.route("/koo/api/sudo/product/handout/list", r -> api.handouts(r));
        server.route("/koo/api/vod/speed_progress/upload", r -> api.vodProgress(r));
        server.route("/koo/api/live/speed_progress/upload", r -> api.liveProgress(r));
    }

    /** Replay classes and handout files onto the file host; every lesson gets its class id. */
    private void putFiles() {
        for (Map.Entry<String, JsonElement> course : myCourses.entrySet()) {
            for (JsonObject lesson : lessons(course.getValue().getAsJsonObject())) {
                String serviceId = lesson.get("serviceId").getAsString();
                if (lesson.has("replayClass"))
                    classIds.put(serviceId, files.addReplayClass(lesson.get("replayClass").getAsInt(),
                            lesson.get("name").getAsString(), 400 * 1024));
                else
                    classIds.put(serviceId, CourseFiles.encodeClassId(Integer.parseInt(serviceId)));
            }
            for (JsonElement group : course.getValue().getAsJsonObject().getAsJsonArray("handouts")) {
                for (JsonElement e : group.getAsJsonObject().getAsJsonArray("children")) {
                    JsonObject h = e.getAsJsonObject();
                    String path = "/handouts/" + course.getKey() + "/" + h.get("id").getAsString() + "." + h.get("ext").getAsString();
                    files.put(path, handoutContent(h.get("ext").getAsString(), h.get("size").getAsInt(), h.get("id").getAsInt()));
                }
            }
        }
    }

    /** A picture handout is a real PNG; the others carry their size in bytes. */
    private static byte[] handoutContent(String ext, int size, int seed) {
        if (!"png".equals(ext))
            return CourseFiles.bytes(size, seed);
        try {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Iterable<JsonObject> lessons(JsonObject course) {
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement chapter : course.getAsJsonArray("chapters"))
            for (JsonElement lesson : chapter.getAsJsonObject().getAsJsonArray("lessons"))
                all.add(lesson.getAsJsonObject());
        return all;
    }

    private static boolean owns(JsonObject user, String productId) {
        if (!user.has("courses"))
            return false;
        for (JsonElement e : user.getAsJsonArray("courses"))
            if (e.getAsString().equals(productId))
                return true;
        return false;
    }

    private JsonObject product(String productId) {
        for (JsonElement e : server.store.getAsJsonArray("courseDetails"))
            if (e.getAsJsonObject().get("productId").getAsString().equals(productId))
                return e.getAsJsonObject();
        throw new ApiServer.ApiException(ApiServer.SYSTEM_ERROR, "课程不存在");
    }

    /** The course of a user who owns it; 9750 otherwise. */
    private JsonObject ownedCourse(JsonObject user, String productId) {
        if (!owns(user, productId))
            throw new ApiServer.ApiException(NOT_OWNED, "您还没有购买该课程");
        if (!myCourses.has(productId)) {
            product(productId);
            myCourses.add(productId, JsonParser.parseString("{\"liveGroupId\":\"0\",\"consumerType\":\"1\",\"handoutType\":1,"
                    + "\"datumExpressType\":2,\"chooseExpresStatus\":2,\"weChat\":{\"number\":\"\",\"markWords\":\"\","
                    + "\"firstTip\":false},\"chapters\":[],\"handouts\":[]}"));
        }
        return myCourses.getAsJsonObject(productId);
    }

    private long start(JsonObject lesson) {
        return startTime + (long) (lesson.get("startHours").getAsDouble() * HOUR);
    }

    private long end(JsonObject lesson) {
        return start(lesson) + (long) (lesson.get("hours").getAsDouble() * HOUR);
    }

    /** 1 live now, 2 not started, 3 replay, 4 ended without replay. */
    private int liveStatus(JsonObject lesson) {
        long now = System.currentTimeMillis();
        if (now < start(lesson))
            return 2;
        if (now <= end(lesson))
            return 1;
        return lesson.has("replayClass") ? 3 : 4;
    }

    /** The lesson's times and live state onto a schedule row; gives the state. */
    private int timed(JsonObject row, JsonObject lesson) {
        row.addProperty("startTime", start(lesson));
        row.addProperty("endTime", end(lesson));
        int status = liveStatus(lesson);
        row.addProperty("liveStatus", lesson.get("type").getAsInt() == 1 ? status : 0);
        row.addProperty("supportReplay", lesson.has("replayClass"));
        row.addProperty("canListenReplay", status == 3);
        return status;
    }

    /**
     * Catalogue chapters of a course (course detail's 课表 or its auditions), copied, each row named, timed and stated as
     * the lesson of its serviceId; 试听 (canListenReplay) only on a replay the live params serve a non-buyer, an audition.
     */
    JsonArray schedule(String productId, String list) {
        JsonArray schedule = product(productId).getAsJsonArray(list).deepCopy();
        for (JsonElement chapter : schedule)
            for (JsonElement row : chapter.getAsJsonObject().getAsJsonArray("chilList")) {
                JsonObject lesson = lessonOfClass(row.getAsJsonObject().get("serviceId").getAsString());
                row.getAsJsonObject().add("name", lesson.get("name"));
                row.getAsJsonObject().addProperty("canListenReplay", timed(row.getAsJsonObject(), lesson) == 3
                        && audition(productId, row.getAsJsonObject().get("serviceId").getAsString()));
            }
        return schedule;
    }

    /** Percent learnt of a lesson: the most any upload of the user reported. */
    private int progress(JsonObject user, String serviceId) {
        JsonObject all = user.has("lessonProgress") ? user.getAsJsonObject("lessonProgress") : null;
        return all != null && all.has(serviceId) ? all.get(serviceId).getAsInt() : 0;
    }

    private int courseProgress(JsonObject user, JsonObject course) {
        int sum = 0;
        int count = 0;
        for (JsonObject lesson : lessons(course)) {
            if (lesson.get("type").getAsInt() == 1) {
                sum += progress(user, lesson.get("serviceId").getAsString());
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    private Object myCourseList(ApiServer.Request r) {
        JsonObject user = r.user();
        JsonArray list = new JsonArray();
        if (user.has("courses")) {
            for (JsonElement id : user.getAsJsonArray("courses")) {
                String productId = id.getAsString();
                JsonObject p = product(productId);
                JsonObject item = new JsonObject();
                for (String key : new String[]{"productId", "productName", "pictureUrl", "classHours", "currentPrice",
                        "buyNumber", "productType", "liveStartDate", "liveEndDate"})
                    if (p.has(key))
                        item.add(key, p.get(key));
                item.addProperty("teachreNames", p.has("teacherNames") ? p.get("teacherNames").getAsString() : "");
                if (server.product(productId) != null)
                    item.add("pictureUrl", server.product(productId).get("pictureUrl"));
                long overTime = p.has("expirationDate") ? p.get("expirationDate").getAsLong() : 0;
                item.addProperty("overTime", overTime);
                item.addProperty("status", overTime != 0 && overTime < System.currentTimeMillis() ? 100 : 1);
                item.addProperty("totalProcess", myCourses.has(productId) ? courseProgress(user, myCourses.getAsJsonObject(productId)) : 0);
                list.add(item);
            }
        }
        return ApiServer.page(list.asList(), Math.max(r.intParam("pageNum", 0), 0) * CoreApi.PAGE_SIZE, CoreApi.PAGE_SIZE);
    }

    private Object myCourseDetail(ApiServer.Request r) {
        JsonObject user = r.user();
        String productId = r.required("productId");
        JsonObject course = ownedCourse(user, productId);
        JsonObject p = product(productId);
        JsonObject data = new JsonObject();
        data.addProperty("productId", productId);
        data.addProperty("productName", p.get("productName").getAsString());
        data.add("liveGroupId", course.get("liveGroupId"));
        data.add("consumerType", course.get("consumerType"));
        data.add("handoutType", course.get("handoutType"));
        data.add("datumExpressType", course.get("datumExpressType"));
        data.add("chooseExpresStatus", course.get("chooseExpresStatus"));
        data.addProperty("expirationDate", p.has("expirationDate") ? p.get("expirationDate").getAsLong() : 0);
        data.addProperty("totalProcess", courseProgress(user, course));
        JsonObject weChat = course.getAsJsonObject("weChat").deepCopy();
        weChat.addProperty("image", files.baseUrl() + "/wechat/" + productId + ".png");
        files.put("/wechat/" + productId + ".png", handoutContent("png", 0, 0));
        data.add("weChatConfig", weChat);
        JsonArray schedule = new JsonArray();
        JsonObject next = null;
        long first = Long.MAX_VALUE;
        long last = 0;
        for (JsonElement c : course.getAsJsonArray("chapters")) {
            JsonObject chapter = new JsonObject();
            chapter.add("id", c.getAsJsonObject().get("id"));
            chapter.add("name", c.getAsJsonObject().get("name"));
            JsonArray children = new JsonArray();
            for (JsonElement l : c.getAsJsonObject().getAsJsonArray("lessons")) {
                JsonObject lesson = l.getAsJsonObject();
                JsonObject child = new JsonObject();
                for (String key : new String[]{"nodeId", "serviceId", "name", "teacherNames", "type"})
                    child.add(key, lesson.get(key));
                child.add("consumerType", course.get("consumerType"));
                int status = timed(child, lesson);
                child.addProperty("liveType", lesson.get("type").getAsInt() == 1 ? 1 : 0);
                child.addProperty("examStatus", lesson.get("type").getAsInt() == 2 ? 1 : 0);
                child.addProperty("totalProcess", progress(user, lesson.get("serviceId").getAsString()));
                children.add(child);
                if (lesson.get("type").getAsInt() == 1) {
                    first = Math.min(first, start(lesson));
                    last = Math.max(last, end(lesson));
                    if ((status == 1 || status == 2) && (next == null || start(lesson) < next.get("startTime").getAsLong()))
                        next = child;
                }
            }
            chapter.add("chilList", children);
            schedule.add(chapter);
        }
        data.add("schedule", schedule);
        data.addProperty("startDate", next != null ? next.get("startTime").getAsLong() : first == Long.MAX_VALUE ? 0 : first);
        data.addProperty("endDate", last);
        if (next != null) {
            data.add("liveId", next.get("serviceId"));
            data.addProperty("liveStatus", next.get("liveStatus").getAsInt() == 1 ? 1 : 2);
        } else {
            data.addProperty("liveStatus", 3);
        }
        return data;
    }

    /** Today and the six days after it; exitLive 1 on a day with a live of the user's courses. */
    private Object calendar(ApiServer.Request r) {
        JsonObject user = r.user();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        JsonArray days = new JsonArray();
        for (int i = 0; i < 7; i++) {
            String date = format.format(day.getTime());
            JsonObject d = new JsonObject();
            d.addProperty("code", day.get(Calendar.DAY_OF_WEEK));
            d.addProperty("currentDate", date);
            d.addProperty("exitLive", lives(user, date).size() > 0 ? 1 : 0);
            days.add(d);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        JsonObject data = new JsonObject();
        data.addProperty("todayCode", Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        data.add("detailDtoList", days);
        return data;
    }

    private JsonArray lives(JsonObject user, String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        JsonArray lives = new JsonArray();
        if (!user.has("courses"))
            return lives;
        for (JsonElement id : user.getAsJsonArray("courses")) {
            String productId = id.getAsString();
            if (!myCourses.has(productId))
                continue;
            JsonObject course = myCourses.getAsJsonObject(productId);
            for (JsonObject lesson : lessons(course)) {
                if (lesson.get("type").getAsInt() != 1 || !format.format(new Date(start(lesson))).equals(date))
                    continue;
                JsonObject live = new JsonObject();
                live.add("id", lesson.get("serviceId"));
                live.add("name", lesson.get("name"));
                live.add("teacherName", lesson.get("teacherNames"));
                live.addProperty("startTime", start(lesson));
                live.addProperty("endTime", end(lesson));
                live.addProperty("liveStatus", liveStatus(lesson));
                live.add("consumerType", course.get("consumerType"));
                live.addProperty("productId", productId);
                live.add("liveGroupId", course.get("liveGroupId"));
                lives.add(live);
            }
        }
        return lives;
    }

    private Object livesOfDay(ApiServer.Request r) {
        return lives(r.user(), r.required("date"));
    }

    /** Whether the lesson is one of the course's free auditions (its catalogue "auditions"). */
    private boolean audition(String productId, String serviceId) {
        JsonArray groups = product(productId).getAsJsonArray("auditions");
        for (JsonElement group : groups == null ? new JsonArray() : groups)
            for (JsonElement row : group.getAsJsonObject().getAsJsonArray("chilList"))
                if (row.getAsJsonObject().get("serviceId").getAsString().equals(serviceId))
                    return true;
        return false;
    }

    /**
     * The class a lesson's room or replay opens, for a user who owns the course; an audition lesson opens for any
     * signed-in user, and without a session for a free student id the server handed out (userId).
     */
    private Object liveParams(ApiServer.Request r) {
        JsonObject user = r.userOrNull();
        String productId = r.required("productId");
        String serviceId = r.required("id");
        boolean audition = audition(productId, serviceId) && myCourses.has(productId);
        String userId = audition && user == null ? r.required("userId") : r.user().get("userId").getAsString();
        if (user == null && !CatalogApi.freeStudents.contains(userId))
            throw new ApiServer.ApiException(ApiServer.SID_INVALID, "登录失效,请重新登录");
        JsonObject course = audition ? myCourses.getAsJsonObject(productId) : ownedCourse(user, productId);
        JsonObject lesson = null;
        for (JsonObject l : lessons(course))
            if (l.get("serviceId").getAsString().equals(serviceId))
                lesson = l;
        if (lesson == null || !classIds.containsKey(serviceId))
            throw new ApiServer.ApiException(ApiServer.SYSTEM_ERROR, "课节不存在");
        JsonObject data = new JsonObject();
        data.addProperty("providerType", 1);
        data.addProperty("providerId", classIds.get(serviceId));
        data.addProperty("customer", "koo");
        data.addProperty("p", userId + "|" + lesson.get("nodeId").getAsString() + "|" + userId + "|stu|0");
        data.addProperty("exStr", "");
        data.addProperty("sep", ApiServer.md5(userId + serviceId).substring(0, 16));
        return data;
    }

    private Object examUrl(ApiServer.Request r) {
        ownedCourse(r.user(), r.required("productId"));
        JsonObject data = new JsonObject();
        data.addProperty("url", server.baseUrl() + "/koo/h5/exam?nodeId=" + r.required("nodeId"));
        return data;
    }

    private Object handouts(ApiServer.Request r) {
        String productId = r.required("productId");
        JsonObject course = ownedCourse(r.user(), productId);
        JsonArray groups = new JsonArray();
        for (JsonElement g : course.getAsJsonArray("handouts")) {
            JsonObject group = new JsonObject();
            group.add("name", g.getAsJsonObject().get("name"));
            JsonArray children = new JsonArray();
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("children")) {
                JsonObject h = e.getAsJsonObject();
                String path = "/handouts/" + productId + "/" + h.get("id").getAsString() + "." + h.get("ext").getAsString();
                JsonObject child = new JsonObject();
                child.add("id", h.get("id"));
                child.add("bizType", h.get("bizType"));
                child.addProperty("name", h.get("name").getAsString());
                child.addProperty("downloadUrl", files.baseUrl() + path);
                child.addProperty("sourceType", 1);
                child.addProperty("fileSize", files.files.get(path).length);
                children.add(child);
            }
            group.add("children", children);
            groups.add(group);
        }
        return groups;
    }

    private void record(JsonObject user, String serviceId, int percent) {
        if (!user.has("lessonProgress"))
            user.add("lessonProgress", new JsonObject());
        JsonObject all = user.getAsJsonObject("lessonProgress");
        int old = all.has(serviceId) ? all.get(serviceId).getAsInt() : 0;
        all.addProperty(serviceId, Math.max(old, Math.min(100, percent)));
    }

    /** The lesson a player reports for: its class id (the recording's, or the lesson's own for a live). */
    private JsonObject lessonOfClass(String classId) {
        for (Map.Entry<String, JsonElement> course : myCourses.entrySet())
            for (JsonObject lesson : lessons(course.getValue().getAsJsonObject()))
                if (lesson.get("serviceId").getAsString().equals(classId)
                        || lesson.has("replayClass") && lesson.get("replayClass").getAsString().equals(classId))
                    return lesson;
        throw new ApiServer.ApiException(ApiServer.SYSTEM_ERROR, "课节不存在");
    }

    /** A replay watched up to percent of its length. */
    private Object vodProgress(ApiServer.Request r) {
        JsonObject user = r.user();
        String percent = r.required("percent").replace("%", "");
        JsonObject lesson = lessonOfClass(r.required("liveId"));
        record(user, lesson.get("serviceId").getAsString(), (int) Double.parseDouble(percent));
        return null;
    }

    /** A live watched from begints to endts (seconds): the share of the lesson's length. */
    private Object liveProgress(ApiServer.Request r) {
        JsonObject user = r.user();
        JsonObject lesson = lessonOfClass(r.required("liveId"));
        long watched = Long.parseLong(r.required("endts")) - Long.parseLong(r.required("begints"));
        if (lesson.get("hours").getAsDouble() > 0)
            record(user, lesson.get("serviceId").getAsString(), (int) (watched * 100 / (lesson.get("hours").getAsDouble() * 3600)));
        return null;
    }
}
