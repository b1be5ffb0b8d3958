/*
 * One test builds an OrderConfirm from a reply holding one unpaid order and passes it to the
 * cart-pay screen as the product_price extra. It then follows the started intents from the only
 * order row's to-pay link to the Alipay activity and on to the result page. The server is only
 * started here, with no user signed in, because the order comes from the intent.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dramevel.R;
import net.dramevel.bean.OrderConfirm;
import net.dramevel.testing.StandIn;

/** The old cart's orders: an unpaid order goes to Alipay, whose stand-in does not pay, so the result page shows unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCartPayTest {

    @Test
    public void payingAnOrderEndsOnTheUnpaidResult() {
        StandIn.server();
        // The reply nests the order list in obj.obj. The orderNo K0007 set here must come back on
        // the result intent as open_order_no.
        OrderConfirm order = OrderConfirm.fromJsonToObj("{\"code\":0,\"message\":\"\",\"obj\":{\"success\":true,\"obj\":[{\"orderId\":7,\"orderNo\":\"K0007\","
                + "\"amount\":99.0,\"hallName\":\"考研\",\"status\":0,\"productList\":[{\"productId\":101,\"name\":\"考研数学\",\"price\":99.0}]}]}}");
        Intent start = new Intent().putExtra("product_price", order);
        ActivityCartPay cart = Robolectric.buildActivity(ActivityCartPay.class, start).setup().get();
        LinearLayout orders = cart.findViewById(R.id.linear_cart_pay);
        // One order in the reply gives one row in linear_cart_pay.
        assertEquals(1, orders.getChildCount());
        TextView toPay = orders.getChildAt(0).findViewById(R.id.text_to_pay);
        toPay.performClick();

        Intent pay = shadowOf(cart).getNextStartedActivity();
        assertEquals(ZhifubaoPayUtil.class.getName(), pay.getComponent().getClassName());
        final ZhifubaoPayUtil alipay = Robolectric.buildActivity(ZhifubaoPayUtil.class, pay).setup().get();
        StandIn.waitFor(() -> alipay.isFinishing());
        Intent result = shadowOf(alipay).getNextStartedActivity();
        assertEquals(ActivityPayResult.class.getName(), result.getComponent().getClassName());
        assertEquals("K0007", result.getStringExtra("open_order_no"));
        // With true as the default, a missing payResult extra would fail the check, so the extra
        // must be present and false.
        assertFalse(result.getBooleanExtra("payResult", true));
    }
}
