/*
 * One test walks the VIP purchase across three activities. Each activity is built from the intent
 * the previous one started, because Robolectric does not launch started activities by itself.
 * vipType is set to 0 before any screen opens. At the end the test checks that vipType is still 0,
 * that the first order in vipOrders is unpaid, and that the order endpoint was called, so the
 * result page text is not the only proof.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dramevel.R;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;

/**
 * The old VIP purchase: the privileges page leads to the SVIP confirmation, which shows the card
 * the server offers; submitting places an order that stays unpaid, and the result page says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityBuyVipTest {

    @Test
    public void svipOrderStaysUnpaid() {
        ApiServer server = StandIn.server();
        JsonObject user = StandIn.signIn(server, "vip-buyer");
        user.addProperty("vipType", "0");

        ActivityBuyVipShow show = Robolectric.buildActivity(ActivityBuyVipShow.class).setup().get();
        show.findViewById(R.id.img_buy_svip).performClick();
        Intent next = shadowOf(show).getNextStartedActivity();
        assertEquals(ActivityBuyVipConfirm.class.getName(), next.getComponent().getClassName());

        final ActivityBuyVipConfirm confirm = Robolectric.buildActivity(ActivityBuyVipConfirm.class, next).setup().get();
        // Waiting for the submit button to become enabled gives the card request time to answer
        // before the title, price and validity labels are read.
        StandIn.waitFor(() -> confirm.submitButton.isEnabled());
        assertEquals("优课SVIP年卡", ((TextView) confirm.findViewById(R.id.text_vip_title)).getText().toString());
        assertEquals("¥398.0", ((TextView) confirm.findViewById(R.id.text_total_price)).getText().toString());
        assertEquals("有效期：365天", ((TextView) confirm.findViewById(R.id.text_content_time)).getText().toString());

        confirm.submitButton.performClick();
        // The confirmation is expected to finish after the submit. Its started intent is read only
        // after that point, so the result page intent is already queued.
        StandIn.waitFor(() -> confirm.isFinishing());
        Intent result = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ActivityBuyResult.class.getName(), result.getComponent().getClassName());
        ActivityBuyResult resultPage = Robolectric.buildActivity(ActivityBuyResult.class, result).setup().get();
        assertEquals("订单支付失败", ((TextView) resultPage.findViewById(R.id.text_result)).getText().toString());
        assertEquals("unpaid", user.getAsJsonArray("vipOrders").get(0).getAsJsonObject().get("status").getAsString());
        assertEquals("0", user.get("vipType").getAsString());
        // calls holds the paths the server received. This check shows the order was placed on the
        // server and not only shown as failed on the client.
        assertTrue(server.calls.contains("/cool/vip/order"));
    }
}
