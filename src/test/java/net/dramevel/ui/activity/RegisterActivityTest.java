/*
 * Drives the registration screen through Robolectric against the server that StandIn.server()
 * returns. Before each test a new server is taken and stored login data is cleared. fill builds a
 * RegisterActivity, types name and phone, asks for a code, waits until AccountApi.sentCode reports
 * one, then types the password, and leaves the code field to the test. Each test then types the
 * sent code or a different one, taps register, and checks the activity's finish and result, the
 * server's users map or findUser, and the latest toast. One test first picks a country through
 * CountryActivity and hands its result back before filling the form.
 */
package net.dramevel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register (J5) from the sign-in screen's link, then sign in with the new account.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Server for the current test; registerThenSignIn reads its users map to find the account the
     * sign-in stored.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        // Clearing login data first means the user id read at the end of registerThenSignIn is one
        // stored by this test's sign-in, not one left by an earlier test.
        AppPreferences.clearLoginData();
    }

    /**
     * Sets an EditText by id; the cast throws ClassCastException if the id names another kind of
     * view.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static RegisterActivity fill(Intent intent, final String phone, String name) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.et_username, name);
        type(register, R.id.et_phone_number, phone);
        // The phone is typed before this click because the wait below looks for a code sent to
        // that same number.
        register.findViewById(R.id.tv_get_verify).performClick();
        // The code arrives asynchronously, so this blocks until the server records one for the
        // phone; callers can then read sentCode and get a non-null value.
        StandIn.waitFor(() -> AccountApi.sentCode("2", phone) != null);
        type(register, R.id.et_password, "Abc12345");
        return register;
    }

    @Test
    public void registerThenSignIn() {
        final String phone = "13900000011";
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register link must start RegisterActivity, and its intent is reused below so the
        // register screen is built exactly as the sign-in screen launched it.
        login.findViewById(R.id.text_register).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());

        final RegisterActivity register = fill(started, phone, "lisi2024");
        type(register, R.id.et_verify_code, AccountApi.sentCode("2", phone));
        register.findViewById(R.id.tv_register).performClick();
        // Finishing alone does not show success, so the result code is checked against RESULT_OK
        // as well.
        StandIn.waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

        // Robolectric hands a result over only when asked, so the register screen's result intent
        // is passed back to the sign-in screen here; the sign-in screen is then expected to finish
        // once it has signed in.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        StandIn.waitFor(login::isFinishing);
        // The user id the sign-in stored must index the server user with the name and phone just
        // registered.
        JsonObject user = server.users.get(AppPreferences.getUserId());
        assertEquals("lisi2024", user.get("userName").getAsString());
        assertEquals(phone, user.get("mobile").getAsString());
    }

    @Test
    public void wrongCodeRegistersNobody() {
        final String phone = "13900000012";
        final RegisterActivity register = fill(new Intent(), phone, "lisi2025");
        // Picks a code that cannot match: if the sent code is 000000 the test types 111111,
        // otherwise 000000.
        type(register, R.id.et_verify_code, AccountApi.sentCode("2", phone).equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.tv_register).performClick();
        // Waits on the toast text rather than a fixed delay, since the code check runs
        // asynchronously.
        StandIn.waitFor(() -> "验证码有误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(register.isFinishing());
        assertNull(server.findUser(phone));
    }

    @Test
    public void theCodeCannotBeAskedAgainWhileItsCountdownRuns() {
        final String phone = "13900000013";
        // Built without fill, so only the phone is typed; nothing else is needed to ask for a
        // code.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText number = register.findViewById(R.id.et_phone_number);
        number.setText(phone);
        View getCode = register.findViewById(R.id.tv_get_verify);
        getCode.performClick();
        // Both conditions are awaited, because the button is disabled only once the countdown
        // starts after the request.
        StandIn.waitFor(() -> AccountApi.sentCode("2", phone) != null && !getCode.isEnabled());
        // the number is typed again while the countdown runs
        number.setText(phone);
        // The button must stay disabled after the text change; the countdown, not the field's
        // content, decides it here.
        assertFalse(getCode.isEnabled());
    }

    /** A number registered under a picked country (+852): the code and the register both go there. */
    @Test
    public void theCodeAndTheRegisterCarryThePickedCountry() {
        final String phone = "13900000014";
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Tapping the country field must start CountryActivity for a result; that intent is used
        // to build the country list.
        register.findViewById(R.id.tv_country_num).performClick();
        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        CountryActivity countries = Robolectric.buildActivity(CountryActivity.class, pick).setup().get();
        final android.support.v7.widget.RecyclerView list = countries.findViewById(R.id.rv_area);
        // The list fills asynchronously, so the test waits for exactly three bound rows before
        // tapping the second one.
        StandIn.waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(1).performClick();
        // CountryActivity's result code and intent are passed back to the register screen, which
        // takes the picked country from them.
        shadowOf(register).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());

        type(register, R.id.et_username, "lisi2026");
        type(register, R.id.et_phone_number, phone);
        register.findViewById(R.id.tv_get_verify).performClick();
        StandIn.waitFor(() -> AccountApi.sentCode("2", phone) != null);
        type(register, R.id.et_password, "Abc12345");
        type(register, R.id.et_verify_code, AccountApi.sentCode("2", phone));
        register.findViewById(R.id.tv_register).performClick();
        // Either outcome ends the wait, so a wrong code makes the next line fail on a null user
        // instead of waiting forever.
        StandIn.waitFor(() -> server.findUser(phone) != null || "验证码有误".equals(ShadowToast.getTextOfLatestToast()));

        // The stored country code is the second row's, 852, without a plus sign.
        assertEquals("852", server.findUser(phone).get("countryCode").getAsString());
    }
}
