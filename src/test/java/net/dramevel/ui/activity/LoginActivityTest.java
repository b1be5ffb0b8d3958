/*
 * Drives the sign-in screen against the API server that StandIn.server() returns. It covers the
 * phone-plus-SMS-code path and the account-plus-password path, a wrong password or code, an empty
 * phone, and choosing a country code. Each test types into the fields through the type helper,
 * clicks the login button, and waits for the screen to finish or for a toast. It then checks the
 * saved user id and session against the server's sessions map. Two tests go on after sign-in: they
 * insert rows into the local course table and open the shopping cart to check its totals and
 * checkboxes.
 */
package net.dramevel.ui.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.EditText;
import android.widget.TextView;

import net.dramevel.R;
import net.dramevel.stub.AccountApi;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppPreferences;
import unnamed.DbUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign in (J4): phone + SMS code and account + password, against the API stand-in; the cart opens after it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Tests register users on this server and read its sessions and calls collections to check
     * what the screen sent.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        // Every test starts signed out; wrongPasswordKeepsTheScreen relies on this when it asserts
        // that the user id is still null.
        AppPreferences.clearLoginData();
    }

    /**
     * The view under id must be an EditText, or the cast throws.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void signInWithSmsCode() {
        final String phone = "13900000001";
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.edit_phone_number, phone);
        activity.findViewById(R.id.text_get_verify).performClick();
        // Polls until the server has recorded a code for this phone under kind "4", the kind this
        // screen's request produces.
        StandIn.waitFor(() -> AccountApi.sentCode("4", phone) != null);
        // The code typed back is exactly the one the server issued.
        type(activity, R.id.edit_verify_code, AccountApi.sentCode("4", phone));
        activity.findViewById(R.id.text_login).performClick();
        StandIn.waitFor(activity::isFinishing);

        // A successful sign-in finishes with RESULT_OK, and the saved sid maps on the server to
        // the saved user id, so the session belongs to this user.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(AppPreferences.getUserId(), server.sessions.get(AppPreferences.getSid()));
    }

    @Test
    public void signInWithPassword() {
        String userId = AccountApi.addUser(server, "zhangsan01", "13900000002", "Abc12345");
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the screen from the phone form to the account-and-password form.
        activity.findViewById(R.id.linear_login_user).performClick();
        type(activity, R.id.edit_user, "zhangsan01");
        type(activity, R.id.edit_password, "Abc12345");
        activity.findViewById(R.id.text_login).performClick();
        StandIn.waitFor(activity::isFinishing);

        assertEquals(userId, AppPreferences.getUserId());
        assertEquals(userId, server.sessions.get(AppPreferences.getSid()));
    }

    @Test
    public void cartOpensAfterSignIn() {
        String userId = AccountApi.addUser(server, "zhangsan05", "13900000005", "Abc12345");
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.linear_login_user).performClick();
        type(activity, R.id.edit_user, "zhangsan05");
        type(activity, R.id.edit_password, "Abc12345");
        activity.findViewById(R.id.text_login).performClick();
        StandIn.waitFor(activity::isFinishing);
        // One row in the local course table is one cart item; it is inserted after sign-in and
        // carries the signed-in user's id.
        ContentValues row = new ContentValues();
        row.put("userId", userId);
        row.put("course_id", 101);
        row.put("course_title", "英语四级全程班");
        row.put("course_price", "399.0");
        row.put("course_svip_price", "199.0");
        DbUtils.getInstance(activity).getWritableDatabase().insert("course", null, row);

        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        // The total uses course_price 399.0, not the svip price 199.0, and is shown with ¥ and two
        // decimals.
        assertEquals("¥399.00", ((TextView) cart.findViewById(R.id.text_total_price)).getText().toString());
    }

    @Test
    public void wrongPasswordKeepsTheScreen() {
        AccountApi.addUser(server, "zhangsan02", "13900000003", "Abc12345");
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.linear_login_user).performClick();
        type(activity, R.id.edit_user, "zhangsan02");
        type(activity, R.id.edit_password, "Abc99999");
        activity.findViewById(R.id.text_login).performClick();
        // Failure is seen only through the toast; afterwards the screen must still be open and no
        // user id saved.
        StandIn.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        assertNull(AppPreferences.getUserId());
    }

    @Test
    public void wrongCodeKeepsTheScreen() {
        final String phone = "13900000004";
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.edit_phone_number, phone);
        activity.findViewById(R.id.text_get_verify).performClick();
        StandIn.waitFor(() -> AccountApi.sentCode("4", phone) != null);
        // This always picks a code that differs from the sent one: 000000, or 111111 when the sent
        // code is itself 000000.
        String wrong = AccountApi.sentCode("4", phone).equals("000000") ? "111111" : "000000";
        type(activity, R.id.edit_verify_code, wrong);
        activity.findViewById(R.id.text_login).performClick();
        StandIn.waitFor(() -> activity.getString(R.string.verfiy_error).equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyPhoneSendsNoCode() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The request count is taken before the tap; an unchanged count afterwards means no
        // request was sent.
        int calls = server.calls.size();
        activity.findViewById(R.id.text_get_verify).performClick();
        // Runs the main looper's pending work so the toast exists before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.calls.size());
    }

    /** J8: the country list comes from the server's settings; the picked one's code shows on the sign-in screen. */
    @Test
    public void countryCodeIsPickedFromTheList() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_country_quick).performClick();
        // The country list is started for a result, and the same intent is reused to hand the
        // result back.
        android.content.Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        CountryActivity countries = Robolectric.buildActivity(CountryActivity.class, pick).setup().get();
        final android.support.v7.widget.RecyclerView list = countries.findViewById(R.id.rv_area);
        // The server's settings list three countries; the second row is 中国香港.
        StandIn.waitFor(() -> list.getChildCount() == 3);
        assertEquals("中国香港", ((TextView) list.getChildAt(1).findViewById(R.id.tv_global_country)).getText().toString());
        list.getChildAt(1).performClick();

        // Robolectric does not deliver results between activities by itself, so the picked
        // screen's result code and intent are passed back by hand.
        shadowOf(login).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("+852", ((TextView) login.findViewById(R.id.tv_country_quick)).getText().toString());
    }

    /** Unchecking one course of a fully checked cart clears "select all" and keeps the other course checked. */
    @Test
    public void uncheckingOneCartCourseKeepsTheOthers() {
        String userId = AccountApi.addUser(server, "zhangsan06", "13900000006", "Abc12345");
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.linear_login_user).performClick();
        type(activity, R.id.edit_user, "zhangsan06");
        type(activity, R.id.edit_password, "Abc12345");
        activity.findViewById(R.id.text_login).performClick();
        StandIn.waitFor(activity::isFinishing);
        // Two cart rows: course 101 at 399.0 and course 102 at 299.0.
        for (int id = 101; id <= 102; id++) {
            ContentValues row = new ContentValues();
            row.put("userId", userId);
            row.put("course_id", id);
            row.put("course_title", "课程" + id);
            row.put("course_price", id == 101 ? "399.0" : "299.0");
            row.put("course_svip_price", "199.0");
            DbUtils.getInstance(activity).getWritableDatabase().insert("course", null, row);
        }

        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        android.widget.ListView list = cart.findViewById(R.id.listView);
        // A fresh row view for position 0 is built from the adapter, and its checkbox is clicked
        // to uncheck course 101.
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox).performClick();
        assertFalse(((android.widget.CheckBox) cart.findViewById(R.id.check_box_select_all)).isChecked());
        assertTrue(((android.widget.CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.checkbox)).isChecked());
        // Only course 102 stays counted, so the total drops to 299.00.
        assertEquals("299.00", ((TextView) cart.findViewById(R.id.text_total_price)).getText().toString());
    }
}
