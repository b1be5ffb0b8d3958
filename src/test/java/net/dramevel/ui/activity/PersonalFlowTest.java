/*
 * Robolectric tests cover signing in and out from the main screen, and how the web screen and the
 * SVIP tab handle the session. Each test gets a server from StandIn.server and builds activities
 * by hand. A click records an intent on the starting activity's shadow, next pulls the first
 * recorded intent for a given class, and that intent builds the following screen. signIn fills the
 * login form and waits for LoginActivity to finish. The web tests call the WebViewClient's
 * callbacks directly, then read CookieManager to see which addresses received sid=...; others
 * check file access, the browser bridge and fragment reuse.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import net.dramevel.R;
import net.dramevel.stub.AccountApi;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the app's main screen as a new user: the Me tab's sign-in link, sign in, the Me tab shows
 * the user; when the server ends the session (9708) the re-login dialog leads back to sign-in,
 * and signing in again reopens the main screen (J3).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalFlowTest {

    /**
     * Consumes recorded intents in order, discarding those for other classes and implicit ones
     * without a component. A second call for the same type therefore needs a second start. The
     * AssertionError names the screen that never started.
     */
    private static Intent next(android.app.Activity from, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName()))
                return intent;
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /** The given screen's showing re-login dialog; a screen of an earlier test may show one too. */
    private static android.app.Dialog reloginDialog(android.app.Activity owner) {
        // A dialog counts only if it is still showing, has a dialog_content view, belongs to this
        // owner and shows the other_login text. Null means no such dialog is up yet, which is what
        // the waits poll for.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView content = dialog.findViewById(R.id.dialog_content);
            if (dialog.isShowing() && content != null
                    && ((android.content.ContextWrapper) dialog.getContext()).getBaseContext() == owner
                    && owner.getString(R.string.other_login).contentEquals(content.getText()))
                return dialog;
        }
        return null;
    }

    private static void signIn(LoginActivity login) {
        login.findViewById(R.id.linear_login_user).performClick();
        ((EditText) login.findViewById(R.id.edit_user)).setText("qianjiu01");
        ((EditText) login.findViewById(R.id.edit_password)).setText("Abc12345");
        login.findViewById(R.id.text_login).performClick();
        // Success is signalled by LoginActivity finishing itself; a failed sign-in would leave
        // this wait to time out.
        StandIn.waitFor(login::isFinishing);
    }

    @Test
    public void signInFromMeTabThenSessionEnds() {
        ApiServer server = StandIn.server();
        // clearLoginData starts the test signed out. addUser registers the account on the server
        // so the later sign-in succeeds.
        AppPreferences.clearLoginData();
        AccountApi.addUser(server, "qianjiu01", "13900000071", "Abc12345");

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling after the tab switch lets the Me fragment attach, so tv_login exists before it is
        // clicked.
        main.findViewById(R.id.radio_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_login).performClick();

        // main stays alive while the login screen is built from its recorded intent, so its Me tab
        // can update after the sign-in.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(main, LoginActivity.class)).setup().get();
        signIn(login);

        final TextView nickname = (TextView) main.findViewById(R.id.tv_nickname);
        StandIn.waitFor(() -> "qianjiu01".equals(nickname.getText().toString()));

        // Removing the current sid from server.sessions ends the session on the server only. The
        // broadcast that follows is what prompts main to show the re-login dialog.
        server.sessions.remove(AppPreferences.getSid());
        main.sendBroadcast(new Intent("personal_login_action"));
        StandIn.waitFor(() -> reloginDialog(main) != null);
        reloginDialog(main).findViewById(R.id.dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent relogin = next(main, LoginActivity.class);
        // retry_login set to true marks this login screen as a re-login.
        assertTrue(relogin.getBooleanExtra("retry_login", false));
        // The ternary maps a null sid to an empty string, so the assert passes whether the sid was
        // cleared to null or to an empty string.
        assertEquals("", String.valueOf(AppPreferences.getSid() == null ? "" : AppPreferences.getSid()));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, relogin).setup().get();
        signIn(again);
        // next throws unless signing in again started MainActivity.
        next(again, MainActivity.class);
    }

    /** A web page that sends the user to sign in (the learnhub address) is loaded again with the new session. */
    @Test
    public void webPageAskingForSignInGetsTheNewSession() {
        ApiServer server = StandIn.server();
        AppPreferences.clearLoginData();
        AccountApi.addUser(server, "qianjiu01", "13900000071", "Abc12345");
        String page = server.baseUrl() + "/h5/svip";
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("intent_key_url", page);
        // The web screen reads its page from a Bundle stored under the extra named budle, keyed
        // intent_key_url.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("budle", bundle).setClassName("net.dramevel", WebViewActivity.class.getName())).setup().get();
        android.webkit.WebView view = web.findViewById(R.id.webView);
        // Asking to load the login address makes the screen start LoginActivity for a result
        // instead of loading that page.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://learnhub.example/login");

        org.robolectric.shadows.ShadowActivity.IntentForResult forLogin = shadowOf(web).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get();
        signIn(login);
        // receiveResult hands the login's result code and intent back to the web screen, as the
        // system would once the login finishes.
        shadowOf(web).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // Intercepting a request for the page is when the screen writes the session cookie, so the
        // cookie then reads sid= plus the new sid.
        shadowOf(view).getWebViewClient().shouldInterceptRequest(view, page);
        assertEquals("sid=" + AppPreferences.getSid(), android.webkit.CookieManager.getInstance().getCookie(page));
    }

    /** A page of the app's web host that pulls a script from another host sends the session to the app's host only. */
    @Test
    public void webPageSendsTheSessionOnlyToTheAppHost() {
        ApiServer server = StandIn.server();
        AppPreferences.setSid("sid-web-1");
        String page = server.baseUrl() + "/h5/order";
        String foreign = "https://cdn.elsewhere.example/lib.js";
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("intent_key_url", page);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("budle", bundle).setClassName("net.dramevel", WebViewActivity.class.getName())).setup().get();
        android.webkit.WebView view = web.findViewById(R.id.webView);
        // The foreign script is intercepted first, so the null cookie below shows its host
        // received nothing even after an actual request.
        shadowOf(view).getWebViewClient().shouldInterceptRequest(view, foreign);
        shadowOf(view).getWebViewClient().shouldInterceptRequest(view, page);
        assertNull(android.webkit.CookieManager.getInstance().getCookie(foreign));
        assertEquals("sid=sid-web-1", android.webkit.CookieManager.getInstance().getCookie(page));
    }

    /** A page asking to open an address in the browser opens that address. */
    @Test
    public void webPageOpensTheAskedAddressInTheBrowser() throws Exception {
        ApiServer server = StandIn.server();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("intent_key_url", server.baseUrl() + "/h5/order");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("budle", bundle).setClassName("net.dramevel", WebViewActivity.class.getName())).setup().get();
        android.content.ComponentName browser = new android.content.ComponentName("com.example.browser", "com.example.browser.Main");
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        filter.addDataScheme("http");
        // A browser activity with a VIEW filter for http and https is registered so the implicit
        // intent can resolve in the shadow package manager.
        shadowOf(web.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(web.getPackageManager()).addIntentFilterForActivity(browser, filter);
        // The bridge object is the one the screen registered under AndroidInterface. Its class is
        // not visible to the test, so byBrowser is called by reflection with a JSON string holding
        // url.
        Object bridge = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getJavascriptInterface("AndroidInterface");
        bridge.getClass().getMethod("byBrowser", String.class).invoke(bridge, "{\"url\":\"https://www.example.com/notice\"}");
        // The started intent's data must be exactly the url taken from the JSON.
        assertEquals("https://www.example.com/notice", shadowOf(web).getNextStartedActivity().getDataString());
    }

    /** The web screen, which the app only opens on web addresses, gives its pages no access to the device's files. */
    @Test
    public void webPageCannotReadLocalFiles() {
        ApiServer server = StandIn.server();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("intent_key_url", server.baseUrl() + "/h5/order");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("budle", bundle).setClassName("net.dramevel", WebViewActivity.class.getName())).setup().get();
        android.webkit.WebView view = web.findViewById(R.id.webView);
        // File access must be off in the screen's WebView settings.
        assertFalse(view.getSettings().getAllowFileAccess());
    }

    /** The SVIP tab's page that pulls a script from another host sends the session to the app's host only. */
    @Test
    public void svipPageSendsTheSessionOnlyToTheAppHost() {
        ApiServer server = StandIn.server();
        AppPreferences.setSid("sid-svip-1");
        AppPreferences.setSvipUrl(server.baseUrl() + "/h5/svip");
        String foreign = "https://cdn.elsewhere.example/lib.js";
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_vip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After choosing the tab and idling, the fragment tagged fg_tag_svip holds the page's
        // WebView.
        android.webkit.WebView view = main.getSupportFragmentManager().findFragmentByTag("fg_tag_svip").getView().findViewById(R.id.webView);
        shadowOf(view).getWebViewClient().shouldInterceptRequest(view, foreign);
        shadowOf(view).getWebViewClient().shouldInterceptRequest(view, AppPreferences.getSvipUrl());
        assertNull(android.webkit.CookieManager.getInstance().getCookie(foreign));
        // Only the address saved with setSvipUrl carries the cookie; the foreign script's address
        // gets none.
        assertEquals("sid=sid-svip-1", android.webkit.CookieManager.getInstance().getCookie(AppPreferences.getSvipUrl()));
    }

    /** The SVIP tab chosen again shows the fragment it added the first time. */
    @Test
    public void svipTabChosenAgainShowsTheSameFragment() {
        StandIn.server();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_vip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment from the first visit is kept so the same object can be checked after
        // leaving the tab and coming back.
        android.support.v4.app.Fragment svip = main.getSupportFragmentManager().findFragmentByTag("fg_tag_svip");
        main.findViewById(R.id.radio_home).performClick();
        main.findViewById(R.id.radio_vip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int svipCount = 0;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof net.dramevel.ui.fragment.SvipFragment) svipCount++;
        // Exactly one SvipFragment exists, and the one from the first visit is visible, so the tab
        // reused it rather than adding another.
        assertEquals(1, svipCount);
        assertTrue(svip.isVisible());
    }

    /** Signed in from the SVIP tab's page (koo://login), the tab's page is loaded again with the new session. */
    @Test
    public void svipPageAskingForSignInGetsTheNewSession() {
        ApiServer server = StandIn.server();
        AppPreferences.clearLoginData();
        AccountApi.addUser(server, "qianjiu01", "13900000071", "Abc12345");
        AppPreferences.setSvipUrl(server.baseUrl() + "/h5/svip");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_vip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView view = main.getSupportFragmentManager().findFragmentByTag("fg_tag_svip").getView().findViewById(R.id.webView);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "koo://login");

        signIn(Robolectric.buildActivity(LoginActivity.class, next(main, LoginActivity.class)).setup().get());
        // Idling lets the main-thread work that follows the sign-in run before the page's request
        // is intercepted.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(view).getWebViewClient().shouldInterceptRequest(view, AppPreferences.getSvipUrl());
        assertEquals("sid=" + AppPreferences.getSid(), android.webkit.CookieManager.getInstance().getCookie(AppPreferences.getSvipUrl()));
    }
}
