package net.dramevel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static net.dramevel.stub.OldApi.array;
import static net.dramevel.stub.OldApi.favourites;
import static net.dramevel.stub.OldApi.route;
import static net.dramevel.stub.OldApi.string;

/**
 * Old-family paths of the API stand-in used by the older course screens (answers {code, message, obj} through
 * OldApi.route, over the same users, sessions and catalogue): a course's information and detail (syllabus,
 * teacher, evaluations per teacher, group offers) made from the catalogue's course details, free claims into
 * the user's "courses", favourites, the purchase state, audition bookings and a lesson's play parameters.
 * A teacher's evaluations are those of his courses, then the older ones of oldcourse-seed.json.
 */
class OldCourseApi {

    /** Evaluations of one teacher given with the course detail; "more" pages (page_num from 1) follow on. */
    static final int EVALUATE_PAGE = 5;

    static void register(final ApiServer server) {
        server.addSeed("oldcourse-seed.json");
        route(server, "/cool/getProductInformation", r -> information(server, course(server, productId(r))));
        route(server, "/cool/getProductDetail", r -> detail(server, course(server, productId(r)), r.userOrNull()));
        route(server, "/cool/evaluate/list", r -> evaluatePage(server, r.required("teacherId"),
                r.intParam("page_num", 1), r.intParam("page_size", EVALUATE_PAGE)));
        route(server, "/cool/playInfo", r -> {
            JsonObject course = course(server, productId(r));
            JsonObject info = new JsonObject();
            info.addProperty("isFree", isFree(course) ? 1 : 0);
            info.addProperty("isBuy", owns(r.userOrNull(), string(course, "productId")) ? 1 : 0);
            return info;
        });
        route(server, "/cool/checkUserProductSale", r -> owns(r.user(), string(course(server, productId(r)), "productId")) ? 1 : 0);
        route(server, "/cool/freePayToAccount", r -> {
            JsonObject user = r.user();
            JsonObject course = course(server, productId(r));
            if (!isFree(course))
                return 1;
            if (!user.has("courses"))
                user.add("courses", new JsonArray());
            if (!owns(user, string(course, "productId")))
                user.getAsJsonArray("courses").add(string(course, "productId"));
            return 0;
        });
        route(server, "/cool/checkUserHaveCollect", r -> indexOf(favourites(server, r.user()), productId(r)) >= 0);
        route(server, "/cool/insertUserCollect", r -> {
            JsonArray favourites = favourites(server, r.user());
            String id = string(course(server, productId(r)), "productId");
            if (indexOf(favourites, id) >= 0)
                throw new ApiServer.ApiException(9999, "已收藏该课程");
            favourites.add(id);
            return null;
        });
        route(server, "/cool/cancleUserCollect", r -> {
            JsonArray favourites = favourites(server, r.user());
            int i = indexOf(favourites, productId(r));
            if (i < 0)
                throw new ApiServer.ApiException(9999, "未收藏该课程");
            favourites.remove(i);
            return null;
        });
        route(server, "/cool/preview", r -> {
            JsonObject user = r.user();
            JsonObject lesson = lesson(course(server, productId(r)), r.required("knowledgeId"));
            JsonArray booked = user.has("previewBookings") ? user.getAsJsonArray("previewBookings") : new JsonArray();
            booked.add(string(lesson, "nodeId"));
            user.add("previewBookings", booked);
            return null;
        });
        route(server, "/cool/getProductResource", r -> play(server, r.user(), r.required("id")));
    }

    /** The id the screens send: productId, or product_id on the older paths. */
    static String productId(ApiServer.Request r) {
        String id = r.param("productId", r.param("product_id", ""));
        if (id.isEmpty())
            throw new ApiServer.ApiException(9999, "productId不能为空");
        return id;
    }

    static JsonObject course(ApiServer server, String productId) {
        for (JsonElement e : array(server, "courseDetails")) {
            if (productId.equals(string(e.getAsJsonObject(), "productId")))
                return e.getAsJsonObject();
        }
        throw new ApiServer.ApiException(9999, "课程不存在");
    }

