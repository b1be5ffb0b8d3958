package net.dramevel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catalogue and buying paths of the API stand-in, over the store's "products" and "courseDetails", "searchCategories", "coupons", "vipCards",
 * "messages" and "invite" (seed.json) and per-user lists kept on each user record (favourites, previews, coupons,
 * orders, messages, points, VIP orders). Course detail, teachers, reviews and group offers
 * answer in the current envelope; search, favourites, coupons, orders, pay, messages, points, invite and VIP answer
 * {code, message, obj} as those screens parse them. Paying never marks anything paid: an order stays unpaid
 * (status 0) and a course's purchase state comes only from the user's own "courses".
 */
public class CatalogApi {

    static final int VIP_REQUIRED = 9740;

    static void register(final ApiServer server) {
        server.addSeed("catalog-seed.json");
        final CatalogApi api = new CatalogApi(server);
        server.route("/koo/api/product/productDetail", r -> api.detail(r));
        server.route("/koo/api/product/findTeacherList", r -> api.course(r.required("productId")).get("teachers"));
        server.route("/koo/api/product/findProductSetList", r -> api.course(r.required("productId")).get("combinations"));
        server.route("/koo/api/product/findEvaluateList", r -> api.evaluates(r));
        server.route("/koo/api/sodu/section/pay", r -> api.payPage(r));
        server.route("/koo/api/sodu/select_free_course", r -> api.selectFree(r));
        server.route("/koo/api/verify/weixin_pay", r -> api.weixinPay(r));
        server.route("/koo/api/koo/free_student_userId", r -> api.freeStudent(r));
        server.routeRaw("/koo/api/product/search", r -> api.raw(() -> api.search(r)));
        server.routeRaw("/koo/api/product/category", r -> api.raw(() -> server.store.get("searchCategories")));
        server.routeRaw("/koo/api/collect/list", r -> api.raw(() -> api.courseList(r, "favourites")));
        server.routeRaw("/koo/api/preview/list", r -> api.raw("content", () -> api.courseList(r, "previews")));
        server.routeRaw("/koo/api/collect/delete", r -> api.raw(() -> api.removeFavourite(r)));
        server.routeRaw("/koo/api/coupon/list", r -> api.raw(() -> api.coupons(r, null)));
        server.routeRaw("/koo/api/order/coupons", r -> api.raw(() -> api.coupons(r, api.orderAmount(r, "productIds"))));
        server.routeRaw("/koo/api/order/price", r -> api.raw(() -> api.price(r)));
        server.routeRaw("/koo/api/order/submit", r -> api.raw(() -> api.submit(r)));
        server.routeRaw("/koo/api/order/list", r -> api.raw(() -> api.list(r, "orders")));
        server.routeRaw("/koo/api/order/cancel", r -> api.raw("message", () -> api.cancel(r)));
        server.routeRaw("/koo/api/order/pay", r -> api.raw(() -> api.pay(r)));
        server.routeRaw("/koo/api/message/list", r -> api.raw(() -> r.page(api.list(r, "messages").asList(), 1, 20)));
        server.routeRaw("/koo/api/message/delete", r -> api.raw(() -> api.removeById(r, "messages", "id", r.required("msgid"))));
        server.routeRaw("/koo/api/integral/list", r -> api.raw(() -> r.page(api.list(r, "points").asList(), 1, 20)));
        server.routeRaw("/koo/api/integral/explain", r -> api.raw(() -> server.baseUrl() + "/koo/h5/integral"));
        server.routeRaw("/koo/api/invite/code", r -> api.raw(() -> api.inviteCode(r)));
        server.routeRaw("/koo/api/invite/count", r -> api.raw(() -> api.inviteCount(r)));
        server.routeRaw("/koo/api/vip/list", r -> api.raw(() -> api.list(r, "myVipCards")));
        server.routeRaw("/koo/api/vip/card", r -> api.raw("content", () -> api.vipCard(r)));
        server.routeRaw("/koo/api/vip/order", r -> api.raw(() -> api.vipOrder(r)));
        server.routeRaw("/koo/api/address/info", r -> api.raw(() -> api.address(r)));
        server.routeRaw("/koo/api/address/save", r -> api.raw(() -> api.saveAddress(r)));
    }

