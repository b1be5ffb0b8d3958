package net.dramevel.receiver;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.ixleria.klivedownloadlib.ProgressUpadtaDaoHelper;
import com.ixleria.klivedownloadlib.model.ProgressUpdata;

import net.dramevel.R;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;
import net.dramevel.ui.activity.MainActivity;
import net.dramevel.ui.activity.StartupImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Network back: the main screen in front, after its start image has closed, resends the study
 * progress saved while offline.
 */
@RunWith(RobolectricTestRunner.class)
public class NetBroadcastReceiverTest {

    @Test
    public void progressSavedOfflineIsSentWhenTheNetworkReturns() {
        ApiServer server = StandIn.server();
        final JsonObject user = StandIn.signIn(server, "net01");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The startup screen is built from the intent MainActivity itself started. The main screen
        // is paused while that screen runs and is resumed after it closes, which is the order the
        // two screens go through in the app.
        ActivityController<StartupImageActivity> startup = Robolectric.buildActivity(StartupImageActivity.class,
                shadowOf(main.get()).getNextStartedActivity());
        main.pause();
        startup.setup();
        startup.get().findViewById(R.id.close).performClick();
        startup.pause().stop().destroy();
        main.resume();

        Application app = RuntimeEnvironment.getApplication();
        ProgressUpdata offline = new ProgressUpdata();
        offline.setLiveId("7101");
        offline.setUserId("net01");
        offline.setPercent("60");
        offline.setSep("sep-7101");
        offline.setUpStatus(0);
        ProgressUpadtaDaoHelper.getInstance(app).insertOrReplace(offline);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The upload runs asynchronously; the looper is idled until the user record gains the
        // entry, and the test fails after 10 s.
        StandIn.waitFor(() -> user.has("lessonProgress")
                && user.getAsJsonObject("lessonProgress").get("5101").getAsInt() == 60);
        main.pause().stop().destroy();
    }
}
