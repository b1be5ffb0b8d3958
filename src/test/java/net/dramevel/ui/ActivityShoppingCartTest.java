/*
 * Writes the cart's local tables directly: one school row in "teacher" and one course under it in
 * "course", tied by hall_id 7 and to user 2005 by userId. It then opens ActivityShoppingCart as
 * that user, empties the cart through the confirm dialog and checks both the empty view and the
 * table.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import net.dramevel.R;
import net.dramevel.db.CartDatabaseUtil;
import net.dramevel.testing.StandIn;
import unnamed.AppPreferences;

/** The old cart by school (local tables "teacher" and "course"): its courses under their school, and emptying it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityShoppingCartTest {

    @Test
    public void emptyingTheCartDeletesEveryCourse() {
        StandIn.server();
        AppPreferences.setSid("sid-hall-cart");
        // The signed-in user id matches the userId on the seeded rows, so these rows are the ones
        // this cart lists.
        AppPreferences.setUserId("2005");
        // Writing through CartDatabaseUtil's instance puts the rows in the same database that the
        // screen reads.
        SQLiteDatabase db = CartDatabaseUtil.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues hall = new ContentValues();
        hall.put("hall_id", 7);
        hall.put("userId", "2005");
        hall.put("hall_name", "考拉课堂");
        db.insert("teacher", null, hall);
        ContentValues course = new ContentValues();
        course.put("hall_id", 7);
        course.put("userId", "2005");
        course.put("course_id", 101);
        course.put("course_title", "英语四级全程班");
        course.put("course_price", "399.0");
        course.put("course_time", "2027-01-01");
        course.put("course_img", "");
        db.insert("course", null, course);

        ActivityShoppingCart cart = Robolectric.buildActivity(ActivityShoppingCart.class).setup().get();
        ExpandableListView list = cart.findViewById(R.id.list_shopping_cart);
        // Group 0 is school 7, and its one child is course 101.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        cart.findViewById(R.id.text_remove_cart).performClick();
        // The positive button is the one that confirms emptying the cart.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Work posted to the main looper by the confirm click only runs once the looper is idled
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.relative_no_cart).getVisibility());
        db = CartDatabaseUtil.getInstance(cart).getWritableDatabase();
        // Only rows for user 2005 are counted, so rows other users might have do not affect the
        // check.
        assertEquals(0, db.query("course", null, "userId=?", new String[]{"2005"}, null, null, null).getCount());
    }
}
