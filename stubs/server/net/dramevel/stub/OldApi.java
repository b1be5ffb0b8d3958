package net.dramevel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Old-family paths of the API stand-in (/cool/..., /common/...): answers {code, message, obj},
 * over the same users and sessions as the current API (code 9708 when the sid is unknown).
 */
public class OldApi {

    /** "use:mobile" -> the code last sent by the old code paths. */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    interface Body {
        Object obj(ApiServer.Request request);
    }

    static void register(final ApiServer server) {
        route(server, "/cool/userinfoBycool", r -> userInfo(r.user()));
        route(server, "/cool/updateuserinfoBycool", r -> updateUserInfo(r));
        route(server, "/cool/securityInfo", r -> {
            JsonObject user = r.user();
            JsonObject info = new JsonObject();
            info.add("mobile", user.get("bindingMobile"));
            return info;
        });
        route(server, "/cool/changePassword", r -> {
            JsonObject user = r.user();
            String old = r.required("old_pwd");
            if (!old.equals(string(user, "password")))
                throw new ApiServer.ApiException(9713, "原密码错误");
            user.addProperty("password", r.required("new_pwd"));
            return null;
        });
        route(server, "/cool/vip/info", r -> vipInfo(r.user()));
        route(server, "/cool/vip/list", r -> vipInfo(r.user()));
        route(server, "/common/syncPush", r -> {
            r.user().addProperty("pushAlias", r.param("alias", ""));
            return null;
        });
        route(server, "/cool/todayLive/list", r -> array(server, "todayLives"));
        route(server, "/cool/queryTeachersApp", r -> teachers(server, OldCourseApi.productId(r)));
        raw(server, "/cool/vip/buyFlag", r -> buyFlag(server, r));
        route(server, "/cool/vip/order", r -> vipOrder(server, r));
        server.routeRaw("/cool/audition/list", r -> content("data", auditionPage(server, r)));
        server.routeRaw("/cool/audition/product", r -> content("rows", auditionLessons(server, r.param("productId", ""))));
        server.routeRaw("/cool/audition/purchaseProduct", r -> content("rows", auditionLessons(server, r.param("productId", ""))));
        route(server, "/cool/audition/knowledgeList", r -> auditionPlay(server, r));
        route(server, "/cool/audition/knowledge", r -> auditionPlay(server, r));
        raw(server, "/cool/userCouponCard", r -> couponPage(server, r));
        route(server, "/common/newSendVerifyCode", r -> {
            String mobile = r.required("mobile");
            if ("1".equals(r.param("use")) && byMobile(server, mobile) == null)
                throw new ApiServer.ApiException(9717, "手机号未注册");
            if ("2".equals(r.param("use")) && byMobile(server, mobile) != null)
                throw new ApiServer.ApiException(9716, "手机号已注册");
            codes.put(r.param("use", "") + ":" + mobile, String.format("%06d", random.nextInt(1000000)));
            return null;
        });
        route(server, "/common/verify_code", r -> {
            checkCode(r.param("use", ""), r.required("mobile"), r.param("verify_code"));
            return null;
        });
        route(server, "/findpwd/basemobile", r -> {
            String mobile = r.required("mobile");
            checkCode("1", mobile, r.param("verify_code"));
            JsonObject user = byMobile(server, mobile);
            if (user == null)
                throw new ApiServer.ApiException(9717, "手机号未注册");
            user.addProperty("password", new String(Base64.getMimeDecoder().decode(r.required("password")), java.nio.charset.StandardCharsets.UTF_8));
            codes.remove("1:" + mobile);
            return null;
        });
        route(server, "/common/basemobiregist", r -> {
            String mobile = r.required("mobile");
            checkCode("2", mobile, r.param("verify_code"));
            if (byMobile(server, mobile) != null)
                throw new ApiServer.ApiException(9707, "手机号已注册");
            String password = new String(Base64.getMimeDecoder().decode(r.required("password")), java.nio.charset.StandardCharsets.UTF_8);
            String userId = AccountApi.addUser(server, r.required("username"), mobile, password);
            codes.remove("2:" + mobile);
            String sid = ApiServer.md5(userId + ":" + System.nanoTime());
            server.sessions.put(sid, userId);
            JsonObject session = new JsonObject();
            session.addProperty("sid", sid);
            session.addProperty("userId", userId);
            return session;
        });
        server.routeRaw("/cool/vip/courseDetail", r -> content("rows", vipCourse(server, r.required("productId"))));
        route(server, "/cool/knowledge/list", r -> {
            JsonObject lesson = vipLesson(server, r.required("knowId"));
            JsonObject info = new JsonObject();
            info.add("id", lesson.get("knowledgeId"));
            info.add("consumerType", lesson.get("consumerType"));
            info.add("knowledgeName", lesson.get("knowledgeName"));
            return info;
        });
        route(server, "/cool/resourceByType", r -> vipPlay(server, r));
        raw(server, "/cool/message/list", r -> messagePage(server, r));
        route(server, "/cool/message/delete", r -> {
            JsonArray messages = messages(server, r.user());
            String id = r.required("msgid");
            for (int i = 0; i < messages.size(); i++) {
                if (id.equals(string(messages.get(i).getAsJsonObject(), "id"))) {
                    messages.remove(i);
                    return null;
                }
            }
            throw new ApiServer.ApiException(9999, "没有这条消息");
        });
        route(server, "/cool/getProductCategory", r -> {
            // the second level goes as sCategoryList and, for the find-course filter (CourseCategory), as children
            // that name their parentId
            JsonArray categories = array(server, "oldCategories").deepCopy();
            for (JsonElement e : categories) {
                JsonArray children = e.getAsJsonObject().getAsJsonArray("sCategoryList").deepCopy();
                for (JsonElement child : children)
                    child.getAsJsonObject().add("parentId", e.getAsJsonObject().get("id"));
                e.getAsJsonObject().add("children", children);
            }
            return categories;
        });
        route(server, "/cool/collect/list", r -> favouritePage(server, r));
        route(server, "/cool/modifyUser", r -> {
            JsonObject user = r.user();
            user.addProperty("realName", r.required("realname"));
            if (!user.has("address"))
                user.add("address", new JsonObject());
            user.getAsJsonObject("address").addProperty("address", r.required("address"));
            return null;
        });
        route(server, "/cool/address/get", r -> {
            JsonObject user = r.user();
            JsonObject address = new JsonObject();
            if (user.has("address")) {
                address.addProperty("region", string(user.getAsJsonObject("address"), "region"));
                address.addProperty("address", string(user.getAsJsonObject("address"), "address"));
            }
            return address;
        });
        route(server, "/cool/address/save", r -> {
            JsonObject user = r.user();
            if (!user.has("address"))
                user.add("address", new JsonObject());
            user.getAsJsonObject("address").addProperty("region", r.param("region", ""));
            user.getAsJsonObject("address").addProperty("address", r.required("address"));
            return null;
        });
        route(server, "/cool/collect/delete", r -> {
            JsonArray favourites = favourites(server, r.user());
            String id = r.required("product_id");
            for (int i = 0; i < favourites.size(); i++) {
                if (id.equals(favourites.get(i).getAsString())) {
                    favourites.remove(i);
                    return null;
                }
            }
            throw new ApiServer.ApiException(9999, "未收藏该课程");
        });
        route(server, "/cool/getProductCategories", r -> array(server, "oldCategories"));
        server.routeRaw("/cool/vip/courseList", r -> vipCoursePage(server, r));
        server.routeRaw("/cool/vip/searchCourse", r -> vipCoursePage(server, r));
        route(server, "/tpconn/bindList", r -> binds(r.user()));
        route(server, "/tpconn/thirdList", r -> binds(r.user()));
        route(server, "/tpconn/unbind", r -> {
            JsonObject user = r.user();
            String domain = r.required("domain");
            if (!user.has("binds") || !user.getAsJsonObject("binds").has(domain))
                throw new ApiServer.ApiException(9999, "未绑定该账号");
            user.getAsJsonObject("binds").remove(domain);
            return binds(user);
        });
        route(server, "/cool/audition/history", r -> {
            JsonObject user = r.user();
            JsonArray all = user.has("auditionHistory") ? user.getAsJsonArray("auditionHistory") : new JsonArray();
            int size = r.intParam("page_size", 20);
            return ApiServer.page(all.asList(), r.intParam("page_num", 0) * size, size);
        });
    }

