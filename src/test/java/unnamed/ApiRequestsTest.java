package unnamed;

import net.dramevel.bean.InitParam;
import net.dramevel.bean.StringDataBO;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/**
 * A call through ApiRequests reaches the stand-in signed and its answer reaches the callback on
 * the main thread; a call with a session the server does not know is answered 9708.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    /**
     * Set by setUp before each test.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
    }

    @Test
    public void initAnswerReachesTheCallback() {
        // An array, not a local, because the anonymous callback can only write through a final
        // reference.
        final InitParam[] answer = new InitParam[1];
        ApiRequests.initApp(new HashMap<String, String>(), new ResponseCallback<InitParam>(this) {
            @Override
            public void onNext(InitParam initParam) {
                answer[0] = initParam;
            }
        });
        StandIn.waitFor(() -> answer[0] != null);
        assertEquals(0, answer[0].getErrorCode());
        assertEquals(server.baseUrl() + "/h5/order", answer[0].getData().getSets().getWapSet().getOrderUrl());
    }

    @Test
    public void unknownSessionIsAnswered9708() {
        // logout is given an empty map, so the session reaches the server only from the stored
        // preference.
        AppPreferences.setSid("a-session-the-server-never-gave");
        final StringDataBO[] answer = new StringDataBO[1];
        ApiRequests.logout(new HashMap<String, String>(), new ResponseCallback<StringDataBO>(this) {
            @Override
            public void onNext(StringDataBO result) {
                answer[0] = result;
            }
        });
        StandIn.waitFor(() -> answer[0] != null);
        // A refused session still arrives through onNext, as an answer carrying the error code.
        assertEquals(ApiServer.SID_INVALID, answer[0].getErrorCode());
    }
}