    interface Answer {
        Object get();
    }

    private final ApiServer server;

    private CatalogApi(ApiServer server) {
        this.server = server;
    }

    /** The old envelope {code, message, obj}. */
    private Object raw(Answer answer) {
        return raw("obj", answer);
    }

    /**
     * The old envelope with the answer under key (the preview list and the VIP card screen read "content", the
     * order list's cancel reads its text as "message").
     */
    private Object raw(String key, Answer answer) {
        JsonObject body = new JsonObject();
        try {
            Object obj = answer.get();
            body.addProperty("code", ApiServer.OK);
            body.addProperty("message", "");
            body.add(key, server.gson.toJsonTree(obj));
        } catch (ApiServer.ApiException e) {
            body.addProperty("code", e.code);
            body.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            body.addProperty("code", ApiServer.SYSTEM_ERROR);
            body.addProperty("message", String.valueOf(e));
        }
        return body;
    }

    /**
     * A course: its catalogue details (courseDetails) with the store's product fields (products, shared with the home
     * lists) over them.
     */
    JsonObject course(String productId) {
        JsonObject course = null;
        for (JsonElement e : server.store.getAsJsonArray("courseDetails")) {
            if (e.getAsJsonObject().get("productId").getAsString().equals(productId))
                course = e.getAsJsonObject().deepCopy();
        }
        JsonArray products = server.store.getAsJsonArray("products");
        for (JsonElement e : products == null ? new JsonArray() : products) {
            if (e.getAsJsonObject().get("productId").getAsString().equals(productId)) {
                if (course == null)
                    course = new JsonObject();
                for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet())
                    course.add(field.getKey(), field.getValue());
            }
        }
        if (course == null)
            throw new ApiServer.ApiException(ApiServer.SYSTEM_ERROR, "课程不存在");
        return course;
    }

    /** Every course id of the catalogue. */
    private java.util.Set<String> courseIds() {
        java.util.Set<String> ids = new java.util.LinkedHashSet<>();
        for (String key : new String[]{"courseDetails", "products"}) {
            JsonArray list = server.store.getAsJsonArray(key);
            for (JsonElement e : list == null ? new JsonArray() : list)
                ids.add(e.getAsJsonObject().get("productId").getAsString());
        }
        return ids;
    }

    /** A list kept on the user record, made on first use (from the store's list of that name when it has one). */
    private JsonArray list(ApiServer.Request r, String name) {
        JsonObject user = r.user();
        if (!user.has(name)) {
            JsonElement seed = server.store.get(name);
            user.add(name, seed != null && seed.isJsonArray() ? seed.deepCopy() : new JsonArray());
        }
        return user.getAsJsonArray(name);
    }

    private static boolean owns(JsonObject user, String productId) {
        if (user == null || !user.has("courses"))
            return false;
        for (JsonElement e : user.getAsJsonArray("courses")) {
            if (e.getAsString().equals(productId))
                return true;
        }
        return false;
    }

    /**
     * isValiadV1: 3 owned (only what the user's record holds), 5 off sale, 4 full, 2 an SVIP member (vipType 2) takes
     * an SVIP course (svipStatus 1) free, 6 free to claim, else 1 buy.
     */
    private Object detail(ApiServer.Request r) {
        JsonObject course = course(r.required("productId"));
        JsonObject user = r.userOrNull();
        int state;
        if (owns(user, course.get("productId").getAsString()))
            state = 3;
        else if (course.has("status") && course.get("status").getAsInt() != 1)
            state = 5;
        else if (course.has("restrictNumber") && course.get("restrictNumber").getAsInt() > 0 && course.has("buyNumber")
                && course.get("buyNumber").getAsInt() >= course.get("restrictNumber").getAsInt())
            state = 4;
        else if (user != null && user.has("vipType") && "2".equals(user.get("vipType").getAsString())
                && course.has("svipStatus") && course.get("svipStatus").getAsInt() == 1)
            state = 2;
        else if (course.get("currentPrice").getAsDouble() == 0)
            state = 6;
        else
            state = 1;
        course.addProperty("isValiadV1", state);
        // The detail tells whether the course has trial lessons and the most a group offer of it saves.
        course.addProperty("auditionStatus", course.has("auditions") && course.getAsJsonArray("auditions").size() > 0 ? 1 : 0);
        double saves = 0;
        for (JsonElement e : course.has("combinations") ? course.getAsJsonArray("combinations") : new JsonArray())
            saves = Math.max(saves, e.getAsJsonObject().get("economizePrice").getAsDouble());
        course.addProperty("economizePrice", saves);
        course.addProperty("classHours", String.valueOf(lessonCount(server, course.get("productId").getAsString())));
        liveSpan(course);
        for (String key : new String[]{"schedule", "auditions", "teachers", "combinations", "evaluates"})
            course.remove(key);
        return course;
    }

    /** How many lessons (课) the course's schedule holds, as its detail and the home list tell. */
    static int lessonCount(ApiServer server, String productId) {
        int lessons = 0;
        for (JsonElement e : server.store.getAsJsonArray("courseDetails"))
            if (e.getAsJsonObject().get("productId").getAsString().equals(productId))
                for (JsonElement chapter : e.getAsJsonObject().getAsJsonArray("schedule"))
                    lessons += chapter.getAsJsonObject().getAsJsonArray("chilList").size();
        return lessons;
    }

    /** The course's live dates (liveStartDate, liveEndDate): the span of its schedule's live lessons, timed as its lessons; returns their count. */
    static int liveSpan(JsonObject course) {
        long first = Long.MAX_VALUE, last = 0;
        int lives = 0;
        for (JsonElement chapter : CourseApi.current.schedule(course.get("productId").getAsString(), "schedule"))
            for (JsonElement e : chapter.getAsJsonObject().getAsJsonArray("chilList"))
                if (e.getAsJsonObject().get("type").getAsInt() == 1) {
                    lives++;
                    first = Math.min(first, e.getAsJsonObject().get("startTime").getAsLong());
                    last = Math.max(last, e.getAsJsonObject().get("endTime").getAsLong());
                }
        course.addProperty("liveStartDate", first);
        course.addProperty("liveEndDate", last);
        return lives;
    }

    /** Page pageNum (from 1) of 20 reviews, as the course detail's review tab pages them; the row adds 老师 to the teacher's name. */
    private Object evaluates(ApiServer.Request r) {
        JsonArray all = course(r.required("productId")).getAsJsonArray("evaluates").deepCopy();
        for (JsonElement e : all)
            e.getAsJsonObject().addProperty("teacherName", e.getAsJsonObject().get("teacherName").getAsString().replaceAll("老师$", ""));
        JsonObject data = new JsonObject();
        data.add("resultList", ApiServer.page(all.asList(), Math.max(r.intParam("pageNum", 1) - 1, 0) * 20, 20));
        return data;
    }

    /** The H5 pay page the app opens; paying there is up to the pay services, which answer unpaid. */
    private Object payPage(ApiServer.Request r) {
        r.user();
        String ids = r.required("productIds");
        if (!"2".equals(r.param("buyType")))
            for (String id : ids.split(","))
                course(id);
        return server.baseUrl() + "/koo/h5/pay?buyType=" + r.param("buyType", "1") + "&productIds=" + ids;
    }

    /** An SVIP member (vipType 2 on the user record) may take a course into his list; others get 9740. */
    private Object selectFree(ApiServer.Request r) {
        JsonObject user = r.user();
        String productId = r.required("productId");
        course(productId);
        if (!user.has("vipType") || !"2".equals(user.get("vipType").getAsString()))
            throw new ApiServer.ApiException(VIP_REQUIRED, "SVIP会员才能领取");
        if (!user.has("courses"))
            user.add("courses", new JsonArray());
        if (!owns(user, productId))
            user.getAsJsonArray("courses").add(productId);
        return true;
    }

    /** WeChat pay parameters for the H5 order named by verifyStr; nextUrl is the page shown after WeChat answers. */
    private Object weixinPay(ApiServer.Request r) {
        r.user();
        String verify = r.required("verifyStr");
        JsonObject obj = new JsonObject();
        obj.addProperty("weixin_appid", "wx_app_id_placeholder");
        obj.addProperty("weixin_partnerid", "stand-in");
        obj.addProperty("weixin_prepayid", "prepay-" + ApiServer.md5(verify).substring(0, 16));
        obj.addProperty("weixin_package", "Sign=WXPay");
        obj.addProperty("weixin_noncestr", ApiServer.md5(verify + System.nanoTime()).substring(0, 16));
        obj.addProperty("weixin_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        obj.addProperty("weixin_sign", ApiServer.md5(verify + ApiServer.APP_KEY));
        obj.addProperty("nextUrl", server.baseUrl() + "/koo/h5/pay/result");
        JsonObject data = new JsonObject();
        data.addProperty("code", 0);
        data.addProperty("message", "");
        data.add("obj", obj);
        return data;
    }

    /** Free student ids handed out; an audition's live params answer them (CourseApi). */
    static final java.util.Set<String> freeStudents = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private Object freeStudent(ApiServer.Request r) {
        JsonObject user = r.userOrNull();
        JsonObject data = new JsonObject();
        String who = user != null ? user.get("userId").getAsString() : r.required("liveId");
        data.addProperty("studentId", Math.abs((long) who.hashCode()));
        freeStudents.add(data.get("studentId").getAsString());
        return data;
    }

    /** keyWord in the name or teacher, level1/level2 categories, sortNum 2 sales, 5 price (direction), 6 free, 7 paid. */
    private Object search(ApiServer.Request r) {
        String key = r.param("keyWord", "");
        String level1 = r.param("level1", ""), level2 = r.param("level2", ""), sort = r.param("sortNum", "");
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (String id : courseIds()) {
            JsonObject c = course(id);
            if (!c.has("teacherNames") || !c.has("level1"))
                continue;
            double price = c.get("currentPrice").getAsDouble();
            if (!key.isEmpty() && !c.get("productName").getAsString().contains(key)
                    && !c.get("teacherNames").getAsString().contains(key))
                continue;
            if (!level1.isEmpty() && !level1.equals(c.get("level1").getAsString()))
                continue;
            if (!level2.isEmpty() && !level2.equals(c.get("level2").getAsString()))
                continue;
            if (("6".equals(sort) && price != 0) || ("7".equals(sort) && price == 0))
                continue;
            found.add(c);
        }
        if ("2".equals(sort))
            found.sort((a, b) -> b.get("buyNumber").getAsInt() - a.get("buyNumber").getAsInt());
        if ("5".equals(sort)) {
            final int dir = "desc".equals(r.param("direction")) ? -1 : 1;
            found.sort((a, b) -> dir * Double.compare(a.get("discountPrice").getAsDouble(), b.get("discountPrice").getAsDouble()));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject c : found)
            rows.add(row(c));
        JsonObject obj = new JsonObject();
        obj.addProperty("totalRows", rows.size());
        obj.add("resultList", r.page(rows.asList(), 0, 20));
        return obj;
    }

    /** A course as the search and favourite lists show it. */
    private static JsonObject row(JsonObject c) {
        JsonObject row = new JsonObject();
        double price = c.get("discountPrice").getAsDouble();
        row.add("productId", c.get("productId"));
        row.add("name", c.get("productName"));
        row.add("mobileIconUrl", c.get("pictureUrl"));
        row.addProperty("price", price);
        row.add("vipPrice", c.get("svipPrice"));
        row.addProperty("isFree", price == 0 ? 1 : 0);
        row.add("saleNum", c.get("buyNumber"));
        row.add("saleCount", c.get("buyNumber"));
        row.add("teacherName", c.get("teacherNames"));
        row.add("teacherNameStr", c.get("teacherNames"));
        JsonArray names = new JsonArray();
        for (String n : c.get("teacherNames").getAsString().split(","))
            names.add(n);
        row.add("teacherNameList", names);
        row.add("teacherNameArray", names);
        row.add("nextPlayTime", c.get("liveStartDate"));
        row.add("nextPlayEndTime", c.get("liveEndDate"));
        row.add("summary", c.get("sellingPointIntro"));
        row.addProperty("hasPreview", c.has("auditions") && c.getAsJsonArray("auditions").size() > 0 ? "1" : "0");
        // The live span and count of the course's live lessons (its schedule, timed as its lessons).
        JsonObject span = new JsonObject();
        span.add("productId", c.get("productId"));
        int lives = liveSpan(span);
        SimpleDateFormat day = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        row.addProperty("liveStartTime", day.format(new Date(span.get("liveStartDate").getAsLong())));
        row.addProperty("liveEndTime", day.format(new Date(span.get("liveEndDate").getAsLong())));
        row.add("firstLiveTimeStr", row.get("liveStartTime"));
        row.add("lastLiveTimeStr", row.get("liveEndTime"));
        row.addProperty("totalLiveTimes", lives);
        return row;
    }

    /** favourites or previews: the product ids on the user record, shown as course rows (content.data.resultList for previews). */
    private Object courseList(ApiServer.Request r, String name) {
        JsonArray rows = new JsonArray();
        for (JsonElement id : list(r, name))
            rows.add(row(course(id.getAsString())));
        JsonArray page = r.page(rows.asList(), 0, 20);
        if ("favourites".equals(name))
            return page;
        JsonObject result = new JsonObject();
        result.add("resultList", page);
        JsonObject data = new JsonObject();
        data.add("data", result);
        return data;
    }

    private Object removeFavourite(ApiServer.Request r) {
        JsonArray favourites = list(r, "favourites");
        String id = r.required("product_id");
        for (int i = 0; i < favourites.size(); i++) {
            if (favourites.get(i).getAsString().equals(id)) {
                favourites.remove(i);
                return true;
            }
        }
        throw new ApiServer.ApiException(ApiServer.SYSTEM_ERROR, "未收藏该课程");
    }

    private Object removeById(ApiServer.Request r, String name, String idKey, String id) {
        JsonArray items = list(r, name);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAsJsonObject().get(idKey).getAsString().equals(id)) {
                items.remove(i);
                return true;
            }
        }
        throw new ApiServer.ApiException(ApiServer.SYSTEM_ERROR, "记录不存在");
    }

    /** Sum of the courses' prices to pay (discountPrice, as their pages show it), or of the promotion's discount amount. */
    private double orderAmount(ApiServer.Request r, String idsKey) {
        String promotionId = r.param("promotionId", "");
        if (!promotionId.isEmpty())
            return promotion(promotionId).get("preferentialPrice").getAsDouble();
        double sum = 0;
        for (String id : r.required(idsKey).split(","))
            sum += course(id).get("discountPrice").getAsDouble();
        return sum;
    }

    private JsonObject promotion(String promotionId) {
        for (String id : courseIds()) {
            JsonArray combinations = course(id).getAsJsonArray("combinations");
            for (JsonElement p : combinations == null ? new JsonArray() : combinations) {
                if (p.getAsJsonObject().get("id").getAsString().equals(promotionId))
                    return p.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiException(ApiServer.SYSTEM_ERROR, "套餐不存在");
    }

    /** The user's unused coupons; with an order amount, only those whose limit the amount reaches. */
    private Object coupons(ApiServer.Request r, Double amount) {
        JsonArray usable = new JsonArray();
        for (JsonElement e : list(r, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("status").getAsInt() != 2)
                continue;
            if (amount != null && amount < c.get("limitOrderPrice").getAsDouble())
                continue;
            usable.add(c);
        }
        return usable;
    }

    private JsonObject coupon(ApiServer.Request r, String id, double amount) {
        for (JsonElement e : list(r, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(id) && c.get("status").getAsInt() == 2
                    && amount >= c.get("limitOrderPrice").getAsDouble())
                return c;
        }
        throw new ApiServer.ApiException(ApiServer.SYSTEM_ERROR, "优惠券不可用");
    }

    /** Order amount less the chosen coupon (couponCardId 0: none), never below 0. */
    private Object price(ApiServer.Request r) {
        double amount = orderAmount(r, "productIds");
        String couponId = r.param("couponCardId", "0");
        if (!"0".equals(couponId))
            amount -= coupon(r, couponId, amount).get("couponAmount").getAsDouble();
        return Math.max(amount, 0);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** A new unpaid order (status 0) for the courses or the promotion; the coupon is used up. */
    private Object submit(ApiServer.Request r) {
        JsonArray orders = list(r, "orders");
        double amount = orderAmount(r, "productIdsStr");
        JsonArray products = new JsonArray();
        String promotionId = r.param("promotionId", "");
        Iterable<JsonElement> ids = promotionId.isEmpty() ? idArray(r.required("productIdsStr"))
                : promotion(promotionId).getAsJsonArray("chilList");
        for (JsonElement id : ids) {
            String productId = id.isJsonObject() ? id.getAsJsonObject().get("productId").getAsString() : id.getAsString();
            JsonObject c = course(productId);
            if (owns(r.user(), productId))
                throw new ApiServer.ApiException(ApiServer.SYSTEM_ERROR, "已购买过该课程");
            JsonObject p = new JsonObject();
            p.add("productId", c.get("productId"));
            p.add("name", c.get("productName"));
            p.add("mobileIconUrl", c.get("pictureUrl"));
            p.add("picUrl", c.get("pictureUrl"));
            p.add("price", c.get("currentPrice"));
            p.add("discountPrice", c.get("discountPrice"));
            p.add("vipPrice", c.get("svipPrice"));
            p.add("uneffectiveDate", c.get("expirationDate"));
            products.add(p);
        }
        double couponAmount = 0;
        String couponId = r.param("selectCouponId", "");
        if (!couponId.isEmpty()) {
            JsonObject coupon = coupon(r, couponId, amount);
            couponAmount = coupon.get("couponAmount").getAsDouble();
            coupon.addProperty("status", 3);
        }
        long orderId = 1000 + orders.size() + 1;
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("orderNo", "KOO" + System.currentTimeMillis() + orderId);
        order.addProperty("amount", Math.max(amount - couponAmount, 0));
        order.addProperty("couponAmount", String.format(Locale.US, "%.2f", couponAmount));
        order.addProperty("status", 0);
        order.addProperty("createTime", now());
        order.addProperty("ownerId", r.user().get("userId").getAsString());
        order.add("productList", products);
        orders.add(order);
        JsonArray submitted = new JsonArray();
        submitted.add(order);
        JsonObject confirm = new JsonObject();
        confirm.addProperty("success", true);
        confirm.addProperty("messageInfo", "");
        confirm.add("obj", submitted);
        return confirm;
    }

    private static JsonArray idArray(String ids) {
        JsonArray array = new JsonArray();
        for (String id : ids.split(","))
            array.add(id);
        return array;
    }

    private JsonObject order(ApiServer.Request r, String orderId) {
        for (String name : new String[]{"orders", "vipOrders"}) {
            for (JsonElement e : list(r, name)) {
                if (e.getAsJsonObject().get("orderId").getAsString().equals(orderId))
                    return e.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiException(ApiServer.SYSTEM_ERROR, "订单不存在");
    }

    /** Only an unpaid order can be cancelled (status -1); its coupon comes back. */
    private Object cancel(ApiServer.Request r) {
        JsonObject order = order(r, r.required("orderId"));
        if (order.get("status").getAsInt() != 0)
            throw new ApiServer.ApiException(ApiServer.SYSTEM_ERROR, "订单不能取消");
        order.addProperty("status", -1);
        order.addProperty("cancelTime", System.currentTimeMillis());
        return "订单已取消";
    }

    /**
     * Pay parameters for an unpaid order: WeChat prepay fields or the Alipay order string. The order stays unpaid
     * here; only the pay services' answer could change that, and their stand-ins answer unpaid.
     */
    private Object pay(ApiServer.Request r) {
        JsonObject order = order(r, r.required("ordersIds"));
        if (order.get("status").getAsInt() != 0)
            throw new ApiServer.ApiException(ApiServer.SYSTEM_ERROR, "订单状态不能支付");
        String no = order.get("orderNo").getAsString();
        String amount = String.format(Locale.US, "%.2f", order.get("amount").getAsDouble());
        if ("weixin".equals(r.required("payType"))) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wx_app_id_placeholder");
            wx.addProperty("mch_id", "stand-in");
            wx.addProperty("prepay_id", "prepay-" + no);
            wx.addProperty("wxpackage", "Sign=WXPay");
            wx.addProperty("nonce_str", ApiServer.md5(no + System.nanoTime()).substring(0, 16));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", ApiServer.md5(no + amount + ApiServer.APP_KEY));
            return wx;
        }
        return "out_trade_no=\"" + no + "\"&total_fee=\"" + amount + "\"&subject=\"koo\"&sign=\""
                + ApiServer.md5(no + amount + ApiServer.APP_KEY) + "\"";
    }

    private Object inviteCode(ApiServer.Request r) {
        JsonObject invite = server.store.getAsJsonObject("invite").deepCopy();
        invite.addProperty("invitedCode", "K" + r.user().get("userId").getAsString());
        return invite;
    }

    private Object inviteCount(ApiServer.Request r) {
        return inviteDiscount(r, r.required("inviteCode"));
    }

    /** A valid code (another user's "K"+userId) is worth the store's invite discount; the own code is not. */
    private String inviteDiscount(ApiServer.Request r, String code) {
        String own = r.userOrNull() == null ? "" : "K" + r.userOrNull().get("userId").getAsString();
        if (code.equals(own) || !code.startsWith("K") || !server.users.containsKey(code.substring(1)))
            throw new ApiServer.ApiException(ApiServer.SYSTEM_ERROR, "邀请码无效");
        return server.store.getAsJsonObject("invite").get("discount").getAsString();
    }

    /**
     * buyFlag 1 VIP card, 2 SVIP card (the card of that vipType; content.data, as the card screen reads it); with a
     * valid invitedCode its price is less the invite discount, as the order will be.
     */
    private Object vipCard(ApiServer.Request r) {
        r.user();
        String flag = r.required("buyFlag");
        for (JsonElement e : server.store.getAsJsonArray("vipCards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("vipType").getAsString().equals(flag)) {
                if (!r.param("invitedCode", "").isEmpty()) {
                    card = card.deepCopy();
                    card.addProperty("discountPrice", Math.max(card.get("discountPrice").getAsDouble()
                            - Double.parseDouble(inviteDiscount(r, r.param("invitedCode"))), 0));
                }
                JsonObject data = new JsonObject();
                data.add("data", card);
                return data;
            }
        }
        throw new ApiServer.ApiException(ApiServer.SYSTEM_ERROR, "会员卡不存在");
    }

    /** A new unpaid VIP order (status 0); a valid invite code takes the store's discount off. */
    private Object vipOrder(ApiServer.Request r) {
        JsonArray orders = list(r, "vipOrders");
        String vipId = r.required("vipId");
        JsonObject card = null;
        for (JsonElement e : server.store.getAsJsonArray("vipCards")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(vipId))
                card = e.getAsJsonObject();
        }
        if (card == null)
            throw new ApiServer.ApiException(ApiServer.SYSTEM_ERROR, "会员卡不存在");
        double amount = card.get("discountPrice").getAsDouble();
        if (!r.param("inviteCode", "").isEmpty())
            amount -= Double.parseDouble((String) inviteCount(r));
        long orderId = 5000 + orders.size() + 1;
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("orderNo", "VIP" + System.currentTimeMillis() + orderId);
        order.addProperty("amount", Math.max(amount, 0));
        order.addProperty("status", 0);
        orders.add(order);
        JsonArray answer = new JsonArray();
        answer.add(order);
        return answer;
    }

    /** The user's shipping address (as the address screen reads a user), empty until one is saved. */
    private Object address(ApiServer.Request r) {
        JsonObject user = r.user();
        return user.has("address") ? user.get("address") : new JsonObject();
    }

    /** Keeps the shipping address on the user record; mobile, recipients and address are required. */
    private Object saveAddress(ApiServer.Request r) {
        JsonObject address = new JsonObject();
        address.addProperty("mobile_number", r.required("mobile"));
        address.addProperty("real_name", r.required("recipients"));
        address.addProperty("address", r.required("address"));
        address.addProperty("province", r.param("province", ""));
        address.addProperty("city", r.param("city", ""));
        address.addProperty("district", r.param("district", ""));
        r.user().add("address", address);
        return true;
    }
}
