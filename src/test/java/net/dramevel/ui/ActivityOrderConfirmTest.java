/*
 * Runs the one-course order confirmation screen against the ApiServer from StandIn. It checks that
 * the total shown, the order the server stores for the signed-in user and the Intent handed to
 * ZhifubaoPayUtil all agree. The first test then follows the unpaid order into ActivityMyOrder and
 * pays it from its row. The second picks a coupon through ActivitySelectCoupon and checks that the
 * discount reaches both the total and the stored order. Each test reads its user's first stored
 * order as the one it just made.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.dramevel.R;
import net.dramevel.bean.CourseInformation;
import net.dramevel.bean.OrderSubmit;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;
import net.ixleria.lib.ui.widget.pulltorefreshviewpager.PullToRefreshListView;

/**
 * The old one-course order confirmation: submitting makes an unpaid order on the server and hands it to the Alipay screen;
 * my orders pays it through Alipay too.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityOrderConfirmTest {

    @Test
    public void submittingHandsTheMadeOrderToAlipay() {
        ApiServer server = StandIn.server();
        // The returned JsonObject is what the test later reads as the server's record of user
        // 2002, so an order the screen submits shows up in it without another request.
        JsonObject user = StandIn.signIn(server, "2002");
        // The course is parsed with Gson the way a response would be, with price 399 and vipPrice
        // 199, and passed to the screen under the "order_confirm" extra.
        CourseInformation course = new Gson().fromJson("{\"productId\":\"101\",\"name\":\"英语四级全程班\",\"price\":\"399\","
                + "\"vipPrice\":\"199\",\"hallName\":\"考拉课堂\",\"hallId\":1}", CourseInformation.class);

        final ActivityOrderConfirm confirm = Robolectric.buildActivity(ActivityOrderConfirm.class,
                new Intent().putExtra("order_confirm", course)).setup().get();
        // The total is the full price, not vipPrice, formatted to two decimals: "399" is shown as
        // "399.00".
        assertEquals("399.00", ((TextView) confirm.findViewById(R.id.text_total_price)).getText().toString());
        confirm.findViewById(R.id.btn_submit_order).performClick();
        // Submitting goes through the server off the main thread, so the test polls for a started
        // activity; peek leaves it in place for getNextStartedActivity below.
        StandIn.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);

        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ZhifubaoPayUtil.class.getName(), pay.getComponent().getClassName());
        OrderSubmit order = (OrderSubmit) pay.getSerializableExtra("order_submit");
        JsonObject kept = user.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(kept.get("orderNo").getAsString(), order.getOrderNo());
        assertEquals(399.0, order.getAmount(), 0.001);
        // Status 0 is the unpaid state that the my-orders screen later offers to pay.
        assertEquals(0, kept.get("status").getAsInt());

        // left unpaid, it is paid later from my orders, through Alipay again (whose stand-in answers cancelled)
        final ListView orders = ((PullToRefreshListView) Robolectric.buildActivity(ActivityMyOrder.class).setup().get()
                .findViewById(R.id.lv_pull_refresh)).getRefreshableView();
        // The pay button is taken from adapter position 1, so the wait needs more than one item,
        // not just a set adapter.
        StandIn.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 1);
        orders.getAdapter().getView(1, null, orders).findViewById(R.id.btn_pay).performClick();
        // The pay attempt ends in the failure toast named here; reaching it shows that the row's
        // button started a payment for the kept order.
        StandIn.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aChosenCouponLowersTheTotalAndGoesIntoTheOrder() {
        ApiServer server = StandIn.server();
        JsonObject user = StandIn.signIn(server, "2007");
        CourseInformation course = new Gson().fromJson("{\"productId\":\"101\",\"name\":\"英语四级全程班\",\"price\":\"399\","
                + "\"vipPrice\":\"199\",\"hallName\":\"考拉课堂\",\"hallId\":1}", CourseInformation.class);
        final ActivityOrderConfirm confirm = Robolectric.buildActivity(ActivityOrderConfirm.class,
                new Intent().putExtra("order_confirm", course)).setup().get();
        // The coupon row becomes visible only after the screen has loaded the user's coupons, so
        // tapping it earlier would do nothing useful.
        StandIn.waitFor(() -> confirm.couponLayout.getVisibility() == View.VISIBLE);

        confirm.couponLayout.performClick();
        // Tapping the coupon row starts ActivitySelectCoupon, and the picker is built from that
        // same Intent so that it sees whatever extras the confirm screen put in.
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ActivitySelectCoupon.class.getName(), pick.getComponent().getClassName());
        // the seed's coupons: 501 (20 off from 100) unused, 502 expired and not offered
        ActivitySelectCoupon picker = Robolectric.buildActivity(ActivitySelectCoupon.class, pick).setup().get();
        ListView coupons = picker.findViewById(R.id.list_select_coupon);
        assertEquals(1, coupons.getAdapter().getCount());
        coupons.performItemClick(null, 0, 0);
        // Robolectric does not carry the picker's result back on its own, so its result code and
        // Intent are handed to the confirm screen by hand.
        shadowOf(confirm).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // 399 meets coupon 501's 100 minimum, so 20 comes off: 399 − 20 = 379, shown as "379.00".
        assertEquals("379.00", ((TextView) confirm.findViewById(R.id.text_total_price)).getText().toString());

        confirm.findViewById(R.id.btn_submit_order).performClick();
        StandIn.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        OrderSubmit order = (OrderSubmit) shadowOf(confirm).getNextStartedActivity().getSerializableExtra("order_submit");
        assertEquals(379.0, order.getAmount(), 0.001);
        JsonObject kept = user.getAsJsonArray("orders").get(0).getAsJsonObject();
        // The server keeps the discount as a two-decimal string, "20.00", next to the lowered
        // amount.
        assertEquals("20.00", kept.get("couponAmount").getAsString());
        assertEquals(0, kept.get("status").getAsInt());
    }
}
