package net.dramevel.testing;

import android.os.Looper;

import net.dramevel.stub.ApiServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import unnamed.AppContextHolder;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helper: starts the API stand-in once, points the app's host setting at it before
 * the app's classes read it, and waits for answers while the main looper runs.
 */
public final class StandIn {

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
        // ToastFactory shows one toast per two seconds and reopens by a delayed message on the main looper, which
        // Robolectric drops when a test ends: open it again for this test.
        try {
            java.lang.reflect.Field open = net.dramevel.widget.ToastFactory.class.getDeclaredField("isShow");
            open.setAccessible(true);
            open.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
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
        throw new AssertionError("condition not met within 10 s");
    }
}
