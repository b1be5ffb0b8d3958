package net.dramevel.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import net.dramevel.R;
import net.dramevel.bean.AllOrderIntro;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;

/** The old all-orders list: the user's orders from the server; cancelling an unpaid one cancels it there and reloads. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAllOrderTest {

    @Test
    public void cancellingAnUnpaidOrderCancelsItAndReloads() {
        ApiServer server = StandIn.server();
        JsonObject user = StandIn.signIn(server, "order-user");
        JsonArray orders = new JsonArray();
        orders.add(JsonParser.parseString("{\"orderId\":3001,\"orderNo\":\"K3001\",\"amount\":399.0,\"status\":0,"
                + "\"createTime\":\"2026-12-01 10:00:00\",\"productList\":[{\"productId\":101,\"name\":\"英语四级全程班\",\"price\":399.0,"
                + "\"uneffectiveDate\":1798761600000}]}"));
        user.add("orders", orders);

        final ActivityAllOrder activity = Robolectric.buildActivity(ActivityAllOrder.class).setup().get();
        // Waiting for loading to clear as well as for one row means the list fetch has ended
        // before the row is read.
        StandIn.waitFor(() -> activity.adapter != null && activity.adapter.getCount() == 1 && !activity.loading);
        assertEquals(0, ((AllOrderIntro) activity.adapter.getItem(0)).getStatus());

        View row = activity.adapter.getView(0, null, activity.listView);
        ListView courses = row.findViewById(R.id.list_order_course);
        // Each order row holds its own ListView of courses; getView on both adapters builds the
        // row views, which is enough to read their text.
        View course = courses.getAdapter().getView(0, null, courses);
        // The course row renders uneffectiveDate 1798761600000 as a year-month-day string, which
        // must read 2027-01-01.
        assertEquals("2027-01-01", ((TextView) course.findViewById(R.id.text_date)).getText().toString());
        row.findViewById(R.id.img_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // After the cancel request the screen reloads its list; the wait ends once the re-fetched
        // order reports -1 and loading has cleared.
        StandIn.waitFor(() -> ((AllOrderIntro) activity.adapter.getItem(0)).getStatus() == -1 && !activity.loading);
        assertEquals(-1, orders.get(0).getAsJsonObject().get("status").getAsInt());
    }

    /** An order listing both courses and a VIP plan shows its courses; tapping one opens that course. */
    @Test
    public void tappingACourseOfAnOrderWithAVipPlanOpensTheCourse() {
        ApiServer server = StandIn.server();
        JsonObject user = StandIn.signIn(server, "order-vip-user");
        JsonArray orders = new JsonArray();
        orders.add(JsonParser.parseString("{\"orderId\":3002,\"orderNo\":\"K3002\",\"amount\":399.0,\"status\":1,"
                + "\"createTime\":\"2026-12-01 10:00:00\",\"productList\":[{\"productId\":101,\"name\":\"英语四级全程班\",\"price\":399.0,"
                + "\"uneffectiveDate\":1798761600000}],\"vipList\":[{\"productId\":9,\"name\":\"SVIP\",\"price\":99.0}]}"));
        user.add("orders", orders);

        final ActivityAllOrder activity = Robolectric.buildActivity(ActivityAllOrder.class).setup().get();
        StandIn.waitFor(() -> activity.adapter != null && activity.adapter.getCount() == 1 && !activity.loading);
        ListView courses = activity.adapter.getView(0, null, activity.listView).findViewById(R.id.list_order_course);
        // Clicking position 0 goes through the course list's item listener; the vipList entry must
        // not take a course row's place.
        courses.performItemClick(courses.getAdapter().getView(0, null, courses), 0, 0);
        android.content.Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityCourseInformation.class.getName(), started.getComponent().getClassName());
        // The productId 101 from productList is passed as a long under the
        // "competitive_course_information" extra.
        assertEquals(101L, started.getLongExtra("competitive_course_information", 0));
    }
}
