package net.dramevel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource apk and the pinned app_name id, before the application class compiles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmokeTest {
    @Test
    public void appName() {
        assertEquals(0x7f09004b, net.ixleria.lib.net.R.string.app_name);
        assertEquals("酷学", RuntimeEnvironment.getApplication().getString(net.ixleria.lib.net.R.string.app_name));
    }
}
