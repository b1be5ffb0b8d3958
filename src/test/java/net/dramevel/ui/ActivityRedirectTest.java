package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.belroria.EplayerPluginLibary.util.ActivityUtil;
import com.belroria.EplayerSetting;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A koo://live link from outside opens the live room it names and the redirect screen closes. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRedirectTest {

    @Test
    public void deepLinkOpensTheLiveRoom() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("koo://live?customer=dramevel&belroriaId=4711&exStr=from-web"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolution uses the app's own intent filters; BROWSABLE is the category a browser adds,
        // so this proves a link tapped on a web page reaches ActivityRedirect.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(ActivityRedirect.class.getName(), target.activityInfo.name);

        ActivityController<ActivityRedirect> controller = Robolectric.buildActivity(ActivityRedirect.class, link).setup();
        // Robolectric's main looper is paused, so work the redirect posts with a delay of up to
        // 500 ms only runs here.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        assertTrue(controller.get().isFinishing());
        // The link's query maps field by field: belroriaId 4711 becomes liveClassroomId, customer
        // stays customer and exStr comes back from getLastExStr.
        assertEquals("4711", ActivityUtil.getLastOpened().liveClassroomId);
        assertEquals("dramevel", ActivityUtil.getLastOpened().customer);
        assertEquals("from-web", ActivityUtil.getLastExStr());
    }

    /** Outside the internal test build, a live-room link leaves the player on its live environment. */
    @Test
    public void deepLinkKeepsThePlayerOffTheTestEnvironment() {
        // isTest is a static field shared by every test in the JVM, so it is set to false first;
        // the test then shows that opening the link does not turn it on.
        EplayerSetting.isTest = false;
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("koo://live?customer=dramevel&belroriaId=4711&exStr=from-web"));
        ActivityController<ActivityRedirect> controller = Robolectric.buildActivity(ActivityRedirect.class, link).setup();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        assertTrue(controller.get().isFinishing());
        assertFalse(EplayerSetting.isTest);
    }
}