    /**
     * One page of the user's coupons (obj; only the unused ones for status "unuse") and their count
     * (totalRows). A user's coupons are the new-user coupons of the seed, given once.
     */
    static Object couponPage(ApiServer server, ApiServer.Request r) {
        JsonObject user = r.user();
        if (!user.has("coupons"))
            user.add("coupons", array(server, "newUserCoupons").deepCopy());
        JsonArray all = new JsonArray();
        for (JsonElement c : user.getAsJsonArray("coupons")) {
            if (!"unuse".equals(r.param("status", "")) || c.getAsJsonObject().get("status").getAsInt() == 2)
                all.add(c);
        }
        Map<String, Object> answer = answer(0, "", r.page(all.asList(), 1, 20));
        answer.put("totalRows", all.size());
        return answer;
    }

    /**
     * One page of VIP courses (content.rows, content.totalRows), narrowed by category (level1,
     * level2), by who may watch them (userLevel 1 VIP, 2 SVIP) and by a keyword in the name.
     */
    static Object vipCoursePage(ApiServer server, ApiServer.Request r) {
        String level1 = r.param("level1", "");
        String level2 = r.param("level2", "");
        String userLevel = r.param("userLevel", "");
        String keyword = r.param("keyword", "");
        JsonArray found = new JsonArray();
        for (JsonElement c : array(server, "vipCourses")) {
            JsonObject course = c.getAsJsonObject();
            if (!level1.isEmpty() && !level1.equals(string(course, "level1")))
                continue;
            if (!level2.isEmpty() && !level2.equals(string(course, "level2")))
                continue;
            if (!userLevel.isEmpty() && !userLevel.equals(string(course, "userPlay")))
                continue;
            if (!keyword.isEmpty() && !string(course, "productName").contains(keyword))
                continue;
            JsonObject row = new JsonObject();
            for (String key : new String[] {"productId", "productName", "productImg", "summary", "teacherNames", "userPlay"})
                row.add(key, course.get(key));
            row.addProperty("isShowName", true);
            found.add(row);
        }
        Map<String, Object> answer = answer(0, "", null);
        JsonObject content = new JsonObject();
        content.add("rows", r.page(found.asList(), 1, 20));
        content.addProperty("totalRows", found.size());
        answer.put("content", content);
        return answer;
    }

