package net.dramevel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Paths of the middle-generation screens (ui/activity VIP course, bind info, delivery profiles)
 * in the API stand-in, over the same users, sessions and store as the others. The VIP paths
 * answer {state, content}; the rest {code, message, obj}.
 */
public class MidApi {

    static void register(final ApiServer server) {
        server.routeRaw("/cool/queryProductKnows", r -> state(() -> OldApi.vipCourse(server, r.required("productId"))));
        server.routeRaw("/cool/fancyArea/productListVip", r -> vipSearch(server, r));
        server.routeRaw("/cool/fancyArea/free", r -> state(() -> freeArea(server)));
        server.routeRaw("/cool/fancyArea/isReplay", r -> freeLesson(server, r));
        OldApi.route(server, "/cool/queryVideoPlayParams", r -> OldApi.vipPlay(server, r));
        OldApi.route(server, "/tpconn/allBindInfo", r -> {
            JsonArray list = new JsonArray();
            for (String domain : binds(r.user()).keySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("domain", domain);
                item.add("domainUid", binds(r.user()).get(domain));
                list.add(item);
            }
            return list;
        });
        OldApi.route(server, "/tpconn/unbindThird", r -> {
            binds(r.user()).remove(r.required("domain"));
            return null;
        });
        OldApi.route(server, "/common/logout", r -> {
            r.user();
            server.sessions.remove(r.param("sid"));
            return null;
        });
        OldApi.route(server, "/koo/api/delivery/courses", r -> deliveryCourses(r));
        OldApi.route(server, "/koo/api/delivery/profiles", r -> deliveryProfiles(r));
        OldApi.route(server, "/koo/api/delivery/revise", r -> reviseDelivery(r));
    }

    interface Rows {
        JsonArray rows();
    }

    /** {state 0, content.rows} or the error code an ApiException names as state. */
    static Map<String, Object> state(Rows rows) {
        try {
            Map<String, Object> answer = OldApi.content("rows", rows.rows());
            answer.put("state", 0);
            return answer;
        } catch (ApiServer.ApiException e) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("state", e.code);
            answer.put("message", e.getMessage());
            return answer;
        }
    }

    /**
     * One page of VIP courses by category, member level and keyword, as the old VIP search finds
     * them (-1: any), under content.data.vipfreeareas.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> vipSearch(ApiServer server, ApiServer.Request r) {
        for (String key : new String[] {"level1", "level2", "userLevel"}) {
            if ("-1".equals(r.params.get(key)))
                r.params.remove(key);
        }
        JsonObject content = (JsonObject) ((Map<String, Object>) OldApi.vipCoursePage(server, r)).get("content");
        JsonObject data = new JsonObject();
        data.add("vipfreeareas", content.get("rows"));
        JsonObject answerContent = new JsonObject();
        answerContent.add("data", data);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", 0);
        answer.put("content", answerContent);
        return answer;
    }

    /** The VIP free area: each VIP course with its first lesson, which members watch for free. */
    static JsonArray freeArea(ApiServer server) {
        JsonArray rows = new JsonArray();
        for (JsonElement c : OldApi.array(server, "vipCourses")) {
            JsonObject course = c.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[] {"productId", "productName", "productImg", "teacherNames"})
                row.add(key, course.get(key));
            row.add("knowledgeId", course.getAsJsonArray("childNode").get(0).getAsJsonObject().get("knowledgeId"));
            rows.add(row);
        }
        return rows;
    }

    /**
     * Whether the user may watch a free-area lesson (the VIP rule of OldApi.vipPlay): code 0 with the lesson as
     * the consumer to ask play parameters for (content.data), or the rule's code (9740, 9708) and message.
     */
    static Map<String, Object> freeLesson(ApiServer server, ApiServer.Request r) {
        String knowId = r.required("knowId");
        r.params.put("id", knowId);
        try {
            OldApi.vipPlay(server, r);
        } catch (ApiServer.ApiException e) {
            return OldApi.answer(e.code, e.getMessage(), null);
        }
        JsonObject consumer = new JsonObject();
        consumer.addProperty("consumerId", knowId);
        consumer.addProperty("consumerType", "3");
        return OldApi.content("data", consumer);
    }

    /** The third-party accounts bound to the user (domain -> uid), as the account paths keep them. */
    static JsonObject binds(JsonObject user) {
        if (!user.has("binds"))
            user.add("binds", new JsonObject());
        return user.getAsJsonObject("binds");
    }

    /** The user's study-material deliveries: {id, productId, productName, profileName, reciever, mobile, address, status}. */
    static JsonArray deliveries(JsonObject user) {
        if (!user.has("deliveries"))
            user.add("deliveries", new JsonArray());
        return user.getAsJsonArray("deliveries");
    }

    /** The courses that have material to send, one per product, 20 a page (page_num from 0). */
    static JsonArray deliveryCourses(ApiServer.Request r) {
        JsonArray courses = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonElement e : deliveries(r.user())) {
            JsonObject d = e.getAsJsonObject();
            if (seen.add(OldApi.string(d, "productId"))) {
                JsonObject course = new JsonObject();
                course.addProperty("productId", OldApi.string(d, "productId"));
                course.addProperty("name", OldApi.string(d, "productName"));
                courses.add(course);
            }
        }
        return ApiServer.page(courses.asList(), r.intParam("page_num", 0) * 20, 20);
    }

    /** The deliveries of one course; the address can still be changed while none has gone out (status 0). */
    static JsonObject deliveryProfiles(ApiServer.Request r) {
        String productId = r.required("product_id");
        JsonArray list = new JsonArray();
        boolean canEdit = true;
        for (JsonElement e : deliveries(r.user())) {
            JsonObject d = e.getAsJsonObject();
            if (productId.equals(OldApi.string(d, "productId"))) {
                list.add(d);
                canEdit &= "0".equals(OldApi.string(d, "status"));
            }
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("canEdit", canEdit);
        obj.add("resultList", list);
        return obj;
    }

    /** Changes the address of a delivery not yet sent; 9999 for an unknown or sent one. */
    static Object reviseDelivery(ApiServer.Request r) {
        String id = r.required("delivery_id");
        String productId = r.required("product_id");
        for (JsonElement e : deliveries(r.user())) {
            JsonObject d = e.getAsJsonObject();
            if (id.equals(OldApi.string(d, "id")) && productId.equals(OldApi.string(d, "productId"))) {
                if (!"0".equals(OldApi.string(d, "status")))
                    throw new ApiServer.ApiException(ApiServer.SYSTEM_ERROR, "资料已寄出，不能修改地址");
                d.addProperty("reciever", r.required("recipients"));
                d.addProperty("mobile", r.required("mobile"));
                d.addProperty("address", r.param("province", "") + r.param("city", "") + r.param("district", "")
                        + r.required("address"));
                return null;
            }
        }
        throw new ApiServer.ApiException(ApiServer.SYSTEM_ERROR, "没有这条寄送记录");
    }
}
