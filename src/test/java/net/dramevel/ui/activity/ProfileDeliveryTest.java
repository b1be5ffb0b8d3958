/*
 * Robolectric tests of the delivery list and address change. Each test signs a user in on
 * StandIn's server and attaches a deliveries array built by delivery. It then opens
 * ProfileActivity, waits for the expandable list's adapter and opens groups by position, waiting
 * after each click because a group's rows load only when it opens. The address test drives
 * ProfileReviseActivity and reads the changed JSON back. The other test checks that a recycled
 * child row is cleared.
 */
package net.dramevel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.dramevel.R;
import net.dramevel.bean.Profile;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;

/**
 * The study-material delivery screens: a course's deliveries load when its group is opened, and
 * the address of one not yet sent can be changed; a sent one cannot.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileDeliveryTest {

    @Test
    public void deliveryAddressIsRevisedUntilSent() {
        ApiServer server = StandIn.server();
        JsonObject user = StandIn.signIn(server, "delivery-user");
        JsonArray deliveries = new JsonArray();
        deliveries.add(delivery(1, 301, 0));
        deliveries.add(delivery(2, 302, 1));
        user.add("deliveries", deliveries);

        ProfileActivity profiles = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        final ExpandableListView list = profiles.findViewById(R.id.list_profile);
        StandIn.waitFor(() -> list.getExpandableListAdapter() != null);
        // Two deliveries for products 301 and 302 give two groups, one per course.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        // While all groups are collapsed, flat position 0 is group 0's header. Once group 0 is
        // open with one child, position 1 is that child and position 2 is group 1's header, hence
        // the later click at 2.
        list.performItemClick(null, 0, 0);
        StandIn.waitFor(() -> list.isGroupExpanded(0));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(1, adapter.getChildrenCount(0));
        Profile profile = (Profile) adapter.getChild(0, 0);

        // The second course's material has gone out: its rows offer no change of address.
        list.performItemClick(null, 2, 1);
        StandIn.waitFor(() -> list.isGroupExpanded(1));
        // Status 1 marks the material as sent, so the profile reports it cannot be edited; group
        // 0's delivery has status 0.
        assertFalse(((Profile) list.getExpandableListAdapter().getChild(1, 0)).isCanEdit());

        // The editable profile from group 0 goes to the revise screen as the extra it reads.
        Intent intent = new Intent().putExtra("profile_revise_address", profile);
        ProfileReviseActivity revise = Robolectric.buildActivity(ProfileReviseActivity.class, intent).setup().get();
        ((EditText) revise.findViewById(R.id.edit_real_name)).setText("李雷");
        ((EditText) revise.findViewById(R.id.edit_detail_address)).setText("人民路1号");
        revise.findViewById(R.id.text_submit).performClick();
        // The revise_profile_action broadcast marks the save as done. The test then reads the same
        // JsonObject it gave the server, so a saved change shows up there.
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "revise_profile_action".equals(i.getAction())));
        JsonObject saved = deliveries.get(0).getAsJsonObject();
        assertEquals("李雷", saved.get("reciever").getAsString());
        assertEquals("人民路1号", saved.get("address").getAsString());

    }

    @Test
    public void reusedRowShowsNoOtherDeliveryCode() {
        ApiServer server = StandIn.server();
        JsonObject user = StandIn.signIn(server, "delivery-code-user");
        JsonArray deliveries = new JsonArray();
        // Status 2 with a deliveryCode gives a row that shows SF1001 as its tracking code.
        JsonObject sent = delivery(1, 301, 2);
        sent.addProperty("deliveryCode", "SF1001");
        deliveries.add(sent);
        deliveries.add(delivery(2, 302, 1));
        user.add("deliveries", deliveries);

        ProfileActivity profiles = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        final ExpandableListView list = profiles.findViewById(R.id.list_profile);
        StandIn.waitFor(() -> list.getExpandableListAdapter() != null);
        list.performItemClick(null, 0, 0);
        StandIn.waitFor(() -> list.isGroupExpanded(0));
        list.performItemClick(null, 2, 1);
        StandIn.waitFor(() -> list.isGroupExpanded(1));

        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // A null convertView makes the adapter inflate a fresh row. Passing that row back for
        // group 1 imitates the list recycling a row.
        View row = adapter.getChildView(0, 0, true, null, list);
        assertEquals("SF1001", ((TextView) row.findViewById(R.id.text_delivery_status2)).getText().toString());
        // The row is reused for the delivery still being packed: no tracking number of the sent one stays.
        row = adapter.getChildView(1, 0, true, row, list);
        assertEquals("", ((TextView) row.findViewById(R.id.text_delivery_status2)).getText().toString());
    }

    /**
     * Only id, product and status vary. The product name comes from productId, for example 301
     * gives 课程301, and the receiver, phone and address are fixed so the address test can see them
     * change.
     */
    private static JsonObject delivery(int id, int productId, int status) {
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("productId", productId);
        d.addProperty("productName", "课程" + productId);
        d.addProperty("profileName", "讲义");
        d.addProperty("reciever", "韩梅梅");
        d.addProperty("mobile", "13800138000");
        d.addProperty("address", "旧地址");
        d.addProperty("status", status);
        return d;
    }
}
