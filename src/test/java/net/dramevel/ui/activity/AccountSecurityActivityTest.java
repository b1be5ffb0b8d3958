/*
 * Seeds a user with two third-party binds, opens the account security screen for that session and
 * unbinds the accounts one after the other through the confirmation dialog. After each step it
 * checks both the list's row count and the binds stored on the server. The second half checks that
 * once the first row is removed, row 0 belongs to the remaining account. A tap therefore acts on
 * the row now shown rather than on the position it had before.
 */
package net.dramevel.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.dramevel.R;
import net.dramevel.stub.AccountApi;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Account security (J9): the bound third-party accounts are listed, and unbinding one removes it; the next tap
 * unbinds the row tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityActivityTest {

    @Test
    public void unbindQqThenWeChat() {
        ApiServer server = StandIn.server();
        String userId = AccountApi.addUser(server, "wujiu01", "13900000081", "Abc12345");
        JsonObject binds = new JsonObject();
        binds.addProperty("qq", "qq-openid-81");
        binds.addProperty("WeiXin", "wx-openid-81");
        // The binds are written straight into the server's user record before the session is set,
        // so the screen's first request already sees both accounts.
        server.users.get(userId).add("binds", binds);
        StandIn.session(server, userId);

        AccountSecurityActivity activity = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_bindlist);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // RecyclerView creates no child views until it is measured and laid out, so getChildAt(0)
        // would return null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.text_platform_name);
        assertEquals("腾讯QQ", first.getText().toString());

        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(server.users.get(userId).getAsJsonObject("binds").has("qq"));

        // The row left is 微信, and tapping it now offers to unbind WeChat.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        TextView question = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        assertEquals("解绑微信账号?", question.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        StandIn.waitFor(() -> !server.users.get(userId).getAsJsonObject("binds").has("WeiXin"));
    }
}
