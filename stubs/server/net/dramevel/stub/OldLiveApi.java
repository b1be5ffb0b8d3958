package net.dramevel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Old-family paths of the API stand-in used by the older live and setting screens (answers {code, message, obj}
 * through OldApi.route, over the same users, sessions and catalogue): the user's live lessons (those of the
 * courses the user owns, course-seed.json, timed from the start of the server), their history by course, the
 * parameters that open a live room or a replay, the device's push binding, binding a third-party account to a
 * mobile number, and feedback.
 */
public class OldLiveApi {

    private static final long HOUR = 3600 * 1000L;
    /** A replay can be watched this long after its lesson ended. */
    private static final long REPLAY_DAYS = 30 * 24 * HOUR;

    /** "use:mobile" -> the code last sent by /common/bindVerifyCode. */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    private final ApiServer server;
    private final JsonObject myCourses;
    private final long startTime = System.currentTimeMillis();

    private OldLiveApi(ApiServer server, JsonObject myCourses) {
        this.server = server;
        this.myCourses = myCourses;
    }

    static void register(final ApiServer server) {
        final OldLiveApi api = new OldLiveApi(server, server.seed("course-seed.json").getAsJsonObject("myCourses"));
        OldApi.route(server, "/cool/myLive/list", r -> api.myLives(r));
        OldApi.route(server, "/cool/historyKLive/list", r -> api.historyCourses(r));
        OldApi.route(server, "/cool/historyKLiveDetail/list", r -> api.historyLessons(r.user(), r.required("productId")));
        OldApi.route(server, "/cool/queryAppParams", r -> api.playParams(r.user(), r.required("id"), false));
        OldApi.route(server, "/cool/queryPlayParams", r -> api.playParams(r.user(), r.required("id"), true));
        OldApi.route(server, "/common/bind", r -> {
            JsonObject user = r.user();
            if (user.has("pushBound") && user.get("pushBound").getAsBoolean())
                throw new ApiServer.ApiException(9710, "设备已绑定");
            user.addProperty("pushBound", true);
            return null;
        });
        OldApi.route(server, "/common/unbind", r -> {
            JsonObject user = r.user();
            if (!user.has("pushBound") || !user.get("pushBound").getAsBoolean())
                throw new ApiServer.ApiException(9710, "设备未绑定");
            user.addProperty("pushBound", false);
            return null;
        });
        OldApi.route(server, "/common/bindVerifyCode", r -> {
            codes.put(r.param("use", "") + ":" + r.required("mobile"), String.format("%06d", random.nextInt(1000000)));
            return null;
        });
        OldApi.route(server, "/tpconn/bindSubmit", r -> api.bindSubmit(r));
        OldApi.route(server, "/tpconn/bindState", r -> {
            JsonObject user = r.user();
            JsonObject state = new JsonObject();
            state.add("userId", user.get("userId"));
            state.add("binds", OldApi.binds(user));
            return state;
        });
        OldApi.route(server, "/cool/feedback", r -> {
            JsonObject user = r.user();
            String content = r.required("content");
            if (content.trim().isEmpty())
                throw new ApiServer.ApiException(9999, "反馈内容不能为空");
            if (!user.has("feedback"))
                user.add("feedback", new JsonArray());
            JsonObject item = new JsonObject();
            item.addProperty("content", content);
            item.addProperty("contact", r.param("contact", ""));
            user.getAsJsonArray("feedback").add(item);
            return null;
        });
    }

    /** The code last sent to mobile by /common/bindVerifyCode for use (what the phone shows), or null. */
    public static String sentCode(String use, String mobile) {
        return codes.get(use + ":" + mobile);
    }

    private long start(JsonObject lesson) {
        return startTime + (long) (lesson.get("startHours").getAsDouble() * HOUR);
    }

    private long end(JsonObject lesson) {
        return start(lesson) + (long) (lesson.get("hours").getAsDouble() * HOUR);
    }

    /** The live lessons (type 1) of the courses the user owns, by start time, each with its product id. */
    private List<JsonObject> lessons(JsonObject user, String onlyProductId) {
        List<JsonObject> all = new ArrayList<>();
        if (!user.has("courses"))
            return all;
        for (JsonElement id : user.getAsJsonArray("courses")) {
            String productId = id.getAsString();
            if (!myCourses.has(productId) || onlyProductId != null && !onlyProductId.equals(productId))
                continue;
            for (JsonElement chapter : myCourses.getAsJsonObject(productId).getAsJsonArray("chapters")) {
                for (JsonElement e : chapter.getAsJsonObject().getAsJsonArray("lessons")) {
                    JsonObject lesson = e.getAsJsonObject();
                    if (lesson.get("type").getAsInt() != 1)
                        continue;
                    lesson = lesson.deepCopy();
                    lesson.addProperty("productId", productId);
                    all.add(lesson);
                }
            }
        }
        all.sort((a, b) -> Long.compare(start(a), start(b)));
        return all;
    }

    /** 1 live now, 2 ended with a replay, 3 not started, 5 ended without a replay. */
    private int playStatus(JsonObject lesson) {
        long now = System.currentTimeMillis();
        if (now < start(lesson))
            return 3;
        if (now < end(lesson))
            return 1;
        return lesson.has("replayClass") ? 2 : 5;
    }

