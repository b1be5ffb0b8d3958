package net.dramevel.catalog;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;

import net.dramevel.testing.StandIn;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AppPreferences;

/** Test helper: a fresh signed-in user of the API stand-in, and list row counts without footers. */
final class Shopper {
    private static final AtomicInteger next = new AtomicInteger(70000);

    private Shopper() {
    }

    /** Makes a user on the stand-in, gives him a session and stores it where the app reads it. */
    static JsonObject signIn() {
        JsonObject user = StandIn.signIn(StandIn.server(), String.valueOf(next.incrementAndGet()));
        user.addProperty("vipType", 0);
        AppPreferences.setVipInfo("0");
        return user;
    }

    static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter)
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
