package net.dramevel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Old-family paths of the API stand-in used by the older find screens (answers {code, message, obj} through
 * OldApi.route, over the same users, sessions and catalogue): all categories, and one page of the catalogue's
 * courses by category or by keyword, sorted, with totalRows. A course's first level is its categoryId, its
 * second level comes from oldfind-seed.json.
 */
class OldFindApi {

    static void register(final ApiServer server) {
        server.addSeed("oldfind-seed.json");
        OldApi.route(server, "/cool/getAllCategory", r -> {
            JsonArray all = new JsonArray();
            JsonObject first = new JsonObject();
            first.addProperty("id", 0);
            first.addProperty("name", "全部分类");
            all.add(first);
            all.addAll(OldApi.array(server, "oldCategories"));
            return all;
        });
        server.routeRaw("/cool/searchProductByCategory", r -> page(server, r, "", seekOrder(r)));
        server.routeRaw("/cool/searchProduct", r -> page(server, r, r.param("keyWord", r.param("key_word", "")), searchOrder(r)));
    }

    /**
     * The sort of the category list: sortNum 2 sales, 5 price (direction asc or desc), 6 free only, 7 paid only,
     * else the catalogue's order; or, without sortNum, property saleNum or price with its direction.
     */
    static Order seekOrder(ApiServer.Request r) {
        String sortNum = r.param("sortNum", "");
        boolean desc = "desc".equals(r.param("direction", ""));
        switch (sortNum) {
            case "2": return new Order("saleNum", true, null);
            case "5": return new Order("price", desc, null);
            case "6": return new Order(null, false, true);
            case "7": return new Order(null, false, false);
        }
        String property = r.param("property", "");
        return new Order(property.isEmpty() ? null : property, desc, null);
    }

    /**
     * The sort of the keyword search: sortNum 1 sales, 2 price (direction "des" high to low), 6 free only, 7 paid
     * only, else as found.
     */
    static Order searchOrder(ApiServer.Request r) {
        switch (r.param("sortNum", "")) {
            case "1": return new Order("saleNum", true, null);
            case "2": return new Order("price", "des".equals(r.param("direction", "")), null);
            case "6": return new Order(null, false, true);
            case "7": return new Order(null, false, false);
        }
        String property = r.param("property", "");
        return new Order(property.isEmpty() ? null : property, "desc".equals(r.param("direction", "")), null);
    }

    static final class Order {
        final String property;
        final boolean desc;
        final Boolean free;

        Order(String property, boolean desc, Boolean free) {
            this.property = property;
            this.desc = desc;
            this.free = free;
        }
    }

    /** One page (page_num from 0) of the courses of level1/level2 whose name holds keyword, as Course rows. */
    static Map<String, Object> page(ApiServer server, ApiServer.Request r, String keyword, Order order) {
        String level1 = r.param("level1", "");
        String level2 = r.param("level2", "");
        JsonObject level2s = server.store.getAsJsonObject("oldProductLevel2");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.products()) {
            JsonObject p = e.getAsJsonObject();
            String id = OldApi.string(p, "productId");
            boolean free = p.get("discountPrice").getAsDouble() == 0;
            if (!level1.isEmpty() && !level1.equals("0") && !level1.equals(OldApi.string(p, "categoryId")))
                continue;
            if (!level2.isEmpty() && !level2.equals("0") && (level2s == null || !level2.equals(OldApi.string(level2s, id))))
                continue;
            if (!keyword.isEmpty() && !OldApi.string(p, "productName").contains(keyword))
                continue;
            if (order.free != null && order.free != free)
                continue;
            found.add(row(p));
        }
        if (order.property != null) {
            Comparator<JsonObject> by = Comparator.comparingDouble(c -> c.get(order.property).getAsDouble());
            found.sort(order.desc ? by.reversed() : by);
        }
        Map<String, Object> answer = OldApi.answer(0, "", r.page(found, 0, 20));
        answer.put("totalRows", found.size());
        return answer;
    }

    static JsonObject row(JsonObject p) {
        JsonObject course = new JsonObject();
        course.add("productId", p.get("productId"));
        course.add("name", p.get("productName"));
        course.add("mobileIconUrl", p.get("pictureUrl"));
        JsonArray teachers = new JsonArray();
        teachers.add(p.get("teachreNames"));
        course.add("teacherNameArray", teachers);
        course.add("saleNum", p.get("buyNumber"));
        course.add("price", p.get("discountPrice"));
        course.addProperty("isFree", p.get("discountPrice").getAsDouble() == 0 ? 1 : 0);
        course.add("liveStartTime", p.get("liveStartDate"));
        course.add("liveEndTime", p.get("liveEndDate"));
        return course;
    }
}
