package unnamed;

import net.dramevel.bean.InitParam;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The sign the request client adds (sorted fields with the stored sid, values cut to 50
 * characters, appKey, MD5) is the one the server checks: a call with a long value and a session
 * is answered, not refused with 9701.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {

    @Test
    public void longValuesAndTheSessionAreSignedAsTheServerChecks() {
        ApiServer server = StandIn.server();
        AppPreferences.setSid(server.newSession("10001"));
        Map<String, String> fields = new HashMap<>();
        fields.put("channel", "a long value that is cut to its first fifty characters before signing");
        fields.put("appname", "中文 & 符号=");
        final InitParam[] answer = new InitParam[1];
        ApiRequests.initApp(fields, new ResponseCallback<InitParam>(this) {
            @Override
            public void onNext(InitParam initParam) {
                answer[0] = initParam;
            }
        });
        StandIn.waitFor(() -> answer[0] != null);
        assertEquals(ApiServer.OK, answer[0].getErrorCode());
    }
}
