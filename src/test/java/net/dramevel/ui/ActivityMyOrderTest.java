package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import net.dramevel.R;
import net.dramevel.bean.Order;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;
import net.ixleria.lib.ui.widget.pulltorefreshviewpager.PullToRefreshListView;

/** The old "my orders" list shows the user's orders from the server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyOrderTest {

    @Test
    public void listsTheUsersOrders() {
        ApiServer server = StandIn.server();
        JsonObject user = StandIn.signIn(server, "2004");
        JsonArray orders = new JsonArray();
        orders.add(JsonParser.parseString("{\"orderId\":3002,\"orderNo\":\"K3002\",\"amount\":299.0,\"status\":0,\"payWayId\":1000,"
                + "\"payWayName\":\"支付宝\",\"productList\":[{\"productId\":102,\"name\":\"英语六级冲刺班\",\"price\":299.0}]}"));
        user.add("orders", orders);

        ActivityMyOrder activity = Robolectric.buildActivity(ActivityMyOrder.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_pull_refresh)).getRefreshableView();
        // More than one row means at least one order beyond the header has loaded.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // row 0 is the pull-down header
        Order order = (Order) list.getAdapter().getItem(1);
        assertEquals("K3002", order.getOrderNo());
        // Status 0 on the server is shown as 未支付.
        assertEquals("未支付", order.getStatusStr());
    }

    /** An unpaid order of the user's on the stand-in, listed; returns the list. */
    private static ListView listed(JsonObject user) {
        // The order goes on the user before the activity is built, so the first load already lists
        // it.
        JsonArray orders = new JsonArray();
        orders.add(JsonParser.parseString("{\"orderId\":3003,\"orderNo\":\"K3003\",\"amount\":299.0,\"status\":0,\"payWayId\":1000,"
                + "\"payWayName\":\"支付宝\",\"productList\":[{\"productId\":102,\"name\":\"英语六级冲刺班\",\"price\":299.0}]}"));
        user.add("orders", orders);
        ActivityMyOrder activity = Robolectric.buildActivity(ActivityMyOrder.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_pull_refresh)).getRefreshableView();
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }

    @Test
    public void payOnAnUnpaidOrderStartsTheRePayWhichStaysUnpaid() {
        ApiServer server = StandIn.server();
        JsonObject user = StandIn.signIn(server, "2005");
        ListView list = listed(user);

        // row 0 is the pull-down header
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_pay).performClick();
        // checked by the server, then paid through Alipay, whose stand-in answers cancelled
        StandIn.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The server's order keeps status 0 and the row still reads 未支付, so a failed payment
        // changes neither.
        assertEquals(0, user.getAsJsonArray("orders").get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals("未支付", ((Order) list.getAdapter().getItem(1)).getStatusStr());
    }

    @Test
    public void payOnAnOrderCancelledMeanwhileShowsTheServersReason() {
        ApiServer server = StandIn.server();
        JsonObject user = StandIn.signIn(server, "2006");
        ListView list = listed(user);
        // The status changes only after the list has loaded, so the row still offers pay while the
        // server holds -1; the toast awaited below must come from the server's check, not from the
        // local row.
        user.getAsJsonArray("orders").get(0).getAsJsonObject().addProperty("status", -1);

        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_pay).performClick();
        StandIn.waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLoadMoreThatFailsOfflineIsAskedAgainForTheSamePage() {
        JsonObject user = StandIn.signIn(StandIn.server(), "2007");
        JsonArray orders = new JsonArray();
        // Twenty-one orders are one more than the twenty the first page must hold, so the 21st is
        // left for a load-more.
        for (int i = 0; i < 21; i++)
            orders.add(JsonParser.parseString("{\"orderId\":" + (4000 + i) + ",\"orderNo\":\"K" + (4000 + i) + "\",\"amount\":99.0,"
                    + "\"status\":0,\"payWayId\":1000,\"payWayName\":\"支付宝\",\"productList\":[]}"));
        user.add("orders", orders);
        ActivityMyOrder activity = Robolectric.buildActivity(ActivityMyOrder.class).setup().get();
        final PullToRefreshListView pull = activity.findViewById(R.id.lv_pull_refresh);
        final ListView list = pull.getRefreshableView();
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 20);
        // The current network info is saved so it can be restored after the offline attempt.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();

        // With no active network the load-more must fail and stop refreshing, yet the next
        // load-more must still ask for the second page.
        shadowOf(cm).setActiveNetworkInfo(null);
        // startPullUp is called by reflection to act as the user's pull-up gesture.
        ReflectionHelpers.callInstanceMethod(pull, "startPullUp");
        StandIn.waitFor(() -> !pull.isRefreshing());
        shadowOf(cm).setActiveNetworkInfo(network);
        // rows is taken after the failed attempt, so the next wait passes only when new rows
        // really arrive.
        final int rows = list.getAdapter().getCount();
        ReflectionHelpers.callInstanceMethod(pull, "startPullUp");
        // the 21st order, on the second page (row 0 is the pull-down header)
        StandIn.waitFor(() -> list.getAdapter().getCount() > rows);
        assertEquals("K4020", ((Order) list.getAdapter().getItem(21)).getOrderNo());
    }

    @Test
    public void aPullDownThatFailsOnTheNetworkEndsAndKeepsTheList() {
        JsonObject user = StandIn.signIn(StandIn.server(), "2008");
        ListView list = listed(user);
        // The refresh view is reached as the ListView's parent, the view the helper's list was
        // taken from.
        final PullToRefreshListView pull = (PullToRefreshListView) list.getParent();
        // the stand-in fails on an order without an amount and drops the connection
        user.getAsJsonArray("orders").get(0).getAsJsonObject().remove("amount");
        ReflectionHelpers.callInstanceMethod(pull, "startPullDown");
        StandIn.waitFor(() -> !pull.isRefreshing());
        // The failure must show the code_network_exception toast, leave the loading-failed layout
        // gone and keep the rows already shown.
        assertEquals(list.getContext().getString(R.string.code_network_exception), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, pull.getRootView().findViewById(R.id.layout_loading_failed).getVisibility());
        assertEquals("K3003", ((Order) list.getAdapter().getItem(1)).getOrderNo());
    }

    @Test
    public void aPullDownWithNoOrdersLeftEndsAndEmptiesTheList() {
        JsonObject user = StandIn.signIn(StandIn.server(), "2009");
        ListView list = listed(user);
        final PullToRefreshListView pull = (PullToRefreshListView) list.getParent();
        // Removing the only order leaves the server with none for the next pull-down.
        user.getAsJsonArray("orders").remove(0);
        ReflectionHelpers.callInstanceMethod(pull, "startPullDown");
        StandIn.waitFor(() -> !pull.isRefreshing());
        // row 0 is the pull-down header
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, pull.getRootView().findViewById(R.id.layout_empty).getVisibility());
    }

    @Test
    public void theWeChatPayResultIsTakenOnlyFromTheApp() {
        StandIn.signIn(StandIn.server(), "2004");
        ActivityMyOrder activity = Robolectric.buildActivity(ActivityMyOrder.class).setup().get();
        int receivers = 0;
        // Every receiver registered on the application is scanned; only those whose filter has the
        // wx pay action are counted.
        for (ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers())
            if (wrapper.intentFilter.hasAction("net.dramevel.wx.pay.resp")) {
                // Masking flags with RECEIVER_NOT_EXPORTED checks that this bit is set whatever
                // other flags were passed.
                assertEquals(Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
                receivers++;
            }
        // Exactly one such receiver means creating the screen registers it once.
        assertEquals(1, receivers);
    }
}
