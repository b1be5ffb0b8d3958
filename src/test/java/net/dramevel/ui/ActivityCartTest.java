/*
 * Five tests build ActivityCart in one of two ways: from the intent the course detail page starts,
 * or from an intent carrying a list of CourseDetail objects under cart_course. The cart's steps
 * are children of a ViewFlipper, and the first and second step buttons bring it to children 1 and
 * 2. cartAtDetails is the shared way to reach child 1. Names, numbers and orders are read back
 * from the signed-in user's server record, so tests set realName or mobile on that record before
 * the cart loads it. The last test inspects the application's registered receivers rather than a
 * screen.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.dramevel.R;
import net.dramevel.adapter.CartCourseAdapter;
import net.dramevel.bean.Course;
import net.dramevel.bean.CourseDetail;
import net.dramevel.testing.StandIn;

/**
 * The oldest three-step cart, filled from the oldest course page: the user's details, an order made with Alipay as the
 * way to pay, then the pay step; the Alipay stand-in does not pay, so the order stays unpaid and the screen stays on the
 * pay step.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityCartTest {

    @Test
    public void aCourseComesIntoTheCartWithTheDateItIsValidTo() {
        // The detail page gets the whole course from the server by productId. The title matches
        // the expected name only after that load, so the test waits for the title and not just for
        // the build.
        StandIn.signIn(StandIn.server(), "2004");
        Course course = new Course();
        course.setProductId("102");
        final ActivityCourseDetail detail = Robolectric.buildActivity(ActivityCourseDetail.class,
                new Intent().putExtra("course_detail", course)).setup().get();
        final TextView title = detail.findViewById(R.id.text_title);
        StandIn.waitFor(() -> "英语六级冲刺班".equals(title.getText().toString()));

        detail.findViewById(R.id.btn_buy).performClick();
        // The cart is built from the intent the buy button started, so the validity date it shows
        // comes from what the detail page put in that intent.
        ActivityCart cart = Robolectric.buildActivity(ActivityCart.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // course 102 is valid until 1798761600000 (catalog-seed.json)
        assertEquals("有效期至：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(1798761600000L)),
                ((TextView) cart.findViewById(R.id.text_effective_date)).getText().toString());
    }

    /** The user 张三 has course 103 in the cart and goes on to the step that shows his details. */
    private static ActivityCart cartAtDetails(JsonObject user) {
        // The name is put on the server record before the cart is built, so the details step
        // reached below can show it.
        user.addProperty("realName", "张三");
        ArrayList<CourseDetail> courses = new ArrayList<>();
        // Gson fills a CourseDetail straight from JSON. The cart gets product id, price and
        // uneffectiveDate without a course page.
        courses.add(new Gson().fromJson("{\"productId\":103,\"name\":\"考研数学基础班\",\"price\":99.0,\"uneffectiveDate\":1798761600000}",
                CourseDetail.class));
        final ActivityCart cart = Robolectric.buildActivity(ActivityCart.class,
                new Intent().putExtra("cart_course", courses)).setup().get();
        final ViewFlipper steps = cart.findViewById(R.id.view_flipper_cart);
        cart.findViewById(R.id.btn_cart_step_one).performClick();
        // Child 1 is the details step. The wait allows for any request the first step button makes
        // before the flipper moves.
        StandIn.waitFor(() -> steps.getDisplayedChild() == 1);
        return cart;
    }

    @Test
    public void orderIsMadeAndStaysUnpaid() throws InterruptedException {
        JsonObject user = StandIn.signIn(StandIn.server(), "2003");
        user.addProperty("mobile", "13800000003");
        final ActivityCart cart = cartAtDetails(user);
        final ViewFlipper steps = cart.findViewById(R.id.view_flipper_cart);
        assertEquals("姓名：张三", ((TextView) cart.findViewById(R.id.text_user_name)).getText().toString());

        // Alipay is chosen before step two, so the order is made with it as the way to pay.
        cart.findViewById(R.id.btn_alipay).performClick();
        cart.findViewById(R.id.btn_cart_step_two).performClick();
        StandIn.waitFor(() -> steps.getDisplayedChild() == 2);
        // The order number is made on the server, so it is read from the user's orders after step
        // two and compared with the number on screen.
        JsonObject order = user.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("订单号：" + order.get("orderNo").getAsString(), ((TextView) cart.findViewById(R.id.text_order_id)).getText().toString());

        cart.findViewById(R.id.btn_cart_step_three).performClick();
        // The loading dialog closing marks the end of the pay request. The loop below then runs
        // the main looper for about 50 rounds of 10 ms, half a second in all, so a late start of
        // another activity would still be caught.
        StandIn.waitFor(() -> !cart.mLoadingDialog.isShowing());
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(shadowOf(cart).getNextStartedActivity());
        // Status 0 is the value the order was made with, so the pay step left it as it was.
        assertEquals(0, order.get("status").getAsInt());
        // ToastFactory shows one toast per two seconds; let that window close for the tests after this one.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }

    @Test
    public void modifiedDetailsAreSavedAndShownOnTheCart() {
        JsonObject user = StandIn.signIn(StandIn.server(), "2004");
        user.addProperty("mobile", "13800000004");
        final ActivityCart cart = cartAtDetails(user);

        cart.findViewById(R.id.btn_modify_info).performClick();
        // The modify screen is started for a result, and this same intent is handed to
        // receiveResult below so the cart can match the result to its request.
        Intent modify = shadowOf(cart).getNextStartedActivity();
        final ActivityModifyInfoInCart info = Robolectric.buildActivity(ActivityModifyInfoInCart.class, modify).setup().get();
        ((TextView) info.findViewById(R.id.edt_modify_real_name)).setText("张小三");
        ((TextView) info.findViewById(R.id.edt_modify_address)).setText("北京市海淀区");
        info.findViewById(R.id.btn_modify).performClick();
        // Saving ends with the modify screen finishing, and by then the server record must hold
        // the new name.
        StandIn.waitFor(info::isFinishing);
        assertEquals("张小三", user.get("realName").getAsString());

        // Robolectric does not pass results between separately built activities. The modify
        // screen's result code and intent are handed to the cart by hand, and the cart must then
        // show the new name.
        shadowOf(cart).receiveResult(modify, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals("姓名：张小三", ((TextView) cart.findViewById(R.id.text_user_name)).getText().toString());
    }

    @Test
    public void uncheckingOneCourseKeepsTheOtherChecked() {
        StandIn.signIn(StandIn.server(), "2004");
        ArrayList<CourseDetail> courses = new ArrayList<>();
        courses.add(new Gson().fromJson("{\"productId\":102,\"name\":\"英语六级冲刺班\",\"price\":199.0}", CourseDetail.class));
        courses.add(new Gson().fromJson("{\"productId\":103,\"name\":\"考研数学基础班\",\"price\":99.0}", CourseDetail.class));
        ActivityCart cart = Robolectric.buildActivity(ActivityCart.class, new Intent().putExtra("cart_course", courses)).setup().get();
        // The adapter is cast to CartCourseAdapter to reach its selection count.
        CartCourseAdapter adapter = (CartCourseAdapter) cart.mLvCart.getAdapter();

        // Two courses go in and one click leaves a count of 1. So both start selected, and the
        // click unchecks only the first.
        adapter.getView(0, null, cart.mLvCart).findViewById(R.id.cb_select).performClick();
        assertEquals(1, adapter.getSelectedCount());
    }

    @Test
    public void theWeChatPayResultIsTakenOnlyFromTheApp() {
        StandIn.signIn(StandIn.server(), "2004");
        ArrayList<CourseDetail> courses = new ArrayList<>();
        courses.add(new Gson().fromJson("{\"productId\":102,\"name\":\"英语六级冲刺班\",\"price\":199.0}", CourseDetail.class));
        ActivityCart cart = Robolectric.buildActivity(ActivityCart.class, new Intent().putExtra("cart_course", courses)).setup().get();
        int receivers = 0;
        // Every receiver registered on the application is scanned. Only those whose filter has the
        // WeChat pay response action are checked and counted.
        for (ShadowApplication.Wrapper wrapper : shadowOf(cart.getApplication()).getRegisteredReceivers())
            if (wrapper.intentFilter.hasAction("net.dramevel.wx.pay.resp")) {
                // Masking the flags with RECEIVER_NOT_EXPORTED and comparing with the flag itself
                // passes only when that bit is set, whatever other flags were used.
                assertEquals(Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
                receivers++;
            }
        // Exactly one receiver may have the action, so a second registration of the same action
        // fails the test.
        assertEquals(1, receivers);
    }
}
