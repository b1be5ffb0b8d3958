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

    private AffirmOrderActivity confirm(String productId, float price) {
        CourseProduct product = new CourseProduct();
        product.setProductId(productId);
        product.setPrice(price);
        ArrayList<CourseProduct> products = new ArrayList<>();
        products.add(product);
        Intent intent = new Intent().putExtra("order_affirm", products);
        return Robolectric.buildActivity(AffirmOrderActivity.class, intent).setup().get();
    }

    @Test
    public void orderIsSubmittedWithTheBestCouponAndStaysUnpaidAfterAlipay() {
        JsonObject user = Shopper.signIn();
        AffirmOrderActivity activity = confirm("101", 399f);
        final TextView total = activity.findViewById(R.id.text_total_count);
        StandIn.waitFor(() -> total.getText().toString().endsWith("349.00"));

        activity.findViewById(R.id.text_submit_order).performClick();
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertNotNull(pay);
        OrderSubmit order = (OrderSubmit) pay.getSerializableExtra("product_price");
        assertEquals(0, order.getStatus());

        PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        payActivity.findViewById(R.id.check_ali).performClick();
        payActivity.findViewById(R.id.text_pay).performClick();
        StandIn.waitFor(() -> shadowOf(payActivity).peekNextStartedActivity() != null);
        Intent result = shadowOf(payActivity).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("pay_result", true));
        assertEquals(0, user.getAsJsonArray("orders").get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void withoutAUsableCouponTheTotalIsThePrice() {
        Shopper.signIn();
        AffirmOrderActivity activity = confirm("102", 299f);
        final TextView total = activity.findViewById(R.id.text_total_count);
        StandIn.waitFor(() -> total.getText().toString().endsWith("299.00"));
        assertFalse(Shopper.shown(activity.findViewById(R.id.text_coupon_count)));
    }
}
