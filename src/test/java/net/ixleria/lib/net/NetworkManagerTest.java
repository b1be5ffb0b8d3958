package net.ixleria.lib.net;

import android.app.Application;

import net.dramevel.api.ApiUrls;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The old screens' asyncPostRequest: the answer of a signed-in call reaches interpret, an answer
 * 9708 (session unknown) reaches sidInvalid instead, each after launchProgress and cancelProgress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkManagerTest {

    /**
     * Keeps callback names in arrival order so a whole sequence can be checked as one string; json
     * holds what interpret received.
     */
    static class Recorder implements JSONInterpret {
        final List<String> calls = new ArrayList<>();
        String json;

        @Override
        public void interpret(String json) {
            this.json = json;
            calls.add("interpret");
        }

        @Override
        public void networkException(NetworkException e) {
            calls.add("networkException");
        }

        @Override
        public void noNetwork() {
            calls.add("noNetwork");
        }

        @Override
        public void cancelProgress() {
            calls.add("cancelProgress");
        }

        @Override
        public void launchProgress() {
            calls.add("launchProgress");
        }

        @Override
        public void sidInvalid() {
            calls.add("sidInvalid");
        }
    }

    /**
     * A fresh Recorder for each request, so one request's callbacks never mix into the other's
     * list.
     */
    private Recorder post(String sid) {
        final Recorder recorder = new Recorder();
        Map<String, String> params = new HashMap<>();
        // The session goes only in the form fields, so the server judges it from sid alone.
        params.put("sid", sid);
        NetworkManager.getInstance(RuntimeEnvironment.getApplication())
                .asyncPostRequest(ApiUrls.GET_USER_INFO, params, null, recorder);
        // The wait ends as soon as three names are logged, so a fourth callback could land after
        // the assertions have read the list.
        StandIn.waitFor(() -> recorder.calls.size() == 3);
        return recorder;
    }

    @Test
    public void answerReachesInterpretAndUnknownSessionReachesSidInvalid() {
        ApiServer server = StandIn.server();
        Recorder signedIn = post(server.newSession("10001"));
        assertEquals("[launchProgress, cancelProgress, interpret]", signedIn.calls.toString());
        // The answer is also the failure message, so a mismatch prints the whole JSON.
        assertTrue(signedIn.json, signedIn.json.contains("\"code\":0"));

        // Not a value newSession returned, so the server cannot link it to a user.
        Recorder unknown = post("a-session-the-server-never-gave");
        assertEquals("[launchProgress, cancelProgress, sidInvalid]", unknown.calls.toString());
    }
}
