package net.dramevel.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // row 0 is the pull-down header
        Order order = (Order) list.getAdapter().getItem(1);
        assertEquals("K3002", order.getOrderNo());
        assertEquals("未支付", order.getStatusStr());
    }
}