    /** The VIP course with this productId and its syllabus (one element, as the old client reads rows). */
    static JsonArray vipCourse(ApiServer server, String productId) {
        JsonArray rows = new JsonArray();
        for (JsonElement c : array(server, "vipCourses")) {
            if (productId.equals(string(c.getAsJsonObject(), "productId")))
                rows.add(c);
        }
        return rows;
    }

    static JsonObject vipLesson(ApiServer server, String knowledgeId) {
        for (JsonElement c : array(server, "vipCourses")) {
            for (JsonElement k : c.getAsJsonObject().getAsJsonArray("childNode")) {
                if (knowledgeId.equals(string(k.getAsJsonObject(), "knowledgeId")))
                    return k.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiException(9999, "没有这个课节");
    }

    /**
     * The play parameters of a VIP lesson: only for a VIP (vipType 1 or 3), or an SVIP (2 or 3)
     * for a lesson marked userPlay 2; otherwise 9740.
     */
    static JsonObject vipPlay(ApiServer server, ApiServer.Request r) {
        JsonObject user = r.user();
        JsonObject lesson = vipLesson(server, r.required("id"));
        String vip = string(user, "vipType");
        boolean svipOnly = "2".equals(string(lesson, "userPlay"));
        boolean allowed = svipOnly ? ("2".equals(vip) || "3".equals(vip)) : ("1".equals(vip) || "2".equals(vip) || "3".equals(vip));
        if (!allowed)
            throw new ApiServer.ApiException(9740, svipOnly ? "开通SVIP后观看" : "开通会员后观看");
        return playParams(user, string(lesson, "classId"), string(lesson, "knowledgeId"));
    }

    /** The play parameters of a lesson in a class of the player (providerType 3) and a pass for this user. */
    static JsonObject playParams(JsonObject user, String providerId, String lessonId) {
        JsonObject play = new JsonObject();
        play.addProperty("providerType", 3);
        play.addProperty("providerId", providerId);
        play.addProperty("customer", "koo");
        play.addProperty("p", ApiServer.md5(string(user, "userId") + ":" + lessonId));
        play.addProperty("exStr", "");
        return play;
    }

    /** The user's messages: the welcome messages of the seed, given once, newest first. */
    static JsonArray messages(ApiServer server, JsonObject user) {
        if (!user.has("messages")) {
            JsonArray messages = new JsonArray();
            for (JsonElement m : array(server, "welcomeMessages")) {
                JsonObject message = m.getAsJsonObject().deepCopy();
                message.addProperty("date", String.valueOf(System.currentTimeMillis()));
                messages.add(message);
            }
            user.add("messages", messages);
        }
        return user.getAsJsonArray("messages");
    }

    static Object messagePage(ApiServer server, ApiServer.Request r) {
        JsonObject user = r.user();
        JsonArray all = messages(server, user);
        Map<String, Object> answer = answer(0, "", r.page(all.asList(), 1, 20));
        answer.put("totalRows", all.size());
        return answer;
    }

    /** The user's favourite product ids (the same list the current screens keep, seeded from "favourites"). */
    static JsonArray favourites(ApiServer server, JsonObject user) {
        if (!user.has("favourites")) {
            JsonElement seed = server.store.get("favourites");
            user.add("favourites", seed != null && seed.isJsonArray() ? seed.deepCopy() : new JsonArray());
        }
        return user.getAsJsonArray("favourites");
    }

    /** One page (page_num from 0) of favourites as course rows: productId, name, mobileIconUrl, price, saleCount, teacherNameStr, nextStartTime (as the course page). */
    static JsonArray favouritePage(ApiServer server, ApiServer.Request r) {
        JsonObject user = r.user();
        JsonArray page = new JsonArray();
        for (JsonElement favourite : r.page(favourites(server, user).asList(), 0, 20)) {
            String id = favourite.getAsString();
            for (JsonElement e : array(server, "courseDetails")) {
                JsonObject product = e.getAsJsonObject();
                if (!id.equals(string(product, "productId")))
                    continue;
                JsonObject row = new JsonObject();
                row.addProperty("productId", id);
                row.add("name", product.get("productName"));
                row.add("mobileIconUrl", product.get("pictureUrl"));
                row.add("price", product.get("currentPrice"));
                row.add("saleCount", product.get("buyNumber"));
                row.add("teacherNameStr", product.get("teacherNames"));
                row.addProperty("nextStartTime", OldCourseApi.date(product.get("liveStartDate").getAsLong(), "yyyy-MM-dd") + " - "
                        + OldCourseApi.date(product.get("liveEndDate").getAsLong(), "yyyy-MM-dd"));
                page.add(row);
            }
        }
        return page;
    }

    /** The code last sent to mobile for use by the old paths (what the phone shows), or null. */
    public static String sentCode(String use, String mobile) {
        return codes.get(use + ":" + mobile);
    }

    static void checkCode(String use, String mobile, String code) {
        String sent = codes.get(use + ":" + mobile);
        if (sent == null || !sent.equals(code))
            throw new ApiServer.ApiException(9709, "验证码错误");
    }

    static JsonObject byMobile(ApiServer server, String mobile) {
        for (JsonObject user : server.users.values()) {
            if (mobile.equals(string(user, "bindingMobile")) || mobile.equals(string(user, "mobile")))
                return user;
        }
        return null;
    }

    /** The third-party accounts bound to the user (domain, uid), from the user's "binds". */
    static JsonArray binds(JsonObject user) {
        JsonArray list = new JsonArray();
        if (user.has("binds")) {
            for (Map.Entry<String, JsonElement> bind : user.getAsJsonObject("binds").entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("domain", bind.getKey());
                item.add("domainUid", bind.getValue());
                item.addProperty("user_id", string(user, "userId"));
                item.addProperty("status", 1);
                list.add(item);
            }
        }
        return list;
    }

    /** An answer whose payload sits under content.KEY (the old audition paths). */
    static Map<String, Object> content(String key, Object value) {
        Map<String, Object> answer = answer(0, "", null);
        JsonObject content = new JsonObject();
        content.add(key, new com.google.gson.Gson().toJsonTree(value));
        answer.put("content", content);
        return answer;
    }

    /** One page of the courses that have free lessons: content.data.resultList. */
    static JsonObject auditionPage(ApiServer server, ApiServer.Request r) {
        JsonArray all = array(server, "auditions");
        int size = r.intParam("page_size", 20);
        JsonArray page = new JsonArray();
        for (JsonElement c : ApiServer.page(all.asList(), r.intParam("page_num", 0) * size, size)) {
            JsonObject course = c.getAsJsonObject();
            JsonObject intro = new JsonObject();
            intro.add("productId", course.get("productId"));
            intro.add("name", course.get("name"));
            page.add(intro);
        }
        JsonObject data = new JsonObject();
        data.add("resultList", page);
        data.addProperty("totalRows", all.size());
        return data;
    }

    static JsonObject auditionCourse(ApiServer server, String productId) {
        for (JsonElement c : array(server, "auditions")) {
            if (productId.equals(string(c.getAsJsonObject(), "productId")))
                return c.getAsJsonObject();
        }
        return null;
    }

    static JsonArray auditionLessons(ApiServer server, String productId) {
        JsonObject course = auditionCourse(server, productId);
        return course == null ? new JsonArray() : course.getAsJsonArray("knowledges");
    }

    /**
     * The play parameters of a free lesson (id): its classroom, and a pass for this user; the
     * lesson's course goes into the user's audition history.
     */
    static JsonObject auditionPlay(ApiServer server, ApiServer.Request r) {
        JsonObject user = r.user();
        String id = r.required("id");
        for (JsonElement c : array(server, "auditions")) {
            JsonObject course = c.getAsJsonObject();
            for (JsonElement k : course.getAsJsonArray("knowledges")) {
                JsonObject lesson = k.getAsJsonObject();
                if (!id.equals(string(lesson, "id")))
                    continue;
                JsonArray history = user.has("auditionHistory") ? user.getAsJsonArray("auditionHistory") : new JsonArray();
                boolean seen = false;
                for (JsonElement h : history)
                    seen |= string(h.getAsJsonObject(), "productId").equals(string(course, "productId"));
                if (!seen) {
                    JsonObject intro = new JsonObject();
                    intro.add("productId", course.get("productId"));
                    intro.add("name", course.get("name"));
                    history.add(intro);
                    user.add("auditionHistory", history);
                }
                return playParams(user, string(lesson, "classId"), id);
            }
        }
        throw new ApiServer.ApiException(9999, "没有这个课节");
    }

    /** Registers a path answering {code 0, message, obj}, or the error code an ApiException names. */
    static void route(ApiServer server, String path, Body body) {
        raw(server, path, r -> answer(0, "", body.obj(r)));
    }

    /** Registers a path whose handler gives the whole answer, or {code, message} of the ApiException it throws. */
    static void raw(ApiServer server, String path, ApiServer.RawHandler handler) {
        server.routeRaw(path, r -> {
            try {
                return handler.handle(r);
            } catch (ApiServer.ApiException e) {
                return answer(e.code, e.getMessage(), null);
            }
        });
    }

    static Map<String, Object> answer(int code, String message, Object obj) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("obj", obj);
        return answer;
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonArray array(ApiServer server, String key) {
        JsonElement e = server.store.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("realname", string(user, "realName"));
        info.addProperty("real_name", string(user, "realName"));
        info.addProperty("address", user.has("address") ? string(user.getAsJsonObject("address"), "address") : "");
        info.addProperty("sex", string(user, "sex"));
        info.addProperty("nick_name", string(user, "nickName"));
        info.addProperty("birthday", user.has("birthday") && user.get("birthday").getAsLong() != 0
                ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(user.get("birthday").getAsLong())) : "");
        info.addProperty("province", string(user, "region"));
        info.addProperty("city", string(user, "city"));
        info.addProperty("district", string(user, "district"));
        info.addProperty("userName", string(user, "userName"));
        info.addProperty("email", string(user, "email"));
        info.addProperty("mobile_number", string(user, "mobile"));
        info.addProperty("region1", string(user, "region"));
        info.addProperty("headImage1", string(user, "headImage"));
        return info;
    }

    static JsonObject updateUserInfo(ApiServer.Request r) {
        JsonObject user = r.user();
        if (r.param("birthday") != null) {
            try {
                user.addProperty("birthday", new SimpleDateFormat("yyyy-MM-dd").parse(r.param("birthday")).getTime());
            } catch (ParseException e) {
                throw new ApiServer.ApiException(9802, "生日格式错误");
            }
        }
        if (r.param("realname") != null)
            user.addProperty("realName", r.param("realname"));
        if (r.param("sex") != null)
            user.addProperty("sex", r.intParam("sex", -1));
        if (r.param("region") != null)
            user.addProperty("region", r.param("region"));
        if (r.param("nickname") != null)
            user.addProperty("nickName", r.param("nickname"));
        // The older screens' region is a province (citys.txt); the profile screen sends it as province.
        if (r.param("province") != null)
            user.addProperty("region", r.param("province"));
        for (String key : new String[]{"city", "district"})
            if (r.param(key) != null)
                user.addProperty(key, r.param(key));
        if (r.param("address") != null) {
            if (!user.has("address"))
                user.add("address", new JsonObject());
            user.getAsJsonObject("address").addProperty("address", r.param("address"));
        }
        return userInfo(user);
    }

    static JsonObject vipInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("vipType", user.has("vipType") ? string(user, "vipType") : "0");
        info.addProperty("vipValidDate", string(user, "vipValidDate"));
        return info;
    }

