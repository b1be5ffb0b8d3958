/*
 * Checks that the wallet screen shows the cash balance stored on the server's user record for the
 * signed-in user.
 */
package net.dramevel.ui.activity;

import android.widget.TextView;

import net.dramevel.R;
import net.dramevel.stub.AccountApi;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My account (wallet, J27): the cash account's balance the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    @Test
    public void showsCashBalance() {
        ApiServer server = StandIn.server();
        String userId = AccountApi.addUser(server, "zhengshi01", "13900000091", "Abc12345");
        // The balance is written straight into the server's user record before the screen asks for
        // it.
        server.users.get(userId).addProperty("balance", 12.5);
        // A session is opened for this user so the screen's request is answered for him.
        StandIn.session(server, userId);

        MyAccountActivity activity = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        final TextView balance = (TextView) activity.findViewById(R.id.tv_number);
        // The amount 12.5 arrives asynchronously, so this polls for the exact text.
        StandIn.waitFor(() -> "12.5".equals(balance.getText().toString()));
    }
}
