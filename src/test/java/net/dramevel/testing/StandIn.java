package net.dramevel.testing;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.dramevel.stub.ApiServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import unnamed.AppContextHolder;
import unnamed.AppPreferences;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helper: starts the API stand-in once, points the app's host setting at it before
 * the app's classes read it, and waits for answers while the main looper runs.
 */
public final class StandIn {

    /** The application whose test the EventBus was last made new for. */
    private static Object busOf;

    private StandIn() {
    }

    /**
     * The running stand-in; the app's host setting ("koo.api.host") names it. Call it before the
     * test makes the app send its first request (e.g. in @Before).
     */
    public static ApiServer server() {
        ApiServer server = ApiServer.start();
        System.setProperty("koo.api.host", server.baseUrl());
        // Each test has a new application; helpers reach it through the context holder.
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        // ToastFactory and ToastUtil show one toast per two seconds and reopen by a delayed message on the main
        // looper, which Robolectric drops when a test ends: open them again for this test.
        try {
            java.lang.reflect.Field open = net.dramevel.widget.ToastFactory.class.getDeclaredField("isShow");
            open.setAccessible(true);
            open.setBoolean(null, true);
            open = net.dramevel.utils.ToastUtil.class.getDeclaredField("isShow");
            open.setAccessible(true);
            open.setBoolean(null, true);
            // FileProvider keeps the folders of the first application it served; each test's folders are new.
            java.lang.reflect.Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((java.util.Map<?, ?>) paths.get(null)).clear();
            // Glide keeps the first application and its loads: a load whose result an earlier test's main looper
            // never delivered stays pending, and the same picture never arrives. Glide starts afresh, as in a new process,
            // and at once with this test's application: else an earlier test's late answer could start it with that test's
            // application, which is gone, and throw.
            org.robolectric.util.ReflectionHelpers.callStaticMethod(com.bumptech.glide.Glide.class, "tearDown");
            org.robolectric.util.ReflectionHelpers.setField(com.bumptech.glide.manager.RequestManagerRetriever.get(), "applicationManager", null);
            com.bumptech.glide.Glide.get(RuntimeEnvironment.getApplication());
            // EventBus keeps the earlier tests' screens as subscribers: an event of this test (e.g. 100001) made their
            // requests, whose answers reached the main looper in a later test. Each test's bus is new, as in a new process.
            if (busOf != RuntimeEnvironment.getApplication()) {
                busOf = RuntimeEnvironment.getApplication();
                org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /**
     * A new user record (userId, and "courses" when he bought any) on the stand-in, signed in as {@link #session}
     * does; the test adds what else the record holds.
     */
    public static JsonObject signIn(ApiServer server, String userId, String... courseIds) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        if (courseIds.length > 0) {
            JsonArray courses = new JsonArray();
            for (String courseId : courseIds)
                courses.add(courseId);
            user.add("courses", courses);
        }
        server.users.put(userId, user);
        session(server, userId);
        return user;
    }

    /** Gives the user the session "sid-" + userId and stores both where the app reads them; returns the sid. */
    public static String session(ApiServer server, String userId) {
        String sid = "sid-" + userId;
        server.sessions.put(sid, userId);
        AppPreferences.setSid(sid);
        AppPreferences.setUserId(userId);
        if (RuntimeEnvironment.getApplication() instanceof net.dramevel.KooApplication)
            net.dramevel.KooApplication.initLiveDownload(); // the live downloads become the user's, as a sign-in makes them
        return sid;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        waitFor(condition, 10000);
    }

    /** Runs the main looper until the condition holds (millis at most). */
    public static void waitFor(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call()))
                    return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("condition not met within " + millis / 1000 + " s");
    }

    /** The user's pull-down on a SwipeRefreshLayout ends in its listener (its spinner's animation, which needs drawn frames). */
    public static void pull(android.view.View layout) throws ReflectiveOperationException {
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The context-menu item with this id, chosen on the list row at this position (the long-press menu). */
    public static android.view.MenuItem contextItem(int itemId, int position) {
        final android.widget.AdapterView.AdapterContextMenuInfo info =
                new android.widget.AdapterView.AdapterContextMenuInfo(null, position, position);
        return (android.view.MenuItem) java.lang.reflect.Proxy.newProxyInstance(android.view.MenuItem.class.getClassLoader(),
                new Class<?>[]{android.view.MenuItem.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getItemId":
                            return itemId;
                        case "getMenuInfo":
                            return info;
                        default:
                            Class<?> type = method.getReturnType();
                            return type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : null;
                    }
                });
    }

    /**
     * A new handout download service, bound as the host binds the one the app starts; the downloader's singletons,
     * which keep the application they were first given, start again (each test is a new process).
     */
    public static void handoutDownloader() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        try {
            for (Class<?> single : new Class<?>[]{com.ixleria.downLoad.IxleriaDownloadManager.class,
                    com.ixleria.downLoad.service.IxleriaDownloadServiceProxy.class})
                for (java.lang.reflect.Field f : single.getDeclaredFields())
                    if (f.getType() == single) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        if (app instanceof net.dramevel.KooApplication) // the app's own set-up of the new downloader
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(app, "initDownloadUrlListener");
        android.content.Intent bind = new android.content.Intent(app, com.ixleria.downLoad.service.IxleriaDownloadService.class);
        com.ixleria.downLoad.service.IxleriaDownloadService service = org.robolectric.Robolectric
                .buildService(com.ixleria.downLoad.service.IxleriaDownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
    }
}
