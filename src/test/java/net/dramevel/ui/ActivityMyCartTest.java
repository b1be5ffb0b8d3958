package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.OrderConfirm;
import net.dramevel.db.CourseDao;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;

/**
 * The old cart (local table "course"): the checked courses' total; to-pay hands them to the submit-order page, whose
 * order the server makes unpaid and the pay page gets; removing the checked courses empties the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyCartTest {

    private ApiServer server;
    private JsonObject user;

    @Before
    public void cartOfTwoCourses() {
        server = StandIn.server();
        user = StandIn.signIn(server, "2001");
        // Seeding happens before any activity is built, so the cart finds both rows on its first
        // load.
        SQLiteDatabase db = CourseDao.getDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        add(db, "101", "英语四级全程班", "399.0");
        add(db, "102", "英语六级冲刺班", "299.0");
    }

    private static void add(SQLiteDatabase db, String id, String title, String price) {
        ContentValues values = new ContentValues();
        // userId matches the id given to signIn, and the tests later query the table by that same
        // id.
        values.put("userId", "2001");
        values.put("course_id", id);
        values.put("course_title", title);
        values.put("course_price", price);
        values.put("course_time", "2027-01-01");
        values.put("course_img", "");
        CourseDao.insert(db, "course", null, values);
    }

    @Test
    public void toPayMakesAnUnpaidOrderOfTheCheckedCourses() {
        ActivityMyCart cart = Robolectric.buildActivity(ActivityMyCart.class).setup().get();
        // Both courses start checked, so the total is 399.0 + 299.0 = 698.00.
        assertEquals("¥698.00", ((TextView) cart.findViewById(R.id.text_total_price)).getText().toString());

        cart.findViewById(R.id.text_to_pay).performClick();
        Intent submit = shadowOf(cart).getNextStartedActivity();
        assertEquals(ActivitySubmitOrder.class.getName(), submit.getComponent().getClassName());
        // The array_shopping extra is a list whose first element is the list of chosen courses;
        // size 2 shows both checked rows were passed on.
        assertEquals(2, ((ArrayList<?>) ((ArrayList<?>) submit.getSerializableExtra("array_shopping")).get(0)).size());

        final ActivitySubmitOrder order = Robolectric.buildActivity(ActivitySubmitOrder.class, submit).setup().get();
        order.findViewById(R.id.text_submit_order).performClick();
        // The order is made on the server asynchronously, so the pay screen starts only after the
        // reply.
        StandIn.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(ActivityCartPay.class.getName(), pay.getComponent().getClassName());
        OrderConfirm made = (OrderConfirm) pay.getSerializableExtra("product_price");
        JsonObject kept = user.getAsJsonArray("orders").get(0).getAsJsonObject();
        // The pay screen's OrderConfirm must carry the order number the server stored and the
        // 698.0 total, while the stored status 0 shows the order is still unpaid.
        assertEquals(kept.get("orderNo").getAsString(), made.getObj()[0].getOrderNo());
        assertEquals(698.0, made.getObj()[0].getAmount(), 0.001);
        assertEquals(0, kept.get("status").getAsInt());
        // back on the cart, the ordered courses are gone
        assertEquals(View.VISIBLE, cart.findViewById(R.id.relative_no_cart).getVisibility());
    }

    @Test
    public void anOrderMadeAfterTheCartScreenWasDestroyedStillLeavesTheCart() {
        org.robolectric.android.controller.ActivityController<ActivityMyCart> controller =
                Robolectric.buildActivity(ActivityMyCart.class).setup();
        ActivityMyCart cart = controller.get();
        cart.findViewById(R.id.text_to_pay).performClick();
        Intent submit = shadowOf(cart).getNextStartedActivity();
        // the system reclaims the cart screen behind the submit-order page
        controller.pause().stop().destroy();

        final ActivitySubmitOrder order = Robolectric.buildActivity(ActivitySubmitOrder.class, submit).setup().get();
        order.findViewById(R.id.text_submit_order).performClick();
        StandIn.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        assertEquals(ActivityCartPay.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        SQLiteDatabase db = CourseDao.getDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // No rows left for user 2001 shows the ordered courses leave the local table even with no
        // cart activity alive to remove them.
        assertEquals(0, CourseDao.query(db, "course", null, "userId=?", new String[]{"2001"}, null, null, null).getCount());
    }

    @Test
    public void removingTheCheckedCoursesEmptiesTheCart() {
        ActivityMyCart cart = Robolectric.buildActivity(ActivityMyCart.class).setup().get();
        ((CheckBox) cart.findViewById(R.id.check_box_select_all)).setChecked(false);
        assertEquals("¥0.00", ((TextView) cart.findViewById(R.id.text_total_price)).getText().toString());
        ((CheckBox) cart.findViewById(R.id.check_box_select_all)).setChecked(true);

        cart.findViewById(R.id.text_remove_cart).performClick();
        // Removal asks first, and only the positive button of the latest dialog goes on to delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the click finish before the empty view and
        // the table are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.relative_no_cart).getVisibility());
        SQLiteDatabase db = CourseDao.getDbHelper(cart).getWritableDatabase();
        assertTrue(CourseDao.query(db, "course", null, "userId=?", new String[]{"2001"}, null, null, null).getCount() == 0);
    }

    @Test
    public void anEmptyCartLeadsToTheFindCourseTab() {
        // The delete has no where clause, so every user's rows go and the cart opens empty
        // whatever @Before added.
        CourseDao.getDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("course", null, null);
        ActivityMyCart cart = Robolectric.buildActivity(ActivityMyCart.class).setup().get();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.relative_no_cart).getVisibility());

        cart.findViewById(R.id.btn_cart_seek_course).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        // The intent from the empty cart is fed to a new main screen, which must then open on the
        // find-course tab.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
        assertEquals(ActivityMain.TAB_INDEX_FIND_COURSE, main.currentTab);
    }
}
