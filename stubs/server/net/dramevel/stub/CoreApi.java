package net.dramevel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Start-up paths of the API stand-in: app settings (init), start page, banners, home categories
 * and their course lists, latest version, and sign-out.
 */
public class CoreApi {

    /** Courses per page of a home category list. */
    static final int PAGE_SIZE = 20;

    static void register(final ApiServer server) {
        server.route("/koo/api/init", request -> server.store.get("init"));
        server.route("/koo/api/koo/startPage", request -> server.store.get("startPage"));
        server.route("/koo/api/koo/homeRotateMoveImage", request -> server.store.get("banners"));
        server.route("/koo/api/koo/getHomeCategory", request -> server.store.get("categories"));
        server.route("/koo/api/koo/homeCategoryList", request -> categoryPage(server,
                request.required("categoryId"), request.intParam("pageNum", 1)));
        server.route("/koo/api/latest_ver", request -> latestVersion(server, request));
        server.route("/koo/api/logout", request -> {
            request.user();
            server.endSession(request.param("sid"));
            return "";
        });
    }

    /** One page (from 1) of a category's courses: {totalRows, resultList}, each with its schedule's lesson count and live span. */
    static Map<String, Object> categoryPage(ApiServer server, String categoryId, int pageNum) {
        JsonArray all = new JsonArray();
        for (JsonElement p : server.products()) {
            if (categoryId.equals(ApiServer.str(p.getAsJsonObject(), "categoryId"))) {
                JsonObject course = p.getAsJsonObject().deepCopy();
                course.addProperty("classHours", CatalogApi.lessonCount(server, ApiServer.str(course, "productId")));
                CatalogApi.liveSpan(course);
                all.add(course);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalRows", all.size());
        data.put("resultList", ApiServer.page(all.asList(), (Math.max(pageNum, 1) - 1) * PAGE_SIZE, PAGE_SIZE));
        return data;
    }

    /**
     * status 2 (an update is offered) when the seed's version code is above the caller's
     * "vcode" header, else 1.
     */
    static JsonObject latestVersion(ApiServer server, ApiServer.Request request) {
        JsonObject latest = server.store.getAsJsonObject("latestVersion");
        int callerCode;
        try {
            callerCode = Integer.parseInt(request.headers.get("vcode"));
        } catch (RuntimeException e) {
            callerCode = 0;
        }
        JsonObject data = latest.deepCopy();
        data.addProperty("status", latest.get("versionCode").getAsInt() > callerCode ? 2 : 1);
        return data;
    }
}
