/*
 * Each test takes a server from StandIn.server() and runs SplashActivity through runSplash.
 * runSplash waits until the init call's svip and image addresses are stored, advances the main
 * looper two seconds so the splash's delayed start runs, and returns the intent the splash
 * started. The first-run test checks the guide and the stored addresses; the later-run tests mark
 * the first run done, build MainActivity from the splash's intent, and check the start-image
 * launch, the home fragment's tabs, course list, banner and course card texts, and the switch to
 * the svip tab. The banner test swaps the server's banners for one without a link and restores
 * them in finally.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import net.dramevel.R;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;
import net.dramevel.ui.fragment.FirstFragment;
import net.dramevel.ui.fragment.SvipFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.AppPreferences;
import unnamed.DateFormatUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start job: the app (KooApplication) and its launcher against the API stand-in. The splash
 * stores the addresses the init call hands out, then opens the guide on the first run and the
 * main screen after; the main screen's home tab fills from the stand-in's categories.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Static so runSplash can share it with the tests; replaced before each test.
     */
    private static ApiServer server;

    @Before
    public void startServer() {
        server = StandIn.server();
    }

    /** Runs the splash until it starts its next screen and gives that screen's intent. */
    private static Intent runSplash() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waiting on the stored addresses ties the next step to the init call's reply rather than
        // to a fixed delay.
        StandIn.waitFor(() -> AppPreferences.getSvipUrl() != null && AppPreferences.getImageUrl() != null);
        // Two seconds of simulated main-looper time let a delayed start run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opens the next screen", next);
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void firstRunStoresInitAddressesAndOpensGuide() {
        // Robolectric gives each test fresh preferences, so the first-run flag starts true.
        assertTrue(AppPreferences.isFirstRun());
        Intent next = runSplash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppPreferences.isFirstRun());
        // Each address is the server's base URL plus the path its init reply hands out.
        assertEquals(server.baseUrl() + "/h5/svip", AppPreferences.getSvipUrl());
        assertEquals(server.baseUrl() + "/h5/protocol", AppPreferences.getProtocolUrl());
        assertEquals(server.baseUrl() + "/static/start.png", AppPreferences.getImageUrl());
    }

    @Test
    public void laterRunOpensMainWithHomeTabsFromServer() {
        // With the first run done, the splash opens MainActivity instead of the guide.
        AppPreferences.markFirstRunDone();
        Intent next = runSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        // MainActivity's first started screen is StartupImageActivity, given the init call's start
        // image as imgUrl.
        Intent startup = shadowOf(main).getNextStartedActivity();
        assertEquals(StartupImageActivity.class.getName(), startup.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/static/start.png", startup.getStringExtra("imgUrl"));

        final FirstFragment home = (FirstFragment) main.getSupportFragmentManager().findFragmentByTag("fg_tag_first_home");
        assertNotNull(home);
        // The coordinator layout turning visible marks the categories as loaded; the pager then
        // holds one tab per category, two here.
        StandIn.waitFor(() -> home.getView().findViewById(R.id.coordinator_layout).getVisibility() == View.VISIBLE);
        android.support.v4.view.ViewPager pager = home.getView().findViewById(R.id.vp_first);
        assertEquals(2, pager.getAdapter().getCount());
        // The first category's tab lists that category's three courses.
        final RecyclerView courses = (RecyclerView) pager.getChildAt(0).findViewById(R.id.rc_onetype);
        // The adapter is null-checked first because the list is bound only after its courses load.
        StandIn.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 3);
        // the banner and each course card show the picture the server names
        final ViewGroup banners = home.getView().findViewById(R.id.gv_firstBanner);
        StandIn.waitFor(() -> banners.getChildCount() > 0
                && ((ImageView) banners.getChildAt(0).findViewById(R.id.iv_banner_item)).getDrawable() != null);
        StandIn.waitFor(() -> courses.getChildCount() > 0
                && ((ImageView) courses.getChildAt(0).findViewById(R.id.img_course_pic)).getDrawable() != null);
        // and its lesson count, the lessons its schedule holds (catalog-seed.json)
        assertEquals("/2课", ((android.widget.TextView) courses.getChildAt(0).findViewById(R.id.tv_course_hour)).getText().toString());
        // and its 直播时间, the span of its schedule's lessons as my courses times them (course-seed.json)
        assertEquals("直播时间  " + DateFormatUtil.formatMonthDay(System.currentTimeMillis() - 48 * 3600000L) + "-" + DateFormatUtil.formatMonthDay(System.currentTimeMillis() + 90 * 60000L),
                ((android.widget.TextView) courses.getChildAt(0).findViewById(R.id.tv_data)).getText().toString());

        ((RadioButton) main.findViewById(R.id.radio_vip)).setChecked(true);
        // Idling runs the fragment transaction the radio change posts, so the svip fragment is
        // found and shown and home is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        SvipFragment svip = (SvipFragment) main.getSupportFragmentManager().findFragmentByTag("fg_tag_svip");
        assertNotNull(svip);
        assertTrue(svip.isVisible());
        assertTrue(home.isHidden());
    }

    @Test
    public void tappingABannerWithoutALinkStaysOnHome() {
        AppPreferences.markFirstRunDone();
        // The seeded banners are kept so finally can put them back for later use of the same
        // store.
        com.google.gson.JsonArray seeded = server.store.getAsJsonArray("banners");
        // A banner with only imgUrl and no link field.
        com.google.gson.JsonObject plain = new com.google.gson.JsonObject();
        plain.addProperty("imgUrl", server.baseUrl() + "/static/banner1.png");
        com.google.gson.JsonArray banners = new com.google.gson.JsonArray();
        banners.add(plain);
        server.store.add("banners", banners);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, runSplash()).setup().get();
            // Takes the start-image intent off the queue so the null check below sees only what
            // the banner tap starts.
            shadowOf(main).getNextStartedActivity(); // the start image
            final FirstFragment home = (FirstFragment) main.getSupportFragmentManager().findFragmentByTag("fg_tag_first_home");
            final ViewGroup pager = home.getView().findViewById(R.id.gv_firstBanner);
            StandIn.waitFor(() -> pager.getChildCount() > 0);
            pager.getChildAt(0).findViewById(R.id.iv_banner_item).performClick();
            // A banner without a link must start no screen.
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            server.store.add("banners", seeded);
        }
    }
}
