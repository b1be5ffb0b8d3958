/*
 * Each test signs in through Shopper and builds AffirmOrderActivity through confirm, which prices
 * each product from its detail page. It then waits until the total text reaches the expected
 * amount. The first test goes on to submit the order, builds PayActivity from the intent that was
 * started and pays, then checks the resulting intent and the order stored in the user's JSON
 * record on StandIn's server.
 */
package net.dramevel.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.dramevel.R;
import net.dramevel.bean.CourseProduct;
import net.dramevel.bean.OrderSubmit;
import net.dramevel.testing.StandIn;
import net.dramevel.ui.activity.AffirmOrderActivity;
import net.dramevel.ui.activity.CourseInformationActivity;
import net.dramevel.ui.activity.PayActivity;
import net.dramevel.ui.activity.PayResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** J19: order confirm with coupons, submit, pay; the pay stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BuyingTest {

    /** The order confirm for these courses, each at the price its detail page shows (¥299 → 299). */
    private AffirmOrderActivity confirm(String... productIds) {
        // One detail screen is opened per product id, in the order given.
        ArrayList<CourseProduct> products = new ArrayList<>();
        for (String productId : productIds) {
            CourseInformationActivity detail = Robolectric.buildActivity(CourseInformationActivity.class,
                    new Intent().putExtra("course_detail_id", productId)).setup().get();
            final TextView price = detail.findViewById(R.id.tv_course_price);
            // The price arrives from the server after setup, so the wait holds until the view has
            // text.
            StandIn.waitFor(() -> price.getText().length() > 0);
            CourseProduct product = new CourseProduct();
            product.setProductId(productId);
            // substring(1) drops the currency sign that leads the price text; any other character
            // left in front makes parseFloat throw.
            product.setPrice(Float.parseFloat(price.getText().toString().substring(1)));
            products.add(product);
        }
        Intent intent = new Intent().putExtra("order_affirm", products);
        return Robolectric.buildActivity(AffirmOrderActivity.class, intent).setup().get();
    }

    @Test
    public void orderIsSubmittedWithTheBestCouponAndStaysUnpaidAfterAlipay() {
        JsonObject user = Shopper.signIn();
        // shown ¥299 + ¥299, less the first usable coupon (301: 50 off from 300)
        AffirmOrderActivity activity = confirm("101", "102");
        final TextView total = activity.findViewById(R.id.text_total_count);
        // endsWith ignores whatever prefix the total text carries, and it only matches once the
        // coupon has been applied: 299 + 299 = 598, and 598 − 50 = 548.
        StandIn.waitFor(() -> total.getText().toString().endsWith("548.00"));

        activity.findViewById(R.id.text_submit_order).performClick();
        // Waits with peek, which leaves the intent in place, then reads it once with get.
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertNotNull(pay);
        OrderSubmit order = (OrderSubmit) pay.getSerializableExtra("product_price");
        // The submitted order arrives at the pay screen with status 0 and the reduced amount.
        assertEquals(0, order.getStatus());
        assertEquals(548.0, order.getAmount(), 0.001);

        PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        // Chooses the check_ali payment option, then clicks pay.
        payActivity.findViewById(R.id.check_ali).performClick();
        payActivity.findViewById(R.id.text_pay).performClick();
        StandIn.waitFor(() -> shadowOf(payActivity).peekNextStartedActivity() != null);
        Intent result = shadowOf(payActivity).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // The default is true, so a missing extra also fails this check.
        assertFalse(result.getBooleanExtra("pay_result", true));
        // user is the server's own record, so the stored order's status can be read straight from
        // it.
        assertEquals(0, user.getAsJsonArray("orders").get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void withoutAUsableCouponTheTotalIsThePrice() {
        Shopper.signIn();
        AffirmOrderActivity activity = confirm("102");
        final TextView total = activity.findViewById(R.id.text_total_count);
        StandIn.waitFor(() -> total.getText().toString().endsWith("299.00"));
        // With only course 102 in the order, the coupon count view stays hidden and the total is
        // its price alone.
        assertFalse(Shopper.shown(activity.findViewById(R.id.text_coupon_count)));
    }
}
