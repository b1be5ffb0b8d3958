package unnamed;

import android.app.Application;

import net.dramevel.bean.InitParam;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The sign BaseApiService adds to every form (sorted fields with sid, MD5 with appKey) is the one
 * the server checks: a call signed with the app's key is answered, one signed with another key
 * is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestSigningTest {

    static class SignedClient extends BaseApiService<ApiService> {
        SignedClient(String key, String sid) {
            baseUrl = StandIn.server().baseUrl();
            signKey = key;
            extraKey = sid;
            loggingEnabled = BuildFlags.enabled;
        }

        @Override
        protected String getBaseUrl() {
            return baseUrl;
        }

        @Override
        protected String getSid() {
            return extraKey;
        }
    }

    private int initAnswer(String key) {
        Map<String, String> fields = new HashMap<>();
        fields.put("channel", "a long value that is cut to its first fifty characters before signing");
        InitParam answer = new SignedClient(key, "some-sid").getService(RuntimeEnvironment.getApplication())
                .initApp(fields).blockingFirst();
        return answer.getErrorCode();
    }

    @Test
    public void serverAcceptsTheAppsSignAndRefusesAnother() {
        StandIn.server();
        assertEquals(ApiServer.OK, initAnswer(ApiUrls.appKey));
        assertEquals(ApiServer.SIGN_ERROR, initAnswer("another-key"));
    }
}