    static JsonArray teachers(ApiServer server, String productId) {
        JsonArray found = new JsonArray();
        for (JsonElement t : array(server, "teachers")) {
            JsonElement products = t.getAsJsonObject().get("productIds");
            if (products != null && products.toString().contains("\"" + productId + "\""))
                found.add(t);
        }
        return found;
    }

    /** The card the user is about to buy: buyFlag 1 VIP, 2 SVIP; answered as content.data. */
    static Object buyFlag(ApiServer server, ApiServer.Request r) {
        JsonObject user = r.user();
        JsonObject card = vipCard(server, r.param("buyFlag", "1"));
        if (card == null)
            return answer(9999, "没有这种会员卡", null);
        card = card.deepCopy();
        String current = string(user, "vipType");
        if ("1".equals(current) && "2".equals(r.param("buyFlag"))) {
            card.addProperty("upgrade", "1");
            JsonObject old = vipCard(server, "1");
            card.addProperty("oldVipId", old == null ? 0 : old.get("id").getAsLong());
        }
        user.addProperty("vipBuyFlag", r.param("buyFlag", "1"));
        JsonObject data = new JsonObject();
        data.add("data", card);
        Map<String, Object> answer = answer(0, "", null);
        answer.put("content", data);
        return answer;
    }

    static JsonObject vipCard(ApiServer server, String type) {
        for (JsonElement c : array(server, "vipCards")) {
            if (type.equals(string(c.getAsJsonObject(), "vipType")))
                return c.getAsJsonObject();
        }
        return null;
    }

    /** An unpaid order for a VIP card: the stand-in answers unpaid, nothing is granted. */
    static JsonObject vipOrder(ApiServer server, ApiServer.Request r) {
        JsonObject user = r.user();
        String vipId = r.required("vipId");
        JsonObject card = null;
        for (JsonElement c : array(server, "vipCards")) {
            if (vipId.equals(string(c.getAsJsonObject(), "id")))
                card = c.getAsJsonObject();
        }
        if (card == null)
            throw new ApiServer.ApiException(9999, "没有这种会员卡");
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "V" + System.nanoTime());
        order.addProperty("vipId", vipId);
        order.addProperty("userId", string(user, "userId"));
        order.addProperty("amount", card.get("discountPrice").getAsDouble());
        order.addProperty("status", "unpaid");
        JsonArray orders = user.has("vipOrders") ? user.getAsJsonArray("vipOrders") : new JsonArray();
        orders.add(order);
        user.add("vipOrders", orders);
        return order;
    }
}