    static boolean isFree(JsonObject course) {
        return course.get("currentPrice").getAsDouble() == 0;
    }

    static boolean owns(JsonObject user, String productId) {
        return user != null && user.has("courses") && indexOf(user.getAsJsonArray("courses"), productId) >= 0;
    }

    static int indexOf(JsonArray ids, String id) {
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).getAsString().equals(id))
                return i;
        }
        return -1;
    }

    static String date(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** A course as the older course page reads it (CourseInformation): prices as text, teacher, syllabus. */
    static JsonObject information(ApiServer server, JsonObject course) {
        JsonObject info = new JsonObject();
        info.add("productId", course.get("productId"));
        info.add("name", course.get("productName"));
        info.add("mobileIconUrl", course.get("pictureUrl"));
        info.addProperty("price", string(course, "currentPrice"));
        info.addProperty("vipPrice", string(course, "svipPrice"));
        info.add("saleCount", course.get("buyNumber"));
        info.add("restrictCount", course.get("restrictNumber"));
        info.addProperty("isFree", isFree(course) ? 1 : 0);
        info.add("summary", course.get("sellingPointIntro"));
        info.add("intro", course.get("descriptionPhone"));
        info.addProperty("onSale", course.get("status").getAsInt() == 1);
        info.addProperty("hallId", course.get("level1").getAsInt());
        info.addProperty("hallName", hallName(server, string(course, "level1")));
        info.addProperty("nextStartTime", date(course.get("liveStartDate").getAsLong(), "yyyy-MM-dd") + " - "
                + date(course.get("liveEndDate").getAsLong(), "yyyy-MM-dd"));
        info.addProperty("playbackEndTime", date(course.get("expirationDate").getAsLong(), "yyyy-MM-dd"));
        JsonArray teachers = course.getAsJsonArray("teachers");
        if (teachers != null && teachers.size() > 0) {
            JsonObject teacher = teachers.get(0).getAsJsonObject();
            JsonObject dto = new JsonObject();
            dto.add("name", teacher.get("name"));
            dto.add("intro", teacher.get("description"));
            dto.add("picUrl", teacher.get("minphoto"));
            info.add("teacherDto", dto);
        }
        JsonArray items = new JsonArray();
        for (JsonElement c : course.getAsJsonArray("schedule")) {
            JsonObject chapter = c.getAsJsonObject();
            JsonArray knowledges = new JsonArray();
            for (JsonElement l : chapter.getAsJsonArray("chilList")) {
                JsonObject lesson = l.getAsJsonObject();
                JsonObject knowledge = new JsonObject();
                knowledge.add("id", lesson.get("nodeId"));
                knowledge.add("name", lesson.get("name"));
                knowledge.add("consumerType", lesson.get("consumerType"));
                knowledge.addProperty("previewStatus", previewStatus(course, lesson));
                knowledge.addProperty("starDate", date(lesson.get("startTime").getAsLong(), "yyyy-MM-dd"));
                knowledge.addProperty("startTime", date(lesson.get("startTime").getAsLong(), "HH:mm"));
                knowledge.addProperty("endTime", date(lesson.get("endTime").getAsLong(), "HH:mm"));
                knowledge.add("teacherNameStr", lesson.get("teacherNames"));
                knowledges.add(knowledge);
            }
            JsonObject item = new JsonObject();
            item.add("name", chapter.get("name"));
            item.add("knowledgeList", knowledges);
            items.add(item);
        }
        info.add("itemList", items);
        return info;
    }

    static String hallName(ApiServer server, String categoryId) {
        for (JsonElement e : array(server, "categories")) {
            if (categoryId.equals(string(e.getAsJsonObject(), "id")))
                return string(e.getAsJsonObject(), "name");
        }
        return "";
    }

    /** 0 no audition; an audition lesson: 1 to book (not yet held), 2 live, 3 replay (liveStatus 3, held). */
    static String previewStatus(JsonObject course, JsonObject lesson) {
        JsonArray auditions = course.getAsJsonArray("auditions");
        if (auditions != null) {
            for (JsonElement a : auditions) {
                for (JsonElement l : a.getAsJsonObject().getAsJsonArray("chilList")) {
                    if (!string(l.getAsJsonObject(), "nodeId").equals(string(lesson, "nodeId")))
                        continue;
                    int liveStatus = lesson.get("liveStatus").getAsInt();
                    return liveStatus == 3 ? "3" : liveStatus == 2 ? "2" : "1";
                }
            }
        }
        return "0";
    }

    static JsonObject lesson(JsonObject course, String nodeId) {
        for (JsonElement c : course.getAsJsonArray("schedule")) {
            for (JsonElement l : c.getAsJsonObject().getAsJsonArray("chilList")) {
                if (nodeId.equals(string(l.getAsJsonObject(), "nodeId")))
                    return l.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiException(9999, "没有这个课节");
    }

    /**
     * The course detail both older screens read from one answer: the course (CourseDetail: chapters, price,
     * validity end, counts, the user's favourite count), its evaluations grouped per teacher (first page each)
     * and its group offers (promotion).
     */
    static JsonObject detail(ApiServer server, JsonObject course, JsonObject user) {
        JsonObject detail = new JsonObject();
        detail.addProperty("productId", course.get("productId").getAsInt());
        detail.add("name", course.get("productName"));
        detail.add("summary", course.get("sellingPointIntro"));
        detail.add("intro", course.get("descriptionPhone"));
        detail.add("mobileIconUrl", course.get("pictureUrl"));
        detail.add("price", course.get("currentPrice"));
        detail.add("uneffectiveDate", course.get("expirationDate"));
        detail.add("saleCount", course.get("buyNumber"));
        detail.add("restrictCount", course.get("restrictNumber"));
        detail.addProperty("isFree", isFree(course) ? 1 : 0);
        detail.addProperty("onSale", course.get("status").getAsInt() == 1);
        int collected = 0;
        for (JsonObject u : server.users.values())
            collected += u.has("favourites") && indexOf(u.getAsJsonArray("favourites"), string(course, "productId")) >= 0 ? 1 : 0;
        detail.addProperty("collectCount", collected);
        JsonArray items = new JsonArray();
        long id = 1;
        for (JsonElement c : course.getAsJsonArray("schedule")) {
            JsonObject chapter = new JsonObject();
            long parentId = id++;
            chapter.addProperty("id", parentId);
            chapter.addProperty("parentId", -1);
            chapter.add("name", c.getAsJsonObject().get("name"));
            JsonArray children = new JsonArray();
            for (JsonElement l : c.getAsJsonObject().getAsJsonArray("chilList")) {
                JsonObject child = new JsonObject();
                child.addProperty("id", id++);
                child.addProperty("parentId", parentId);
                child.add("name", l.getAsJsonObject().get("name"));
                JsonObject knowledge = new JsonObject();
                knowledge.add("startTime", l.getAsJsonObject().get("startTime"));
                knowledge.add("endTime", l.getAsJsonObject().get("endTime"));
                child.add("knowledge", knowledge);
                child.add("children", new JsonArray());
                children.add(child);
            }
            chapter.add("children", children);
            items.add(chapter);
        }
        detail.add("items", items);

        JsonArray evaluates = new JsonArray();
        for (JsonElement t : array(server, "teachers")) {
            JsonObject teacher = t.getAsJsonObject();
            JsonElement products = teacher.get("productIds");
            if (products == null || !products.toString().contains("\"" + string(course, "productId") + "\""))
                continue;
            JsonObject evaluate = new JsonObject();
            evaluate.add("teacherId", teacher.get("ownerId"));
            evaluate.add("teacherName", teacher.get("name"));
            evaluate.addProperty("evaluate", string(teacher, "evaluate"));
            evaluate.add("evaluateList", evaluatePage(server, string(teacher, "ownerId"), 0, EVALUATE_PAGE));
            evaluates.add(evaluate);
        }
        detail.add("evaluates", evaluates);

        JsonArray offers = course.getAsJsonArray("combinations");
        if (offers != null && offers.size() > 0) {
            JsonObject promotion = new JsonObject();
            JsonArray list = new JsonArray();
            double most = 0;
            for (JsonElement o : offers) {
                JsonObject offer = o.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("id", offer.get("id"));
                item.add("ownerId", course.get("productId"));
                item.add("discountAmount", offer.get("preferentialPrice"));
                item.add("vipDiscountAmount", offer.get("svipPrice"));
                item.addProperty("haveProfile", false);
                double cost = 0;
                JsonArray products = new JsonArray();
                for (JsonElement p : offer.getAsJsonArray("chilList")) {
                    JsonObject member = course(server, string(p.getAsJsonObject(), "productId"));
                    JsonObject product = new JsonObject();
                    product.add("productId", member.get("productId"));
                    product.add("name", member.get("productName"));
                    product.add("mobileIconUrl", member.get("pictureUrl"));
                    product.add("price", member.get("currentPrice"));
                    product.addProperty("vipPrice", string(member, "svipPrice"));
                    product.addProperty("playbackEndTime", date(member.get("expirationDate").getAsLong(), "yyyy-MM-dd"));
                    products.add(product);
                    cost += member.get("currentPrice").getAsDouble();
                }
                item.addProperty("costAmout", cost);
                item.add("productList", products);
                list.add(item);
                most = Math.max(most, cost - offer.get("preferentialPrice").getAsDouble());
            }
            promotion.addProperty("mostDiscountAmount", most);
            promotion.add("promotionList", list);
            detail.add("promotion", promotion);
        }
        return detail;
    }

    /** One page (page_num from 0) of the evaluations of a teacher's courses (EvaluateContent rows). */
    static JsonArray evaluatePage(ApiServer server, String teacherId, int pageNum, int pageSize) {
        String name = null;
        for (JsonElement t : array(server, "teachers")) {
            if (teacherId.equals(string(t.getAsJsonObject(), "ownerId")))
                name = string(t.getAsJsonObject(), "name");
        }
        if (name == null)
            throw new ApiServer.ApiException(9999, "老师不存在");
        JsonArray all = new JsonArray();
        for (JsonElement c : array(server, "courseDetails")) {
            JsonArray evaluates = c.getAsJsonObject().getAsJsonArray("evaluates");
            if (evaluates == null)
                continue;
            for (JsonElement e : evaluates) {
                JsonObject evaluate = e.getAsJsonObject();
                if (!name.equals(string(evaluate, "teacherName")))
                    continue;
                JsonObject row = new JsonObject();
                row.add("content", evaluate.get("remark"));
                row.addProperty("createDateTime", date(evaluate.get("createTime").getAsLong(), "yyyy-MM-dd"));
                row.add("evaluaterPicUrl", evaluate.get("userUrl"));
                row.add("evaluaterUserName", evaluate.get("userName"));
                all.add(row);
            }
        }
        for (JsonElement e : array(server, "teacherEvaluates")) {
            if (teacherId.equals(string(e.getAsJsonObject(), "teacherId")))
                all.add(e);
        }
        return ApiServer.page(all.asList(), Math.max(pageNum, 0) * pageSize, pageSize);
    }

    /**
     * The play parameters of a lesson (id = its node id): for a course the user owns, or for one of the
     * course's audition lessons; otherwise 9740.
     */
    static JsonObject play(ApiServer server, JsonObject user, String nodeId) {
        for (JsonElement c : array(server, "courseDetails")) {
            JsonObject course = c.getAsJsonObject();
            JsonObject lesson;
            try {
                lesson = lesson(course, nodeId);
            } catch (ApiServer.ApiException e) {
                continue;
            }
            if (!owns(user, string(course, "productId")) && "0".equals(previewStatus(course, lesson)))
                throw new ApiServer.ApiException(9740, "购买后观看");
            return OldApi.playParams(user, string(lesson, "serviceId"), nodeId);
        }
        throw new ApiServer.ApiException(9999, "没有这个课节");
    }
}