    /** A lesson as the old live lists read it (TodayLiveInfo). */
    private JsonObject liveInfo(JsonObject lesson) {
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.CHINA);
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        JsonObject info = new JsonObject();
        int status = playStatus(lesson);
        info.add("id", lesson.get("serviceId"));
        info.add("name", lesson.get("name"));
        info.add("teacherNameStr", lesson.get("teacherNames"));
        info.addProperty("startTimeStr", time.format(new Date(start(lesson))));
        info.addProperty("endTimeStr", time.format(new Date(end(lesson))));
        info.addProperty("startDate", date.format(new Date(start(lesson))));
        info.addProperty("startTime", full.format(new Date(start(lesson))));
        info.addProperty("nowTime", full.format(new Date()));
        info.addProperty("playStatus", status);
        info.addProperty("canPlay", status == 1 || status == 2);
        info.addProperty("isReplay", lesson.has("replayClass") ? 1 : 0);
        info.add("consumerType", myCourses.getAsJsonObject(lesson.get("productId").getAsString()).get("consumerType"));
        info.add("productId", lesson.get("productId"));
        info.addProperty("playbackEndTimeStr", date.format(new Date(end(lesson) + REPLAY_DAYS)));
        return info;
    }

    /**
     * The user's live lessons of today and later: period 0 those of today, 1 those after today, none both;
     * page_num counts from 1.
     */
    private Object myLives(ApiServer.Request r) {
        JsonObject user = r.user();
        String period = r.param("period");
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String today = day.format(new Date());
        List<JsonObject> lives = new ArrayList<>();
        for (JsonObject lesson : lessons(user, null)) {
            int compared = day.format(new Date(start(lesson))).compareTo(today);
            if (compared < 0 || "0".equals(period) && compared > 0 || "1".equals(period) && compared == 0)
                continue;
            lives.add(liveInfo(lesson));
        }
        return r.page(lives, 1, 20);
    }

    /** The user's courses that have ended live lessons ({productId, name}); page_num counts from 0. */
    private Object historyCourses(ApiServer.Request r) {
        JsonObject user = r.user();
        List<JsonObject> courses = new ArrayList<>();
        if (user.has("courses")) {
            for (JsonElement id : user.getAsJsonArray("courses")) {
                String productId = id.getAsString();
                if (historyLessons(user, productId).size() == 0)
                    continue;
                JsonObject product = server.product(productId);
                JsonObject intro = new JsonObject();
                intro.addProperty("productId", Integer.parseInt(productId));
                intro.addProperty("name", product == null ? "" : ApiServer.str(product, "productName"));
                courses.add(intro);
            }
        }
        int size = r.intParam("page_size", 20);
        return ApiServer.page(courses, r.intParam("page_num", 0) * size, size);
    }

    /** The ended live lessons of one of the user's courses, latest first. */
    private JsonArray historyLessons(JsonObject user, String productId) {
        List<JsonObject> ended = new ArrayList<>();
        for (JsonObject lesson : lessons(user, productId)) {
            if (end(lesson) <= System.currentTimeMillis())
                ended.add(0, liveInfo(lesson));
        }
        return ApiServer.page(ended, 0, ended.size());
    }

    /**
     * The class that opens a lesson of the user's courses (id = its serviceId): its live room, or its
     * recording once it has ended (replay asks for the recording only).
     */
    private Object playParams(JsonObject user, String serviceId, boolean replay) {
        for (JsonObject lesson : lessons(user, null)) {
            if (!lesson.get("serviceId").getAsString().equals(serviceId))
                continue;
            boolean ended = end(lesson) <= System.currentTimeMillis();
            if ((replay || ended) && !(ended && lesson.has("replayClass")))
                throw new ApiServer.ApiException(9999, "该直播没有回放");
            int classId = ended ? lesson.get("replayClass").getAsInt() : Integer.parseInt(serviceId);
            JsonObject params = new JsonObject();
            params.addProperty("providerType", 3);
            params.addProperty("providerId", CourseFiles.encodeClassId(classId));
            params.addProperty("customer", ended ? "liveback" : "live");
            params.addProperty("p", user.get("userId").getAsString() + "|" + lesson.get("nodeId").getAsString() + "|"
                    + lesson.get("productId").getAsString() + "|stu|0");
            params.addProperty("exStr", "");
            return params;
        }
        throw new ApiServer.ApiException(9999, "课节不存在");
    }

    /**
     * Binds the third-party account (domain, domain_uid) to the account of the mobile number, which is made
     * when there is none; the code is the one /common/bindVerifyCode sent for that use. Answers the new sid.
     */
    private Object bindSubmit(ApiServer.Request r) {
        String domain = r.required("domain");
        String uid = r.required("domain_uid");
        String mobile = r.required("mobile");
        String sent = codes.get(r.param("use", "") + ":" + mobile);
        if (sent == null || !sent.equals(r.param("verify_code")))
            throw new ApiServer.ApiException(9709, "验证码错误");
        for (JsonObject other : server.users.values()) {
            if (other.has("binds") && other.getAsJsonObject("binds").has(domain)
                    && uid.equals(OldApi.string(other.getAsJsonObject("binds"), domain)))
                throw new ApiServer.ApiException(9744, "该账号已绑定其他手机号");
        }
        JsonObject user = OldApi.byMobile(server, mobile);
        if (user == null)
            user = server.users.get(AccountApi.addUser(server, r.param("domain_uname", mobile), mobile, ""));
        if (!user.has("binds"))
            user.add("binds", new JsonObject());
        user.getAsJsonObject("binds").addProperty(domain, uid);
        codes.remove(r.param("use", "") + ":" + mobile);
        JsonObject session = new JsonObject();
        session.addProperty("sid", server.newSession(user.get("userId").getAsString()));
        return session;
    }
}
