package net.dramevel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Old-family paths of the API stand-in used by the older main screens (answers {code, message, obj} through
 * OldApi.route, over the same users, sessions and catalogue): the old home page's sections and the user's VIP type.
 */
class OldMainApi {

    static void register(final ApiServer server) {
        server.addSeed("oldmain-seed.json");
        OldApi.route(server, "/cool/homeRotateMoveImage", r -> carousel(server));
        OldApi.route(server, "/cool/getHomeADImage", r -> OldApi.array(server, "homeAds"));
        OldApi.route(server, "/cool/getHomeCategory", r -> categories(server));
        OldApi.route(server, "/cool/getHomeGoodClass", r -> products(server, false));
        OldApi.route(server, "/cool/getHomeFreeClass", r -> products(server, true));
        OldApi.route(server, "/cool/getHomeTodayLive", r -> OldApi.array(server, "todayLives"));
        OldApi.route(server, "/cool/vip/userInfo", r -> OldApi.vipInfo(r.user()));
    }

    /** The home banners: a link to a course detail opens the course (type "0", its id), any other link the page (type "1"). */
    static JsonArray carousel(ApiServer server) {
        JsonArray figures = new JsonArray();
        int n = 0;
        for (JsonElement e : OldApi.array(server, "banners")) {
            JsonObject banner = e.getAsJsonObject();
            String link = OldApi.string(banner, "linkUrl");
            JsonObject figure = new JsonObject();
            figure.add("imgUrl", banner.get("imgUrl"));
            figure.addProperty("sequenceNo", String.valueOf(++n));
            if (link.startsWith("koo://productDetail/")) {
                figure.addProperty("linkTargetType", "0");
                figure.addProperty("linkTarget", link.substring("koo://productDetail/".length()));
            } else {
                figure.addProperty("linkTargetType", "1");
                figure.addProperty("linkTarget", link);
            }
            figures.add(figure);
        }
        return figures;
    }

    /** Every second-level category of the catalogue, with its first level. */
    static JsonArray categories(ApiServer server) {
        JsonArray found = new JsonArray();
        for (JsonElement e : OldApi.array(server, "oldCategories")) {
            JsonObject first = e.getAsJsonObject();
            JsonElement seconds = first.get("sCategoryList");
            if (seconds == null || !seconds.isJsonArray())
                continue;
            for (JsonElement s : seconds.getAsJsonArray()) {
                JsonObject category = new JsonObject();
                category.addProperty("level1", OldApi.string(first, "id"));
                category.addProperty("level2", OldApi.string(s.getAsJsonObject(), "id"));
                category.addProperty("name", OldApi.string(s.getAsJsonObject(), "name"));
                category.addProperty("iconUrl", "");
                found.add(category);
            }
        }
        return found;
    }

    /** The catalogue's paid courses (free false) or free ones (free true), in the home page's fields. */
    static JsonArray products(ApiServer server, boolean free) {
        SimpleDateFormat day = new SimpleDateFormat("MM-dd");
        SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
        day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        hour.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        JsonArray found = new JsonArray();
        for (JsonElement e : server.products()) {
            JsonObject p = e.getAsJsonObject();
            double price = p.get("discountPrice").getAsDouble();
            if ((price == 0) != free)
                continue;
            JsonObject product = new JsonObject();
            product.addProperty("productId", p.get("productId").getAsInt());
            product.add("name", p.get("productName"));
            product.addProperty("price", String.valueOf(price));
            product.addProperty("isFree", free ? "1" : "0");
            product.add("teacherNames", p.get("teachreNames"));
            Date start = new Date(p.get("liveStartDate").getAsLong());
            product.addProperty("time", day.format(start));
            product.addProperty("nextStartTime", hour.format(start));
            product.addProperty("nextEndTime", hour.format(new Date(p.get("liveEndDate").getAsLong())));
            product.add("saleCount", p.get("buyNumber"));
            product.add("iconUrlStr", p.get("pictureUrl"));
            found.add(product);
        }
        return found;
    }
}
