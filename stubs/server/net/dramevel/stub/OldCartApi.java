package net.dramevel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Old-family paths of the API stand-in used by the older cart screens (answers {code, message, obj} through
 * OldApi.route, over the same users, sessions and catalogue). Orders are kept on the user record ("orders", the
 * list the current screens' order paths keep too); an order is made unpaid (status 0) and nothing here pays it:
 * only cancelling (status -1) changes it.
 */
class OldCartApi {

    static void register(final ApiServer server) {
        OldApi.route(server, "/cool/orders/list", r -> {
            // the all-orders list shows a course's validity end as the text it gets: a date, not the kept millis
            JsonArray all = orders(r.user()).deepCopy();
            for (JsonElement o : all)
                for (JsonElement line : o.getAsJsonObject().getAsJsonArray("productList"))
                    if (line.getAsJsonObject().has("uneffectiveDate"))
                        line.getAsJsonObject().addProperty("uneffectiveDate", OldCourseApi.date(line.getAsJsonObject().get("uneffectiveDate").getAsLong(), "yyyy-MM-dd"));
            return r.page(all.asList(), 0, 10);
        });
        OldApi.route(server, "/cool/orders/cancel", r -> {
            JsonObject order = order(r.user(), r.required("orderId"));
            if (order.get("status").getAsInt() != 0)
                throw new ApiServer.ApiException(9999, "订单不能取消");
            order.addProperty("status", -1);
            order.addProperty("cancelTime", System.currentTimeMillis());
            return null;
        });
        // These two are made by the order confirmation and the cart's order submit, which pay only through Alipay (pay way 1000).
        OldApi.route(server, "/cool/orders/generate", r -> confirm(create(server, r, products(server, r.required("productIdsStr")), 1000)));
        OldApi.route(server, "/cool/orders/promotion/generate", r -> confirm(promotionOrder(server, r)));
        OldApi.route(server, "/cool/generateOrdersApp", r -> {
            JsonObject order = create(server, r, products(server, r.required("product_ids")), r.intParam("payway_id", 0));
            JsonObject created = new JsonObject();
            created.add("result", order.get("orderId"));
            created.add("ordersCreateTimes", order.get("createTime"));
            created.add("order_no_list", order.get("orderNo"));
            return created;
        });
        OldApi.route(server, "/cool/valCountApp", r -> {
            JsonObject order = order(r.user(), r.required("order_id"));
            int status = order.get("status").getAsInt();
            JsonObject verified = new JsonObject();
            verified.addProperty("success", status == 0);
            verified.addProperty("messageInfo", status == 0 ? "" : status == 1 ? "订单已支付" : "订单已取消");
            return verified;
        });
        OldApi.route(server, "/cool/searchOrdersApp", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : orders(r.user()))
                all.add(myOrder(e.getAsJsonObject()));
            JsonObject found = new JsonObject();
            found.addProperty("totalRows", all.size());
            found.add("resultList", r.page(all.asList(), 0, 10));
            return found;
        });
    }

    /** The user's orders, made on first use. */
    static JsonArray orders(JsonObject user) {
        if (!user.has("orders"))
            user.add("orders", new JsonArray());
        return user.getAsJsonArray("orders");
    }

    static JsonObject order(JsonObject user, String orderId) {
        for (JsonElement e : orders(user)) {
            if (e.getAsJsonObject().get("orderId").getAsString().equals(orderId))
                return e.getAsJsonObject();
        }
        throw new ApiServer.ApiException(9999, "订单不存在");
    }

    /** The catalogue's courses with these comma-separated ids, as order lines. */
    static JsonArray products(ApiServer server, String ids) {
        JsonArray lines = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject p = server.product(id.trim());
            if (p == null)
                throw new ApiServer.ApiException(9999, "课程不存在");
            JsonObject line = new JsonObject();
            line.add("productId", p.get("productId"));
            line.add("name", p.get("productName"));
            line.add("mobileIconUrl", p.get("pictureUrl"));
            line.add("picUrl", p.get("pictureUrl"));
            line.add("price", p.get("currentPrice"));
            line.add("discountPrice", p.get("discountPrice"));
            line.add("vipPrice", p.get("svipPrice"));
            line.add("uneffectiveDate", p.get("expirationDate"));
            lines.add(line);
        }
        return lines;
    }

    /** The courses of a combination offer (courseDetails' combinations): its lines and its price. */
    static JsonObject promotionOrder(ApiServer server, ApiServer.Request r) {
        String promotionId = r.required("promotionId");
        JsonArray details = server.store.getAsJsonArray("courseDetails");
        for (JsonElement d : details == null ? new JsonArray() : details) {
            JsonArray combinations = d.getAsJsonObject().getAsJsonArray("combinations");
            for (JsonElement c : combinations == null ? new JsonArray() : combinations) {
                JsonObject combination = c.getAsJsonObject();
                if (!OldApi.string(combination, "id").equals(promotionId))
                    continue;
                StringBuilder ids = new StringBuilder();
                for (JsonElement child : combination.getAsJsonArray("chilList"))
                    ids.append(ids.length() == 0 ? "" : ",").append(OldApi.string(child.getAsJsonObject(), "productId"));
                JsonObject order = create(server, r, products(server, ids.toString()), 1000);
                order.addProperty("amount", Math.max(combination.get("preferentialPrice").getAsDouble()
                        - order.get("couponAmount").getAsDouble(), 0));
                return order;
            }
        }
        throw new ApiServer.ApiException(9999, "套餐不存在");
    }

    /**
     * A new unpaid order (status 0) of these lines; the coupons named in selectCouponIds ("ownerId-couponId", comma
     * separated) are checked against the amount and used up.
     */
    static JsonObject create(ApiServer server, ApiServer.Request r, JsonArray lines, int payWayId) {
        JsonObject user = r.user();
        JsonArray owned = user.has("courses") ? user.getAsJsonArray("courses") : new JsonArray();
        double amount = 0;
        for (JsonElement line : lines) {
            String id = OldApi.string(line.getAsJsonObject(), "productId");
            for (JsonElement c : owned) {
                if (c.getAsString().equals(id))
                    throw new ApiServer.ApiException(9999, "已购买过该课程");
            }
            amount += line.getAsJsonObject().get("price").getAsDouble();
        }
        double couponAmount = 0;
        for (String selected : r.param("selectCouponIds", "").split(",")) {
            if (selected.isEmpty())
                continue;
            JsonObject coupon = coupon(server, user, selected.substring(selected.indexOf('-') + 1));
            if (amount < Double.parseDouble(OldApi.string(coupon, "limitOrderPrice").isEmpty() ? "0" : OldApi.string(coupon, "limitOrderPrice")))
                throw new ApiServer.ApiException(9999, "订单金额未达到红包的使用条件");
            couponAmount += coupon.get("couponAmount").getAsDouble();
            coupon.addProperty("status", 3);
            coupon.addProperty("statusStr", "已使用");
        }
        JsonArray orders = orders(user);
        long orderId = 2000 + orders.size() + 1;
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("orderNo", "KO" + System.currentTimeMillis() + orderId);
        order.addProperty("amount", Math.max(amount - couponAmount, 0));
        order.addProperty("couponAmount", String.format(Locale.US, "%.2f", couponAmount));
        order.addProperty("status", 0);
        order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        order.add("ownerId", user.get("userId"));
        order.addProperty("hallName", "考拉课堂");
        order.addProperty("payWayId", payWayId);
        order.addProperty("payWayName", payWayId == 1000 ? "支付宝" : payWayId == 2000 ? "微信支付" : "");
        order.add("productList", lines);
        orders.add(order);
        return order;
    }

    /** An unused coupon of the user's (status 2). */
    static JsonObject coupon(ApiServer server, JsonObject user, String id) {
        if (!user.has("coupons"))
            user.add("coupons", OldApi.array(server, "newUserCoupons").deepCopy());
        for (JsonElement e : user.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (OldApi.string(c, "id").equals(id) && c.get("status").getAsInt() == 2)
                return c;
        }
        throw new ApiServer.ApiException(9999, "红包不可用");
    }

    /**
     * The made order as both order screens read it: its own fields (one order) and {success, messageInfo, obj: the
     * orders made}.
     */
    static JsonObject confirm(JsonObject order) {
        JsonObject confirm = order.deepCopy();
        JsonArray made = new JsonArray();
        made.add(order);
        confirm.addProperty("success", true);
        confirm.addProperty("messageInfo", "");
        confirm.add("obj", made);
        return confirm;
    }

    /** An order as the old "my orders" list reads it. */
    static JsonObject myOrder(JsonObject order) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"orderId", "orderNo", "payWayId", "payWayName", "status"})
            row.add(key, order.get(key));
        row.addProperty("amount", String.format(Locale.US, "%.2f", order.get("amount").getAsDouble()));
        int status = order.get("status").getAsInt();
        row.addProperty("statusStr", status == 0 ? "未支付" : status == 1 ? "已支付" : "已取消");
        row.addProperty("ownerName", OldApi.string(order, "hallName"));
        row.addProperty("payTimeStr", OldApi.string(order, "payTime"));
        row.add("productList", order.get("productList"));
        return row;
    }
}
