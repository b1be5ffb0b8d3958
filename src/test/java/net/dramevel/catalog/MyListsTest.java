/*
 * Drives the catalogue and account screens under Robolectric: each test seeds data, builds an
 * activity with setup(), then uses StandIn.waitFor to wait until a list, view or toast reaches the
 * expected state, because loading is asynchronous. Shopper.signIn returns the signed-in user's
 * JsonObject, and tests change it before or after a screen opens. Later loads reflect those
 * changes, and some tests read server-side effects back from the same object, such as an order
 * status or new vipOrders. listOf finds a tab's ListView in the order screen by fragment type, and
 * point builds one points record.
 */
package net.dramevel.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.dramevel.R;
import net.dramevel.testing.StandIn;
import net.dramevel.ui.activity.ActivityInviteCount;
import net.dramevel.ui.activity.AllCouponActivity;
import net.dramevel.ui.activity.BuyVipConfirmActivity;
import net.dramevel.ui.activity.CollectActivity;
import net.dramevel.ui.activity.CombinationActivity;
import net.dramevel.ui.activity.FreeAuditionActivity;
import net.dramevel.ui.activity.InviteCodeActivity;
import net.dramevel.ui.activity.MessageActivity;
import net.dramevel.ui.activity.MyIntegralActivity;
import net.dramevel.ui.activity.MyOrderActivity;
import net.dramevel.ui.activity.PayActivity;
import net.dramevel.ui.activity.ShareActivity;
import net.dramevel.ui.fragment.AllOrderFragment;
import net.dramevel.ui.fragment.NotPayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DateFormatUtil;

import static org.robolectric.Shadows.shadowOf;

