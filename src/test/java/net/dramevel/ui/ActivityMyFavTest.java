package net.dramevel.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import net.dramevel.R;
import net.dramevel.bean.CourseCollect;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;

/** The old favourites list: the user's favourites from the server; a long-press delete removes one there and reloads. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyFavTest {

    @Test
    public void longPressDeleteRemovesTheFavouriteAndReloads() {
        ApiServer server = StandIn.server();
        JsonObject user = StandIn.signIn(server, "fav-user");
        JsonArray favourites = new JsonArray();
        favourites.add("101");
        favourites.add("102");
        user.add("favourites", favourites);

        final ActivityMyFav activity = Robolectric.buildActivity(ActivityMyFav.class).setup().get();
        StandIn.waitFor(() -> activity.adapter != null && activity.adapter.getCount() == 2 && !activity.loading);
        assertEquals("101", ((CourseCollect) activity.adapter.getItem(0)).getProductId());
        View row = activity.adapter.getView(0, null, activity.listView);
        // getView with a null convert view builds a fresh row, whose date field joins two dates
        // with " - ".
        assertEquals("2026-01-01 - 2026-01-31", ((TextView) row.findViewById(R.id.text_date)).getText().toString());

        activity.onContextItemSelected(StandIn.contextItem(R.id.action_delete, 0));

        StandIn.waitFor(() -> activity.adapter.getCount() == 1 && !activity.loading);
        assertEquals("102", ((CourseCollect) activity.adapter.getItem(0)).getProductId());
        assertEquals(1, user.getAsJsonArray("favourites").size());
    }
}