/** J15–J17, J20, J21, J29–J32: the lists and pages of the catalogue and "me" screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    @Test
    public void favouritesListTheCollectedCourse() {
        Shopper.signIn();
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class,
                new Intent().putExtra("intent_to_collect", true)).setup().get();
        final ListView list = activity.findViewById(R.id.listView);
        // 48 * 3600000L is 48 hours and 90 * 60000L is 90 minutes, both in milliseconds. The
        // expected label is built with the same DateFormatUtil call at run time, so it does not
        // depend on the day the test runs.
        StandIn.waitFor(() -> Shopper.rows(list) == 1);
        // the course's live span, from its lessons (course-seed.json: 2 days ago to today)
        assertEquals("直播时间：" + DateFormatUtil.formatMonthDay(System.currentTimeMillis() - 48 * 3600000L) + "-"
                + DateFormatUtil.formatMonthDay(System.currentTimeMillis() + 90 * 60000L),
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_live_time)).getText().toString());
    }

    @Test
    public void favouritesPageOnFromTheFirstLoad() {
        JsonObject user = Shopper.signIn();
        com.google.gson.JsonArray favourites = new com.google.gson.JsonArray();
        // i % 4 cycles over the four ids, so the 21 entries are 101, 102, 103, 201, 101 and so on,
        // with repeats. One entry more than the 20 rows the first page shows.
        for (int i = 0; i < 21; i++)
            favourites.add(new String[]{"101", "102", "103", "201"}[i % 4]);
        user.add("favourites", favourites);
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class,
                new Intent().putExtra("intent_to_collect", true)).setup().get();
        final ListView list = activity.findViewById(R.id.listView);
        StandIn.waitFor(() -> Shopper.rows(list) == 20);
        // With a footer added, ListView.getAdapter() wraps the rows in a HeaderViewListAdapter, so
        // position 20 below is the footer, one past the last row. Clicking it asks for the next
        // page, which holds the 21st entry.
        assertEquals(1, list.getFooterViewsCount());
        list.getAdapter().getView(20, null, list).performClick();
        StandIn.waitFor(() -> Shopper.rows(list) == 21);
    }

    @Test
    public void groupOffersOfACourseAreShown() {
        // No sign-in here: the group offers for a course load with only the server running.
        StandIn.server();
        CombinationActivity activity = Robolectric.buildActivity(CombinationActivity.class,
                new Intent().putExtra("productId", "101")).setup().get();
        final LinearLayout offers = activity.findViewById(R.id.linear_combination);
        StandIn.waitFor(() -> offers.getChildCount() == 1);
    }

    @Test
    public void freeAuditionsOfACourseAreListed() {
        Shopper.signIn();
        FreeAuditionActivity activity = Robolectric.buildActivity(FreeAuditionActivity.class,
                new Intent().putExtra("productId", "101")).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_freeaudition);
        // The RecyclerView has no adapter until the data arrives, so the null check comes first
        // and stops the condition from throwing while it waits.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void unusedCouponsAreListed() {
        Shopper.signIn();
        AllCouponActivity activity = Robolectric.buildActivity(AllCouponActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.listView);
        StandIn.waitFor(() -> Shopper.rows(list) == 2);
    }

    @Test
    public void pullingTheCouponsDownWhenAllAreUsedStopsTheSpinner() throws ReflectiveOperationException {
        JsonObject user = Shopper.signIn();
        AllCouponActivity activity = Robolectric.buildActivity(AllCouponActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.listView);
        StandIn.waitFor(() -> Shopper.rows(list) == 2);

        // Empties the coupons in the user record after the first load, so the refresh gets an
        // empty reply.
        user.add("coupons", new com.google.gson.JsonArray());
        android.support.v4.widget.SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        // Marks the spinner as showing first, so the wait below can only pass once the screen
        // itself turns it off after the empty reply.
        swipe.setRefreshing(true);
        StandIn.pull(swipe);
        StandIn.waitFor(() -> !swipe.isRefreshing(), 3000);
        // Zero rows shows that an empty reply clears the two old rows rather than leaving them on
        // screen.
        assertEquals(0, Shopper.rows(list));
    }

    @Test
    public void anUnpaidOrderIsListedAndCanBeCancelled() {
        JsonObject user = Shopper.signIn();
        JsonObject order = new JsonObject();
        order.addProperty("orderId", 1001);
        order.addProperty("orderNo", "KOO1001");
        order.addProperty("amount", 299.0);
        // Status 0 makes this order unpaid, so it appears in the unpaid tab as well as the
        // all-orders tab.
        order.addProperty("status", 0);
        JsonObject product = new JsonObject();
        product.addProperty("productId", "102");
        product.addProperty("name", "英语六级冲刺班");
        product.addProperty("uneffectiveDate", "1798761600000");
        com.google.gson.JsonArray products = new com.google.gson.JsonArray();
        products.add(product);
        order.add("productList", products);
        com.google.gson.JsonArray orders = new com.google.gson.JsonArray();
        orders.add(order);
        user.add("orders", orders);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent().putExtra("not_pay_order", true)).setup().get();
        // The screen holds an unpaid tab and an all-orders tab. listOf returns null until both
        // fragments exist, so their count is awaited first.
        StandIn.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        final ListView unpaid = listOf(activity, NotPayFragment.class);
        final ListView all = listOf(activity, AllOrderFragment.class);
        StandIn.waitFor(() -> Shopper.rows(unpaid) == 1);
        unpaid.getAdapter().getView(0, null, unpaid).findViewById(R.id.text_cancel_order).performClick();
        // Cancelling only asks for confirmation; the positive button of the latest dialog sends
        // the cancel request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // The cancel is checked on the same JsonObject the test built: the server sets its status
        // to -1.
        StandIn.waitFor(() -> order.get("status").getAsInt() == -1);
        StandIn.waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        // The list is loaded again after the cancel: the cancelled order offers neither to cancel nor to pay.
        StandIn.waitFor(() -> "已取消".equals(((TextView) all.getAdapter().getView(0, null, all)
                .findViewById(R.id.text_pay_status)).getText().toString()));
        // getView with a null convertView builds a fresh row from the reloaded data, so the
        // visibility checks see the cancelled order and not a cached view.
        View row = all.getAdapter().getView(0, null, all);
        assertEquals(View.GONE, row.findViewById(R.id.text_cancel_order).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.text_to_pay).getVisibility());
    }

    @Test
    public void theOrdersAreListedAgainWhenTheScreenTurns() {
        // JsonParser.parseString reads leniently, so the unquoted keys and single-quoted strings
        // parse. The order matches the one built field by field in the cancel test.
        Shopper.signIn().add("orders", com.google.gson.JsonParser.parseString("[{orderId: 1001, orderNo: 'KOO1001', amount: 299.0,"
                + " status: 0, productList: [{productId: '102', name: '英语六级冲刺班', uneffectiveDate: '1798761600000'}]}]"));
        org.robolectric.android.controller.ActivityController<MyOrderActivity> screen =
                Robolectric.buildActivity(MyOrderActivity.class).setup();
        StandIn.waitFor(() -> Shopper.rows(listOf(screen.get(), AllOrderFragment.class)) == 1);
        // recreate() destroys the activity and builds a new one. screen.get() then returns the new
        // instance, so listOf looks up the tab again instead of keeping a list from the old
        // screen.
        screen.recreate();
        StandIn.waitFor(() -> Shopper.rows(listOf(screen.get(), AllOrderFragment.class)) == 1);
    }

    @Test
    public void theOrderCancelIsTakenOnlyFromTheApp() {
        Shopper.signIn();
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        int receivers = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers())
            if (wrapper.intentFilter.hasAction("cancel_order_action")) {
                // The mask test passes when the RECEIVER_NOT_EXPORTED bit is set, whatever other
                // flag bits the registration carries.
                assertEquals(android.content.Context.RECEIVER_NOT_EXPORTED, wrapper.flags & android.content.Context.RECEIVER_NOT_EXPORTED);
                receivers++;
            }
        // Exactly one receiver may listen for the cancel action: none fails the test, and so does
        // a second registration.
        assertEquals(1, receivers);
    }

    /**
     * Returns the listView of the first fragment that is an instance of tab, or null when no such
     * fragment is attached yet.
     */
    private static ListView listOf(MyOrderActivity activity, Class<?> tab) {
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (tab.isInstance(fragment))
                return fragment.getView().findViewById(R.id.listView);
        return null;
    }

    @Test
    public void messagesAreListed() {
        Shopper.signIn();
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.listView);
        StandIn.waitFor(() -> Shopper.rows(list) == 1);
    }

    @Test
    public void noPointsShowTheEmptyView() {
        Shopper.signIn();
        MyIntegralActivity activity = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        // Waiting for the request path as well as the empty view ties the empty view to a
        // completed points request rather than to the screen's starting state.
        StandIn.waitFor(() -> Shopper.shown(activity.findViewById(R.id.empty_view))
                && StandIn.server().calls.contains("/koo/api/integral/list"));
    }

    @Test
    public void pullingThePointsDownShowsTheNewRecord() throws ReflectiveOperationException {
        JsonObject user = Shopper.signIn();
        com.google.gson.JsonArray points = new com.google.gson.JsonArray();
        points.add(point("签到", "5"));
        user.add("points", points);
        MyIntegralActivity activity = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.listView);
        StandIn.waitFor(() -> Shopper.rows(list) == 1);

        // JsonObject.add keeps the array itself, so appending to points after the first load
        // changes what the next request returns. The pull then has to show two rows.
        points.add(point("评价课程", "10"));
        StandIn.pull(activity.findViewById(R.id.swipeRefresh));
        StandIn.waitFor(() -> Shopper.rows(list) == 2);
    }

    /**
     * Builds one points entry with goodsName, ts and integraltotal, all stored as strings, the
     * total included.
     */
    private static JsonObject point(String goodsName, String total) {
        JsonObject point = new JsonObject();
        point.addProperty("goodsName", goodsName);
        point.addProperty("ts", "2026-01-01");
        point.addProperty("integraltotal", total);
        return point;
    }

    @Test
    public void inviteCodeIsTheUsersOwn() {
        JsonObject user = Shopper.signIn();
        InviteCodeActivity activity = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        final TextView code = activity.findViewById(R.id.text_invite_code);
        // The expected code is "K" followed by the user's userId as a string.
        StandIn.waitFor(() -> ("K" + user.get("userId").getAsString()).equals(code.getText().toString()));
    }

    @Test
    public void svipCardOrderGoesToPaymentUnpaid() {
        Shopper.signIn();
        // vip_card_style 2 selects the card the test expects to be titled SVIP, valid for 365
        // days.
        BuyVipConfirmActivity activity = Robolectric.buildActivity(BuyVipConfirmActivity.class,
                new Intent().putExtra("vip_card_style", 2)).setup().get();
        final TextView title = activity.findViewById(R.id.text_vip_title);
        StandIn.waitFor(() -> title.getText().toString().contains("SVIP"));
        assertEquals("有效期：365天", ((TextView) activity.findViewById(R.id.text_content_time)).getText().toString());
        activity.findViewById(R.id.text_submit_order).performClick();
        // peekNextStartedActivity only looks, so the started intent is still there for
        // getNextStartedActivity to take below.
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.hasExtra("order_vip_card"));
    }

    @Test
    public void svipCardWithAFriendsInviteCodeCostsWhatItsOrderWill() {
        // The first sign-in only yields the friend's userId. The second signs in the buyer, whose
        // record is kept and checked.
        String friend = Shopper.signIn().get("userId").getAsString();
        JsonObject user = Shopper.signIn();
        final BuyVipConfirmActivity activity = Robolectric.buildActivity(BuyVipConfirmActivity.class,
                new Intent().putExtra("vip_card_style", 2)).setup().get();
        final TextView title = activity.findViewById(R.id.text_vip_title);
        StandIn.waitFor(() -> title.getText().toString().contains("SVIP"));

        // 使用邀请码: the friend's code, worth 20 (catalog-seed.json)
        activity.findViewById(R.id.linear_get_invite_count).performClick();
        // The invite screen is opened for a result, so it is built from the exact intent that was
        // asked for.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        final ActivityInviteCount invite = Robolectric.buildActivity(ActivityInviteCount.class, asked).setup().get();
        ((EditText) invite.findViewById(R.id.edit_invite_code)).setText("K" + friend);
        invite.findViewById(R.id.text_complete).performClick();
        StandIn.waitFor(invite::isFinishing);
        // Activities built separately are not linked, so the invite screen's result code and
        // intent are handed back to the order screen by hand, as the system would do when it
        // finishes.
        shadowOf(activity).receiveResult(asked, shadowOf(invite).getResultCode(), shadowOf(invite).getResultIntent());

        // the card, asked for again with the code, costs 398 (seed.json) - 20
        final TextView total = activity.findViewById(R.id.text_total_price);
        // 398 minus the code's 20 gives 378, shown with two decimals after the competitive_price
        // prefix.
        StandIn.waitFor(() -> (activity.getString(R.string.competitive_price) + "378.00").equals(total.getText().toString()));
        activity.findViewById(R.id.text_submit_order).performClick();
        StandIn.waitFor(() -> user.has("vipOrders"));
        // The vipOrders entry the server records carries the same 378 the screen showed, within
        // 0.001.
        assertEquals(378.0, user.getAsJsonArray("vipOrders").get(0).getAsJsonObject().get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void sharingWithoutWeChatSaysSo() {
        // No sign-in is needed. The device has no WeChat app installed, so tapping the WeChat
        // share shows the toast instead of sharing.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        activity.findViewById(R.id.tv_share_wechat).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessagesLinkStaysALink() {
        JsonObject user = Shopper.signIn();
        JsonObject message = new JsonObject();
        message.addProperty("id", 2);
        // The content holds an anchor tag followed by a bare address. Only the anchor's href is
        // checked below.
        message.addProperty("content", "<a href=\"https://portal.example/notice\">查看详情</a> 或访问 https://portal.example");
        message.addProperty("date", "1764550800000");
        com.google.gson.JsonArray messages = new com.google.gson.JsonArray();
        messages.add(message);
        user.add("messages", messages);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.listView);
        StandIn.waitFor(() -> Shopper.rows(list) == 1);

        TextView content = list.getAdapter().getView(0, null, list).findViewById(R.id.text_content);
        java.util.List<String> links = new java.util.ArrayList<>();
        // Collects the target of every URLSpan over the whole text. The list is also the assertion
        // message, so a failure shows which links were found.
        for (android.text.style.URLSpan span : ((android.text.Spanned) content.getText())
                .getSpans(0, content.length(), android.text.style.URLSpan.class))
            links.add(span.getURL());
        assertTrue(links.toString(), links.contains("https://portal.example/notice"));
        // The spans only react to taps when the TextView uses LinkMovementMethod, so this check
        // goes with the span check.
        assertTrue(content.getMovementMethod() instanceof android.text.method.LinkMovementMethod);
    }
}
